/*
 * Sets the hidden and disabled state of the checkout, check-in and cancel-checkout buttons. All
 * are hidden and disabled when file checkout is off in configuration. Otherwise the state follows
 * who holds the checkout, write access and the lock flag. For cancel, it also depends on
 * administrator-group membership or a cancel-checkout permission.
 */
package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import javax.servlet.http.HttpServletRequest;

public class FileCheckoutButtonsLoaderAction extends CheckReportingPeriodButtonLoaderAction {

    private static final String WRITE_ACCESS = "canWrite";

    protected void setButtonMode(ResourceSummary resourceSummary, ButtonLoaderActionForm buttonForm, HttpServletRequest request) throws Exception {

        if (SOXConfiguration.isFileCheckoutEnabled(request) == false) {
            buttonForm.setHidden(true);
            buttonForm.setDisabled(true);
            return;
        }
        
        // Both checkout flags stay false when the resource is not checked out or no checkout actor
        // is recorded.
        boolean isCheckedOutByThisUser = false, isCheckedOutByOtherUser = false, isAdministrator = false, hasAccess = false;

        User user = HttpContext.getUserContext(request).getUser();
        ActorId checkoutByActorId = resourceSummary.getCheckedOutBy();
        ActorId usersActorId = user.getActorId();
        if (resourceSummary.getCheckedOut() == true) {
            if (checkoutByActorId != null) {
                isCheckedOutByThisUser = checkoutByActorId.equals(usersActorId);
                isCheckedOutByOtherUser = checkoutByActorId.equals(usersActorId) == false;
            }
        }

        isAdministrator = UserClient.isMember(user.getName(), "OPAdministrators", false, false, request);
        hasAccess = ResourceClient.hasAccess(resourceSummary.getResourceId(), WRITE_ACCESS, request);
        // The lock is ignored for the user holding the checkout, so they can still check in their
        // own locked file.
        boolean isLocked = resourceSummary.getIsLocked() && !isCheckedOutByThisUser;
        if (buttonForm.isCheckout() == true) {
            // Checkout is hidden from the user who already holds it. It is disabled without write
            // access, while another user holds it, or while the file is locked.
            buttonForm.setHidden(isCheckedOutByThisUser);
            buttonForm.setDisabled((!hasAccess || isCheckedOutByOtherUser || isLocked));
        } else if (buttonForm.isCheckin() == true) {
            buttonForm.setHidden(!isCheckedOutByThisUser);
            buttonForm.setDisabled(!hasAccess || isLocked);
        } else if (buttonForm.isCancelCheckout() == true) {
            boolean hasAdminAccess = SecurityUtil.hasPermission("All/Files/Cancel Checkout", request);
            // Cancel is shown only for a checked-out resource, and only to administrators, the
            // holder, or users with the cancel-checkout permission. It is disabled without write
            // access.
            buttonForm.setHidden( !(resourceSummary.getCheckedOut() && (isAdministrator || isCheckedOutByThisUser || hasAdminAccess)) );
            buttonForm.setDisabled(!hasAccess);
        }
    }
	
}
