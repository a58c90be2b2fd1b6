/*
 * Handles the link action for actor pages by rebuilding the tree context from request parameters
 * and then forwarding to the mapping's "link" target.
 */
package com.prilaro.apps.sosa.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SosaActorAction
extends BaseAction
{
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.BaseAction#handleLink(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected 
    ActionForward handleLink( AbstractActionForm actionForm, ActionMapping mapping,
                              ActionErrors errors, HttpServletRequest request )
    throws Exception {
        // The TreeContext this call returns is not kept here, unlike in SosaActorTreeAction.
        TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );

        // Struts returns null from findForward when no forward named "link" is configured for this
        // mapping.
        return mapping.findForward( "link" );
    }
}
