/*
 * Deletes the actors named by deleteActor elements inside a deleteActors container. In load mode
 * each name is checked, mapped to its system-created actor name when one exists, looked up, and
 * its id queued. save() then removes all queued actors in a single service call and empties the
 * queue. A name that matches no actor is reported as an invalid attribute value and is not queued.
 */
package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ActorDeleteHandler extends AbstractObjectManagerHandler {
	public static final String XML_CONFIG_DELETE_ACTORS = "deleteActors";
	public static final String XML_CONFIG_DELETE_ACTOR = "deleteActor";

	/**
	 * Ids are filled by readXML and consumed by save(). Duplicates are not filtered, so a name
	 * listed twice is queued twice.
	 */
	private final List<ActorId> removableActorIds = new ArrayList<ActorId>();

	public ActorDeleteHandler(ObjectManagerSession session, Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getId() {
		return XML_CONFIG_DELETE_ACTOR;
	}

	public boolean isShowProcessing() {
		return true;
	}

	public String getDTDElement() {
		return XML_CONFIG_DELETE_ACTORS;
	}

	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DELETE_ACTORS + " (" + XML_CONFIG_DELETE_ACTOR + ")*>\r\n");

		sbDTDElements.append("\r\n");

		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DELETE_ACTOR + " EMPTY>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DELETE_ACTOR + " name CDATA #REQUIRED>\r\n");

		sbDTDElements.append("\r\n");

		return sbDTDElements.toString();
	}

	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		if (isLoadMode()) {
			// Get the Actor name
			String userFriendlyActorName = getValue(attrList, "name");
			String actorName = userFriendlyActorName;
			// A failed name check is reported but does not stop the lookup below.
			if (bValidation && (!isNameValid(actorName) || !ValidationUtil.isActorNameValid(actorName))) {
				invalidAttributeValue("name", actorName);
			}

			// Validate the Actor
			try {
				// Get the system created actor name
				String systemCreatedActorName = ActorUtil.getActorNameFromUserFriendlyName(actorName, session.getOpenpagesSession());
				// If no system-created name maps to the given name, the name is used as written.
				if(systemCreatedActorName != null){
					actorName = systemCreatedActorName;
				}
				// getActor() throws an exception if Actor does not exist
				Actor actor = getSecurityService().getActor(actorName);
				removableActorIds.add(actor.getActorId());
			}
			catch (ActorNotFoundException e) {
				// The error quotes the name as written in the XML, not the resolved one.
				invalidAttributeValue("name", userFriendlyActorName);
				actorName = null;
			}
			catch (Exception e) {
				// Any other failure is only printed, and the actor is not queued.
				printException("", e);
			}
		}
	}

	protected void save() throws Throwable {
		try {
			if (!removableActorIds.isEmpty()) {
				getSecurityService().deleteActors(removableActorIds);
			}
			removableActorIds.clear();
		}
		catch (OpenpagesServiceException opse) {
			validationError(opse.getLocalizedMessage());
			printException("", opse);
		}
		// Clearing here as well empties the queue even when deletion threw, so a later save() does
		// not resend the same ids.
		removableActorIds.clear();
	}
}
