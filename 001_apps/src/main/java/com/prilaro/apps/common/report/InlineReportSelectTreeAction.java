/*
 * Adds and removes report associations of type 8 on the current object profile directly from a
 * report tree selection, without a staged list in the form. Associate turns the selected id
 * strings into resource ids and creates associations for those not yet present. Disassociate does
 * the same for the selected nodes and removes the matching associations. Each helper re-reads the
 * profile from the admin service and sends its changes in a single batch call.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Associates inline reports with, and disassociates them from, the current object profile.
 */
public class InlineReportSelectTreeAction extends ReportTreeAction {

    /**
     * Selections are written to the profile at once. The form is cast without a check, so it must
     * be a TreeNodeListActionForm, and an empty selection returns to the input page.
     */
    @Override
    protected ActionForward handleAssociate(AbstractActionForm abstractActionForm,
                                            ActionMapping mapping,
                                            ActionErrors errors,
                                            HttpServletRequest request) throws Exception {
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
        String[] selections = actionForm.getSelectedObjectIds();
        if (!StringUtil.isGood(selections)) {
            return new ActionForward(mapping.getInput());
        }

        // Get the object profile (if one exists)...
        ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);
        // Every selection is converted; the helper decides which ones need a new association.
        List<ResourceId> selectedReportIds = new ArrayList<ResourceId>();
        for (int i = 0; i < selections.length; i++) {
            ResourceId reportId = StringUtil.stringToResourceId(selections[i]);
            selectedReportIds.add(reportId);
        }
        associateReportsToObjectProfile(objectProfileId, selectedReportIds, request);
        return mapping.findForward("success");
    }

    /**
     * Only a ReportTreeNodeListActionForm supplies selected nodes. Any other form, or a null
     * selection, removes nothing but still forwards to disassociate.
     */
    @Override
    protected ActionForward handleDisassociate(AbstractActionForm actionForm,
                                               ActionMapping mapping,
                                               ActionErrors errors,
                                               HttpServletRequest request) throws Exception {
        String[] selectedNodes = null;
        if (actionForm instanceof ReportTreeNodeListActionForm){
            ReportTreeNodeListActionForm  form = (ReportTreeNodeListActionForm)actionForm;
            selectedNodes = form.getSelectedNodes();
        }
        if (selectedNodes != null ) {
            // Get the object profile (if one exists)...
            ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);

            List<ResourceId> selectedReportIds = new ArrayList<ResourceId>();
            int numSelections = selectedNodes.length;
            for (int i = 0; i < numSelections; i++) {
                ResourceId reportId = StringUtil.stringToResourceId(selectedNodes[i]);
                selectedReportIds.add(reportId);
            }

            disassociateReportsFromObjectProfile(objectProfileId, selectedReportIds, request);

        }
        return mapping.findForward("disassociate");
    }

    protected void associateReportsToObjectProfile(ObjectProfileId objectProfileId,
                                                   List<ResourceId> reportIds,
                                                   HttpServletRequest request) throws Exception {
        // Determine which report associations to object profile need to be made...
        // don't associate reports that are already associated with the object profile...
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
        // Type 8 is fixed here and in the removal helper, so this action only reads and changes
        // associations of that type.
        List<ResourceId> currentIdList = ObjectProfileUtil.getReportIdsByType(profile, 8);
        List<ObjectProfileResourceAssociation> newList =
                new ArrayList<ObjectProfileResourceAssociation>();
        ObjectProfileResourceAssociation objectProfileResourceAssociation;
        for (ResourceId reportId : reportIds) {
            if (!currentIdList.contains(reportId)) {
                objectProfileResourceAssociation =
                        new ObjectProfileResourceAssociation();
                objectProfileResourceAssociation.setObjectProfileId(objectProfileId);
                objectProfileResourceAssociation.setResourceId(reportId);
                objectProfileResourceAssociation.setType(8);
                newList.add(objectProfileResourceAssociation);
            }
        }
        // The batch call is skipped when every id is already associated.
        if (newList.size() > 0) {
            adminService.associateResourcesToObjectProfiles(newList);
        }
    }

    protected void disassociateReportsFromObjectProfile(ObjectProfileId objectProfileId,
                                                        List<ResourceId> reportIds, HttpServletRequest request) throws Exception {
        // Determine which report associations to object profile need to be removed...
        // don't dissociate reports that are not already associated with the object profile...
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);
        List<ObjectProfileResourceAssociation> currentList =
                profile.getResourceAssociations(8);
        List<ObjectProfileResourceAssociationId> idList = new ArrayList<ObjectProfileResourceAssociationId>();
        for (ObjectProfileResourceAssociation objectProfileResourceAssociation : currentList) {
            // Associations whose resource is not in the list stay, and listed ids with no
            // association are ignored.
            if (reportIds.contains(objectProfileResourceAssociation.getResourceId())) {
                idList.add(objectProfileResourceAssociation.getAssociationId());
            }
        }
        if (idList.size() > 0) {
            adminService.disassociateResourcesFromObjectProfiles(idList);
        }
    }

}
