/*
 * Loads one object view from the current tree node into the detail edit form. The form receives
 * the view itself, its object type id and a description looked up from the view type. For
 * hierarchy views it also receives the show-description flag. The view is also placed in the
 * request as "objectView" for the page to render.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * 
 * Load the basic info of an object view into edit form for editing.
 * 
 */
public class ObjectViewDetailLoaderAction extends AbstractObjectProfileLoaderAction {

	
	protected void doLoad(AbstractActionForm form, 
			ActionErrors errors, 
			ComponentContext context, 
			HttpServletRequest request, 
			HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		

		ObjectViewDetailActionForm viewForm = (ObjectViewDetailActionForm) form;
		
		//get the object from the treecontext in the request
		ProfileObjectViewNode tNode = ObjectProfileUtil.getProfileObjectViewNode(request);
		AbstractView objectView = tNode.getProfileView(true, request);
		
		// Only a HierarchyView carries a show-description flag. For other views the form's flag is
		// left as it is.
		if(objectView instanceof HierarchyView){
			 viewForm.setShowDescription(((HierarchyView )objectView).getShowDescription());
		}
		String objDescripton = ObjectProfileUtil.getViewDescription(objectView.getViewTypeId(),request);
		viewForm.setDescripton(objDescripton);
		ProfileObjectTypeId objectTypeId = tNode.getProfileObjectTypeId();
		viewForm.setObjectSummary(objectView);
        viewForm.setObjectTypeId(objectTypeId);
		
		// Exposes the same view object to the page under a fixed request attribute name.
		request.setAttribute("objectView", objectView);
	}

	
	@Override
	protected AbstractActionForm createActionFormInstance() {
		return new ObjectViewDetailActionForm();
	}

}
