/*
 * Checks the value in each propertyValue element against the type of the property it belongs to,
 * only in validate mode and never while the configurator runs. After the validation service
 * accepts the element, the property type is found by taking the bundle named in
 * propertyUpdateRuleBundle from the target metadata and matching propertyUpdateRuleProperty, the
 * name PropertyHandler records. Enumeration values must equal one of the enumeration's value
 * names, and date values must parse with the pattern yyyy-MM-dd HH:mm:ss; failures go to the
 * validation report. If the property type cannot be found or the lookup throws, the value is not
 * checked and nothing is reported.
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
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Property Value Handler class.
 * 
 * This class handles the property value XML elements.
 * 
 * It validates enumeration and date values against the current property type
 * and reports invalid values
 */
public class PropertyValueHandler extends AbstractObjectManagerHandler
{
    public static final String XML_PROPERTYVALUE = "propertyValue";

    /**
     * Creates a PropertyValueHandler with an ObjectManagerSession and Locator.
     * @param session The ObjectManagerSession for session management
     * @param documentLocator The locator
     */
    public PropertyValueHandler(ObjectManagerSession session, Locator documentLocator)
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
	 * Outside validate mode the element is passed over.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
        {
            propertyValueValidation(qName, attrList);
        }
    }

    @SuppressWarnings("unchecked")
	public void propertyValueValidation(String qName, Attributes attrList)
    {
    	// Returning before the element name is tested skips both the validation service and the
    	// type checks for every element while the configurator runs.
    	if (ConfigurationManager.configuratorExecution)
		{
			return;
		}
        if (qName.equals(XML_PROPERTYVALUE))
        {

            //Perform definitional validation using the ValidationService
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            for(ValidationResult result : results) {
            	sendToValidationReport(result);
            }
            String thisPropertyValueName = attrList.getValue("name");
            PropertyType propertyType = null;
            // One result object serves both checks; only one of them can fire, because the data
            // type is either 7 or 4.
            ValidationResult result = new ValidationResult();
            // Exceptions from the bundle lookup end the checks with nothing reported, because the
            // catches below are empty and there is no finally step like the one in
            // PropertyHandler.
            try
        	{
            	// Type checks run only when isValidThroughValidation accepts the service results;
            	// otherwise only those results are reported.
            	if (isValidThroughValidation(results))
            	{
	            	// Only the target metadata is searched, so a property declared only in the XML
	            	// file has no type here and its value goes unchecked.
	            	BundleType bt = session.getOpenpagesSession().getMetaDataService().getBundleType(propertyUpdateRuleBundle);
	                if (bt != null) {
	                	Iterator<PropertyType> propertyTypeItr = bt.getPropertyTypes().iterator();
	                	
	                	while (propertyTypeItr.hasNext()) {
	                		PropertyType pt = propertyTypeItr.next();
	                		
	                		if (pt.getName().equals(propertyUpdateRuleProperty)) {
	                			propertyType = pt;
	                			break;
	                		}
	                	}
	                }
		        	// With no matching property type, neither check runs and the value passes
		        	// silently.
		        	if (propertyType != null)
		        	{
		        		int nDataType = propertyType.getDataType();
		        			
		                // 7 is the enumeration data type
		                if (nDataType == 7) {
		                    // A missing or blank value is not compared against the enumeration.
		                    if (thisPropertyValueName != null && thisPropertyValueName.trim().length() > 0)
		                    {
			                    boolean bEnumValueMatch = false;
			                    EnumType enumType = propertyType.getEnumType();
	
			                    // A property without an enumeration type skips the comparison and
			                    // reports nothing.
			                    if (enumType != null)
			                    {
			                        ArrayList enumVals = enumType.getValues();
	
			                        String validEnumVals = "";
	
			                        // A null value list makes the loop run zero times, so the
			                        // value is reported as invalid with an empty list of valid
			                        // values.
			                        for(int i = 0; enumVals != null && enumVals.size() > i; i++)
			                        {
			                            EnumVal enumVal = (EnumVal)enumVals.get(i);
			                            if (thisPropertyValueName.equals(enumVal.getName()))
			                            {
			                                bEnumValueMatch = true;
			                                break;
			                            }
			                            else
			                            {
			                            	// This builds the list shown in the message from names
			                            	// passed before any match. It is used only when
			                            	// nothing matches, so it then holds every name. For
			                            	// values Low, Medium and High and the input Urgent it
			                            	// becomes "Low, Medium, High", with no separator after
			                            	// the last index.
			                            	validEnumVals += enumVal.getName();
			                            	if (i < enumVals.size() - 1) {
			                            		validEnumVals += ", ";
			                            	}
			                            }
			                        }
	
			                        if (!bEnumValueMatch)
			                        {
			                        	result.setIsValid(false);
			                        	result.setType(-1);
			                        	result.setMessage(ValidationServiceUtil.invalidEnumerationValue(XML_PROPERTYVALUE, "name", thisPropertyValueName, propertyUpdateRuleProperty, validEnumVals));
			                        	sendToValidationReport(result);
			                        }
			                    }
		                    }
		                }

		                // 4 is the date data type
		                if (nDataType == 4 && !thisPropertyValueName.equals(""))
		                {
		                    // A new formatter is built on each call; HH reads hours from 0 to 23.
		                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		                    Date dateValue = null;
		                    try
		                    {
		                        // Non-lenient parsing rejects out-of-range fields such as month 13
		                        // or hour 24 instead of rolling them into the next year or day.
		                        dateFormat.setLenient(false);
		                        dateValue = dateFormat.parse(thisPropertyValueName);
		                    }
		                    catch (ParseException e)
		                    {
		                        // Invalid Date
		                    }

		                    // parse either returns a date or throws, so a null here means the
		                    // catch above ran.
		                    if (dateValue == null)
		                    {
		                    	result.setIsValid(false);
	                        	result.setType(-1);
	                        	result.setMessage(ValidationServiceUtil.invalidDateValue(XML_PROPERTYVALUE, "name", thisPropertyValueName));
	                        	sendToValidationReport(result);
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
        }
    }


}
