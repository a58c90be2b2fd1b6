package com.prilaro.apps.common.tools.ObjectManager.admin.system;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Summary: Object handler for sub system field exclusion object type.
 */
public class SubSystemExclusionFieldObjectTypeHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS = "subsystemExclusionFields";

	public static final String XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE = "subsystemExclusionObjectType";

	private ContentTypeId objectTypeId = null;

	private List<SubSystemField> creationFields = new ArrayList<SubSystemField>();

	private List<SubSystemFieldId> removalFieldIds = new ArrayList<SubSystemFieldId>();

	/**
	 * Existing sub system field from database and sub system field from XML
	 */
	private List<SubSystemField> xmlSubSystemFields = new ArrayList<SubSystemField>();
	private List<SubSystemField> dbSubSystemFields = new ArrayList<SubSystemField>();

	private boolean isSubSystemFieldsExplicitListing = false;

	/**
	 * Constructor.
	 */
	public SubSystemExclusionFieldObjectTypeHandler(ObjectManagerSession session, Locator documentLocator)
	{
		// Owns the per-object-type queues that child SubSystemExclusionFieldHandler instances fill
		// during load.
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Retrieves this handler DTD.
	 * 
	 * @return String value
	 */
	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();

		// Retrieve handler
		SubSystemExclusionFieldHandler subSystemFieldHandler = new SubSystemExclusionFieldHandler(session, documentLocator);

		// Field List SubsystemExclusionFields, and SubsystemExclusionObjectType
		sbDTDElements.append("<!ELEMENT subsystemExclusionFields (subsystemExclusionObjectType*)>\r\n");
		sbDTDElements.append("<!ATTLIST subsystemExclusionFields explicitListing CDATA #IMPLIED>\r\n");
		sbDTDElements.append("<!ELEMENT subsystemExclusionObjectType (" + subSystemFieldHandler.getDTDElement() + "*)>" + "\r\n");
		sbDTDElements.append("<!ATTLIST subsystemExclusionObjectType name CDATA #REQUIRED>\r\n");

		sbDTDElements.append(subSystemFieldHandler.getDTD());

		return sbDTDElements.toString();
	}

	/**
	 * Retrieves this handler DTD element.
	 * 
	 * @return String
	 */
	public String getDTDElement()
	{
		return XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS;
	}

	/**
	 * Retrieves the object identifier
	 * 
	 * @return String
	 */
	public String getId()
	{
		return XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE;
	}

	/**
	 * The snapshot is taken only when explicitListing is present. Empty options fetch every record
	 * across all object types, and this happens before any child element is read, so
	 * reconcileItems compares against the state before this import.
	 */
	protected void readListXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		String explicitListing = attrList.getValue("explicitListing");
		if (explicitListing != null)
		{
			isSubSystemFieldsExplicitListing = Boolean.valueOf(explicitListing).booleanValue();
			try
			{
				dbSubSystemFields = getAdminService().getSubSystemFields(new SubSystemOptions());
			}
			catch (Exception e)
			{
				printException("", e);
			}

		}
	}

	/**
	 * Handles XML file read.
	 * 
	 * @param namespaceURI
	 *            URI
	 * @param localName
	 *            Name
	 * @param qName
	 *            Qualified name
	 * @param attrList
	 *            Attributes
	 */

	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		if(isValidateMode())
		{
			subystemExclusionObjectTypeValidation(qName, attrList);
		}
		
		else
		{
			// Retrieve object type name
			String objectTypeName = attrList.getValue("name");

			try
			{
				ContentType objectType = getMetaDataService().getContentType(objectTypeName);

				// Child handlers read this id; if the lookup fails it stays null, since save
				// resets it, and the children skip their elements.
				objectTypeId = objectType.getContentTypeId();
			}
			catch (ContentTypeNotFoundException ctnf)
			{
				invalidAttributeValue("name", objectTypeName);
			}
			catch (Exception e)
			{
				printException("", e);
			}
		}
	}

	/**
	 * Updates the database.
	 * 
	 * @throws Throwable
	 */
	protected void save() throws Throwable
	{
		if (creationFields.size() > 0)
		{
			xmlSubSystemFields.addAll(creationFields);
		}

		// Update the database
		getObjectModelService().createSubSystemFields(creationFields);

		// Delete SubSystemField
		if (removalFieldIds.size() > 0)
		{
			getObjectModelService().deleteSubSystemFields(removalFieldIds);
		}

		// The queues are reset after each object type, but xmlSubSystemFields is kept because
		// reconciliation needs every listed record in the document.
		objectTypeId = null;

		creationFields.clear();

		removalFieldIds.clear();
	}

	/**
	 * Performs XML serialization.
	 * 
	 * @param xmlOutput
	 *            Stream to write
	 * @throws Throwable
	 */
	protected void toXML(Writer xmlOutput) throws Throwable
	{
		getDTD();
		
		int tabIndex = 1;

		int subSystemFields = 0;

		// Write out the subsystemExclusionFields element which contains subsystemExclusionObjectType
		writeElementStart(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS, tabIndex, false);
		
		//Explicit listing only applies to load mode
		writeAttribute(xmlOutput, "explicitListing", Boolean.toString(! session.getBOMUtil().isBOMEnabled()), tabIndex);

		writeElementEnd(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS, tabIndex, false, true);
		
		//Get all SubSystemExclusionFields
		List<SubSystemField> listSubSystemFields = getAdminService().getSubSystemFields(new SubSystemOptions());

		//Separate into multiple lists based on ContentTypeId
		Map<ContentTypeId, List<SubSystemField>> subSystemFieldsMap = new HashMap<ContentTypeId, List<SubSystemField>>();
		// Records are grouped by object type; HashMap order means object types are written in no
		// fixed order.
		for(SubSystemField field : listSubSystemFields)
		{
			//See if object type exists in the map
			List<SubSystemField> fields = subSystemFieldsMap.get(field.getContentTypeId());
			
			//If not create new arraylist to hold subsystemfields for the id
			if(fields == null)
			{
				fields = new ArrayList<SubSystemField>();
			}
			
			//Add field and put back into map for the id
			fields.add(field);
			subSystemFieldsMap.put(field.getContentTypeId(), fields);
		}

		//Proceed through map to output the contents
		for (Iterator it = subSystemFieldsMap.keySet().iterator(); it.hasNext();)
		{
			ContentTypeId objectId = (ContentTypeId) it.next();

			//Get ObjectType name
			String objectTypeName = getMetaDataService().getContentTypeNameForId(objectId);
			
			//Check whether to include or not in processing (BOM)
			if(session.getBOMUtil().isIncluded(XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE, new String[]{"name", objectTypeName}))
			{
				//Write out the subsystemExclusionObjectType element which contains subsystemExclusionField
				writeElementStart(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE, tabIndex + 1, false);
	
				writeAttribute(xmlOutput, "name", objectTypeName, tabIndex + 1);
				
				writeElementEnd(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE, tabIndex + 1, false, true);
				
				//Retrieve sub systems for the object type
				List<SubSystemField> fields = subSystemFieldsMap.get(objectId);
	
				// Retrieve handler to write out subsystemExclusionField
				SubSystemExclusionFieldHandler fieldHandler = new SubSystemExclusionFieldHandler(session, documentLocator);
	
				fieldHandler.toXML(fields, xmlOutput, tabIndex + 2);
	
				writeElementEnd(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE, tabIndex + 1, true, true);
	
				// Increase and show counters
				subSystemFields++;
	
				showProcessing(subSystemFields, 1);
			}
		}

		writeElementEnd(xmlOutput, XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELDS, tabIndex, true, true);

		showComplete(subSystemFields);

		incrementDumpedObjectCount(subSystemFields);
	}

	/**
	 * Retrieves the object type id.
	 * 
	 * @return ContentTypeId
	 */
	public ContentTypeId getObjectTypeId()
	{
		return objectTypeId;
	}

	public void addCreationSubSystemField(SubSystemField creationField)
	{
		creationFields.add(creationField);

		// Add creation field to xmlSubSystemFields
		xmlSubSystemFields.add(creationField);
	}
	public void addExistingSubSystemFields(SubSystemField existingField)
	{
		// Add existing field to xmlSubSystemFields
		xmlSubSystemFields.add(existingField);
	}

	public void addRemovalSubSystemFieldId(SubSystemFieldId removalFieldId)
	{
		removalFieldIds.add(removalFieldId);
	}

	/**
	 * Only in load mode with explicitListing true. Stored records whose sub system, object type
	 * and field ids are not among those listed as excluded in the XML are deleted, including
	 * records for object types the file never mentions.
	 */
	protected void reconcileItems() throws Throwable
	{
		if (isSubSystemFieldsExplicitListing && isLoadMode())
		{
			List<String> xmlSubSystemFieldUniqueNames = new ArrayList<String>();
			for (SubSystemField xmlSubSystemField : xmlSubSystemFields)
			{
				// The key is the three ids' string forms joined with no separator.
				StringBuffer subSystemString = new StringBuffer();
				subSystemString.append(xmlSubSystemField.getSubSystem().getSubSystemId());
				subSystemString.append(xmlSubSystemField.getContentTypeId());
				subSystemString.append(xmlSubSystemField.getPropertyTypeId());

				xmlSubSystemFieldUniqueNames.add(subSystemString.toString());

			}

			for (SubSystemField field : dbSubSystemFields)
			{
				StringBuffer subSystemString = new StringBuffer();
				subSystemString.append(field.getSubSystem().getSubSystemId());
				subSystemString.append(field.getContentTypeId());
				subSystemString.append(field.getPropertyTypeId());

				if (!xmlSubSystemFieldUniqueNames.contains(subSystemString.toString()))
				{
					getAdminService().deleteSubSystemField(field.getSubSystemFieldId());
				}

			}
		}
	}
	
	
	/**
	 * The object type must be listed in the XML being imported or exist in the target. Lookup
	 * errors are swallowed, so no missing-dependency result is reported for them.
	 */
	public void subystemExclusionObjectTypeValidation(String qName, Attributes attrList)
	{
		if (qName.equals(XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE))
		{
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
			
			//store the message objects to be printed in the report
			for (ValidationResult result : results)
		    {
		      sendToValidationReport(result);
		    }
			
			String subsystemObjectTypeName = attrList.getValue("name");
			
	
			try
			{
				
				if (isValidThroughValidation(results))
				{
					boolean inXML = false;
					boolean inTarget = false;

					//check if the subsystem exclusion in xml
					for (AttributesImpl attrs : contentTypesFromXML)
					{
						if (attrs.getValue("name").equals(subsystemObjectTypeName))
						{
							inXML = true;
							break;
						}
					}

					
					//check if the subsystem exclusion in target
					for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList())
					{
					    if (ct.getName().equals(subsystemObjectTypeName))
					    {
					    	inTarget = true;
					    	break;
					    }
					}
					
					if (!inXML && !inTarget)
					{
					    ValidationResult result = new ValidationResult();
					    result.setIsValid(false);
					    result.setType(-1);
					    result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_SUB_SYSTEM_EXCLUSION_FIELD_OBJECT_TYPE, "name",subsystemObjectTypeName));
					    sendToValidationReport(result);
					}
			          
					
				}
			}
			catch (OpenpagesSessionException e)
			{
			   
			}
			catch (OpenpagesServiceException e)
			{
			    	
			}
			
			
		}
		
	}

			
}
