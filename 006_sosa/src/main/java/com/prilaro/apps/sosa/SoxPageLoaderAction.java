/*
 * Supplies page-level details for these pages: the title, the help key, the top-level menu and
 * breadcrumb data, and extra script messages. The title and the help key are both chosen from the
 * form's object type name together with attributes of the Tiles component context. The main
 * attributes are "title.key", "object.type.label", "mode" and "help.context." followed by the type
 * name.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.PageLoaderAction;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.breadcrumb.BreadcrumbUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.MenuUtil;
import com.prilaro.apps.sosa.util.SOXUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.tiles.ComponentContext;

public class SoxPageLoaderAction extends PageLoaderAction
{
    protected String getPageTitle (
        PageActionForm actionForm, 
        ComponentContext componentContext,
        HttpServletRequest request) throws Exception
    {
        // The type label is filled in only for system objects, attachments and OPX files. For any
        // other type, an empty label is passed to assembleObjectText.
        String objectTypeLabel = "";
        String objectTypeName  = actionForm.getObjectTypeName();
        if (SOXUtil.isSystemObject(objectTypeName, request) ||
            SOXUtil.isAttachment  (objectTypeName, request) ||
            SOXUtil.isOPXFile     (objectTypeName, request)
           )
        {
            String objectTypeLabelParam = (String) componentContext.getAttribute ("object.type.label");
            objectTypeLabel = ComplianceObjectLoaderUtil.determineObjectTypeLabel(objectTypeName, 
                 objectTypeLabelParam, request); 
        }
        String titleKey = (String) componentContext.getAttribute ("title.key");
        String objectText = "";
        // When title.key fails StringUtil.isGood, the title is an empty string.
        if ( StringUtil.isGood(titleKey) )
        {
            objectText = ComplianceObjectLoaderUtil.assembleObjectText(titleKey, objectTypeLabel, request);
        }
        
        return objectText;
    }
    
    protected String assembleHelpKey(
        PageActionForm actionForm, 
        ComponentContext componentContext,
        HttpServletRequest request,
        ServletContext servletConext) throws Exception
    {
        // The base key is kept unless the object type name passes StringUtil.isGood and one of the
        // rules below applies.
        String key = super.assembleHelpKey(actionForm, componentContext, request, servletConext);
        
        String objectTypeName  = actionForm.getObjectTypeName();
        if (StringUtil.isGood(objectTypeName))
        {
            String mode = getPageMode(componentContext);

            // Example: mode "list" with object type name "Control" gives the key
            // "help.list.Control.page".
            if ("overview".equals(mode) || "list".equals(mode) || "filter.view".equals(mode))
            {
                key = new StringBuilder("help.")
                    .append(mode).append(".")
                    .append(objectTypeName).append(".")
                    .append("page")
                    .toString();
            }
            else if ("SOXDocument".equals(objectTypeName) && "create".equals(mode))
            {
                // Creating a SOXDocument always uses this fixed upload help key.
                key = "help.upload.new.file.page";
            }
            else
            {
                // Any other mode looks for an attribute named after the type, such as
                // "help.context.Control". The base key is kept when that attribute fails
                // StringUtil.isGood.
                String typeSpecificKey = (String) componentContext.getAttribute("help.context." + objectTypeName);
                if (StringUtil.isGood(typeSpecificKey))
                {
                    key = typeSpecificKey;
                }
            }
        }
        
        return key;
    }
    
    protected String getPageMode(ComponentContext context)
    {
        String mode = (String) context.getAttribute ("mode");
        // A null mode becomes "", which matches none of the mode checks in assembleHelpKey.
        return mode == null ? "" :  mode;
    }
    
    protected String getTopLevelMenuData(HttpServletRequest request, HttpServletResponse response) 
    throws Exception
    {
        return MenuUtil.createTopLevelMenuData(request);
    }
    
    protected String getBreadcrumbsAsJson(HttpServletRequest request) 
    throws Exception
    {
        return BreadcrumbUtil.getBreadcrumbsAsJsonString(request);
    }
    
    @Override
    protected void setScriptVariables (String objectTypeName, PageActionForm pageActionForm, HttpServletRequest request) throws Exception
    {
        super.setScriptVariables(objectTypeName, pageActionForm, request);
        // Two encrypted-field warning messages are added as script variables after the base class
        // has set its own.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.encrypted.long.string.warning", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.encrypted.simple.string.warning", request);
     
    }  
}
