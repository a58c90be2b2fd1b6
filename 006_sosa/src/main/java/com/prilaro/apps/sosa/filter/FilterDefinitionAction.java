/*
 * Handles filter-bar submissions for a list view of one object type: applying conditions or a
 * stored query, quick filters, clearing, and saving, renaming or deleting stored query
 * definitions. dispatchAction picks a handler from the form's submit action, falls back to the
 * parent class for anything else, and clears the form after every path. Handlers keep the active
 * query definition and its QueryDefWrapper per object type name through FilterUtil, and persist
 * definitions through SearchService. Each handler ends either with JSON written straight to the
 * response (filterContext "objectType") or with a forward chosen from filterContext and the type's
 * folder-view setting.
 */
package com.prilaro.apps.sosa.filter;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.assessment.AssessmentListAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Extends the assessment list action, so any submit action not matched here is handled by
 * AssessmentListAction.dispatchAction.
 */
public class FilterDefinitionAction extends AssessmentListAction
{

    /**
     * The filterContext value that makes save and rename answer with JSON instead of a forward,
     * and the only context in which they update the description.
     */
    static protected final String CONTEXT_OBJECTTYPE = "objectType";
    /**
     * These four filterContext values each map to a pair of forwards, chosen by whether the object
     * type's profile enables folder view.
     */
    static protected final String CONTEXT_NAVIGATE = "filter.view";
    static protected final String CONTEXT_ASSOCIATE_CHILD = "filter.view.child.associate";
    static protected final String CONTEXT_ASSOCIATE_PARENT = "filter.view.parent.associate";
    static protected final String CONTEXT_COPY = "copy.select.source";

    /**
     * Forward names come in pairs: FLV_ONLY when folder view is off, FLV_AND_FOLDER when it is on.
     */
    private static final String FORWARD_NAVIGATE_FLV_ONLY = "navigate.flv.only";
    private static final String FORWARD_NAVIGATE_FLV_AND_FOLDER = "navigate.flv.and.folder";
    private static final String FORWARD_ASSOCIATE_CHILD_FLV_ONLY = "associate.child.flv.only";
    private static final String FORWARD_ASSOCIATE_CHILD_FLV_AND_FOLDER = "associate.child.flv.and.folder";
    private static final String FORWARD_ASSOCIATE_PARENT_FLV_ONLY = "associate.parent.flv.only";
    private static final String FORWARD_ASSOCIATE_PARENT_FLV_AND_FOLDER = "associate.parent.flv.and.folder";
    private static final String FORWARD_COPY_FLV_ONLY = "copy.flv.only";
    private static final String FORWARD_COPY_FLV_AND_FOLDER = "copy.flv.and.folder";

    
    /**
     * Submit action values that dispatchAction compares with form.getSubmitAction(); matching is
     * exact and case-sensitive.
     */
    protected static final String APPLY = "apply";
    protected static final String SAVE = "save";
    protected static final String RENAME = "rename";
    protected static final String DELETE = "delete";
    protected static final String CLEAR = "clear";
    protected static final String QUICK_FILTER = "quickFilter";

    @Override
    protected ActionForward dispatchAction(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String submit = form.getSubmitAction();
        ActionForward af = null;
        // The response is stored as a request attribute because the JSON branch of findForward
        // receives only the request and reads the response back from this attribute.
        request.setAttribute("response", response);
        if (StringUtil.isGood(submit)) {
            if (APPLY.equals(submit)) {
                af = handleApply(form, mapping, errors, request);
                form.clear();
                return af;
            }
            else if (SAVE.equals(submit)) {
                // Save alone is routed through synchronizedHandler, which is given the handler's
                // method name as a string together with the response.
                af = synchronizedHandler("handleSave", form, mapping, errors, request, response);
                form.clear();
                return af;
            }

            else if (CLEAR.equals(submit)) {
                af = handleClear(form, mapping, errors, request);
                form.clear();
                return af;
            }
            else if (QUICK_FILTER.equals(submit)) {
                af = handleQuickFilter(form, mapping, errors, request);
                form.clear();
                return af;
            }
            else if (RENAME.equals(submit)) {
                af = handleRename(form, mapping, errors, request);
                form.clear();
                return af;
            }
            else if (DELETE.equals(submit)) {
                af = handleDelete(form, mapping, errors, request);
                form.clear();
                return af;
            }
        }
        // Reached when the submit action is empty or matches none of the values above.
        af = super.dispatchAction(form, mapping, errors, request, response);
            form.clear();
        return af;
    }

    /**
     * Drops the active definition and its wrapper for the type named by the objectTypeName
     * parameter, leaving stored definitions untouched.
     */
    protected ActionForward handleClear(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        String objectTypeName = request.getParameter("objectTypeName");
        FilterUtil.setQueryDefinition(request, objectTypeName, null);
        FilterUtil.removeQueryDefWrapper(objectTypeName, request);
        return findForward(mapping, request);

    }

    @Override
    protected ActionForward handleDelete(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        SearchService searchSvc = HttpContext.getSearchService(request);
        String queryId = request.getParameter("queryId");
        QueryDefinition query = searchSvc.getQueryDefinition(new QueryDefinitionId(Long.parseLong(queryId)));
        // The session's filter of the type is dropped with it, as Clear drops it.
        if (FilterUtil.isQueryInSessionCache(request, query)) {
            String objectTypeName = FilterUtil.getObjectTypeNameFromQuery(request, query);
            FilterUtil.setQueryDefinition(request, objectTypeName, null);
            FilterUtil.removeQueryDefWrapper(objectTypeName, request);
        }
        // The stored definition is deleted only after any cached copy has been cleared, so the
        // list no longer points at it.
        searchSvc.deleteQueryDefinition(query.getQueryDefinitionId());
        return findForward(mapping, request);
    }

    /**
     * Changes a stored definition's name, and its description when the context is objectType, then
     * saves it and answers through the JSON-aware findForward.
     */
    protected ActionForward handleRename(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        SearchService searchService = HttpContext.getSearchService(request);
        String queryId = request.getParameter("queryId");
        String name = request.getParameter("filterName");
        String description = request.getParameter("description");

        QueryDefinition query = null;
        if (StringUtil.isGood(queryId)) {
            query = searchService.getQueryDefinition(new QueryDefinitionId(Long.parseLong(queryId)));
            if (StringUtil.isGood(name)) {
                // An unchanged name skips the uniqueness check and updates only the description in
                // the objectType context.
                if (!name.equals(query.getName())) {
                    query.setName(name);
                    // Uniqueness is checked with the new name already set on the fetched object.
                    // On a clash, error -3200 is reported with the name as its argument, and
                    // nothing is saved.
                    if (!FilterUtil.isUnique(query, searchService, request)) {
                        Object[] args = new Object[] { name };
                        ErrorHandler.handleError(-3200, errors, false, args, request);
                        return findForward(query, mapping, errors, request);
                    }
                    query.setName(name);
                    if ("objectType".equals(request.getParameter("filterContext"))){
                        query.setDescription(description);
                    }

                }
                else {
                    if ("objectType".equals(request.getParameter("filterContext"))){
                        query.setDescription(description);
                    }
                }
            }
        }

        try {
            query = searchService.saveQueryDefinition(query);
            // The saved id is exposed as a string, for example id 42 becomes "42".
            request.setAttribute("activeQueryId", query.getQueryDefinitionId().getId() + "");
        }
        catch (Exception e) {
            // Save failures become entries in errors, so in the objectType context the JSON reply
            // carries success false.
            ErrorHandler.handleUnknownError(e, errors, request);
        }

        return findForward(query, mapping, errors, request);
    }

    /**
     * Builds a temporary definition from free text typed into the quick-filter box and makes it
     * the type's active filter without storing it.
     */
    protected ActionForward handleQuickFilter(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        String objectTypeName = request.getParameter("objectTypeName");
        String filter = request.getParameter("quickFilter");
        // Empty text only nulls the active definition. Unlike handleClear, the wrapper is left in
        // place.
        if (!StringUtil.isGood(filter)){
            FilterUtil.setQueryDefinition(request, objectTypeName, null);
            return findForward(mapping, request);
        }

        ContentType contentType = MetadataCache.getContentType(objectTypeName);
        ContentTypeId contentTypeId = contentType.getContentTypeId();
        QueryDefinition queryDef = FilterUtil.createQuickFilter(contentTypeId, filter, request);
        QueryDefWrapper wrapper = new QueryDefWrapper();
        // The wrapper is marked as a quick filter and labelled with the raw text, while the
        // definition itself gets the localized quick-filter label as its name.
        wrapper.setIsQuickFilter(true);
        wrapper.setLabel(filter);
        FilterUtil.setQueryDefWrapper(objectTypeName, wrapper, request);
        String filterMsg = I18NClient.getApplicationText("com.label.filtered.list.view.quick.filter", request);
        queryDef.setName(filterMsg);

        FilterUtil.setQueryDefinition(request, objectTypeName, queryDef);
        return findForward(mapping, request);
    }

    /**
     * Builds the reply for save and rename. For the objectType context it writes JSON and returns
     * null, which in Struts means the response is already complete; any other context goes to the
     * named forward.
     */
    private ActionForward findForward(QueryDefinition query, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        String filterContext = request.getParameter("filterContext");
        if (CONTEXT_OBJECTTYPE.equals(filterContext)) {
            JSONObject json = new JSONObject();

            if (errors.size() > 0) {
                json.put("success", false);
                JSONArray errorArray = new JSONArray();
                // The loop condition never changes because i is not reassigned; the loop ends only
                // through the hasNext break. The first next() succeeds because errors.size() is
                // greater than zero.
                for (Iterator i = errors.get(); i != null; ) {
                    Object object = i.next();
                    if (object instanceof ActionMessage) {
                        // ActionMessage entries contribute their message key rather than resolved
                        // text; any other object contributes its toString().
                        errorArray.add(((ActionMessage) object).getKey());
                    }
                    else {
                        errorArray.add(object.toString());
                    }
                    if (!i.hasNext()) {
                        break;
                    }
                }
                json.put("errors", errorArray);
            }
            else {
                json.put("success", true);
                JSONArray jsonAry = new JSONArray();
                List<QueryDefinition> queryList = new ArrayList();
                if(query != null){
                    queryList.add(query);
                }
                FilterUtil.setQueriesInfo(jsonAry, queryList, request);
                // filter carries the first entry that setQueriesInfo writes for the single-element
                // query list.
                json.put("filter", jsonAry.get(0));
            }
            HttpServletResponse response = (HttpServletResponse) request.getAttribute("response");
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().print(json.serialize());
            response.getWriter().flush();
            return null;
        }
        else {
            return findForward(mapping, request);
        }
    }

    /**
     * Resolves the forward from filterContext. The object type comes from the primary page
     * parameter, not from the objectTypeName request parameter.
     */
    private ActionForward findForward(ActionMapping mapping, HttpServletRequest request) throws Exception {

        PageParameters params = PageParameterUtil.get(request);
        String objectTypeName = params.getPrimary().getTypeName();

        ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
        // Whether folder view is enabled in the profile's views decides which forward of each pair
        // is used.
        boolean showTabs = SOXUtil.isFolderViewEnabled(profileObjectType.getViews());

        String filterContext = request.getParameter("filterContext");
        String forwardName;
        if (CONTEXT_NAVIGATE.equals(filterContext)) {
            forwardName = showTabs ? FORWARD_NAVIGATE_FLV_AND_FOLDER : FORWARD_NAVIGATE_FLV_ONLY;
        }
        else if (CONTEXT_ASSOCIATE_CHILD.equals(filterContext)) {
            forwardName = showTabs ? FORWARD_ASSOCIATE_CHILD_FLV_AND_FOLDER : FORWARD_ASSOCIATE_CHILD_FLV_ONLY;
        }
        else if (CONTEXT_ASSOCIATE_PARENT.equals(filterContext)) {
            forwardName = showTabs ? FORWARD_ASSOCIATE_PARENT_FLV_AND_FOLDER : FORWARD_ASSOCIATE_PARENT_FLV_ONLY;
        }
        else if (CONTEXT_COPY.equals(filterContext)) {
            forwardName = showTabs ? FORWARD_COPY_FLV_AND_FOLDER : FORWARD_COPY_FLV_ONLY;
        }
        else {
            // Any other context value, including a value not listed above, is used directly as the
            // forward name. For example, "filter.view" with folder view enabled gives
            // "navigate.flv.and.folder".
            forwardName = filterContext;
        }
        return mapping.findForward(forwardName);
    }

    /**
     * Applies a filter to the list without saving it. With a conditions parameter, a new
     * definition is built from the request; without one, the stored definition named by queryId is
     * applied as is.
     */
    protected ActionForward handleApply(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        String objectTypeName = request.getParameter("objectTypeName");
        String queryId = request.getParameter("queryId");
        String conditionString = request.getParameter("conditions");
        // The wrapper is removed first, so a failed build cannot leave a stale label for this
        // type.
        FilterUtil.removeQueryDefWrapper(objectTypeName, request);
        String filterApplied = I18NClient.getApplicationText("filter.label.name.filter.applied", request);
        if (StringUtil.isGood(conditionString)) {
            ContentTypeId objectTypeId = MetadataCache.getContentType(objectTypeName).getContentTypeId();
            HierFindResourceOptions options = null;
            try {
                options = FilterUtil.buildHierFindResourceOptions(objectTypeId, errors, request);
            }
            catch (Exception e) {
                // An exception becomes an unknown error only if the builder had not already
                // recorded errors, which avoids reporting the same failure twice.
                if (errors.size() == 0) {
                    ErrorHandler.handleUnknownError(e, errors, request);
                }
            }
            // The active definition is replaced only on a clean build. The wrapper below is still
            // stored even when errors occurred.
            if (errors.size() == 0 && options != null) {
                QueryDefinition query = new QueryDefinition();
                query.setOptions(options);
                query.setContentTypeId(objectTypeId);
                FilterUtil.setQueryDefinition(request, objectTypeName, query);
                if (StringUtil.isGood(queryId)) {
                    QueryDefinitionId queryDefId = new QueryDefinitionId(Long.parseLong(queryId));
                    SearchService service = HttpContext.getSearchService(request);
                    QueryDefinition savedQuery = service.getQueryDefinition(queryDefId);
                    String name = savedQuery.getName();
                    // For type 4 the displayed name comes from the localized object string for the
                    // query's object id in the current user's locale, not from getName.
                    if ( savedQuery.getType() == 4 ) {
                        I18NQueryDefinitionString i18nName = (I18NQueryDefinitionString) (Object) I18NClient.getObjectString(savedQuery.getObjectId(),
                                I18NClient.getCurrentUserLocale( request ).getLocaleId(), request );
                        name = i18nName.getName();
                    }
                    // For example, the name Open Items becomes "\"Open Items\" " followed by the
                    // localized filter-applied text.
                    query.setName(String.format("\"%s\" %s", name, filterApplied));
                }
                else {
                    // Conditions with no stored query get a generic localized name.
                    String customName = I18NClient.getApplicationText("com.filtered.list.view.filterbar.advanced.quick.filter", request);
                    query.setName(customName);
                }
            }
            QueryDefWrapper wrapper = new QueryDefWrapper();
            if (StringUtil.isGood(queryId)) {
                // The wrapper records the source queryId, with a null second argument, and is
                // labelled with the raw conditions string.
                wrapper = new QueryDefWrapper(queryId, null);
            }
            wrapper.setLabel(conditionString);

            FilterUtil.setQueryDefWrapper(objectTypeName, wrapper, request);

        }
        else { // no conditions: apply the stored filter unchanged
            // queryId is required on this path; a missing value throws NumberFormatException.
            QueryDefinitionId queryDefId = new QueryDefinitionId(Long.parseLong(queryId));
            SearchService service = HttpContext.getSearchService(request);
            QueryDefinition query = service.getQueryDefinition(queryDefId);
            if ( query.getType() == 4 ) {
                I18NQueryDefinitionString i18nName = (I18NQueryDefinitionString) (Object) I18NClient.getObjectString(query.getObjectId(),
                        I18NClient.getCurrentUserLocale( request ).getLocaleId(), request );
                // The localized name is set on the fetched definition before it becomes the active
                // filter.
                query.setName( i18nName.getName() );
            }

            FilterUtil.setQueryDefinition(request, objectTypeName, query);
        }

        return findForward(mapping, request);
    }

    /**
     * Builds options from the request and stores them as a new definition or into an existing one,
     * depending on queryId and the submitted name.
     */
    protected ActionForward handleSave(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        PageParameters parameters = PageParameterUtil.get(request);
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        ContentTypeId objectTypeId = MetadataCache.getContentType(objectTypeName).getContentTypeId();
        HierFindResourceOptions options = null;
        try {
            // Failures are handled as in handleApply. If options could not be built, nothing is
            // saved and the errors are reported.
            options = FilterUtil.buildHierFindResourceOptions(objectTypeId, errors, request);
        }
        catch (Exception e) {
            if (errors.size() == 0) {
                ErrorHandler.handleUnknownError(e, errors, request);
            }
        }
       
        SearchService searchService = HttpContext.getSearchService(request);
        String queryId = request.getParameter("queryId");
        String name = request.getParameter("filterName");
        String description = request.getParameter("description");
        String logicInput = request.getParameter("logicInput");
        
        // The raw logicInput parameter is echoed back as a request attribute for the next view.
        request.setAttribute("logicInput", logicInput);
        
        QueryDefinition query = null;
        if (errors.size() == 0 && options != null) {
            // A missing queryId, or the literal string "null", creates a new definition, which
            // must pass the same -3200 uniqueness check.
            if (!StringUtil.isGood(queryId) || queryId.equalsIgnoreCase("null")) {
                query = FilterUtil.newQueryDefinition(objectTypeId, options, request);
                if (!FilterUtil.isUnique(query, searchService, request)) {
                    Object[] args = new Object[] { name };
                    ErrorHandler.handleError(-3200, errors, false, args, request);
                    return findForward(query, mapping, errors, request);
                }
            }
            else {
                query = searchService.getQueryDefinition(new QueryDefinitionId(Long.parseLong(queryId)));
                if (StringUtil.isGood(name)) {
                    // A changed name does not rename the stored definition. A new one is built and
                    // saved, and the stored one stays unchanged.
                    if (!name.equals(query.getName())) {
                        query = FilterUtil.newQueryDefinition(objectTypeId, options, request);
                        if (!FilterUtil.isUnique(query, searchService, request)) {
                            Object[] args = new Object[] { name };
                            ErrorHandler.handleError(-3200, errors, false, args, request);
                            return findForward(query, mapping, errors, request);
                        }
                    }
                    else {
                        // With the same name the stored definition is updated in place:
                        // description only in the objectType context, options always.
                        if ("objectType".equals(request.getParameter("filterContext"))) {
                            query.setDescription(description);
                        }
                        query.setOptions(options);
                    }
                }
                else {
                    // No name submitted: only the options of the stored definition are replaced.
                    query.setOptions(options);
                }
            }

            try {
                query = searchService.saveQueryDefinition(query);
                request.setAttribute("activeQueryId", query.getQueryDefinitionId().getId() + "");
            }
            catch (Exception e) {
                ErrorHandler.handleUnknownError(e, errors, request);
            }
        }
        // If the build failed, query is still null here and errors is non-empty, so the reply
        // reports the errors.
        return findForward(query, mapping, errors, request);
    }

}
