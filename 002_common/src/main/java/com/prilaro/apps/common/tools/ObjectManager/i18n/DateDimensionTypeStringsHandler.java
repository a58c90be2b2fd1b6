package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * <p>
 * DateDimensionTypeStringsHandler provides functionality to read/write 
 * a date user-defined hierarchy strings to/from XML.
 * </p>
 */
public class DateDimensionTypeStringsHandler extends AbstractHierarchyStringsHandler
{   
    /** The Constant XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS. */
    public static final String XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS = "dateDimensionTypeStrings";

    /**
     * Instantiates a new date dimension type strings handler.
     * 
     * @param session the session
     * @param documentLocator the document locator
     */
    public DateDimensionTypeStringsHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
        startElements();
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTD()
     * Constructs DTD string for date type user defined hierarchies
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();
        LocaleStringsHandler localeStringsHandler = new LocaleStringsHandler(session, documentLocator);
        // The root may hold zero or more locale elements, which matches toXML writing one locale
        // block per locale.
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS + 
                " (" + localeStringsHandler.getDTDElement() + ")*>" + "\r\n");
        sbDTDElements.append("\r\n");
        return sbDTDElements.toString();
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if( !isValidateMode( ) )
            return;
        
        // The type is recorded only in validate mode. Level string validation looks hierarchies up
        // by parentDataModelType.
        parentDataModelType = getType();
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS;
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getId()
     */
    public String getId()
    {
        return XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS;
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.i18n.AbstractHierarchyStringsHandler#getType()
     */
    public int getType()
    {
        // This value selects which hierarchies writeStrings exports and the type used for name
        // lookups. HierarchyLevelStringsHandler.getId maps 8 to this handler's element name.
        return 8;
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#toXML(java.io.Writer)
     */
    protected void toXML(Writer xmlOutput) throws Throwable
    {
        parentDataModelName = getId();
        // The start tag is finished before the nested locale blocks, indented at level 2, are
        // written. The closing tag follows them.
        writeElementStart(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS, 1, false);
        writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS, 1, false, true);
         
        writeStrings(xmlOutput, 2);
        writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS, 1, true, true);        
    }
    
}
