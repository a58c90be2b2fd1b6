/*
 * Builds the tree that lets users pick translated labels (object strings) for migration, and
 * exports and imports those picks. The tree runs from locales to content types, field groups
 * (bundle types), fields, enumerated values and filter definitions. Tree, review counts, detail
 * tables and filter XML are all rendered as HTML or XML strings. Tree node IDs have the form
 * objectId-localeId. calculateListOfObjectStrings recursively expands any selection into leaf IDs
 * of the form type-objectId-localeId, and most rendering and export methods start from that list.
 * On import, processItemsFromXMLForImport stores copied SAX attributes in static ImportManager
 * maps under generated IDs, and formatItemDetailsForImport reads them back.
 */
package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.objectlabels.QueryDefinitionsContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.EnumValNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Migration handler for object strings. Every ID it builds or parses is split on "-", so no part
 * of an ID (object ID or locale ID) may contain a hyphen. Leaf IDs are read as three tokens (type,
 * object ID, locale ID); tree node IDs are read as two (object ID, locale ID).
 */
public class ObjectStringMigrationHandler extends AbstractMigrationHandler
{
	/**
	 * Fills ImportManager.enumValIdtoPropertyTypeIdMap, which is static and shared, with every
	 * enumerated value ID mapped to the ID of the property type that owns it. The isEmpty guard
	 * means only the first handler built while the map is empty pays for the full metadata scan.
	 * Later instances reuse the result.
	 */
	public ObjectStringMigrationHandler(OPAppSession opSession)
	{
		// Registers under the OBJECT_STRING item type. The inherited itemType field, used below as
		// the prefix of HTML element ids, belongs to the superclass.
		super(opSession,MigrationConstants.OBJECT_STRING);
		
		// Populate map of enum values to property types if not yet done
		if(ImportManager.enumValIdtoPropertyTypeIdMap.isEmpty())
		{
            // Both passes below, over content types and then over unassigned bundle types, apply
            // the same data-type-7, no-template test that formatChildren and
            // calculateListOfObjectStrings use to decide that a field has enumerated values.
            try 
            {
            	// Each summary is fetched again as a full ContentType, because the bundle types
            	// are read from the full object.
            	List<ContentTypeSummary> contentTypes = opSession.getMetaDataService().getContentTypeList();
        		
            	for(ContentTypeSummary ct: contentTypes)
        		{
        			List<BundleType> bundleTypes = opSession.getMetaDataService().getContentType(ct.getContentTypeId()).getBundleTypes();
        			
         			for (BundleType bt:bundleTypes)
         			{
         				List<PropertyType> propertyTypes = bt.getPropertyTypes();

         				for(PropertyType pt:propertyTypes)
        				{
        					// Updating enumValIdtoPropertyTypeIdMap with the values of enumerated fields
        					if(pt.getDataType() == 7 &&
        							pt.getTemplatePropertyTypeId() == null)
	        				{
        						// A field that passes the test is expected to carry an enum type;
        						// its values are read without a null check.
        						List<EnumVal> enumVals = pt.getEnumType().getValues();
        						
        						for(EnumVal ev:enumVals)
        						{
        							// If the same enum value ID turns up under two property types,
        							// the one visited last wins, because put overwrites.
        							ImportManager.enumValIdtoPropertyTypeIdMap.put(ev.getEnumValId(), pt.getPropertyTypeId());
        						}
	        				}
         						
         				}
         				
        			}        			
        		}
            	
            	// Add unassigned bundletypes to the map
				ContentType unassignedBundleTypes = getUnassignedBundleTypes();
				// Bundle types not used by any content type are never reached through the loop
				// above. They are scanned separately so that their enumerated values are mapped
				// too.
				List<BundleType> bundleTypes = unassignedBundleTypes.getBundleTypes();
					
				for (BundleType bt:bundleTypes)
				{
					List<PropertyType> propertyTypes = bt.getPropertyTypes();

					for(PropertyType pt:propertyTypes)
					{
						// Updating enumValIdtoPropertyTypeIdMap with the values of enumerated fields
						if(pt.getDataType() == 7 &&
								pt.getTemplatePropertyTypeId() == null)
						{
							List<EnumVal> enumVals = pt.getEnumType().getValues();
							
							for(EnumVal ev:enumVals)
							{
								ImportManager.enumValIdtoPropertyTypeIdMap.put(ev.getEnumValId(), pt.getPropertyTypeId());
							}
						}
					}
				}
				
        	} 
           	catch (OpenpagesSessionException e) 
           	{
           		// Clearing on failure leaves the map either complete or empty. Because of the
           		// isEmpty guard, the next construction retries the whole scan instead of trusting
           		// a partial map.
           		ImportManager.enumValIdtoPropertyTypeIdMap.clear();
           		// The constructor declares no checked exceptions, so metadata failures surface as
           		// unchecked IllegalStateException with the cause attached.
           		throw new IllegalStateException(e);
			} 
           	catch (OpenpagesServiceException e) 
           	{
           		ImportManager.enumValIdtoPropertyTypeIdMap.clear();
           		throw new IllegalStateException(e);
			} 
           	catch (ContentTypeNotFoundException e) 
           	{
           		ImportManager.enumValIdtoPropertyTypeIdMap.clear();
           		throw new IllegalStateException(e);
			}   
    
		}		
		
	}
	
	/**
	 * Renders the top level of the selection tree: one expandable folder node per locale, wrapped
	 * in a single ul. If the I18N service returns no locales, the result is an empty string rather
	 * than an empty list.
	 */
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) 
		throws 
			OpenpagesSessionException, 
			OpenpagesServiceException
	{
		StringBuffer  objectStringRootHTML = new StringBuffer();
		
		// Raw list; each element is cast to OpenpagesLocale in the loop.
		List locales = 
			opSession.getI18NService().getLocales(null);
		
		if(!locales.isEmpty())
		{
			// The ul id joins itemType and "itemTreeRoot" with a dot. For an itemType of X it
			// reads X.itemTreeRoot.
			objectStringRootHTML.append("<ul id=\""+itemType+"."+"itemTreeRoot"+
				"\" class=\"objectList\">");
			
			for(Iterator it = locales.iterator();it.hasNext();)
			{
				OpenpagesLocale locale = (OpenpagesLocale)it.next();
				String localeID = locale.getLocaleId().toString();
				String localeName = locale.getName();
	            // A one-entry map of node ID to node type is the input shape
	            // calculateListOfObjectStrings expects. Here the node is the whole locale.
	            Map<String, /* ID                   */Integer /* types */> thisItem = new LinkedHashMap<String, Integer>();
	            thisItem.put(localeID, new Integer(MigrationConstants.LOCALE));	            
	            List<String> children = new ArrayList<String>();
	            // Expanding a locale walks every content type, bundle type and field, so the
	            // leaves under the node are computed only when there are selections loaded from
	            // XML. Otherwise the renderer gets an empty list.
	            if (!selectedItemsFromXML.isEmpty())
	            {
	                children = calculateListOfObjectStrings(thisItem, opSession);	                
	            }
				
	            // The locale name is HTML-escaped before rendering. allSelected is passed through
	            // so the renderer can mark the whole root level.
	            objectStringRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
	            		selectedItemsFromXML, itemType, MigrationConstants.LOCALE, localeID, StringUtil.htmlEscape(localeName),
	                    "images/icon-folder.gif", true, true, children, allSelected));
			}
			
			objectStringRootHTML.append ("</ul>");	
		}
		
		return objectStringRootHTML.toString();
	}

	/**
	 * Renders the children of one expanded tree node, chosen by parentType. parentID is the node
	 * ID built by the level above. For a locale it is the bare locale ID; for the others it is
	 * objectId-localeId. Leaf label rows get a type-objectId-localeId ID so that they match the
	 * output of calculateListOfObjectStrings.
	 */
	public String formatChildren(List<String> selectedItemsFromXML, int parentType,String parentID, 
		boolean parentSelected) throws OpenpagesSessionException,OpenpagesServiceException
	{
		StringBuffer objectStringsHTML = new StringBuffer();
		
		try
		{
			if(parentType == MigrationConstants.LOCALE)
			{
				String localeID = parentID;
				// Includes the pseudo entry "0" for unassigned field groups, which comes last.
				Map<String,String> contentTypesMap = constructMapOfContentTypesAndUnassignedBundleTypes();
								
				if(!contentTypesMap.isEmpty())
				{
					
					objectStringsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+
							"\" class=\"objectList\">");
					
					for(Iterator it=contentTypesMap.entrySet().iterator();it.hasNext();)
					{
						Map.Entry currentEntry = (Map.Entry)it.next();
						// Content type node ID, for example content type 5 under locale 1 gives
						// "5-1". The unassigned entry gives "0-1".
						String ctID = (String)currentEntry.getKey()+"-"+localeID;
						String ctName = (String)currentEntry.getValue();
						Map<String, /* ID                   */Integer /* types */> thisItem = new LinkedHashMap<String, Integer>();
			            thisItem.put(ctID, new Integer(MigrationConstants.CONTENT_TYPE));	            
			            List<String> children = new ArrayList<String>();
			            if (!selectedItemsFromXML.isEmpty())
			            {
			                children = calculateListOfObjectStrings(thisItem, opSession);	                
			            }

			            objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
			            		selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE, ctID, StringUtil.htmlEscape(ctName),
			                    "images/icon-objecttype.gif", true, true, children, parentSelected));
						
					}
					
					objectStringsHTML.append ("</ul>");					
				}
			}
			else if(parentType == MigrationConstants.CONTENT_TYPE)
			{
				objectStringsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+
					"\" class=\"objectList\">");
				
				// tokens[0] is the content type ID, or "0" for unassigned; tokens[1] is the
				// locale.
				String tokens[]=parentID.split("-"); 
				LocaleId localeId = StringUtil.stringToLocaleId(tokens[1]);	
				String ctID = tokens[0];
				ContentType contentType = null;	
				List<BundleType> bundleTypes = new ArrayList<BundleType>();
				
				// Get the list of bundletypes for unassigned or a specific content type
				if(ctID.equals("0"))
				{
					// The pseudo content type carries its bundle types directly; there is no real
					// content type to look up.
					contentType = getUnassignedBundleTypes();
					bundleTypes = contentType.getBundleTypes();
				}
				else
				{
					// A real content type's bundle types are fetched by the content type's name,
					// not by its ID.
					contentType=opSession.getMetaDataService().getContentType(StringUtil.stringToContentTypeId(ctID));   
					bundleTypes=opSession.getMetaDataService().getAssociatedBundleTypeList(contentType.getName());
				}
				
				// Display the object string (label) of the contenttype only if a contenttype has been selected not unassigned
				if(!ctID.equals("0"))
				{
					// The content type's own label in this locale. It appears as a leaf row before
					// the field groups.
					I18NContentTypeString ctString = (I18NContentTypeString)opSession.getI18NService().getObjectString(contentType.getContentTypeId(),localeId);   
					// Leaf ID in type-objectId-localeId form. The leading CONTENT_TYPE number
					// tells formatItemDetails and formatItemsForFiltering how to resolve it.
					String objectTextID = Integer.toString(MigrationConstants.CONTENT_TYPE)+"-"+contentType.getContentTypeId().toString()+"-"+localeId.toString();
					String objectTextName = ctString.getSingularLabel() + " (Object Type Label)";
					List<String> children = new ArrayList<String>();							
					// Every leaf label row in this class passes itemType itself as the node type,
					// false flags and an empty child list. Only tree nodes pass a
					// MigrationConstants node type with true flags.
					objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
	            		selectedItemsFromXML, itemType, itemType, objectTextID, StringUtil.htmlEscape(objectTextName),
	                    "images/icon-locale.gif", false, false, children, parentSelected));
				}
				
				// Iterate through list of bundletypes
				for (Iterator it=bundleTypes.iterator();it.hasNext();) 
				{
					BundleType bundleType = (BundleType)it.next(); 
					// Bundle type node ID, bundleTypeId-localeId. formatChildren's BUNDLE_TYPE
					// branch splits it back apart.
					String btID = bundleType.getBundleTypeId().toString() + "-" +localeId.toString();
					String btName = bundleType.getName();
					Map<String, /* ID                   */Integer /* types */> thisItem = new LinkedHashMap<String, Integer>();
		            thisItem.put(btID, new Integer(MigrationConstants.BUNDLE_TYPE));	            
		            List<String> children = new ArrayList<String>();
		            if (!selectedItemsFromXML.isEmpty())
		            {
		                children = calculateListOfObjectStrings(thisItem, opSession);	                
		            }
					
		            objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
		            		selectedItemsFromXML, itemType, MigrationConstants.BUNDLE_TYPE, btID, StringUtil.htmlEscape(btName),
		                    "images/icon-fieldgroup.gif", true, true, children, parentSelected));
				}    
				
				if(!ctID.equals("0"))
				{
					// Filter definitions only exist for real content types, so the unassigned
					// entry gets no Filters node.
					QueryDefinitionsContainer filtersContainer = getAssociatedQueryDefinitionsContainer(contentType.getContentTypeId());			
					
					if(filtersContainer != null)
					{
						// The container's object ID is the content type ID wrapped as a
						// QueryDefinitionId, so this node ID is effectively
						// contentTypeId-localeId.
						String qdcID = filtersContainer.getObjectId().toString() + "-" +localeId.toString();
						String qdcName = filtersContainer.getName();
						Map<String, /* ID                   */Integer /* types */> thisItem = new LinkedHashMap<String, Integer>();						
						thisItem.put(qdcID, new Integer(MigrationConstants.QUERY_DEFINITIONS_CONTAINER));	            
			            List<String> children = new ArrayList<String>();
			            if(!selectedItemsFromXML.isEmpty())
			            {
			            	children = calculateListOfObjectStrings(thisItem, opSession);	                			            	
			            }
		            
			            objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
			            		selectedItemsFromXML, itemType, MigrationConstants.QUERY_DEFINITIONS_CONTAINER, qdcID, StringUtil.htmlEscape(qdcName),
			                    "images/icon-objecttypefilters.gif", true, true, children, parentSelected));
					}
				}
				
				objectStringsHTML.append ("</ul>");
			}	
			else if(parentType == MigrationConstants.BUNDLE_TYPE)
			{
				// The locale stays a plain string here because it is only copied into the child
				// IDs, never looked up.
				String tokens[]=parentID.split("-"); 		
				String localeID=tokens[1];
				BundleType bundleType=opSession.getMetaDataService().getBundleType(
						StringUtil.stringToBundleTypeId(tokens[0]));   
				List<PropertyType> propertyTypes=bundleType.getPropertyTypes();

				if(!propertyTypes.isEmpty())
				{
					objectStringsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+
							"\" class=\"objectList\">");
					
					for(Iterator it = propertyTypes.iterator();it.hasNext();)
					{
						PropertyType propertyType = (PropertyType)it.next();
						// Property type node ID, propertyTypeId-localeId.
						String ptID = new StringBuilder(propertyType.getPropertyTypeId().toString()).append("-").append(localeID).toString();
						String ptName = propertyType.getName();
						
						Map<String, /* ID                   */Integer /* types */> thisItem = new LinkedHashMap<String, Integer>();
			            thisItem.put(ptID, new Integer(MigrationConstants.PROPERTY_TYPE));	            
			            List<String> children = new ArrayList<String>();
			            if (!selectedItemsFromXML.isEmpty())
			            {
			                children = calculateListOfObjectStrings(thisItem, opSession);	                
			            }

						// Fields passing the enumerated test get a different icon. Both kinds
						// render as expandable PROPERTY_TYPE nodes, since every field has at least
						// its own label row as a child.
						if(propertyType.getDataType() == 7 && 
								propertyType.getTemplatePropertyTypeId() == null)
						{
							objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
		            		selectedItemsFromXML, itemType, MigrationConstants.PROPERTY_TYPE, ptID, StringUtil.htmlEscape(ptName),
		                    "images/icon-enumvalue.gif", true, true, children, parentSelected));
						}
						else
						{
							objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
		            		selectedItemsFromXML, itemType, MigrationConstants.PROPERTY_TYPE, ptID, StringUtil.htmlEscape(ptName),
		                    "images/icon-field.gif", true, true, children, parentSelected));
						}
					}
				
					objectStringsHTML.append ("</ul>");
				}			
			}
			else if(parentType == MigrationConstants.PROPERTY_TYPE)
			{
				// Expanding a field yields its field label leaf, followed by one leaf per
				// enumerated value when the field passes the enumerated test.
				String tokens[]=parentID.split("-"); 
				LocaleId localeId = StringUtil.stringToLocaleId(tokens[1]);
				PropertyType propertyType=opSession.getMetaDataService().getPropertyType(
						StringUtil.stringToPropertyTypeId(tokens[0]));				
				objectStringsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+
						"\" class=\"objectList\">");
				
				I18NPropertyTypeString ptString = 
						(I18NPropertyTypeString)opSession.getI18NService().getObjectString(propertyType.getPropertyTypeId(), localeId);
				
				// Field label leaf ID. For property type 30 in locale 1 it is PROPERTY_TYPE-30-1,
				// with the constant's number as the first token.
				String propertyTypeTextID = 
					Integer.toString(MigrationConstants.PROPERTY_TYPE) + "-" + propertyType.getPropertyTypeId().toString() + "-" +
					localeId.toString();
				String propertyTypeTextName = 
						ptString.getSingularLabel() + " (Field Label)";
				
				List<String> children = new ArrayList<String>();							
				objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
            		selectedItemsFromXML, itemType, itemType, propertyTypeTextID, StringUtil.htmlEscape(propertyTypeTextName),
                    "images/icon-locale.gif", false, false, children, parentSelected));
				
				// Same enumerated test as the constructor; only these fields list value labels.
				if(propertyType.getDataType() == 7 &&
					propertyType.getTemplatePropertyTypeId() == null)
				{
					List<EnumVal> enumVals = propertyType.getEnumType().getValues();
					
					for(Iterator it = enumVals.iterator(); it.hasNext();)
					{
						EnumVal enumVal = (EnumVal)it.next();
						I18NEnumValString evString = 
							(I18NEnumValString)opSession.getI18NService().getObjectString(enumVal.getEnumValId(), localeId);
						
						// Enumerated value leaf ID, ENUM_VALUE-enumValId-localeId.
						String enumValTextID = Integer.toString(MigrationConstants.ENUM_VALUE) + "-" + enumVal.getEnumValId().toString() + "-" +
						localeId.toString();
						String enumValTextName = evString.getLabel() + " (Enumerated Value Label)";
						
						List<String> enumChildren = new ArrayList<String>();							
						objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
		            		selectedItemsFromXML, itemType, itemType, enumValTextID, StringUtil.htmlEscape(enumValTextName),
		                    "images/icon-locale.gif", false, false, enumChildren, parentSelected));
					}
				}
											
				objectStringsHTML.append ("</ul>");				
			}	
			else if(parentType == MigrationConstants.QUERY_DEFINITIONS_CONTAINER)
			{
				// tokens[0] is the container's object ID, which
				// getAssociatedQueryDefinitionsContainer set from the content type ID. Parsing it
				// as a content type ID therefore rebuilds the same container.
				String tokens[]=parentID.split("-"); 
				LocaleId localeId = StringUtil.stringToLocaleId(tokens[1]);				
				QueryDefinitionsContainer filtersContainer = 
					getAssociatedQueryDefinitionsContainer(StringUtil.stringToContentTypeId(tokens[0]));				
				List<QueryDefinition> filters = filtersContainer.getFilters();
				
				// A content type without filters produces no ul at all for this node.
				if(!filters.isEmpty())
				{
					objectStringsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+
						"\" class=\"objectList\">");
					
					for(Iterator it = filters.iterator(); it.hasNext();)
					{
						QueryDefinition filter = (QueryDefinition)it.next();
						
						I18NQueryDefinitionString filterString = (I18NQueryDefinitionString)
							opSession.getI18NService().getObjectString(filter.getQueryDefinitionId(), localeId);					
						// Filter leaf ID, QUERY_DEFINITION-queryDefinitionId-localeId.
						String filterTextID = Integer.toString(MigrationConstants.QUERY_DEFINITION) + "-" + filter.getQueryDefinitionId().toString() 
							+ "-" + localeId.toString();
						String filterTextName = filterString.getName() + " (Filter Definition Label)";
						
						List<String> children = new ArrayList<String>();							
						objectStringsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(
		            		selectedItemsFromXML, itemType, itemType, filterTextID, StringUtil.htmlEscape(filterTextName),
		                    "images/icon-locale.gif", false, false, children, parentSelected));
					}
					
					objectStringsHTML.append ("</ul>");
				}				
			}
           
			
		} 
		catch (ContentTypeNotFoundException e) {
			// Intentionally left blank...
		}  
		catch (BundleTypeNotFoundException e) {
			// Intentionally left blank...
		}
		catch (PropertyTypeNotFoundException e) {
			// Intentionally left blank...
		}
           
		// Not-found errors are swallowed above. In that case the method returns whatever HTML had
		// been built before the failing lookup.
		return objectStringsHTML.toString();
	}
	
	/**
	 * Summary for the review step: the number of distinct object strings under all selected nodes,
	 * as a string.
	 */
	public String formatItemReview(Map<String, /* ID                   */Integer /* types */> selectedItems) 
		throws OpenpagesSessionException,OpenpagesServiceException
	{
		// Get the list of object strings
		List<String> objectStrings = calculateListOfObjectStrings(selectedItems, opSession);
		
		// An empty result gives "" rather than "0".
		return objectStrings.isEmpty()?"":Integer.toString(objectStrings.size());
	}

	/**
	 * Renders a header row and a detail row (locale, label kind, object name, translated label)
	 * for each object string under the selected nodes. Rows are kept only if any of the four texts
	 * contains searchQuery. An empty query matches every row, because String.contains("") is
	 * always true.
	 */
	public String formatItemDetails(Map<String, /* ID                   */Integer /* types */> selectedItems,String searchQuery)
		throws OpenpagesSessionException,OpenpagesServiceException
	{
		String objectStringID, objectStringType,objectStringName;
		LocaleId localeId; 		
		PropertyTypeId ptId;
		ContentTypeId ctId;
		EnumValId evId;
		QueryDefinitionId filterId;
		StringBuffer detailsHTML = new StringBuffer();
		
		// With nothing selected, neither the header nor the list is rendered.
		if(selectedItems.isEmpty()) return "";
		
		try
		{
			// Build headers first
			detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\""+
					" style=\"font-size:90%\">");
			detailsHTML.append("<li class=\"odd\">");			

			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
					MigrationUtil.getAppString(opSession, "com.label.locale") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
					MigrationUtil.getAppString(opSession, "com.column.heading.type") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
					MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" +
					MigrationUtil.getAppString(opSession, "com.column.heading.label") + "</div>");

			detailsHTML.append("</li></ul>");

			// Get the list of object strings
			List<String> listOfObjectStrings = calculateListOfObjectStrings(selectedItems, opSession) ;
			
			// count starts at 1 and is incremented once per row appended, so it reaches
			// maxStringItems + 1 exactly when maxStringItems rows have been added.
			Iterator<String> it = listOfObjectStrings.iterator();
			int count = 1;	
			detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\""+
					" style=\"font-size:90%\">");
			
			while(it.hasNext())
			{
				// Format: Type-ObjectID-LocaleId
				objectStringID = it.next();   
				// Leaf IDs have three tokens: type, object ID and locale ID.
				String tokens[]=objectStringID.split("-"); 
				int type = Integer.parseInt(tokens[0]);
				localeId = StringUtil.stringToLocaleId(tokens[2]);
				// One locale lookup per row, even when consecutive rows share a locale.
				String localeName = opSession.getI18NService().getLocale(localeId).getName();
				// Reset per row, so a type matching none of the branches renders with empty type,
				// name and label columns.
				objectStringType = "";
				objectStringName = "";
				String translatedString = "";
				
				if(type==MigrationConstants.CONTENT_TYPE)
				{
					objectStringType = "Object Type Label";
					ctId = StringUtil.stringToContentTypeId(tokens[1]);
					objectStringName = opSession.getMetaDataService().getContentType(ctId).getName();
					// The translated text is the singular label of the content type in the row's
					// locale.
					translatedString = ((I18NContentTypeString)opSession.getI18NService().getObjectString(ctId, localeId)).
						getSingularLabel();
				}
				else if(type==MigrationConstants.PROPERTY_TYPE)
				{
					objectStringType = "Field Label";
					ptId = StringUtil.stringToPropertyTypeId(tokens[1]);
					objectStringName=opSession.getMetaDataService().getPropertyType(ptId).getName();
					translatedString = ((I18NPropertyTypeString)opSession.getI18NService().getObjectString(ptId, localeId)).
						getSingularLabel();
				}
				else if(type==MigrationConstants.ENUM_VALUE)
				{
					objectStringType = "Enumerated Value Label";
					evId = StringUtil.stringToEnumValId(tokens[1]);
					objectStringName = opSession.getMetaDataService().getEnumVal(evId).getName();
					// Enumerated values expose a single label rather than a singular label.
					translatedString = ((I18NEnumValString)opSession.getI18NService().getObjectString(evId, localeId)).
						getLabel();
				}
				else if(type==MigrationConstants.QUERY_DEFINITION)
				{
					objectStringType = "Filter Definition Label";
					filterId = StringUtil.stringToQueryDefinitionId(tokens[1]);
					// Filter definition names come from the search service, not the metadata
					// service.
					objectStringName = opSession.getSearchService().getQueryDefinition(filterId).getName();
					translatedString = ((I18NQueryDefinitionString)opSession.getI18NService().getObjectString(filterId, localeId)).
						getName();
				}
				
				// The row is built before filtering so that the search below can be checked
				// against the same values that would be shown.
				StringBuffer listHTML = new StringBuffer();
				listHTML.append("<li>");				
				// String.valueOf turns a null name into the text "null" instead of failing in
				// htmlEscape or contains.
				listHTML.append("<div class=\"c20\">" + StringUtil.htmlEscape(String.valueOf(localeName)) + "</div>");
				listHTML.append("<div class=\"c20\">" + objectStringType + "</div>");					
				listHTML.append("<div class=\"c20\">" + StringUtil.htmlEscape(String.valueOf(objectStringName)) + "</div>");
				listHTML.append("<div class=\"c30\">" + StringUtil.htmlEscape(String.valueOf(translatedString)) + "</div>");
				listHTML.append("</li>");
				
				if(String.valueOf(localeName).contains(searchQuery) || objectStringType.contains(searchQuery)
						|| String.valueOf(objectStringName).contains(searchQuery) || String.valueOf(translatedString).contains(searchQuery))
				{
					detailsHTML.append(listHTML);											
					// Example with a limit of 3 and no query: after the third appended row count
					// becomes 4, the test passes and the loop stops with 3 rows shown.
					int maxStringItems = getMaxStringItems();
					
					// Stop at the size limit only when no search query is given
					if(++count > maxStringItems && searchQuery.isEmpty())
					{
						// The message reports the total of all object strings, not the number of
						// rows that passed the search.
						String listSize = Integer.toString(listOfObjectStrings.size());
						String maxSize = Integer.toString(maxStringItems);
						
						StringBuffer sizeLimitMessage = getSizeLimitMessage(maxSize,listSize);
						
						// Inserted at index 0, so the size-limit message appears above the header
						// list.
						detailsHTML.insert(0, sizeLimitMessage);
						break;
					}						
				}						
			}
			
			detailsHTML.append("</ul>");
			
		} catch (ContentTypeNotFoundException e) {
			// Every lookup failure is rethrown unchecked, so a leaf whose object no longer exists
			// aborts the whole details view.
			throw new IllegalStateException(e);
		} catch (LocaleNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (QueryDefinitionNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (CacheException e) {
			throw new IllegalStateException(e);
		} catch (EnumValNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (PropertyTypeNotFoundException e) {
			throw new IllegalStateException(e);
		}
			
		
		return detailsHTML.toString();
	}
	
	/**
	 * Import-side counterpart of formatItemDetails. It reads labels from the ImportManager maps
	 * filled by processItemsFromXMLForImport instead of querying metadata, and has no search or
	 * size limit.
	 */
	@Override
	public String formatItemDetailsForImport(
			Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		String objectStringID, objectStringType, translatedString;
		StringBuffer detailsHTML = new StringBuffer();

		if(selectedItems.isEmpty()) return "";
		
		// Build headers first
		detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\""+
				" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");			

		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
				MigrationUtil.getAppString(opSession, "com.label.locale") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
				MigrationUtil.getAppString(opSession, "com.column.heading.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" +
				MigrationUtil.getAppString(opSession, "com.column.heading.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">" +
				MigrationUtil.getAppString(opSession, "com.column.heading.label") + "</div>");

		detailsHTML.append("</li></ul>");

		// Keys are the generated IDs from processItemsFromXMLForImport, so the rows follow the
		// iteration order of the map passed in.
		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\""+
				" style=\"font-size:90%\">");
		
		// Iterate through the selected object strings
		while (it.hasNext()) 
		{
			Map.Entry currentEntry = (Map.Entry)it.next();
			objectStringID = (String)currentEntry.getKey();
			
			// Unboxing; a null type value would throw here.
			int type = (Integer)currentEntry.getValue();
			
			// Only entries typed OBJECT_STRING are rendered; any other entry is skipped.
			if(type==MigrationConstants.OBJECT_STRING)
			{
				// Lookup map to get attributes for object string
				AttributesImpl objectStringAttrs = ImportManager.objectStringsMap.get(objectStringID);
				objectStringType = ImportManager.objectStringTypesMap.get(objectStringID); 
				AttributesImpl localeAttrs = ImportManager.objectStringLocalesMap.get(objectStringID);
				
				// Enumerated value elements keep their label in the value attribute; the other
				// kinds keep it in singularValue.
				if(objectStringType.equals("Enumerated Value Label"))
				{
					translatedString = objectStringAttrs.getValue("value");
				}	
				else
				{
					translatedString = objectStringAttrs.getValue("singularValue");
				}	
					
				detailsHTML.append("<li>");
				// The locale name comes from the parent localeStrings element's attributes copied
				// at parse time.
				detailsHTML.append("<div class=\"c20\">"+StringUtil.htmlEscape(localeAttrs.getValue("name"))+"</div>");
				detailsHTML.append("<div class=\"c20\">"+objectStringType+"</div>");
				detailsHTML.append("<div class=\"c20\">"+StringUtil.htmlEscape(objectStringAttrs.getValue("name"))+"</div>");
				detailsHTML.append("<div class=\"c30\">"+StringUtil.htmlEscape(String.valueOf(translatedString))+"</div>");
				detailsHTML.append("</li>");
			}
		}
		
		detailsHTML.append("</ul>");
		
		return detailsHTML.toString();
	}
	
	
	/**
	 * Produces the XML that records the selection as names. objectStrings holds labels for content
	 * types, fields and enumerated values, grouped by localeStrings per locale. objectStringSet
	 * holds filter definition labels, grouped by localeStringSet. The second fragment is appended
	 * after the first and both are returned as one string.
	 */
	public String formatItemsForFiltering(Map<String, /* ID                   */Integer /* types */> selectedItems)
		throws OpenpagesSessionException,OpenpagesServiceException
	{
		String objectStringID;
		StringBuffer selectedFilterXML = new StringBuffer(), selectedFilterDefinitionXML = new StringBuffer();

		try 
        {
        	// Get the list of object strings
			List<String> IDList = calculateListOfObjectStrings(selectedItems, opSession);
						
			 // If the list is empty return empty string
			 if(IDList.isEmpty()) return "";
			
			// Build a map of locales and a list of associated object strings
			Map<String, List<String>> localeIDToObjectStringsMap = buildLocaleIDToObjectStringsMap(IDList);
			// The map keys are locale IDs and the values are type-objectId pairs with the locale
			// stripped, so tokens below has only two parts.
			Iterator itString = localeIDToObjectStringsMap.entrySet().iterator();
			
			// Both documents are opened together so that each locale can be written to each of
			// them in the same pass.
			selectedFilterXML.append("<objectStrings>");
			selectedFilterDefinitionXML.append("<objectStringSet>");
			
			// Iterate through locales to build locale specific list of items
			while(itString.hasNext()) 
			{
				Map.Entry currentEntry = (Map.Entry)itString.next();
				String localeID = (String)currentEntry.getKey();
				// Elements carry locale names rather than IDs; processItemsFromXML resolves them
				// back with getLocaleByName.
				String localeName = opSession.getI18NService().getLocale(StringUtil.stringToLocaleId(localeID)).getName();
				selectedFilterXML.append("<localeStrings name=\""+StringUtil.htmlEscape(localeName)+"\">");
				selectedFilterDefinitionXML.append("<localeStringSet name=\""+StringUtil.htmlEscape(localeName)+"\">");
				// Unchecked cast; the values are the lists built by
				// buildLocaleIDToObjectStringsMap.
				List<String> objectStrings = (List<String>)currentEntry.getValue();
				
				// Iterate through the object strings for the current locale
				for(Iterator it = objectStrings.iterator(); it.hasNext();)
				{
					objectStringID = (String)it.next();   
					String tokens[]=objectStringID.split("-"); 
					int type = Integer.parseInt(tokens[0]);
					
					// A content type is identified by its name alone.
					if(type==MigrationConstants.CONTENT_TYPE)
					{
						ContentType ct = opSession.getMetaDataService().getContentType(StringUtil.stringToContentTypeId(tokens[1]));
						
						selectedFilterXML.append("<objectTypeString name=\""+StringUtil.htmlEscape(ct.getName())+"\""+
								"/>");
					}
					else if(type==MigrationConstants.PROPERTY_TYPE)
					{
						PropertyType pt = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(tokens[1]));
						// A field name is only unique within its field group, so the bundle type
						// name is written alongside it. processItemsFromXML needs both to find the
						// field again.
						String bundleTypeName = opSession.getMetaDataService().getBundleType(pt.getBundleTypeId()).getName();
						selectedFilterXML.append("<fieldString name=\""+StringUtil.htmlEscape(pt.getName())+"\""
								+" fieldGroup=\""+StringUtil.htmlEscape(bundleTypeName)+"\""+"/>");
					}
					else if(type==MigrationConstants.ENUM_VALUE)
					{
						EnumVal ev = opSession.getMetaDataService().getEnumVal(StringUtil.stringToEnumValId(tokens[1]));
						// The owning field comes from the static map filled in the constructor. An
						// enumerated value missing from that map would reach getPropertyType with
						// a null ID.
						PropertyType pt = opSession.getMetaDataService().getPropertyType(ImportManager.enumValIdtoPropertyTypeIdMap.get(ev.getEnumValId()));						
						String bundleTypeName = opSession.getMetaDataService().getBundleType(pt.getBundleTypeId()).getName();
						selectedFilterXML.append("<enumValueString name=\""+StringUtil.htmlEscape(ev.getName())+"\""+
								" field=\""+StringUtil.htmlEscape(pt.getName())+"\""+
								" fieldGroup=\""+StringUtil.htmlEscape(bundleTypeName)+"\""+"/>");
					}
					else if(type==MigrationConstants.QUERY_DEFINITION)
					{
						// Filter definitions go into the second document, together with the name
						// of the content type they belong to.
						QueryDefinition queryDefinition = opSession.getSearchService().getQueryDefinition(StringUtil.stringToQueryDefinitionId(tokens[1]));
						ContentType ct = opSession.getMetaDataService().getContentType(queryDefinition.getContentTypeId());
						selectedFilterDefinitionXML.append("<queryDefinitionString name=\""+StringUtil.htmlEscape(queryDefinition.getName())+"\" "+
								"objectType=\""+StringUtil.htmlEscape(ct.getName())+"\""+
								"/>");
					}
				}
				
				// Each locale group is closed in both documents, even if no entry of that kind was
				// written, so a locale can appear as an empty element.
				selectedFilterXML.append("</localeStrings>");
				selectedFilterDefinitionXML.append("</localeStringSet>");
			}
			
			// Done after all locales, so each document has exactly one root element.
			selectedFilterXML.append("</objectStrings>");
			selectedFilterDefinitionXML.append("</objectStringSet>");
			
			// Each filter key object includes object strings in addition to the associated filters
			selectedFilterXML.append(selectedFilterDefinitionXML);
			
		}
        catch (LocaleNotFoundException e) 
        {
         	throw new IllegalStateException(e);
		}
        catch (ContentTypeNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (BundleTypeNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (PropertyTypeNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (EnumValNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (QueryDefinitionNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
		
       // Returns an empty string when no object strings resolve from the selection.
       return selectedFilterXML.toString();
		
	}
	
	/**
	 * SAX callback used to rebuild a selection from exported XML. For each element directly inside
	 * a named localeStrings, it resolves the locale, content type, field group, field and
	 * enumerated value by name and appends the matching leaf ID. Elements that cannot be resolved
	 * are skipped silently. queryDefinitionString elements, which sit under localeStringSet, are
	 * not matched by this method.
	 */
	public List<String> processItemsFromXML(String element, Attributes attrs,
		String parentElement, Attributes parentAttrs, 
		List<String> currentList) throws OpenpagesSessionException,OpenpagesServiceException
	{
		// newList is the caller's list, not a copy, so additions are visible through currentList
		// as well as in the return value.
		List<String> newList = currentList;
		String idToAdd = "";
	
		try 
		{
			String objectName = attrs.getValue("name");
			String localeStringsName = "";
			
			// Only children of localeStrings are handled; the root and every other element return
			// the list unchanged.
			if(parentElement.equals("localeStrings"))
			{
				localeStringsName = parentAttrs.getValue("name");
			}
			else
			{
				return newList;
			}
			
			// A localeStrings element without a name gives "" and is ignored; without the
			// attribute at all, getValue returns null and equals would throw.
			if(localeStringsName.equals("")) return newList;
			
			// An unknown locale name throws LocaleNotFoundException, which is caught below, so the
			// element is dropped.
			OpenpagesLocale locale = opSession.getI18NService().getLocaleByName(localeStringsName);
			
			if(element.equals("objectTypeString"))
			{
				// Builds the same CONTENT_TYPE-objectId-localeId form that
				// calculateListOfObjectStrings produces, so imported and tree-derived selections
				// compare equal.
				ContentTypeId contentTypeId = opSession.getMetaDataService().getContentTypeId(objectName);
				idToAdd = Integer.toString(MigrationConstants.CONTENT_TYPE) + "-" + contentTypeId.toString()+
					"-" +locale.getLocaleId().toString();
			}
			else if(element.equals("fieldString"))
			{				
				// The field group is looked up by name from the fieldGroup attribute, then the
				// field by name within that group.
				BundleType bt = opSession.getMetaDataService().getBundleType(attrs.getValue("fieldGroup"));
				PropertyTypeId ptId = opSession.getMetaDataService().getPropertyTypeId(bt.getBundleTypeId(), objectName);
				idToAdd = Integer.toString(MigrationConstants.PROPERTY_TYPE) + "-" + ptId.toString() + "-" +
					locale.getLocaleId().toString();
			}
			else if(element.equals("enumValueString"))
			{	
				BundleType bt = opSession.getMetaDataService().getBundleType(attrs.getValue("fieldGroup"));				
				// The field attribute names the enumerated field inside the group.
				PropertyType pt = opSession.getMetaDataService().getPropertyType(bt.getBundleTypeId(), attrs.getValue("field"));
				ArrayList<EnumVal> enumValues = pt.getEnumType().getValues();
				EnumValId enumValId = null;
				
				// The loop does not stop at a match, so if two values share the name the last one
				// wins.
				for(EnumVal ev:enumValues)
				{
					if(ev.getName().equals(objectName))
					{
						enumValId = ev.getEnumValId();
					}
				}
				
				// No value with that name leaves idToAdd empty, and nothing is added.
				if(enumValId != null)
				{
					idToAdd = Integer.toString(MigrationConstants.ENUM_VALUE) + "-" + enumValId.toString() + "-" +
					locale.getLocaleId().toString();
				}
			}
			
			// Skips unknown element names (idToAdd still "") and duplicates already in the list.
			if(!idToAdd.equals("") && !newList.contains(idToAdd))
			{
				newList.add(idToAdd);
			}
			
		} 
		catch (LocaleNotFoundException e) 
		{
			// Intentionally left blank
		}
		catch (ContentTypeNotFoundException e) 
		{
			// Intentionally left blank
		}
		catch (PropertyTypeNotFoundException e) 
		{
			// Intentionally left blank
		}
		catch (BundleTypeNotFoundException e) 
		{
			// Intentionally left blank
		}
		
		// A not-found lookup anywhere above ends up here, with the list unchanged.
		return newList;
	}
	
	/**
	 * Import-time SAX callback. It stores each labelled element under a new generated ID because
	 * the same name can carry several labels. It records the element's attributes, its label kind
	 * and its locale's attributes in the static ImportManager maps, then appends the ID to the
	 * list.
	 */
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs,
			String parentElement, Attributes parentAttrs, 
			List<String> currentList)
	{
		String objectStringName = attrs.getValue("name");
		String localeStringsName = "";
		
		if(parentElement.equals("localeStrings"))
		{
			localeStringsName = parentAttrs.getValue("name");
		}
		else
		{
			// Elements not directly under localeStrings, including filter definition elements, are
			// not recorded.
			return currentList;
		}
		
		// A nameless locale group is skipped as a whole.
		if(localeStringsName.equals("")) return currentList;
		
		// Use an id when importing objectstrings because we can have multiple labels for the same key
		String objectStringID = Integer.toString(ImportManager.getID());
		
		// The ID is freshly generated, so the contains check is a guard rather than a
		// deduplication by name. Elements without a name attribute, or with an empty one, are not
		// stored.
		if(objectStringName != null && !objectStringName.equals("") && 
				!currentList.contains(objectStringID))
		{
			// Make a copy because Attributes are reused by the parser
			AttributesImpl localeAttrs = new AttributesImpl();
		    localeAttrs.setAttributes(parentAttrs);
			// The locale attributes are stored before the type is known; only the three element
			// names below get an entry in objectStringTypesMap.
			ImportManager.objectStringLocalesMap.put(objectStringID,localeAttrs);
			
			// Update map with object string types
			if(element.equals("objectTypeString"))
			{
				// These type texts are compared literally in formatItemDetailsForImport, which
				// picks the value attribute only for "Enumerated Value Label".
				ImportManager.objectStringTypesMap.put(objectStringID, "Object Type Label");
			}
			else if(element.equals("fieldString"))
			{				
				ImportManager.objectStringTypesMap.put(objectStringID, "Field Label");
			}
			else if(element.equals("enumValueString"))
			{	
				ImportManager.objectStringTypesMap.put(objectStringID, "Enumerated Value Label");
			}
			
			// Make a copy because Attributes are reused by the parser
			AttributesImpl osAttrs = new AttributesImpl();
		    osAttrs.setAttributes(attrs);
			ImportManager.objectStringsMap.put(objectStringID,osAttrs);
			// Added last, after all three maps hold the entry, so every ID in the list can be
			// looked up in objectStringsMap.
			currentList.add(objectStringID);
			
		}
		
		return currentList;	
	}
    
	
    /**
     * Removes the object strings below the given parent from the selections.
     */
    public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML,int parentType,String parentID) 
    	throws OpenpagesSessionException,OpenpagesServiceException
    {
    	// The caller's list is copied, so the input list is left unchanged.
    	ArrayList<String> allList = new ArrayList(selectedItemsFromXML);
    	Map<String, /* ID                   */Integer /* types */> parentMap = new LinkedHashMap<String, Integer>();
   	 	parentMap.put(parentID, parentType);
   	 	// The parent node is expanded into every leaf below it, in the same ID form as the XML
   	 	// selections.
   	 	ArrayList<String> currentList = new ArrayList(calculateListOfObjectStrings(parentMap, opSession));
    
   	 	// removeAll drops every occurrence of each leaf, leaving selections outside this parent
   	 	// untouched.
   	 	allList.removeAll(currentList);
   	 	
        return allList;
    }	
	
    /**
     * Expands the selected tree items recursively into the IDs of the object strings below them.
     */
    public List<String> calculateListOfObjectStrings(
            Map<String, /* ID                   */Integer /* types */> selectedItems, OPAppSession opSession)
        	throws OpenpagesSessionException,OpenpagesServiceException
    {
        // The LinkedHashSet keeps leaf IDs unique and in first-seen order. Because the locale
        // level expands into content types in service order, then field groups, then fields, the
        // result follows the tree's display order.
        Set<String> leafIDs = new LinkedHashSet<String>();
        
        try 
        {
        	for (Iterator it = selectedItems.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry currentEntry = (Map.Entry)it.next();

                String ID = (String)currentEntry.getKey();
                Integer type = (Integer)currentEntry.getValue();

                // Each node type expands into one-entry maps of its children and recurses, merging
                // the child leaves. The recursion bottoms out at PROPERTY_TYPE, which emits leaves
                // directly, and at OBJECT_STRING, which adds its ID unchanged. Example: locale 1,
                // content type 5, bundle type 12 with enumerated field 30 (values 100 and 101).
                // The leaves are CONTENT_TYPE-5-1, PROPERTY_TYPE-30-1, ENUM_VALUE-100-1,
                // ENUM_VALUE-101-1, then one QUERY_DEFINITION leaf per filter of content type 5.
                if (type == MigrationConstants.LOCALE)
                {
                	String localeID = ID;
                	// Includes the "0" pseudo entry, so unassigned field groups are expanded under
                	// every locale too.
                	Map<String,String> contentTypesMap = constructMapOfContentTypesAndUnassignedBundleTypes();
                	Iterator ctIt = contentTypesMap.entrySet().iterator();
        			Map ctMap = new LinkedHashMap<String,Integer>();
        				
        			while(ctIt.hasNext())
        			{
        				Map.Entry ctEntry = (Map.Entry)ctIt.next();
        				// Same contentTypeId-localeId node form that formatChildren renders.
        				String ctID = (String)ctEntry.getKey()+"-"+localeID;
        				ctMap.put(ctID, new Integer(MigrationConstants.CONTENT_TYPE));
        			}
        			
        			// All content types are expanded in one recursive call, rather than one call
        			// per content type.
        			List<String> childLeaves = calculateListOfObjectStrings(ctMap, opSession);
        			
        			for(Iterator childIt = childLeaves.iterator();childIt.hasNext();)
        			{
        				Object childId = childIt.next();
        				
        				if (!leafIDs.contains(childId.toString()))
        				{
        					leafIDs.add(childId.toString());
        				}
        			}	                	
                }	
                else if(type == MigrationConstants.CONTENT_TYPE)
                {
                	
                	// tokens[0] is the content type ID, or "0" for unassigned; tokens[1] is the
                	// locale.
                	String tokens[]=ID.split("-"); 
        			LocaleId localeId= StringUtil.stringToLocaleId(tokens[1]);
        			String ctID = tokens[0];
        			ContentType contentType = null;	
        			List<BundleType> bundleTypes = new ArrayList<BundleType>();
        			
        			// Same choice of bundle type source as formatChildren, so the tree and the
        			// expanded list agree.
        			if(ctID.equals("0"))
    				{
    					contentType = getUnassignedBundleTypes();
    					bundleTypes = contentType.getBundleTypes();
    				}
    				else
    				{
    					contentType=opSession.getMetaDataService().getContentType(StringUtil.stringToContentTypeId(ctID));   
    					bundleTypes=opSession.getMetaDataService().getAssociatedBundleTypeList(contentType.getName());
    				}

        			// Add the object string (label) of the contenttype only if a contenttype has been selected not unassigned
    				if(!ctID.equals("0"))
    				{
    					// The content type's own label comes first among its leaves.
    					String objectTextID = Integer.toString(MigrationConstants.CONTENT_TYPE)+"-"+contentType.getContentTypeId().toString()+"-"+localeId.toString();
    					if (!leafIDs.contains(objectTextID))
        				{
        					leafIDs.add(objectTextID);
        				}	                                    	                                    	
    				}    				

    				// Each bundle type is expanded through the BUNDLE_TYPE branch.
    				for (Iterator btIt=bundleTypes.iterator();btIt.hasNext();) 
        			{
        				BundleType bundleType=(BundleType)btIt.next(); 
        				String btID = bundleType.getBundleTypeId().toString() + "-" +localeId.toString();
        				Map btMap = new LinkedHashMap<String,Integer>();
        				btMap.put(btID, new Integer(MigrationConstants.BUNDLE_TYPE));
        				List<String> childLeaves = calculateListOfObjectStrings(btMap, opSession);
        				
        				for(Iterator childIt = childLeaves.iterator();childIt.hasNext();)
            			{
            				Object childId = childIt.next();
            				
            				if (!leafIDs.contains(childId.toString()))
            				{
            					leafIDs.add(childId.toString());
            				}
            			}	                	                                    	                                    	
        			}
    				
    				// Only real content types have filter definitions.
    				if(!ctID.equals("0"))
    				{
    					QueryDefinitionsContainer filtersContainer = getAssociatedQueryDefinitionsContainer(contentType.getContentTypeId());			
    					if(filtersContainer != null)
    					{
    						Map qdcMap = new LinkedHashMap<String,Integer>();
    						// The container's object ID is the content type ID, as set in
    						// getAssociatedQueryDefinitionsContainer.
    						String qdcID = filtersContainer.getObjectId().toString() + "-" +localeId.toString();
    						qdcMap.put(qdcID, new Integer(MigrationConstants.QUERY_DEFINITIONS_CONTAINER));
    						List<String> childLeaves = calculateListOfObjectStrings(qdcMap, opSession);
    						
            				for(Iterator childIt = childLeaves.iterator();childIt.hasNext();)
            				{
            					Object childId = childIt.next();
                				
                				if (!leafIDs.contains(childId.toString()))
                				{
                					leafIDs.add(childId.toString());
                				}
            				}    					    						
    					}
    				}
                	
                }
                else if (type == MigrationConstants.BUNDLE_TYPE) 
    			{   
                	// A bundle type contributes no leaf of its own, only the leaves of its fields.
                	String tokens[]=ID.split("-"); 
        			LocaleId localeId= StringUtil.stringToLocaleId(tokens[1]);	        				
        			BundleType bundleType=opSession.getMetaDataService().getBundleType(
        					StringUtil.stringToBundleTypeId(tokens[0]));   

        			List<PropertyType> propertyTypes=bundleType.getPropertyTypes();
            		
            		for(Iterator ptIt = propertyTypes.iterator();ptIt.hasNext();)
        			{
        				PropertyType propertyType = (PropertyType)ptIt.next();
        				String ptID = new StringBuilder(propertyType.getPropertyTypeId().toString()).append("-").append(localeId.toString()).toString();	        					                        
        				Map ptMap = new LinkedHashMap<String,Integer>();
        				ptMap.put(ptID, new Integer(MigrationConstants.PROPERTY_TYPE));
        				List<String> childLeaves = calculateListOfObjectStrings(ptMap, opSession);
        				
        				for(Iterator childIt = childLeaves.iterator();childIt.hasNext();)
            			{
            				Object childId = childIt.next();
            				
            				if (!leafIDs.contains(childId.toString()))
            				{
            					leafIDs.add(childId.toString());
            				}
            			}	        			        			        				
        			}
            		
    			} 
    			else if (type == MigrationConstants.PROPERTY_TYPE) 
    			{   
    				// Every field yields its label leaf, whether or not it is enumerated.
    				String tokens[]=ID.split("-"); 
        			LocaleId localeId = StringUtil.stringToLocaleId(tokens[1]);
        			PropertyType propertyType=opSession.getMetaDataService().getPropertyType(
        					StringUtil.stringToPropertyTypeId(tokens[0]));
        			String propertyTypeTextID = 
        					Integer.toString(MigrationConstants.PROPERTY_TYPE) + "-" + propertyType.getPropertyTypeId().toString() + "-" +
        					localeId.toString();
        			if (!leafIDs.contains(propertyTypeTextID))
    				{
    					leafIDs.add(propertyTypeTextID);
    				}                        			
        			
        			// Enumerated value leaves follow the field label, in the order the enum type
        			// returns them.
        			if(propertyType.getDataType() == 7 &&
        					propertyType.getTemplatePropertyTypeId() == null)
    				{
        				List<EnumVal> enumVals = propertyType.getEnumType().getValues();
        				                        				
                		for(Iterator evIt = enumVals.iterator();evIt.hasNext();)
            			{
            				EnumVal enumVal = (EnumVal)evIt.next();
            				String evID = Integer.toString(MigrationConstants.ENUM_VALUE) + "-" + enumVal.getEnumValId().toString() + "-" +
		                    	localeId.toString();
            				if (!leafIDs.contains(evID))
            				{
            					leafIDs.add(evID);
            				}            				
            			}	        					        			        				
    				}            		
    			}
    			else if (type == MigrationConstants.QUERY_DEFINITIONS_CONTAINER) 
    			{ 
    				// tokens[0] is parsed as a content type ID, which holds because the
    				// container's object ID was built from one.
    				String tokens[]=ID.split("-"); 
    				LocaleId localeId = StringUtil.stringToLocaleId(tokens[1]);
    				QueryDefinitionsContainer filtersContainer = getAssociatedQueryDefinitionsContainer(StringUtil.stringToContentTypeId(tokens[0]));
        			List<QueryDefinition> filters = filtersContainer.getFilters();
        			
                    for(Iterator fIt = filters.iterator();fIt.hasNext();)
        			{
        				QueryDefinition queryDefinition = (QueryDefinition)fIt.next();
        				String fID = Integer.toString(MigrationConstants.QUERY_DEFINITION) + "-" + queryDefinition.getQueryDefinitionId().toString() 
        					+ "-" + localeId.toString();
        				Map fMap = new LinkedHashMap<String,Integer>();
        				// The filter ID is already a finished leaf, so it is wrapped as
        				// OBJECT_STRING and the recursive call just returns it.
        				fMap.put(fID, new Integer(MigrationConstants.OBJECT_STRING));
        				List<String> childLeaves = calculateListOfObjectStrings(fMap, opSession);
        				
        				for(Iterator childIt = childLeaves.iterator();childIt.hasNext();)
            			{
            				Object childId = childIt.next();
            				
            				if (!leafIDs.contains(childId.toString()))
            				{
            					leafIDs.add(childId.toString());
            				}
            			}	        				        				        					        			        				
        			}                        			
    			}
                else if (type == MigrationConstants.OBJECT_STRING) 
                {
                    // OBJECT_STRING entries are taken as finished leaf IDs. This is how imported
                    // IDs and QUERY_DEFINITION leaves pass through. Any other type value is
                    // ignored.
                    if (!leafIDs.contains(ID))
                    {
                        leafIDs.add(ID);
                    }
                }
            }
        } 
        catch (ContentTypeNotFoundException e) 
        {
        	// Lookup failures are rethrown unchecked, so one missing object aborts the whole
        	// expansion rather than returning a partial list.
        	throw new IllegalStateException(e);
		} 
        catch (CacheException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (PropertyTypeNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		}
        catch (BundleTypeNotFoundException e) 
        {
        	throw new IllegalStateException(e);
		} 
        
                
        // Returned as a new list, in the set's insertion order.
        return new ArrayList<String>(leafIDs);
    }
    
	/**
	 * Method constructs a map. 
	 * The key of this map is contenttypeID and value is contenttypeName. 
	 * The unassigned bundletypes are also a part of this map with key = "0" and value="Unassigned Field Groups"
	 */
	public Map<String,String> constructMapOfContentTypesAndUnassignedBundleTypes() 
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		// Insertion order is kept: content types in the order the metadata service lists them,
		// then the pseudo entry.
		Map<String,String> resultMap = new LinkedHashMap();
		List<ContentTypeSummary> contentTypes=opSession.getMetaDataService().getContentTypeList();
		
		for(Iterator it = contentTypes.iterator();it.hasNext();)
		{
			ContentTypeSummary ct = (ContentTypeSummary)it.next();
			// Keys are content type IDs as strings, the same text used in node IDs.
			resultMap.put(ct.getContentTypeId().toString(), ct.getName());
		}
		
		// The scan of bundle types is done only to obtain the pseudo content type's name; its
		// bundle types are not used here.
		ContentType unassignedBundleTypes = getUnassignedBundleTypes();
		
		// Add a pseudo entry for the unassigned bundletypes
		resultMap.put("0", unassignedBundleTypes.getName());
		
		return resultMap;
	}

	/**
	 * Method returns the bundletypes which are not associated with any contenttypes
	 * All bundletypes that are not nested can be standalone
	 */
	public ContentType getUnassignedBundleTypes() throws OpenpagesSessionException, OpenpagesServiceException
	{
		// A ContentType built locally as a container; it is not looked up from the metadata
		// service and has no ID.
		ContentType ctUnassigned = new ContentType();
		ctUnassigned.setName("Unassigned Field Groups");
		
		// Get the list of bundletypelist
		List bundleTypes = opSession.getMetaDataService().getBundleTypeList();
		ArrayList<BundleType> unassignedBundleTypes = new ArrayList<BundleType>();
		
		// One isInUse call per bundle type, so the cost grows with the number of bundle types.
		for(Iterator it = bundleTypes.iterator(); it.hasNext();)
		{
			BundleType bundleType = (BundleType)it.next();
				
			// Make sure that the bt is not in use by any contenttype and is not NestedBundle
			if(!opSession.getMetaDataService().
				isInUse(bundleType.getBundleTypeId()) && !bundleType.getIsNestedBundle())
			{
				// Kept only if no content type uses it and it is not a nested bundle.
				unassignedBundleTypes.add(bundleType);
			}		
		}
		
		ctUnassigned.setBundleTypes(unassignedBundleTypes);
		return ctUnassigned;
	}
	
	/**
	 * Builds a container holding the filter definitions of the given content type.
	 */
	public QueryDefinitionsContainer getAssociatedQueryDefinitionsContainer(ContentTypeId ctId)
		throws OpenpagesSessionException,OpenpagesServiceException
	{
		QueryDefinitionsContainer filterContainer = new QueryDefinitionsContainer();
		filterContainer.setName("Filters");
		// The container reuses the content type ID as its own object ID, which lets node IDs built
		// from the container be parsed back into the content type ID.
		filterContainer.setObjectId(new QueryDefinitionId(Integer.parseInt(ctId.toString())));
		QueryDefinitionListOptions options=new QueryDefinitionListOptions();
        // The listing options restrict results to the given content type's query definitions; the
        // type and visibility codes are passed through as given.
        options.setType(4);
        options.setVisibility(8);
        options.setContentTypeId(ctId);
        // The filters are fetched on every call; nothing is cached between the tree, the expansion
        // and the export.
        filterContainer.setFilters(opSession.getSearchService().getQueryDefinitions(options));
		return filterContainer;
	}
	
	/**
	 * Method takes a list of object strings and returns a map
	 * The key is the LocaleId on the object string and the value is a list of object strings for that locale 
	 */
	public Map<String, /* LocaleID                   */List<String> /* List of objectStringIDs */> buildLocaleIDToObjectStringsMap(List<String> IDs)
	{	
		
		String type, localeID, stringID;
		Map<String,List<String>> resultMap = new LinkedHashMap<String,List<String>>();
		// Iterate through the list of IDs and build a map of LocaleId to a list of objectStringsIDs
		Iterator it=IDs.iterator();
						
		while(it.hasNext())
		{
			// Format: TypeID-ID-LocaleID
			String []tokens=((String)it.next()).split("-");
			// Each ID must have three hyphen-separated tokens: type, object ID and locale ID.
			type = tokens[0];
			localeID = tokens[2];
			stringID = tokens[1];
			// Store only the type and id
			String objectStringID = new StringBuilder(type).append("-").append(stringID).toString();
			
			// Check if a List for the locale has already been created
			List<String> currentList = resultMap.get(localeID);
			
			// Example: PROPERTY_TYPE-30-1 and then ENUM_VALUE-100-1 both give key "1", with the
			// list holding the type-30 entry and then the type-100 entry.
			if(currentList == null)
			{
				// Create a new list and add the current string to it
				currentList = new ArrayList<String>();
				currentList.add(objectStringID);
			}	
			else // Just add the current string to the existing list
			{
				// Avoid duplicates
				if(!currentList.contains(objectStringID))
				{
					currentList.add(objectStringID);	
				}
			}

			// Re-putting an existing key only replaces the list with itself, so the locale's
			// position in the LinkedHashMap stays where it was first inserted.
			resultMap.put(localeID, currentList);
		}	
		
		return resultMap;
	}	
	
}
