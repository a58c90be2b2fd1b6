package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * The Registry entry detail form body loader action.
 */
public class RegistryLoaderAction extends AbstractBodyLoaderAction {
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#createActionFormInstance()
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new RegistryActionForm();
    }

    /**
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm, ActionErrors, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     */
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        RegistryActionForm actionForm = (RegistryActionForm)abstractActionForm;

        // find the mode from the passed-in context into the action form
        String mode = (String)context.getAttribute("form.mode");
        actionForm.setMode(mode);

        // Only "edit" and "view" load an existing entry. Any other mode leaves the form's summary
        // unchanged.
        if ("edit".equals(mode) || "view".equals(mode)) {
            // get the current tree context from the current request
            TreeContext treeContext = HttpContext.getTreeContext(request);

            // get the id of the current object
            RegistryEntryId registryEntryId = (RegistryEntryId)(Object)treeContext.getCurrentObjectId();

            // load the registry entry according to the given core object id
            RegistryEntrySummary reSummary = AdminClient.getRegistryEntrySummary(registryEntryId);

            // A missing entry aborts the load rather than showing an empty form.
            if (reSummary == null) {
                throw new IllegalStateException("No registry entry with Id: " + registryEntryId.toString());
            }

            // set it on the action form
            String name = reSummary.getName();
            // An entry whose name fails StringUtil.isGood is treated as not found and reported
            // with a localized message.
            if(!StringUtil.isGood(name)){
                 String message = RequestUtil.getMessage(request, "com.exception.registry.setting.not.found");
                 throw new IllegalStateException(message);
            }
            actionForm.setRegistryEntrySummary(reSummary);
        }
    }
}
