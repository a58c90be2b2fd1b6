/*
 * Builds the HTML and XML that a migration screen uses for dependent picklists. On export it
 * renders a tree of content types with their dependencies under them, a review count, a details
 * table and a filter document. On import it reads the elements of such a document back.
 * calculateListOfDependentPicklists is the shared step. It turns content-type selections into
 * dependency ids with behavior code 4 and passes picklist ids through unchanged. The
 * dependentPicklistSet and dependentPicklist elements written by formatItemsForFiltering are the
 * shape both processItemsFromXML methods read. The import path stores element attributes in static
 * ImportManager maps, which formatItemDetailsForImport reads later, so parsing must run first.
 */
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
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Keeps no state of its own; every method asks the session's metadata service again and uses the
 * inherited opSession and itemType.
 */
public class DependentPicklistMigrationHandler extends AbstractMigrationHandler
{
	/**
	 * Passes the session and the DEPENDENT_PICKLIST constant up to the base handler.
	 */
	public DependentPicklistMigrationHandler(OPAppSession opSession)
    {
        super(opSession, MigrationConstants.DEPENDENT_PICKLIST);
	}
	
	/*** 
	 * This method formats the HTML tree root that lists every content type;
	 * the dependent picklists of a content type are rendered as its children.
	 */
	@Override
    public String formatItems(List<String> selectedItemsFromXML, boolean allSelected) throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer dependencyPicklistRootHTML = new StringBuffer();
		
		// Keys are content type id strings and values are display names; the sort that follows
		// orders the tree by those names.
		Map<String,String> contentTypes = constructMapOfAllContentTypes();
		contentTypes = MigrationUtil.sortMapByValues(contentTypes);
		
		// With no content types at all, the result is an empty string rather than an empty list
		// element.
		if (!contentTypes.isEmpty())
		{
			dependencyPicklistRootHTML.append("<ul id=\""+itemType+"."+"itemTreeRoot"+"\" class=\"objectList\">");
			
			Iterator<Map.Entry<String,String>> it = contentTypes.entrySet().iterator();
		 	while (it.hasNext()) 
       		{
		 		Map.Entry currentEntry = (Map.Entry)it.next();
           	    String ctId = (String)currentEntry.getKey();
           	    String ctName = (String)currentEntry.getValue();
                // Uses the same behavior code 4 filter as calculateListOfDependentPicklists, so a
                // node offers children only when expanding it would show some.
                boolean hasChildren = !opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ctId), 4).isEmpty();
               
           	    // A one-entry map typed CONTENT_TYPE makes calculateListOfDependentPicklists
           	    // expand just this content type into its dependency ids.
           	    Map<String,Integer> thisItem = new LinkedHashMap<String,Integer>();
           	    thisItem.put(ctId,MigrationConstants.CONTENT_TYPE);
           	    
           	    List<String> children = new ArrayList<String>();
           	    // Children are computed only when there are selections from XML; otherwise an
           	    // empty list is passed and no metadata query is made for them.
           	    if (!selectedItemsFromXML.isEmpty())
           	    {
           	    	children = calculateListOfDependentPicklists(thisItem, opSession);
           	    }
           	    
 				// The name is escaped with StringUtil.htmlEscape here, while the rest of the class
 				// uses the local escapeHtml.
 				dependencyPicklistRootHTML.append(
                    MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, MigrationConstants.CONTENT_TYPE, ctId, StringUtil.htmlEscape(ctName), "images/icon-objecttype.gif", true, hasChildren, children, allSelected));
   
       		}
		 	
			dependencyPicklistRootHTML.append("</ul>");
		}
			 	
		return dependencyPicklistRootHTML.toString();
	}
	
	@Override
    public String formatChildren(List<String> selectedItemsFromXML, int parentType, String parentID, boolean parentSelected) throws OpenpagesSessionException, OpenpagesServiceException 
	{
		StringBuffer dependencyPicklistsHTML = new StringBuffer();
		
		// Only content types have dependent picklists beneath them; any other parent type yields
		// an empty string.
		if (parentType == MigrationConstants.CONTENT_TYPE)
		{
			dependencyPicklistsHTML.append(renderDependencyList(selectedItemsFromXML, parentID, parentSelected));
		}
					 	
		return dependencyPicklistsHTML.toString();
	}

	@Override
    public String formatItemReview(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
    {
		// The review shows a count of distinct dependency ids, or an empty string when there are
		// none. For example, two content types with two dependencies each, plus one picklist id
		// already among them, give "4".
		List<String> dependencyPicklists = calculateListOfDependentPicklists(selectedItems, opSession);
		return dependencyPicklists.isEmpty() ?
				"" : (Integer.toString(dependencyPicklists.size()));
	}
	
	@Override
    public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery) throws OpenpagesSessionException, OpenpagesServiceException
    {
		StringBuffer detailsHTML = new StringBuffer();

		// An empty selection returns before any header is written, so no empty table appears.
		if (selectedItems.isEmpty())
		{
			return "";
		}

		try
		{
			// Header labels are looked up through getAppString; the same three columns are used by
			// formatItemDetailsForImport.
			detailsHTML.append("<ul id=\""+itemType+".detailsheader"+"\" class=\"objectList\" style=\"font-size:90%\">");
			detailsHTML.append("<li class=\"odd\">");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.object.type")+"</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.controlling.field")+"</div>");
			detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.dependent.field")+"</div>");
			detailsHTML.append("</li></ul>");

			// Content-type selections are expanded to their dependencies here, so each row is one
			// dependency.
			Iterator<String> it = calculateListOfDependentPicklists(selectedItems, opSession).iterator();
			detailsHTML.append("<ul id=\""+itemType+".details"+"\" class=\"objectList\" style=\"font-size:90%\">");
			while (it.hasNext())
			{
				// Each id is fetched again to get its content type, dependent field and
				// controllers.
				Dependency dependency = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId(it.next()));
				String contentTypeName = opSession.getMetaDataService().getContentTypeNameForId(dependency.getContentTypeId());

				// property name
				String dependentFieldName = opSession.getMetaDataService().getPropertyType(dependency.getPropertyTypeId()).getName();

				// controller name
				String controllingFieldName = "";
				// Names of all controllers are joined with no separator, so controllers named A
				// and B show as "AB".
				for (Iterator<Controller> cIt = dependency.getControllers().iterator(); cIt.hasNext();)
				{
					Controller ctrl = cIt.next();
					controllingFieldName += opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId()).getName();
				}
				
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+escapeHtml(contentTypeName)+"</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">"+escapeHtml(controllingFieldName)+"</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">"+escapeHtml(dependentFieldName)+"</div>");
				detailsHTML.append("</li>");	
			}

			detailsHTML.append("</ul>");

		} catch (DependencyNotFoundException e)
		{
			// Not-found lookups become unchecked IllegalStateException, so the method declares
			// only the session and service exceptions.
			throw new IllegalStateException(e);
		} catch (ContentTypeNotFoundException e)
		{
			throw new IllegalStateException(e);
		} catch (PropertyTypeNotFoundException e)
		{
			throw new IllegalStateException(e);
		}

		return detailsHTML.toString();
	}
	
	@Override
    public String formatItemDetailsForImport(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer detailsHTML = new StringBuffer();

		// Same early return as formatItemDetails for an empty selection.
		if (selectedItems.isEmpty())
		{
			return "";
		}
		detailsHTML.append("<ul id=\""+itemType+".detailsheader"+"\" class=\"objectList\" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.object.type")+"</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.controlling.field")+"</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"+MigrationUtil.getAppString(opSession, "com.column.heading.dependent.field")+"</div>");
		detailsHTML.append("</li></ul>");	
		Iterator<Map.Entry<String,Integer>> it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\""+itemType+".details"+"\" class=\"objectList\" style=\"font-size:90%\">");
		while (it.hasNext())
		{
			Map.Entry<String,Integer> currentEntry = it.next();
			String id = currentEntry.getKey();
			int type = currentEntry.getValue();
			// Only DEPENDENT_PICKLIST entries are rendered; content-type entries are skipped
			// rather than expanded, because the ids here come from the import maps, not from the
			// metadata service.
			if (type == MigrationConstants.DEPENDENT_PICKLIST)
			{
				// The id must be one produced by processItemsFromXMLForImport, which filled both
				// ImportManager maps under the same key.
				String contentTypeName = ImportManager.dependentPicklistContentTypesMap.get(id).getValue("objectType");
				String dependentFieldName = ImportManager.dependentPicklistMap.get(id).getValue("dependentField");
				String controllingFieldName = ImportManager.dependentPicklistMap.get(id).getValue("controllingField");
				
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%;\">"+escapeHtml(contentTypeName)+"</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">"+escapeHtml(controllingFieldName)+"</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%;\">"+escapeHtml(dependentFieldName)+"</div>");
				detailsHTML.append("</li>");	
			}
		}
		detailsHTML.append("</ul>");

		return detailsHTML.toString();
	}

	@Override
    public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer selectedFilterXML = new StringBuffer();		
		try 
		{
			// Ids are expanded first; with none, the method returns an empty string instead of an
			// empty dependentPicklists element.
			List<String> IDList = calculateListOfDependentPicklists(selectedItems, opSession);

			if (IDList.isEmpty())
			{
				return "";
			}
			
			// build stringBuffer of the xml that is used to filter the xml doc
			Map<String, List<String>> ctMap = buildContentTypeIDToDependencysIDsMap(IDList);
			// Grouping by content type makes each objectType appear in exactly one
			// dependentPicklistSet.
			Iterator<Map.Entry<String, List<String>>> it = ctMap.entrySet().iterator();
			selectedFilterXML.append("<dependentPicklists>");
			while (it.hasNext())
			{
				Map.Entry<String, List<String>> currentEntry = it.next();
				String contentTypeId = currentEntry.getKey();
				ContentTypeSummary ct = opSession.getMetaDataService().getContentTypeSummary(StringUtil.stringToContentTypeId(contentTypeId));

				List<String> depIDs = currentEntry.getValue();
				Iterator<String> depIt = depIDs.iterator();
				// processItemsFromXML reads this objectType from the parent element and resolves
				// it back to an id by name.
				selectedFilterXML.append("<dependentPicklistSet objectType=\""+escapeHtml(ct.getName())+"\">");
				while (depIt.hasNext())
				{
					String depID = depIt.next();
					Dependency dep = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId(depID));

					// Only the first controller is written; on reading back, a dependency matches
					// if any of its controllers equals this field.
					Controller ctrl = dep.getControllers().get(0);
					PropertyType ctrlField = opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId());
					String ctrlFieldName = ctrlField.getName();
					// Group (bundle type) names are written with field names because reading back
					// resolves a property id inside a named bundle type.
					BundleType ctrlBT = opSession.getMetaDataService().getBundleType(ctrlField.getBundleTypeId());
					String ctrlBTName = ctrlBT.getName();

					PropertyType dependentField = opSession.getMetaDataService().getPropertyType(dep.getPropertyTypeId());
					String depFieldName = dependentField.getName();
					BundleType dependentBT = opSession.getMetaDataService().getBundleType(dependentField.getBundleTypeId());
					String depBTName = dependentBT.getName();
	
					// These four attribute names are the ones processItemsFromXML and
					// formatItemDetailsForImport read.
					selectedFilterXML.append("<dependentPicklist controllingField=\""+escapeHtml(ctrlFieldName)+"\" controllingFieldGroup=\""+escapeHtml(ctrlBTName)+"\" "+
							"dependentField=\""+escapeHtml(depFieldName)+"\" dependentFieldGroup=\""+escapeHtml(depBTName)+"\""+"/>");
				}
				selectedFilterXML.append("</dependentPicklistSet>");
			}
			selectedFilterXML.append("</dependentPicklists>");
		} catch (DependencyNotFoundException e1)
		{
			// Each not-found lookup, including bundle types here, is wrapped as
			// IllegalStateException, as in formatItemDetails.
			throw new IllegalStateException(e1);
		} catch (ContentTypeNotFoundException e)
		{
			throw new IllegalStateException(e);
		} catch (PropertyTypeNotFoundException e)
		{
			throw new IllegalStateException(e);
		} catch (BundleTypeNotFoundException e)
		{
			throw new IllegalStateException(e);
		}

		return selectedFilterXML.toString();
	}
	
	@Override
    public List<String> processItemsFromXML(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
    		throws OpenpagesSessionException, OpenpagesServiceException
    {
		try
        {
			String controllingFieldName = attrs.getValue("controllingField");
			String controllingFieldGroupName = attrs.getValue("controllingFieldGroup");
			String dependentFieldName = attrs.getValue("dependentField");
			String dependentFieldGroupName = attrs.getValue("dependentFieldGroup");
			String contentTypeName = "";
	 		// Only elements nested in a dependentPicklistSet carry the content type; any other
	 		// element leaves contentTypeName empty.
	 		if (parentElement.equals("dependentPicklistSet"))
			{
	 			contentTypeName = parentAttrs.getValue("objectType");
			}
	 		
	 		// An empty content type name, whether from a missing parent set or from an empty
	 		// objectType, returns the list unchanged.
	 		if (contentTypeName.equals(""))
	 		{
	 			return currentList;
	 		}
			
            // If a name does not resolve, the not-found exception is caught below and the list is
            // returned unchanged, so the element is dropped without error.
            ContentTypeId ctId = opSession.getMetaDataService().getContentTypeId(contentTypeName);
            BundleTypeId controllingFieldGroupId = opSession.getMetaDataService().getBundleTypeId(controllingFieldGroupName);
            PropertyTypeId controllingId = opSession.getMetaDataService().getPropertyTypeId(controllingFieldGroupId, controllingFieldName);

            BundleTypeId dependentFieldGroupId = opSession.getMetaDataService().getBundleTypeId(dependentFieldGroupName);
            PropertyTypeId dependentId = opSession.getMetaDataService().getPropertyTypeId(dependentFieldGroupId, dependentFieldName);
            
            // Candidates share the content type and dependent field; the controlling field is
            // matched in the loop.
            List<Dependency> dependencies = opSession.getMetaDataService().getDependencies(ctId, dependentId);
            
            for (Dependency dep : dependencies) 
            {
            	// Same behavior code 4 used wherever this class lists dependencies.
            	if (dep.getBehavior() == 4)
            	{
                	String depID = dep.getDependencyId().toString();
    				List<Controller> controllers = dep.getControllers();
            		for (Controller cont : controllers) 
    				{
    					// Adds the id when any controller is the named controlling field, skipping
    					// duplicates; currentList is changed in place and also returned.
    					if (cont.getPropertyTypeId().equals(controllingId) && !currentList.contains(depID))
    						currentList.add(depID);
    				}
            	}
            }

        } catch (BundleTypeNotFoundException e)
        {
        }
        catch (PropertyTypeNotFoundException e1) {}
        catch (ContentTypeNotFoundException e) {}
		return currentList; 
    }

	@Override
    public List<String> processItemsFromXMLForImport(String element, Attributes attrs, String parentElement, Attributes parentAttrs, List<String> currentList)
    {
		String contentTypeName = "";

		// Same guard as processItemsFromXML: without a dependentPicklistSet parent, or with an
		// empty objectType, nothing is recorded.
		if (parentElement.equals("dependentPicklistSet"))
		{
			contentTypeName = parentAttrs.getValue("objectType");
		}

		if (contentTypeName.equals(""))
		{
			return currentList;
		}

		// A fresh id from ImportManager.getID keys this element; no metadata lookup is made, so
		// the import works from the XML alone.
		String depID = Integer.toString(ImportManager.getID());
		
		// Both attribute sets are copied because under the SAX contract an Attributes object is
		// valid only during the parser callback.
		AttributesImpl ctAttrs = new AttributesImpl();
		ctAttrs.setAttributes(parentAttrs);
		AttributesImpl depAttrs = new AttributesImpl();
		depAttrs.setAttributes(attrs);
		// Both maps use the same id: objectType is read from the first, field names from the
		// second.
		ImportManager.dependentPicklistContentTypesMap.put(depID, ctAttrs);
		ImportManager.dependentPicklistMap.put(depID, depAttrs);
		if (!currentList.contains(depID))
			currentList.add(depID);
	
		return currentList;
    }
	
	@Override
    public List<String> removeChildrenFromXMLSelections(List<String> selectedItemsFromXML, int parentType, String parentID)
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		// Works on a copy, so the caller's list is not changed.
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		// construct the list of dependent picklists to compare to the currently selected ones
		Map<String,Integer> parentMap = new LinkedHashMap<String,Integer>();
		parentMap.put(parentID,parentType);
		// The parent's own ids come from the same expansion used elsewhere. For example,
		// selections [d1, d2, d9] with a content type that yields [d1, d2] leave [d9]. A
		// DEPENDENT_PICKLIST parent removes just its own id.
		ArrayList<String> currentList = new ArrayList<String>(calculateListOfDependentPicklists(parentMap, opSession));

		// removeAll drops every occurrence, including repeated ones.
		allList.removeAll(currentList);
		return allList;
	}
	
	/**
	 * Order follows the iteration order of selectedItems and then the service's order for each
	 * content type. Each id appears once, and entries of any other type add nothing.
	 */
	public List<String> calculateListOfDependentPicklists(Map<String,Integer> selectedItems, OPAppSession opSession)
			throws OpenpagesSessionException, OpenpagesServiceException
	{
		List<String> leafIDs = new ArrayList<String>();
		Iterator<Map.Entry<String,Integer>> it = selectedItems.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String,Integer> currentEntry = it.next();
			String ID = currentEntry.getKey();
			Integer type = currentEntry.getValue();
			if (type.intValue() == MigrationConstants.CONTENT_TYPE)
			{
				// Only dependencies with behavior code 4 are counted as dependent picklists,
				// matching formatItems and renderDependencyList.
				List<Dependency> dependencyPicklists = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(ID), 4);
				for (Iterator<Dependency> dIt = dependencyPicklists.iterator(); dIt.hasNext();)
				{	
					Dependency dep = dIt.next();
					String idToAdd = dep.getDependencyId().toString();
					if (!leafIDs.contains(idToAdd))
					{	
						leafIDs.add(idToAdd);
					}
				}
			}
			else  // it is a dependent picklist, not a content type
			if (type.intValue() == MigrationConstants.DEPENDENT_PICKLIST)
			{	// we already have a real dependent picklist here, so add it to the leafIDs list
				if (!leafIDs.contains(ID))
				{	
					leafIDs.add(ID);
				}
			}
		}
		return leafIDs;
	}
	
	/**
	 * LinkedHashMap keeps the service's order until the caller sorts it; a repeated id would keep
	 * its first position but take the later name.
	 */
	public Map<String,String> constructMapOfAllContentTypes() throws OpenpagesSessionException, OpenpagesServiceException
	{
		Map<String,String> contentTypesMap = new LinkedHashMap<String,String>();
		List<ContentTypeSummary> contentTypes = opSession.getMetaDataService().getContentTypeList();
		for (Iterator<ContentTypeSummary> it = contentTypes.iterator(); it.hasNext();) 
		{
			ContentTypeSummary ct = it.next();
			contentTypesMap.put(ct.getContentTypeId().toString(),ct.getName());
		}

		return contentTypesMap;
	}

	public String renderDependencyList(List<String> selectedItemsFromXML, String parentID, boolean parentSelected) throws OpenpagesServiceException, OpenpagesSessionException
	{
		StringBuffer dependencyPicklistsHTML = new StringBuffer();
		try
		{
			// Lists this content type's behavior code 4 dependencies; the outer list element is
			// written even when there are none.
			List<Dependency> dependencies = opSession.getMetaDataService().getDependencies(StringUtil.stringToContentTypeId(parentID), 4);
			dependencyPicklistsHTML.append("<ul id=\""+itemType+"."+"itemTreeChild"+"\" class=\"objectList\">");
			if (!dependencies.isEmpty())
			{
				// render the header
				dependencyPicklistsHTML.append("<div class=\"col1\" style=\"width:100%; float:left;\">");
				dependencyPicklistsHTML.append("<div style=\"clear: both;\">");
				dependencyPicklistsHTML.append("<div style=\"float: left; width: 30px; vertical-align: middle;\">");
				dependencyPicklistsHTML.append("<img src=\"images/icon-field.gif\"/>");
				dependencyPicklistsHTML.append("</div>");
				dependencyPicklistsHTML.append("<div style=\"float: left; vertical-align: middle;\">");
				
				dependencyPicklistsHTML.append("<ul class=\"objectList\" style=\"font-size:90%\">");
				dependencyPicklistsHTML.append("<li class=\"odd\">");
				// These two column labels are literal text here rather than getAppString lookups.
				dependencyPicklistsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">Controlling Field</div>");
				dependencyPicklistsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:10%; font-weight: bold; font-size:90%\">Dependent Field</div>");
				dependencyPicklistsHTML.append("</li></ul>");	
	
				dependencyPicklistsHTML.append("</div></div></div>");				
	
				// render the actual dependent picklists
				
				Iterator<Dependency> depIt = dependencies.iterator();
	 			while (depIt.hasNext())
	 			{
	 				Dependency dependency = depIt.next();
	 				String dependencyID = dependency.getDependencyId().toString();
	 				
	 				// property name
	 				String dependentFieldName = opSession.getMetaDataService().getPropertyType(dependency.getPropertyTypeId()).getName();
	 				
	 				// controller name
	 				String controllingFieldName = "";
	 				// Controller names are joined with no separator, as in formatItemDetails.
	 				for (Iterator<Controller> cIt = dependency.getControllers().iterator(); cIt.hasNext();)
	 				{
	 					Controller ctrl = cIt.next();
	 					controllingFieldName += opSession.getMetaDataService().getPropertyType(ctrl.getPropertyTypeId()).getName();
	 				}
	 				// The row markup is built separately and passed as the node's label text, so
	 				// it is not escaped again by the renderer call.
	 				StringBuffer dependencyString = new StringBuffer();
	 				dependencyString.append("<ul class=\"objectList\" style=\"font-size:90%\">");
	 				dependencyString.append("<li>");
	 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\">"+escapeHtml(controllingFieldName)+"</div>");
	 				dependencyString.append("<div class=\"col1\" align=\"left\" style=\"width:10%;\">"+escapeHtml(dependentFieldName)+"</div>");
	 				dependencyString.append("</li></ul>");  			
	                 
	 				List<String> children = new ArrayList<String>();
	
	 				// Each dependency is a leaf (no icon, no children, hasChildren false), uses
	 				// itemType for both type arguments, and passes parentSelected in the place
	 				// where formatItems passes allSelected.
	 				dependencyPicklistsHTML.append(
	                         MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, itemType, itemType, dependencyID, dependencyString.toString(), "", false, false, children, parentSelected));
	 			}		
			}
	 		dependencyPicklistsHTML.append("</ul>");
	 	} catch (PropertyTypeNotFoundException e)
		{
			// A missing field type becomes an IllegalStateException; the other metadata exceptions
			// propagate as declared.
			throw new IllegalStateException(e);
		}
		return dependencyPicklistsHTML.toString();
	}
		
	/**
	 * Replaces the five HTML-special characters with entities, for example a<b"c becomes
	 * a&lt;b&quot;c. The apostrophe uses a numeric reference. A null input is returned as null.
	 */
	private static String escapeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The buffer starts at the input length and grows as entities lengthen the text.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Groups dependency ids by the content type each belongs to. For example, [d1 (type A), d2
	 * (type B), d3 (type A)] gives {A: [d1, d3], B: [d2]}.
	 */
	public Map<String, List<String>> buildContentTypeIDToDependencysIDsMap(List<String> IDs) throws DependencyNotFoundException, OpenpagesServiceException, OpenpagesSessionException
	{
		Map<String, List<String>> resultMap = new LinkedHashMap<String, List<String>>();
		Iterator<String> it = IDs.iterator();
		while (it.hasNext())
		{
			String depId= it.next();
			// Every id is fetched to learn its content type; an unknown id throws
			// DependencyNotFoundException to the caller.
			Dependency dep = opSession.getMetaDataService().getDependency(StringUtil.stringToDependencyId(depId));

			String contentTypeId= dep.getContentTypeId().toString();
			List<String> currentList = resultMap.get(contentTypeId);
			// The first id for a content type starts a new list, and later ids for that type are
			// added only if not already present.
			if (currentList	== null)
			{
				currentList = new ArrayList<String>();
				currentList.add(depId);
			} else  // there is a list already made for this content type, so add it to the list if it's not already there
			{
				if (!currentList.contains(depId))
				{
					currentList.add(depId);
				}
			}
			// Putting an existing key again keeps its first position in the LinkedHashMap, so
			// groups stay in order of first appearance.
			resultMap.put(contentTypeId, currentList);
	
		}
		return resultMap;
	}
}
