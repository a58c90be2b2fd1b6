/*
 * Collects each resource element into the inherited resourcesFromXML list, with no validate-mode
 * check, so the resources declared in the XML are kept after parsing moves past them.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.resource;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ResourceHandler extends AbstractObjectManagerHandler {
	
	public static final String XML_RESOURCE = "resource";
	
	public ResourceHandler(ObjectManagerSession session, Locator documentLocator) {
		
		super(session, documentLocator, TYPE_OBJECT);
		
	}

	@Override
	public String getId() {
		return "";
	}

	@Override
	public String getDTDElement() {
		return "";
	}

	@Override
	public String getDTD() {
		return "";
	}

	@Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		
		if(qName.equals(XML_RESOURCE)){
			
			// SAX guarantees the Attributes object only during the callback, so a copy in an
			// AttributesImpl is stored instead of attrList itself.
			AttributesImpl resourceAtts = new AttributesImpl();
			resourceAtts.setAttributes(attrList);
			resourcesFromXML.add(resourceAtts);
		}
		
	}

}
