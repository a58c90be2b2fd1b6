/*
 * Holds a list of repository nodes and gives them an ordering and a readable label. The
 * constructor looks up four content type ids from SOXConfiguration once and stores them in static
 * fields shared by every instance. compareTo and getTestId use those ids to pick nodes from the
 * list through TeamMateUtil.findFirstInstanceOf. Because the ids are only set by the constructor,
 * an instance must be built before either method can match anything.
 */
package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class TestContext extends ArrayList implements Comparable {

	private final Log log = LoggerFactory.getLogger();
	
	/**
	 * Static cache, filled lazily by whichever constructor call first finds it null, then reused
	 * by all later instances.
	 */
	private static ContentTypeId entityObjectTypeId;

	private static ContentTypeId processObjectTypeId;

	private static ContentTypeId subProcessObjectTypeId;

	private static ContentTypeId testObjectTypeId;

	/**
	 * Each id is fetched only while its field is null, so later constructions skip the lookups.
	 * Any lookup failure is rethrown as a RuntimeException.
	 */
	public TestContext(HttpServletRequest httpServletRequest) {
		try {
			if (entityObjectTypeId == null) {
				entityObjectTypeId = SOXConfiguration.getObjectType("SOXBusEntity", httpServletRequest).getContentTypeId();
			}

			if (processObjectTypeId == null) {
				processObjectTypeId = SOXConfiguration.getObjectType("SOXProcess", httpServletRequest).getContentTypeId();
			}

			if (subProcessObjectTypeId == null) {
				subProcessObjectTypeId = SOXConfiguration.getObjectType("SOXSubprocess", httpServletRequest).getContentTypeId();
			}

			if (testObjectTypeId == null) {
				testObjectTypeId = SOXConfiguration.getObjectType("SOXTest", httpServletRequest).getContentTypeId();
			}
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to initialize a test context", e);
		}
	}

	/**
	 * Orders by entity name, then by subprocess (or process) name, then by test name, using
	 * case-sensitive String.compareTo and returning at the first nonzero level. For example,
	 * entities "Acme" and "Acme" tie, so subprocesses "Billing" and "Audit" decide, and the result
	 * is positive without the tests being compared.
	 */
	public int compareTo(Object o) {
		if ( !(o instanceof TestContext ) ) {
			throw new RuntimeException("Can not compare a(n) "+o.getClass().getName()+" to a TreeContext");
		}

		TestContext treeContext = (TestContext) o;

		ResourceNode entityNode1 = TeamMateUtil.findFirstInstanceOf(entityObjectTypeId, this);
		ResourceNode entityNode2 = TeamMateUtil.findFirstInstanceOf(entityObjectTypeId, treeContext);

		int result = entityNode1.getResource().getName().compareTo(entityNode2.getResource().getName());
		if (result != 0) {
			log.debug("Compared:  " + this + "\r\nTo:        " + treeContext + "\r\nResult:    " + result);
			return result;
		}

		ResourceNode processNode1 = TeamMateUtil.findFirstInstanceOf(subProcessObjectTypeId, this);
		// If no subprocess was found, fall back to the process
		if (processNode1 == null) {
			processNode1 = TeamMateUtil.findFirstInstanceOf(processObjectTypeId, this);
		}

		ResourceNode processNode2 = TeamMateUtil.findFirstInstanceOf(subProcessObjectTypeId, treeContext);
		// If no subprocess was found, fall back to the process
		if (processNode2 == null) {
			processNode2 = TeamMateUtil.findFirstInstanceOf(processObjectTypeId, treeContext);
		}

		result = processNode1.getResource().getName().compareTo(processNode2.getResource().getName());
		if (result != 0) {
			log.debug("Compared:  " + this + "\r\nTo:        " + treeContext + "\r\nResult:    " + result);
			return result;
		}

		ResourceNode testNode1 = TeamMateUtil.findFirstInstanceOf(testObjectTypeId, this);

		ResourceNode testNode2 = TeamMateUtil.findFirstInstanceOf(testObjectTypeId, treeContext);

		result = testNode1.getResource().getName().compareTo(testNode2.getResource().getName());
		log.debug("Compared:  " + this + "\r\nTo:        " + treeContext + "\r\nResult:    " + result);
		return result;
	}

	/**
	 * Returns null when the list has no test node.
	 */
	public ResourceId getTestId() {
		ResourceNode testNode = TeamMateUtil.findFirstInstanceOf(testObjectTypeId, this);
		if (testNode == null)
			return null;

		return testNode.getResourceId();
	}

	/**
	 * Joins the node resource names with ", ", for example "Acme, Billing, T1". This is the form
	 * printed in compareTo's debug logs.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		int size = this.size();
		for (int i = 0; i < size; i++) {
			ResourceNode nextNode = (ResourceNode) this.get(i);
			buf.append(nextNode.getResource().getName());
			if (i < (size-1)) {
				buf.append(", ");
			}
		}
		return buf.toString();
	}
}
