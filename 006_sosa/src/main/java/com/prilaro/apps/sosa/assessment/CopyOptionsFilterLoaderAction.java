/*
 * Loads the copy options form for a CopyOptionsFilterActionForm. It sets the default conflict
 * resolution mode and asks for an entity name when the form's object type is SOXBusEntity. It also
 * sets the issue option text and fills the resolution choices only when the Show Copy Options Page
 * setting is true. The object type is read from the form itself, not from page parameters.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.CopyOptionsFilterActionForm;
import com.prilaro.apps.sosa.util.SOXUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class CopyOptionsFilterLoaderAction extends AbstractResourceLoaderAction
{

    protected void doLoad(
            AbstractActionForm form,
            ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext)
            throws Exception {

        // The cast relies on createActionFormInstance creating this form type.
        CopyOptionsFilterActionForm copyOptionsForm = (CopyOptionsFilterActionForm) form;

        int mode = SOXUtil.getDefaultCopyConflictResolutionMode(request);
        copyOptionsForm.setCopyResolution (mode);

        // Add the string about the entity name.
        String objectTypeName = copyOptionsForm.getObjectTypeName();
       
        // A null or other type name skips the entity-name prompt, since "SOXBusEntity".equals
        // handles null.
        if ("SOXBusEntity".equals(objectTypeName)) {
            
            copyOptionsForm.setSpecifyEntityName(true);
            String entityTextLabel = SOXUtil.getObjectTypeLabel(
                                        "SOXBusEntity", 
                                        false, 
                                        request);
            String message = RequestUtil.getMessage(
                                request, 
                                "label.copy.entityname", 
                                new Object [] {entityTextLabel});
            copyOptionsForm.setEntityLabel(message);
        }

        copyOptionsForm.setIssueOptionText(SOXUtil.assembleIssueOptionText(request));
        
        String copyOptions = FrameworkConfiguration.getSetting(
                                "Configuration/Copy Options/Show Copy Options Page", 
                                "false", 
                                request);
        // Only the text "true", in any case, turns the choices on; a missing setting falls back to
        // "false".
        boolean exposeCopyOptions = Boolean.valueOf(copyOptions).booleanValue();
        // A TreeMap orders the choices by key: overwrite maps to 1, copyof to 3, existing to 2.
        Map copyModes = new TreeMap();
        if (exposeCopyOptions) {           
            copyModes.put("option.copy.resolution.2.copyof", 
                    Integer.toString(3));
            copyModes.put("option.copy.resolution.3.existing", 
                    Integer.toString(2));
            copyModes.put("option.copy.resolution.1.overwrite", 
                    Integer.toString(1));
        }
        // An empty map is set when the options page is off.
        copyOptionsForm.setCopyResolutionModes (copyModes);

    }

    protected AbstractActionForm createActionFormInstance ()
    {
        return new CopyOptionsFilterActionForm ();
    }  
}
