/*
 * In validate mode, runs the shared attribute validation for an overview element and forwards
 * every result to the validation report; it keeps no state of its own and checks nothing against
 * the target.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Overview is processed here. 
 *
 */
public class OverviewHandler extends AbstractObjectManagerHandler
{
    // XML Schema Tag name
    public static final String XML_OVERVIEW = "overview";

    
    /**
     * OverviewHandler constructor
     * 
     * @param session
     * @param documentLocator
     */
    public OverviewHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * The id and DTD accessors all return empty strings, so this handler supplies no identifier or
     * DTD fragment.
     */
    public String getId()
    {
        return "";
    }

    public String getDTDElement()
    {
        return "";
    }

    public String getDTD()
    {
        return "";
    }

    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList)
    {
    	if(!isValidateMode()) return;
    	 
    	overviewValidation(qName, attrList);
    }
    
    public void overviewValidation(String qName, Attributes attrList) {
    	// Any other qualified name is ignored, and the comparison is case-sensitive.
    	if(qName.equals(XML_OVERVIEW)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		// Each result is sent as it is, valid ones included, and nothing is returned to the
    		// caller.
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    	}
    }
}
