/*
 * Serves as a JSP tag that copies the content of one repository resource to local disk for export.
 * It reads an existing ExporterReportForm from page scope under formName and a ResourceSummary
 * from page scope under name. It creates a directory under the aurora.home system property that
 * mirrors the resource's folder path. The file is written there as "<resource id>.xml", and the
 * directory and a file URL are recorded on the form. currentTask records which step was running,
 * so a failure gets the matching status message.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

public class GetBusinessEntityXML extends TagSupport implements Tag
{
    static Log logger = LoggerFactory.getLogger();

    /**
     * Step codes read by the catch block to choose between ERROR_FETCH and ERROR_COPY.
     */
    private static final int TASK_FETCH_XML = 1;
    private static final int TASK_COPY_FILE = 2;

    private static final String ERROR_FETCH = "An error occurred while fetching " 
        + "data from SOX. See the log file for more information.";

    private static final String ERROR_COPY = "An error occurred while " +
        "copying data to working area. See the log file for more information.";

    private static final String ERROR_UNKNOWN = "An unexpected error has occurred." +
        " See the log file for more information.";	   
    
    private String formName;
    private String name;
    
    public GetBusinessEntityXML()
    {
    }


    public int doStartTag() throws JspException
    {
        HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        HttpSession httpSession = httpRequest.getSession(true);
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);    	
        
        if(opSession != null)
        {
            // Stays at fetch until the export directory exists, so a missing summary or a failure
            // while creating the directory reports ERROR_FETCH.
            int currentTask = TASK_FETCH_XML;

            FileOutputStream fos = null;
            
            // The form must already be in page scope under formName, because this tag does not
            // create one.
            ExporterReportForm form = (ExporterReportForm)pageContext.getAttribute(getFormName(), PageContext.PAGE_SCOPE);
            form.setStatus("");
            form.setStatusMessage("");
            
            try
            {
                if(logger.isDebugEnabled())
                    logger.debug("Fetching Business Entity XML for '" + getName() + "'");

                // The summary is looked up in page scope under the name attribute; if it is
                // absent, the null summary throws on the next line, inside the try.
                ResourceSummary summary = (ResourceSummary)pageContext.getAttribute(getName(), PageContext.PAGE_SCOPE);

                // Create the export directory
                String exportDirectory = createExportDirectory(summary.getFullPath());               
                form.setExportDirectory(exportDirectory);

                // Copy file to disk
                currentTask = TASK_COPY_FILE;
                
                if(logger.isDebugEnabled())
                    logger.debug("Copying XML to disk");
                
                RepositoryService repositoryService = HttpContext.getRepositoryService(httpRequest);
                // The version id from the summary selects which version's content is read.
                FileLocation fileLocation = repositoryService.getFileLocation(summary.getResourceId(), summary.getVersionId());
                String fileString = summary.getName();

                // Use the resource identifier as the name
                String fileName = exportDirectory + File.separator + summary.getResourceId().getId() + ".xml";
                
                File file = new File(fileName);
                fos = new FileOutputStream(file);  
                
                fileLocation.read(fos);
                fos.flush();
                // Closing here and again in finally is harmless, because closing an already closed
                // FileOutputStream has no effect.
                fos.close();

                // Return exported file
                form.setExportFileURL("file:///" + fileName);
            }
            catch(Exception e)
            {
                logger.error(e.toString());
                
                switch(currentTask)
                {
                    case TASK_FETCH_XML:
                        form.setStatus("error");
                        
                        form.setStatusMessage(
                            ERROR_FETCH);
                        break;
                        
                    case TASK_COPY_FILE:
                        form.setStatus("error");
                        
                        form.setStatusMessage(
                            ERROR_COPY);
                        break;
                    default:
                        form.setStatus("error");
                        
                        form.setStatusMessage(ERROR_UNKNOWN);
                }                
            }
            finally
            {
                try
                {
                    // Covers the paths where the copy failed before the explicit close; errors
                    // from the close are dropped.
                    if (fos != null) fos.close();
                }
                catch (Exception e) {}
            }
        }
        return super.doStartTag();
    }
    
    /**
     * Takes aurora.home + "/aurora/temp/publish", skips the first path token, drops any token
     * ending in ".xml", appends the rest and creates them with mkdirs. For example,
     * "/_op_sox/Project/Default/BusinessEntity/East/East.xml" gives
     * ".../publish/Project/Default/BusinessEntity/East".
     */
    private String createExportDirectory(String fullPath) throws Exception
    {
        String filePath = System.getProperty("aurora.home");
        filePath += File.separator + "aurora" + File.separator + "temp" 
         + File.separator + "publish";
        
        // Parse and create subdirectories of filePath
        StringTokenizer tokenizer = new StringTokenizer(fullPath, "/");
        String token = null;
        int i = 0;
                
        while(tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken();
            
            if(i == 0)
            { i++; continue; }
            
            // Do not created directory for the xml file name            
            if(token.trim().endsWith(".xml"))
                continue;
            
            // Add directories
            filePath += File.separator ;
            filePath += token; 
        }
        
        // Create the directory path
        File dir = new File(filePath);
        dir.mkdirs();

        return filePath;
    }
    
    public String getFormName()
    {
        return this.formName;
    }
    
    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    public String getName()
    {
        return this.name;
    }


    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Clears both attributes before the container reuses or discards the instance.
     */
    public void release()
    {
        initState();
        super.release();
    }

    protected void initState()
    {
        formName = null;
        name = null;
    }
}
