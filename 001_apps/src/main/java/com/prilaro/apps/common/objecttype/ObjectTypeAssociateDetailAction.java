package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles link, update, add, attach and disassociate requests for object type associations.
 */
public class ObjectTypeAssociateDetailAction extends BaseAction {

	/** Parameter key for the add action **/
	public static final String ADD_STRING = "add";

	protected ActionForward handleLink(final AbstractActionForm form, final ActionMapping mapping, final ActionErrors errors,
			final HttpServletRequest request) throws Exception {
		
		// The tree context is rebuilt from the request parameters before the base class follows
		// the link.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		return super.handleLink(form, mapping, errors, request);
	}
	
	/**
	 * Saves the edited association. When it becomes supported, its opposite direction is switched
	 * off in the same service call, so the two are never both on.
	 */
	protected ActionForward handleUpdate(final AbstractActionForm form, final ActionMapping mapping, final ActionErrors errors, final HttpServletRequest request)
			throws Exception {

		// get the object form data
		ContentTypeAssociationDetailForm ctaForm = (ContentTypeAssociationDetailForm) form;
		MetaDataService mds = HttpContext.getMetadataService(request);
		
		// Status of the relationship has changed
		ContentTypeAssociation childToParentcta = (ContentTypeAssociation) ctaForm.getGenericObject().clone();
		
		// Setup the main structure needed to set the contentTypeAssociation with the SDK
		ArrayList associationsList = new ArrayList();
		// The edited association is always sent. The opposite one is added only when it exists and
		// is currently supported.
		associationsList.add(childToParentcta);
	
		// If the new value for the association is supported, check whether the
		// opposite side of the association is also supported; if so, switch it off.
		if (childToParentcta.getIsSupported() == 1){
			ContentTypeAssociation parentToCHildcta = ObjectTypeUtil.getOtherAssociationObject(childToParentcta, request);
			if (parentToCHildcta != null && parentToCHildcta.getIsSupported() == 1){
				
				// Switch the parent off
				ContentTypeAssociation switchedAssociation = (ContentTypeAssociation)parentToCHildcta.clone();
				// The opposite association is changed on a clone, so the object returned by the
				// lookup stays as it was.
				switchedAssociation.setIsSupported(0);
				
				// Add it to the main list
				associationsList.add(switchedAssociation);
				
			}
		}

		// Use the SDK to set the new contentTypeAssociations
		mds.setContentTypeAssociations(associationsList);
		
		// Now get the current TreeNode and update with the new contentTypeAssociation
		updateContentTypeAssociationTreeContext(childToParentcta, request);
		
		// The tree is only updated after setContentTypeAssociations returns, so an exception there
		// leaves the tree unchanged.
		ActionForward ret = mapping.findForward("success");
		return ret;
	}
	
	
	protected ActionForward handleAdd(final AbstractActionForm form, final ActionMapping mapping, final ActionErrors errors, final HttpServletRequest request)
			throws Exception {

		// cast the form to an AssociationsListActionForm
		AssociationsListActionForm alAF = (AssociationsListActionForm) form;

		// Checks For Included Custom Forms and Reference to them if needed
		ObjectTypeUtil.includeNotIncludedCustomForms(alAF, request);
	
		return mapping.findForward("add");

	}

	protected ActionForward handleAttach(final AbstractActionForm form, final ActionMapping mapping, final ActionErrors errors, final HttpServletRequest request)
			throws Exception {
		AssociationsListActionForm alAF = (AssociationsListActionForm) form;
		ActionForward af = getDefaultMapping(mapping, request);

		/** Check to see if we selected any CustomForms **/
		String[] ids = alAF.getSelectedItems();
		// When nothing is selected, the default mapping is returned, not "success".
		if (!StringUtil.isGood(ids))
			return af;

		// our attach action will be empty unless a user has made a selection
		ArrayList coids = new ArrayList();
		
		// counter to see if we have submitted anything
		int count = 0;
		for (int i = 0, iu = ids.length; i < iu; ++i) {
			// convert the selected id to a content type id
			ContentTypeId coid = StringUtil.stringToContentTypeId(ids[i]);
			coids.add(coid);
			// count always ends equal to ids.length.
			++count;
		}
				
			
		// We only need to attach if we found something
		if(count > 0) {
			// The ids are passed in selection order, and duplicates are not removed.
			ObjectTypeUtil.associateCustomForms(coids, alAF.getObjectTypeId(), request);
		}
		
		// always return to the detail page
		ActionForward ret = mapping.findForward("success");
		return ret;
	}
	
	protected ActionForward handleDisassociate(final AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception {

		// get the object form data
		ContentTypeAssociationDetailForm ctaForm = (ContentTypeAssociationDetailForm) form;
		
		// Disable the association using the Form object.
		ObjectTypeUtil.enableOrDisableAssociation(ctaForm, request);
		
		// Clear this form out.
		ctaForm.clear();
		
		// Return to the list of associations
		ActionForward ret = mapping.findForward("success");
		return ret;
	}
	
	
	/**
	 * Replaces the current tree context node with a node holding the given association.
	 * 
	 * @param associatedObjectType
	 * @param request
	 */
	protected void updateContentTypeAssociationTreeContext(ContentTypeAssociation associatedObjectType, HttpServletRequest request){
		
		// get the current tree node
		TreeContext tc = HttpContext.getTreeContext(request);
		TreeNode oldNode = tc.getCurrentTreeNode();
			
		// Create a new node from that node to refresh the data in the entire contentTypeAssociation
		ObjectTreeNode newNode = new ObjectTreeNode(
									oldNode.getNodeName(), 
									oldNode.getNodeLevel(), 
									associatedObjectType);
		
		// replace the old node with the new one
		List<TreeNode> nodes = tc.getNodes();
		// The current node must be in getNodes(); otherwise indexOf returns -1 and set throws
		// IndexOutOfBoundsException.
		int i = nodes.indexOf(oldNode);
		// Replacing the node in place keeps its position, name and level in the tree.
		nodes.set(i, newNode);
	}
}
