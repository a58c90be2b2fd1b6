/*
 * Handles the dependentValue element, the leaf under controllingValue. When reading outside
 * validate mode, the name attribute is resolved against the enum values of the dependent property
 * type. In load mode, the parent's controller value ID and this value ID are then added as a
 * DependencyAssociation to the grandparent PicklistHandler's controller. In verify mode, the ID
 * found is kept in dependentValId, and verifyContent checks that the pair (controller value,
 * dependent value) already exists among the controller's associations. The parent must be a
 * PicklistControllerValueHandler and the grandparent a PicklistHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class PicklistDependentValueHandler extends AbstractObjectManagerHandler
{
    public static final String XML_CONFIG_DEPENDENT_VALUE = "dependentValue";

    /**
     * Set by readXML and read by verifyContent; null when the name matched no value of the
     * dependent field.
     */
    EnumValId dependentValId;
    
    public PicklistDependentValueHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public String getDTDElement()
    {
        return XML_CONFIG_DEPENDENT_VALUE;
    }

    public String getId()
    {
        return XML_CONFIG_DEPENDENT_VALUE;
    }

   public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT dependentValue EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST dependentValue name CDATA #REQUIRED>\r\n");

        return sbDTDElements.toString();
    }

    protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList)
    {
        // Validate mode runs only the attribute validation in dependentValueValidation.
        if (!isValidateMode()) {
        PicklistHandler picklistHandler = getPicklistHandler();
        if (!picklistHandler.getProcessPicklist()) return;

        // Stops here when the enclosing controllingValue could not be resolved, so no association
        // is built with a null controller value.
        if (getPicklistControllerValueHandler().getEnumValId() == null) return;

        String enumValueName = getValue(attrList, "name");

        //
        // Ensure that the attribute value has the proper format
        //
        if (bValidation) {
            if (!isNameValid(enumValueName)) {
                invalidAttributeValue("name", enumValueName);
            }
        }

        PropertyType fieldDefinition = picklistHandler.getDependentPropertyType();

        EnumType enumType = fieldDefinition.getEnumType();
        List enumValues = (List)enumType.getValues();

        // Reset before the search, so a failed match never reuses the ID of the previous
        // dependentValue.
        dependentValId = null;
        
        // Exact, case-sensitive name match; the first enum value with that name wins.
        for (Iterator itr = enumValues.iterator(); itr.hasNext(); )
        {
            EnumVal enumVal = (EnumVal)itr.next();
            if (enumValueName.equals(enumVal.getName()))
            {
                dependentValId = enumVal.getEnumValId();

                break;
            }
        }

        // The lookup above runs in every mode except validate, but only load mode adds an
        // association; in verify mode the result is left for verifyContent.
        if (isLoadMode()) {
            if (dependentValId != null)
            {
                //Add an association with the controller value and this value to the controller
                DependencyAssociation dependencyAssociation = new DependencyAssociation();
                EnumValId controllerValueId = getPicklistControllerValueHandler().getControllerValueId();
                dependencyAssociation.setControllerValueId(controllerValueId);
                dependencyAssociation.setDependentValueId(dependentValId);
                picklistHandler.getController().addAssociation(dependencyAssociation);
            }
            else
            {
                // Error, dependent value could not be identified
                String args[] =
                {
                    "name", enumValueName
                };
                // Unlike the controlling value, this path reports the error without calling
                // setStatus.
                validationError(getMessage("com.om.error.object.doesnot.exist", args));
            }
        } 
        }
        else {
        	dependentValueValidation (qName, attrList);
        }

    }

 	/**
 	 * Writes one dependentValue at indent level 5, named by looking up the enum value for the
 	 * given ID; it has no children, matching the EMPTY declaration.
 	 */
 	public void toXML(Writer xmlOutput, EnumValId dependencyValId) throws Throwable
	{
		EnumVal dependentValue = getMetaDataService().getEnumVal(dependencyValId);
		writeElementStart(xmlOutput, XML_CONFIG_DEPENDENT_VALUE, 5, false);
        writeAttribute(xmlOutput, "name", dependentValue.getName(), 5);
		writeElementEnd(xmlOutput, XML_CONFIG_DEPENDENT_VALUE, 5, false, false);
	}

    protected void verifyContent()
    {
        boolean dependentValExists = false;

        Controller controller = getPicklistHandler().getController();

        // With no controller to compare against, the element is marked skipped rather than failed.
        if (controller == null) {
            setStatus(STATUS_SKIPPED);
        	return;

        }
        
    	EnumValId controllerValueId = getPicklistControllerValueHandler().getControllerValueId();

        // An unresolved controlling value has already been reported, so nothing is checked here.
        if (controllerValueId == null) {
        	return;
    	}
    	
    	if (controllerValueId != null){
    		List<DependencyAssociation> dependencyAssociations = controller.getAssociations();
    		for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
    			// A pair matches only when both IDs are equal; a null dependentValId never
    			// matches.
    			if (dependencyAssociation.getControllerValueId().equals(controllerValueId) && dependencyAssociation.getDependentValueId().equals(dependentValId)) {
    				dependentValExists = true;
    				break;
    			}
    		}
    		
    		if (!dependentValExists)
    		{
    			// Looking up the name for the message may fail, for example when dependentValId is
    			// null; the failure is printed instead of being reported as a verification error.
    			try
    			{
    				String[] args = {
    					"dependentValue",
    	                "name",
    	                getMetaDataService().getEnumVal(dependentValId).getName()
    	            };
    	            verificationError(getMessage("com.om.verification.object.notfound", args));
    	        }
    	        catch (Exception ex)
    	        {
    	            printException("", ex);
    	        }
    	    }
        }
    }

    private PicklistControllerValueHandler getPicklistControllerValueHandler()
    {
        return (PicklistControllerValueHandler)getParentHandler();
    }

    /**
     * Reaches the PicklistHandler two levels up, through the controllingValue parent.
     */
    private PicklistHandler getPicklistHandler()
    {
        return (PicklistHandler)getParentHandler().getParentHandler();
    }

 
    /**
     * Only dependentValue elements are validated; every result is sent to the validation report.
     */
    public void dependentValueValidation (String qName, Attributes attrList) {

		
		if (qName.equals(XML_CONFIG_DEPENDENT_VALUE))
		{

			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for (ValidationResult vr : results)
			{
				sendToValidationReport(vr);
			}
		}
    }
    
}
