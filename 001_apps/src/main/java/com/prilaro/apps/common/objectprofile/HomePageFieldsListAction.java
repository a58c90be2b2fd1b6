/*
 * Runs a multi-page Struts wizard that sets up the fields of a filtered home-page list. The first
 * page picks a query definition, and later pages add, remove and reorder fields in the view of the
 * profile object type that the query maps to. Every field edit changes the ProfileObjectType held
 * in the HomePageFilterListActionForm, and nothing reaches the AdminService until Update or
 * Finish. Finish also associates the query definition with the profile view and writes three
 * registry entries under a path built from the profile and query names.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HomePageFieldsListAction extends BaseAction
{
    /**
     * Session key under which handleNext stores a new form that carries only the object type of a
     * newly chosen query.
     */
    private static final String REPORT_FRAGMENT_ACTION_FORM = "HomePageFilterListReportFragmentActionForm";

    /**
     * Applies the order entered on the page to the form's object type. If no row forms were
     * posted, it returns to the default mapping and leaves the view alone. The new FieldView
     * replaces the type's view, so a later delete or attach on the same form starts from the new
     * order.
     */
    @Override
    protected ActionForward handleUpdateOrder(AbstractActionForm actionForm,
                                              ActionMapping mapping, ActionErrors errors,
                                              HttpServletRequest request) throws Exception
    {
        HomePageFilterListActionForm form = (HomePageFilterListActionForm) actionForm;

        // Forward used for the early return when there are no rows.
        ActionForward af = getDefaultMapping(mapping, request);
        List objectFieldViewForms = form.getActionForms();
        if (objectFieldViewForms == null)
        {
            return af;
        }

        ProfileObjectType objectType = form.getObjectType();
        FieldView fieldView = ObjectProfileUtil.updateFieldOrder(form
                .getViewTypeName(), objectFieldViewForms, objectType, request);
        objectType.setView(fieldView);
        form.setObjectType(objectType);

        return mapping.findForward("success");
    }

    /**
     * Only a real cancel touches the tree context. In every case, control then goes to the
     * inherited handleCancel(request, mapping) overload.
     */
    @Override
    public ActionForward handleCancel(ActionForm form,
                                      HttpServletRequest request,
                                      ActionMapping mapping) throws Exception
    {
        if (isCancelled(request))
        {
            TreeNode currentNode = ObjectProfileUtil.getCurrentTreeNode(request);
            // Pop the current node unless it is the object profile node itself
            if (!"objectProfile".equals(currentNode.getNodeName()))
            {
                TreeContext treeContext = HttpContext.getTreeContext(request);
                TreeUtil.popCurrentTreeNode(treeContext);
            }
        }

        return handleCancel(request, mapping);
    }

    /**
     * Treats the first checked query as the chosen one. If nothing is checked, it records error
     * -3382 with the filter-name label and stays on the page. If the checked query matches the
     * previous query id, the form is left as it is and the inherited Next runs, so edits to the
     * object type survive. For example, previous "12" and checked "12" go to super.handleNext,
     * while checked "15" reloads the object type and forwards to next.
     */
    @Override
    protected ActionForward handleNext(AbstractActionForm actionForm,
                                       ActionMapping mapping, ActionErrors errors,
                                       HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        HomePageFilterListActionForm listAF = (HomePageFilterListActionForm) actionForm;

        String[] selectedItem = listAF.getSelectedItems();
        if (!StringUtil.isGood(selectedItem))
        {
            String message = RequestUtil.getMessage(request, "com.label.filter.name");
            ErrorHandler.handleError(-3382, errors,false, message, request);
            return af;
        }
        // The previous id is read before it is overwritten, so the comparison below can detect a
        // changed selection.
        String queryId = listAF.getQueryId();

        if (StringUtil.isGood(selectedItem))
        {
            // Only the first element is used, and any further checked items are ignored.
            listAF.setQueryId(selectedItem[0]);
        }

        if (StringUtil.isGood(queryId) && queryId.equals(listAF.getQueryId()))
        {
            return super.handleNext(listAF, mapping, errors, request);
        }

        queryId = listAF.getQueryId();

        if (StringUtil.isGood(queryId))
        {
            QueryDefinitionId queryDefinitionId = StringUtil.stringToQueryDefinitionId(queryId);
            ProfileObjectType objectType = ObjectProfileUtil.getProfileObjectType(
                    queryDefinitionId, request);
            listAF.setObjectType(objectType);
            // A separate form holding only the reloaded object type goes into the session and
            // replaces any form stored there earlier.
            HomePageFilterListActionForm reportFragmentActionForm = new HomePageFilterListActionForm();
            reportFragmentActionForm.setObjectType(objectType);

            HttpSession session = request.getSession();
            session.setAttribute(REPORT_FRAGMENT_ACTION_FORM, reportFragmentActionForm);
        }

        return mapping.findForward("next");
    }

    /**
     * Returns to the query page without saving, and the edited object type stays on the form.
     */
    @Override
    protected ActionForward handleBack(AbstractActionForm abstractActionForm,
                                       ActionMapping mapping, ActionErrors errors,
                                       HttpServletRequest request) throws Exception
    {
        HomePageFilterListActionForm actionForm = (HomePageFilterListActionForm) abstractActionForm;
        // Restore the selection from the current query id so it stays checked on the first page
        String[] selectedItems = { actionForm.getQueryId() };
        actionForm.setSelectedItems(selectedItems);

        return mapping.findForward("back");
    }

    /**
     * Removes the checked fields from the view. The order inputs are validated first, so invalid
     * order values block the delete and the errors come back on the default mapping. An empty
     * selection forwards to success with the view unchanged, and otherwise each checked id is
     * parsed into a PropertyTypeId.
     */
    @Override
    protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping,
                                         ActionErrors errors, HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        HomePageFilterListActionForm form = (HomePageFilterListActionForm) actionForm;
        String[] selectedItems = form.getSelectedItems();

        errors = ObjectProfileUtil.validateOrderFields(form.getActionForms(), errors, request);
        if (!errors.isEmpty())
        {
            return af;
        }

        ProfileObjectType objectType = form.getObjectType();
        List<PropertyTypeId> deleteIds = new ArrayList<PropertyTypeId>();
        int itemsLength = selectedItems.length;
        if (itemsLength == 0)
        {
            return mapping.findForward("success");
        }
        for (int i = 0; i < itemsLength; i++)
        {
            PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(selectedItems[i]);
            deleteIds.add(propertyTypeId);
        }
        FieldView fieldView = ObjectProfileUtil.removeObjectFieldsFromView(deleteIds,
                form.getViewTypeName(), objectType);
        objectType.setView(fieldView);
        form.setObjectType(objectType);

        return mapping.findForward("success");
    }

    /**
     * Saves through handleSave, which also handles query association and registry entries, before
     * forwarding to finish. An exception from any save step propagates, so the forward is never
     * returned.
     */
    @Override
    protected ActionForward handleFinish(AbstractActionForm actionForm, ActionMapping mapping,
                                         ActionErrors errors, HttpServletRequest request) throws Exception
    {
        handleSave(actionForm, request);
        return mapping.findForward("finish");
    }

    /**
     * Pops the current tree node, then persists only the object type. Unlike Finish, it creates no
     * query association and no registry entries.
     */
    @Override
    protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping,
                                         ActionErrors errors, HttpServletRequest request) throws Exception
    {
        HomePageFilterListActionForm form = (HomePageFilterListActionForm) actionForm;

        AdminService service = HttpContext.getAdminService(request);
        ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);

        TreeContext treeContext = HttpContext.getTreeContext(request);
        TreeUtil.popCurrentTreeNode(treeContext);

        // *** persist the current object view
        service.updateObjectProfileObjectType(profileId, form.getObjectType());

        return mapping.findForward("finish");
    }

    /**
     * Runs its steps in a fixed order. First it writes the object type, then it associates the
     * query with the profile view whose id the loader stored on the form. Last, it reads the
     * profile and query definition from their caches to get the names used in the registry paths.
     */
    private void handleSave(AbstractActionForm actionForm, HttpServletRequest request)
            throws Exception
    {
        HomePageFilterListActionForm form = (HomePageFilterListActionForm) actionForm;
        
        AdminService service = HttpContext.getAdminService(request);
        ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
        
        // *** persist the current object view
        service.updateObjectProfileObjectType(profileId, form.getObjectType());
        
        SearchService searchService = HttpContext.getSearchService(request);
        QueryDefinitionId queryDefId = StringUtil.stringToQueryDefinitionId(form.getQueryId());
        searchService.associateQueryDefinitionToProfileView(queryDefId, new ProfileViewId(form.getViewId()) );
        
        ObjectProfile profile = ObjectProfileCache.getProfile(profileId);
        QueryDefinition definition  = QueryDefinitionCache.getQueryDefinition(queryDefId);
        
        // Each call writes one entry, and all three share the same profile and query prefix. For
        // example, profile P and query Q give paths ending in P/Q/Detail Link, P/Q/Fields and
        // P/Q/Show All Link.
        initializeRegistryEntry(profile.getName(), definition.getName(), "Detail Link", "Enter the name of an Object View that the links on each record will navigate to.", request);
        initializeRegistryEntry(profile.getName(), definition.getName(), "Fields", "Enter the name of an Object View that will define the columns for this filtered list.", request);
        initializeRegistryEntry(profile.getName(), definition.getName(), "Show All Link", "Enter the name of a Navigational View that the Show All link will navigate to.", request);
    }

    /**
     * Creates or refreshes one registry entry at a fixed root followed by profile, query
     * definition and key. A lookup that finds nothing gets a new summary, and the description is
     * overwritten on every save.
     */
    private void initializeRegistryEntry(String profile, String queryDefinition, String key, String description, HttpServletRequest request) throws Exception
    {
        String path =   "/OpenPages/Applications/GRCM/Home Page/" + profile + "/" + queryDefinition
                        + "/" + key;

        RegistryEntrySummary summary = RegistryUtil.getRegistryEntrySummary(path, request);

        if (summary == null)
        {
            summary = new RegistryEntrySummary();
        }

        // A value already configured is kept; a new entry starts empty.
        summary.setValue(summary.getValue() == null ? "" : summary.getValue());
        summary.setDescription(description);
        // The entry is saved as a one-element map keyed by its full path.
        Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();
        registryEntries.put(path, summary);

        RegistryUtil.saveRegistryEntries(registryEntries, request);
    }

    /**
     * Adds each checked property type to the view. Unlike delete, there is no validation and no
     * empty check, so an empty selection still calls addFieldToView with an empty list.
     */
    @Override
    protected ActionForward handleAttach(AbstractActionForm actionForm, ActionMapping mapping,
                                         ActionErrors errors, HttpServletRequest request) throws Exception
    {
        HomePageFilterListActionForm form = (HomePageFilterListActionForm) actionForm;
        String[] selectedItems = form.getSelectedItems();

        ProfileObjectType objectType = form.getObjectType();
        List<PropertyTypeId> objectIds = new ArrayList<PropertyTypeId>();

        // adding new items to field view
        int selectedItemsSize = selectedItems.length;
        for (int i = 0; i < selectedItemsSize; i++)
        {
            PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(selectedItems[i]);
            objectIds.add(propertyTypeId);
        }
        FieldView fieldView = ObjectProfileUtil.addFieldToView(objectIds, form.getViewTypeName(),
                form.getObjectType());
        objectType.setView(fieldView);
        form.setObjectType(objectType);

        return mapping.findForward("success");
    }

    /**
     * Rebuilds the tree context from the request parameters before delegating. This way, the
     * inherited link handling works on the tree state the page submitted.
     */
    @Override
    protected ActionForward handleLink(AbstractActionForm actionForm, 
            ActionMapping mapping, ActionErrors errors, 
            HttpServletRequest request) throws Exception
    {
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);

        return super.handleLink(actionForm, mapping, errors, request);
    }
    
    /**
     * Clears the whole form, including query id, view data and object type, before showing the
     * associate page, so no earlier wizard state carries over.
     */
    @Override
    protected ActionForward handleAssociate(AbstractActionForm actionForm, 
                                            ActionMapping mapping,
                                            ActionErrors errors,
                                            HttpServletRequest request) throws Exception
    {
        actionForm.clear();
    
        return mapping.findForward("associate");
    }
}
