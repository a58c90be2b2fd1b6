/*
 * Builds the flat, ordered list of node forms that a Struts tile renders as an indented object
 * tree. doLoad stores the hidden fields and column headings on the list form, then walks the tree
 * depth-first from the top-level objects down. Each child's rows follow its parent's, so the
 * finished list is in preorder and each entry carries its nesting level. Subclasses supply the
 * objects, names, icons, row cells and collapsibility through abstract hooks. A node's children
 * are loaded only when it is collapsible and its session key marks it expanded, so collapsed
 * branches cost no loads.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.QueryDefinitionsContainer;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class is the abstract base class which all object property trees should derive
 * from.
 */
public abstract class AbstractObjectTreeLoaderAction extends AbstractBodyLoaderAction {

    /**
     * The max number of levels down we will draw for the tree, so that the
     * recursion stays bounded.
     */
    private static final int MAX_LEVELS = 100;

    /**
     * The steps run in a fixed order: hidden fields, then column headings, then the node rows. The
     * cast expects the TreeNodeListActionForm that createActionFormInstance in this class returns;
     * any other form type throws ClassCastException.
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
        ComponentContext tileContext, HttpServletRequest request,
        HttpServletResponse response, ServletContext servletContext) throws Exception {
        TreeNodeListActionForm treeNodeListActionForm = (TreeNodeListActionForm)actionForm;

        List hiddenFields = getHiddenFields(tileContext, request);
        treeNodeListActionForm.setHiddenFields(hiddenFields);

        List columnHeadings = createColumnHeadings(tileContext, request, servletContext);
        treeNodeListActionForm.setColumnHeadings(columnHeadings);

        createTreeNodeActionFormList(treeNodeListActionForm,
                errors,
                tileContext,
                request,
                servletContext);
    }

    /**
     * The returned list is stored unchanged as the list form's column headings.
     */
    protected abstract List createColumnHeadings(ComponentContext tileContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception;

    protected void createTreeNodeActionFormList(TreeNodeListActionForm actionForm, ActionErrors errors,
            ComponentContext tileContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // If the tile attribute is missing or not numeric, this throws IllegalStateException
        // before any node is loaded.
        int indent = getIndentInterval(tileContext, request);
        // The request's tree context is the root context; each node extends its parent's context
        // rather than this one directly.
        TreeContext treeContext = HttpContext.getTreeContext(request);

        // All tree options use the same indent level.  The indent
        // level always starts in the same location.
        int levelIndex = 0;
        // A null parent is the signal that createActionForms reads as load the top level.
        List actionForms = createActionForms(null, levelIndex, indent, treeContext, errors,
                tileContext, request, servletContext);

        actionForm.setTreeNodeActionForms(actionForms);
    }

    /**
     * Recurses depth-first and flattens the result. For example, top-level A (expanded, children
     * A1 and A2) and B give [A, A1, A2, B] at levels 0, 1, 1, 0. Both loaders must return a
     * non-null list of AbstractObject, since the loop calls size() on it and casts each element.
     */
    protected List createActionForms(AbstractObject parentObject, int levelIndex, int indent,
            TreeContext treeContext, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception {

        List objects = null;

        if(parentObject == null) {
            objects = loadTopLevelObjects(componentContext, request, servletContext);
        } else {
            objects = loadChildren(parentObject, componentContext, request, servletContext);
        }

        List actionForms = new ArrayList();

        for(int i = 0; i < objects.size(); i++) {

            AbstractObject object = (AbstractObject)objects.get(i);
            // A skipped object drops its whole subtree, because children are only loaded inside
            // this iteration.
            if(!isObjectIncluded(object, componentContext, request)) {
                continue;
            }

            String nodeName = getNodeTypeName(object, levelIndex, componentContext, request);
            // This node's context is passed both to its own form and to the recursive call, so
            // each level builds on its parent's context.
            TreeContext newTreeContext = TreeUtil.createTreeContext(treeContext.getStart(), treeContext.getNodes(),
                    nodeName, object);

            TreeNodeActionForm nodeActionForm = createTreeNodeActionForm(object,
                        levelIndex,
                        indent,
                        newTreeContext,
                        errors,
                        componentContext,
                        request,
                        servletContext);
            actionForms.add(nodeActionForm);

            // Both values come from the form just built: canCollapse from getCanCollapse and
            // collapsed from the session lookup in createTreeNodeActionForm.
            boolean canCollapse = nodeActionForm.getCanCollapse();
            boolean isCollapsed = nodeActionForm.isCollapsed();
            if(!canCollapse || isCollapsed) {
                continue; //the node is collapsed - no need to create children
            }

            // Incremented for the children and decremented at the end of the iteration, so
            // siblings keep the same level; the pair must stay balanced.
            levelIndex++;

            // Children are only drawn up to MAX_LEVELS deep, so the recursion
            // cannot overflow the stack.
            if(levelIndex < MAX_LEVELS) {
                // A parent at level 98 gets children at level 99. A parent at level 99 raises the
                // index to 100, which fails the test, so the deepest level drawn is 99.
                List childActionForms = createActionForms(object,
                            levelIndex,
                            indent,
                            newTreeContext,
                            errors,
                            componentContext,
                            request,
                            servletContext);

                // If expansion yields no included children, the node, already added by reference,
                // is turned back into a leaf so no expand control is drawn for it.
                if((childActionForms == null) || (childActionForms.size() == 0)) {
                    nodeActionForm.setCanCollapse(false);
                } else {
                    actionForms.addAll(childActionForms);
                }
            }
            levelIndex--;
        }
        return(actionForms);
    }

    /**
     * Both loaders feed createActionForms, which casts every element to AbstractObject and needs a
     * non-null list.
     */
    protected abstract List loadTopLevelObjects(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception;
    protected abstract List loadChildren(AbstractObject parentObject, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception;

    /**
     * Fills one node form through the hooks. Order matters: linkName and canCollapse are set
     * before the later checks read them back from the form. Link parameters are built only for
     * linked names, and the session is consulted only for collapsible nodes.
     */
    protected TreeNodeActionForm createTreeNodeActionForm(AbstractObject object, int level, int indentInterval,
            TreeContext treeContext, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception {

        // Create the "heart" the tree node action form.  The heart contains all of
        // the data which should remain the same between action forms on
        // different trees.
        TreeNodeActionForm actionForm = new TreeNodeActionForm(object);

        // Extract resource id from the object and inject into action form
        String resourceId = StringUtil.objectIdToString(object.getObjectId());
        // By default the resource id and the checkbox id are the same string, both from
        // objectIdToString on the object id.
        actionForm.setResourceId(resourceId);

        // Forcibly inject all the row elements
        List fieldList = createRowElementActionForms(object, componentContext, request, servletContext);
        actionForm.setFieldList(fieldList);

        // Add the node's level
        actionForm.setNodeLevel(level);

        // Add the tree node's indent interval
        actionForm.setIndentInterval(indentInterval);

        // Whether the node's name is rendered as a link.
        boolean linkName = isNameLinked(object, componentContext, request);
        actionForm.setLinkName(linkName);

        boolean hasCheckbox = hasCheckbox(object, componentContext, request);
        actionForm.setCheckbox(hasCheckbox);

        String checkboxId = getCheckboxId(object, componentContext, request);
        actionForm.setCheckboxId(checkboxId);

        // We use the existence of at least one child to determine whether or not
        // a tree node can  be collapsed. 
        boolean canCollapse = getCanCollapse(object, componentContext, request);
        // A false value here also stops createActionForms from loading this node's children.
        actionForm.setCanCollapse(canCollapse);

        // The text which will be displayed for the tree node.
        String displayName = getDisplayName(object, componentContext, request);
        actionForm.setName(displayName);
        
        // Add any other hidden fields that may be part of the object.
        List fields = getHiddenFields(object, componentContext, request);
        actionForm.setHiddenFields(fields);

        // The type name of the tree node.
        String nodeName = getNodeTypeName(object, level, componentContext, request);
        actionForm.setNodeName(nodeName);

        // nodes found in the tree context tells the action respond what the node 
        // should fetch from the repository.
        actionForm.setTreeContext(treeContext);

        // All of the data needed to go from the action form to a JSP needs to be
        // injected into the action form right here.
        if(actionForm.getLinkName()) {
            Map linkParameters = createLinkParameters(object, treeContext, componentContext, request);
            actionForm.setLinkParameters(linkParameters);
        }

        if(actionForm.getCanCollapse()) {
            String actionFormName = getActionFormName(componentContext, request);

            // Each tree node keeps its own collapsed state in the session.
            String collapsedSessionKey = TreeUtil.generateTreeNodeSessionKey(actionFormName, actionForm.getNodeId(), request);
            boolean isCollapsed = nodeIsCollapsed(collapsedSessionKey, object, request);
            actionForm.setCollapsed(isCollapsed);
        }

        actionForm.setIcons(getIcons(object, componentContext, request));

        // Set the label of the object's type
        actionForm.setObjectTypeLabel(getObjectTypeLabel(object, request));

        return(actionForm);
    }

    
    
    /**
     * The first instanceof match wins, so the order of the branches decides the label for an
     * object matching more than one type. Null or any unlisted type gets the empty string.
     */
    protected String getObjectTypeLabel(final Object tempObject, 
    		final HttpServletRequest request) throws Exception {
    	  I18NApplicationString objectTypeStr = null;
    	  String tempObjectTypeLabel = "";

    	  if (tempObject instanceof ContentType) {
    	    objectTypeStr = I18NClient.getApplicationString("com.column.heading.object.type", request);
    	  }
    	  else if (tempObject instanceof BundleType) {
    	    objectTypeStr = I18NClient.getApplicationString("com.column.heading.property.bundle", request);
    	  }
    	  else if (tempObject instanceof PropertyType) {
    	    objectTypeStr = I18NClient.getApplicationString("com.column.heading.property.name", request);
    	  }
    	  else if (tempObject instanceof EnumVal) {
    	    objectTypeStr = I18NClient.getApplicationString("com.label.enumeration.value", request);
    	  }
    	  else if (tempObject instanceof QueryDefinitionsContainer) {
    	    objectTypeStr = I18NClient.getApplicationString("com.label.filters.container.name", request);
    	  }
    	  else if (tempObject instanceof QueryDefinition) {
    	    objectTypeStr = I18NClient.getApplicationString("com.label.filter.name", request);
    	  }
    	  // I18NObjectString nodes are labelled as locales
    	  else if (tempObject instanceof I18NObjectString) {
    		  objectTypeStr = I18NClient.getApplicationString("com.label.locale", request);
    	  }

      // objectTypeStr is still null only when no branch matched.
      if(objectTypeStr != null) {
    	tempObjectTypeLabel = objectTypeStr.getTranslatedString();
      }

      return tempObjectTypeLabel;
    } //End of getObjectTypeLabel         
    
    
    /**
     * Only presence matters; the stored value is ignored. A missing key means collapsed, so a
     * fresh session shows every collapsible node closed. The tree action in this document stores
     * an attribute under such a key to expand a node and removes it to collapse it. getSession()
     * creates a session if the request has none.
     */
    protected boolean nodeIsCollapsed(String objectPath, AbstractObject object, HttpServletRequest request) {
        boolean isCollapsed = true;

        // a node is collapsed unless its key is stored in the session
        Object collapsedFlag = request.getSession().getAttribute(objectPath);
        if(collapsedFlag == null) {
            isCollapsed = true;
        } else {
            isCollapsed = false;
        }
        return(isCollapsed);
    }

    protected abstract String getNodeTypeName(AbstractObject object, int levelIndex, 
            ComponentContext componentContext, HttpServletRequest request);

    protected TreeContext getTreeContext(ComponentContext context, HttpServletRequest request) {
        TreeContext treeContext = HttpContext.getTreeContext(request);
        return(treeContext);
    }

    /**
     * For example, "20" gives 20. A missing or blank attribute throws with the not-found message,
     * and "abc" throws with the invalid message. Negative numbers parse and are returned as they
     * are.
     */
    protected int getIndentInterval(ComponentContext context, HttpServletRequest request) {
        String attributeName = "tree.node.indent";
        String indentAttribute = (String)context.getAttribute(attributeName);
        if(!StringUtil.isGood(indentAttribute)) {
            String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found", attributeName);
            throw new IllegalStateException(message);
        }
        int ret = 0;
        try {
            ret = Integer.parseInt(indentAttribute);
        } catch(NumberFormatException ex) {
            String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.invalid", attributeName);
            throw new IllegalStateException(message);
        }
        return(ret);
    }

     /**
      * True only when table.selector is exactly "checkbox", case-sensitive. Putting the literal
      * first makes a missing attribute yield false instead of throwing.
      */
     protected boolean hasCheckbox(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        boolean ret = false;
        String value = (String)componentContext.getAttribute("table.selector");
        if("checkbox".equals(value)) {
            ret = true;
        }
        return ret;
    }

    protected String getCheckboxId(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        return StringUtil.objectIdToString(object.getObjectId());
    }

    protected String getCheckboxType(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        return StringUtil.objectIdToString(object.getObjectId());
    }

    /**
     * Returning false keeps the node from ever loading children and from consulting the session.
     */
    protected abstract boolean getCanCollapse(AbstractObject object, ComponentContext componentContext,
            HttpServletRequest request) throws Exception;

    /**
     * Defaults to true; only a present, non-blank link.name attribute changes it, through
     * stringToBoolean.
     */
    protected boolean isNameLinked(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        boolean ret = true;

        // The attribute link.name is optional
        String value = (String)componentContext.getAttribute("link.name");
        if(StringUtil.isGood(value)) {
            ret = StringUtil.stringToBoolean(value);
        }
        return(ret);
    }

    /**
     * These three hooks supply, per node, the icon list, the row cell forms and the visible name
     * set on the node form.
     */
    protected abstract List getIcons(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) throws Exception;
    protected abstract List createRowElementActionForms(AbstractObject object, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception;
    protected abstract String getDisplayName(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) throws Exception;

    /**
     * Tree-wide hidden fields stored once on the list form by doLoad; the default is empty.
     */
    protected List getHiddenFields(ComponentContext componentContext,
            HttpServletRequest request) throws Exception {
        return new ArrayList();
    }

    /**
     * Per-node hidden fields, set on each node form; the default is empty.
     */
    protected List getHiddenFields(AbstractObject object, ComponentContext componentContext,
            HttpServletRequest request) throws Exception {
        return new ArrayList();
    }


    /**
     * Default includes every object. An override that returns false removes the object and all its
     * descendants from the list.
     */
    protected boolean isObjectIncluded(AbstractObject object, ComponentContext componentContext,
            HttpServletRequest request) {
        return true;
    }

    /**
     * Called only for nodes whose name is linked; the map is built from the node's own tree
     * context.
     */
    protected Map createLinkParameters(AbstractObject object, TreeContext treeContext, ComponentContext componentContext, HttpServletRequest request) {
        return TreeUtil.createLinkMap(treeContext);
    }

    /**
     * Supplies the form type that doLoad and setCheckboxParameters cast to.
     */
    protected AbstractActionForm createActionFormInstance() {
        return(new TreeNodeListActionForm());
    }

    protected void setCheckboxParameters(AbstractActionForm actionForm, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The inherited checkbox settings are applied first; nested selection is then set only
        // when the tile gives checkbox.canNestSelections, otherwise the form keeps its current
        // value.
        super.setCheckboxParameters(actionForm, componentContext, request, servletContext);
        TreeNodeListActionForm treeActionForm = (TreeNodeListActionForm)actionForm;

        String checkboxCanNestSelections = (String)componentContext.getAttribute("checkbox.canNestSelections");
        if(StringUtil.isGood(checkboxCanNestSelections)) {
            treeActionForm.setCheckBoxCanNestSelections(StringUtil.stringToBoolean(checkboxCanNestSelections));
        }
    }
}
