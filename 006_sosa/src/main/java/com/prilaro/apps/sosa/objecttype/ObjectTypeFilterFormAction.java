/*
 * Handles the form actions on an object profile view's filter page. dispatchAction sends "save"
 * through synchronizedHandler to handleSave and hands every other submit action to the parent's
 * dispatcher. handleAttach links each selected filter to an object profile view. handleCancel
 * first pops a current filter node off the tree context and then forwards.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaPropertyFormAction;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectTypeFilterFormAction extends SosaPropertyFormAction {
	
	public static final String SAVE = "save";

	@Override
	protected ActionForward dispatchAction(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionForward af = null;
		String submitAction = actionForm.getSubmitAction();
		// When submitAction fails StringUtil.isGood, neither branch runs and null is returned.
		if(StringUtil.isGood(submitAction)){
			if(SAVE.equals(submitAction)) {
				af = synchronizedHandler("handleSave", actionForm, mapping, errors, request, response); 
			}else{
				af = super.dispatchAction(actionForm, mapping, errors, request, response);
			}
		}
		return af;
	}
	
	/**
	 * The filter is saved by the filter definition's save (FilterDefinitionAction.handleSave),
	 * which the mapping's "save" forward reaches with the posted filter.
	 */
	protected ActionForward handleSave(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		return mapping.findForward(SAVE);
	}

	@Override
	public ActionForward handleCancel(HttpServletRequest request,
			ActionMapping mapping) throws Exception {
		// The tree context is adjusted before the cancel check, so it changes even when the
		// request is not a cancel; in that case null is returned.
		this.updateTreeContext(request);
		ActionForward cancelForward = null;
		if (isCancelled(request))
			cancelForward = mapping.findForward("cancel");
		return cancelForward;
	}
	
	public ActionForward handleAttach(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		String[] selectedItems = null;
		if (actionForm instanceof FilterListActionForm) {
			FilterListActionForm form = (FilterListActionForm)actionForm;
			selectedItems = form.getSelectedItems();
			if (selectedItems != null) {
        SearchService searchService = HttpContext.getSearchService(request);
				int numItems = selectedItems.length;
				for (int i = 0; i < numItems; ++i) {
				  QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId(selectedItems[i]); 
          ProfileViewId profileViewId = null;
          // A home page filter takes its view from the home page view of the filter's own context
          // type, so one request can attach filters to different views. Otherwise every filter
          // goes to the view of the currently selected tree node.
          if (form.isHomePageFilter()) {
            // obtain the object profile view Id from the filter's context object type
            QueryDefinition definition = searchService.getQueryDefinition(queryId);
            profileViewId = ObjectProfileUtil.getHomePageViewId(definition.getContentTypeId(), request);
          } else {
            ProfileObjectViewNode treeNode = ObjectProfileUtil.getProfileObjectViewNode(request);
            profileViewId = treeNode.getProfileViewId();
          }
          searchService.associateQueryDefinitionToProfileView(queryId, profileViewId);
				}
			}
		}
		// The "attach" forward is returned whatever happened above, including when the form is not
		// a FilterListActionForm or nothing was selected.
		return mapping.findForward("attach");
	}
	
	private void updateTreeContext(HttpServletRequest request) {
		TreeContext treeContext = HttpContext.getTreeContext(request);
		String currentNodeType = treeContext.getCurrentNodeType();
		// Runs only when a filter node is current. It is removed and the last node remaining in
		// the list becomes current, which requires at least one other node to stay after removal.
		if ("filter".equals(currentNodeType)) {
			treeContext.removeNode("filter");
			List nodes = treeContext.getNodes();
			int numNodes = nodes.size();
			TreeNode node = (TreeNode)nodes.get(numNodes-1);
			String nodeName = node.getNodeName();
			treeContext.setCurrentNode(nodeName);
		}
	}
	
}
