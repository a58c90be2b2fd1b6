/*
 * Handles one subsystemExclusionField element, which marks a field of a field group as excluded
 * from a named sub system for the object type set by the parent handler. In validation mode it
 * only reports problems. Otherwise it looks up the field group, sub system and field, then either
 * queues work on the parent handler (load mode) or reports differences from the stored records. It
 * also writes stored records back out as elements, using a lazily built map from field id to field
 * group name.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.system;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemId;
import com.prilaro.sdk.admin.system.SubSystemNotFoundException;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Summary: Object handler for sub system field exclusion.
 */
public class SubSystemExclusionFieldHandler extends AbstractObjectManagerHandler
{
    /**
     * These names must match the attribute names written into the DTD below and used by readXML
     * and toXML.
     */
    public static final String XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD = "subsystemExclusionField";
    public static final String FIELD_GROUP = "fieldGroup";
    public static final String SUB_SYSTEM = "subsystem";
    public static final String IS_EXCLUDED = "isExcluded";

    /**
     * Overwritten by each element read, so the catch blocks in readXML report the name of the
     * current element.
     */
    private String fieldName = null;
    /**
     * Null until getSubSystemIdNameMap first runs; after that it is reused for the life of this
     * handler.
     */
    private Map<SubSystemId, String> subSystemIdNameMap = null;

    /**
     * Map used to track the Bundles each field belongs to.
     */
    private Map<PropertyTypeId, String> FieldGroupPropertyTypeInfoMap = null;

    /**
     * Constructor.
     */
    public SubSystemExclusionFieldHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * Retrieves this handler DTD.
     *
     * @return String value
     */
    @Override
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT subsystemExclusionField EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST subsystemExclusionField name CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST subsystemExclusionField fieldGroup CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST subsystemExclusionField subsystem CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST subsystemExclusionField isExcluded CDATA #REQUIRED>\r\n");

        return sbDTDElements.toString();
    }


    /**
     * Retrieves this handler DTD element.
     *
     * @return String
     */
    @Override
    public String getDTDElement()
    {
        return XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD;
    }

    /**
     * Retrieves the object identifier
     *
     * @return String
     */
    @Override
    public String getId()
    {
        return XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD;
    }

    /**
     * Handles XML file read.
     *
     * @param namespaceURI
     *          URI
     * @param localName
     *          Name
     * @param qName
     *          Qualified name
     * @param attrList
     *          Attributes
     */
    @Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
    	if(isValidateMode())
        {
        	subystemExclusionFieldValidation(qName, attrList);
        }
        
    	else
    	{
    		// Kept in the field rather than a local so the PropertyTypeNotFoundException handler
    		// can report it.
    		fieldName = attrList.getValue("name");
        
    		String fieldGroupName = attrList.getValue(FIELD_GROUP);

    		String subSystemName = attrList.getValue(SUB_SYSTEM);

    		String isExcludedString = attrList.getValue(IS_EXCLUDED);

    		// Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or a
    		// missing attribute all give false, which in load mode removes an existing record.
    		boolean isExcluded = Boolean.valueOf(isExcludedString).booleanValue();

    		//Retrieve parent sub system content type id
    		ContentTypeId objectTypeId = getSubSystemObjectTypeHandler().getObjectTypeId();

    		// The parent leaves this null when its object type name was not found or after its
    		// save has run, so the element is skipped without any message.
    		if (objectTypeId == null)
    		{
    		
    			return;
    		}

    		// The field group is resolved first because the field's property type id is looked up
    		// within that group; each not-found case has its own handler below.
    		try
    		{
    			//Retrieve field group id
    			BundleTypeId fieldGroupId = getMetaDataService().getBundleTypeId(fieldGroupName);

    			//Retrieve sub system id
    			SubSystem subSystem = getAdminService().getSubSystem(subSystemName);

    			//Retrieve field property type id
    			PropertyTypeId fieldId = getMetaDataService().getPropertyTypeId(fieldGroupId, fieldName);

    			//Retrieve sub system field
    			SubSystemOptions options = new SubSystemOptions();

    			options.setContentTypeId(objectTypeId);

    			options.setPropertTypeId(fieldId);

    			options.setSubSystemId(subSystem.getSubSystemId());

    			// The options filter on object type, field and sub system together; only the first
    			// record returned is used.
    			List<SubSystemField> subSystemFields = getAdminService().getSubSystemFields(options);

    			if ( isLoadMode() )
    			{
    				if ( subSystemFields != null && subSystemFields.size() > 0 )
    				{
    					// Load mode cases: record exists and isExcluded is false, queue its
    					// removal; record exists and true, keep it and skip with a warning; no
    					// record and true, queue a creation; no record and false, do nothing.
    					if ( isExcluded == false )
    					{
    						getSubSystemObjectTypeHandler().addRemovalSubSystemFieldId(subSystemFields.get(0).getSubSystemFieldId());
    					}
    					else
    					{
    						// Registering the existing record lets the parent's explicit-listing
    						// reconcile keep it instead of deleting it.
    						getSubSystemObjectTypeHandler().addExistingSubSystemFields(subSystemFields.get(0));
    						String[] args = { fieldName, subSystem.getName() };
        					validationWarning(getMessage("com.om.validation.subsystem.field.already.exists", args));
        					setStatus(STATUS_SKIPPED);
    					}
    				}
    				else
    				{
    					if(isExcluded)
    						{
    						// Create a new sub system field
    						SubSystemField subSystemField = new SubSystemField();

    						subSystemField.setContentTypeId(objectTypeId);

    						subSystemField.setPropertyTypeId(fieldId);

    						subSystemField.setSubSystemId(subSystem.getSubSystemId());

    						subSystemField.setIsExcluded(isExcluded);

    						// Only queued here; the parent's save creates all queued fields in one
    						// call and then clears its lists.
    						getSubSystemObjectTypeHandler().addCreationSubSystemField(subSystemField);
    					}
    				}
    			}
    			else
    			{
    				// Verification outcomes: a record exists but the XML says false gives an
    				// attribute mismatch; no record but the XML says true gives a retrieval error;
    				// the other two combinations pass without a message.
    				if((subSystemFields != null && subSystemFields.size() != 0) || !isExcluded)
    				{
    					if(subSystemFields.size()>0 && !isExcluded)
    					{
    						SubSystemField subSystemField = subSystemFields.get(0);
    						// Message arguments are the attribute name, the stored value, then the
    						// value from the XML.
    						String[] args = { "isExcluded", String.valueOf(subSystemField.getIsExcluded()), isExcludedString };
        					verificationError(getMessage("com.om.invalid.attribute.value", args));
        					setStatus(STATUS_VERIFICATION_ERROR);
    					}
    				}
    				// System Level object does not exist in target.
					// In Verification mode the object must exist in target.
    				else
					{
						String[] args = { XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD, fieldName };
						verificationError(getMessage("com.om.validation.object.retrieval.error", args));
						setStatus(STATUS_VERIFICATION_ERROR);
					}
    				
    				
    			}
    		}
    		catch (BundleTypeNotFoundException btnf)
    		{
    			// Each not-found exception names the attribute that caused it; the general
    			// Exception handler must stay last, since Java rejects a subtype catch placed
    			// after its supertype.
    			invalidAttributeValue(FIELD_GROUP, fieldGroupName);
    		}
    		catch (SubSystemNotFoundException ssnf)
    		{
    			invalidAttributeValue(SUB_SYSTEM, subSystemName);
    		}
    		catch (PropertyTypeNotFoundException ptnf)
    		{
    			invalidAttributeValue("name", fieldName);
    		}
    		catch (Exception e)
    		{
    			// Errors other than the three not-found cases are printed and counted as an
    			// exception of this entry.
    			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
    		}
    	}
 
    }

    /**
     * XML serialize sub system fields.
     * @param subSystemFields
     * @param xmlOutput
     * @param tabIndex
     * @throws Throwable
     */
    public void toXML(List<SubSystemField> subSystemFields, Writer xmlOutput, int tabIndex) throws Throwable
    {
        // One element per record; the sub system name comes from the record's own SubSystem
        // object, not from getSubSystemIdNameMap.
        for ( SubSystemField subSystemfield : subSystemFields )
        {
            // Sub system name
            String SubSystemName = subSystemfield.getSubSystem().getName();

            // Field name and group name
            PropertyType field = getMetaDataService().getPropertyType(subSystemfield.getPropertyTypeId());

            String fieldName = field.getName();

            // Uses the cached reverse map instead of a service call per field; it returns null if
            // the field is in no field group.
            String fieldGroupName = getBundleTypeNameFromPropertyType(field.getPropertyTypeId());

            writeElementStart(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD, tabIndex, false);

            writeAttribute(xmlOutput, "name", fieldName, tabIndex);

            writeAttribute(xmlOutput, FIELD_GROUP, fieldGroupName, tabIndex);

            writeAttribute(xmlOutput, SUB_SYSTEM, SubSystemName, tabIndex);

            writeAttribute(xmlOutput, IS_EXCLUDED, String.valueOf(subSystemfield.getIsExcluded()), tabIndex);

            writeElementEnd(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD, tabIndex, false, false);
        }
    }

    /**
     * Retrieves the parent handler.
     *
     * @return SubSystemExclusionFieldObjectTypeHandler
     */
    public SubSystemExclusionFieldObjectTypeHandler getSubSystemObjectTypeHandler()
    {
        // The cast requires this handler to be nested under a
        // SubSystemExclusionFieldObjectTypeHandler; any other parent throws ClassCastException.
        return (SubSystemExclusionFieldObjectTypeHandler) getParentHandler();
    }

    /**
     * retrieve sub systems names by ids
     *
     * @return
     * @throws Exception
     */
    public Map getSubSystemIdNameMap() throws Exception
    {
        // Built on the first call only, so sub systems added later are not seen by this handler.
        if ( subSystemIdNameMap == null )
        {
            subSystemIdNameMap = new HashMap<SubSystemId, String>();

            List<SubSystem> subSystems = getAdminService().getSubSystems();

            for ( SubSystem subSystem : subSystems )
            {
                subSystemIdNameMap.put(subSystem.getSubSystemId(), subSystem.getName());
            }

        }
        return subSystemIdNameMap;
    }

    /**
     * Populates the FieldGroupPropertyTypeInfoMap, so that all the Bundles that a field belongs to can be looked up
     */
    private void populateBundleInfoMap()
    {
      // The map is assigned before the fetch, so a failed fetch leaves it empty but non-null; it
      // is never rebuilt, and every later lookup returns null.
      FieldGroupPropertyTypeInfoMap = new HashMap<PropertyTypeId, String>();

      ArrayList<BundleType> bundleTypes = null;

      try
      {
        bundleTypes = getMetaDataService().getBundleTypeList();
      }
      catch (Exception e)
      {
          bundleTypes = null;
      }

      if (bundleTypes != null)
      {
        for (BundleType bundleType : bundleTypes)
        {
          ArrayList<PropertyType> propertyTypes = bundleType.getPropertyTypes();
          if (propertyTypes != null)
          {
            for (PropertyType propertyType : propertyTypes)
            {
              // If a field appears in several bundle types, put overwrites, so the last bundle in
              // list order is the one recorded.
              FieldGroupPropertyTypeInfoMap.put(propertyType.getPropertyTypeId(), bundleType.getName());
            }
          }

        }
      }
    }

    /**
     * Gets the Bundle name that field belongs, using the FieldGroupPropertyTypeInfoMap information
     *
     * @param propertyTypeId
     *            PropertyTypeId of the field that is beeing verified
     * @return String Bundle name that field belongs
     */
    private String getBundleTypeNameFromPropertyType(PropertyTypeId propertyTypeId)
    {
      if (FieldGroupPropertyTypeInfoMap == null)
      {
        populateBundleInfoMap();
      }
      String bundleTypeName = FieldGroupPropertyTypeInfoMap.get(propertyTypeId);

      return bundleTypeName;
    }
    
    
    
    /**
     * Validation-mode check: reports attribute rule results, then checks that the named field
     * exists either in the same XML or in the target.
     */
    public void subystemExclusionFieldValidation(String qName, Attributes attrList)
    {
    	// Other element names passed in are ignored.
    	if (qName.equals(XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD))
      {
        List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
        //store the message objects to be printed in the report
        for (ValidationResult result : results)
        {
          sendToValidationReport(result);
        }
        boolean fieldInXML = false;
        boolean fieldInTarget = false;
        String fieldGroupName = attrList.getValue(FIELD_GROUP);
        String thisFieldName = attrList.getValue("name");
        try
        {
          // The lookups run only when the attribute rules passed, but the finally block still
          // runs, so an element that fails those rules also gets a missing-dependency message.
          if (isValidThroughValidation(results))
          {

            // propertyTypesFromXML holds field entries from the same XML, grouped by field group
            // name; a match on name under this element's group counts as present.
            if (propertyTypesFromXML.get(fieldGroupName) != null && !propertyTypesFromXML.get(fieldGroupName).isEmpty())
            {
              ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(fieldGroupName);
              for (AttributesImpl pt : propertyTypes)
              {
                if (pt.getValue("name").equals(thisFieldName))
                {
                  fieldInXML = true;
                }
              }
            }
            // The target is queried only when the XML does not define the field, which avoids a
            // service call for fields the XML creates.
            if (!fieldInXML)
            {
              // If the group is missing or the service call fails, the exception is ignored,
              // fieldInTarget stays false and the field is reported as missing.
              BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(fieldGroupName);
              for (PropertyType pt : bundleType.getPropertyTypes())
              {
                if (pt.getName().equals(thisFieldName))
                {
                  fieldInTarget = true;
                  break;
                }
              }
            }
          }
        }
        catch (BundleTypeNotFoundException e)
        {
        
        }
        catch (OpenpagesSessionException e)
        {
        }
        catch (OpenpagesServiceException e)
        {
       
        }

        finally
        {
          // Runs on every path through the try, including the ignored exceptions, so any case that
          // did not find the field reports exactly one missing-dependency result.
          if (!fieldInXML && !fieldInTarget)
          {
            ValidationResult result = new ValidationResult();
            result.setIsValid(false);
            result.setType(-1);
            result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD, "name", thisFieldName));
            sendToValidationReport(result);
          }

       
        }
      }
    	
    }
    
    
}
