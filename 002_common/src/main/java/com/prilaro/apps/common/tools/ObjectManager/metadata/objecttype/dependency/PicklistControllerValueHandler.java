/*
 * Handles the controllingValue element of a dependent picklist. When reading, validate mode passes
 * the attributes to the validation service. Otherwise, when the parent PicklistHandler is
 * processing picklists, the name attribute is resolved to an enum value ID. In load mode the match
 * comes from the controlling property's enum type; in verify mode it comes from the controller
 * values already in the controller's associations. The resolved ID is kept in controllerValId, and
 * the nested dependentValue handlers read it through getEnumValId and getControllerValueId. When
 * writing, the controller's associations are grouped by controller value, and each group's
 * dependent values are nested through PicklistDependentValueHandler.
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
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;


public class PicklistControllerValueHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_CONTROLLING_VALUE = "controllingValue";
	
	/**
	 * Returns the same field as getControllerValueId; a null result makes child dependentValue
	 * handlers return without doing anything.
	 */
	public EnumValId getEnumValId()
	{
		return this.controllerValId;
	}
	
	private EnumValId controllerValId;

	public PicklistControllerValueHandler(ObjectManagerSession session, Locator documentLocator)
	{
        super(session, documentLocator, TYPE_OBJECT);
	}

    public String getDTDElement()
	{
		return XML_CONFIG_CONTROLLING_VALUE;
	}

	public String getId()
	{
		return XML_CONFIG_CONTROLLING_VALUE;
	}

    /**
     * Builds the DTD text for controllingValue and appends the dependentValue declarations, using
     * a temporary child handler only to get them.
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

		sbDTDElements.append("<!ELEMENT controllingValue (dependentValue+)>\r\n");
        sbDTDElements.append("<!ATTLIST controllingValue name CDATA #REQUIRED>\r\n");
	
        PicklistDependentValueHandler picklistDependentValueHandler =
        new PicklistDependentValueHandler(session, documentLocator);
		sbDTDElements.append(picklistDependentValueHandler.getDTD());
		
        return sbDTDElements.toString();
    }
	
    protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList)
    {
		if (isValidateMode()) {
			
			controllingValueValidation (qName, attrList);
		}
		else {
	 
        PicklistHandler picklistHandler = getPicklistHandler();
            // When the parent is not processing picklists, the element is ignored and
            // controllerValId is left as it was.
            if (!picklistHandler.getProcessPicklist()) return;
			
            // Cleared before the lookup so that a name with no match cannot leave an earlier
            // element's ID for this element's children.
            controllerValId = null;
			
            String enumValueName = getValue(attrList, "name");
			
			//
            // Ensure that the attribute value has the proper format
            //
            if (bValidation) {
                // A badly formed name is reported, but the lookup below still runs with it.
                if (!isNameValid(enumValueName)) {
                    invalidAttributeValue("name", enumValueName);
                }
			}

            if (isLoadMode()) {
                PropertyType fieldDefinition = picklistHandler.getControllingPropertyType();

                EnumType enumType = fieldDefinition.getEnumType();
                List enumValues = (List)enumType.getValues();

                EnumValId enumValId = null;
                
                // Linear, exact, case-sensitive search by name over the controlling field's enum
                // values; the first match wins.
                for (Iterator itr = enumValues.iterator(); itr.hasNext(); )
                {
                    EnumVal enumVal = (EnumVal)itr.next();
                    if (enumValueName.equals(enumVal.getName()))
                    {
                        enumValId = enumVal.getEnumValId();
                        break;
                    }
                }
                if (enumValId != null)
                {
                    controllerValId = enumValId;
                }
                else
                {
                    String args[] =
                    {
                        "name", enumValueName
                    };
                    // controllerValId stays null here, so every nested dependentValue in this
                    // element is skipped.
                    validationError(getMessage("com.om.error.object.doesnot.exist", args));

                    setStatus(STATUS_VALIDATION_ERROR);
                }
			} else if (isVerifyMode()) {
                // Verify mode checks against the target instead: each association's controller
                // value ID is turned into a name through the metadata service and compared. When
                // there is no controller, nothing is checked and no error is raised.
                boolean controllerValueExists = false;
				Controller controller = picklistHandler.getController();
				
				if (controller != null) {
					List<DependencyAssociation> associations = controller.getAssociations();
					
					//Check to see if the controlling value exists 
					for (DependencyAssociation association : associations) {
						// A failed lookup for one association is logged, and the loop goes on to
						// the next association.
						try {
						EnumValId enumValueId = association.getControllerValueId();
						EnumVal enumValue =  getMetaDataService().getEnumVal(enumValueId);
	
						if (!enumValue.getName().equals(enumValueName))
								continue;
						if (enumValue.getName().equals(enumValueName)) {
							controllerValId = enumValueId;
							controllerValueExists = true;
							break;
						}
						
						}
						catch (Exception e)
						{
							logException ("", e);
						}
					}	
					// Reached both when no association carries the name and when every lookup
					// failed.
					if (!controllerValueExists)
					{
						String[] args = {
							XML_CONFIG_CONTROLLING_VALUE,
	                        "name",
	                        enumValueName
	                    };
	                    verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
					}

				}
			}
 		}
    }

	/**
	 * Two passes. The first collects distinct controller value IDs in first-seen order,
	 * deduplicated with contains, which uses equals. The second writes one controllingValue per ID
	 * with all of its dependent values. Example: associations (A,x), (B,y), (A,z) give A with x
	 * and z, then B with y.
	 */
	public void toXML(Writer xmlOutput, Dependency dependency, Controller controller) throws Throwable
	{
        List<DependencyAssociation> dependencyAssociations = controller.getAssociations();
        //Get the controller values
        List<EnumValId> controllerValIds = new ArrayList<EnumValId>();
        for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
            EnumValId controllerValId = dependencyAssociation.getControllerValueId();
            if (!controllerValIds.contains(controllerValId)) {
            controllerValIds.add(controllerValId);
            }

        }
        
        //Get the dependentValues for each controller value
        for (EnumValId controllerValId : controllerValIds) {
            EnumValId valId = controllerValId;
            EnumVal controllerVal = getMetaDataService().getEnumVal(valId);
            // The start, attribute and non-final end calls write the opening tag at indent level
            // 4; the writeElementEnd after the inner loop closes the element once the children are
            // written.
            writeElementStart(xmlOutput, XML_CONFIG_CONTROLLING_VALUE, 4, false);
            writeAttribute(xmlOutput, "name", controllerVal.getName(), 4);
            writeElementEnd(xmlOutput, XML_CONFIG_CONTROLLING_VALUE, 4, false, true);
            // Scans every association again for each controller value, so the dependent values
            // keep their order in the list.
            for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
                if (valId.equals(dependencyAssociation.getControllerValueId())) {
                    writePicklistDependentValues(xmlOutput,dependencyAssociation.getDependentValueId());
                }
            }
            
            writeElementEnd(xmlOutput, XML_CONFIG_CONTROLLING_VALUE, 4, true, true);            
        }
	}

    /**
     * Intentionally empty; verification for this element happens in readXML.
     */
    protected void verifyContent()
    {
    	
    }

    /**
     * The parent handler must be a PicklistHandler, or the cast throws ClassCastException.
     */
    private PicklistHandler getPicklistHandler()
    {
        return (PicklistHandler)getParentHandler();
    }
 
	public EnumValId getControllerValueId() {
		return controllerValId;
	}

	public void writePicklistDependentValues(Writer xmlOutput, EnumValId dependencyValId ) throws Throwable
	{
	    PicklistDependentValueHandler picklistDependentValueHandler =
	    new PicklistDependentValueHandler(session, documentLocator);
	    picklistDependentValueHandler.toXML(xmlOutput, dependencyValId);
	    
	}
	
	/**
	 * Acts only on a controllingValue element, and forwards every result the validation service
	 * returns to the report.
	 */
	public void controllingValueValidation (String qName, Attributes attrList) {
		
		if (qName.equals(XML_CONFIG_CONTROLLING_VALUE)) {
			
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for (ValidationResult vr : results)	{
				sendToValidationReport(vr);
			}
		}
	}
	
}
