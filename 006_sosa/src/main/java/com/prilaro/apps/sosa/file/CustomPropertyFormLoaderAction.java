package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.apps.sosa.SosaPropertyFormLoaderAction;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.text.NumberFormat;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Prepares the property form data for display.
 * The loading of the data depends on whether the mode is create, edit or display.
 */

public class CustomPropertyFormLoaderAction extends SosaPropertyFormLoaderAction {

	protected boolean shouldLoadForm(AbstractActionForm form, ComponentContext context, HttpServletRequest request) {
		
		boolean retValue = true;
		
		String mode = (String)context.getAttribute("mode");

		// When a create or edit submit returns with errors, the form is not reloaded, so the
		// entered values stay. Only the custom JSP path is published. A null mode attribute throws
		// here.
		if (((mode.equals("create")) || (mode.equals("edit"))) && (fetchErrors(request).size() > 0)) {
			PropertyFormActionForm actionForm = (PropertyFormActionForm)form;
			ContentType ct = actionForm.getObjectType();
			String JSPPath = ct.getJspPath();
			// The page attribute gets an empty path instead of null.
			if (JSPPath == null) {
				JSPPath = "";
			}
			context.putAttribute("customJSP", JSPPath);
			retValue = false;
		} else {
			retValue = super.shouldLoadForm(form, context, request);
		}
		return retValue;
	}

    
    
	protected void updateResource (PropertyFormActionForm form, boolean refreshResource, List<PropertyTypeId> fieldIds, ComponentContext context, HttpServletRequest request) throws Exception {

		super.updateResource(form, refreshResource, fieldIds, context, request);
		// After the inherited update, the form's resource is replaced by its ResourceFull version.
		ResourceFull resourceFull = ResourceUtil.getResourceFull(form.getResource());
		form.setResource(resourceFull);
	
	}


    
	/**
	 * Returns the resource ID of the file, taken from the current node parameter,
	 * the action form or the request, in that order.
	 *
	 * @param actionForm The action form
	 * @param request The servlet request
	 * @return The resource ID of the file
	 * @throws Exception Thrown by the resource utility method
	 */
	protected ResourceId findFileId(AbstractResourceActionForm actionForm, HttpServletRequest request) throws Exception {

		ResourceId fileID = null;

		// Check the parameter named by the currentNode parameter
		String currentNodeKey = request.getParameter("currentNode");
		// currentNode holds the name of another request parameter, and that parameter holds the
		// id.
		String idString = request.getParameter(currentNodeKey);
		if (StringUtil.isGood(idString) == true) {
			fileID = StringUtil.stringToResourceId(idString);
		}

		// Check the actionForm
		if (fileID == null) {
			idString = actionForm.getResourceId();
			if (StringUtil.isGood(idString) == true) {
				fileID = StringUtil.stringToResourceId(idString);
			}
		}

		// Check the request
		if (fileID == null) {
			fileID = RequestUtil.findFileId(request);
		}

		return fileID;

	}




   
	/**
	 * Sets the file ID in the action form from the resource summary.
	 *
	 * @param actionForm The action form
	 * @param resourceSummary The resource summary
	 */
	protected void setResourceContext(AbstractActionForm actionForm, ResourceSummary resourceSummary) {

		// With no summary, the file id on the form is left unchanged.
		if (resourceSummary != null) {
			String idString = StringUtil.objectIdToString(resourceSummary.getResourceId());
			actionForm.setFileId(idString);
		}

	}

	protected void doLoad(AbstractActionForm actionForm, ActionErrors actionErrors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

		if (shouldLoadForm(actionForm, context, request) == false) {
			return;
		}

		SosaPropertyFormActionForm propertyFormActionForm = (SosaPropertyFormActionForm)actionForm;

		// Display and edit pages get the resource summary as the only page parameter, the primary
		// one.
		if ((propertyFormActionForm.getMode().equals("display")) || (propertyFormActionForm.getMode().equals("edit"))) {
			PageParameter primary = PageParameterUtil.assembleParameter(propertyFormActionForm.getResourceSummary(), request);
			PageParameters pageParameters = new PageParameters(null, primary, null, null);
			propertyFormActionForm.setParameters(pageParameters);
		}

		// in create mode the parent resource ID is cleared
		if (propertyFormActionForm.getMode().equals("create")) {
			propertyFormActionForm.setParentResourceId(null);
		}
		
		// This runs after the mode-specific setup, so the inherited load sees the prepared
		// parameters and the cleared parent id.
		super.doLoad(actionForm, actionErrors, context, request, response, servletContext);

	}


	protected String determineParentFolderId(String objectTypeName, PropertyActionForm propertyActionForm, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {

		// The parent folder comes only from the request parameter and is null when that parameter
		// is absent. The type name, form and contexts are ignored.
		String parentFolderId = request.getParameter("parentFolderId");
		return parentFolderId; 

	}
	
	
	
	/**
	 * Sets no link parameters for the name field.
	 *
	 * @param propertyActionForm The action form for accessing the title
	 * @param folder The resource
	 * @param folderObjectType The resource's object type
	 * @param mode The display mode
	 * @param request The servlet request
	 * @throws Exception Not thrown here
	 */
	protected void setNameFieldLinkParameters(PropertyActionForm propertyActionForm, Resource folder, ContentType folderObjectType, String mode, HttpServletRequest request) throws Exception {
	}


	/**
	 * Left empty, so no fields are removed from the ordered list.
	 */
	protected void removeIrrelevantFields(List<ProfileFieldOrder> orderedFields, String objectTypeName, String mode, HttpServletRequest request) throws Exception {
	}
	
	
	/**
	 * The key is the bundle name and tab name joined by a dot, e.g. "Bundle" and "General" give
	 * "Bundle.General". Index and formatter are ignored, so tabs with the same name share one key.
	 * A null bundle name becomes "null".
	 */
	protected String assembleActionFormMapKey(String bundleName, String tabName, int index, NumberFormat formatter) {
	    return new StringBuilder(String.valueOf(bundleName)).append('.').append(tabName).toString();
	}

    
}
