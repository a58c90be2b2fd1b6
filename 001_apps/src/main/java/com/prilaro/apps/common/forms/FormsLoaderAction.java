/*
 * Prepares a Tiles page for showing, creating or editing a repository-backed form instance. The
 * loader takes the FormsActionForm from the session, under the name given by the context's
 * "actionFormName" attribute, and marks its load status incomplete. It then looks up the form's
 * content type to see whether a master form exists. If it does, the loader works out the JSP to
 * render, the file name and description to show, and the instance contents, and puts them into the
 * Tiles context. The load status ends as success or failed, and any errors collected are saved to
 * the request at the end.
 */
package com.prilaro.apps.common.forms;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FormsLoaderAction
    extends AbstractLoaderAction
{
    static Log logger = LoggerFactory.getLogger();
    /**
     * Tiles context attribute naming a forms sub-action form; when it holds a usable string, the
     * resource context is not set at the end of the load.
     */
    private static final String FORMS_ACTIONFORM_KEY = "forms.actionform.name";
    
    public FormsLoaderAction()
    {
        super();
    }

    @Override
    public void doLoad(ComponentContext context, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext) throws Exception 
    {
        if (logger.isDebugEnabled()) logger.debug("Entered perform() ...");

        /*
         * Retrieve the action form
         */
        String actionFormName = (String) context.getAttribute("actionFormName");
        if (logger.isDebugEnabled())
            logger.debug("actionFormName: "+(actionFormName!=null?actionFormName:"NULL"));
        
        // The form is read from the session, not the request, so it keeps the values set by
        // earlier actions (content type, usage mode, resource summary).
        FormsActionForm actionForm = (FormsActionForm)request.getSession().getAttribute(actionFormName);
        
        if (actionForm!=null)
        {
            if (logger.isDebugEnabled()) logger.debug("actionForm is not null");
        }
        else
        {
            if (logger.isDebugEnabled()) logger.debug("actionForm is null");
        }
        
        // log whats in the action form at this point
        if (logger.isDebugEnabled())
            logger.debug("Form Action Form properties ==> "+actionForm.toString());
                
        // Marked incomplete before any lookup, so a failure part way through leaves either
        // incomplete or, through the catch block, failed, and never a stale success.
        actionForm.setLoadStatusIncomplete();

        Boolean isFormEnabled;
        String jsp = null;
        byte[] instanceContents = null;
        
        /*
         * Fetch the errors bundle.
         */
        ActionErrors errors = fetchErrors(request);
        
        try
        {
            /*
             * go find the master form, using the content type name.
             * If there is none, the "isFormEnabled" field will be false.
             * If one is present, isFormEnabled will be true.  This is
             * determined by attempting to obtain the master form resource id.
             */
            MetaDataService metadataService = HttpContext.getMetadataService(request);
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            String formsSubActionFormName = (String)context.getAttribute(FORMS_ACTIONFORM_KEY);
            
            // The content type name on the form selects the summary; a missing master form id
            // below means the content type has no form, and only "isFormEnabled" (false), "path"
            // and the resource context reach the page.
            ContentTypeSummary contentTypeSummary = metadataService.getContentTypeSummary(actionForm.getContentTypeName());
            ResourceId jspId = contentTypeSummary.getMasterForm();
            
            isFormEnabled=Boolean.FALSE;
           
            if (jspId!=null)
            {
                isFormEnabled=Boolean.TRUE;

                if (logger.isDebugEnabled())
                    logger.debug("Retrieving fully qualified JSP name ...");
                
                // The JSP name comes from the content type's name under "/forms/", encoded by
                // FormsHelper with a "jsp" extension, and not from the master form id itself.
                jsp=FormsHelper.encodeInstanceName("/forms/"+contentTypeSummary.getName(), "jsp");
                
                if (logger.isDebugEnabled())
                    logger.debug("Fully qualified JSP name: "+jsp);
            
                /*
                 * Go try and fetch the filename and
                 * file description
                 */          
                String openpagesFileName="";
                String openpagesFileDescription="";		
                // Edit and display read the current name and description from the repository; any
                // other mode, such as create, uses what is already on the form's resource summary.
                if (actionForm.getUsageMode().equals(FormsActionForm.EDIT_USAGE_MODE) ||
                    actionForm.getUsageMode().equals(FormsActionForm.DISPLAY_USAGE_MODE))
                {
                    /*
                     * For an edit or display request, use the resource id
                     * found in the summary to fetch the current name and
                     * description from the repository.
                     */
                    
                    ResourceId instanceId = null;
                    if (actionForm.getResourceSummary()!=null)
                        instanceId=actionForm.getResourceSummary().getResourceId();
                    // With no resource id on the summary, the file name and description stay empty
                    // strings instead of failing.
                    if (instanceId!=null)
                    {
                    	ResourceSummary resourceSummary = repositoryService.getResourceSummary(instanceId);
                    	openpagesFileName = resourceSummary.getName();
                    	openpagesFileDescription = resourceSummary.getDescription();
                    	if (logger.isDebugEnabled())
                            logger.debug("Filename and Description: "+openpagesFileName+openpagesFileDescription);
                    }
                }
                else if (actionForm!=null && (actionForm instanceof FormsActionForm))
                {
                    // A null name skips the extension stripping, but the description is still
                    // copied.
                    if (actionForm.getResourceSummary().getName()!=null)
                    {
                            openpagesFileName=actionForm.getResourceSummary().getName();
                    
                            /*
                             * Strip any extension from the filename.  Start from the back.
                             */
                            int i = openpagesFileName.lastIndexOf('.');
                            // Only the last extension is removed: "report.v2.xml" has its last dot
                            // at index 9, so it becomes "report.v2"; a name without a dot is kept
                            // unchanged.
                            if (i!=-1)
                                openpagesFileName=openpagesFileName.substring(0,i);
                    }    
                            
                    openpagesFileDescription=actionForm.getResourceSummary().getDescription();
                
                    if (logger.isDebugEnabled())
                        logger.debug("Filename: "+openpagesFileName+"\nFile Description: "+openpagesFileDescription);
                }
                else
                {
                    ErrorHandler.addError(errors,"exception.forms.unexpected");
                    logger.trace("Null or invalid action form.");
                }
                     
                /*
                 * fetch the contents of the instance.
                 */
                if (logger.isDebugEnabled())
                    logger.debug("Retrieving form instance contents ...");
                
                // FormsHelper fetches the instance bytes using the form and content type summary;
                // they go into the context unchanged as "instanceContents".
                instanceContents = FormsHelper.fetchInstanceContents(request,actionForm,contentTypeSummary);
                
                if (logger.isDebugEnabled())
                    logger.debug("Form instance contents: "+new String(instanceContents));

                /*
                 * Set the fields in the context for the page
                 */
                context.putAttribute("usageMode",actionForm.getUsageMode());
                context.putAttribute(FormsActionForm.OPENPAGES_FILENAME_FIELD_NAME,openpagesFileName);
                context.putAttribute(FormsActionForm.OPENPAGES_FILEDESCRIPTION_FIELD_NAME,openpagesFileDescription);
                context.putAttribute("instanceContents",instanceContents);
                context.putAttribute("formViewer",jsp);	
            }
            
            // Set whether or not a master form was found, so the page can always test it.
            context.putAttribute("isFormEnabled",isFormEnabled);

                /*
                 * Pass a non-blank "path" request parameter on to the context.
                 */
              
                String path = request.getParameter( "path" );
                // Trimmed before use, so "  /a/b " is passed as "/a/b", while a null, empty or
                // all-space parameter puts no "path" attribute at all.
                if( path != null && path.trim().length() > 0 )
                    context.putAttribute( "path", path.trim() );

                /*
                 * Set the resource context if we are not calling in from
                 * the forms subaction form.
                 */
                if (StringUtil.isGood(formsSubActionFormName)==false)
                {
                    // Only the top-level forms page sets the resource context from this form's
                    // summary; a page loaded for a forms sub-action form skips it.
                    setResourceContext(actionForm,actionForm.getResourceSummary());
                }    
                
                // Reached only when every step above completed without throwing.
                actionForm.setLoadStatusSuccess();
            
        }
        catch (Exception e)
        {
            // Any exception from the metadata or repository lookups, the helper calls or the
            // context updates ends here; the page gets a generic error key and the form is marked
            // failed, while the context keeps whatever attributes were set before the failure.
            ErrorHandler.addError(errors,"exception.forms.unexpected");
            logger.trace("Unexpected error", e);
            actionForm.setLoadStatusFailed();
        }
         
        // OK, now we are done. Save any errors that have occured
        saveErrors(request, errors);
        
        if (logger.isDebugEnabled()) logger.debug("Exiting perform(context,request,response,servletContext) ...");
    }
}
