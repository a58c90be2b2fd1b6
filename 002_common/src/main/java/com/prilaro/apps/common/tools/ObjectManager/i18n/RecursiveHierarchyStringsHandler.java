/*
 * Handles the recursiveHierarchyStrings element, the hierarchy strings group with type code 4. In
 * validate mode readXML stores 4 in parentDataModelType for the nested hierarchy string checks; in
 * load mode it does nothing here. On dump, toXML records its own id as parentDataModelName for the
 * nested BOM checks and writes the element around writeStrings.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler for RecursiveHierarchyStrings key.
 * 
 * 
 */
public class RecursiveHierarchyStringsHandler extends AbstractHierarchyStringsHandler {

    public static final String XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS = "recursiveHierarchyStrings";

    public RecursiveHierarchyStringsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
        startElements();
    }

    @Override
	public String getDTD() {

        // Besides its own element declaration, this appends the full localeStringSet DTD. That DTD
        // in turn includes the hierarchy, hierarchy level and query definition string
        // declarations.
        StringBuffer sbDTDElements = new StringBuffer();

        LocaleStringsHandler localeStringsHandler = new LocaleStringsHandler(session,
                documentLocator);

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS + " ("
                + localeStringsHandler.getDTDElement() + ")*>" + "\r\n");

        sbDTDElements.append(localeStringsHandler.getDTD());

        sbDTDElements.append("" + "\r\n");

        return sbDTDElements.toString();
    }
    
    @Override
	protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {

        if (!isValidateMode()) {
            return;
        }
        // HierarchyStringsHandler.getId maps this 4 back to recursiveHierarchyStrings.
        this.parentDataModelType=getType();
    }

    @Override
    public String getDTDElement() {
        return XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS;
    }

    @Override
    public String getId() {
        return XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS;
    }

    // hierarchy type code for recursive hierarchies
    @Override
	public int getType() {
        return 4;
    }

    //---------------------------------------------
    // dump xml methods
    //---------------------------------------------
    @Override
    protected void toXML(Writer xmlOutput) throws Throwable {

        // Has to be set before writeStrings, because the nested hierarchy strings pass it to their
        // BOM check.
        parentDataModelName = getId();

        // Start tag at pad 1, strings at pad 2, end tag at pad 1.
        writeElementStart(xmlOutput, XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS, 1, false);
        writeElementEnd(xmlOutput, XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS, 1, false, true);

        writeStrings(xmlOutput, 2);

        writeElementEnd(xmlOutput, XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS, 1, true, true);

    }
}
