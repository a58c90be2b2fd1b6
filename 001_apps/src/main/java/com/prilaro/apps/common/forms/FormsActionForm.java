package com.prilaro.apps.common.forms;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Holds the state a forms page works on: content type, resource identity and location, usage mode,
 * resource summary and any uploaded file. The field initializers and clear() set the same
 * defaults, so a change to one must be made in the other.
 */
public class FormsActionForm
    extends AbstractActionForm
{
    static Log logger = LoggerFactory.getLogger();
    
    /*
     * Some constants
     */
    public static final String OPENPAGES_FILENAME_FIELD_NAME = "OpenpagesFileName";
    /**
     * FormsLoaderAction uses these two names as Tiles context attribute keys for the file name and
     * description, so renaming them changes what the page looks up.
     */
    public static final String OPENPAGES_FILEDESCRIPTION_FIELD_NAME = "OpenpagesFileDescription";
    public static final String OPENPAGES_FIELD_PREFIX = "OPXF";
    public static final String OPENPAGES_RICH_TEXT_FLAG = "RT";
    public static final String OPENPAGES_CRYPTED_PREFIX = "CRYPTED";
    public static final String TEXT_XML_MIME = "text/xml";
    /**
     * FormsLoaderAction compares usageMode to these with equals. Any value other than edit or
     * display goes through its create path.
     */
    public static final String CREATE_USAGE_MODE = "create";
    public static final String EDIT_USAGE_MODE = "edit";
    public static final String DISPLAY_USAGE_MODE = "display";
    public static final String USAGE_MODE_KEY = "forms.mode";
    
    /*
     * State members
     */
    private String contentTypeName = "";
    /**
     * FormsLoaderAction takes the resource id from resourceSummary, not from this field.
     */
    private String resourceId = "";
    private String resourceName="";
    private String resourceParentPath = "";
    
    // Can be "create" (default) for creating a new xform, "edit"
    // for editing existing xform resources, or "display".
    private String usageMode = "create";
    
    // the basic ResourceSummary attributes which will be populated if the resource already exists and we are editing it
    private ResourceSummary resourceSummary = new ResourceSummary();
    
    // holds an uploaded multipart file field, if one is submitted with the form
    private FormFile tempFormFile = null;
    
    public final static String KEY = "FormsActionForm";
    
    public FormsActionForm()
    {
        super();
    }

    /**
     * return the internal name of the content type associated with this form
     * instance.  If the form is one for creating a new resource, then this
     * will represent that _content type_.  Otherwise, it will represent the
     * Content Type name associated with mediating access this pre-existing
     * resource.
     * 
     * @return	The internal name of the ContentType associated with this form
     */
    public String getContentTypeName()
    {
        // Setters store null as given, so getters can return null even though every default is an
        // empty string. The log guard prints NULL in that case.
        if (logger.isDebugEnabled()) logger.debug("Entered getContentTypeName() Returning <"+(contentTypeName!=null?contentTypeName:"NULL")+"> ...");
        return contentTypeName;
    }

    public void setContentTypeName(String contentTypeName)
    {
        if (logger.isDebugEnabled()) logger.debug("Entered setContentTypeName("+(contentTypeName!=null?contentTypeName:"NULL")+") ...");
        this.contentTypeName = contentTypeName;
    }

    /**
     * return the resourceId of this xform instance, if the instance resource already exists.
     * otherwise, this will be empty.
     */
    public String getResourceId()
    {
        if (logger.isDebugEnabled()) logger.debug("Entered getResourceId() Returning <"+(resourceId!=null?resourceId:"NULL")+"> ...");
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        if (logger.isDebugEnabled()) logger.debug("Entered setResourceId("+(resourceId!=null?resourceId:"NULL")+") ...");
        this.resourceId = resourceId;
    }
    
    /**	
     * return the name of the resource.
     */
    public String getResourceName() {
        if (logger.isDebugEnabled()) logger.debug("Entered getResourceName() Returning <"+(resourceName!=null?resourceName:"NULL")+"> ...");
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        if (logger.isDebugEnabled()) logger.debug("Entered setResourceName("+(resourceName!=null?resourceName:"NULL")+") ...");
        this.resourceName=resourceName;
    }
    
    /**
     * Return the parent containment path for this resource.
     */
    public String getResourceParentPath() {
        if (logger.isDebugEnabled()) logger.debug("Entered getResourceParentPath() Returning <"+(resourceParentPath!=null?resourceParentPath:"NULL")+"> ...");
        return resourceParentPath;
    }

    public void setResourceParentPath(String resourceParentPath) {
        if (logger.isDebugEnabled()) logger.debug("Entered setResourceParentPath("+(resourceParentPath!=null?resourceParentPath:"NULL")+") ...");
        this.resourceParentPath=resourceParentPath;
    }
    
    public String getUsageMode()
    {
        if (logger.isDebugEnabled()) logger.debug("Entered getUsageMode() Returning <"+(usageMode!=null?usageMode:"NULL")+"> ...");
        return usageMode;
    }

    /**
     * A null mode makes FormsLoaderAction.doLoad throw when it compares the mode, and it records
     * that as a failed load.
     */
    public void setUsageMode(String usageMode)
    {
        if (logger.isDebugEnabled()) logger.debug("Entered setUsageMode("+(usageMode!=null?usageMode:"NULL")+") ...");
        this.usageMode = usageMode;
    }
    
    /**
     * Return the resource summary for this resource.  It may not be totally populated if this is a
     * resource creation form.
     */
    public ResourceSummary getResourceSummary() {
        if (logger.isDebugEnabled()) logger.debug("Entered getResourceSummary() Returning <"+(resourceSummary!=null?resourceSummary.toString():"NULL")+"> ...");
        return resourceSummary;
    }

    
    /**
     * With a null summary, edit and display modes leave the name and description empty. The create
     * path in FormsLoaderAction dereferences it, and the load fails.
     */
    public void setResourceSummary(ResourceSummary resourceSummary) {
        if (logger.isDebugEnabled()) logger.debug("Entered setResourceSummary("+(resourceSummary!=null?resourceSummary.toString():"NULL")+") ...");
        this.resourceSummary=resourceSummary;
    }
    
    public FormFile getTempFormFile()
    {
        if (logger.isDebugEnabled()) logger.debug("Entered getTempFormFile() Returning <"+(tempFormFile!=null?tempFormFile.toString():"NULL")+"> ...");
        return tempFormFile;
    }

    public void setTempFormFile(FormFile tempFormFile)
    {
        if (logger.isDebugEnabled()) logger.debug("Entered setTempFormFile("+(tempFormFile!=null?tempFormFile.toString():"NULL")+") ...");
        this.tempFormFile = tempFormFile;
    }

    /*
     * Resets all properties to their defaults.  Override clear()
     * if necessary within your follow-on implementations.
     */
    @Override
    public void clear()
    {
        logger.trace("Entered clear() ...");
        contentTypeName = "";
        resourceId = "";
        resourceName="";
        resourceParentPath = "";
        // Same value as the "create" literal in the field initializer.
        usageMode = CREATE_USAGE_MODE;
        // A new object rather than a reset one, so a caller still holding the old summary keeps
        // its data and none of it carries into the next resource.
        resourceSummary = new ResourceSummary();
        // Drops the reference to any earlier upload so a later request does not see it.
        tempFormFile = null;
    }

    /**
     * Performs no validation here; subclasses may override to add their own checks.
     * 
     * @return	an empty ActionErrors instance.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        // The result is never null. An empty ActionErrors lets Struts treat the form as valid.
        ActionErrors errors = null;
        errors = new ActionErrors();
        
        return errors;
    }
    
    @Override
    public String toString()
    {
        // Writes one field per line and prints null fields as "null". FormsLoaderAction logs this
        // at debug level.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("Content Type Name: " + (contentTypeName!=null ? contentTypeName.toString() : "null") + "\n");
        sBuffer.append("Usage Mode: " + (usageMode!=null ? usageMode.toString() : "null") + "\n");
        sBuffer.append("Temporary Form File: " + (tempFormFile!=null ? tempFormFile.toString() : "null") + "\n");
        sBuffer.append("Resource Name: " + (resourceName!=null ? resourceName.toString() : "null") + "\n");
        sBuffer.append("Resource Parent Path: " + (resourceParentPath!=null ? resourceParentPath.toString() : "null") + "\n");
        sBuffer.append("Resource ID: " + (resourceId!=null ? resourceId.toString() : "null") + "\n");
        sBuffer.append("Resource Summary: " + (resourceSummary!=null ? resourceSummary.toString() : "null") + "\n");
        return sBuffer.toString();
    }
}
