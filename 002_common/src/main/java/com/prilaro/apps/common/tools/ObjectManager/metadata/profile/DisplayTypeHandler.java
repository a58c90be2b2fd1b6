/*
 * Validates displayType elements and cross-checks them against state left by earlier elements.
 * After reporting the generic attribute validation results, it records fields that use a user or
 * group selector as "group#field" keys in userGroupTypesFromXML. It reports an error when a field
 * listed as large text for the current field group uses a display type other than the two On
 * Demand ones. It reads currentIncludedFieldGroupName, currentIncludedFieldName and
 * currentObjectProfile, which the included field group, included field and object profile handlers
 * assign, so it relies on those enclosing elements having been read first.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class DisplayTypeHandler extends AbstractObjectManagerHandler
{
    public DisplayTypeHandler(ObjectManagerSession session, Locator aLocator)
    {
        super(session, aLocator, TYPE_OBJECT);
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

    protected void readXML(String uri, String localName, String qName, Attributes attrList)
    {
        if (!(isValidateMode()))
        {
        	return;
        }
        displayTypeValidation(qName, attrList);
    }
    
    public void displayTypeValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_DISPLAYTYPE)) 
        { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        	
        	String displayTypeName = attrList.getValue( "name" ); 
        	if (   displayTypeName.equals("User Selector")
        		|| displayTypeName.equals("User/Group Selector")
        		|| displayTypeName.equals("User Dropdown")
        		|| displayTypeName.equals("Group Selector")
        		|| displayTypeName.equals("Multi Valued User Selector")
        		|| displayTypeName.equals("Multi Valued User/Group Selector")
        		|| displayTypeName.equals("Multi Valued Group Selector")
        	
        		)
        	{
        			// The key joins the group and field names with '#'. For example, group
        			// "General" and field "Owner" give "General#Owner".
        			userGroupTypesFromXML.add(currentIncludedFieldGroupName + "#" + currentIncludedFieldName);
        	}
        	
        	final List<String> largeTextPropertyList = largeTextPropertiesFromXML.get(currentIncludedFieldGroupName);
        	// The error is raised only when the field is in the group's large-text list and the
        	// display type name is neither "On Demand" nor "On Demand Rich Text". A group with no
        	// entry in largeTextPropertiesFromXML is never flagged.
        	if (largeTextPropertyList != null && largeTextPropertyList.contains(currentIncludedFieldName) 
        			&&!("On Demand".equals(displayTypeName) || "On Demand Rich Text".equals(displayTypeName)))
        	{
        		ValidationResult ivdv = new ValidationResult();
	    		ivdv.setIsValid(false);
	    		ivdv.setType(-1);
	    		ivdv.setMessage(ValidationServiceUtil.invalidDisplayType("displayType", "name", displayTypeName, currentIncludedFieldName, currentIncludedFieldGroupName, currentObjectProfile));
	    		sendToValidationReport(ivdv);
        	}
        	
        }
    }

    public static final String XML_DISPLAYTYPE = "displayType";
}
