/*
 * Loads copy options into a CopySubTreeActionForm. It takes the object type from the node type
 * name already on the form, sets the default conflict mode, asks for an entity name for
 * SOXBusEntity, sets the issue option text, and fills the resolution choices only when the Show
 * Copy Options Page setting is true. Finally it stores on the form a forward URL assembled from
 * the form's page parameters and the tile context.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class CopyTreeOptionsLoaderAction extends AbstractResourceLoaderAction
{
    static final Log logger = LoggerFactory.getLogger();

    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        // The cast relies on createActionFormInstance below creating this form type.
        CopySubTreeActionForm form = (CopySubTreeActionForm) abstractForm;

        int mode = SOXUtil.getDefaultCopyConflictResolutionMode(request);
        form.setCopyResolution(mode);

        // Add the string about the entity name.
        String objectTypeName = form.getNodeTypeName();

        // Depends on the node type name being set on the form before this load; a null name skips
        // the entity prompt.
        if ("SOXBusEntity".equals(objectTypeName)) {

            form.setSpecifyEntityName(true);
            String entityTextLabel = SOXUtil.getObjectTypeLabel("SOXBusEntity", false, request);
            String message = RequestUtil.getMessage(request, "label.copy.entityname", new Object[] { entityTextLabel });
            form.setEntityLabel(message);
        }

        form.setIssueOptionText(SOXUtil.assembleIssueOptionText(request));

        String copyOptions = FrameworkConfiguration.getSetting("Configuration/Copy Options/Show Copy Options Page", "false",
                request);
        // Only "true", in any case, exposes the choices.
        boolean exposeCopyOptions = Boolean.valueOf(copyOptions).booleanValue();
        // Sorted by key: overwrite 1, copyof 3, existing 2; left empty when the options page is
        // off.
        Map copyModes = new TreeMap();
        if (exposeCopyOptions) {
            copyModes.put("option.copy.resolution.2.copyof", Integer
                    .toString(3));
            copyModes.put("option.copy.resolution.3.existing", Integer
                    .toString(2));
            copyModes.put("option.copy.resolution.1.overwrite", Integer
                    .toString(1));
        }
        form.setCopyResolutionModes(copyModes);

        // The forward URL is built last, from the form's page parameters and the tile context.
        form.setForwardUrl(assembleForwardUrl(form.getParameters(), componentContext, request));
    }

    protected AbstractActionForm createActionFormInstance() {
        return new CopySubTreeActionForm();
    }

}
