/*
 * Runs the parent associate and disassociate flow for a list view, where the parent ids come from
 * SosaListActionForm.getSelectedResources rather than from tree nodes. The current tree node is
 * still the child. Association goes through SosaClient.createParentAssociations and disassociation
 * through removeAssociation. Both return to the input page on an empty selection and forward to
 * "success" or to the current node type's forward. handleNext decides where the Parent tab leads,
 * based on which views the primary object type's profile enables.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ParentListAction extends SosaListAction{
	

	protected final ActionForward handleAssociate(
			AbstractActionForm abstractActionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
		throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);

		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;

		PageParameterUtil.get(request);

		TreeContext treeContext = HttpContext.getTreeContext(request);

		ObjectTreeNode  treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode(); // Child

		ResourceSummary childSummary = (ResourceSummary) treeNode.getObject();
		ResourceId      childId = childSummary.getResourceId();

		// Each selected entry is a parent id string; the child is the current tree node.
		String[] selections = actionForm.getSelectedResources(); // Parents.
		
		if (!StringUtil.isGood(selections))
		{
			return new ActionForward(mapping.getInput());
		}        
   
		// When creation fails, the form is not cleaned and the default forward is returned with
		// whatever errors were added.
		if (!SosaClient.createParentAssociations(selections, childId, errors, request))
		{
			return af;
		}

		//
		// Clean up the action form.
		//

		cleanActionForm(actionForm, mapping, request);

		af = mapping.findForward("success");

		// When there is no "success" forward, the forward named after the current node type is
		// used.
		if (af == null)
		{
			String nodeType = TreeUtil.getCurrentNodeType(request);
			af = mapping.findForward(nodeType);
		}

		return af;

	} // handleAssociate		
	
	 /**
	   * this will allow to disassociate
	   */
	  protected ActionForward handleDisassociate(
			AbstractActionForm abstractActionForm, 
			ActionMapping mapping, 
			ActionErrors errors, 
			HttpServletRequest request) 
		throws Exception
	  {
	    ActionForward   af          = getDefaultMapping(mapping, request);
	
	    SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
	    
	    String[]       selections  = actionForm.getSelectedResources();
	    
	    //
	    // Verify we have something to disassociate.
	    //
	
	    if (!StringUtil.isGood(selections))
	    {
	      // An empty selection returns to the input page before the tree context is read.
	      return new ActionForward(mapping.getInput());
	    }
	    
	    PageParameterUtil.get(request);
	    
	    //
	    // Get the context object.
	    //
	
	    TreeContext     treeContext = HttpContext.getTreeContext(request);
	    
	    ObjectTreeNode  objectTreeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
	    ResourceSummary childSummary = (ResourceSummary) objectTreeNode.getObject();
	    ResourceId      childId      = childSummary.getResourceId();
	    
	    //
	    // Convert the string value to resource id values.
	    //
	
	    List <ResourceId> parents = new ArrayList<ResourceId>();
	    
	    ResourceId parentId = null;
	
	    // Each string is converted to a ResourceId; with two selections the list holds two ids in
	    // selection order.
	    for (int i = 0; i < selections.length; i++)
	    {
	      parentId = StringUtil.stringToResourceId(selections[i]);
	      parents.add(parentId);
	    }
	
	    // The return value is not checked; the selection is reset next regardless.
	    SosaClient.removeAssociation(parents, childId, request);
	
	    //
	    // Clean up the selected list for the action form.
	    //
	
	    actionForm.setSelectedResources(new String[0]);
	    
	    af = mapping.findForward("success");
	
	    if (af == null)
	    {
	      String nodeType = TreeUtil.getCurrentNodeType(request);
	      // This can still be null when the mapping lacks a forward for that node type.
	      af = mapping.findForward(nodeType);
	    }
	
	    return af;
	    
	  } // handleDisassociate
	  
	/**
	 * The Parent Tab can point to a Folder view for some object types.
	 * It can also point to a filter view for other object types.
	 *
	 */
	protected ActionForward handleNext(AbstractActionForm abstractActionForm, ActionMapping mapping, 
	      ActionErrors errors, HttpServletRequest request)
	    throws Exception
	{
	    // The default forward is overwritten by every branch below, so it only matters through the
	    // superclass fallback.
	    ActionForward af = getDefaultMapping(mapping, request);
	    
	    PageParameters parameters = PageParameterUtil.get(request);
	    // The profile for the page's primary type supplies the views that decide the target.
	    String objectTypeName=PageParameterUtil.getPrimaryTypeName(parameters);
	    ProfileObjectType pot=ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
	    List<IProfileView> views=pot.getViews();
		// If objectTypeName is "SOXBusEntity" and neither a filter view nor a folder view is
		// enabled, the "SOXBusEntity" forward is used. If the same type has a folder view enabled,
		// it goes to SOXUtil instead.
		if("SOXBusEntity".equals(objectTypeName)&&!SOXUtil.isFilterViewEnabled(views)
										&&!SOXUtil.isFolderViewEnabled(views)){
			af=mapping.findForward("SOXBusEntity");
		}else if(("SOXMilestone".equals(objectTypeName)&&!SOXUtil.isFilterViewEnabled(views)
				&&!SOXUtil.isFolderViewEnabled(views))){
			// A milestone type with neither view enabled goes to the plain "next" forward.
			af=mapping.findForward("next");
		}else{
			// Otherwise SOXUtil picks the folder or filter target path for the form.
			af=SOXUtil.forwardFolderFilterTargetPath(abstractActionForm, mapping, request);
		}
		// Any branch yields null when its forward is missing, and in that case the superclass
		// handleNext decides the target.
		if(af==null){
			af = super.handleNext(abstractActionForm, mapping, errors, request);	
		}
		
		return af;
	}


}
