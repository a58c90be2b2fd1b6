/*
 * Handles the objectTypeDimensionStrings element, the hierarchy strings group with type code 12.
 * In validate mode readXML stores 12 in parentDataModelType for hierarchy string validation; in
 * load mode it does nothing here. On dump, toXML sets parentDataModelName to its own id, which the
 * nested hierarchy strings pass to their BOM checks. It then writes the element around the output
 * of writeStrings.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler for Object Type Hierarchy Strings.
 *
 */
public class ObjectTypeDimensionStringsHandler extends AbstractHierarchyStringsHandler {

    public static final String XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS = "objectTypeDimensionStrings";

    public ObjectTypeDimensionStringsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
        startElements();
    }

    @Override
	public String getDTD() {

        // Builds only the element declaration with localeStringSet children; unlike the recursive
        // handler, it does not append the locale declarations.
        StringBuffer sbDTDElements = new StringBuffer();

        LocaleStringsHandler localeStringsHandler = new LocaleStringsHandler(session,
                documentLocator);

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS + " ("
                + localeStringsHandler.getDTDElement() + ")*>" + "\r\n");

        sbDTDElements.append("" + "\r\n");

        return sbDTDElements.toString();
    }
    
    @Override
	protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {

        if (!isValidateMode()) {
            return;
        }
        // HierarchyStringsHandler.getId maps this 12 back to the same element name.
        this.parentDataModelType=getType();
    }

    @Override
    public String getDTDElement() {
        return XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS;
    }

    @Override
    public String getId() {
        return XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS;
    }


    // hierarchy type code for object type dimensions
    @Override
	public int getType() {
        return 12;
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
        writeElementStart(xmlOutput, XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS, 1, false);
        writeElementEnd(xmlOutput, XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS, 1, false, true);

        writeStrings(xmlOutput, 2);

        writeElementEnd(xmlOutput, XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS, 1, true, true);

    }
}
