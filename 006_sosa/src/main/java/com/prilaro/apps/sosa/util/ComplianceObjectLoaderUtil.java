/*
 * Builds the localized texts and identifiers that compliance object tables show, reading message
 * keys from the tile's component context and writing the results onto the action form.
 * setTableText is the entry point: it resolves a singular or plural object type label through
 * determineObjectTypeLabel, formats each keyed message with that label via assembleObjectText, and
 * derives the anchor and form element id from the object type, page attributes and resource id.
 * Two further helpers convert resource lists to ResourceFull objects and format a percent-complete
 * value for the current user's locale.
 */
package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * This ComplianceObjectLoaderUtil adds specific table/table relevant text
 * functionality required by the Compliance version Object Loaders.
 */
public class ComplianceObjectLoaderUtil extends ObjectContextUtil
{

    //   Implicitly calls the setTableText method that has the object type name parameter
    public static void setTableText( 
                                     AbstractActionForm actionForm, 
                                     ComponentContext componentContext, 
                                     HttpServletRequest request,
                                     ServletContext servletContext) 
                    throws Exception
    {
        // Uses the form's own object type name; callers that need a different type use the
        // overload below.
        setTableText(actionForm.getObjectTypeName(), actionForm, componentContext, request, servletContext);
    }    
    
    /**
     * Every text starts empty and is filled only when its component attribute holds a good key;
     * all form setters run regardless, so texts left from an earlier use of the form are
     * overwritten.
     */
    public static void setTableText(String objectTypeName,
                                    AbstractActionForm actionForm, 
                                    ComponentContext componentContext, 
                                    HttpServletRequest request,
                                    ServletContext servletContext) 
                    throws Exception
    {

        String objectTypeLabel = "";
        String objectTypeLabelParam = (String)componentContext.getAttribute("object.type.label");
        // The label is singular unless the tile sets object.type.label to "plural"; it is reused
        // by both the title and the instruction.
        objectTypeLabel = determineObjectTypeLabel(objectTypeName, objectTypeLabelParam, request);
        
        String titleKey = (String)componentContext.getAttribute("table.title.key");
        String title = "";
        String anchor = "";
        if(StringUtil.isGood(titleKey)) 
        {
            title = assembleObjectText(titleKey, objectTypeLabel, request);
            // The anchor joins the object type and the title key, for example "Control" and
            // "table.title" give "Control.table.title".
            anchor = assembleAnchorText(objectTypeName, titleKey);
        }
        
        // description defaults to table title, but can be different if set on page
        String description = title;
        
        String descriptionKey = (String)componentContext.getAttribute("table.description.key");
        if(StringUtil.isGood(descriptionKey)) 
        {        
            // The description message is fetched without arguments, so unlike the title it does
            // not receive the object type label.
            description = RequestUtil.getMessage(request, descriptionKey);
        } 

        actionForm.setDescriptionText(description);
        
        String tableEmptyKey = (String)componentContext.getAttribute("table.empty.key");     
        String tableEmptyText = "";

        if (StringUtil.isGood(tableEmptyKey))
        {
            //for  "table.empty.key"  we "force" plural, table is empty so there will be 0 objects!
            objectTypeLabelParam = "plural";
            // Reassigning the parameter does not affect the instruction below, which still uses
            // the objectTypeLabel computed earlier.
            String pluralObjectTypeLabel = determineObjectTypeLabel(objectTypeName, objectTypeLabelParam, request);
            tableEmptyText = assembleObjectText(tableEmptyKey, pluralObjectTypeLabel, request);
        }

        String instructionKey = (String)componentContext.getAttribute("table.instruction.key");
        String instruction = "";
        if(StringUtil.isGood(instructionKey)) 
        {        
            instruction = assembleObjectText(instructionKey, objectTypeLabel, request);
        }
        
        actionForm.setTitleText(title);
        actionForm.setEmptyTableText(tableEmptyText);
        actionForm.setAnchorText(anchor);
        actionForm.setInstructionText(instruction);
        
        String resourceId = null;
        
        // Only resource forms carry a resource id; for other forms it stays null and the form
        // element id ends after the object type.
        if(actionForm instanceof AbstractResourceActionForm) 
        {
            resourceId = ((AbstractResourceActionForm)actionForm).getResourceId();
        }
        
        String formElementId = assembleFormElementId(objectTypeName, resourceId, componentContext, request);
        actionForm.setFormElementId(formElementId);            
    }
   
    
    /**
     * A bad objectTypeName leaves just the context; a null objectContext would be appended by
     * StringBuffer as the text "null".
     */
    public static String assembleAnchorText(String objectTypeName, String objectContext) 
    {
        StringBuffer anchor = new StringBuffer();
        
        if(StringUtil.isGood(objectTypeName)) 
        {
            anchor.append(objectTypeName);
            anchor.append(".");
        }
        anchor.append(objectContext);
        
        return anchor.toString();
    }
    
    /**
     * Helper method to isolate the logic determining the object type label used
     * in the page texts, plural when the label parameter is "plural".
     * @param objectTypeName
     * @param objectTypeLabelParam
     * @param request
     * @return label text
     * @throws Exception 
     */
    public static String determineObjectTypeLabel(String objectTypeName, String objectTypeLabelParam, HttpServletRequest request) throws Exception
    {
        String label = "";
        // Any other value, including null, gives the singular label.
        if ("plural".equals(objectTypeLabelParam)) {
            label = SOXUtil.getObjectTypeLabel(objectTypeName, true, request);
        }
        else 
        {
            label = SOXUtil.getObjectTypeLabel(objectTypeName, false, request);
        }
        return label;
    }
    
    public static String assembleObjectText(String textKey, String objectTypeLabel, HttpServletRequest request) 
    {
        
        // The label is passed as the only message argument.
        Object[] args = new Object[] { objectTypeLabel };

        return RequestUtil.getMessage( request, textKey, args );
        
    }
   
    /**
     * Joins the good values of mode, load.context and activity.view.type, each followed by a dot,
     * then the object type and a dot-prefixed resource id. For example mode "edit", load.context
     * "search", no activity type, type "Control" and resource id "42" give
     * "edit.search.Control.42"; with no type the result would be "edit.search..42".
     */
    public static String assembleFormElementId(String objectTypeName, String resourceId, ComponentContext componentContext, HttpServletRequest request) throws Exception
    {
        StringBuffer id = new StringBuffer();
        
        String mode = (String)componentContext.getAttribute("mode");
        if(StringUtil.isGood(mode)) 
        {
            id.append(mode);
            id.append(".");
        }
    
        //loadContext is "advanced search" or "search" or "personal view", etc...
        String loadContext = (String)componentContext.getAttribute("load.context");
        if(StringUtil.isGood(loadContext)) 
        {
            id.append(loadContext);
            id.append(".");
        }
        
        //activityViewType is 'business assessments', 'local assessments', 'test procedures', etc..
        String activityViewType = (String)componentContext.getAttribute("activity.view.type");
        if(StringUtil.isGood(activityViewType)) 
        {
            id.append(activityViewType);
            id.append(".");
        }
        
        if(StringUtil.isGood(objectTypeName)) 
        {
            id.append(objectTypeName);
        }
    
        if(StringUtil.isGood(resourceId)) 
        {
            id.append(".");        
            id.append(resourceId);
        }
    
        return id.toString();
    
    }
    
    /**
     * Returns a new list of the same size and order; every element must be a ResourceSummary or a
     * ClassCastException is thrown.
     */
    public static List convertResources(List resources, HttpServletRequest request) throws Exception
    {
    
        // For each Resource in the list get a ResourceFull
        List fullResources = new ArrayList();
        int numResources = resources.size();
        
        for(int i = 0; i < numResources; i++) 
        {
            ResourceSummary resource = (ResourceSummary)resources.get(i);
            ResourceFull fullResource = null; 
            
            if(resource instanceof Resource) 
            {
                    // The cast selects the Resource overload at compile time, since Java chooses
                    // overloads by the argument's static type.
                    fullResource = ResourceUtil.getResourceFull( (Resource)resource);
            } else 
            {    
                fullResource = ResourceUtil.getResourceFull(resource);
            }
            fullResources.add(fullResource);
        }
        return fullResources;
        
    }
    /**
     * Get percent complete for ResourceFull types (ex. Controls)
     * @param value
     * @param request
     * @return String
     * @throws Exception 
     */
    public static String getPercentCompleteValue(
                    Integer value, 
                    HttpServletRequest request)
                    throws Exception
    {
        double doubleValue = 0D;
 
        if(value != null) 
        {
            // Divides by 100, so 75 becomes 0.75 before being formatted with the current user's
            // locale; a null value gives an empty string instead.
            doubleValue = value.doubleValue() / 100D;
            OpenpagesLocale locale = I18NClient
                            .getCurrentUserLocale(request);
            String formattedValue = I18NUtil.formatPercentComplete(
                            doubleValue, locale);
            
            return(formattedValue);
            
        }else
        {
            return("");
        }       
    }    

}
