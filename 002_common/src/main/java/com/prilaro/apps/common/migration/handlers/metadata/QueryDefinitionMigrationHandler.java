/*
 * Builds the HTML and XML fragments that the migration screens use for query definitions
 * (filters), grouped under content types. Content types form the root level of a selection tree,
 * and their query definitions form the child level. calculateListOfQueryDefinitions expands any
 * mix of content-type and query-definition selections into a flat list of query definition IDs
 * with no duplicates, and the review, details, filtering and removal methods all build on that
 * list. On export, selections are resolved live through the session's search and metadata
 * services. On import, the attributes read from the XML are stored in
 * ImportManager.queryDefinitionsMap under a generated ID and later rendered from there.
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
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class QueryDefinitionMigrationHandler extends AbstractMigrationHandler
{
	
	public QueryDefinitionMigrationHandler(OPAppSession session)
	{
		// Registers this handler under the MigrationConstants.QUERY_DEFINITION code, the same
		// value the selection maps use to mark a single query definition as opposed to a whole
		// content type.
		super(session, MigrationConstants.QUERY_DEFINITION);
	}
	
	/**
	 * Null passes through unchanged instead of reaching StringUtil.htmlEscape; every other value
	 * is escaped before it is placed inside markup.
	 */
	private static String escapeText(String value)
	{
		return value == null ? null : StringUtil.htmlEscape(value);
	}
	
	/**
	 * Renders the root level of the tree, one node per content type. The method returns an empty
	 * string when the metadata service lists no content types, so callers get no empty list
	 * element.
	 */
	@Override
	public String formatItems(List<String> selectedItemsFromXML, boolean allSelected)
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer queryDefinitionRootHTML = new StringBuffer();
		
		// The map holds content type ID strings as keys and names as values, as built by
		// constructMapOfAllContentTypes.
		Map<String, String> contentTypes = MigrationUtil.sortMapByValues(constructMapOfAllContentTypes());
		if(!contentTypes.isEmpty()) //if empty, just return empty string
		{
			queryDefinitionRootHTML.append("<ul id=\"" + this.itemType + ".itemTreeRoot" + "\" class=\"objectList\">");
			
			@SuppressWarnings("rawtypes") Iterator it = contentTypes.entrySet().iterator();
			while(it.hasNext())
			{
				@SuppressWarnings("rawtypes")
				Map.Entry currentEntry = (Map.Entry)it.next();
				String ctId = (String)currentEntry.getKey();
				String ctName = (String)currentEntry.getValue();
				
				QueryDefinitionListOptions qdOptions = new QueryDefinitionListOptions();
				qdOptions.setContentTypeId(StringUtil.stringToContentTypeId(ctId));
				// The same visibility option is used in formatChildren and
				// calculateListOfQueryDefinitions, so the expand flag, the children shown and the
				// expanded selection all cover the same set of definitions.
				qdOptions.setVisibility(8);
				
				// The full list is fetched only to test whether it is empty, so this costs one
				// search-service call per content type.
				boolean hasChildren = opSession.getSearchService().getQueryDefinitions(qdOptions).size() > 0;
				
				//if anything is selected in this user session so far, it's going to be one of the filters, in which case,
				//we need to "possibly" show its content type expanded.
				Map<String, Integer> thisItem = new LinkedHashMap<>();
				thisItem.put(ctId, MigrationConstants.CONTENT_TYPE);
				List<String> children = new ArrayList<String>();
                
				// Children are expanded only once something is selected; otherwise the empty list
				// is passed and the extra service call is skipped.
				if(!selectedItemsFromXML.isEmpty())
				{
					children = calculateListOfQueryDefinitions(thisItem, opSession);
				}

				// The true argument marks a root-level node; allSelected is passed down so a
				// global selection also checks each content type.
				queryDefinitionRootHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, 
						this.itemType,
						MigrationConstants.CONTENT_TYPE, 
						ctId,
						StringUtil.htmlEscape(ctName), 
						"images/icon-objecttype.gif",
						true,  //root level
						hasChildren,
						children,
						allSelected));
			}
			queryDefinitionRootHTML.append("</ul>");
		}
		
		return queryDefinitionRootHTML.toString();
	}
	
	/**
	 * Only a content-type parent produces output; any other parent type, or a content type without
	 * visible definitions, yields an empty string.
	 */
	@Override
	public String formatChildren(List<String> selectedItemsFromXML,
			int parentType,
			String parentID,
			boolean parentSelected)
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer queryDefinitionsHTML = new StringBuffer();
		
		if(parentType == MigrationConstants.CONTENT_TYPE)
		{
			QueryDefinitionListOptions qdOptions = new QueryDefinitionListOptions();
			qdOptions.setContentTypeId(StringUtil.stringToContentTypeId(parentID));
			qdOptions.setVisibility(8);
			
			List<QueryDefinition> queryDefinitions = opSession.getSearchService().getQueryDefinitions(qdOptions);
			
			if(!queryDefinitions.isEmpty())
			{
				queryDefinitionsHTML.append("<ul id=\"" + itemType + ".itemTreeChild\" class=\"objectList\">");
			
				@SuppressWarnings("rawtypes") Iterator it = queryDefinitions.iterator();
				while(it.hasNext())
				{
					QueryDefinition queryDefinition = (QueryDefinition)it.next();
					// The node ID is the toString form of the query definition ID, the same form
					// calculateListOfQueryDefinitions produces, so tree selections and expanded
					// lists can be compared as plain strings.
					String qdID = queryDefinition.getQueryDefinitionId().toString();
					String qdName = queryDefinition.getName();
				
					List<String> children = new ArrayList<String>();

					// Each definition is a leaf (not root, no children), and parentSelected
					// carries the content type's checked state down to it.
					queryDefinitionsHTML.append(MigrationRenderUtil.renderListOfItemsInTreeNode(selectedItemsFromXML, 
						this.itemType,
						this.itemType, 
						qdID,
						StringUtil.htmlEscape(qdName), 
						"images/icon-filter.gif",
						false, 
						false,
						children,
						parentSelected));
				}
				queryDefinitionsHTML.append("</ul>");
			}
		}
		
		return queryDefinitionsHTML.toString();
	}
	
	/**
	 * Reports the count of distinct definitions. For example, a content type with 3 definitions
	 * plus one of those 3 selected directly gives "3", because duplicates are dropped. An empty
	 * result gives "" rather than "0".
	 */
	@Override
	public String formatItemReview(Map<String, Integer> selectedItems)
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		List<String> queryDefinitions = calculateListOfQueryDefinitions(selectedItems, opSession);
		return queryDefinitions.isEmpty() ? "" : Integer.toString(queryDefinitions.size());
	}
	
	/**
	 * Renders a header row with three localized headings, then one row per expanded definition
	 * fetched live. Only an empty selection returns ""; a selection that expands to nothing still
	 * yields the header and an empty list.
	 */
	@Override
	public String formatItemDetails(Map<String, Integer> selectedItems, String searchQuery)
			throws OpenpagesSessionException, OpenpagesServiceException 
	{
		StringBuffer detailsHTML = new StringBuffer();
		
		//if nothing to export, just exit
		if (selectedItems.isEmpty()) 
		{
			return "";
		}
		
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader"
				+ "\" class=\"objectList\" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.object.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "filter.label.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li></ul>");
		
		// Content type selections are expanded here, so every row is a single query definition
		// fetched by ID. A definition that can no longer be resolved is left out of the list.
		List<String> queryDefinitionIds = calculateListOfQueryDefinitions(selectedItems, opSession);
		@SuppressWarnings("rawtypes") Iterator it = queryDefinitionIds.iterator();
		detailsHTML.append("<ul id=\"" + itemType + ".details"
				+ "\" class=\"objectList\" style=\"font-size:90%\">");
		while (it.hasNext()) 
		{
			try 
			{
				// The definition is looked up first and its content type name second. The row is
				// appended only after both succeed, so a failure in either lookup drops the whole
				// row and leaves no partial markup.
				QueryDefinition queryDefinition = opSession.getSearchService().getQueryDefinition(StringUtil.stringToQueryDefinitionId((String)it.next()));
				String contentTypeName = opSession.getMetaDataService().getContentTypeNameForId(queryDefinition.getContentTypeId());
				String filterName = queryDefinition.getName();
				String filterDescription = queryDefinition.getDescription();
				
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:20%;\">" + escapeText(contentTypeName) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:30%;\">" + escapeText(filterName) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:30%;\">" + escapeText(filterDescription) + "</div>");
				detailsHTML.append("</li>");
			} catch (QueryDefinitionNotFoundException e) {
			} catch (CacheException e) {
			} catch (ContentTypeNotFoundException e) {
			}
		}
		detailsHTML.append("</ul>");

		return detailsHTML.toString();
	}	
	
	/**
	 * This is the import counterpart of formatItemDetails. It reads from
	 * ImportManager.queryDefinitionsMap, which processItemsFromXMLForImport fills, instead of the
	 * server, and it renders only entries typed as query definitions. Content-type entries are not
	 * expanded here.
	 */
	@Override
	public String formatItemDetailsForImport(Map<String, Integer> selectedItems)
			throws OpenpagesSessionException, OpenpagesServiceException 
	{
		StringBuffer detailsHTML = new StringBuffer();
		
		//if nothing to export, just exit
		if (selectedItems.isEmpty()) 
		{
			return "";
		}
		
		detailsHTML.append("<ul id=\"" + itemType + ".detailsheader"
				+ "\" class=\"objectList\" style=\"font-size:90%\">");
		detailsHTML.append("<li class=\"odd\">");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:20%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.object.type") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "filter.label.name") + "</div>");
		detailsHTML.append("<div class=\"col1\" align=\"left\" style=\"width:30%; font-weight: bold; font-size:90%\">"
				+ MigrationUtil.getAppString(opSession, "com.column.heading.description") + "</div>");
		detailsHTML.append("</li></ul>");
		
		@SuppressWarnings("rawtypes") Iterator it = selectedItems.entrySet().iterator();
		detailsHTML.append("<ul id=\"" + itemType + ".details"
				+ "\" class=\"objectList\" style=\"font-size:90%\">");
		while (it.hasNext()) 
		{
			@SuppressWarnings("rawtypes") Map.Entry currentEntry = (Map.Entry)it.next();
			String ID = (String)currentEntry.getKey();
			int type = (Integer)currentEntry.getValue();
			if(type == MigrationConstants.QUERY_DEFINITION)
			{
				// The key must be one that processItemsFromXMLForImport stored. The content type
				// shown below is the name string as it appeared in the imported XML, not a
				// resolved ID.
				AttributesImpl atts = ImportManager.queryDefinitionsMap.get(ID);
				
				String contentTypeName = atts.getValue("contentType");
				String filterName = atts.getValue("name");
				String filterDescription = atts.getValue("description");
				
				detailsHTML.append("<li>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:20%;\">" + escapeText(contentTypeName) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:30%;\">" + escapeText(filterName) + "</div>");
				detailsHTML.append("<div class=\"col1\" align=\"left\""
						+ " style=\"width:30%;\">" + escapeText(filterDescription) + "</div>");
				detailsHTML.append("</li>");
			}
		}
		detailsHTML.append("</ul>");

		return detailsHTML.toString();
	}		
	
	/**
	 * Builds the filter XML that identifies each definition by name and content type name instead
	 * of by ID; processItemsFromXML reverses this mapping. It returns "" for an empty expansion.
	 * If every lookup fails, it returns an empty queryDefinitions element.
	 */
	@Override
	public String formatItemsForFiltering(Map<String, Integer> selectedItems) throws OpenpagesSessionException, OpenpagesServiceException
	{
		StringBuffer selectedFilterXML = new StringBuffer();
		
		List<String> IDList = calculateListOfQueryDefinitions(selectedItems, opSession);
		if(IDList.isEmpty())
		{
			return "";
		}
		
		@SuppressWarnings("rawtypes") Iterator it = IDList.iterator();
		selectedFilterXML.append("<queryDefinitions>");
		while(it.hasNext())
		{
			String ID = (String)it.next();
			try
			{
				// A definition or content type that can no longer be found is left out, so the
				// output can hold fewer entries than IDList.
				QueryDefinition qd = opSession.getSearchService().getQueryDefinition(StringUtil.stringToQueryDefinitionId(ID));
				selectedFilterXML.append("<queryDefinition"
						+ " name=\"" + StringUtil.htmlEscape(qd.getName()) + "\""
						+ " contentType=\"" + StringUtil.htmlEscape(opSession.getMetaDataService().getContentTypeNameForId(qd.getContentTypeId())) + "\""
						+ "/>");
			}
			catch (QueryDefinitionNotFoundException e) 
			{
			} 
			catch (ContentTypeNotFoundException e) 
			{
			}
		}
		selectedFilterXML.append("</queryDefinitions>");

		return selectedFilterXML.toString();
	}

	/**
	 * Resolves one XML element, using its name and contentType attributes, to a query definition
	 * ID on this server and appends that ID once. If resolution fails, the list is left unchanged.
	 * The same list object that was passed in is returned.
	 */
	@Override
	public List<String> processItemsFromXML(String element, Attributes atts,
			String parentElement, Attributes parentAtts,
			List<String> currentList) throws OpenpagesSessionException, OpenpagesServiceException 
	{	
		try
		{
			String qdName = atts.getValue("name");
			ContentTypeId contentTypeId = opSession.getMetaDataService().getContentTypeId(atts.getValue("contentType"));
			// Both lookups run before the name check below, so a missing name reaches the search
			// service and is handled by the not-found catch.
			String qdID = opSession.getSearchService().getQueryDefinition(contentTypeId, qdName).getQueryDefinitionId().toString();
	
			if(qdName != null && !qdName.equals("") && !currentList.contains(qdID))
			{
				currentList.add(qdID);
			}
		}
		catch (QueryDefinitionNotFoundException e) {} //just catch, nothing to do 
		catch (ContentTypeNotFoundException e) 
		{
		}

		return currentList;
	}
	
	/**
	 * For import, each element receives an ID from ImportManager.getID() and its attributes are
	 * kept for later rendering. Elements with a missing or empty name are neither stored nor
	 * listed.
	 */
	@Override
	public List<String> processItemsFromXMLForImport(String element, Attributes atts,
			String parentElement, Attributes parentAtts,
			List<String> currentList) 
	{
		String ID = Integer.toString(ImportManager.getID());
		String qdName = atts.getValue("name");
		
		if(qdName != null && !qdName.equals("") && !currentList.contains(ID))
		{
			AttributesImpl qdAtts = new AttributesImpl();
			// The attributes are copied because a SAX Attributes object is only valid during the
			// parser callback that supplied it and may be reused afterwards.
			qdAtts.setAttributes(atts);
			
			ImportManager.queryDefinitionsMap.put(ID, qdAtts);
			currentList.add(ID);
		}
		
		return currentList;
	}

	/**
	 * Removes everything the parent covers from a copy of the selections; the input list is not
	 * modified. For example, selections [a, b, c] with a content-type parent covering a and c give
	 * [b]. A query-definition parent removes only its own ID.
	 */
	@Override
	public List<String> removeChildrenFromXMLSelections(
			List<String> selectedItemsFromXML, int parentType,
			String parentID) 
		throws OpenpagesSessionException, OpenpagesServiceException 
	{
		ArrayList<String> allList = new ArrayList<String>(selectedItemsFromXML);
		Map<String, Integer> parentMap = new LinkedHashMap<>();
		parentMap.put(parentID, parentType);
		
		// The parent is wrapped in a one-entry map so the same expansion rules as everywhere else
		// decide what it covers.
		ArrayList<String> currentList = new ArrayList<String>(calculateListOfQueryDefinitions(parentMap, opSession));
		
		allList.removeAll(currentList);

		return allList;
	}	
	
	//Expands the selected items into the list of query definition IDs: a content type
	//contributes all of its visible query definitions, a query definition is added itself.
	//Each ID appears only once.
	public List<String> calculateListOfQueryDefinitions(Map<String, Integer> selectedItems, OPAppSession opSession) 
		throws OpenpagesSessionException, OpenpagesServiceException
	{
		// The list keeps first-seen order, following the map's iteration order and then the
		// service's order within each content type. The contains checks are linear scans, so the
		// cost grows with the square of the number of IDs. Entries of any other type contribute
		// nothing.
		List<String> leafIDs = new ArrayList<String>();
		@SuppressWarnings("rawtypes") Iterator it = selectedItems.entrySet().iterator();
		while(it.hasNext())
		{
			@SuppressWarnings("rawtypes") Map.Entry currentEntry = (Map.Entry)it.next();
			String ID = (String)currentEntry.getKey();
			Integer type = (Integer)currentEntry.getValue();
			
			//if a content type, need to do some further processing
			if(type == MigrationConstants.CONTENT_TYPE)
			{
				ContentTypeId contentTypeId = StringUtil.stringToContentTypeId(ID);
				
				QueryDefinitionListOptions qdOptions = new QueryDefinitionListOptions();
				qdOptions.setContentTypeId(contentTypeId);
				qdOptions.setVisibility(8);
				
				List<QueryDefinition> queryDefinitions = opSession.getSearchService().getQueryDefinitions(qdOptions);
				@SuppressWarnings("rawtypes") Iterator qdIt = queryDefinitions.iterator();
				while(qdIt.hasNext())
				{
					QueryDefinition queryDefinition = (QueryDefinition)qdIt.next();
					String idToAdd = queryDefinition.getQueryDefinitionId().toString();
					if(!leafIDs.contains(idToAdd))
					{
						leafIDs.add(idToAdd);
					}
				}
			}
			else if(type == MigrationConstants.QUERY_DEFINITION)
			{
				if(!leafIDs.contains(ID))
				{
					leafIDs.add(ID);
				}
			}
		}
		
		return leafIDs;
	}
	
	/**
	 * Maps each content type's ID string to its name in the order the metadata service returns
	 * them. A repeated ID keeps its first position but takes the later name.
	 */
	public Map<String, String> constructMapOfAllContentTypes() throws OpenpagesSessionException, OpenpagesServiceException 
	{
		Map<String, String> contentTypesMap = new LinkedHashMap<String, String>();
		List<ContentTypeSummary> contentTypes = opSession.getMetaDataService().getContentTypeList();
		@SuppressWarnings("rawtypes") Iterator it = contentTypes.iterator();
		while(it.hasNext())
		{
			ContentTypeSummary ct = (ContentTypeSummary)it.next();
			contentTypesMap.put(ct.getContentTypeId().toString(), ct.getName());
		}
		
		return contentTypesMap;
	}	
}
