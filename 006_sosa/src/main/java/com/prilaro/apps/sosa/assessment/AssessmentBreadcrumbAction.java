/*
 * Works out which Struts forward a breadcrumb link should go to. If the request has no
 * currentNode, the "start" parameter is sorted by the SOXUtil view checks. Otherwise the tree
 * context is rebuilt from the request, and the node's type name picks the key, with some types
 * falling back to the tree's start value. The key must name a forward on the mapping. Any
 * parameters gathered along the way are filled into that forward's path, which is used as a format
 * string.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.service.repository.profile.ProfileObjectNotFoundException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssessmentBreadcrumbAction extends BaseAction {
	protected ActionForward handleLink(AbstractActionForm form,ActionMapping mapping,ActionErrors errors,
			HttpServletRequest request)
	throws Exception {
		// This key is kept when neither currentNode nor start is usable, and when a group node's
		// actor turns out not to be a group.
		String forwardKey = "link";
		ActionForward af = getDefaultMapping(mapping, request);
		String currentNode = RequestUtil.getValue(request,"currentNode");
		// These values fill the forward path's format placeholders in order; if the list stays
		// empty, the forward that was found is returned unchanged.
		List<String> parameters = new ArrayList<String>();		
		try {
			if (!StringUtil.isGood(currentNode)) {				
				String start = RequestUtil.getValue(request,"start");	
	            if(StringUtil.isGood(start)) {
					if (SOXUtil.isObjectOverview(start,request)) {          
						forwardKey = SOXUtil.getObjectOverviewForwardKey(request, start);
					} else if (SOXUtil.isObjectFolderView(start,request)){
						if (SOXUtil.isObjectTypeFilteredListViewAvailable(request))
							forwardKey = SOXUtil.getFolderAndFilteredViewForwardKey(request,start);
						else
							forwardKey = "objectFolderView";
					} else if (SOXUtil.isObjectFilteredListView(start,request)) {
						forwardKey = "flv";
					} else if (SOXUtil.isObjectListView(start,request)){
						forwardKey = "objectListView";
					} else if (SOXUtil.isObjectListMyView(start,request)){
						forwardKey = "objectListMyView";
					} else if (SOXUtil.isAddNewView(start,request)){
						forwardKey = "addNewView";
	                    // The text after the first dot becomes the path argument, so start "a.b.c"
	                    // yields "b.c"; if there is no dot, no argument is added.
	                    int idx = start.indexOf(".");
	                    if(idx >= 0)
	                       parameters.add(start.substring(idx+1));
					} else
						forwardKey = start;
	            }
			} else {
				// The rebuilt context gives the start value that several node types fall back to,
				// and the current tree node that group nodes need.
				TreeContext treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request,true);
				String objectTypeName = SOXUtil.extractNodeTypeName(currentNode);
				String start = treeContext.getStart();
				if("SOXBusEntity".equals(objectTypeName)) {
					forwardKey = "icdocument";
				}else if (SOXUtil.isComplianceObject(objectTypeName,request)) {
					forwardKey = "icdocument";
				} else if ("fieldGroup".equals(objectTypeName) || "filters".equals(objectTypeName)) {
					forwardKey = start;
				} else if ("enum".equals(objectTypeName)) {
					forwardKey = "field";
				} else if ("keyCategory".equals(objectTypeName)) {
					forwardKey = start;
				} else if ("group".equals(objectTypeName)) {
					TreeNode treeNode = treeContext.getCurrentTreeNode();
					// A group node's object id is an ActorId; the actor is fetched so that entity
					// groups can be told apart from plain groups.
					ActorId actorId = (ActorId)treeNode.getObjectId();
					Actor actor = UserClient.getGroupWithBrowse(actorId, request);
					if (actor.isGroup()) {
						if (ActorUtil.isEntityGroup(actor, request)) {
							forwardKey = "entityGroup";
						} else {
							forwardKey = "group";
						}
					}
				} else if ("registryEntryFolder".equals(objectTypeName)) {
					forwardKey = start;
				} else if ("folder".equals(objectTypeName)) {
					if(SOXUtil.isObjectOverview(start,request)) {			            
						forwardKey="objectOverview";
					} else if (SOXUtil.isObjectFolderView(start,request)) {
						forwardKey = "objectFolderView";
						if (SOXUtil.isObjectTypeFilteredListViewAvailable(request))
				    	  forwardKey = "objectFolderViewSelected";
					} else
						forwardKey = start;
				} else if (SOXUtil.isCustomForm(objectTypeName, request)){
					forwardKey = "form";
				} else if("profileDashboard".equals(objectTypeName)) {
					forwardKey="profileDashboard";
					// The dashboard argument comes from the request parameter whose name is the
					// currentNode value itself.
					parameters.add(RequestUtil.getValue(request,currentNode));
				} else if("fts".equals(objectTypeName)) {
					forwardKey="fts";
					// This builds "searchTerms=<v>&cacheId=<v>" from the raw request values; a
					// missing parameter shows up as the text "null", because that is how
					// StringBuilder appends null.
					String params = new StringBuilder("searchTerms=").append(request.getParameter("searchTerms")).
					append("&cacheId=").append(request.getParameter("cacheId")).
					toString();					
					parameters.add(params);
				} else {
					// Any other node type uses its own type name as the forward key.
					forwardKey = objectTypeName;
				}
			}						
			af = mapping.findForward(forwardKey);
			// A key with no matching forward is thrown as an error instead of falling back to the
			// default mapping.
			if (af == null) {
	            throw new IllegalStateException( new StringBuilder("Mapping ").append(mapping.getPath()).
	            		append(" has no forward defined for key: ").append(forwardKey).toString());			
			}		
	    	if(parameters.size() > 0) {
	    		// The forward path is used as a String.format pattern, so a path holding %s gets
	    		// the first parameter in its place; the redirect flag is copied from the forward
	    		// that was found.
	    		String path= String.format(af.getPath(),parameters.toArray());
	    		return new ActionForward(path, af.getRedirect()); 
	    	} 
			
			return af;
		}catch(ProfileObjectNotFoundException e) {
	    	// The error code is added to errors, and the default mapping taken at the start is
	    	// returned in place of a resolved forward.
	    	ErrorHandler.handleError(e.getErrorCode(),errors, request);	 
		}
		return af;
	}
}
