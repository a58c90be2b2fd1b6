/*
 * Disables the finalize button unless the object selected in the tree is an active reporting
 * period label. After the inherited button loading runs, it reads the tree's current object id
 * and, only when that id is a LabelId, fetches the label to check its active flag. In every other
 * case the form is marked disabled and its permission set to denied.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FinalizeActiveReportingPeriodButtonLoaderAction
      extends ButtonLoaderAction {
   protected void doLoad(AbstractActionForm abstractActionForm,
         ActionErrors errors, ComponentContext context,
         HttpServletRequest request, HttpServletResponse response,
         ServletContext servletContext) throws Exception {
      // The inherited load runs first, so the override below can only disable a button it set up;
      // it never re-enables one.
      super.doLoad(abstractActionForm, errors, context, request, response,
            servletContext);

      boolean isActiveReportingPeriod = false;

      LabelId id = null;
      TreeContext treeContext = HttpContext.getTreeContext(request);
      if (treeContext != null) {
         ObjectId currentObjectId = treeContext.getCurrentObjectId();
         if (currentObjectId instanceof LabelId) {
            id = (LabelId) currentObjectId;

         }
      }
      if (id != null) {

         Label label = ResourceClient.getLabel(id, request);
         if (label.getIsActive())
            isActiveReportingPeriod = true;
      }
      ButtonLoaderActionForm buttonForm = 
        (ButtonLoaderActionForm) abstractActionForm;
      // A missing tree context, a current object that is not a label, or an inactive label all
      // leave the flag false and end up here.
      if (!isActiveReportingPeriod) {
         buttonForm.setDisabled(true);
         buttonForm.setPermission("denied");
      }
   }
}
