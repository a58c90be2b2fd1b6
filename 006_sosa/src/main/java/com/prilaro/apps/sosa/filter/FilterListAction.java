/*
 * Handles Struts submissions from a filtered list of compliance objects. It dispatches on the
 * form's submit action to build, apply, copy or clear a query definition that FilterUtil stores
 * per primary object type, to set paging or sorting flags on the list form, and to move or
 * associate the selected resources. A query definition comes either from a saved id, checked first
 * through canSetFilter, or from quick-filter text that becomes a case-insensitive "containing"
 * search over Name and Description. Handlers return a named forward of the mapping and fall back
 * to getDefaultMapping when a check fails. Blank or unrecognised submit actions, and a permitted
 * "edit", go on to AssessmentListAction.
 */
package com.prilaro.apps.sosa.filter;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.apps.sosa.assessment.AssessmentClient;
import com.prilaro.apps.sosa.assessment.AssessmentListAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AbstractResourceListOptions;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 * Adds filter handling on top of the assessment list action; links, moves and dispatching still
 * end in the superclass where this class does not handle the case itself.
 */
public class FilterListAction extends AssessmentListAction
{
    /**
     * Matched against the form's submit action in dispatchAction; protected, unlike the other
     * action names, so subclasses can test for it.
     */
    protected static final String APPLY = "apply";

    private static final String FILTER = "filter";

    private static final String SORT = "sort";

    private static final String CLEAR = "clear";
    
    private static final String EXPORT = "export";

    @Override
    protected ActionForward dispatchAction(AbstractActionForm actionForm,
                                           ActionMapping mapping,
                                           ActionErrors errors,
                                           HttpServletRequest request,
                                           HttpServletResponse response)
            throws Exception
    {
        // get the submit action
        String submitAction = actionForm.getSubmitAction();

        // Stays null unless a branch sets it; branches that return early never reach the
        // superclass call at the end.
        ActionForward af = null;
        // A null or blank submit action skips every branch below and goes straight to the
        // superclass.
        if (StringUtil.isGood(submitAction))
        {

            PageParameters pageParameters = PageParameterUtil.get(request);
            // The primary type name is the key under which FilterUtil keeps this list's query
            // definition and wrapper, so each object type keeps its own filter.
            String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);
            if (APPLY.equals(submitAction))
            {
                // handleApply reads the queryId from the form, so the form is cleared only after
                // it returns.
                af = handleApply(actionForm, mapping, errors, request);
                actionForm.clear();
                return af;
            }
            else if (EXPORT.equals(submitAction)) 
            {
                // Export leaves the stored query definition as it is and only forwards to the
                // "export" mapping.
                af = handleExport(actionForm, mapping, errors, request);
                return af;
            }
            else if (FILTER.equals(submitAction))
            {
                // First we need to build the QueryDefinition bean.
                setQueryDefinitionByQuickFilter(objectTypeName, actionForm, request);
                // We'll just do a forward.  In this case the objectType won't change.
                af = mapping.findForward("success");

                // The quick-filter text is read before clear() so it can still label the wrapper
                // below.
                SosaListActionForm filterForm = (SosaListActionForm) actionForm;
                String quickFilter = filterForm.getQuickFilter();
                filterForm.clear();

                // Remember the quick filter for the list that is loaded next
                QueryDefWrapper queryDefWrapper = new QueryDefWrapper();
                // Marking the wrapper as a quick filter, labelled with the typed text, lets the
                // list loaded after the "success" forward show which quick filter is active.
                queryDefWrapper.setIsQuickFilter(Boolean.TRUE);
                queryDefWrapper.setLabel(quickFilter);
                FilterUtil.setQueryDefWrapper(objectTypeName,  queryDefWrapper, request);
                    
                return af;    
            }
            // edit is called from list view which has queryId
            else if ("edit".equals(submitAction))
            {
                // When access is denied an error is already in errors and the default mapping is
                // returned; otherwise the definition is in context and control falls through to
                // the superclass call below.
                if (!setQueryDefinitionById(objectTypeName, actionForm, errors, request))
                    return getDefaultMapping(mapping, request);
            }
            // new starts with no query definition.
            else if ("new".equals(submitAction))
            {
                // A null definition makes the "new" filter page start from nothing rather than
                // from the filter currently applied to this type.
                FilterUtil.setQueryDefinition(request,  objectTypeName, null);
                return mapping.findForward("new");
            }
            else if ("nextPage".equals(submitAction))
            {
                // Only a flag is set here; the page change happens when the list is loaded after
                // the "success" forward.
                SosaListActionForm listForm = (SosaListActionForm) actionForm;
                listForm.setDoesPageNeedToIncremented(true);
                return mapping.findForward("success");
            }
            else if ("previousPage".equals(submitAction))
            {
                // Same as nextPage but flags a step back; the flag is read by whatever loads the
                // list next.
                SosaListActionForm listForm = (SosaListActionForm) actionForm;
                listForm.setDoesPageNeedToDecremented(true);
                return mapping.findForward("success");
            }
            else if (SORT.equals(submitAction))
            {
                SosaListActionForm listForm = (SosaListActionForm)actionForm;
                String quickFilter = listForm.getQuickFilter();
                // clear() would also drop the quick-filter text, so it is saved first and restored
                // on the next line, keeping the filtered list filtered while it is sorted.
                listForm.clear();
                listForm.setQuickFilter(quickFilter);
                listForm.setDoesPageNeedSorting(true);
                // Records which object type's list the sort flag applies to.
                listForm.setSortObjectTypeName(objectTypeName);
                return mapping.findForward("success");
            }
            else if (CLEAR.equals(submitAction))
            {
                // Clearing removes both the stored definition and its wrapper for this type, so
                // the next load shows the unfiltered list with no filter label.
                FilterUtil.setQueryDefinition(request, objectTypeName, null);
                FilterUtil.removeQueryDefWrapper(objectTypeName, request);
                actionForm.clear();
                return mapping.findForward("success");
            }
            
        }

        // Reached for a blank or unrecognised submit action and for an "edit" that passed the
        // access check.
        af = super.dispatchAction(actionForm, mapping, errors, request, response);
        return af;
    }
    
    /**
     * Applies the saved filter whose id is in the form. With a "success" forward in the mapping
     * that forward is returned directly; without one, a wrapper for the query is stored for the
     * type and the forward comes from SOXUtil's folder-filter target path.
     */
    protected ActionForward handleApply(AbstractActionForm abstractActionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request)
            throws Exception 
    {
        // Lets build up the QueryDefinition object given the queryId from the form.
        PageParameters pageParameters = PageParameterUtil.get(request);
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);
        // A denied filter ends here with the error set by setQueryDefinitionById.
        if (!setQueryDefinitionById(objectTypeName, abstractActionForm, errors, request))
            return getDefaultMapping(mapping, request);
        
        ActionForward forward = mapping.findForward("success");
        // Only mappings without a "success" forward take this path, so the wrapper and folder
        // target are computed only then.
        if (forward == null)
        {
            SosaListActionForm form = (SosaListActionForm)abstractActionForm;
            String queryId = form.getQueryId();
            // set queryid
            if (StringUtil.isGood(queryId) && !queryId.equals("-1"))
            {
                QueryDefinitionId queryDefId = new QueryDefinitionId(Long.parseLong(queryId));
                // The access check is repeated here with the same submit action; for "apply" it
                // requires view rights, not edit rights.
                if (canSetFilter(objectTypeName, request, queryDefId,
                        abstractActionForm.getSubmitAction()))
                {
                    SearchService service = HttpContext.getSearchService(request);
                    QueryDefinition query = service.getQueryDefinition(queryDefId);
                    // The wrapper is keyed by the query's object id as a string, not by the raw
                    // form value.
                    QueryDefWrapper wrapper = new QueryDefWrapper(query.getObjectId().toString(),
                                                                  "");
                    FilterUtil.setQueryDefWrapper(objectTypeName,
                                                                        wrapper, request);
                }
            }

            // do a forward since we need to reload the list.
            forward = SOXUtil.forwardFolderFilterTargetPath(abstractActionForm, mapping, request);
        }

        return forward;
    }

    /**
     * When the request carries a numeric queryId and the form names an object type, the saved
     * query is run at once and its results cached for that type before the normal link handling
     * runs. The page size comes from the registry, defaulting to 20, and the first page is
     * requested.
     */
    @Override
    protected ActionForward handleLink(AbstractActionForm abstractActionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request) throws Exception
    {
        String queryId = request.getParameter("queryId");
        String objectTypeName = abstractActionForm.getObjectTypeName();

        if (StringUtil.isLong(queryId) && StringUtil.isGood(objectTypeName))
        {
            // The query comes from QueryDefinitionCache by id, not from the search service used
            // elsewhere in this class.
            QueryDefinition queryDef = QueryDefinitionCache.getQueryDefinition(StringUtil.stringToQueryDefinitionId(queryId));
            FilterUtil.insertCommonOptions(queryDef,
                                           (SosaListActionForm)abstractActionForm,
                                           queryDef.getContentTypeId(),
                                           Registry.getIntValue("/OpenPages/Applications/GRCM/Filtered List/Page Size", 20),
                                           1,
                                           null,
                                           request);
            FilterUtil.setRuntimeSettings(queryDef, request);
            // Don't include custom props or locks.
            AbstractResourceListOptions findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
            // The cast assumes the query's options are resource list options; custom properties
            // and locks are switched off before the query runs, so the cached results carry
            // neither.
            findResourceOptions.setIncludeCustomProperties(false);
            findResourceOptions.setIncludeLocks(false);
            
            SearchService searchService = HttpContext.getSearchService(request);
            // The result is cast to FindResourceList, the type that cacheResultSet receives.
            FindResourceList resources = (FindResourceList) searchService.executeQuery(queryDef);

            // The result set is cached under the object type name, matching the key used for the
            // query definition.
            FilterUtil.cacheResultSet(objectTypeName,queryDef, resources, request);
        }
        // The superclass link handling runs in every case, whether or not a query was executed
        // above.
        return super.handleLink(abstractActionForm, mapping, errors, request);
    }

    /**
     * Loads the saved query named by the form's queryId into context for the given type. Returns
     * false only when canSetFilter denies access, after adding an error; returns true both when
     * the definition was stored and when there was no id or "-1", leaving the stored definition
     * unchanged. A queryId that is not a number makes Long.parseLong throw NumberFormatException.
     */
    private boolean setQueryDefinitionById(String objectTypeName,
                                           AbstractActionForm abstractActionForm,
                                           ActionErrors errors,
                                           HttpServletRequest request) throws Exception
    {
        SosaListActionForm form = (SosaListActionForm) abstractActionForm;
        String queryId = form.getQueryId();

        if (StringUtil.isGood(queryId) && !queryId.equals("-1"))
        {
            QueryDefinitionId queryDefId = new QueryDefinitionId(Long.parseLong(queryId));

            // If the current user can not access this query definition, then
            // we need to error out.
            String submitAction = abstractActionForm.getSubmitAction();
            // The submit action decides which right is checked; see canSetFilter.
            if (canSetFilter(objectTypeName, request, queryDefId, submitAction) == false)
            {
                // The denied query id is passed as the message argument of error -3002.
                ErrorHandler.handleError(-3002, errors, true, new Object[]
                { queryDefId }, request);
                return false;
            }

            SearchService service = HttpContext.getSearchService(request);
            QueryDefinition query = service.getQueryDefinition(queryDefId);

            // set the query definition into context.
            FilterUtil.setQueryDefinition(request, objectTypeName, query);
        }
        return true;
    }

   
    /**
     * Picks the permission by submit action: "edit" needs the right to edit or delete the filter,
     * any other action, including null, needs only the right to view it. For example a user who
     * may view but not edit filter 42 gets true for "apply" and false for "edit".
     */
    private boolean canSetFilter(String objectTypeName, HttpServletRequest request, QueryDefinitionId queryDefId, String submitAction)  throws Exception
    {
        if ("edit".equals(submitAction)  && !FilterUtil.canEditOrDeleteFilter(objectTypeName, request, queryDefId))
        {
            return false;
        }
        else if (!"edit".equals(submitAction) && !FilterUtil.canViewFilter(objectTypeName, request, queryDefId))
        {
            return false;
        }
        return true;
    }

    /**
     * Given the quickFilter string, build up the queryDefintion. Save the
     * queryDefinition into the session.
     * 
     * @param abstractActionForm
     */
    private void setQueryDefinitionByQuickFilter(String objectTypeName,
                                                 AbstractActionForm abstractActionForm,
                                                 HttpServletRequest request) throws Exception
    {
        SosaListActionForm form = (SosaListActionForm) abstractActionForm;
        String filter = form.getQuickFilter();
        // Blank quick-filter text removes the stored definition, so filtering with an empty box
        // shows the whole list.
        if (!StringUtil.isGood(filter))
        {
            FilterUtil.setQueryDefinition(request, objectTypeName, null);
            return;
        }
        
        // The object type name must resolve to a content type in the metadata cache; the query is
        // limited to that type.
        ContentType contentType = MetadataCache.getContentType(objectTypeName);
        ContentTypeId contentTypeId = contentType.getContentTypeId();

        // Name and Description ids are in the system fields bundle type.
        BundleTypeId bundleTypeId = MetadataCache.getBundleType("System Fields").getBundleTypeId();
        
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        
        // Both property ids are looked up in the "System Fields" bundle type found above.
        PropertyTypeId nameTypeId = metaDataService.getPropertyTypeId(bundleTypeId, "Name");
        PropertyTypeId descTypeId = metaDataService.getPropertyTypeId(bundleTypeId, "Description");

        // The definition is nested as options holding one content type criterion (AND) holding one
        // condition group (OR) with two conditions: Name containing the text, Description
        // containing the text. For the text "audit", an object matches when either field contains
        // "audit".
        QueryDefinition queryDef = new QueryDefinition();
        queryDef.setContentTypeId(contentTypeId);

        // Add what we need for ContentTypeCriteria object.
        ContentTypeCriteria criterion = new ContentTypeCriteria(contentTypeId);
        ConditionGroup nameAndDescCondition = new ConditionGroup();

        // 1 = and, 2 = or
        criterion.setAndOr(1);
        nameAndDescCondition.setAndOr(2);

        // Create SimpleConditions (7 = containing).
        SimpleCondition nameCondition = new SimpleCondition(nameTypeId, 7,
                                                            FilterUtil.assembleStringSearchValue(filter, "containing", "Name"));
        // Each search value is assembled by FilterUtil from the text, the "containing" operator
        // name and the field name.
        SimpleCondition descCondition = new SimpleCondition(descTypeId, 7,
                                                            FilterUtil.assembleStringSearchValue(filter, "containing", "Description"));

        // With case-insensitive compare, "Audit" and "AUDIT" match the text "audit" alike.
        nameCondition.setCompareAsCaseInsensitive(true);
        descCondition.setCompareAsCaseInsensitive(true);

        // Now set the Simple conditions into the name and description condition group
        nameAndDescCondition.addCondition(nameCondition);
        // Both conditions go into the OR group, so matching either field is enough.
        nameAndDescCondition.addCondition(descCondition);

        // Now add the name and description condition group into the criteria
        criterion.addCondition(nameAndDescCondition);

        // Now we need to add the Criteria to the query definition.
        HierFindResourceOptions options = new HierFindResourceOptions();
        options.addCriteria(criterion);

        // Hierarchical find options carry the criterion; this is the options type that handleCopy
        // later casts the stored query's options to.
        queryDef.setOptions(options);

        // We're done building up the QueryDefintion object, save it in the session.
        FilterUtil.setQueryDefinition(request, objectTypeName, queryDef);

    }
    
    
    /**
     * Move action for compliance objects. Self contained or master objects and
     * milestones use the traditional move action; any other compliance object
     * is moved directly into the current folder.
     */
    @Override
    protected ActionForward handleMove(AbstractActionForm abstractActionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
            throws Exception
    {
        // The default mapping is replaced by whatever the chosen move algorithm returns.
        ActionForward af = getDefaultMapping(mapping, request);
        SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
        String objectTypeName = actionForm.getObjectTypeName();
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        // The content type is what decides, below, whether the standard move applies.
        ContentType contentType = metaDataService.getContentType(objectTypeName);
        // A blank type name stops the move with InvalidStateException naming the objectTypeName
        // form field.
        if (!StringUtil.isGood(objectTypeName))
            throw new InvalidStateException(InvalidStateException.ACTIONFORM_PARAMETER_INVALID, Arrays.asList(new String[]
                { "objectTypeName" }));

        // We need to decide which move algorithm we need to use here.  We'll use the standard
        // move algorithm if this is a self contained or master object or a milestone.  Any
        // other compliance type is moved directly into the folder.
        if (ObjectTypeUtil.isSelfContainedOrMasterObjectType(contentType) || objectTypeName.equals("SOXMilestone"))
            af = super.handleMove(actionForm, mapping, errors, request);
        else
            af = moveOtherComplianceObject(actionForm, mapping, errors, request);

        // Returns the superclass move result or the direct-move result.
        return af;
    }
    
    /**
     * Moves every selected resource into the request's folder inside one transaction. The folder
     * needs write access and each resource needs delete access; the first selection that fails a
     * check adds an error, rolls back all earlier moves and returns the default mapping. For
     * example, with three selections where the third lacks delete access, the first two moves are
     * undone.
     */
    private ActionForward moveOtherComplianceObject(SosaListActionForm actionForm,
                                                    ActionMapping mapping,
                                                    ActionErrors errors,
                                                    HttpServletRequest request)
    	throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        ResourceId folderId = RequestUtil.getFolderId(request);
        // The target folder must be present in the request; otherwise InvalidStateException is
        // thrown before anything is moved.
        if (null == folderId)
            throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, new ArgumentList("folderId"));
        // Write access on the target is checked once before the transaction starts, and the
        // folder's name goes into error -3235.
        if (!ResourceClient.hasAccess(folderId,  "canWrite", request))
        {
            ResourceSummary folder = ResourceClient.getSummary(folderId, request);
            ErrorHandler.handleError(-3235, errors, false, new Object[] { folder.getName() }, request);
            return af;
        }
        
        ResourceId resourceId;
        Resource resource;
        String[] selections = actionForm.getSelectedResources();
        // A null selection array counts as zero selections, so the move block is skipped and the
        // default mapping returned.
        int selectionsLength = selections == null ? 0 : selections.length;

        if (selections != null && selectionsLength >= 1)
        {
            resourceId = null;
            resource = null;
            // One transaction spans every move in the loop, so a partial move is never committed.
            OPTransaction opTransaction = TransactionUtil.getTransaction(request);
            try
            {
                opTransaction.begin();
                for (int i = 0; i < selectionsLength; i++)
                {
                    resourceId = StringUtil.stringToResourceId(selections[i]);
                    // Each resource is loaded with the current reporting period selection; its
                    // name is only used in error messages.
                    resource = SosaClient.getResource(resourceId, SosaClient.getReportingPeriodSelection(request), request);
                    String resourceName = resource.getName();
                    
                    // No recursive moves
                    if (resourceId.equals(folderId))
                    {
                        // A selection equal to the target folder is rejected and the whole move
                        // rolled back.
                        ErrorHandler.handleError(-3212, errors, false, new Object[] { resourceName }, request);
                        opTransaction.rollback();
                        return af;
                    }
                    
                    // Delete access on each moved resource is checked through AssessmentClient,
                    // while folder access uses ResourceClient.
                    if (!AssessmentClient.hasAccess(resourceId,  "canDelete", request)) 
                    {
                        // The resource name is shown without its extension in error -3232.
                        ErrorHandler.handleError(-3232, errors, false, 
                                new Object[] { StringUtil.removeExtension(resourceName)}, request);
                        opTransaction.rollback();
                        return af;
                    }
                    ResourceClient.move(resourceId, folderId, request);
                }
                // The commit happens only after every selection passed both checks and was moved.
                opTransaction.commit();
                af = mapping.findForward("success");
            }
            catch (Exception e)
            {
                // Any exception from the moves rolls everything back, and the forward is whatever
                // handleException returns.
                opTransaction.rollback();
                af = handleException(e, actionForm, mapping, errors, request);
            }
        }
    	
    	return af;
    }


    /**
     * Links the selected resources to the current resource. When the form element id starts with
     * "associatedParents" they become parents of the page's child object; otherwise they become
     * children of the page's parent object. On success the form is reset and the "associate"
     * forward is used, or, if missing, a forward named after the current tree node type.
     */
    protected ActionForward handleAssociate(AbstractActionForm abstractActionForm,
                                            ActionMapping mapping,
                                            ActionErrors errors,
                                            HttpServletRequest request)
            throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        PageParameters pageParameters = PageParameterUtil.get(request);
        ResourceId parentId;
        ResourceId childId;

        SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
        String[] selections = actionForm.getSelectedResources();
        // do nothing if none selected
        if (!StringUtil.isGood(selections))
        {
            // With nothing selected no association is made and the default mapping is returned.
            return af;
        }

        if (!actionForm.getFormElementId().startsWith("associatedParents"))
        {
            // treat selected resources as children of current resource
            parentId = new ResourceId(PageParameterUtil.getParentObjectId(pageParameters));
            // Every selected id string is turned into a ResourceId before the child associations
            // are created in one call.
            int selectedObjects = selections.length;
            List<ResourceId> children = new ArrayList<ResourceId>();
            for (int i = 0; i < selectedObjects; i++)
            {
                childId = StringUtil.stringToResourceId(selections[i]);
                children.add(childId);
            }
            
            // Problems are reported through errors; this branch goes on to the forward whatever
            // the call reported, unlike the parent branch below.
            SosaClient.createChildAssociations(parentId,
                                                                children,
                                                                actionForm.getObjectTypeName(),
                                                                errors, request);
            af = mapping.findForward("associate");         
            // set the action form back
            cleanActionForm(actionForm, mapping, request);
            // Without an "associate" forward the mapping is looked up by the tree's current node
            // type.
            if (af == null)
            {
                String nodeType = TreeUtil.getCurrentNodeType(request);
                af = mapping.findForward(nodeType);
            }
            return af;
        }
        else
        {
            // treat selected resources as parents of current resource.
            childId = new ResourceId(PageParameterUtil.getChildObjectId(pageParameters));
            // The parent path passes the raw selection strings and reports success through a
            // boolean.
            boolean success = SosaClient.createParentAssociations(selections, childId, errors,
                                                                             request);
            // On failure the form is not cleaned and the default mapping is returned.
            if (!success)
            {
                return af;
            }
           
            // set the action form back
            cleanActionForm(actionForm, mapping, request);
            // Same forward choice as the child branch: "associate" first, then the current tree
            // node type.
            af = mapping.findForward("associate");
            if (af == null)
            {
                String nodeType = TreeUtil.getCurrentNodeType(request);
                af = mapping.findForward(nodeType);
            }
            return af;
        }
    }
    
    /**
     * Returns only the mapping's "export" forward; the form and request are not changed here.
     */
    protected ActionForward handleExport(AbstractActionForm abstractActionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request)
	throws Exception
	{
		return mapping.findForward("export");
	}
	
	
    /**
     * Starts a copy of the saved filter whose id is in the form. A new query definition takes the
     * stored query's options, gets visibility 4 and type 8, and replaces the stored definition for
     * the type; the "copy" forward is returned. A denied filter ends early with the default
     * mapping.
     */
    protected ActionForward handleCopy(AbstractActionForm actionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        PageParameters pageParameters = PageParameterUtil.get(request);
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);

        if (!setQueryDefinitionById(objectTypeName, actionForm, errors, request))
            return getDefaultMapping(mapping, request);

        // Get a copy of the query definition and clear it out so we don't change the master
        // copy.
        QueryDefinition query = FilterUtil.getQueryDefinition(request, objectTypeName);
        // Only the options of the loaded query go onto the new definition; none of its other
        // fields are set on it.
        QueryDefinition newQuery = new QueryDefinition();
        newQuery.setOptions((HierFindResourceOptions)query.getOptions());
        newQuery.setVisibility(4);
        newQuery.setType(8);

        // Fill in the current value in SessionBag
        FilterUtil.setQueryDefinition(request, objectTypeName, newQuery);
        // The new definition is already in context, so the copy page starts from it.
        af = mapping.findForward("copy");
        
        // Then save the queryId if any into further use.
        SosaListActionForm listForm = (SosaListActionForm)actionForm;
        String queryId = listForm.getQueryId();

        // clear() would drop the queryId, so it is saved beforehand and put back after the clear.
        actionForm.clear();
        listForm.setQueryId(queryId);
        return af;
    }
    
    /**
     * Adds the current profile view id for the primary type to the redirect, so the list reopens
     * in the same view. Any exception during the lookup is ignored and the redirect is returned
     * without viewId.
     */
    @Override
    protected ActionRedirect assembleRedirectingForward(ActionForward existingForward,
                                                        PageParameters pageParameters,
                                                        HttpServletRequest request)
    {
        ActionRedirect redirect = super.assembleRedirectingForward(existingForward, pageParameters, request);
        // Preserve the current viewId if it's set
        PageParameters parameters = PageParameterUtil.get(request);
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        try {
            ContentType contentType = MetadataCache.getContentType(objectTypeName);
            ProfileViewId viewId = RequestUtil.getProfileViewId(contentType.getContentTypeId(), request);
            // viewId is only added when one is set for the content type.
            if (viewId != null) {
                redirect.addParameter("viewId", viewId.toString());
            }
        }
        catch (Exception e){}
        return redirect;
    }
    
}
