package com.prilaro.apps.sosa.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.LabelActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodActionForm;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.security.Actor;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the form for creating or editing reporting period.
 */
public class AdminReportingPeriodLoaderAction extends
		AbstractResourceLoaderAction {

	/**
	 * Loads the mode and, unless creating, the reporting period details
	 * (name, creator and dates) into the form.
	 * 
	 * @param actionForm1  
	 * @param actionErrors  
	 * @param componentContext  
	 * @param request  
	 * @param response  
	 * @param servletContext  
	 * @throws Exception  
	 */
	protected void doLoad(AbstractActionForm actionForm1, ActionErrors actionErrors,
			ComponentContext componentContext, HttpServletRequest request,
			HttpServletResponse response, ServletContext servletContext)
			throws Exception {

		// The form created by this action is a LabelActionForm, but this cast needs a
		// ReportingPeriodActionForm, so the form passed in must be of that type.
		ReportingPeriodActionForm actionForm = (ReportingPeriodActionForm)actionForm1;

		String mode = getMode(actionForm, componentContext, request);
		// A missing or empty mode stops loading with an exception instead of rendering a form with
		// no mode.
		if(!StringUtil.isGood(mode)) {
			throw new IllegalStateException("The mode is not specified");			
		}
		actionForm.setMode(mode);

		// In "create" mode nothing else is loaded, so the label, creator and date fields stay
		// unset; every other mode needs a label from the tree context.
		if(!"create".equals(mode)) {
			
			//get the labelId 
			LabelId labelId = getReportingPeriodId(request);
			if (labelId == null) {
				throw new IllegalStateException("LabelId not found");
			}
			//get the reporting period based on the mode and reportingPeriodId 
			Label label = ResourceClient.getLabel(labelId, request);
			// The form holds a clone, so edits made through it do not touch the label object
			// returned by ResourceClient.
			label = (Label)label.clone();
			actionForm.setLabel(label);
					
			String displayName = actionForm.getLabel().getName();
			actionForm.setDisplayName(displayName);
			
			// The label name starts equal to the display name; handleCreate later copies this
			// field back onto the label.
			actionForm.setLabelName(displayName);
			
			//get the actor name 
			Actor actor = null;
			try {
				actor = UserClient.getActor(label.getActorId(), request);
			} catch (Exception e) {
				// Only the message of the original exception is kept in the new one.
				throw new Exception("Could not retrive Actor name - " + e.getMessage());
			}
			actionForm.setCreator(actor.getName());
	
			//get the date 
			String creationDate = getFormattedDate(label.getCreationDate(), request);
			actionForm.setCreationDate(creationDate);
			
			String modifiedDate = getFormattedDate(label.getLastModifiedDate(), request);
				actionForm.setLastModifiedDate(modifiedDate);
			
			String finalizedDate = getFormattedDate(label.getFinalizedDate(), request);
			actionForm.setFinalizedDate(finalizedDate);
		}
				
	}

	/**
	  * Returns the current object id of the TreeContext in HttpContext if it
	  * is a LabelId; otherwise, null.
	  * 
	  * @param request 
	  */
	private LabelId getReportingPeriodId(HttpServletRequest request) {
		
		// Null unless a tree context exists and its current object is a LabelId.
		LabelId id = null;
		TreeContext treeContext = HttpContext.getTreeContext(request);
		if (treeContext != null) {
			ObjectId objectId = treeContext.getCurrentObjectId();
			if (objectId instanceof LabelId) {
				id = (LabelId) objectId;
			}
		}
		return id;
	}	

	protected AbstractActionForm createActionFormInstance() {
		return new LabelActionForm();	
	}

}
