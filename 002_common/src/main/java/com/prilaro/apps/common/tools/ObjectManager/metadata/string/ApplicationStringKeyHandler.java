/*
 * Collects applicationStringKey elements during a validation run, so that later applicationString
 * elements can find their key in the file before asking the target. In validate mode, each element
 * with this name has its attributes copied and appended to the shared applicationStringKeysFromXML
 * list. Nothing is reported here, and repeated names are appended again.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ApplicationStringKeyHandler extends AbstractObjectManagerHandler
{
    public static final String XML_APPLICATIONSTRINGKEY = "applicationStringKey";
    

    public ApplicationStringKeyHandler(ObjectManagerSession session, Locator documentLocator)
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
        
        applicationStringKeyValidation(qName, attrList);
    }

    
    
    public void applicationStringKeyValidation (String qName, Attributes attrList)
    {
        if (qName.equals(XML_APPLICATIONSTRINGKEY))
        {
            // The ApplicationStringKeys are kept to validate any further tags following this tag       
            
            AttributesImpl askAttrs = new AttributesImpl();            
            // A SAX Attributes object is only valid during the current callback, so a copy is
            // stored.
            askAttrs.setAttributes(attrList);
            applicationStringKeysFromXML.add(askAttrs);
        }
    }
}
