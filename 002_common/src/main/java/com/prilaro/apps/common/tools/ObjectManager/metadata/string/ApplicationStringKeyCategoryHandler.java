/*
 * Records each applicationStringKeyCategory element seen during a validation run, so that later
 * applicationString elements can find their category in the file before asking the target. In
 * validate mode, each element with this name has its attributes copied and appended to the shared
 * applicationStringKeyCategoriesFromXML list, which ApplicationStringHandler searches by the name
 * attribute. Nothing is reported here, and repeated names are appended again.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ApplicationStringKeyCategoryHandler extends AbstractObjectManagerHandler
{
    public static final String XML_APPLICATIONSTRINGKEYCATEGORY = "applicationStringKeyCategory";
    

    public ApplicationStringKeyCategoryHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    @Override
    public String getId()
    {
        return("");
    }
    
    @Override
    public String getDTDElement()
    {
        return("");
    }
    
    @Override
    public String getDTD()
    {
        return("");
    }
    
    @Override
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (! isValidateMode())
        {
            return;
        }
        
        applicationStringKeyCategoryValidation(qName, attrList);
    }

    
    
    public void applicationStringKeyCategoryValidation (String qName, Attributes attrList)
    {
        if (qName.equals(XML_APPLICATIONSTRINGKEYCATEGORY))
        {
            // The ApplicationStrings Key Categories are kept to validate any further tags following this tag       
            AttributesImpl askAttrs = new AttributesImpl();            
            // A SAX Attributes object is only valid during the current callback, so a copy is
            // stored.
            askAttrs.setAttributes(attrList);
            applicationStringKeyCategoriesFromXML.add(askAttrs);
        }
    }
}
