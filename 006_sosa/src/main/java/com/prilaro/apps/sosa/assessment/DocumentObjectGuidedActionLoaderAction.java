/*
 * Builds the localized title and step texts for a guided action on a configured object type. Both
 * texts read the mode from the tile context's "mode" attribute and resolve the object type name
 * through SOXConfiguration. Both pass the type's label as the only message argument. Keys take the
 * form guidedaction.<mode> for the title and guidedaction.step.<mode>.<n> for step n. In copy mode
 * the label is requested with true as the second argument, in other modes with false.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.guidedaction.GuidedActionLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.util.SOXUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

public class DocumentObjectGuidedActionLoaderAction
    extends GuidedActionLoaderAction
{
    protected final String getPageTitle (
                    ComponentContext componentContext, 
                    HttpServletRequest request,
                    ServletContext servletContext)
       throws Exception
    {
        String objectTypeName = getObjectTypeName (componentContext, servletContext, request); 
        SOXObjectType objectType = SOXConfiguration.getObjectType (objectTypeName, request);
        // An unknown type name throws rather than producing text without a label.
        if (objectType == null) throw new IllegalStateException ("ObjectType is null");
        
        String objectTypeText = this.getObjectTypeText(objectType, componentContext, request, servletContext);

        String mode = this.getMode(componentContext, request, servletContext);
        // Mode "copy" gives the key guidedaction.copy; a missing mode appends "null", giving
        // guidedaction.null.
        String messageKey = new StringBuilder("guidedaction.").append(mode).toString();
        Object [] args = {objectTypeText};
        return RequestUtil.getMessage(request, messageKey, args);
    }
    
    protected String getObjectTypeText (
                        SOXObjectType objectType,
                        ComponentContext context,
                        HttpServletRequest request,
                        ServletContext servletContext)
                  throws Exception
    {
        String objectTypeText = "";
        String mode = this.getMode(context, request, servletContext);

        // "copy".equals handles a null mode, which takes the false branch.
        if ("copy".equals(mode)) {
            objectTypeText = SOXUtil.getObjectTypeLabel (objectType.getName(),
                                                          true,
                                                          request);
        } else {
            objectTypeText = SOXUtil.getObjectTypeLabel (objectType.getName(),
                                                          false,
                                                          request);
            
        }

        return objectTypeText;
    }
    
    protected String getMode(ComponentContext context, HttpServletRequest request, ServletContext servletContext)
    {
        // Returns null when the attribute is not set; the request and servlet context are not
        // used.
        String mode = (String) context.getAttribute("mode");
        return mode;
    }

    
    protected String assembleStepText (
            int stepNumber, 
            ComponentDefinition stepDefinition, 
            ComponentContext context, 
            HttpServletRequest request, 
            ServletContext servletContext)
                throws Exception
    {
        String mode = getMode(context, request, servletContext);
        String objectTypeName = this.getObjectTypeName(context, servletContext, request); 
        SOXObjectType objectType = SOXConfiguration.getObjectType (objectTypeName, request);
        // Same check as in the title, so a step text is never built for an unknown type.
        if (objectType == null) throw new IllegalStateException ("ObjectType is null");
        
        String objectTypeText = this.getObjectTypeText(objectType, context, request, servletContext);

        Object [] args = {objectTypeText};
        // Mode "copy" and step 2 give guidedaction.step.copy.2.
        StringBuilder messageKey = new StringBuilder ("guidedaction.step.").append(mode).append(".").append(String.valueOf(stepNumber));

        return RequestUtil.getMessage(request, messageKey.toString(), args);
    }
}
