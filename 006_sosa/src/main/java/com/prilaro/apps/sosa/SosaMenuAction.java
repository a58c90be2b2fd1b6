/*
 * Handles a menu request: unless a cancel is detected, it replaces the tree context stored for the
 * request with a new one built from a start value and an optional target type, then forwards to
 * "next". updateTreeContext takes start from the request parameter, then from the mapping's
 * parameter, and falls back to the previous tree context's start when it is still missing or
 * equals "clear". Any exception goes to handleException and the default forward is returned with
 * the saved errors.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SosaMenuAction extends AbstractAction
{
    public ActionForward performAction(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws IOException, ServletException
    {
        ActionErrors errors = fetchErrors(request);
        // This default forward is what the method returns when an exception is caught before
        // "next" is found.
        ActionForward af = this.getDefaultMapping(mapping, request);
        AbstractActionForm actionForm = (AbstractActionForm) form;
        
        try
        {                   
            // A cancel forward is returned at once, before the tree context changes and before
            // saveErrors runs.
            ActionForward cancelForward = handleCancel(form, request, mapping);
            if (cancelForward != null)
            {
                return cancelForward;
            }            

            updateTreeContext(mapping, request);

            af = mapping.findForward("next");
        }
        catch (Exception e)
        {
            handleException(e, actionForm, mapping, errors, request);
        }

        saveErrors(request, errors);
        return af;
    }

    protected void updateTreeContext(ActionMapping mapping, HttpServletRequest request) throws Exception
    {
        String start = request.getParameter("start");
        if(!StringUtil.isGood(start))
            start = mapping.getParameter();

        // The "clear" check ignores case, so "CLEAR" also falls back to the previous context's
        // start.
        if (!StringUtil.isGood(start) || start.equalsIgnoreCase( "clear" ))
        {
            // Fall back to the start of the current tree context
            TreeContext prevTreeContext = HttpContext.getTreeContext(request);
            start = prevTreeContext.getStart();
        }

        if(!StringUtil.isGood(start))
        {
            throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, Arrays.asList(new String[]{"start"}));
        }

        // A new TreeContext replaces the stored one instead of editing it, so earlier context
        // state other than the start is not carried over.
        TreeContext treeContext = new TreeContext(start);
        String target = request.getParameter("target");
        // A target is derived only when the request has none, and only for a system object type;
        // otherwise the missing value is set as is.
        if( !StringUtil.isGood(target) )
        {
            //If this a system defined object type then set the target to the object
            //type name.
            String objectType = SOXUtil.parseObjectTypeName(start);
            if (SOXUtil.isSystemObject(objectType,request))
                target = objectType;
        }
        
        treeContext.setTargetType(target);
        HttpContext.setTreeContext(treeContext, request);        
    }
}
