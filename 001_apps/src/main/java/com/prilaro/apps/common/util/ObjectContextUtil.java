/*
 * Resolves the object type name for the current page and reads request flags that mark
 * associated-object and partial-refresh requests. Both public Tiles lookups read one tile
 * attribute ("tree.node" or "tree.node.parent") and pass it to a shared private resolver. That
 * resolver maps "form" to a lookup from the request or tree context, a known Tiles definition to
 * its "objecttype" attribute, and any other value to itself.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.common.tree.TreeContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

public class ObjectContextUtil
{

    public static String getObjectTypeNameFromTiles(ComponentContext context,
        HttpServletRequest request,
        ServletContext servletContext)
        throws Exception
    {
        String objectTypeDefinitionName = null;
        objectTypeDefinitionName = (String)context.getAttribute("tree.node");
        return getObjectTypeNameFromTiles (objectTypeDefinitionName, context, request, servletContext);
    }

    /**
     * Resolves the object type name from the "tree.node.parent" tile attribute.
     */
    public static String getParentObjectTypeNameFromTiles(ComponentContext context,
        HttpServletRequest request,
        ServletContext servletContext)
        throws Exception
    {
        String objectTypeDefinitionName = null;
        objectTypeDefinitionName = (String)context.getAttribute("tree.node.parent");
        return getObjectTypeNameFromTiles (objectTypeDefinitionName, context, request, servletContext);
    }
    
    /**
     * Returns null when the attribute is null or not accepted by StringUtil.isGood.
     */
    private static String getObjectTypeNameFromTiles (String objectTypeDefinitionName,
                        ComponentContext context,
                        HttpServletRequest request,
                        ServletContext servletContext)
                            throws Exception
    {    
        String objectTypeName = null;
        if(StringUtil.isGood(objectTypeDefinitionName))
        {
            if("form".equals(objectTypeDefinitionName))
            {
                objectTypeName = getObjectTypeNameForCustomForm(request);
            }
            else
            {
                ComponentDefinition definition = TilesUtil.getDefinition(objectTypeDefinitionName, request, servletContext);                
                
                if(definition == null)
                {
                    // A name that matches no definition is returned as-is. For example, "Risk"
                    // resolves to "Risk".
                    objectTypeName = objectTypeDefinitionName;
                }
                else
                {
                    // The definition's "objecttype" attribute is returned, which is null if the
                    // definition does not set it.
                    objectTypeName = (String)definition.getAttribute("objecttype");
                }
            }
        }
        
        return objectTypeName;
    }
    
    /**
     * True only when the value parses as a boolean true, which means "true" in any letter case.
     * For example, "yes" or "1" give false.
     */
    public static boolean getIsPartialPageRefresh(HttpServletRequest request)
    {   
        String partialPageRefresh = RequestUtil.getValue(request, "partialPageRefresh");
        if(StringUtil.isGood(partialPageRefresh) && Boolean.valueOf(partialPageRefresh).booleanValue())
        {
            return true;
        }
    
        return false;
    }
    
    public static boolean getIsAssociatedObject(HttpServletRequest request)
    {   
        String isAssociatedObject = RequestUtil.getValue(request, "isAssociatedObject");
        if(StringUtil.isGood(isAssociatedObject) && Boolean.valueOf(isAssociatedObject).booleanValue())
        {
            return true;
        }
    
        return false;
    }
    
    /**
     * The "currentNodeName" request value takes priority; otherwise the tree context's current
     * node type is used.
     */
    public static String getObjectTypeNameForCustomForm(HttpServletRequest request)
    {
        String objectTypeName = null;
        
        objectTypeName = RequestUtil.getValue(request, "currentNodeName");          
    
        if(!StringUtil.isGood(objectTypeName))
        {
            TreeContext treeContext = HttpContext.getTreeContext(request);
            objectTypeName = treeContext.getCurrentNodeType();
        }
        
        return objectTypeName;
    }
    
    public static String constructAssociatedForwardName(String forwardName)
    {
        // Example: "save" becomes "saveAssociated".
        return forwardName + "Associated";
    }
    
    public static boolean getIsAssociatedAction(HttpServletRequest request)
    {   
        String value = request.getParameter("isAssociatedAction");
        // Any value that StringUtil.isGood accepts counts, including "false". Unlike
        // getIsAssociatedObject, the value is not parsed as a boolean.
        return StringUtil.isGood(value);
    }
}
