package com.prilaro.apps.common.state;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileConstants;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.user.UserPreferencesUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.ViewUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Static helpers that build page-state keys from the request context and read, write and clear
 * page state through PageStateClient.
 */
public class PageStateUtil {
	
	/**
     * Returns key for associated content pane URL when on the Detail page for the passed in object.
     */
    public static String getDetailPageAssociatedContentPaneKey(ResourceSummary resource, HttpServletRequest request) throws Exception {
    	
    	ObjectProfile profile = AdminClient.getObjectProfile(request);
    	
    	ProfileObjectType profileObjectType = profile.getObjectType(resource.getContentTypeId());
    	List<IProfileView> views = profileObjectType.getViews(ObjectProfileConstants.ViewType.DETAIL_TYPE_ID);
		
    	// With no detail view for the object's type there is no key, so callers get null.
    	if(views == null || views.size() == 0)
    		return null;
    	
    	// Only the first detail view counts; any other detail views of the type are never keyed
    	// here.
    	ProfileViewId detailViewId = views.get(0).getViewId();
		String objectTypeName = HttpContext.getMetadataService(request).getContentTypeNameForId(resource.getContentTypeId());
		
		final String key = PageStateEnum.ASSOCIATED_CONTENT_PANE_URL.getKey(
				objectTypeName, resource.getResourceId(),
				detailViewId, null);
		
    	return key;
    }
    
    
    /**
     * Clears the associated content pane for the logical resource if
     * the resource in the url matches any of the "checkForIds".
     */
    public static void clearAssociatedContentPaneForResource(ResourceSummary resource, List<ResourceId> checkForIds, HttpServletRequest request) throws Exception {
    	
    	String key = getDetailPageAssociatedContentPaneKey(resource, request);
    	
    	//***** remove the pagestate regardless
    	if(checkForIds == null) {
    		// A null list means remove unconditionally, without looking at the stored URL.
    		PageStateClient.removeState(key, request);
    		return;
    	}
    	
    	// If nothing is stored, or the stored URL names no tree node, the state is left alone.
    	String url = (String)PageStateClient.getState(key, request);
    	if(url == null)
    		return;
    	ResourceId idInAssociatedContentPane = TreeUtil.getCurrentNodeId(url);
    	
    	if(idInAssociatedContentPane == null)
    		return;
    	
    	// One match is enough, so the loop stops after the first removal.
    	for(ResourceId checkId : checkForIds) {
    		if(checkId.getId() == idInAssociatedContentPane.getId()) {
    			PageStateClient.removeState(key, request);
    			break;
    		}
    	}
    }
    
	/**
	 * Form id of the associations detail tab that updateAssociatedObjectState adds to the visible
	 * body items.
	 */
	static private final String CHILD_DETAIL_PANE_FORM_ID = "associationsDetailsContentPane";
	
	
    
    /**
     * Getter method for agreed upon key, based on ObjectType and/or ViewId, depending on scope of pagestateenum passed in
     */
    public static String getKey(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
    	// Global state ignores the page context, so its key carries no type, object or view.
    	if (PageStateEnum.Scope.GLOBAL == pageStateEnum.scope ) {
    		return pageStateEnum.getKey(null, null, null, null);
    	}
    	
    	PageParameters pageParameters = PageParameterUtil.get(request);
    	
    	// Without a context type or a resolvable object id the key is "", which
    	// getPageStateCollection treats as no state.
    	if (pageParameters != null && StringUtil.isGood(PageParameterUtil.getContextTypeName(pageParameters))) {
    		ResourceId objectId = ResourceUtil.getResourceId(PageParameterUtil.getContextObjectId(pageParameters));
    		if (objectId == null) {
    			return "";
    		}
    		String objectTypeName = PageParameterUtil.getContextTypeName(pageParameters);
    		
    		// Keyed by type and object only, so the value is shared across every view of that
    		// object.
    		if (PageStateEnum.CURRENT_ACTIVITY_VIEW_ID == pageStateEnum) {
    			return pageStateEnum.getKey(objectTypeName, objectId, null, null);
    		}
    		
        	ProfileViewId profileViewId = ViewUtil.getProfileViewId(pageParameters,request);
        	return pageStateEnum.getKey(objectTypeName, objectId, profileViewId, null);
    	}
    	
    	return "";
    }
    
    /**
     * Unlike the request-only overload, this one neither checks scope nor returns "" for a missing
     * context; the id is wrapped as given.
     */
    public static String getKey(PageStateEnum pageStateEnum, PageParameters parameters, HttpServletRequest request) throws Exception {
    	String objectTypeName = PageParameterUtil.getContextTypeName(parameters);
		ResourceId objectId = new ResourceId(PageParameterUtil.getContextObjectId(parameters));
		
		if (PageStateEnum.CURRENT_ACTIVITY_VIEW_ID == pageStateEnum) {
			return pageStateEnum.getKey(objectTypeName, objectId, null, null);
		}
		
    	ProfileViewId profileViewId = ViewUtil.getProfileViewId(parameters,request);
    	return pageStateEnum.getKey(objectTypeName, objectId, profileViewId, null);
    }
    
    /**
     * Getter method for pageState
     */
    public static String getPageState(PageStateEnum pageStateEnum, PageParameters parameters, HttpServletRequest request) throws Exception {
    	final String key = getKey(pageStateEnum, parameters, request);  
		return (String)PageStateClient.getState(key, request);
    }
    
    /**
     * Getter method for pageState
     */
    public static String getPageState(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
    	final String key = getKey(pageStateEnum, request);
		return (String)PageStateClient.getState(key, request);
    }
        
    /**
     * Setter method for pageState, based on ObjectType and/or ViewId, depending on scope of pagestateenum passed in
     */
    public static void setPageState(PageStateEnum pageStateEnum, Object stateValue, HttpServletRequest request) throws Exception {
    	final String key = getKey(pageStateEnum, request);
    	PageStateClient.setState(key, stateValue, request);
    }
    
    /**
     * Getter method for pageState Collection
     */
    public static Collection<String> getPageStateCollection(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {    	
    	final String key = getKey(pageStateEnum, request);
    	if (!StringUtil.isGood(key)) {
    		return null;
    	}
    	return (Collection<String>)PageStateClient.getState(key, request);    	
    }
    
    /**
     * Adds pageState as javascript variable with currently agreed upon key.
     */
	public static void addScriptVariable(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
		final String key = getKey(pageStateEnum, request);
		RenderScriptVariablesUtil.addPageStateAsScriptVariable(key, request);
	}

	/**
	 * Adds pageState Collection as javascript variable with currently agreed upon key.
	 */
	public static void addCollectionScriptVariable(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
		final String key = getKey(pageStateEnum, request);
		RenderScriptVariablesUtil.addPageStateCollectionAsScriptVariable(key, request);
	}
	
	/**
	 * Clears page state matching most specific scope available(global, objecttype, viewid)
	 */
	public static void clearPageState(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
		final String key = getKey(pageStateEnum, request);
		PageStateClient.removeState(key, request);
	}
	
	/**
	 * Clears page states of specified scope.  An unknown scope throws a GenericRuntimeException.
	 */
	public static void clearPageStates(PageStateEnum.Scope scope, HttpServletRequest request) throws Exception {
		PageStateEnum pse = null;
		if (PageStateEnum.Scope.GLOBAL == scope) {
			pse = PageStateEnum.ALL_GLOBAL;
		} else if (PageStateEnum.Scope.OBJECT_TYPE_SPECIFIC == scope) {
			pse = PageStateEnum.ALL_OBJECT_TYPE_SPECIFIC;
		} else if (PageStateEnum.Scope.VIEW_SPECIFIC == scope) {
			pse = PageStateEnum.ALL_VIEW_SPECIFIC;
		} else if (PageStateEnum.Scope.RESOURCE_SPECIFIC == scope) {
			pse = PageStateEnum.ALL_RESOURCE_SPECIFIC;
		} else {
			throw new GenericRuntimeException("Invalid scope");
		}
		// For non-global scopes the ALL_ key still comes from the current request's context, so
		// only that context's states are removed.
		final String key = getKey(pse, request);
		PageStateClient.removeStates(key, request);
	}
	

	
	/**
	 * Clears page states associated with specific PageStateEnum (and scope specific to this pageStateEnum)
	 */
	//***** only CURRENT_ACTIVITY_VIEW_ID is handled here.
	protected static void clearPageStates(PageStateEnum pageStateEnum, HttpServletRequest request) throws Exception {
		// Any other enum is a no-op.
		if (PageStateEnum.CURRENT_ACTIVITY_VIEW_ID.equals(pageStateEnum) ) {
			//***** clears all view specific page states
			clearPageStates(PageStateEnum.Scope.VIEW_SPECIFIC, request);
		}
	}
	
	/**
	 * Either argument may be empty; each part is applied on its own, page state first.
	 */
	public static void updatePageState(String pageState, String userPreferences, HttpServletRequest request) {
		if (StringUtil.isGood(pageState)) {
			updatePageState(pageState, request);
		}
		if (StringUtil.isGood(userPreferences)) {
			updateUserPreferences(userPreferences, request);
		}
	}
	
	/**
	 * The method to update page state given the JSON object string back from the client side
	 */
	public static void updatePageState(String pageState, HttpServletRequest request){
		try{	 
	    	// try to convert it 
	    	JSONObject json = JSONObject.parse(pageState);
	    	Iterator<String> iter = json.keySet().iterator();
	    	while (iter.hasNext()) {
	    		String key = iter.next();
	    		Object value = json.get(key);
	    		// A JSON null is stored as the string "null".
	    		String sValue = String.valueOf(value);
	    		
	    		//****** special case
	    		if (key.contains(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS.name)) {
	    			//***** value is semicolon delimited string
	    			String[] values = sValue.split(";");
	    			// "a;b;c" becomes [a, b, c]. The list is fixed-size, which is why later
	    			// additions copy it into a new ArrayList first.
	    			Collection<String> listValues = Arrays.asList(values);
	    			PageStateClient.setState(key, listValues, request);
	    		} else {
					PageStateClient.setState(key, sValue, request);
	    		}
	    	}
		} catch (Exception e) {
			// Any parse or store failure becomes unchecked; keys already set before the failure
			// stay set.
			throw new GenericRuntimeException(e);
	    }
	}
	
	public static void updateUserPreferences(String userPreferences, HttpServletRequest request) {
		Map<String, String> prefMap = new HashMap<String, String>();
		Map<String, RegistryEntrySummary> regMap = new HashMap<String, RegistryEntrySummary>();
		
		try{	 
	    	JSONObject json = JSONObject.parse(userPreferences);
	    	Iterator<String> iter = json.keySet().iterator();
	    	
	    	while (iter.hasNext()) {
	    		String key = iter.next();
	    		Object value = json.get(key);
	    		String sValue = String.valueOf(value);
	    
	    		String sKey = "/" + UserPreferencesUtil.constructUserPreferencePath(key.toString());
	
	    		// If the constructed path is "a/b", the registry key is "/OpenPages/User
	    		// Preferences/a/b".
	    		String regKey = "/OpenPages/User Preferences".concat(sKey);
	    		
	    		// Defaults are created only for missing entries. Existing defaults keep their
	    		// values, while the user's value is set for every key.
	    		if (!Registry.exists(regKey)) {
	    			RegistryEntrySummary resValue = new RegistryEntrySummary();
	    			resValue.setValue(sValue);
	    			resValue.setDescription("Default value for " + sKey);
	    			regMap.put(regKey, resValue);
	    		}
	    		prefMap.put(sKey, sValue);
	    	}
	    	
	    	//********* if the registry doesn't contain any of the values, add them to the registry
	    	if (regMap.size() > 0) {
	    		RegistryUtil.saveRegistryEntries(regMap, request);
	    	}
	    	
	    	//********* Now set the new values for the user
	    	if (prefMap.size() > 0) {
	    		UserPreferencesUtil.setUserPreferences(prefMap, request);
	    	}
    	} catch (Exception e) {
			throw new GenericRuntimeException(e);
	    }
	}


	public static void updateAssociatedObjectState(PageParameters parameters, String actionMenuContext, 
			ActionMapping mapping, PropertyFormActionForm actionForm, HttpServletRequest request) throws Exception {
		//**** only set the state if there's a valid context object and it's not equal to the primary object
		if (PageParameterUtil.getContextObjectId(parameters) < 0 || PageParameterUtil.getPrimaryObjectId(parameters) == PageParameterUtil.getContextObjectId(parameters)) {
			return;
		}

		// The context must be the parent or the child of the primary; otherwise nothing is saved.
		if (PageParameterUtil.getParentObjectId(parameters) != PageParameterUtil.getContextObjectId(parameters) 
				&& PageParameterUtil.getChildObjectId(parameters) != PageParameterUtil.getContextObjectId(parameters)) {
			return;
		}								
		
		// The URL is built for the primary object, from the mapping when one is given.
		ResourceId objectId = ResourceUtil.getResourceId(parameters.getPrimary().getObjectId());			
		String url = "";
		
		if (null != mapping) {
			url = ViewUtil.assembleViewAssociatedObjectURL(objectId, mapping, parameters, request);				
		} else {
			url = ViewUtil.assembleViewAssociatedObjectURL(objectId, parameters, request);
		}
		
		// In the parent action menu, "link" is replaced with "linkParent" in the URL.
		if ("parent".equals(actionMenuContext)) {
			url = StringUtil.replace(url, "link", "linkParent");
		}
		
		//***** now save a pageState that will indicate to the right pane what to do/paint
		setPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, url, request);
		
		//**** with the page state set, we need to add the corresponding "tab" to the requested ids so that it will display
		Collection<String> visibleBodyItemFormIds = getPageStateCollection(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
		// With no visible-items list stored, no list is created, so the tab is not forced visible.
		// The id is appended even if it is already present.
		if (visibleBodyItemFormIds != null) {    
			List<String> newVisibleBodyItemFormIds = new ArrayList<String>();
			newVisibleBodyItemFormIds.addAll(visibleBodyItemFormIds);
			newVisibleBodyItemFormIds.add(CHILD_DETAIL_PANE_FORM_ID);
			
			setPageState(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, newVisibleBodyItemFormIds, request);
		}
		// Without this, the form's submitted page state would be applied again on the next paint.
		if (actionForm != null) {
			//**** clear the PageState so it won't impact the next paint.
			actionForm.setPageState("");
		}
	}
}
