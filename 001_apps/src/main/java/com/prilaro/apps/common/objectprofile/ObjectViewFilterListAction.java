/*
 * Handles the link, associate and disassociate actions on an object view's filter list. Associate
 * links each selected query definition to the view of the current tree node. Disassociate first
 * sorts the selected ids into four lists (embedded reports, the my-reports home page item, other
 * static home page items and filters). It then removes each kind in its own way. Embedded reports
 * lose their profile resource associations. Home page items are removed from the profile's home
 * page registry value. Filters are detached from a profile view, and their home page registry
 * entry is deleted.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * 
 * Handle Object View Filter List action.
 * 
 */
public class ObjectViewFilterListAction extends BaseAction {
	
	/**
	 * Keys of the map built by getSelectedItemsMap, one for each kind of selected item.
	 */
	public static final String STATIC_LIST = "static_items";
	public static final String FILTER_LIST = "filter_items";
	public static final String REPORT_LIST = "report_items";
	public static final String EMBEDDED_REPORT_LIST = "embedded_report_items";
	
	/**
	 * The tree context is rebuilt from the link's parameters before the base handler runs. This
	 * means later lookups of the current view node in this request see the clicked link.
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm form,		
			ActionMapping mapping, 
			ActionErrors errors, 
			HttpServletRequest request) throws Exception {
		//reset the treecontext in the request.
		//Form the tree context based on the parameters passed from the clicked link.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);		
		return super.handleLink(form, mapping, errors, request);
	}
	
	/**
	 * Associates the selected filters (the object type's filters the view has not yet) with the
	 * view of the current tree node.
	 */
	@Override
	protected ActionForward handleAssociate(AbstractActionForm form,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception {
		// The form is cast without a type check here. A null selection does nothing and still
		// forwards to "associate".
		String[] selectedItems = ((FilterListActionForm)form).getSelectedItems();
		if(selectedItems != null) {
			SearchService sService = HttpContext.getSearchService(request);
			// One profile view id, taken from the current tree node, is used for every selected
			// filter.
			ProfileViewId profileViewId = ObjectProfileUtil.getProfileObjectViewNode(request).getProfileViewId();
			for(String selectedItem : selectedItems) {
				sService.associateQueryDefinitionToProfileView(StringUtil.stringToQueryDefinitionId(selectedItem), profileViewId);
			}
		}
		return mapping.findForward("associate");
	}

	@Override
	protected ActionForward handleDisassociate(AbstractActionForm form,		
			ActionMapping mapping, 
			ActionErrors errors, 
			HttpServletRequest request) throws Exception {
		String[] selectedItems = null;
		
		// Forms of any other type skip all removal and only forward.
		if(form instanceof FilterListActionForm){
			FilterListActionForm filterListForm = (FilterListActionForm)form;
			selectedItems = filterListForm.getSelectedItems();

			if(selectedItems != null) {
				// The map always holds all four lists, possibly empty, so the get calls below
				// never return null.
				Map<String , List<String>> map = getSelectedItemsMap(selectedItems);				
				List<String> staticItems = map.get(STATIC_LIST);
				List<String> filterItems = map.get(FILTER_LIST);
				List<String> reportItems = map.get(REPORT_LIST); 
				List<String> embeddedReportItems = map.get(EMBEDDED_REPORT_LIST);
				
				if(embeddedReportItems.size()>0) {
					deleteInLineReportItems(embeddedReportItems.toArray(new String[0]), request);
				}
				
				if(reportItems.size()>0) {
					// The report list only ever receives the string "myReports", so removing its
					// first entry is enough.
					deleteReportItem(reportItems.get(0), request);
				}
				
				if(staticItems.size()>0) {
					deleteStaticItems(staticItems.toArray(new String[0]), request);
				}
				
				if(filterItems.size()>0) {
					deleteFilterItems(filterListForm, filterItems.toArray(new String[0]), request);
				}
			}
		}
		return mapping.findForward("disassociate");
	}

	
	/**
	 * Delete the inline report items chosen to be disassociated from the context   
	 * @param selectedItems
	 * @param request
	 * @throws Exception
	 */
	private void deleteInLineReportItems(String[] selectedItems, HttpServletRequest request) throws Exception {		
		// Collects ResourceIds parsed from the selected ids.
		List selectedReportIds = new ArrayList();
		ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);
		
		int numSelections = selectedItems.length;
		for ( int i = 0; i < numSelections; ++i ) {
			// replaceAll strips every occurrence of the prefix, not only the leading one. For
			// example, "EReports_77" becomes "77" before it is parsed.
			String id = selectedItems[i].replaceAll("EReports_", "");			
			ResourceId reportId = StringUtil.stringToResourceId(id);
			selectedReportIds.add(reportId);
		}
				
		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
		// Reads the profile's resource associations of kind 8. An association is kept for removal
		// when its resource id equals one of the selected ids, a test that relies on ResourceId
		// equality.
		List<ObjectProfileResourceAssociation> currentList = profile.getResourceAssociations(8);
		List<ObjectProfileResourceAssociationId> idList = new ArrayList();
		
		for(ObjectProfileResourceAssociation objectProfileResourceAssociation : currentList) {
			if(selectedReportIds.contains(objectProfileResourceAssociation.getResourceId())) {
				idList.add(objectProfileResourceAssociation.getAssociationId());
			}
		}
		
		// The admin call is skipped when no selected report matched a current association.
		if(idList.size()>0) {
			adminService.disassociateResourcesFromObjectProfiles(idList);
		}
	}

	
	/**
	 * Delete the report item chosen to be disassociated from the context   
	 * @param selectedItem
	 * @param request
	 * @throws Exception
	 */
	private void deleteReportItem(String selectedItem, HttpServletRequest request) throws Exception {		
		// Removes one value from the profile's home page registry value, then writes the rebuilt
		// value back. The write happens even when the value was absent.
		String entryPath = ObjectProfileUtil.getHomePageEntryPath(request);
		List<String> actualValueList = ObjectProfileUtil.getProfileSpecificHomePageRegistryValue(entryPath,request);
		
		// List.remove(Object) drops only the first matching occurrence.
		if(actualValueList.contains(selectedItem)){
			actualValueList.remove(selectedItem);
		}
		
		String newValue =ObjectProfileUtil.constructRegistryEntryValue(actualValueList,request);
		ObjectProfileUtil.saveRegistryEntries(entryPath, newValue, request);
	}


	/**
	 * Delete the static items chosen to be disassociated from the context   
	 * @param selectedItems
	 * @param request
	 * @throws Exception
	 */
	private void deleteStaticItems(String[] selectedItems, HttpServletRequest request) throws Exception {		
		// Each selected id is mapped to its home page item bean. The registry value is matched
		// against the bean's value, not against the raw selected id.
		List<LabelValueBean> removableItems = new ArrayList<LabelValueBean>();
		
		int selectedItemsSize = selectedItems.length;		
		for(int i=0; i<selectedItemsSize; i++){
			removableItems.add(ObjectProfileUtil.getHomePageItem(selectedItems[i],request));
		}
		
		String entryPath = ObjectProfileUtil.getHomePageEntryPath(request);
		List<String> actualValueList = ObjectProfileUtil.getProfileSpecificHomePageRegistryValue(entryPath,request);
		
		for(LabelValueBean labelBean:removableItems){
			String removableValue = labelBean.getValue();
			if(actualValueList.contains(removableValue)){
				actualValueList.remove(removableValue);
			}
		}
		
		// All static removals are written back in one save after the loop.
		String newValue =ObjectProfileUtil.constructRegistryEntryValue(actualValueList,request);
		ObjectProfileUtil.saveRegistryEntries(entryPath, newValue, request);
	}


	/**
	 * Delete the filter items chosen to be disassociated from the context
	 * @param form
	 * @param selectedFilterItems
	 * @param request
	 * @throws Exception
	 */
	private void deleteFilterItems(FilterListActionForm form, String[] selectedFilterItems, HttpServletRequest request) throws Exception {
		// Each selected filter is detached from a profile view, and its home page registry entry
		// is deleted one at a time.
		SearchService sService = HttpContext.getSearchService(request);
		QueryDefinitionId queryId = null;
		ProfileViewId profileViewId = null;
		int numItems = selectedFilterItems.length;
		
		for ( int i = 0; i < numItems; ++i ) {
			queryId = StringUtil.stringToQueryDefinitionId(selectedFilterItems[i]);
			profileViewId = null;
			
			// For home page filters, the view id is looked up from the query's content type.
			// Otherwise the current tree node's view is used.
			if(form.isHomePageFilter()){
				QueryDefinition definition = sService.getQueryDefinition(queryId);
				profileViewId = ObjectProfileUtil.getHomePageViewId(definition.getContentTypeId(), request); 
						
				
			} else {
				ProfileObjectViewNode tNode = ObjectProfileUtil.getProfileObjectViewNode(request);
				profileViewId = tNode.getProfileViewId();
			}
				
			sService.disassociateQueryDefinitionFromProfileView(queryId, profileViewId);
			
			// The profile and query definition are read from their caches to build the registry
			// path. The path is a fixed home page prefix followed by the profile name and the
			// query name.
			ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
			ObjectProfile profile = ObjectProfileCache.getProfile(profileId);
			QueryDefinition definition = QueryDefinitionCache.getQueryDefinition(queryId);
			
			String path = "/OpenPages/Applications/GRCM/Home Page/" +
							profile.getName() + "/" + definition.getName();
			
			List<String> paths = new ArrayList<String>();
			paths.add(path);
			
			RegistryUtil.deleteRegistryEntries(paths, request);
		}
	}

	
	/**
	 * Return the selected items in the context as map for individual processing
	 * @param selectedItems
	 * @return Map
	 */
	private Map<String , List<String>> getSelectedItemsMap(String[] selectedItems) {
		// Sorts ids in this order. A known home page item goes to the report list if it equals
		// "myReports" and to the static list otherwise. An id starting with "EReports_" is
		// embedded. Anything else is a filter. For example, {"EReports_5", "abc"} yields one
		// embedded item and one filter.
		List<String> staticItems = new ArrayList<String>();
		List<String> filterItems = new ArrayList<String>();
		List<String> reportItems = new ArrayList<String>();
		List<String> embeddedReportItems = new ArrayList<String>();
		
		List homePageItems = ObjectProfileUtil.getHomePageItems();
		
		for(String selectedItem : selectedItems) {
			if(homePageItems.contains(selectedItem)) {
				if(selectedItem.equals("myReports")) {
					reportItems.add(selectedItem);
				} else{
					staticItems.add(selectedItem);
				}
			} else if(selectedItem.startsWith("EReports_")) {
				embeddedReportItems.add(selectedItem);
			} else {
				filterItems.add(selectedItem);
			}
		}
		
		Map<String , List<String>> map = new HashMap<String, List<String>>();
		map.put(STATIC_LIST, staticItems);
		map.put(FILTER_LIST, filterItems);
		map.put(REPORT_LIST, reportItems);
		map.put(EMBEDDED_REPORT_LIST, embeddedReportItems);
		
		return map;
	}
}
