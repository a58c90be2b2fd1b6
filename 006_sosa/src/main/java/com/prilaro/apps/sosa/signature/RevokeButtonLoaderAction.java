package com.prilaro.apps.sosa.signature;

import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

/**
 * Loads the button mode for the revoke signature button.
 * <p>
 * The button is enabled only for the creator of the signature, and only while
 * the signature has not been revoked yet.
 */

public class RevokeButtonLoaderAction extends CheckReportingPeriodButtonLoaderAction {

    @Override
    protected void setButtonMode(ResourceSummary resource, ButtonLoaderActionForm form, HttpServletRequest request)
        throws Exception {

        // The button stays disabled for anyone who did not create the signature.
        boolean canDisable = true;
        if (SignatureClient.isCreator(resource, request)) {
            // For the creator, the button is disabled only once the signature has been revoked.
            canDisable = SignatureClient.isSignatureRevoked(resource.getResourceId(), request);
        }

        form.setDisabled(canDisable);

    }

}
