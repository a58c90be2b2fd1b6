package com.prilaro.apps.common.migration.handlers.metadata;

import com.prilaro.apps.common.migration.MigrationConstants;
import com.prilaro.apps.common.migration.MigrationRenderUtil;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.handlers.AbstractMigrationHandler;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.objecttype.dependency.DependencyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.EnumValNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.metadata.dependency.DependencyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This is the MigrationHandler class for field dependencies.
 */
public class DependencyMigrationHandler extends AbstractMigrationHandler {
	
	/**
	 * Constructor
	 * 
	 * @param opSession - Application session object.
	 */
	public DependencyMigrationHandler(OPAppSession opSession) {
		super(opSession, MigrationConstants.DEPENDENCY);
	}
	
	/**
	 * This method builds the list of items that can be expanded.
	 * In the case of dependency, this is a list of content types,
	 * and its expandable because it might have dependencies of a 
	 * particular type. The method renders the list of content types
	 * in html as a tree.
	 * 
	 * @param selectedItemsFromXML - List of object IDs to be import to, but as read from the XML template file.
	 * @param allSelected - boolean describing if the root is to be rendered as selected.
	 * @return String - HTML markup representing a tree root.
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* Map of name-value pairs for content types.	*/
		Map<String, String> contentTypes;
		/* The HTML markup generated to represent a tree root.	*/
		StringBuffer dependencyRootHTML = new StringBuffer();
		
		contentTypes = constructMapOfAllContentTypes();
		
		/* Sort the map by content type name.	*/
		contentTypes = MigrationUtil.sortMapByValues(contentTypes);
		
		if ( !contentTypes.isEmpty() ) {
			
			/* Render the beginning of the HTML for the tree root.	*/
			dependencyRootHTML.append("<ul id=\"" + itemType + "." + "itemTreeRoot" + "\" class=\"objectList\">");
			
			/* Get an Iterator to iterate across the set of entries in the map.	*/
			Iterator it = contentTypes.entrySet().iterator();
			while (it.hasNext()) {
				Boolean hasChildren;
				Map<String, Integer> thisItem;
				List<String> children;
				
				Map.Entry currentEntry = (Map.Entry) it.next();
				String ctId = (String)currentEntry.getKey();
				String ctName = (String)currentEntry.getValue();
				hasChildren = ((!opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctId), 12).isEmpty()) || 
									   (!opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctId), 16).isEmpty()) || 
									   (!opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctId), 8).isEmpty()));
				
				thisItem = new LinkedHashMap<String, Integer>();
				thisItem.put(ctId, MigrationConstants.CONTENT_TYPE);
				children = new ArrayList<String>();
				if ( !selectedItemsFromXML.isEmpty() ) {
					children = calculateListOfDependencies(thisItem, opSession);
				}
				
				if ( hasChildren ) {
					
					dependencyRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE, ctId, StringUtil.htmlEscape(ctName), "images/icon-objecttype.gif", true, true, children, allSelected));
					
				} else {
					
					dependencyRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE, ctId, StringUtil.htmlEscape(ctName), "images/icon-objecttype.gif", true, false, children, allSelected));
					
				}
			}
			// Render the end of the HTML for the object type tree node.
			dependencyRootHTML.append("</ul>");
		}
		
		return dependencyRootHTML.toString();
	}
	
	/**
	 * This method builds the list of items for each content type that will be visibly 
	 * shown in a tree.  They will all have the dependency type (editable, required, etc.)
	 * as the title and the items they have dependencies for will be named after that.
	 * 
	 * @param selectedItemsFromXML - List of object IDs to be import to, but as read from the XML template file.
	 * @param parentType - The parent's type (Content Type).
	 * @param parentID - The parent's ID (e.g. Content Type ID).
	 * @param parentSelected - Boolean describing if the parent is to be rendered as selected.
	 * @return String - HTML markup representing a tree branch.
	 */
	@Override
	public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* The HTML markup generated to represent a tree branch.	*/
		StringBuffer dependenciesHTML = new StringBuffer();
		
		if ( parentType == MigrationConstants.CONTENT_TYPE ) {
						
			dependenciesHTML.append("<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">");
			
			ContentTypeId contentTypeId;
			List<String> children;
			String currentID = "";
			
			contentTypeId = StringUtil.stringToContentTypeId(parentID);
			
			/* Set up the map to hold the entry for the current dependency type node.	*/			
			Map<String, Integer> thisItem = new LinkedHashMap<String, Integer>();
			/* Set up a new list to hold the values of the dependencies that are children
			 * of this node.	*/
			children = new ArrayList<String>();
			
			/* Editable dependencies.	*/
			if ( !opSession.getMetaDataService().getDependencies(contentTypeId, 12).isEmpty() ) {
			
				/* Clear the Map and the List of any entries from a previous pass.	*/
				thisItem.clear();
				children.clear();
				currentID = parentID + "-" + Integer.toString(MigrationConstants.EDITABLE_DEPENDENCY);
				thisItem.put(currentID, MigrationConstants.EDITABLE_DEPENDENCY);
				if ( !selectedItemsFromXML.isEmpty() ) {
					children = calculateListOfDependencies(thisItem, opSession);
				}
				dependenciesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.EDITABLE_DEPENDENCY, currentID, getDependencyTypeName(MigrationConstants.EDITABLE_DEPENDENCY), "images/icon-folder.gif", true, true, children, parentSelected));
							
			}
			
			/* Required dependencies.	*/
			if ( !opSession.getMetaDataService().getDependencies(contentTypeId, 16).isEmpty() ) {
			
				/* Clear the Map and the List of any entries from a previous pass.	*/
				thisItem.clear();
				children.clear();
				currentID = parentID + "-" + Integer.toString(MigrationConstants.REQUIRED_DEPENDENCY);
				thisItem.put(currentID, MigrationConstants.REQUIRED_DEPENDENCY);
				if ( !selectedItemsFromXML.isEmpty() ) {
					children = calculateListOfDependencies(thisItem, opSession);
				}
				dependenciesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.REQUIRED_DEPENDENCY, currentID, getDependencyTypeName(MigrationConstants.REQUIRED_DEPENDENCY), "images/icon-folder.gif", true, true, children, parentSelected));
						
			}
			
			/* Visible dependencies.	*/
			if ( !opSession.getMetaDataService().getDependencies(contentTypeId, 8).isEmpty() ) {
			
				/* Clear the Map and the List of any entries from a previous pass.	*/
				thisItem.clear();
				children.clear();
				currentID = parentID + "-" + Integer.toString(MigrationConstants.VISIBILITY_DEPENDENCY);
				thisItem.put(currentID, MigrationConstants.VISIBILITY_DEPENDENCY);
				if ( !selectedItemsFromXML.isEmpty() ) {
					children = calculateListOfDependencies(thisItem, opSession);
				}
				dependenciesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.VISIBILITY_DEPENDENCY, currentID, getDependencyTypeName(MigrationConstants.VISIBILITY_DEPENDENCY), "images/icon-folder.gif", true, true, children, parentSelected));
						
			}
			
			// Render the end of the HTML for the object type dependency branch.
			dependenciesHTML.append("</ul>");
			
		} else {
			
			/* The parentID is in the form (content type id - dependency migration id),
			 * e.g. a suffix of -99935 means the Editable dependency type.	*/
			
			dependenciesHTML.append(renderDependencyList(selectedItemsFromXML, getDependencyType(parentType), parentID, parentSelected));
			
		}
			
		return dependenciesHTML.toString();
	
		
	}
	
	/**
	 * Renders the number of dependencies that are available for export to the review step of
	 * the import and export wizards.
	 * 
	 * @param selectedItems - Map of item IDs to item types.
	 * @return String - The number of dependencies exposed for exporting, or an empty string if there are none.
	 */
	@Override
	public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* Build a list of all dependencies that could be exported.	*/
		List<String> dependencies;
		/* HTML markup to return representing the number of items that will be exported.	*/
		String dependenciesHTML;
		
		dependencies = calculateListOfDependencies(selectedItems, opSession);
		
		dependenciesHTML = "";
		if ( !dependencies.isEmpty() ) {
			dependenciesHTML = Integer.toString(dependencies.size());
		}
		
		return dependenciesHTML;
	}
	
	/**
	 * Renders the details of each dependency that's set to be exported/migrated.  This returns an HTML
	 * table that shows the Content Types, Dependency Types (e.g. Editable, Required, Visibility, etc.)
	 * Controlling Field, Controlling Value(s) and Dependent Fields for export summary
	 * screen.
	 * 
	 * @param selectedItems - Map of item IDs to item types.
	 * @param searchQuery - Search text (not used by this handler).
	 * @return String - HTML markup representing the columns of fields for item types, names, etc.
	 */
	@Override
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* HTML markup to return representing all of the fields.	*/
		StringBuffer detailsHTML = new StringBuffer();

		if ( selectedItems.isEmpty() ) {
			return "";
		}
		
		try {
			
			/* Write the column header area.	*/
			detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\" style=\"font-size:90%\">");
					
		 	detailsHTML.append("<li class=\"odd\">");
		 	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.object.type") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.behavior.type") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.controlling.fields") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.controlling.values") + "</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.dependent.field") + "</div>");
		 	detailsHTML.append("</li>");
		 	detailsHTML.append("</ul>");
			
			 Iterator it = calculateListOfDependencies(selectedItems, opSession).iterator();
			 
			 /* Write the fields for the dependencies and append them to the right of the
			  * fields for the content types, dependency types, etc.	*/
			 
			 detailsHTML.append("<ul id=\"" + itemType + ".details\" class=\"objectList\" style=\"font-size:90%\">");
			 
			 boolean odd = true;
			 
			 String bgStyle = "odd";
			 
			 while (it.hasNext()) {
			 	
			 	Dependency dependency = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId((String)it.next()));
			 	String contentTypeName = opSession.getMetaDataService().getContentTypeNameForId(dependency.getContentTypeId());
			 	String dependencyTypeName = getDependencyTypeName(dependency.getBehavior());
			 	String dependentFieldName = (opSession.getMetaDataService().getPropertyType(dependency.getPropertyTypeId())).getName();
			 	List<Controller> controllers = dependency.getControllers();
			 	boolean dependencyLine = true;
			 	
			 	/* This is done to get an alternating odd / even in the display of the objects.	*/
			 	bgStyle = odd ? "even" : "odd";
				odd = !odd;
			 	
			 	Iterator cIt = controllers.iterator();
			 	while(cIt.hasNext()) {
			 		
			 		Controller ctrl = (Controller)cIt.next();
			 		PropertyType controllingField = opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId());
			 		String controllingFieldName = controllingField.getName();
			 		List<String> controllerValues = getControllerValuesForDisplay(ctrl, opSession);
			 		boolean controllerLine = true;
			 		
			 		for (String controllerValue: controllerValues) {
			 			
			 			detailsHTML.append("<li class=\"" + bgStyle + "\">");
				 		if ( dependencyLine ) {
				 			dependencyLine = controllerLine = false;
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + contentTypeName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\">" + dependencyTypeName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + dependentFieldName + "</div>");
				 		} else {
				 			if ( controllerLine ) {
				 				controllerLine = false;
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 			} else {
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 			}
				 		}
				 		detailsHTML.append("</li>");
			 		}
			 	}
			 }
			 detailsHTML.append("</ul>");
			
		} catch (DependencyNotFoundException e) {
				/* Do nothing.	*/
		} catch (ContentTypeNotFoundException e) {
				/* Do nothing.	*/
		} catch (PropertyTypeNotFoundException e) {
				/* Do nothing.	*/
		} catch (EnumValNotFoundException e) {
				/* Do nothing.	*/
		}
		
		return detailsHTML.toString();
	
		
	}
	
	/**
	 * Overridden method that renders the details of each dependency that's set to be exported/migrated.
	 * This returns an HTML table that shows the Content Types, Dependency Types (e.g. Editable, 
	 * Required, Visibility, etc.)	Controlling Field, Controlling Value(s) and Dependent 
	 * Fields for export summary screen.  This uses the information previously gathered from the XML
	 * file to populate the fields.
	 * 
	 * @param selectedItems - Map of item IDs to item types.
	 * @return String - HTML markup representing the columns of fields for item types, names, etc.
	 */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* HTML markup to return representing all of the fields.	*/
		StringBuffer detailsHTML = new StringBuffer();

		if ( selectedItems.isEmpty() ) {
			return "";
		}
		
		/* Write the column header area.	*/
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader\" class=\"objectList\" style=\"font-size:90%\">");
				
	 	detailsHTML.append("<li class=\"odd\">");
	 	detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.object.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.behavior.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.controlling.fields") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.controlling.values") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">" + MigrationUtil.getAppString(opSession, "com.column.heading.dependent.field") + "</div>");
	 	detailsHTML.append("</li>");
	 	detailsHTML.append("</ul>");
		
		Iterator it = selectedItems.entrySet().iterator();
		 
		/* Write the fields for the dependencies and append them to the right of the
		 * fields for the content types, dependency types, etc.	*/
		 
		detailsHTML.append("<ul id=\"" + itemType + ".details\" class=\"objectList\" style=\"font-size:90%\">");
		 
		boolean odd = true;
		 
		String bgStyle = "odd";
		 
		while (it.hasNext()) {
		 	
			Map.Entry currentEntry = (Map.Entry) it.next();
			String id = (String)currentEntry.getKey();
			int type = (Integer)currentEntry.getValue();
			
			if ( type == MigrationConstants.DEPENDENCY ) {
				
				AttributesImpl ctAttrs = ImportManager.dependencyContentTypesMap.get(id);
				ArrayList<AttributesImpl> controllers = ImportManager.dependencyControllersMap.get(id);
				LinkedHashMap<String, ArrayList<AttributesImpl>> ctrlValues = ImportManager.dependencyControllerValuesMap.get(id);
				AttributesImpl dependent = ImportManager.dependencyDependentsMap.get(id);
				String contentTypeName = escapeHtml(ctAttrs.getValue("objectType"));
			 	String dependencyTypeName = escapeHtml(dependent.getValue("type"));
			 	String dependentFieldName = escapeHtml(dependent.getValue("name"));
			 	boolean dependencyLine = true;
			 	
			 	/* This is done to get an alternating odd / even in the display of the objects.	*/
			 	bgStyle = odd ? "even" : "odd";
				odd = !odd;
			 	
			 	Iterator cIt = controllers.iterator();
			 	while(cIt.hasNext()) {
			 		
			 		AttributesImpl ctrl = (AttributesImpl)cIt.next();
			 		String controllingFieldName = ctrl.getValue("name");
			 		ArrayList<AttributesImpl> values = ctrlValues.get(controllingFieldName);
			 		controllingFieldName = escapeHtml(controllingFieldName);
			 		boolean controllerLine = true;
			 		
			 		Iterator daIt = values.iterator();
			 		
			 		while(daIt.hasNext()) {
			 			
			 			AttributesImpl da = (AttributesImpl)daIt.next();
			 			
			 			String controllerValue = da.getValue("name");
			 			if ( DependencyUtil.isEndUserValue(controllerValue) ) {
          					controllerValue = "End User";
          				}
			 			controllerValue = escapeHtml(controllerValue);
			 			
			 			detailsHTML.append("<li class=\"" + bgStyle + "\">");
				 		if ( dependencyLine ) {
				 			dependencyLine = controllerLine = false;
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + contentTypeName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\">" + dependencyTypeName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + dependentFieldName + "</div>");
				 		} else {
				 			if ( controllerLine ) {
				 				controllerLine = false;
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 			} else {
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
				 				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
				 			}
				 		}
				 		detailsHTML.append("</li>");
			 		}
			 	}
			}
		 }
		 detailsHTML.append("</ul>");
			
		return detailsHTML.toString();
	
		
	}
	
	/**
	 * Builds the XML markup stored in the template file for the dependencies selected for export.
	 * 
	 * @param selectedItems - Map of item IDs to item types.
	 * @return String - XML markup describing the selected dependencies, or an empty string if there are none.
	 */
	@Override
	public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* XML markup to be stored in the XML template for this set of fields. */
		StringBuffer selectedFilterXML = new StringBuffer();
		
		try {
			
			List<String> IDList;
			Map<String, List<String>> CTIDToDepIDsMap;
			
			IDList = calculateListOfDependencies(selectedItems, opSession);
			if (IDList.isEmpty()) {
				return "";
			}
			
			CTIDToDepIDsMap = buildContentTypeIDToDependencysIDsMap(IDList);
			
			Iterator it = CTIDToDepIDsMap.entrySet().iterator();
			 
			selectedFilterXML.append("<dependencies>");
			while (it.hasNext()) {
					
				Map.Entry currentEntry = (Map.Entry) it.next();
				String contentTypeId = (String)currentEntry.getKey();
				
				ContentTypeSummary ct = opSession.getMetaDataService().getContentTypeSummary(StringUtil.stringToContentTypeId(contentTypeId));
				List<String> depIDs = (List<String>)currentEntry.getValue();
				Iterator depIt = depIDs.iterator();
				
				selectedFilterXML.append("<dependencySet objectType=\"" + escapeHtml(ct.getName()) + "\">");
				
				while(depIt.hasNext()) {
					
					String depID = (String)depIt.next();
					Dependency dep = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId(depID));
		            
		            selectedFilterXML.append("<dependency>");
		            
		            Iterator ctrlIt = dep.getControllers().iterator();
		            
		            selectedFilterXML.append("<controllers>");
		            while(ctrlIt.hasNext()) {
		            	
		            	Controller ctrl = (Controller)ctrlIt.next();
		            	
		            	PropertyType pt = opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId());
			            String ptName = pt.getName();
			            BundleType bt = opSession.getMetaDataService().getBundleType(pt.getBundleTypeId());
			            String btName = bt.getName();
		            	selectedFilterXML.append("<controller name=\"" + escapeHtml(ptName) + "\" fieldGroup=\"" + escapeHtml(btName) + "\"/>");
		            }
		            selectedFilterXML.append("</controllers>");
		           
		            selectedFilterXML.append("<dependents>");
		            
		            PropertyType dependentField = opSession.getMetaDataService().getPropertyType(dep.getPropertyTypeId());
		            String dptName = dependentField.getName();
        			BundleType dbt = opSession.getMetaDataService().getBundleType(dependentField.getBundleTypeId());
        			String dbtName = dbt.getName();
		            
		            int depType = dep.getBehavior();
		            String depTypeName = "";
		            switch( depType ) {
		            	case 12:
		            		depTypeName = "EDITABLE";
		            		break;
		            	case 16:
		            		depTypeName = "REQUIRED";
		            		break;
		            	case 8:
		            		depTypeName = "VISIBLE";
		            		break;
		            }


		            selectedFilterXML.append("<dependent name=\"" + escapeHtml(dptName) + "\" fieldGroup=\"" + escapeHtml(dbtName) + "\" " +
		            												   "type=\"" + depTypeName + "\"/>");
		            selectedFilterXML.append("</dependents>");
		            selectedFilterXML.append("</dependency>");
				}
				
				selectedFilterXML.append("</dependencySet>");
			}
			selectedFilterXML.append("</dependencies>");
		} catch (DependencyNotFoundException e) {
			
		} catch (ContentTypeNotFoundException e) {
			
		} catch (PropertyTypeNotFoundException e) {
			
		} catch (BundleTypeNotFoundException e) {
			
		}
		
		return selectedFilterXML.toString();
		
	}
	
	/**
	 * Process the items selected in the import template file to build the List of
	 * OpenPages items
	 * 
	 * @param element - The current element being parsed in the XML file (e.g. 'dependent')
	 * @param attrs - Attributes for the current element
	 * @param parentElement - Parent of the current element being parsed in the XML file (e.g. 'dependencySet')
	 * @param parentAttrs - Attributes for the parent (e.g. the objectType attribute of 'dependencySet')
	 * @param currentList - The list of item IDs collected so far.
	 * @return List<String> - The List of OpenPages item IDs that are qualified to be exported from the import template file
	 */
	@Override
	public List<String> processItemsFromXML(String element, Attributes attrs, 
											String parentElement, Attributes parentAttrs, 
											List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException {
		String contentTypeName;
		String fieldGroupName;		
		String dependentName;
		String type;
		String depID;
		int behavior;
		
		try {
			
			if ( element.equals("dependent") ) {
				
				dependentName = attrs.getValue("name");
				fieldGroupName = attrs.getValue("fieldGroup");
				type = attrs.getValue("type");
				behavior = getDependencyBehavior(type);
				/* Get the value of the objectType attribute of the parent dependencySet element.	*/
				contentTypeName = "";
				if ( parentElement.equals("dependencySet") ) {
					contentTypeName = parentAttrs.getValue("objectType");
				}
					
				if ( !contentTypeName.equals("") && behavior != -1 ) {
					
					ContentTypeId ctId;
					BundleTypeId btId;
					PropertyTypeId ptId;
					
					/* Get the contentTypeID for this content type name, fieldGroupID for this field
					 * group name, and propertyTypeID for this field name.	*/
					ctId = opSession.getMetaDataService().getContentTypeId(contentTypeName);
					btId = opSession.getMetaDataService().getBundleTypeId(fieldGroupName);
					ptId = opSession.getMetaDataService().getPropertyTypeId(btId, dependentName);
					depID = opSession.getMetaDataService().getDependency(ctId, ptId, behavior).getDependencyId().toString();
					
					if (!currentList.contains(depID)) currentList.add(depID);
					
				}
				
			}
			
		} catch (ContentTypeNotFoundException e) {
			/* Do nothing.	*/
		} catch (BundleTypeNotFoundException e) {
			/* Do nothing.	*/
		} catch (PropertyTypeNotFoundException e) {
			/* Do nothing.	*/
		}
		
		return currentList;
	}
	
	/**
	 * Process the items selected in the import template file, collecting the controller,
	 * controller value and dependent attributes of each dependency into the ImportManager maps.
	 * 
	 * @param element - The current element being parsed in the XML file (e.g. 'controller', 'controllerValue', 'dependent')
	 * @param attrs - Attributes for the current element
	 * @param parentElement - Parent of the current element being parsed in the XML file (e.g. 'dependencySet')
	 * @param parentAttrs - Attributes for the parent (e.g. the objectType attribute of 'dependencySet')
	 * @param currentList - The list of item IDs collected so far.
	 * @return List<String> - The List of item IDs that are qualified to be imported from the import template file
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element, Attributes attrs, 
											String parentElement, Attributes parentAttrs, 
											List<String> currentList) {
		String contentTypeName;
		String depID;
		String type;
		int behavior;
		
		if ( element.equals("controller") ) {
			ImportManager.controllerNameForDependency = attrs.getValue("name");
			AttributesImpl ctlrAttrs = new AttributesImpl();
			ctlrAttrs.setAttributes(attrs);
			ImportManager.controllersForDependency.add(ctlrAttrs);
		} else if ( element.equals("controllerValue") ) {
			ArrayList<AttributesImpl> currentValues = ImportManager.controllerValuesMapForDependency.get(ImportManager.controllerNameForDependency);
			if ( currentValues == null ) {
				currentValues = new ArrayList<AttributesImpl>();
			}
			AttributesImpl ctlrValueAttrs = new AttributesImpl();
			ctlrValueAttrs.setAttributes(attrs);
			currentValues.add(ctlrValueAttrs);
			ImportManager.controllerValuesMapForDependency.put(ImportManager.controllerNameForDependency, currentValues);
		} else if ( element.equals("dependent") ) {
			
			type = attrs.getValue("type");
			behavior = getDependencyBehavior(type);
			/* Get the value of the objectType attribute of the parent dependencySet element.	*/
			contentTypeName = "";
			if ( parentElement.equals("dependencySet") ) {
				contentTypeName = parentAttrs.getValue("objectType");
			}
			
			if ( contentTypeName.equals("") || behavior == -1 ) {
				return currentList;
			}
			
			depID = Integer.toString(ImportManager.getID());
				
			AttributesImpl ctAttrs = new AttributesImpl();
			ctAttrs.setAttributes(parentAttrs);
			ImportManager.dependencyContentTypesMap.put(depID, ctAttrs);
			ImportManager.dependencyControllersMap.put(depID, ImportManager.controllersForDependency);
			ImportManager.dependencyControllerValuesMap.put(depID, ImportManager.controllerValuesMapForDependency);
			AttributesImpl dependentAttrs = new AttributesImpl();
			dependentAttrs.setAttributes(attrs);
			ImportManager.dependencyDependentsMap.put(depID, dependentAttrs);
			
			if (!currentList.contains(depID)) currentList.add(depID);
			
			// Reset global collection variables.
			ImportManager.controllerNameForDependency = "";
			ImportManager.controllersForDependency = new ArrayList<AttributesImpl>();
			ImportManager.controllerValuesMapForDependency = new LinkedHashMap<String, ArrayList<AttributesImpl>>();
			
		}
		
		return currentList;
	}
	
	/**
	 * Sometimes, there can be parent-child relationships between object types.  Select the parent for 
	 * export, then all of it's children will be able to be exported.  So, if the parent is chosen to be 
	 * exported, it needs to be able to remove all of it's children from the list of selected items.
	 * 
	 * @param selectedItemsFromXML - The list of items that have been selected for migration
	 * @param parentType - The type of object for the parent of the currently selected item
	 * @param parentID - The id of the parent of the currently selected item
	 * @return List<String> - List of IDs for the items selected for export and can be used to filter the set of available items for export.
	 */
	@Override
	public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID) throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList<String> allList;
		Map<String, Integer> parentMap;
		ArrayList<String> currentList;
		
		allList = new ArrayList<String>(selectedItemsFromXML);
		parentMap = new LinkedHashMap<String, Integer>();
		parentMap.put(parentID, parentType);
		currentList = new ArrayList<String>(calculateListOfDependencies(parentMap, opSession));
		
		allList.removeAll(currentList);
		
		return allList;
		
	}
	
	/**
	 * Build the list of dependencies based on the current list of selected items.  Since
	 * there are parent-child relationships in the current list of selected items (i.e. content
	 * types are parents, dependency types are children, dependencies are children of dependency types)
	 * this method will build the list of dependencies that can be selected for migration, without duplicates.
	 * 
	 * @param selectedItems - Map of item IDs to item types
	 * @param opSession - Application session object.
	 * @return List<String> - List of IDs for the items selected for export and can be used to filter the set of available items for export.
	 */
	public List<String> calculateListOfDependencies(Map<String, Integer> selectedItems, OPAppSession opSession) throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* The list of IDs of the leaf nodes that have no children (i.e. the dependencies).	*/
		List<String> leafIDs = new ArrayList<String>();
				
		Iterator it = selectedItems.entrySet().iterator();
		
		/* Collect the dependency IDs for each selected entry.	*/
		while(it.hasNext()) {
			
			/* The current selected item and its type.	*/
			Map.Entry currentEntry = (Map.Entry) it.next();
			String ID = (String)currentEntry.getKey();
			Integer type = (Integer)currentEntry.getValue();
			
			/* Check to see if the current entry's type is equal to the Content Type 
			 * migration ID.	*/
			if ( type == MigrationConstants.CONTENT_TYPE ) {
				
				List<Dependency> eDependencies = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ID), 12);
				List<Dependency> rDependencies = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ID), 16);
				List<Dependency> vDependencies = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ID), 8);
								
				Iterator eDIt = eDependencies.iterator();
				while(eDIt.hasNext()) {
					
					Dependency dep = (Dependency)eDIt.next();
					String idToAdd = dep.getDependencyId().toString();
					if ( !leafIDs.contains(idToAdd) ) leafIDs.add(idToAdd);
					
				}
				
				Iterator rDIt = rDependencies.iterator();
				while(rDIt.hasNext()) {
					
					Dependency dep = (Dependency)rDIt.next();
					String idToAdd = dep.getDependencyId().toString();
					if ( !leafIDs.contains(idToAdd) ) leafIDs.add(idToAdd);
					
				}
				
				Iterator vDIt = vDependencies.iterator();
				while(vDIt.hasNext()) {
					
					Dependency dep = (Dependency)vDIt.next();
					String idToAdd = dep.getDependencyId().toString();
					if ( !leafIDs.contains(idToAdd) ) leafIDs.add(idToAdd);
					
				}
				
			} else if (type == MigrationConstants.DEPENDENCY ) {
				/* If this element has type equal to Dependency, then it is an ID and
				 * it needs to be added to the list, if it's not already there.	*/
				if (!leafIDs.contains(ID)) leafIDs.add(ID);
			} else {
				/* If the type is neither a Content Type nor a Dependency, then it must
				 * be the interim Dependency type between Content Types and Dependencies,
				 * so get a list of those dependencies, too.	*/
				String ctID;
				int depType;
				
				String[] tokens = ID.split("-");
				ctID = tokens[0];
				depType = getDependencyType(Integer.parseInt(tokens[1]));

				List<Dependency> depList = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctID), depType);
				
				Iterator dlIt = depList.iterator();
				while(dlIt.hasNext()) {
					String idToAdd = ((Dependency)dlIt.next()).getDependencyId().toString();
					if ( !leafIDs.contains(idToAdd) ) leafIDs.add(idToAdd);	
				}
			}
		}
		
		return leafIDs;
	}
	
	/**
	 * Returns a map of all content type IDs and names.
	 * 
	 * @return Map<String, String> - Map of content type IDs and names.
	 */
	public Map<String, String> constructMapOfAllContentTypes() throws OpenpagesSessionException, OpenpagesServiceException {
		
		/* Map of name-value pairs for content types.	*/
		Map<String, String> contentTypesMap = new LinkedHashMap<String, String>(); 
		
		List<ContentTypeSummary> contentTypes = opSession.getMetaDataService().getContentTypeList();
		
		Iterator it = contentTypes.iterator();
		while (it.hasNext()) {
			ContentTypeSummary ct = (ContentTypeSummary)it.next();
			contentTypesMap.put(ct.getContentTypeId().toString(), ct.getName());
		}
				 
		return contentTypesMap;
	}
	
	/**
	 * This method handles actually rendering the list of dependencies, which can be multi-line
	 * entries, in an HTML table to be shown on the field.
	 * 
	 * @param selectedItemsFromXML - List of object IDs to be import to, but as read from the XML template file.
	 * @param dependencyType - The type of dependency (e.g. Editable, Required, Visibility)
	 * @param parentID - The ID of the parent of the currently selected item
	 * @param parentSelected - Boolean describing if the parent is to be rendered as selected.
	 * @return String - HTML markup to represent the list of dependencies.
	 */
	public String renderDependencyList(List<String> selectedItemsFromXML, int dependencyType, String parentID, boolean parentSelected) throws OpenpagesServiceException, OpenpagesSessionException {
		/* The HTML markup generated to represent a tree branch.	*/
		StringBuffer dependenciesHTML = new StringBuffer();
		

		try {
			
			/* Get the content type ID out of the parentID, which will be in the form
			 * (content type id - dependency migration id).	*/
			
			String[] tokens;
			String ctID;
			
			tokens = parentID.split("-");
			ctID = tokens[0];
		
			List<Dependency> dependencies = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctID), dependencyType);
		
			dependenciesHTML.append("<ul id=\"" + itemType + "." + "itemTreeChild" + "\" class=\"objectList\">");
			 			
			
			 if ( !dependencies.isEmpty() ) {
				
				 dependenciesHTML.append("<div class=\"col1\" style=\"width:100%; float:left;\">");
				 
				 dependenciesHTML.append("<div style=\"clear: both;\">");
				 dependenciesHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
				 dependenciesHTML.append("<img src=\"images/icon-field.gif\"/>");
				 dependenciesHTML.append("</div>");
				 
				 dependenciesHTML.append("<div style=\"float: left; vertical-align: middle;\">"); 
				 dependenciesHTML.append("<ul class=\"objectList\" style=\"font-size:90%\">");
				 dependenciesHTML.append("<li class=\"odd\">");
				 dependenciesHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">Controlling Field(s)</div>");
				 dependenciesHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">Values</div>");
				 dependenciesHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">Dependent Field</div>");
				 dependenciesHTML.append("</li></ul>");
				 dependenciesHTML.append("</div></div></div>");
				 
				 /* Get an Iterator to iterate across the set of entries in the List.	*/
				Iterator depIt = dependencies.iterator();
				
				boolean odd = true;
				String bgStyle = "odd";
				while (depIt.hasNext()) {
					
					Dependency dependency = (Dependency)depIt.next();
					String dependencyID = dependency.getDependencyId().toString();
					
					StringBuffer dependencyString = new StringBuffer();
					
					dependencyString.append("<ul class=\"objectList\" style=\"font-size:90%\">");
					
					PropertyType dependentField = opSession.getMetaDataService().getPropertyType(dependency.getPropertyTypeId());
					String dependentFieldName = escapeHtml(dependentField.getName());
					
					List<Controller> controllers = dependency.getControllers();
					
					boolean dependencyLine = true;
					
					/* This is done to get an alternating odd / even in the display of the objects.	*/
					bgStyle = odd ? "even" : "odd";
					odd = !odd;
					
					Iterator cIt = controllers.iterator();
				 	while(cIt.hasNext()) {
				 		
				 		Controller ctrl = (Controller)cIt.next();
				 		PropertyType controllingField = opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId());
				 		String controllingFieldName = escapeHtml(controllingField.getName());
				 		boolean controllerLine = true;
				 		
				 		List<String> controllerValues = getControllerValuesForDisplay(ctrl, opSession);
				 		
				 		for (String controllerValue: controllerValues) {
				 			
				 			dependencyString.append("<li class=\"" + bgStyle + "\">");
					 		if ( dependencyLine ) {
					 			dependencyLine = controllerLine = false;
					 			dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
					 			dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
					 			dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + dependentFieldName + "</div>");
					 		} else {
					 			if ( controllerLine ) {
					 				controllerLine = false;
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllingFieldName + "</div>");
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
					 			} else {
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">" + controllerValue + "</div>");
					 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\"></div>");
					 			}
					 		}
					 		
					 		dependencyString.append("</li>");
				 		}
				 	}
				 	dependencyString.append("</ul>");
				 	
				 	List<String> children = new ArrayList<String>();
				 	
				 	dependenciesHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, dependencyID, dependencyString.toString(), "", false, false, children, parentSelected));
					
				}				 			
			 }			
					
			 // Render the end of the HTML for the dependency type tree node.
			 dependenciesHTML.append("</ul>");
			 
		} catch (PropertyTypeNotFoundException e) {
			
		} catch (EnumValNotFoundException e) {
			/* Do nothing.	*/
		}
		
		return dependenciesHTML.toString();
	}
	
	/**
	 * Get the string form of the dependency type or migration type (e.g. Editable, Required, Visibility)
	 * 
	 * @param dependencyType - The type of dependency or migration type(e.g. Editable, Required, Visibility)
	 * @return String - The string representing this dependency type (e.g. "Editable", "Required", or "Visibility")
	 */
	public String getDependencyTypeName(int dependencyType) {
		
		String dependencyTypeName = "Unknown";
		
		switch (dependencyType) {
			case MigrationConstants.EDITABLE_DEPENDENCY:
			case 12:
				dependencyTypeName = "Editable";
				break;
			case MigrationConstants.REQUIRED_DEPENDENCY:
			case 16:
				dependencyTypeName = "Required";
				break;
			case MigrationConstants.VISIBILITY_DEPENDENCY:
			case 8:
				dependencyTypeName = "Visibility";
				break;
		}
		
		return dependencyTypeName;
	}
	
	/**
	 * Get the behavior type integer of the dependency migration id.
	 * 
	 * @param dependencyMigrationID - The dependency migration ID (e.g. 99935, 99936, 99937)
	 * @return int - The integer representing this dependency type (e.g. 12, 16, 8)
	 */
	public int getDependencyType(int dependencyMigrationID) {
		
		int dependencyType;
		
		switch (dependencyMigrationID) {
			case MigrationConstants.EDITABLE_DEPENDENCY:
				/* Editable.	*/
				dependencyType = 12;
				break;
			case MigrationConstants.REQUIRED_DEPENDENCY:
				/* Required.	*/
				dependencyType = 16;
				break;
			case MigrationConstants.VISIBILITY_DEPENDENCY:
				/* Visibility.	*/
				dependencyType = 8;
				break;
			default: dependencyType = -1;
		}
		
		return dependencyType;
	}
	
	/**
	 * Get the migration ID integer for the dependency behavior type.
	 * 
	 * @param dependencyType - The dependency type (e.g.12, 16, 8)
	 * @return int - The integer representing this migration type (e.g. 99935, 99936, 99937)
	 */
	public int getDependencyMigrationID(int dependencyType) {
		
		int migrationID;
		
		switch (dependencyType) {
			case 12:
				/* Editable.	*/
				migrationID = MigrationConstants.EDITABLE_DEPENDENCY;
				break;
			case 16:
				/* Required.	*/
				migrationID = MigrationConstants.REQUIRED_DEPENDENCY;
				break;
			case 8:
				/* Visibility.	*/
				migrationID = MigrationConstants.VISIBILITY_DEPENDENCY;
				break;
			default: migrationID = -1;
		}
		
		return migrationID;
	}
	
	/**
	 * Encodes a value for display as text within HTML markup.
	 * 
	 * @param value - The text to encode.
	 * @return String - The encoded text.
	 */
	private static String escapeHtml(String value) {
		if ( value == null ) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Get the integer value for the dependency behavior that is passed in as a string.
	 * 
	 * @param dependencyType - The behavior name (e.g. "editable", "required", "visible"), case-insensitive
	 * @return int - The behavior type (e.g. 12, 16, 8), or -1 if the name is not recognized
	 */
	public int getDependencyBehavior(String dependencyType) {
		
		if ( dependencyType.toLowerCase().equals("editable") ) {
			/* Editable.	*/
			return 12;
		} else if ( dependencyType.toLowerCase().equals("required") ) {
			/* Required.	*/
			return 16;
		} else if ( dependencyType.toLowerCase().equals("visible") ) {
			/* Visibility.	*/
			return 8;
		} else {
			/* Bad value.	*/
			return -1;
		}
	}
	
	/**
	 * Given a list of object dependency IDs, this will return a map, keyed on the content type ID, 
	 * whose entries are lists of the dependency IDs for that particular content type.
	 * 
	 * @param IDs - The List of OpenPages item IDs that are qualified to be exported from the import template file
	 * @return Map<String, List<String>> - A map of content type IDs and their associated dependency IDs
	 */
	public Map<String, List<String>> buildContentTypeIDToDependencysIDsMap(List<String> IDs) throws DependencyNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
		
		Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();
		
		Iterator it = IDs.iterator();
		while (it.hasNext()) {
			
			String depId = (String)it.next();
			Dependency dep = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId(depId));
			String contentTypeId = dep.getContentTypeId().toString();
			List<String> currentList = resultMap.get(contentTypeId);
			if (currentList == null) {
				currentList = new ArrayList<String>();
				currentList.add(depId);
			} else {
				if (!currentList.contains(depId)) currentList.add(depId);
			}
			
			resultMap.put(contentTypeId, currentList);
		}
		
		return resultMap;
	
	}
	
	/**
	 * 
	 * This method gets the values of the controller fields for dependencies and 
	 * returns the list of textual values, for display in the UI.  It handles certain
	 * user types, which need to be converted into something different: "End User".
	 * 
	 * @param controller - The controller associated with this dependency.
	 * @param opSession - Application session object.
	 * @return List<String> - The list of textual values for the fields.
	 */
	private static List<String> getControllerValuesForDisplay(Controller controller, OPAppSession opSession) throws EnumValNotFoundException, PropertyTypeNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
		
		/* Get the meta data service interface. */
		MetaDataService metaDataService = opSession.getMetaDataService();
		/* Get the list of dependency associations to figure out what the controlling values are. */
		List<DependencyAssociation> dependencyAssociations = controller.getAssociations();
		/* List to hold the values to be returned. */
		List<String> controllerValues = new ArrayList<String>();
		
		for (DependencyAssociation dependencyAssociation: dependencyAssociations) {
			
			/* 
			 * Enumerated controlling fields resolve to the enum value name; everything else
			 * is treated as a comma-separated string of values.
			 */
			switch ( metaDataService.getPropertyType(controller.getPropertyTypeId()).getDataType() ) {
				
				/* If the type of the controlling field is an enum list, the controlling value will be the enum value.	*/			
				case 7:
					EnumValId enumValId = dependencyAssociation.getControllerValueId();
					controllerValues.add(metaDataService.getEnumVal(enumValId).getName());
					break;
					
				/*
				 * Values can be comma-separated, so parse the string, check each value for
				 * end user type markers, and add it in.
				 */
				default:
					String controllerValue =  dependencyAssociation.getControllerValue();
					String[] values = controllerValue.split(",");
					for (String value: values) {
						String displayValue = value.trim();
						if ( DependencyUtil.isEndUserValue(displayValue) ) {
							displayValue = "End User";
						}
						controllerValues.add(displayValue);
					}
					break;
			}
		}
		
		return  controllerValues;	
	}
}
