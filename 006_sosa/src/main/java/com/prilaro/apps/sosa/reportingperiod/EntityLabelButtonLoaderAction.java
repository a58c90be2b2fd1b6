/*
 * Shows a reporting-period action button for a business entity only when the user's selected
 * reporting period is active, the current resource appears among its labeled resources, and the
 * user holds the permission named by the button's tile attribute. The content type of the current
 * tree node narrows the labeled-resource search. Every other path leaves the button hidden.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class EntityLabelButtonLoaderAction extends ButtonLoaderAction {

	/**
	 * Resolves the content type from the current tree node's name through the metadata service.
	 * Returns null when there is no tree context, node or node name.
	 */
	private ContentTypeId getContentTypeId(HttpServletRequest request) throws Exception {
        ContentTypeId contentTypeId = null;
        TreeContext treeContext = HttpContext.getTreeContext(request);
        if (treeContext != null) {
            TreeNode treeNode = treeContext.getCurrentTreeNode();
            if (treeNode != null) {
            	final String nodeName = treeNode.getNodeName();
            	if (nodeName != null) {
            		contentTypeId = HttpContext.getMetadataService(request).getContentTypeId(nodeName);				
            	}
            }
        }
        return contentTypeId;
	}
	
	private String getContentTypeName(HttpServletRequest request) throws Exception {
        ContentTypeId contentTypeId = null;
        TreeContext treeContext = HttpContext.getTreeContext(request);
        if (treeContext != null) {
            TreeNode treeNode = treeContext.getCurrentTreeNode();
            if (treeNode != null) {
                return treeNode.getNodeName();
            }
        }
        return null;
	}
	
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		
		// hide this button if the contextObjectType is not SOXBusEntity
		if (!"SOXBusEntity".equals(PageParameterUtil.getContextObjectType(request).getName())) {
			((ButtonLoaderActionForm)abstractActionForm).setHidden(true);
			// This returns before super.doLoad, so the base loader never runs for other context
			// types.
			return;
		}
		
		super.doLoad(abstractActionForm, errors, componentContext, request, response, servletContext);
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
		RepositoryService service = HttpContext.getRepositoryService(request);
		ResourceId resourceId = ReportingPeriodUtil.getResourceId(request);
		// Hidden is the default from here on. Only a matching labeled resource with the right
		// permission shows the button, so every early return below keeps it hidden.
		buttonForm.setHidden(true);
		// reporting period selected by the user, kept in the user context
		UserContext userContext = HttpContext.getUserContext(request);
		Label selection = userContext.getSelectedReportingPeriod();
		// if there is no selected reporting period just return
		if(selection == null || resourceId == null) {
			return;
		}
		LabelOptions options = new LabelOptions();
		options.showLabeledAndNotFinalizedResources();
		// only an active reporting period shows the button
		if (!selection.getIsActive()) {
			return;
		}
		// The search names the selected label and the tree node's content type. A null content
		// type from getContentTypeId is passed on unchanged.
		options.setLabelId(selection.getLabelId());
		final ContentTypeId contentTypeId = getContentTypeId(request);
		options.includeContentType(contentTypeId);

		// The raw list is cast element by element. The first resource whose id equals the current
		// one decides the outcome and stops the scan; no match leaves the button hidden.
		List resourceSummaryObjs = service.findLabeledResources(options);
		
		Iterator itRes = resourceSummaryObjs.iterator();
		while (itRes.hasNext()) {
			ResourceSummary resourceSummary = (ResourceSummary) itRes.next();
			if (resourceSummary.getResourceId().equals(resourceId)) {
				if (canShowButton(resourceSummary, componentContext, request))
					buttonForm.setHidden(false);
				break;
			}
		}
	}

	
	/**
	 * Maps the tile's permission attribute to a security check. Only the Reapply and Finalize
	 * paths are recognized, each checked for the user as the same string, and any other value
	 * returns false. The attribute must be present, since toString is called on it directly.
	 */
	protected boolean canShowButton (ResourceSummary summary, ComponentContext componentContext,
									HttpServletRequest request) throws Exception {

		boolean canShowButton = false;
		Object permissionAttrObj = componentContext.getAttribute("permission");
		String permissionAttr = permissionAttrObj.toString();
		if ("All/SOX/Administration/Reporting Periods/Reapply".equals(permissionAttr))
			canShowButton = SecurityUtil.hasPermission("All/SOX/Administration/Reporting Periods/Reapply", request);
		else if ("All/SOX/Administration/Reporting Periods/Finalize".equals(permissionAttr))
			canShowButton = SecurityUtil.hasPermission("All/SOX/Administration/Reporting Periods/Finalize", request);
		
		return canShowButton;
	}
}
