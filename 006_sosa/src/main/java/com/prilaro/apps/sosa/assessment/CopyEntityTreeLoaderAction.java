/*
 * Prepares the tree page for copying a subtree, building on the move-selection tree loader. After
 * the superclass loads the tree, the primary type name from the page parameters becomes both the
 * node and object type on the form. The default conflict mode is then set, and for SOXBusEntity
 * the form asks for a new entity name with a localized label. The copy-mode choices are filled
 * only when the Show Copy Options Page setting is true. Tree nodes are always built with the
 * Overview view.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.repository.Resource;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class CopyEntityTreeLoaderAction extends MoveSelectionTreeLoaderAction
{

    protected void doLoad(
            AbstractActionForm form,
            ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext)
    throws Exception {

        // The cast relies on createActionFormInstance below creating this form type.
        CopySubTreeActionForm subtreeForm = (CopySubTreeActionForm) form;

        // The superclass load runs before the copy fields below are set.
        super.doLoad(form, errors, componentContext, request, response, servletContext);

        PageParameters pageArgs = subtreeForm.getParameters ();        
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageArgs);
        
        subtreeForm.setNodeTypeName(objectTypeName);
        subtreeForm.setObjectTypeName(objectTypeName);
        
        // The default mode is set whether or not the mode choices are shown, so the form always
        // carries a mode.
        int mode = SOXUtil.getDefaultCopyConflictResolutionMode(request);
        subtreeForm.setCopyResolution(mode);

        // Only business entities need a new name. Other types do not set the flag, so
        // CopySubTreeActionForm.validate skips the name checks unless it was set earlier.
        if ("SOXBusEntity".equals(objectTypeName)) {
            
            subtreeForm.setSpecifyEntityName(true);
            // The singular type label (false) is put into the label.copy.entityname message.
            String entityTextLabel = SOXUtil.getObjectTypeLabel(
                    "SOXBusEntity", 
                    false, 
                    request);
            String message = RequestUtil.getMessage(
                    request, 
                    "label.copy.entityname", 
                    new Object [] {entityTextLabel});
            subtreeForm.setEntityLabel(message);
        }

        subtreeForm.setIssueOptionText(SOXUtil.assembleIssueOptionText(request));
        
        String copyOptions = FrameworkConfiguration.getSetting(
                "Configuration/Copy Options/Show Copy Options Page", "false", request);
        // Boolean.valueOf gives true only for "true", in any case; the setting defaults to "false"
        // when absent.
        boolean exposeCopyOptions = Boolean.valueOf(copyOptions).booleanValue();
        // A TreeMap sorts by message key, so the choices list as overwrite (1), copyof (3),
        // existing (2), following the digit inside each key.
        Map copyModes = new TreeMap();
        if (exposeCopyOptions) {           
            copyModes.put("option.copy.resolution.2.copyof", 
                    Integer.toString(3));
            copyModes.put("option.copy.resolution.3.existing", 
                    Integer.toString(2));
            copyModes.put("option.copy.resolution.1.overwrite", 
                    Integer.toString(1));
        }
        // When the options page is off, an empty map is set and only the default mode applies.
        subtreeForm.setCopyResolutionModes (copyModes);
    }

    protected AbstractActionForm createActionFormInstance ()
    {
        return new CopySubTreeActionForm ();
    }
    
    protected TreeNodeActionForm createTreeNodeActionForm(Resource treeNode, ProfileObjectType profileObjectType,
            String viewName, int indent, int indentWidth, List stateList, TreeContext treeContext,
            ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception {
        // The viewName passed in is ignored; every node is built with the "Overview" view.
        return super.createTreeNodeActionForm(treeNode, profileObjectType, "Overview", indent, indentWidth, stateList, 
                treeContext, errors, componentContext, request, servletContext);
    }


}
