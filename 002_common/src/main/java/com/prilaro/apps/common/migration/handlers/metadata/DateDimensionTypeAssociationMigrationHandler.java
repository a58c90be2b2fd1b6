package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class handles migration of date dimension type associations.
 */
public class DateDimensionTypeAssociationMigrationHandler extends AbstractMigrationHandler {

	public DateDimensionTypeAssociationMigrationHandler(OPAppSession opSession) {
		super(opSession, MigrationConstants.DATE_DIMENSION_TYPE_ASSOCIATION);
	}
	
	
	/**
	 * @parm selectedItemsFromXML
	 * @parm isRootSelected
	 * @return The html for the root to the tree control
	 */
	public String formatItems(List<String> selectedItemsFromXML,boolean isRootSelected)
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer propertyTypeRootHTML=new StringBuffer();
		
		Map<String, String> datePropertyTypes = MigrationUtil.sortMapByValues(constructMapOfAllDatePropertyTypes());
		if (!datePropertyTypes.isEmpty()) {
			propertyTypeRootHTML.append("<ul id=\""+itemType+"."+"itemTreeRoot"+"\" class=\"objectList\">");
			
			// Loop through the datePropertyTypes, determine each property type id's associations (for date dimension types) and create an html root node for it
			Iterator it = datePropertyTypes.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry currentEntry = (Map.Entry) it.next();
				String ptID = (String) currentEntry.getKey();
				String ptName = (String) currentEntry.getValue();
				
				// determine if this node has children
				boolean hasChildren = false;
				
				Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = constructMapOfAllDateDimensionTypeAssociations();
			    if (mapPropTypeHierarchyAssociations != null) {
			    	List<HierarchyId> listHirarchyId = mapPropTypeHierarchyAssociations.get(StringUtil.stringToPropertyTypeId(ptID));
			    	if (listHirarchyId != null && !listHirarchyId.isEmpty()) {
			    		hasChildren = true;		    		
			    	}
			    }		
			    
			    // calculate children id's of this node
			    Map<String,Integer> thisItem = new LinkedHashMap<String,Integer>();
			    thisItem.put(ptID, MigrationConstants.PROPERTY_TYPE);
			    List<String> children = new ArrayList<String>();
			    if (!selectedItemsFromXML.isEmpty()) {
			    	children = calculateListOfDateDimensionTypes(thisItem,opSession);
			    }
			    
			    propertyTypeRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, 
				    		itemType, 
				    		MigrationConstants.PROPERTY_TYPE, 
				    		ptID, 
				    		StringUtil.htmlEscape(ptName), 
				    		"images/icon-fieldgroup.gif", 
				    		true, 
				    		hasChildren,
				    		children,
				    		isRootSelected));
			}
			
			propertyTypeRootHTML.append("</ul>");
		}
		return propertyTypeRootHTML.toString();
	}
	
	
	/**
	 * @param selectedItemsFromXML. list of child IDs previously selected
	 * @param parentType. The type of parent
	 * @param parentID. The ID of the parent
	 * @param isParentSelected. Determines whether the parent ID has been checked.
	 * @return. The html for child nodes of the tree control
	 */
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID,boolean isParentSelected) 
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer HierarchylistsHTML=new StringBuffer();
		
		if (parentType==MigrationConstants.PROPERTY_TYPE) {			
			HierarchylistsHTML.append(renderHierarchyList(selectedItemsFromXML,parentID,isParentSelected));
		}
		return  HierarchylistsHTML.toString();
	}
	
	/**
	 * @param selectedItems. contains all selected Items
	 * @return.  The review portion for html for this migration handler.  This returns the number
	 * of date dimension type associations for import.
	 */
	public String formatItemReview(Map<String,Integer> selectedItems) 
	throws OpenpagesSessionException, OpenpagesServiceException {
		List<String> hierarchyLists = calculateListOfDateDimensionTypes(selectedItems,opSession);
		return hierarchyLists.isEmpty() ? "" : Integer.toString(hierarchyLists.size());	
	}

	/**
	 * @param selectedItems. contains all selected Items
	 * @return.  The review portion for html for this migration handler.  This returns the details of each date dimension type association
	 */
	public String formatItemDetails(Map<String,Integer> selectedItems, String contextQuery) 
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML=new StringBuffer();
		
		if (selectedItems.isEmpty()) {
			return "";
		}	
		
		detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\" style=\"font-size:90%\">");
		
		// Add a heading to the date dimension type detail
		detailsHTML.append("<li class=\""+"odd"+"\">");		
		
		// Add the dimension group
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.field.group")+" - "+MigrationUtil.getAppString(opSession, "com.column.heading.field.field")+"</div>");					
		
		// Add the name
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.name")+"</div>");		
		
		// Add the description
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.description")+"</div>");				
		detailsHTML.append("</li></ul>");					
		
		// Calculate the ID's of all dimension type in the tree
		List<String> IDList = calculateListOfDateDimensionTypes(selectedItems,opSession);
		
		Iterator it = IDList.iterator();
		detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\" style=\"font-size:90%\">");
		
		// Loop through each date dimension type and format it if it exists
		while(it.hasNext()) {
			String [] tokens = ((String)it.next()).split("-");
			try {
				PropertyType propertyType = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(tokens[0]));								
				BundleType bundleType = opSession.getMetaDataService().getBundleType(propertyType.getBundleTypeId());			
				Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(tokens[1]));			
					
				detailsHTML.append("<li>");

				// Add the dimension group
				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(bundleType.getName())+" - "+StringUtil.htmlEscape(propertyType.getName())+"</div>");					
				
				// Add the name
				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(hr.getName())+"</div>");		
				
				// Add description
				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(hr.getDescription())+"</div>");		

				detailsHTML.append("</li>");
			} catch (CacheException e) {
				// property type is stale.Go to next one.
				continue;
			} catch (PropertyTypeNotFoundException e) {
				// property type is stale.Go to next one.
				continue;
			} catch (BundleTypeNotFoundException e) {
				// bundle type is stale.Go to next one.
				continue;
			}
		}
		
		detailsHTML.append("</ul>");				
		return detailsHTML.toString();
	}
	
	/**
	 * @param selectedItems. contains all selected Items
	 * @return.  The review portion for html for this migration handler.  
	 * This returns the details of each date dimension type association
	 */
	public String formatItemDetailsForImport(Map<String,Integer> selectedItems) 
		throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer detailsHTML=new StringBuffer();
		
		if (selectedItems.isEmpty()) {
			return "";
		}	
		
		detailsHTML.append("<ul id=\""+itemType+".detailsheader\" class=\"objectList\">");
		
		// Add a heading to the date dimension type detail
		
		detailsHTML.append("<li class=\""+"odd"+"\">");						
								
		// Add the content type
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight:bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.field.group")+"</div>");		
					
		// Add the content type name
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.field.field")+"</div>");		

		// Add the hierarchy
		detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.heading.migration.date.dimension.type")+"</div>");				
		detailsHTML.append("</li></ul>");					
		
		Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\""+itemType+".details\" class=\"objectList\">");
		
		// Loop through each date dimension type and format it if it exists
		while(it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String)currentEntry.getKey();		
			int type= (Integer) currentEntry.getValue();	
			if(type==MigrationConstants.DATE_DIMENSION_TYPE_ASSOCIATION){
				AttributesImpl associationAttrs = ImportManager.dateDimensionTypeAssociationMap.get(id);
				AttributesImpl dateFieldAttrs = ImportManager.dateFieldForDimensionMap.get(id);
				detailsHTML.append("<li>");

				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(dateFieldAttrs.getValue("bundleName"))+"</div>");					
				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(dateFieldAttrs.getValue("propertyName"))+"</div>");
				detailsHTML.append("<div class=\""+"col1\" align=\"left\" style=\"width:30%;\">"+StringUtil.htmlEscape(associationAttrs.getValue("name"))+"</div>");		
				
				detailsHTML.append("</li>");
			}
		}
		
		detailsHTML.append("</ul>");		
		return detailsHTML.toString();
	}
	
	

	/**
	 * @param selectedItems. contains all selected Items
	 * @return. The XML for the selected date dimension type associations
	 */
	public String formatItemsForFiltering(Map<String,Integer> selectedItems) 
	throws OpenpagesSessionException, OpenpagesServiceException {
		StringBuffer selectedFilterXML = new StringBuffer();
		
		// Calculate the ID's of all hierarchies in the tree
		List<String> IDList = calculateListOfDateDimensionTypes(selectedItems,opSession);
		
		if (IDList.isEmpty()) {
			return "";
		}
		Iterator it = IDList.iterator();
		
		// Add a single dateDimensionTypes element
		selectedFilterXML.append("<dateDimensionTypes>");

		// Loop through each date dimension type and add its hierarchy
		while(it.hasNext()) {
			String [] tokens = ((String)it.next()).split("-");
			Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(tokens[1]));
			selectedFilterXML.append("<hierarchy name=\""+StringUtil.htmlEscape(hr.getName())+"\"/>");					
		}
		selectedFilterXML.append("</dateDimensionTypes>");
		
		it = IDList.iterator();
		
		// Add a single dateDimensionTypeStrings element
		selectedFilterXML.append("<dateDimensionTypeStrings>");

		// Loop through each date dimension type and add its hierarchy string
		while(it.hasNext()) {
			String [] tokens = ((String)it.next()).split("-");
			Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(tokens[1]));
			selectedFilterXML.append("<hierarchyString name=\""+StringUtil.htmlEscape(hr.getName())+"\"/>");					
		}
		selectedFilterXML.append("</dateDimensionTypeStrings>");
		
		it = IDList.iterator();
		
		// Add a single dateDimensionTypeAssociations element
		selectedFilterXML.append("<dateDimensionTypeAssociations>");

				
		// Loop through each date dimension type association and format it if its bundle type 
		// and property type still exist.
		while(it.hasNext()) {
			String [] tokens = ((String)it.next()).split("-");
			try {							
				PropertyType propertyType = opSession.getMetaDataService().getPropertyType(StringUtil.stringToPropertyTypeId(tokens[0]));								
				BundleType bundleType = opSession.getMetaDataService().getBundleType(propertyType.getBundleTypeId());			
				selectedFilterXML.append("<dateDimensionTypeAssociation bundleName=\""+StringUtil.htmlEscape(bundleType.getName())+"\" propertyName=\""+StringUtil.htmlEscape(propertyType.getName())+"\">");
				Hierarchy hr = opSession.getAdminService().getHierarchyById(StringUtil.stringToHierarchyId(tokens[1]));			
				selectedFilterXML.append("<dateDimensionType name=\""+StringUtil.htmlEscape(hr.getName())+"\"/>");				
				selectedFilterXML.append("</dateDimensionTypeAssociation>");
				
			} catch (CacheException e) {
				// property type is stale.Go to next one.
				continue;
			} catch (PropertyTypeNotFoundException e) {
				// property type is stale.Go to next one.
				continue;
			} catch (BundleTypeNotFoundException e) {
				// bundle type is stale.Go to next one.
				continue;
			}
		}
		selectedFilterXML.append("</dateDimensionTypeAssociations>");
		return selectedFilterXML.toString();
	}
	
	public List<String> processItemsFromXML(String element,Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) 
		throws OpenpagesSessionException, OpenpagesServiceException {		
		
		String hrName = attrs.getValue("name");			
		String bundleName = parentAttrs.getValue("bundleName");
		String propertyName = parentAttrs.getValue("propertyName");	
		
		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = constructMapOfAllDateDimensionTypeAssociations();
	    if (mapPropTypeHierarchyAssociations != null) {
	    	for (Map.Entry<PropertyTypeId, List<HierarchyId>> entry : mapPropTypeHierarchyAssociations.entrySet()) {
				PropertyTypeId propertyTypeId = entry.getKey();
				List<HierarchyId> listHirarchyId = entry.getValue();
				
	    		if (propertyTypeId!=null) {
					try {
						PropertyType propertyType = opSession.getMetaDataService().getPropertyType(propertyTypeId);								
						BundleType bundleType = opSession.getMetaDataService().getBundleType(propertyType.getBundleTypeId());			    		
				    		
			    		if (bundleType!=null && propertyType!=null && bundleName!=null && !bundleName.equals("") && 
			    				propertyName!=null && !propertyName.equals("") && bundleName.equals(bundleType.getName()) && 
			    				propertyName.equals(propertyType.getName()) && listHirarchyId != null && !listHirarchyId.isEmpty()) {  
				    		
			    			Iterator dIt = listHirarchyId.iterator();
			    			while (dIt.hasNext()) {
			    				HierarchyId hrid = (HierarchyId)dIt.next();
				    			Hierarchy hr = opSession.getAdminService().getHierarchyById(hrid);
				    			if (hrName!=null && !hrName.equals("") && hrName.equals(hr.getName())) {
				    				if (!currentList.contains(propertyTypeId.toString()+"-"+hrid.toString())) currentList.add(propertyTypeId.toString()+"-"+hrid.toString());
				    			}
			    			}
			    		}
						
					} catch (CacheException e) {
						// property type is stale.Go to next one.
						continue;
					} catch (PropertyTypeNotFoundException e) {
						// property type is stale.Go to next one.
						continue;
					} catch (BundleTypeNotFoundException e) {
						// bundle type is stale.Go to next one.
						continue;
					}
				}
			}
		}
		return currentList;
	}
	
	public List<String> processItemsFromXMLForImport(String element,Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList) {			
		// only accept elements nested in a dateDimensionTypeAssociation element
		String bundleTypeName="";
		String propertyName="";
		if (parentElement.equals("dateDimensionTypeAssociation")) {
			bundleTypeName = parentAttrs.getValue("bundleName");	
			propertyName = parentAttrs.getValue("propertyName");	
		}	
		
		if (!bundleTypeName.equals("") && !propertyName.equals("")) {
    		String ID = Integer.toString(ImportManager.getID());
    		String hrName = attrs.getValue("name");
    		
			if (hrName!=null && !hrName.equals("")) {
				if (!currentList.contains(ID)) {		    				
	    			AttributesImpl ctAttrs = new AttributesImpl();
					ctAttrs.setAttributes(parentAttrs);
	    			AttributesImpl dtAttrs = new AttributesImpl();
					dtAttrs.setAttributes(attrs);
					ImportManager.dateFieldForDimensionMap.put(ID, ctAttrs);
					ImportManager.dateDimensionTypeAssociationMap.put(ID, dtAttrs);
					currentList.add(ID);
	    		}
	    	}
		}
		return currentList;
	}

	/**
	 * @param selectedItemsFromXML. contains all items selected in the XML
	 * @return. The items selected in the XML without the children of the given parent
	 */
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML,int parentType, String parentID) 
	throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		Map<String,Integer> parentMap = new LinkedHashMap<String,Integer>();
		parentMap.put(parentID, parentType);
		ArrayList<String> currentList = new ArrayList<String>(calculateListOfDateDimensionTypes(parentMap,opSession));
		allList.removeAll(currentList);
		return allList;		
	}

	
	public List<String> calculateListOfDateDimensionTypes(Map<String,Integer> selectedItems, OPAppSession opSession) 
	throws OpenpagesSessionException, OpenpagesServiceException {
		List<String> leafIDs = new ArrayList<String>();

		Iterator it = selectedItems.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry currentEntry = (Map.Entry) it.next();
			String ID = (String)currentEntry.getKey();	
			Integer type = (Integer) currentEntry.getValue();

			if (type.intValue()==MigrationConstants.PROPERTY_TYPE) {			
				Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = constructMapOfAllDateDimensionTypeAssociations();
				if (mapPropTypeHierarchyAssociations != null) {
					List<HierarchyId> listHirarchyId = mapPropTypeHierarchyAssociations.get(StringUtil.stringToPropertyTypeId(ID));
					if (listHirarchyId != null && !listHirarchyId.isEmpty()) {
						Iterator dIt = listHirarchyId.iterator();
						while (dIt.hasNext()) {
							HierarchyId hrid = (HierarchyId)dIt.next();
							String idToAdd = ID+"-"+hrid.toString();
							if (!leafIDs.contains(idToAdd)) leafIDs.add(idToAdd);
						}
					}
				}				
			} else if (type.intValue()==MigrationConstants.DATE_DIMENSION_TYPE_ASSOCIATION) {
				// Otherwise, the selected item is already a leaf for this handler
				if (!leafIDs.contains(ID)) leafIDs.add(ID);			
			}
		}
		return leafIDs;
	}
	
	
	public String renderHierarchyList(List<String> selectedItemsFromXML, String parentID, boolean parentSelected) 
	throws  OpenpagesServiceException, OpenpagesSessionException {
		StringBuffer hierarchyListsHTML=new StringBuffer();

		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = constructMapOfAllDateDimensionTypeAssociations();
		if (mapPropTypeHierarchyAssociations != null) {

			List<HierarchyId> listHirarchyId = mapPropTypeHierarchyAssociations.get(StringUtil.stringToPropertyTypeId(parentID));
			if (listHirarchyId != null && !listHirarchyId.isEmpty()) {
				hierarchyListsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+"\" class=\"objectList\">");
				Iterator dIt = listHirarchyId.iterator();
				while (dIt.hasNext()) {
					HierarchyId hrid = (HierarchyId)dIt.next();
					Hierarchy hr = opSession.getAdminService().getHierarchyById(hrid);
					List<String> ptChildren = new ArrayList<String>();
					hierarchyListsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, 
							itemType, 
							itemType, 
							parentID+"-"+hrid.toString(), 
							StringUtil.htmlEscape(hr.getName()), 
							"", 
							false, 
							false,
							ptChildren,
							parentSelected));
				}
				hierarchyListsHTML.append("</ul>");
			}
		}
		return  hierarchyListsHTML.toString();
	}

	public Map<String,String> constructMapOfAllDatePropertyTypes() 
	throws OpenpagesSessionException, OpenpagesServiceException {
		Map<String,String> contentTypesMap = new LinkedHashMap<String,String>();		
		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = constructMapOfAllDateDimensionTypeAssociations();
	    if (mapPropTypeHierarchyAssociations != null) {
	    	for (Map.Entry<PropertyTypeId, List<HierarchyId>> entry : mapPropTypeHierarchyAssociations.entrySet()) {
				PropertyTypeId propertyTypeId = entry.getKey();
	    		if (propertyTypeId!=null) {
					try {
						PropertyType propertyType = opSession.getMetaDataService().getPropertyType(propertyTypeId);								
						BundleType bundleType = opSession.getMetaDataService().getBundleType(propertyType.getBundleTypeId());			
						contentTypesMap.put(propertyType.getPropertyTypeId().toString(),bundleType.getName()+ " - " +  propertyType.getName());
						
					} catch (CacheException e) {
						// property type is stale.Go to next one.
						continue;
					} catch (PropertyTypeNotFoundException e) {
						// property type is stale.Go to next one.
						continue;
					} catch (BundleTypeNotFoundException e) {
						// bundle type is stale.Go to next one.
						continue;
					}
	    		}
	    	}
	    }
		return contentTypesMap;
	}

	public Map<PropertyTypeId, List<HierarchyId>> constructMapOfAllDateDimensionTypeAssociations() 
	throws OpenpagesSessionException, OpenpagesServiceException {
		DataModelOptions options = new DataModelOptions();
		options.setRetrieveLevels(true);
		// retrieve the assignments 
		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations = opSession.getAdminService().listPropTypeHierarchyAssociations(options);
		return mapPropTypeHierarchyAssociations;
	}

	
}
