/*
 * Lets a user build a list of home page reports in a form, then writes that list to the current
 * object profile as resource associations of one numeric type. Associate and delete only change
 * the form's list of resource ids, and nothing reaches the admin service until finish. Finish
 * checks the list size against a registry limit for the type, removes every existing association
 * of that type and then adds the form's list, so the profile ends up holding exactly the listed
 * reports for that type. Back passes the type on to the previous page.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.HomePageConstants;
import com.prilaro.apps.common.objectprofile.HomePageReportActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HomePageReportSelectTreeAction extends ReportTreeAction { 

    /**
     * Adds the selected reports to the form's list of reports.
     */
    @Override
    protected ActionForward handleAssociate(AbstractActionForm abstractActionForm,
                                            ActionMapping mapping,
                                            ActionErrors errors,
                                            HttpServletRequest request) throws Exception {
        // Forms of any other class are left untouched, but the request still forwards to success.
        if (abstractActionForm instanceof HomePageReportActionForm){
            HomePageReportActionForm  actionForm = (HomePageReportActionForm) abstractActionForm;
            String[] selections = actionForm.getSelectedObjectIds();
            // With no selection the user is sent back to the input page and the list is unchanged.
            if (!StringUtil.isGood(selections)) {
                return new ActionForward(mapping.getInput());
            }
            int numSelections = selections.length;
            // New ids are appended to the form's existing list rather than replacing it, and ids
            // already present are skipped: with [A, B] listed and B, C selected, the list becomes
            // [A, B, C].
            List<ResourceId> selectedReportIds = actionForm.getResourceIds();
            for (int i = 0; i < numSelections; i++) {
                ResourceId reportId = StringUtil.stringToResourceId(selections[i]);
                if (!selectedReportIds.contains(reportId)) {
                    selectedReportIds.add(reportId);
                }
            }
            actionForm.setResourceIds(selectedReportIds);
            // The tree selection and the master checkbox are reset, so the next action starts from
            // an empty choice.
            actionForm.setSelectedNodes(new String[]{});
            actionForm.setMasterCheckbox(false);
        }
        return mapping.findForward("success");
    }

    /**
     * Checks the selected reports against the configured limit; if valid, replaces the
     * object profile's report associations of the selected type with the selected reports.
     */
    @Override
    protected ActionForward handleFinish(AbstractActionForm abstractActionForm,
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request) throws Exception {
        HomePageReportActionForm actionForm = (HomePageReportActionForm) abstractActionForm;
        List<ResourceId> resourceIds = actionForm.getResourceIds();

        // Validation runs before anything is written, so a list over the limit leaves the
        // profile's associations untouched and returns to the default page with the errors.
        validate(actionForm, errors, request);
        if (errors.size() > 0) {
            return getDefaultMapping(mapping, request);
        }

        // The associated report id field carries the numeric association type; a non-numeric value
        // makes parseInt throw.
        int type = Integer.parseInt(actionForm.getAssociatedReportId());
        ObjectProfile profile = ObjectProfileUtil.getObjectProfile(null, request);
        List<ResourceId> currentIdList = ObjectProfileUtil.getReportIdsByType(profile, type);

        // All current associations of this type are removed before adding. The add step skips ids
        // it finds already associated, so in this order it creates every listed report; in the
        // reverse order, reports that were kept would end up removed. Reports absent from the
        // form's list stay removed.
        disassociateReportsFromObjectProfile(profile.getObjectProfileId(), currentIdList, type, request);
        associateReportsToObjectProfile(profile.getObjectProfileId(), resourceIds, type, request);
        // The form is cleared only after both writes return; an exception from either propagates
        // and leaves the form as it was.
        actionForm.clear();

        return mapping.findForward("finish");
    }

    /**
     * Types 8 and 4 are each limited by their own registry key and default; any other type passes
     * with no size check.
     */
    private void validate(HomePageReportActionForm actionForm, ActionErrors errors, HttpServletRequest request) {
        List<ResourceId> resourceIds = actionForm.getResourceIds();
        int numSelections = resourceIds.size();
        String reportType = actionForm.getAssociatedReportId();
        String inLineReportType = Integer.toString(8);
        String reportListingType = Integer.toString(4);

        if (inLineReportType.equals(reportType)) {
            validateReports(numSelections, "/OpenPages/Applications/GRCM/Home Page/Maximum Embedded Reports", HomePageConstants.EMDEDDED_REPORTS_MAXSIZE_DEFAULT, errors, request);
        } else if (reportListingType.equals(reportType)) {
            validateReports(numSelections, "/OpenPages/Applications/GRCM/Home Page/Maximum Reports Listing", HomePageConstants.MY_REPORTS_MAXSIZE_DEFAULT, errors, request);
        }
    }

    private void validateReports(int numSelections, String keyPath, int defaultValue, ActionErrors errors, HttpServletRequest request) {
        // The registry value falls back to the given default. The check is strictly greater: with
        // a maximum of 5, five reports pass and six add one error carrying the maximum and the key
        // path as message arguments.
        int maxReports = Registry.getIntValue(keyPath, defaultValue);

        if (numSelections > maxReports) {
            Object[] args = {maxReports, keyPath};
            ErrorHandler.handleError(InvalidStateException.REPORTS_MAXSIZE_EXCEEDED, errors, true, args, request);
        }
    }

    /**
     * Re-reads the profile from the admin service so the comparison is against the stored
     * associations of this type. It sends all new associations in one batch call and skips the
     * call when every id is already associated.
     */
    protected void associateReportsToObjectProfile(ObjectProfileId objectProfileId, List<ResourceId> reportIds,
                                                   int type, HttpServletRequest request) throws Exception {
        // Determine which report associations to object profile need to be made...
        // don't associate reports that are already associated with the object profile...
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
        List<ResourceId> currentIdList = ObjectProfileUtil.getReportIdsByType(profile, type);

        List<ObjectProfileResourceAssociation> newList = new ArrayList<ObjectProfileResourceAssociation>();
        ObjectProfileResourceAssociation objectProfileResourceAssociation;
        for (ResourceId reportId : reportIds) {
            if (!currentIdList.contains(reportId)) {
                objectProfileResourceAssociation =
                        new ObjectProfileResourceAssociation();
                objectProfileResourceAssociation.setObjectProfileId(objectProfileId);
                objectProfileResourceAssociation.setResourceId(reportId);
                objectProfileResourceAssociation.setType(type);
                newList.add(objectProfileResourceAssociation);
            }
        }
        if (newList.size() > 0) {
            adminService.associateResourcesToObjectProfiles(newList);
        }
    }

    /**
     * Collects the association ids of this type whose resource is in the given list and removes
     * them in one call. Ids in the list with no association are ignored, and associations of other
     * types are not touched.
     */
    protected void disassociateReportsFromObjectProfile(ObjectProfileId objectProfileId,
                                                        List<ResourceId> reportIds, int type,
                                                        HttpServletRequest request) throws Exception {
        // Determine which report associations to object profile need to be removed...
        // don't dissociate reports that are not already associated with the object profile...
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
        List<ObjectProfileResourceAssociation> currentList =
                profile.getResourceAssociations(type);

        List<ObjectProfileResourceAssociationId> idList = new ArrayList<ObjectProfileResourceAssociationId>();
        for (ObjectProfileResourceAssociation objectProfileResourceAssociation : currentList) {
            if (reportIds.contains(objectProfileResourceAssociation.getResourceId())) {
                idList.add(objectProfileResourceAssociation.getAssociationId());
            }
        }
        if (idList.size() > 0) {
            adminService.disassociateResourcesFromObjectProfiles(idList);
        }
    }

    /**
     * Removes the selected elements from the list.
     */
    @Override
    protected ActionForward handleDelete(AbstractActionForm actionForm,
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request) throws Exception {
        String[] selectedNodes = null;
        if (actionForm instanceof HomePageReportActionForm){
            HomePageReportActionForm  form = (HomePageReportActionForm)actionForm;
            selectedNodes = form.getSelectedNodes();
            if (selectedNodes != null ) {
                // Only the form's list changes here; the profile is updated when finish runs.
                List<ResourceId> selectedReportIds = new ArrayList<ResourceId>();
                int numSelections = selectedNodes.length;
                for (int i = 0; i < numSelections; i++) {
                    ResourceId reportId = StringUtil.stringToResourceId(selectedNodes[i]);
                    selectedReportIds.add(reportId);
                }
                List<ResourceId> currentResourceIds = form.getResourceIds();
                if (!selectedReportIds.isEmpty()) {
                    // removeAll drops every occurrence of each selected id, and a selected id not
                    // in the list is ignored. With a null selection the list is kept, but the
                    // selection state is still reset below.
                    currentResourceIds.removeAll(selectedReportIds);
                }
                form.setResourceIds(currentResourceIds);
            }
            form.setSelectedNodes(new String[]{});
            form.setMasterCheckbox(false);
        }
        return mapping.findForward("disassociate");
    }

    /**
     * Navigates to the previous page.
     */
    @Override
    protected ActionForward handleBack(AbstractActionForm actionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request) throws Exception {
        HomePageReportActionForm  form = (HomePageReportActionForm ) actionForm;
        // The type is parsed from the form and stored on its type field before forwarding to back;
        // a non-numeric value makes parseInt throw.
        int type = Integer.parseInt(form.getAssociatedReportId());
        form.setType(type);
        return mapping.findForward("back");
    }


}
