/*
 * Handles the report tree selection page for home page tabs. handleAssociate checks the selected
 * ids and loads the object profile held as the tree context's current object. It then stores a new
 * enabled type 12 tab association for each selected report the profile lacks, numbering them after
 * the existing report tabs. handleBack reads a number from the form's associated report id, stores
 * it as the form's type and forwards to "back".
 */
package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.HomePageReportActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.report.ReportTreeAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class provides actions for associating the selected object tree selection to the
 * home page tab form. Reports that are already associated with the home page tab form
 * will not be associated.
 * 
 */
public class HomePageTabReportSelectTreeAction extends ReportTreeAction {
    @Override
    protected ActionForward handleAssociate(AbstractActionForm abstractActionForm, ActionMapping mapping,
											ActionErrors errors, HttpServletRequest request) throws Exception {

        HomePageReportActionForm actionForm = (HomePageReportActionForm) abstractActionForm;

        // The array itself and every element must pass StringUtil.isGood, and the loop stops at
        // the first bad one. On failure, error -9023 is recorded and the input page is shown again
        // without storing anything.
        String[] selections = actionForm.getSelectedObjectIds();
        boolean good = StringUtil.isGood(selections);
        for (int i = 0; good && i < selections.length; i++) {
            good = StringUtil.isGood(selections[i]);
        }
        if (!good) {
            ErrorHandler.handleError(-9023, errors, request);
            return new ActionForward(mapping.getInput());
        }

        TreeContext treeContext = HttpContext.getTreeContext(request);
        // The cast assumes the tree's current object is an object profile id. Any other type
        // throws ClassCastException.
        ObjectProfileId objectProfileId = (ObjectProfileId) treeContext.getCurrentObjectId();
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile objectProfile = adminService.getObjectProfile(objectProfileId);
        // The existing report ids serve both to skip reports already present and to pick the first
        // new tab order.
        List<ResourceId> currentIdList = ObjectProfileUtil.getReportIdsByType(objectProfile, 12);

        List<ObjectProfileResourceAssociation> associations = new ArrayList<>();
        // New tabs are numbered after My Work (1), Dashboard (2) and the existing report tabs. With
        // 3 report tabs, the first new one gets order 6 and the next gets 7.
        int tabOrder = currentIdList.size() + 3;
        for (int i = 0; i < selections.length; i++) {
            ResourceId reportId = StringUtil.stringToResourceId(selections[i]);
            // A skipped report does not use up an order number, so the new tabs stay consecutive.
            if(!currentIdList.contains(reportId)) {
                ObjectProfileResourceAssociation association = createAssociationObject(reportId, tabOrder++, objectProfile.getObjectProfileId());
                associations.add(association);
            }
        }
        // All new associations are stored in one call. The call still runs when every selection
        // was already present and the list is empty.
        adminService.associateResourcesToObjectProfiles(associations);
        // The selections are cleared only after the store succeeds. If the store throws, clear is
        // never reached.
        actionForm.clear();
        return mapping.findForward("success");
    }

    @Override
    protected ActionForward handleBack(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        HomePageReportActionForm form = (HomePageReportActionForm) actionForm;
        // parseInt throws NumberFormatException when the value is null or not a whole number.
        int type = Integer.parseInt(form.getAssociatedReportId());
        form.setType(type);
        return mapping.findForward("back");
    }

    /**
     * Builds an enabled type 12 association for the given report, profile and order.
     */
    private ObjectProfileResourceAssociation createAssociationObject(ResourceId reportId, int tabOrder, ObjectProfileId profileId) {
        ObjectProfileResourceAssociation association = new ObjectProfileResourceAssociation();

        association.setIsTabEnabled(true);
        association.setObjectProfileId(profileId);
        association.setResourceId(reportId);
        association.setTabOrder(tabOrder);
        association.setType(12);

        return association;
    }
}
