/*
 * Routes the associate-copy tab. A Cancel press returns the cancel forward; otherwise control
 * moves to the mapping's "next" forward, the association choice page. An exception goes to
 * handleException and leaves the default mapping as the result. Collected errors are saved on the
 * request before returning, except on the cancel path.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.state.PageParameterUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociateCopyObjectTabAction extends BaseAction {

    public ActionForward performAction(
                        ActionMapping mapping, 
                        ActionForm form,
                        HttpServletRequest request, 
                        HttpServletResponse response) 
                    throws IOException, ServletException 
    {
        ActionErrors errors = fetchErrors(request);
        ActionForward af = getDefaultMapping(mapping, request);
        AbstractActionForm actionForm = (AbstractActionForm) form;
        PageParameterUtil.get(request);
 
      try {
            // Handle the 'Cancel' button.
            ActionForward cancelForward = handleCancel(form, request, mapping);
            if (cancelForward != null) {
                return cancelForward;
            }

            // shunt to the association choice page
            af = mapping.findForward("next");
            
        } catch (Exception e) {
            // If the cancel check or the forward lookup throws, af still holds the default mapping
            // set above.
            handleException(e, actionForm, mapping, errors, request);
        }

        // Cancel returns before this line, so errors are saved only on the normal and exception
        // paths.
        saveErrors(request, errors);
        
        return af;

    }
       
}
