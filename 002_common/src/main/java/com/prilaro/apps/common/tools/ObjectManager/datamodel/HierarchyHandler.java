/*
 * Parses, validates, saves and dumps hierarchy definitions. The hierarchy type comes from the
 * parent handler, which must be an IHierarchyTypeHandler, and the type decides which attributes
 * apply: type 4 (recursive) also carries a content type and a root path. In load mode, readXML
 * builds a Hierarchy from the element's attributes and empties the level list, addHierarchyLevel
 * collects levels, and save() either updates the stored hierarchy with the same name and type or
 * adds a new one, then allClear resets the per-element state. In validate mode, readXML routes to
 * hierarchyValidation instead. Dumping goes through toXML and then writeXML for each hierarchy.
 */
package com.prilaro.apps.common.tools.ObjectManager.datamodel;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.CommonAttributes;
import com.prilaro.apps.common.tools.ObjectManager.common.CommonConstants;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.i18n.I18NApplicationStringKeyCache;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * Handles the XML Element "hierarchy"
 * 
 *
 */
public class HierarchyHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_HIERARCHIES 		= "hierarchies";
	public static final String XML_CONFIG_HIERARCHY  		= "hierarchy";
	/**
	 * getId returns one of these three element names when the hierarchy type is 4, 8 or 12.
	 */
	public static final String RECURSIVE_HIERARCHY 			= "recursiveHierarchies";
	public static final String DATE_DIMENSION				= "dateDimensionTypes";
	public static final String OBJECT_HIERARCHY_DIMENSION	= "objectTypeDimensions";
	public static final String CONTENT_TYPE 		= "contentType";
	public static final String ROOT_FULL_PATH 		= "rootFullPath";
	/**
	 * This is "isEnabled", which differs from CommonAttributes.IS_ENABLED ("enabled"). Hierarchy
	 * elements use this name both when read and when written.
	 */
	public static final String IS_ENABLED 			= "isEnabled";
	public static final String IS_SUPPLIED_BY_VENDOR= "isSuppliedByVendor";

	/**
	 * The hierarchy is built by readXML in load mode. save() does nothing while it is null.
	 */
	private Hierarchy hierarchy;
	/**
	 * These values are kept apart from the hierarchy object because save() copies them onto a
	 * stored hierarchy when one already exists.
	 */
	private String strName, description, contentTypeStr;
	private Integer type; 
	private ContentTypeId contentTypeId;
	private String rootFullPath; // root full path
	/**
	 * These defaults hold only until the first readXML in load mode. allClear does not reset these
	 * three fields, so each element's parsed values replace them.
	 */
	private Boolean isEnabled = true, isSuppliedByVendor = false, explicitListing = true;
	/**
	 * The level list is emptied at the start of each hierarchy element and again in allClear.
	 * save() attaches it to the hierarchy being stored.
	 */
	private List<HierarchyLevel> hierarchyLevelList = new ArrayList<HierarchyLevel>();
	
	public HierarchyHandler(ObjectManagerSession session, Locator locator)	{
		super(session, locator, IObjectManagerHandler.TYPE_OBJECT);
	}

	public boolean isShowProcessing(){return(true);}
	
	/**
	 * Return HierarchyTypeHandler
	 */
	public IHierarchyTypeHandler getHierarchyTypeHandler()
	{
		// The parent must be set and must implement IHierarchyTypeHandler, otherwise the cast
		// fails. getType, getId and readXML all depend on it.
		return((IHierarchyTypeHandler)this.getParentHandler());
	}
	
	/**
	 * 
	 * @param hierarchyLevel
	 */
	public void addHierarchyLevel(HierarchyLevel hierarchyLevel)
	{
		this.hierarchyLevelList.add(hierarchyLevel);
	}

	/**
	 * 
	 * @return List of existing HierarchyLevel objects given its parent dataModelType
	 * @throws Exception
	 */
	public List<HierarchyLevel> getExistingHierarchyLevels() throws Exception
	{ 
		// The lookup uses the name of the hierarchy built by readXML, so readXML must run in load
		// mode first. When the hierarchy does not exist yet, the caller gets an empty list rather
		// than null.
		Hierarchy existingHierarchy = this.getAdminService().getHierarchy(this.hierarchy.getName(), this.getType());
		if (existingHierarchy == null)
		{
			return(new ArrayList<HierarchyLevel>());
		}
		else
		{
			return(existingHierarchy.getLevels());
		}
	}

	
	/**
	 * Returns the DTD XML Element
	 * @return - DTD XML Element
	 */
	public String getDTDElement()
	{
		// The DTD element is the list wrapper "hierarchies", while getId returns a name that
		// depends on the type.
		return(XML_CONFIG_HIERARCHIES);
	}
	
	/**
	 * Return a unique name that identifies this HierarchyHandler
	 * @return - element name for the parent hierarchy type
	 */
	public String getId()
	{
		// 4 = recursive, 8 = date dimension, 12 = object type dimension
		if(this.getType() == 4)
		{
			return RECURSIVE_HIERARCHY;
		}
		else if(this.getType() == 8)
		{
			return DATE_DIMENSION;
		}
		else if(this.getType() == 12)
		{
			return OBJECT_HIERARCHY_DIMENSION;
		}
		else
		{
			// Any type other than 4, 8 or 12 falls back to the plain "hierarchy" element name.
			return XML_CONFIG_HIERARCHY;
		}
	}	
	
	/**
	 * Returns the DTD tags that represent this HierarchyHandler
	 * @return - DTD tags
	 */
	public String getDTD()
	{
		// The declarations are emitted in this order: the list element, the hierarchy element and
		// its attributes, then the nested level declarations.
		StringBuffer sbDTDElements = new StringBuffer();
		
		//element XML_CONFIG_HIERARCHIES
		sbDTDElements.append("<!ELEMENT ")
					 .append(XML_CONFIG_HIERARCHIES)
					 .append(" (")
					 .append(XML_CONFIG_HIERARCHY)
					 .append(")*>")
					 .append(CommonConstants.CRLF);

 		sbDTDElements.append(CommonConstants.CRLF);
		
		//element XML_CONFIG_HIERARCHY		
		HierarchyLevelHandler hdlrHierarchyLevel = new HierarchyLevelHandler(session, this.documentLocator);
		// A hierarchy contains zero or more level elements, whose element name comes from
		// HierarchyLevelHandler.
		sbDTDElements.append(new StringBuilder("<!ELEMENT ")
			.append(XML_CONFIG_HIERARCHY)
			.append(" (")
			.append(hdlrHierarchyLevel.getDTDElement())
			.append("*)>")
			.append(CommonConstants.CRLF)
			.toString());			
		
		// Attributes of Hierarchy
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY).append(" ")
			.append(CommonAttributes.NAME).append(" CDATA #REQUIRED>")
			.append(CommonConstants.CRLF).toString());
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY)
			.append(" ")
			.append(CommonAttributes.DESCRIPTION)
			.append(" CDATA #REQUIRED>")
			.append(CommonConstants.CRLF)
			.toString());

		// These two are #IMPLIED because writeXML emits them only for type 4 hierarchies.
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY).append(" ").append(CONTENT_TYPE)
			.append(" CDATA #IMPLIED>").append(CommonConstants.CRLF).toString());
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY).append(" ").append(ROOT_FULL_PATH)
			.append(" CDATA #IMPLIED>").append(CommonConstants.CRLF).toString());
		
		// These two are #REQUIRED, and writeXML writes both for every hierarchy.
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY).append(" ").append(IS_ENABLED)
			.append(" CDATA #REQUIRED>").append(CommonConstants.CRLF).toString());
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_HIERARCHY).append(" ").append(IS_SUPPLIED_BY_VENDOR)
			.append(" CDATA #REQUIRED>").append(CommonConstants.CRLF).toString());
		
		sbDTDElements.append(CommonConstants.CRLF);
		
		// Nested Elements
		sbDTDElements.append(hdlrHierarchyLevel.getDTD());
		
		return(sbDTDElements.toString());
	}
	
	/**
	 * Read and process XML
	 * @param namespaceURI - xml namespace
	 * @param localName	   - xml localName
	 * @param qName		   - xml qName
	 * @param attrList	   - xml attributes
	 * @return
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		// Verify mode ignores the element. Validate mode only reports results. Any other mode
		// parses the element for saving.
		if (this.isVerifyMode())
			return;	
		else if (this.isValidateMode())
			this.hierarchyValidation(qName, attrList);
		else
		{
			// The same handler instance is reused for each hierarchy element, so levels from the
			// previous element are discarded here before new ones are added.
			this.hierarchyLevelList.clear();
			this.hierarchy = new Hierarchy(); 
			// The type is read again from the parent for each element, and save() uses it for the
			// lookup.
			this.type = this.getType();
			this.hierarchy.setType(this.type);
			
			//attribute - NAME
			this.strName = this.getValue(attrList, CommonAttributes.NAME); 
			if(bValidation && !isNameValid(strName)){
				invalidAttributeValue(CommonAttributes.NAME, strName);}
			this.hierarchy.setName(strName);
		
			//attribute - DESCRIPTION
			this.description = this.getValue(attrList, CommonAttributes.DESCRIPTION); 
			this.hierarchy.setDescription(this.description);
		
			// Only recursive hierarchies (type 4) read a content type and a root path. Other types
			// skip this block.
			if(this.type.intValue() == 4)
			{
				//attribute - CONTENT_TYPE
				this.contentTypeStr = this.getValue(attrList, CONTENT_TYPE);
				if(bValidation && !isNameValid(contentTypeStr)){
					invalidAttributeValue(CONTENT_TYPE, contentTypeStr);}
				// Content Type `object`
				try {
					// The content type is resolved by name into its id. If the lookup throws, a
					// validation error is reported and the status is set, and parsing continues
					// with the remaining attributes.
					ContentType contentType = getMetaDataService().getContentType(contentTypeStr);
					contentTypeId = contentType.getContentTypeId();
					this.hierarchy.setContentTypeId(contentTypeId); //setting object type
				} catch (Exception ex) {
					validationError(this.getMessage("com.om.error.object.doesnot.exist", new Object[]{CONTENT_TYPE, contentTypeStr}));
					this.logException("", ex);
					this.setStatus(IObjectManagerHandler.STATUS_VALIDATION_ERROR);
				}
				
				//attribute - ROOT_FULL_PATH
				rootFullPath = this.getValue(attrList, ROOT_FULL_PATH); 
				// The root path is checked only when the content type is "SOXBusEntity".
				if(this.type.intValue() == 4 && contentTypeStr.equals("SOXBusEntity")
					&& bValidation && !isNameValid(rootFullPath))
				{
					invalidAttributeValue(ROOT_FULL_PATH, rootFullPath);
				}
				this.hierarchy.setRootFullPath(this.rootFullPath);
			}
			//attribute - IS_ENABLED
			this.isEnabled = new Boolean(this.getValue(attrList, IS_ENABLED));
			this.hierarchy.setIsEnabled(this.isEnabled);
			//attribute - IS_SUPPLIED_BY_VENDOR
			this.isSuppliedByVendor =new Boolean( this.getValue(attrList, IS_SUPPLIED_BY_VENDOR));
			this.hierarchy.setIsSuppliedByVendor(this.isSuppliedByVendor);
			// explicitListing is parsed the same way, but here it is only stored.
			this.explicitListing = new Boolean(this.getValue(attrList, CommonAttributes.EXPLICIT_LISTING));
		}	
	}
	

	/**
	 * Perform XML Validations on Hierarchy
	 */
	public void hierarchyValidation(String qName, Attributes attrList)
	{
		// The validation service checks the attributes only for the element named "hierarchy".
		if (qName.equals(HierarchyHandler.XML_CONFIG_HIERARCHY)) {
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
			for (ValidationResult result : results) {
				sendToValidationReport(result);
			}
		}
		// parentDataModelType is set by the parent's readXML; for example, DateDimensionsHandler
		// sets it to 8. Type 4 validates the content type, while type 8 only records the
		// attributes.
		if (this.parentDataModelType.intValue() == 4)
		{
			String contentTypeName = this.getValue(attrList, HierarchyHandler.CONTENT_TYPE);
			ValidationResult contentTypeNameValidationresult = ValidationServiceUtil.stringValidation("hierarchy","contentType" , contentTypeName, false, -1);
			this.sendToValidationReport(contentTypeNameValidationresult);
			// The recursion checks run only when the content type string passes validation.
			if (contentTypeNameValidationresult.getIsValid())
			{
				boolean isRecursiveObjectTypeFromXML = false, isRecursiveObjectTypeOnTarget = false;
				try
				{
					boolean contentTypeInXML = false;
					ContentType contentType = null;
					// The content types collected from the XML are scanned for one whose name
					// matches. A match means the target metadata is not consulted.
					for (AttributesImpl rt : this.contentTypesFromXML)
					{
						if (rt.getValue(CommonAttributes.NAME).equals(contentTypeName))
						{
							contentTypeInXML = true;
							break;
						}
					}
					// A type counts as recursive in the XML when it lists itself among its own
					// children. For example, if "A" maps to ["B","A"], then "A" is recursive.
					if (this.contentTypeRelationshipFromXML.containsKey(contentTypeName))
					{
						List<String> childAssociations = this.contentTypeRelationshipFromXML.get(contentTypeName);
						if (childAssociations.contains(contentTypeName))
							isRecursiveObjectTypeFromXML = true;
					}
					// The target's metadata is consulted only for types that are not defined in
					// the XML. A lookup that throws goes to the catch block.
					if (!contentTypeInXML)
					{
						contentType = this.getMetaDataService().getContentType(contentTypeName);
						ContentTypeAssociationMap contentTypeAssociationMap = this.getMetaDataService().getContentTypeAssociations();
						List<ContentTypeId> childContentTypes = contentTypeAssociationMap.getChildContentTypes(contentType.getContentTypeId());
						if (childContentTypes.contains(contentType.getContentTypeId()))
							isRecursiveObjectTypeOnTarget = true;
					}
								
								
					ValidationResult contentTypeIsValidValidationresult = new ValidationResult();
				
					if (contentTypeIsValidValidationresult.getIsValid()) 
					{
						// The root path is validated only for the "SOXBusEntity" content type.
						if (contentTypeName.equals("SOXBusEntity")) 
						{
							ValidationResult rootFullPathStringValidationresult = new ValidationResult();
						
							String rootFullPathStr = this.getValue(attrList, HierarchyHandler.ROOT_FULL_PATH);
						
							rootFullPathStringValidationresult = ValidationServiceUtil.stringValidation("hierarchy","rootFullPath" , rootFullPathStr, false, -1);
							this.sendToValidationReport(rootFullPathStringValidationresult);
						}
					}
					// The name and a copy of the attributes are recorded. The copy is needed
					// because SAX parsers may reuse the Attributes object after the callback
					// returns.
					this.currentRecursiveHierarchyTypeName=this.getValue(attrList, CommonAttributes.NAME);
					AttributesImpl ctAttrs = new AttributesImpl();
					ctAttrs.setAttributes(attrList);
					this.recursiveHierarchyTypesFromXML.add(ctAttrs);
				}
				catch (Exception exception)
				{
					// Any exception during the lookups is reported as an invalid contentType
					// value.
					ValidationResult contentTypeIsValidValidationresult = new ValidationResult();
					contentTypeIsValidValidationresult.setIsValid(false);
					contentTypeIsValidValidationresult.setType(-1);
					contentTypeIsValidValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage("hierarchy", "contentType", contentTypeName));
					this.sendToValidationReport(contentTypeIsValidValidationresult);
				}
				finally
				{
					// The finally block runs after both success and exception. If neither
					// recursion flag was set, an invalid-recursion result is reported, so a failed
					// lookup produces both messages.
					if ((!isRecursiveObjectTypeFromXML) && (!isRecursiveObjectTypeOnTarget))
					{
						ValidationResult contentTypeIsValidValidationresult = new ValidationResult();
						contentTypeIsValidValidationresult.setIsValid(false);
						contentTypeIsValidValidationresult.setType(-1);
						contentTypeIsValidValidationresult.setMessage(ValidationServiceUtil.invalidRecursiveContentType("hierarchy", "contentType", contentTypeName));
						this.sendToValidationReport(contentTypeIsValidValidationresult);
					}
				}
			}
		} 
		else if (this.parentDataModelType.intValue() == 8)
		{
			// Date dimension hierarchies get no checks here; a copy of their attributes is simply
			// kept for later use.
			AttributesImpl ctAttrs = new AttributesImpl();
			ctAttrs.setAttributes(attrList);
			this.dateDimensionTypesFromXML.add(ctAttrs);
		}
	}
	
	/**
	 * @return type
	 */
	protected int getType()
	{
		// The type is always taken from the parent handler, never from the type field.
		return(this.getHierarchyTypeHandler().getType());
	};

	/**
	 * @return contentType
	 */
	protected ContentTypeId getContentTypeId()
	{
		// The content type id is set only in load mode for type 4 hierarchies, and allClear sets
		// it back to null.
		return(this.contentTypeId);
	};
	
	/**
	 * Write the hierarchies of the given type as xml
	 * @param xmlOutput - xml
	 * @param xmlElementName - xml element name
	 * @param type - int Date Dimension or RH type to be processed
	 * @return number of hierarchies written
	 * @throws Throwable
	 */
	public int toXML(Writer xmlOutput, String xmlElementName, int type) throws Throwable
	{
		// Set up Data Model Options to use for Retrieving Hierarchy Instances
		DataModelOptions options = new DataModelOptions();
		// Levels are retrieved so that HierarchyLevelHandler can write them, and the list is
		// filtered to the one requested type.
		options.setRetrieveLevels(true);
		options.setHierarchyType(Arrays.asList(new Integer[]{type})); 
			
		List<Hierarchy> hierarchyList = this.getAdminService().listHierarchies(options);
		
		// explicitListing is written as the opposite of the BOM setting. For example, when BOM is
		// enabled it is written as "false".
		this.writeElementStart(xmlOutput, new StringBuilder(String.valueOf(xmlElementName))
			.append(CommonConstants.SPACE)
			.append(CommonAttributes.EXPLICIT_LISTING)
			.append(CommonConstants.SPACE)
			.append("=\"").append(Boolean.toString(!this.session.getBOMUtil().isBOMEnabled())).append("\"")
			.toString(), 1, false);	
		this.writeElementEnd(xmlOutput, xmlElementName, 1, false, true);
		
		int count = 0;
		for(Hierarchy hierarchy : hierarchyList)
		{
			// The BOM filter is keyed on parentDataModelName, the element name and the hierarchy
			// name. Hierarchies that are skipped are not counted.
			if(!this.session.getBOMUtil().isIncluded(parentDataModelName, XML_CONFIG_HIERARCHY, new String [] {CommonAttributes.NAME, hierarchy.getName()}))
			{
				continue;
			}
			this.writeXML(xmlOutput, hierarchy, 2);
			// The post-increment passes the count from before this hierarchy, starting at 0, and
			// the 10 is passed as the second argument.
			this.showProcessing(count++, 10);							
		}
		
		this.writeElementEnd(xmlOutput, xmlElementName, 1, true, true);
		this.showComplete(count);
		this.incrementDumpedObjectCount(count);
		// The count of hierarchies written is returned so that the caller can add it to its own
		// totals.
		return(count);			
	}

	/**
	 * Write the raw XML associated with this HierarchyHandler to the output stream
	 * @param xmlOutput - XML output java object
	 * @param hierarchyTOXML - hierarchy to be written to xml java object
	 * @param padIndex
	 * @throws Throwable
	 */
	public final void writeXML(Writer xmlOutput, Hierarchy hierarchyTOXML, int padIndex) throws Throwable
	{
		// The order is: the open tag, the attributes, closing the start tag, the nested levels
		// from HierarchyLevelHandler, and then the end tag.
		this.writeElementStart(xmlOutput, HierarchyHandler.XML_CONFIG_HIERARCHY, padIndex, false);	
		
		this.writeAttribute(xmlOutput, CommonAttributes.NAME, hierarchyTOXML.getName(), padIndex);
		this.writeAttribute(xmlOutput, CommonAttributes.DESCRIPTION, hierarchyTOXML.getDescription(), padIndex);
		
		if(hierarchyTOXML.getType().intValue() == 4) //recursive hierarchies carry a content type and root path
		{
			String contentTypeName;			
			ContentTypeId contentTypeId = hierarchyTOXML.getContentTypeId();
			// Only the content type id is stored on the hierarchy, so its name is looked up here
			// for output.
			ContentType contentType = getMetaDataService().getContentType(contentTypeId);
			contentTypeName = contentType.getName();
			this.writeAttribute(xmlOutput, CONTENT_TYPE, contentTypeName, padIndex);
			this.writeAttribute(xmlOutput, ROOT_FULL_PATH, hierarchyTOXML.getRootFullPath(), padIndex);
		}
		 
		// The value is written as "true" or "false", which readXML parses back through new
		// Boolean.
		this.writeAttribute(xmlOutput, IS_ENABLED, hierarchyTOXML.getIsEnabled().toString(), padIndex);
		this.writeAttribute(xmlOutput, IS_SUPPLIED_BY_VENDOR, hierarchyTOXML.getIsSuppliedByVendor().toString(), padIndex);
		
		this.writeElementEnd(xmlOutput, HierarchyHandler.XML_CONFIG_HIERARCHY, padIndex, false, true);
		
		HierarchyLevelHandler hierarchyLevelHandler = new HierarchyLevelHandler(this.session, this.documentLocator);
		hierarchyLevelHandler.toXML(xmlOutput, hierarchyTOXML);
		
		this.writeElementEnd(xmlOutput, HierarchyHandler.XML_CONFIG_HIERARCHY, padIndex, true, true);
	}

	@Override
	protected void save() throws Throwable 
	{
		// The hierarchy is null when readXML has not run in load mode, or after allClear.
		if (null != this.hierarchy)
		{
			// The lookup uses the name and type fields saved by readXML, not the hierarchy object.
			Hierarchy hdlrHierarchy = this.getAdminService().getHierarchy(strName, type);
			//Update Hierarchy
			if (null != hdlrHierarchy)
			{
				// On update, the parsed values are copied onto the stored hierarchy, and that
				// object is sent back to the service.
				hdlrHierarchy.setContentTypeId(contentTypeId);
				hdlrHierarchy.setDescription(description);
				hdlrHierarchy.setIsEnabled(isEnabled);
				hdlrHierarchy.setIsSuppliedByVendor(isSuppliedByVendor);
				hdlrHierarchy.setName(strName);
				hdlrHierarchy.setRootFullPath(rootFullPath);
				hdlrHierarchy.setType(type);
				hdlrHierarchy.setLevels(hierarchyLevelList); //setting levels
				try
				{
					// A failure is reported as a validation error and the status is set, and the
					// exception is not rethrown.
					this.getAdminService().updateHierarchies(new Hierarchy[] {hdlrHierarchy});
				}
				catch (Exception exception)
				{
					validationError(this.getMessage("com.om.error.updating.hierarchy", new Object[]{strName}));
					this.logException("", exception);
					this.setStatus(IObjectManagerHandler.STATUS_VALIDATION_ERROR);
				}
			} 
			else //ADD new
			{			
				// On add, the hierarchy built by readXML is sent along with the collected levels.
				this.hierarchy.setLevels(hierarchyLevelList);
				try
				{
					List<Hierarchy> results = this.getAdminService().addHierarchies(new Hierarchy[] { this.hierarchy });
					
					//Refresh the string key cache with the keys of the new hierarchies
					List <String> newKeys = new ArrayList<String>();
					for (Hierarchy hierarchy1 : results)
					{
						// Each new hierarchy gets the key "com.hierarchy." followed by its id; for
						// example, id 42 gives "com.hierarchy.42". The cache is refreshed only
						// when at least one of these keys is missing.
						String name = "com.hierarchy." + hierarchy1.getHierarchyId();
						if(I18NApplicationStringKeyCache.getKey(name)==null)
							newKeys.add(name);
					}
					if (newKeys.size()>0){
						I18NApplicationStringKeyCache.getCache().doRefresh(
								1, newKeys);
					}					
				}
				catch (Exception exception)
				{
					validationError(this.getMessage("com.om.error.adding.hierarchy", new Object[]{strName}));
					this.logException("", exception);
					this.setStatus(IObjectManagerHandler.STATUS_VALIDATION_ERROR);
				}
			}
			
			// The per-element state is cleared after either the update or the add path, including
			// after failures, so the next element starts empty.
			allClear();
		}
	}
	
	/**
	 * Attributes Memory Clear - name, description, contentTypeStr, type, contentTypeId, rootFullPath
	 */
	public void allClear() 
	{
		this.hierarchyLevelList.clear();
		this.hierarchy = null;
		this.strName = null;
		this.description = null;
		this.contentTypeStr = null;
		this.type = null;
		this.contentTypeId = null;
		this.rootFullPath = null;
	}

	@Override
	public void endElements()
	{
		// The current recursive hierarchy name, which hierarchyValidation sets, is reset to empty
		// when the element ends.
		this.currentRecursiveHierarchyTypeName = CommonConstants.EMPTY_STRING;
	}
}
