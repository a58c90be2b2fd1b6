package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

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
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class IncludedFieldHandler extends AbstractObjectManagerHandler
{
    public IncludedFieldHandler(ObjectManagerSession session, Locator aLocator)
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
        includedFieldValidation(qName, attrList);
    }
    
    public void includedFieldValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_INCLUDEDFIELD)) 
        { 
        	// Stored before validation so display type handling for this field can build its
        	// group#field key even if the field fails validation.
        	currentIncludedFieldName = attrList.getValue("name");
        	
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}

        	
        	boolean fieldInXML = false;
    		boolean fieldInTarget = false;
    		String thisFieldName = attrList.getValue("name");
    		
    		
    		try
    		{
    			// If the generic results fail, both flags stay false but the finally block does
    			// not report the field as a missing dependency.
    			if (isValidThroughValidation(validationResults))
    			{
    				//Check if current field is a System field or not.
    				if(currentIncludedFieldGroupName.equals("System Fields"))
    				{
    					fieldInXML = true;
    					fieldInTarget = true;
    				}
    				else
    				{
	    			
	    				// Fields defined in the same XML are looked up under the current group
	    				// name. A null or empty list falls through to the target check.
	    				if (!(propertyTypesFromXML.get(currentIncludedFieldGroupName)==null || propertyTypesFromXML.get(currentIncludedFieldGroupName).isEmpty()))
	    	    		{
	    	    			ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(currentIncludedFieldGroupName);
	    	    			for (AttributesImpl pt : propertyTypes)
	    	    			{
	    	    				if ( pt.getValue("name").equals(thisFieldName))
	    	    				{
	    	    					fieldInXML = true;	    					
	    	    				}
	    	    			}
	    	    		}
	    	    	
	    	    		// The target metadata is consulted only when the XML does not define the
	    	    		// field.
	    	    		if (!fieldInXML)
	    	    		{
	    	    			//also check target
	    	    			BundleType bt = session.getOpenpagesSession().getMetaDataService().getBundleType(currentIncludedFieldGroupName);
	    	    			Iterator iterator = bt.getPropertyTypes().iterator();
	    	    			while (iterator.hasNext())
	    	    			{
	    	    				PropertyType pt = (PropertyType) iterator.next();
	    	    				if (pt.getName().equals(thisFieldName))
	    	    				{
	    	    					fieldInTarget = true;
	    	    					break;
	    	    				}
	    	    			}
	    	    		}
    				}
    			}	    			
    		}
    		catch (BundleTypeNotFoundException btnfe)
    		{
    			// If not found in target metadata, then all that matters is that it wasn't
    			// found in the XML.
    		}
    		catch (OpenpagesSessionException ose)
    		{
    			// If there is a session problem, just say that everything is OK.
    			fieldInTarget = true;
    		}
    		catch (OpenpagesServiceException ose)
    		{
    			// If there is a service problem, just say that everything is OK.
    			fieldInTarget = true;
    		}
    		finally
    		{
    			// Because this runs in finally, a field is also reported when a
    			// BundleTypeNotFoundException left both flags false.
    			if (!fieldInXML && !fieldInTarget && isValidThroughValidation(validationResults))
    			{
    				ValidationResult ivdv = new ValidationResult();
    				ivdv.setIsValid(false);
    				ivdv.setType(-1);
    				ivdv.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_INCLUDEDFIELD, "name", thisFieldName));
    				sendToValidationReport(ivdv);
    			}
    		}
        }
    }
    
	/**
	 * Clears the current field name when the element ends.
	 */
	@Override
	public void endElements() 
	{
		currentIncludedFieldName = "";
	}



    public static final String XML_INCLUDEDFIELD = "includedField";

}
