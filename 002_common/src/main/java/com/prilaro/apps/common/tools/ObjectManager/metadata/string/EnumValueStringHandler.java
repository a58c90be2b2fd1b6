/*
 * Validates enumValueString elements in validate mode in three steps: it checks that they sit
 * under a locale, runs the generic validations, and then resolves the fieldGroup and field
 * attributes. Each name is looked for first among the bundle types and property types collected
 * from the file, and only if it is not found there, through the target's metadata service. The
 * four found flags start false and are set by those searches. The finally block turns each pair
 * still false into a dependency-missing entry in the validation report.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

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

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class EnumValueStringHandler extends AbstractObjectManagerHandler
{
    public static final String XML_ENUMVALUESTRING = "enumValueString";

    public EnumValueStringHandler(ObjectManagerSession session, Locator documentLocator)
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
        // Outside validate mode the element is neither checked nor reported.
        if (! isValidateMode())
        {
            return;
        }
        enumValueStringValidation(qName, attrList);
    }

    public void enumValueStringValidation (String qName, Attributes attrList)
    {
        // Elements with any other name pass through without checks or report entries.
        if (qName.equals(XML_ENUMVALUESTRING))
        {
            // In this method, localeResult is marked invalid only by the locale check below, and
            // every later check runs only if it stayed valid.
            ValidationResult localeResult = new ValidationResult();
            // First, check to see if currentLocaleName is not null or empty
            // The currentLocaleName only gets set if the parent tag is localeStrings

            if(currentLocaleName == null || currentLocaleName.trim().equals(""))
            {
                localeResult.setIsValid(false);
                localeResult.setType(-1);
                localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(
                        XML_ENUMVALUESTRING, 
                        "name", 
                        attrList.getValue("name"), 
                        "localeStrings"));
                sendToValidationReport(localeResult);
            }    
               

            // If the localeResult is valid, then continue to perform additional validations
            if (localeResult.getIsValid())
            {
                // Every result from the shared validation service is forwarded to the report,
                // valid or not. The same list also decides below whether the dependency searches
                // run at all.
                List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);

                for (ValidationResult result : results)
                {
                    sendToValidationReport(result);
                }

                String thisFieldGroupName = attrList.getValue("fieldGroup");
                String thisFieldName = attrList.getValue("field");
                // The four flags are read in the finally block, so any flag that a search did not
                // reach stays false there.
                boolean inXMLFieldGroupName = false;
                boolean inTargetFieldGroupName = false;
                boolean inXMLFieldName = false;
                boolean inTargetFieldName = false;

                // Any of the three caught exceptions ends the searches early and is not itself
                // reported. The flags set so far stand, and the finally block still reports
                // whatever was not found.
                try
                {

                    // The file and target searches run only when isValidThroughValidation accepts
                    // the results just reported; otherwise all four flags stay false.
                    if (isValidThroughValidation(results))
                    {

                        for(AttributesImpl fgAttrs : bundleTypesFromXML)
                        {    
                            // Bundle types from the file without a name attribute are skipped by
                            // the null test. For example, with fieldGroup Risk and a collected
                            // bundle type named Risk, the flag becomes true and the target list is
                            // never fetched.
                            if (fgAttrs.getValue("name") != null && fgAttrs.getValue("name").equals(thisFieldGroupName))
                            {
                                inXMLFieldGroupName = true;
                            }
                        }
                        
                               
                        if (! inXMLFieldGroupName)
                        {
                            // The target's full bundle type list is scanned by exact name, and the
                            // scan stops at the first match.
                            for (BundleType bt : session.getOpenpagesSession().getMetaDataService().getBundleTypeList())
                            {
                                if (bt.getName().equals(thisFieldGroupName))
                                {
                                    inTargetFieldGroupName = true;
                                    break;
                                }
                            }
                        }

                        // Now look to validate the fieldName.  If there are fields in the propertyTypesFromXML object, then look
                        // for the specific field there via the FieldGroup name.
                        if (propertyTypesFromXML.get(thisFieldGroupName) != null && ! propertyTypesFromXML.get(thisFieldGroupName).isEmpty())
                        {
                            // propertyTypesFromXML maps a field group name to the property type
                            // attributes collected for it, so a field counts as found in the file
                            // only if it was declared under this element's fieldGroup.
                            ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(thisFieldGroupName);

                            for (AttributesImpl pt :propertyTypes)
                            {
                                if (pt.getValue("name").equals(thisFieldName))
                                {
                                    inXMLFieldName = true;
                                }
                            }
                        }
                        
                        // When the field is not in the file, the target bundle type named by
                        // fieldGroup is fetched and its property types are scanned by exact name.
                        if (! inXMLFieldName)
                        {
                            BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(thisFieldGroupName);
                            for (PropertyType pt : bundleType.getPropertyTypes())
                            {
                                if (pt.getName().equals(thisFieldName))
                                {
                                    inTargetFieldName = true;
                                    break;
                                }
                            }
                        }  
                    }
                }

                catch (OpenpagesSessionException ose)
                {
                }

                catch (OpenpagesServiceException ose)
                {
                }

                catch (BundleTypeNotFoundException btnfe)
                {
                }

                finally
                {
                    ValidationResult enumResult = new ValidationResult();

                    // For example, a fieldGroup Risk found in neither the file nor the target adds
                    // an entry naming the fieldGroup attribute. The field test below is made on
                    // its own, so one element can add two entries.
                    if (!inXMLFieldGroupName && !inTargetFieldGroupName)
                    {
                        enumResult.setIsValid(false);
                        enumResult.setType(-1);
                        enumResult.setMessage(ValidationServiceUtil.dependencyMissingMessage( 
                                XML_ENUMVALUESTRING, 
                                "fieldGroup", 
                                thisFieldGroupName));
                        sendToValidationReport(enumResult);
                    }

                    if (!inXMLFieldName && !inTargetFieldName)
                    {
                        enumResult.setIsValid(false);
                        enumResult.setType(-1);
                        enumResult.setMessage(ValidationServiceUtil.dependencyMissingMessage( 
                                XML_ENUMVALUESTRING, 
                                "field", 
                                thisFieldName));                    
                        sendToValidationReport(enumResult);
                    }
                }
            }
        }
    }
}
