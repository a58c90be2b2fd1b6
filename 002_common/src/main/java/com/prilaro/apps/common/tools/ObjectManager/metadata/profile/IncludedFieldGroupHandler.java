/*
 * Validates includedFieldGroup elements and checks that each referenced field group is defined
 * either in the same import XML or in the target system's metadata. It sets the inherited
 * currentIncludedFieldGroupName, which the included field and display type handlers read, and
 * endElements clears it. The dependency lookup runs only when isValidThroughValidation accepts the
 * generic results. A session or service failure suppresses the missing-dependency report.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class IncludedFieldGroupHandler extends AbstractObjectManagerHandler
{
    public IncludedFieldGroupHandler(ObjectManagerSession session, Locator aLocator)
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
        includedFieldGroupValidation(qName, attrList);
    }
    
    public void includedFieldGroupValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_INCLUDEDFIELDGROUP)) 
        { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        	
        	String thisFieldGroupName = attrList.getValue( "name" ); 
        	// The name is set before the lookups and regardless of validation, so nested elements
        	// see the group name even when this element failed validation.
        	currentIncludedFieldGroupName = thisFieldGroupName;
        	
        	try
    		{
    			if (isValidThroughValidation(validationResults))
    			{
    				boolean inXML = false;
	    			boolean inTarget = false;
	    			// Matches by exact name against the attribute sets in bundleTypesFromXML.
	    			// Entries that lack a name attribute are skipped by the null check.
	    			for (AttributesImpl attrs : bundleTypesFromXML)
	    			{
	    				if ( attrs.getValue("name") != null && attrs.getValue("name").equals(thisFieldGroupName))
	    				{
	    					inXML = true;
	    					break;
	    				}

	    			}
	    			
	    			// The target metadata is queried even when the XML already defines the group,
	    			// because nothing stops this loop when the one above found a match.
	    			for (BundleType bt : session.getOpenpagesSession().getMetaDataService().getBundleTypeList())
	    			{
	    				if (bt.getName().equals(thisFieldGroupName))
	    				{
	    					inTarget = true;
	    					break;
	    				}
	    			}
	    			
	    			// The group is reported only when it is found in neither source. For example,
	    			// a group defined in the XML but absent from the target passes.
	    			if (!inXML && !inTarget)
	    			{
	    				ValidationResult ivdv = new ValidationResult();
	    				ivdv.setIsValid(false);
	    				ivdv.setType(-1);
	    				ivdv.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_INCLUDEDFIELDGROUP, "name", thisFieldGroupName));
	    				sendToValidationReport(ivdv);
	    			}	    			
    			}
    		}
    		catch (OpenpagesSessionException ose)
    		{
    			// If there is a session problem, just say that everything is OK.
    		}
    		catch (OpenpagesServiceException ose)
    		{
    			// If there is a service problem, just say that everything is OK.
    		}
        }
    }
    
	@Override
	public void endElements() 
	{
		currentIncludedFieldGroupName = "";
	}

    public static final String XML_INCLUDEDFIELDGROUP = "includedFieldGroup";
}
