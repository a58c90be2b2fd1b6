package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles all HomePageTab operations.
 */
public class HomePageTabAction extends BaseAction
{

    /**
     * Responsible for handling tab deletion
     * 
     * @param abstractActionForm of type AbstractActionForm that is the form associated with this action
     * @param mapping of type ActionMapping contains all the mapping information from struts-config.xml.
     * @param errors of type ActionErrors which represents any errors associated with the request
     * @param request of type HttpServletRequest which represents the original request
     * 
     */
    @Override
    protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
                                            HttpServletRequest request)
            throws Exception
    {
        // A missing or blank objectId aborts the delete before anything is changed.
        String objectId = request.getParameter("objectId");
        if (!StringUtil.isGood(objectId))
        {
            throw new IllegalStateException("ObjectId not found in the request");
        }
        // The service takes a list, so the single id is wrapped in one.
        ObjectProfileResourceAssociationId associationId = StringUtil.stringToProfileResourceAssociationId(objectId);

        List<ObjectProfileResourceAssociationId> resourceIdList = new ArrayList<ObjectProfileResourceAssociationId>();
        resourceIdList.add(associationId);

        AdminService adminService = HttpContext.getAdminService(request);
        // disassociate the resource
        adminService.disassociateResourcesFromObjectProfiles(resourceIdList);

        // The tab list is fetched only after the disassociation, so the reorder works on the tabs
        // as they stand after removal.
        List<ObjectProfileResourceAssociation> homePageTabList = HomePageUtil.getHomePageTabList(request);
        // sort by the tab order to maintain all the proper ordering
        Collections.sort(homePageTabList, HomePageUtil.TAB_ORDER);
        // reorder the tabs
        HomePageUtil.reorderHomePageTabs(homePageTabList, request);

        return mapping.findForward("success");
    }

    /**
     * Responsible for handling enabling a tab. Method returns a forward to the success forward associated with the
     * action.
     * 
     * @param actionForm of type AbstractActionForm that is the form associated with this action
     * @param mapping of type ActionMapping contains all the mapping information from struts-config.xml.
     * @param errors of type ActionErrors which represents any errors associated with the request
     * @param request of type HttpServletRequest which represents the original request
     * 
     */
    protected ActionForward handleEnable(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                            HttpServletRequest request)
            throws Exception
    {
        String objectId = request.getParameter("objectId");
        if (!StringUtil.isGood(objectId))
        {
            throw new IllegalStateException("ObjectId not found in the request");
        }

        // gets the tab to be enabled
        ObjectProfileResourceAssociation enabledTab = HomePageUtil.getHomePageTab(objectId, request);
        // An unknown id is ignored and still forwards to "success".
        if (enabledTab != null)
        {
            // set the tab enabled flag
            enabledTab.setIsTabEnabled(true);

            // reorder the tabs.
            List<ObjectProfileResourceAssociation> homePageTabs = HomePageUtil.getHomePageTabList(request);

            // sort the items, send the enabled item to the
            // bottom of the list of enabled tabs
            sortEnabledTab(homePageTabs, enabledTab);

            // loop through all the tabs, and reorder them
            HomePageUtil.reorderHomePageTabs(homePageTabs, request);
        }

        return mapping.findForward("success");
    }

    /**
     * Responsible for handling tab disabling. Method returns a forward to the success forward associated with the
     * action.
     * 
     * @param actionForm of type AbstractActionForm that is the form associated with this action
     * @param mapping of type ActionMapping contains all the mapping information from struts-config.xml.
     * @param errors of type ActionErrors which represents any errors associated with the request
     * @param request of type HttpServletRequest which represents the original request
     * 
     */

    protected ActionForward handleDisable(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                            HttpServletRequest request)
            throws Exception
    {
        String objectId = request.getParameter("objectId");
        if (!StringUtil.isGood(objectId))
        {
            throw new IllegalStateException("ObjectId not found in the request");
        }

        // gets the tab to be disabled
        ObjectProfileResourceAssociation homePageTab = HomePageUtil.getHomePageTab(objectId, request);
        // Disabling does not renumber the remaining tabs; their stored orders are left unchanged.
        if (homePageTab != null)
        {
            // set the disabled tab flag
            homePageTab.setIsTabEnabled(false);

            // update the association
            ObjectProfileUtil.updateProfileResourceAssociation(homePageTab, request);
        }

        return mapping.findForward("success");
    }

    /**
     * Responsible for pulling information off the actionForm and updating the required information to sort the tabs.
     * Method returns a forward to the "success" forward associated with the action.
     * 
     * @param actionForm of type AbstractActionForm that is the form associated with this action
     * @param mapping of type ActionMapping contains all the mapping information from struts-config.xml.
     * @param errors of type ActionErrors which represents any errors associated with the request
     * @param request of type HttpServletRequest which represents the original request
     * 
     */
    @Override
    protected ActionForward handleUpdateOrder(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                                HttpServletRequest request)
            throws Exception
    {

        // This handler assumes the mapping supplies a HomePageTabListActionForm; any other form
        // fails the cast.
        HomePageTabListActionForm listActionForm = (HomePageTabListActionForm)actionForm;
        // get the list of all action forms corresponding to each tab being sorted
        List<HomePageTabActionForm> tabForms = listActionForm.getActionForms();

        // get the list of tabs, will return all tabs, enabled and disabled
        List<ObjectProfileResourceAssociation> homePageTabList = HomePageUtil.getHomePageTabList(request);

        sortTabOrder(homePageTabList, tabForms, request);

        return mapping.findForward("success");
    }

    /**
     * Handle edit.
     * 
     * @param actionForm the action form
     * @param mapping the mapping
     * @param errors the errors
     * @param request the request
     * 
     * @return the action forward
     */
    @Override
    protected ActionForward handleEdit(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                        HttpServletRequest request)
    {
        ActionForward af = mapping.findForward("edit");

        String profileId = request.getParameter("profileId");
        List<String> parameters = new ArrayList<String>();
        parameters.add(profileId);

        // The forward path is used as a format string, with profileId filling its first %s. A
        // missing parameter is formatted as "null".
        String path = String.format(af.getPath(), parameters.toArray());

        return new ActionForward(path);
    }

    /**
     * Sorts tabs. If two tabs have the same order number duplicated for them by user, then the tab that has the higher
     * position in the list gets priority and other tab gets sorted by next order number.
     * 
     * 
     * @param homePageTabList List on ObjectProfileResourceAssociation containing the all the tabs for the
     *            ObjectProfile, used by OpenPages. Please note that this list CAN contain Disabled links. _isTabEnabled
     *            or getIsTabEnabled should be used to check if tab is enabled or not.
     * @param tabForms List of all the HomePageTabActionForms that correspond to each tab being sorted
     * @param request of type HttpServletRequest which represents the original request
     * 
     */
    private void sortTabOrder(List<ObjectProfileResourceAssociation> homePageTabList,
                                List<HomePageTabActionForm> tabForms, HttpServletRequest request)
            throws Exception
    {
        List<ObjectProfileResourceAssociation> updatedOrderTabList = new ArrayList<ObjectProfileResourceAssociation>();
        boolean isUpdated = false;
        // assign new order number coming from the form(based on textbox values)
        for (ObjectProfileResourceAssociation tab : homePageTabList)
        {
            // Only enabled tabs take new orders; disabled tabs keep theirs.
            if (tab.getIsTabEnabled())
            {
                for (int i = 0; i < tabForms.size(); i++)
                {
                    // Form position i also selects request parameter "objectHidden" + i. The form
                    // list order must therefore match the numbering of the hidden inputs on the
                    // page.
                    HomePageTabActionForm form = tabForms.get(i);
                    if (tab.getAssociationId().equals(form.getResourceAssociationId()))
                    {
                        String inputOrder = RequestUtil.getValue(request, "objectHidden" + i);
                        // A blank input leaves the tab's order unchanged.
                        if (StringUtil.isGood(inputOrder))
                        {
                            inputOrder = inputOrder.trim();
                            // Non-numeric text throws NumberFormatException here.
                            // HomePageTabListActionForm validates order fields for updateOrder
                            // submits before this runs.
                            int newOrder = Integer.parseInt(inputOrder);
                            if (tab.getTabOrder() != newOrder)
                            {
                                isUpdated = true;
                                tab.setTabOrder(newOrder);
                                // A changed order of 0 or below is stored and marks the list as
                                // updated, but the tab is not repositioned explicitly. It keeps
                                // the place the sort below gives it.
                                if (newOrder > 0)
                                    updatedOrderTabList.add(tab);
                            }
                        }
                        // Only the first form matching this tab's association id is used.
                        break;
                    }
                }
            }
        }

        // sort the original list using proper comparator
        Collections.sort(homePageTabList, HomePageUtil.TAB_ORDER);
        if (updatedOrderTabList.size() > 0)
        {
            // sort this list as well by ascending order so that while inserting thism items are inserted in proper
            // order
            Collections.sort(updatedOrderTabList, HomePageUtil.TAB_ORDER);

            // Hidden tabs are taken out so insert positions count only visible tabs. They are
            // appended again after the moved tabs.
            List<ObjectProfileResourceAssociation> hiddenTabs = HomePageUtil.getHiddenTabs(homePageTabList);
            if (!hiddenTabs.isEmpty())
            {
                homePageTabList.removeAll(hiddenTabs);
            }

            // remove items from the list which are already displayed at place we want to move them to
            homePageTabList.removeAll(updatedOrderTabList);

            int newIndex;
            for (ObjectProfileResourceAssociation updatedTab : updatedOrderTabList)
            {
                // these are tabs with order from 1 to n, so minus 1 from them to get to tab index
                newIndex = updatedTab.getTabOrder() - 1;
                // An order past the end of the visible tabs places the tab last. For example,
                // order 9 with 3 visible tabs appends it.
                if (newIndex >= homePageTabList.size())
                {
                    newIndex = homePageTabList.size();
                    homePageTabList.add(updatedTab);
                }
                else
                {
                    if (newIndex < 0)
                        newIndex = 0;
                    homePageTabList.add(newIndex, updatedTab);
                }
            }
            if (!hiddenTabs.isEmpty())
            {
                homePageTabList.addAll(hiddenTabs);
            }
        }

        // Nothing is renumbered or saved when no entered order differed from the stored one.
        if (isUpdated)
        {
            HomePageUtil.reorderHomePageTabs(homePageTabList, request);
        }
    }

    /**
     * Sort enabled tab. Enabled tab is added to the end of the list.
     * 
     * @param homePageTabs the home page tabs
     * @param enabledTab the enabled tab
     */
    private void sortEnabledTab(List<ObjectProfileResourceAssociation> homePageTabs,
                                ObjectProfileResourceAssociation enabledTab)
    {
        // Hidden tabs are set aside so the enabled tab lands after the last visible tab rather
        // than after hidden ones.
        List<ObjectProfileResourceAssociation> hiddenTabs = HomePageUtil.getHiddenTabs(homePageTabs);
        if (!hiddenTabs.isEmpty())
        {
            homePageTabs.removeAll(hiddenTabs);
        }
        Collections.sort(homePageTabs, HomePageUtil.TAB_ORDER);

        // contains and remove rely on equality of ObjectProfileResourceAssociation; if no element
        // is equal, the list keeps its sorted order.
        if (homePageTabs.contains(enabledTab))
        {
            homePageTabs.remove(enabledTab);
            homePageTabs.add(enabledTab);
        }

        if (!hiddenTabs.isEmpty())
        {
            homePageTabs.addAll(hiddenTabs);
        }
    }

}
