package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.assessment.AssessmentClient;
import com.prilaro.apps.sosa.assessment.OverviewLoaderAction;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class is used to get the data for the dialog the user "chooses" an attachment from the overview tree
 */
public class InteractiveFileChooserLoaderAction extends OverviewLoaderAction {

	/**
	 * Defines the name of the parameter indicating the content type...
	 */
	public static final String REQUEST_PARAMETER_CONTENT_TYPE_LIST = "contentTypeList";

	/**
	 * The tree context is adjusted before the base load, because that load reads the context.
	 */
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		TreeContext treeContext = HttpContext.getTreeContext(request);
		// Optional parameter. When it is absent, the tree context is left untouched and the base
		// load runs as usual.
		String childContentType = request.getParameter(REQUEST_PARAMETER_CONTENT_TYPE_LIST);
		// Make sure the tree node and the
		// target type is as it is specified on the request...
		if (childContentType != null) {
			// Determine if the specified content type exists or not...
			ContentTypeSummary childContentTypeSummary = SosaClient.getObjectType(childContentType, request);
			// An unknown type name stops the load with IllegalStateException rather than falling
			// back to the current node.
			if (childContentTypeSummary == null) {
				throw new IllegalStateException("Invalid content type specified:  '" + childContentType + "'");
			}
			// The node is set to the resolved type's name, not to the raw request value.
			treeContext.setCurrentNode(childContentTypeSummary.getName());
			// Also, force the target type to null so that the original object type is used...
			treeContext.setTargetType(null);
			// REmake the table text
			setTableText(abstractActionForm, componentContext, request, servletContext);
		}
		// Must run after the context changes above, so the base load sees the requested node and
		// the cleared target type.
		super.doLoad(abstractActionForm, errors, componentContext, request, response, servletContext);
	}

	/**
	 * This method creates the model bean for the free-floating attachment entry
	 * 
	 * @param profileSection - The tree node
	 * @param profileObjectType - The profile object type
	 * @param objectProfileViewType The view type (used to determine modifications)
	 * @param levelIndex The node level
	 * @param indentInterval The indent level
	 * @param canCollapse True if can be collapsed
	 * @param ancestorNodes The node ancestors
	 * @param treeContext The tree context
	 * @param errors Any errors
	 * @param componentContext The component context
	 * @param request The request
	 * @param servletContext The servlet context
	 * 
	 * @return The created model
	 * 
	 * @throws Exception - Thrown if error occurs in call
	 */
	protected TreeNodeActionForm createTreeNodeActionForm(final TreeNode profileSection, ProfileObjectType profileObjectType,
			String objectProfileViewType, int levelIndex, int indentInterval, boolean canCollapse, List ancestorNodes,
			TreeContext treeContext, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception {
		// The base class builds the form first; this method only adds the checkbox, path and link
		// settings on top.
		TreeNodeActionForm actionForm = super.createTreeNodeActionForm(profileSection, profileObjectType, objectProfileViewType, levelIndex,
				indentInterval, canCollapse, ancestorNodes, treeContext, errors, componentContext, request, servletContext);

		// The cast assumes every node is an ObjectTreeNode wrapping a ResourceSummary. Any other
		// node or object throws ClassCastException.
		ResourceSummary resourceSummary = (ResourceSummary) ((ObjectTreeNode) profileSection).getObject();
		String objectTypeName = AssessmentClient.getObjectTypeName(resourceSummary.getContentTypeId(), request);
		// A null node type simply never matches, so in that case no node gets a checkbox.
		String nodeType = treeContext.getCurrentNodeType();
		// A checkbox is present only if the object type is the same as the object type being viewed
		if (objectTypeName.equals(nodeType)) {
			// Checked nodes carry the checkbox id "fileId".
			actionForm.setCheckboxId("fileId");
			actionForm.setCheckbox(true);
		}

		// The full path is shown as the parent path, so objects with the same name in different
		// folders can be told apart.
		actionForm.setParentPath(resourceSummary.getFullPath());
		// This is visible but is not a link...
		actionForm.setLinkName(false);

		// The node stays visible but is no longer a link, so in this chooser it can only be
		// checked, not opened.
		return actionForm;
	}

    /**
     * Get overview type.
     *
     * @return Returns the overview type.
     */
    protected String getOverviewType(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The same fixed type is used by InteractiveFileChooserAction and getObjectTypeName.
        // Change all three together.
        return "SOXBusEntity";
    }

	/**
	 * @see FolderFileListLoaderAction#getObjectTypeName(ComponentContext, ServletContext, HttpServletRequest)
	 */
	protected String getObjectTypeName(ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws Exception {
		// In this case, use SOXBusEntity object type name for all objects
		return "SOXBusEntity";
	}	
}
