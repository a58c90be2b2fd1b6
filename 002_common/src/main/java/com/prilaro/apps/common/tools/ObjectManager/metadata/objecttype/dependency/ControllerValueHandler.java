package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.DataBuilder.StringUtil;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reads, validates and writes the controllerValue element of a field dependency controller.
 */
public class ControllerValueHandler extends AbstractObjectManagerHandler
{

	public static final String XML_CONFIG_CONTROLLER_VALUE = "controllerValue";
	
	public ControllerValueHandler(ObjectManagerSession session,
			Locator documentLocator) 
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	@Override
	public String getDTDElement() 
	{
		return XML_CONFIG_CONTROLLER_VALUE;
	}

	@Override
	public String getId() 
	{
		return XML_CONFIG_CONTROLLER_VALUE;
	}

	/**
	 * Return a DTD fragment required to edit this element.
	 */
	@Override
	public String getDTD() 
	{
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT controllerValue EMPTY>\r\n");
		sbDTDElements.append("<!ATTLIST controllerValue name CDATA #REQUIRED>\r\n");		
		return sbDTDElements.toString();
	}

	@Override
	protected void readXML(String nameSpaceURI, String localName,
			String qName, Attributes attrList) 
	{
		if (isValidateMode())
		{
			controllerValueValidation(qName, attrList);
		} else {
			ControllerHandler ch = getControllerHandler();
			FieldDependencyHandler fdh = ch.getFieldDependencyHandler();
			PropertyType fieldDefinition = getControllerHandler().getFieldDefinition();
			
		
			/**
			 * If ControllerHandler is invalid we should just return here. 
			 */
			if (!ch.getIsValid()) {
				return;
			}
			
			// Get the XML Contents.
			String valueName = getValue(attrList, "name");
			
			/***************************************************************************/

			// Validate only when we're not importing the XML.
			if (bValidation) {
				// Check if the required value doesn't exist.
				if (!isNameValid(valueName)) {
					invalidAttributeValue("name", valueName);
				}
				
			}
			
			/***************************************************************************/
			
			// Start with the Enum field definition first because it is the more interesting case.
			if (fieldDefinition.getDataType() == 7)
			{
				// First get the enum type by Id.
				EnumType enumType = fieldDefinition.getEnumType();
				
				// Now get all the values.
				List enumValues = enumType.getValues();
				
				// Loop through the list of Enums. When we find a match by name, set the Id.
				EnumValId enumValId = null;
				// Match by exact, case-sensitive name and stop at the first hit. If nothing
				// matches, enumValId stays null and the error branch below runs.
				Iterator itr = enumValues.iterator();
				while (itr.hasNext())
				{
					EnumVal enumVal = (EnumVal)itr.next();
					if (valueName.equals(enumVal.getName()))
					{
						enumValId = enumVal.getEnumValId();
						break;
					}
				}
				
				
				// Compare this against what is in OpenPages. If it isn't equal set the status to error.
				
				if (enumValId != null)
				{
					// Reached only with a resolved enum id, so the association always carries an
					// id and never a raw string.
					DependencyAssociation dependencyAssociation = new DependencyAssociation();
					dependencyAssociation.setControllerValueId(enumValId);
					ch.getController().addAssociation(dependencyAssociation);
					// Yes we have a dependent
					fdh.setFieldDependencyStatus(true);
				} else {
					String[] args = { "name", valueName };
					validationError(getMessage("com.om.error.object.doesnot.exist", args));
					
					// Flag the error status
					setStatus(STATUS_VALIDATION_ERROR);
					// Return without adding an association and without setting the field
					// dependency status, so the error status set above is the only effect.
					return;
				}
				
			} else if (fieldDefinition.getDataType() == 3) {

				// Create the DependencyAssociation now.
				DependencyAssociation dependencyAssociation = new DependencyAssociation();
				// Data type 3 stores the raw name as given. Any data type other than 7 or 3 adds
				// no association and leaves the status unchanged.
				dependencyAssociation.setControllerValue(valueName);
				ch.getController().addAssociation(dependencyAssociation);
				// Yes we have a dependent
				fdh.setFieldDependencyStatus(true);
			}
		}
	}

	
	/**
	 * Write controller value from DependencyAssociation to stream as xml.
	 * @param xmlOutput
	 * @param associations
	 * @throws Throwable
	 */
	public void toXML(Writer xmlOutput, List associations) throws Throwable
	{
		Iterator itr = associations.iterator();
		while (itr.hasNext())
		{
			// Note that this the parent dependency.  It has the controller value.
			DependencyAssociation dependencyAssociation = (DependencyAssociation) itr.next();

			String controllerValue = dependencyAssociation.getControllerValue();
			// This initial value is always overwritten by the test below.
			boolean isEnum = true;
			writeElementStart(xmlOutput, XML_CONFIG_CONTROLLER_VALUE, 6, false);
			// A null value or the literal "EMPTY" (trimmed, any case) means the association is
			// keyed by enum id, so the name is looked up from that id.
			if (controllerValue == null || controllerValue.trim().equalsIgnoreCase("EMPTY"))
				isEnum = true;
			else
				isEnum = false;
			
			if (isEnum) {
				EnumValId controllerValId = dependencyAssociation.getControllerValueId();

				EnumVal enumVal = getMetaDataService().getEnumVal(controllerValId);
				writeAttribute(xmlOutput,"name",enumVal.getName(),6);
				
			} else {
				// A blank string value still writes the element, just without a name attribute.
				if (controllerValue != null && controllerValue.trim().length() > 0)
					writeAttribute(xmlOutput,"name",controllerValue,6);
			}
			writeElementEnd(xmlOutput, XML_CONFIG_CONTROLLER_VALUE, 1, false, false);
		}

	}

	
	public ControllerHandler getControllerHandler()
	{
		// Assumes the parent handler is a ControllerHandler; any other parent throws
		// ClassCastException.
		return (ControllerHandler)getParentHandler();
	}

	
    //
    // NOTE: CURRENTLY, THIS ASSUMES THE TARGET IS EXPLICITLY DEFINING THE
    // ENUM IF THERE IS A CONTROLLER VALUE! THIS COULD BE CHANGED TO
    // LOOK FOR ENUMS ONLY IF WE FIRST DETERMINE THAT THE SOURCE CONTROLLER_VALUES
    // ARE ENUMS.
    //
	public void controllerValueValidation(String qName, Attributes attrList)
	{
	    // The generic attribute checks run only for controllerValue, but the lookup below runs for
	    // every element passed in.
	    if (qName.equals(XML_CONFIG_CONTROLLER_VALUE))
        {
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            for ( ValidationResult result : results )
            {
                sendToValidationReport(result);
            }   
        }
    
        boolean inXML = false;
        boolean inTgt = false;
        boolean inTgtUser = false;
       
        String controllerValueAttr = attrList.getValue("name");
        try {
            // For example, bundle type "A" and property type "B" give the key "A###ENUMS###B",
            // which looks up enum values declared in the same XML.
            String searchKey = controllerBundleType + "###ENUMS###" + controllerPropertyType;
            
            // The lookup order is: enum values declared in the XML first, then a Simple String
            // property declared in the XML, and only then the target instance.
            if (enumValuesFromXML.containsKey(searchKey)) {
                for (Iterator iterator = enumValuesFromXML.get(searchKey).iterator(); iterator.hasNext();) {
                    AttributesImpl attrs = (AttributesImpl) iterator.next();
                    if ( attrs.getValue("name").equals(controllerValueAttr)) {
                        inXML = true;
                        break;
                    }
                }
            }
            // A controller declared in the XML as "Simple String" accepts any value for which
            // StringUtil.isGood is true. No list of allowed values exists for it.
            if (!inXML && this.propertyTypesFromXML.containsKey(controllerBundleType) &&
            		this.propertyTypesFromXML.get(controllerBundleType) != null) {
                for (Iterator iterator = propertyTypesFromXML.get(controllerBundleType).iterator(); iterator.hasNext();) {
                    AttributesImpl attrs = (AttributesImpl) iterator.next();
                    if ( attrs.getValue("name").equals(controllerPropertyType) &&
                    	 ("Simple String".equals(attrs.getValue("dataType"))) &&
                    	 StringUtil.isGood(controllerValueAttr)) {
                        inTgtUser = true;
                        break;
                    }
                }
            }
            // Query the metadata service only when the XML alone did not resolve the value.
            if (!inXML && !inTgtUser) {
                // not in XML, get from Target instance
                BundleTypeId bid = session.getOpenpagesSession().getMetaDataService().getBundleTypeId(controllerBundleType);
                PropertyType propertyType = session.getOpenpagesSession().getMetaDataService().getPropertyType(
                        bid,
                        controllerPropertyType);

                // check if controller property is indeed an enum
                if (propertyType != null) {
                    // Data type 7 is the enum case and is matched by value name. Data type 3 is
                    // the string case and accepts any value for which StringUtil.isGood is true.
                    if (propertyType.getDataType() == 7){
                        // look at allowed values (this is typically short)
                        EnumType enumType = propertyType.getEnumType();
            
                        List vals = enumType.getValues();
                        for (Iterator itr = vals.iterator();itr.hasNext();) {
                            EnumVal enumVal = (EnumVal) itr.next();
                            String name = enumVal.getName();
                            if (controllerValueAttr != null && controllerValueAttr.equals(name)) {
                                inTgt = true;
                                break;
                            }
                        }
                    }
                    
                    // Check if String pattern/match
                    if (!inTgt && (propertyType.getDataType() == 3) &&
                    		 StringUtil.isGood(controllerValueAttr)) {
                        inTgtUser = true;
                    }
                }
                
                
            }
        } catch (BundleTypeNotFoundException btnfe) {
        } catch (PropertyTypeNotFoundException ptnfe) {
        } catch (OpenpagesException ace) {
        } finally {
            // This also runs after the lookup exceptions above are swallowed. A missing bundle or
            // property type therefore ends in a single missing-dependency result.
            if (!inXML && !inTgt && !inTgtUser) {
                // field not found
                ValidationResult result = new ValidationResult();
                result.setIsValid(false);
                result.setType(-1);
                result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_CONTROLLER_VALUE, "name", controllerValueAttr));
                sendToValidationReport(result);
            }
        }
        // end Controller Value Validation
	}

	
}
