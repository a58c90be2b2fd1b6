package com.prilaro.apps.common.forms;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The electronic form's own actions on the session's FormsActionForm, before the forms page
 * (FormsLoaderAction) shows it: a new instance of the form's content type (submitAction "new",
 * kept in the type's root folder), and saving the posted fields into the instance document
 * (submitAction "save": FormsHelper merges them and writes the instance to the repository, after
 * which the page displays it).
 */
public class FormsAction
    extends Action
{
    static Log logger = LoggerFactory.getLogger();

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        FormsActionForm actionForm = (FormsActionForm) form;
        if ("save".equals(request.getParameter("submitAction")))
        {
            ActionErrors errors = new ActionErrors();
            FormsHelper.mergeFormFields(actionForm, request, errors);
            if (errors.isEmpty())
            {
                try
                {
                    FormsHelper.writeResource(request, actionForm, new ArrayList());
                    actionForm.setUsageMode(FormsActionForm.DISPLAY_USAGE_MODE);
                }
                catch (AccessDeniedException e)
                {
                    // A folder the user may not write in refuses the new instance (OP-3003 names it):
                    // told in the page, as other creates tell it.
                    ErrorHandler.handleError(e, errors, LoggingHelper.shouldTheExceptionBeLogged(e),
                            e.getParameters() == null ? new Object[0] : e.getParameters().toArray(), request);
                    saveErrors(request, errors);
                }
            }
            else
            {
                // The merged file of a failed save is not kept for the next one.
                actionForm.setTempFormFile(null);
                saveErrors(request, errors);
            }
        }
        else
        {
            String contentTypeName = actionForm.getContentTypeName();
            actionForm.clear();
            actionForm.setContentTypeName(contentTypeName);
            actionForm.setParentPath(HttpContext.getMetadataService(request).getContentTypeSummary(contentTypeName)
                    .getRootFolderPath());
        }
        if (logger.isDebugEnabled())
            logger.debug("Form Action Form properties ==> " + actionForm.toString());
        return mapping.findForward("success");
    }
}
