/*
 * Checks each property element during validation. Unless the configurator is running, the
 * element's attributes first go through the validation service. The property name must then be
 * declared either among the property types read from the XML for the current bundle or among the
 * target bundle type's property types. The name is also stored in propertyUpdateRuleProperty,
 * which PropertyValueHandler's lookup reads and endElements resets to an empty string. A property
 * found in neither place is reported as a missing dependency, and so is one whose lookup throws.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Property Handler class
 * 
 * This class handles the property XML elements
 * 
 * It validates the name value through the
 * Validation service and reports a dependency missing message if not found
 */
public class PropertyHandler extends AbstractObjectManagerHandler
{
    public static final String XML_PROPERTY = "property";

    /**
     * Creates an PropertyHandler with an ObjectManagerSession and Locator
     * @param session The ObjectManagerSession for session management
     * @param documentLocator The locator
     */
    public PropertyHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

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

	/**
	 * Outside validate mode the element is passed over with no checks and no report.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
        {
            propertyValidation(qName, attrList);
        }
    }

    @SuppressWarnings("unchecked")
	public void propertyValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_PROPERTY))
        {
        	// Under the configurator only the definitional check is skipped; the dependency check
        	// below still runs, unlike PropertyValueHandler, which returns early for every
        	// element.
        	if (!ConfigurationManager.configuratorExecution)
        	{
	            //Perform definitional validation using the ValidationService
	            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
	            for(ValidationResult result : results) {
	            	sendToValidationReport(result);
	            }
        	}
	        boolean propertyInXML = false;
	        boolean propertyInTarget = false;
	        String thisPropertyName = attrList.getValue("name");
	        // The name is recorded before the lookup, so it is set even when the name turns out to
	        // be missing or the lookup throws.
	        propertyUpdateRuleProperty = thisPropertyName;

	        try
	        {
	            // Both tests are needed: a bundle with no entry and a bundle mapped to null both
	            // fall through to the target lookup instead of iterating a null list.
	            if (propertyTypesFromXML.containsKey(propertyUpdateRuleBundle) && propertyTypesFromXML.get(propertyUpdateRuleBundle) != null)
	            {
		            //First check if the dependency is defined in the XML file
		            Iterator<AttributesImpl> xmlPropertyTypesItr = propertyTypesFromXML.get(propertyUpdateRuleBundle).iterator();
		            while (xmlPropertyTypesItr.hasNext())
		            {
		            	AttributesImpl attrs = xmlPropertyTypesItr.next();
		            	
		                if (attrs.getValue("name").equals(thisPropertyName))
		                {
		                    propertyInXML = true;
		                    break;
		                }
		            }
	            }
	            // The target is queried only when the XML does not declare the name, so a property
	            // defined in the same file needs no metadata service call.
	            if (!propertyInXML)
	            {
		            //If not defined in the XML file, check the target database
	            	BundleType bt = session.getOpenpagesSession().getMetaDataService().getBundleType(propertyUpdateRuleBundle);
	                // A null bundle type leaves propertyInTarget false, so the name is reported
	                // missing.
	                if (bt != null) {
	                	Iterator<PropertyType> propertyTypeItr = bt.getPropertyTypes().iterator();
	                	
	                	while (propertyTypeItr.hasNext()) {
	                		PropertyType pt = propertyTypeItr.next();
	                		if (pt.getName().equals(thisPropertyName)) {
	                			propertyInTarget = true;
	                			break;
	                		}
	                	}
	                }
	            }
	        }
	        catch (BundleTypeNotFoundException btnfe) {
	        	//Ignore the exception.
	        }
	        catch (OpenpagesSessionException e)
	        {
	            //Ignore the exception.
	        }
	        catch (OpenpagesServiceException e)
			{
				//Ignore the exception.
	        }
	        finally
	        {
	            // This also runs after a caught lookup exception. A bundle type that is not found,
	            // or a failing session or service, leaves both flags false and produces a
	            // missing-dependency report rather than silence.
	            if (!propertyInXML && !propertyInTarget)
	            {
	                //Property missing. Report dependency validation failure.
	            	ValidationResult result = new ValidationResult();
	            	result.setIsValid(false);
	            	result.setType(-1);
	            	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_PROPERTY, "name", thisPropertyName));
	            	sendToValidationReport(result);
	            }
	        }
        }
    }

    /**
     * Clears the property name that propertyValidation recorded, once the element ends.
     */
    public void endElements()
    {
        propertyUpdateRuleProperty = "";
    }

}
