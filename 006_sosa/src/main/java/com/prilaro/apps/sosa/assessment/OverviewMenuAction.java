package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.sosa.SosaMenuAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Provides base functionality for all menu actions in the Overview tree view.
 * 
 * This class is responsible for clearing the actionTreePath attribute of TreeNodeActionForm.  This
 * attribute is used to support menu actions by specifying the path of the node for which actions
 * should be taken.  Once that action has been taken, this path is no longer required and should
 * be wiped out to avoid interfering with the next action.
 */
public class OverviewMenuAction extends SosaMenuAction {

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.menu.AbstractMenuAction#performAction(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Only tree list forms carry an action tree path. It is blanked before delegating, so the
        // delegated action always sees an empty path. Other form types pass through unchanged.
        if ((Object)form instanceof TreeNodeListActionForm) {
            TreeNodeListActionForm treeForm = (TreeNodeListActionForm)(Object)form;
            treeForm.setActionTreePath("");
        }
        return super.performAction(mapping, form, request, response);
    }

}
