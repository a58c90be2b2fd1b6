/*
 * Loads the body of the exchange-rate upload page. It gives the base loader a new
 * ExchangeRatesUploadActionForm, and doLoad returns early when errors are already stored for the
 * request.
 */
package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ExchangeRatesUploadLoaderAction extends AbstractBodyLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
            ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        // fetchErrors reads the errors saved for this request, and null is treated like an empty
        // set.
        ActionErrors saveErrors = fetchErrors(request);
        if (saveErrors != null && saveErrors.size() > 0) {
            return;
        }

    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        // Each call returns a new form whose file and name are null.
        return new ExchangeRatesUploadActionForm();
    }
}
