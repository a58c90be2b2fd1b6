package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class is the abstract base class which all association trees should derive
 * from.
 */
public abstract class AbstractAssociationTreeLoaderAction extends AbstractTreeLoaderAction {

    /**
     * Builds the whole flattened node list, starting from the top level. The selection is cleared
     * on every load, so a rebuilt tree starts with nothing selected.
     */
    protected final void createTreeNodeActionFormList(TreeNodeListActionForm actionForm, ActionErrors errors,
            ComponentContext tileContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        int indent = getIndentInterval(tileContext, request);
        TreeContext treeContext = getTreeContext(tileContext, request);

        // All tree options use the same indent level.  The indent
        // level always starts in the same location.
        int levelIndex = 0;
        
        // Bottom tree needs to start with top level tree.
        List actionForms = createActionForms(null, levelIndex, indent, treeContext, errors, 
                tileContext, request, servletContext);
        actionForm.setTreeNodeActionForms(actionForms);
        actionForm.setSelectedNodes(new String[0]);
    }

    /**
     * Returns a List of TreeNodeActionForms.  The implementation of this method must 
     * loop through the loadChildren() method, instantiating TreeNodeActionForms 
     * to return.
     */
    protected ArrayList createActionForms(ResourceId parentId, int levelIndex, int indent, TreeContext treeContext, 
			ActionErrors errors, ComponentContext componentContext, HttpServletRequest request, 
            ServletContext servletContext) throws Exception {
        
        List resources = null;
        // The object type name must be non-empty, or an IllegalStateException is thrown before
        // anything is loaded.
        String objectTypeName = getObjectTypeName(componentContext, servletContext, request);
        if(!StringUtil.isGood(objectTypeName)) {
            throw new IllegalStateException("Object type name not found");
        }
        // Stays null when useObjectProfile is false, and the null is passed on to every node.
        ProfileObjectType profileObjectType = null;
        if(useObjectProfile(componentContext, request)) {
            profileObjectType = getProfileObjectType(objectTypeName, request);
        }
        // A null parent means the top level; otherwise the children of parentId are loaded.
        if(parentId == null) {
            resources = loadTopLevelTreeResources(componentContext, request, servletContext);
        } else {
            resources = loadChildren(parentId, componentContext, request, servletContext);          
        }
        
        ArrayList actionForms = new ArrayList();
        
        for(int i = 0; i < resources.size(); i++) {
            ResourceSummary file = (ResourceSummary) resources.get(i);
            // Renditions and hidden folders never appear, and their subtrees are not walked.
            if(!file.getIsRendition() && !isHiddenFolder(file.getName())) {
                // If building a node throws AccessDeniedException, that resource is dropped and
                // the loop moves on to the next one.
                try {
		            ResourceFull resource = ResourceUtil.getResourceFull(file);
		            TreeNodeActionForm nodeActionForm = createTreeNodeActionForm(resource, profileObjectType,
		            		"Folder", levelIndex, indent, treeContext.getNodes(), treeContext, 
		                errors, componentContext, request, servletContext);
		              // The node is added before its children, so the list is in preorder: each
		              // node is directly followed by its visible descendants.
		              actionForms.add(nodeActionForm);
		            // Collapsed nodes skip the level bump. Otherwise the level is raised and then
		            // compared, so children are built down to level 49. A node at level 49 keeps
		            // its collapsible flag, but its children are not loaded.
		            if(nodeActionForm.isCollapsed()) {
		                continue;	//collapsed nodes will not have children
		            }
		            // Don't go more than 50 levels deep.  :)
		            if((++levelIndex) < MAX_DEPTH) {
		                // Create a tree of children.
		                TreeContext childContext = TreeUtil.createTreeContext(treeContext.getStart(), treeContext.getNodes(),
		                        getNodeName(file, levelIndex, componentContext, request), file);               
		                ResourceId fileId = file.getResourceId();
		                ArrayList childActionForms = createActionForms(fileId, levelIndex, indent, childContext, errors, 
		                    componentContext, request, servletContext);
		                // A node with no visible children cannot be expanded or collapsed.
		                if((childActionForms == null) || (childActionForms.size() == 0)) {
		                    nodeActionForm.setCanCollapse(false);
		                } else {
		                    actionForms.addAll(childActionForms);
		                }
		            }
		            // Restores this call's level so the next sibling is drawn at the same depth.
		            levelIndex--;
                } catch(AccessDeniedException e) {
                	//don't display if no access.  skip
                }
            }
        }
        return(actionForms);
    }

    protected abstract List loadTopLevelTreeResources(ComponentContext componentContext, HttpServletRequest request, 
        ServletContext servletContext) throws Exception;

    protected abstract ResourceNode loadTree(ResourceId rootResourceId, ComponentContext componentContext, 
        HttpServletRequest request, ServletContext servletContext) throws Exception;

    protected abstract List loadChildren(ResourceId parentId, ComponentContext componentContext, 
        HttpServletRequest request, ServletContext servletContext) throws Exception;

    /**
     * Unlike the object tree, a missing tree context is an error here (-50502) rather than a null
     * result.
     */
    protected TreeContext getTreeContext(ComponentContext context, HttpServletRequest request) {
        TreeContext treeContext = HttpContext.getTreeContext(request);
        if(treeContext == null) {
            // error code for a missing tree context
            throw new InvalidStateException(InvalidStateException.SESSION_PARAMETER_NOT_FOUND);
        }
        return(treeContext);
    }
  
}
