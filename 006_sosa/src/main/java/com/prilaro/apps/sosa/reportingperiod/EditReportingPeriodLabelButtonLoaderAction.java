/*
 * Looks up the label currently selected in the navigation tree and, after the base loader runs,
 * resets the button's disabled flag from that label's state.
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

/*
 * Disables the edit reporting period label button on finalized reporting periods.
 */
public class EditReportingPeriodLabelButtonLoaderAction extends
		ButtonLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		super.doLoad(abstractActionForm, errors, context, request, response, servletContext);
		// id stays null unless a tree context exists and its current object is a label id. Any
		// other selection leaves the form exactly as super.doLoad set it.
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
			ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
			// The button is enabled first, overriding the base loader, so only the state test
			// below can disable it. A permission value is set only in the disabled case.
			buttonForm.setDisabled(false);
			// state 8: finalized reporting period
			if (label.getState() == 8) {
				buttonForm.setDisabled(true);
				buttonForm.setPermission("denied");
			}
		}
	}
}
