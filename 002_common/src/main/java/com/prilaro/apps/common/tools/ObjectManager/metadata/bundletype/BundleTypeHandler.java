package com.prilaro.apps.common.tools.ObjectManager.metadata.bundletype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * BundleTypeHandler.java<br>
 * 
 * <p>A simple handler for bundleType tags in a metadata xml</p>
 * 
 */

public class BundleTypeHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name. Elements with any other name are neither
	 * validated nor recorded.
	 */
	public static final String XML_BUNDLETYPE = "bundleType";

	/**
	 * BundleTypeHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public BundleTypeHandler(ObjectManagerSession objectManagerSession, Locator main) {
		super(objectManagerSession, main, TYPE_OBJECT);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getId()
	 */
	@Override
	public String getId() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTDElement()
	 */
	@Override
	public String getDTDElement() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTD()
	 */
	@Override
	public String getDTD() {
		return "";
	}

	/**
	 * Reads the XML passed from the start element method. Only in validate
	 * mode, the method sets the current bundle type name, validates the
	 * element and looks up the bundle type object.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		// Outside validate mode the element is ignored. The name, the recorded attributes and the
		// looked-up object keep their previous values.
		if (!isValidateMode()) {
			return;
		}

		// Stored before validation, so it is set even when validation reports errors. It is null
		// when the attribute is absent, and the lookup then returns null.
		this.currentBundleTypeName = attrList.getValue("name");
		this.bundleTypeValidation(qName, attrList);

		// set the BundleType object
		this.bundleTypeObject = this.getBundleTypeObject();
	}

	/**
	 * Bundle Type validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void bundleTypeValidation(String qName, Attributes attrList) {

		// check if the current element is bundleType
		if (qName.equals(XML_BUNDLETYPE)) {

			List<ValidationResult> resultList = ValidationServiceManager
					.validateForObjectManager(qName, attrList);

			// Every result goes to the report, valid or not. The attributes below are recorded
			// whatever the outcome.
			for (ValidationResult reslt : resultList)
				this.sendToValidationReport(reslt);

			// building a container for bundle type attributes found in XML
			AttributesImpl btAttrs = new AttributesImpl();
			// Copied because a SAX parser may reuse the Attributes object once startElement
			// returns.
			btAttrs.setAttributes(attrList);
			// Lets BundleTypeAssignmentHandler accept a name defined in the same XML. Only bundle
			// types that appear earlier in document order are in this list.
			this.bundleTypesFromXML.add(btAttrs);
		}
		return;
	}

	/**
	 * Get the bundle type object to set global variable to the object for usage
	 * in other handlers
	 * 
	 * @return
	 */
	private BundleType getBundleTypeObject() {
		// Returns null when the name or service is missing, or when the lookup throws for any
		// reason, so callers cannot tell these cases apart. The name is trimmed first, so " X " is
		// looked up as "X".
		BundleType bt = null;
		if (this.currentBundleTypeName != null && this.metaDataService != null) {
			try {
				bt = this.metaDataService.getBundleType(this.currentBundleTypeName.trim());
			} catch (BundleTypeNotFoundException bnfe) {
				bt = null;
			} catch (Exception ex) {
				bt = null;
			}
		}
		return bt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #endElements()
	 */
	@Override
	public void endElements() {

		// Reset at the end of the element so the next element does not see this bundle type's name
		// or object.
		this.currentBundleTypeName = "";
		this.bundleTypeObject = null;
	}

}
