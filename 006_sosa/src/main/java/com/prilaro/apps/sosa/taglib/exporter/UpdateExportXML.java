package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.dom4j.io.DOMReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;

/**
 * Tag that stores the form's transform result as an XML document under /_exporter, mirroring the
 * business entity path taken from fullPath. Three steps run in order: init ids, create folders,
 * update the document. The first step that fails is reported on the form, and the remaining steps
 * are skipped.
 */
public class UpdateExportXML extends TagSupport implements Tag
{
    static Log logger = LoggerFactory.getLogger(); 

    private String fullPath;
    private String xmlPath;

    private String formName;
    
    private static String TASK_INIT = "An error occurred while initializing identifiers. See the log file for more information.";
    private static String TASK_CREATE_FOLDERS = "An error occurred while creating folders. See the log file for more information.";
    private static String TASK_UPDATE = "An error occurred while updating the document in the repository. See the log file for more information.";

    /**
     * Static caches shared by every instance and request. They are filled on first use and never
     * reset in this class, and release does not clear them.
     */
    private static ContentTypeId contentTypeId;
    private static ResourceId exporterFolderId;
    private static FileTypeId fileTypeId;
   
    public int doStartTag() throws JspException 
    {
        HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        HttpSession httpSession = httpRequest.getSession(true);
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);
        
        if (opSession != null)
        {
            ResourceId folderId = null;

            // Init the IDs we need for later
            try 
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Initializing local ids");
                }
                initIds(httpRequest);
            }
            catch (Exception e) 
            {
                reportError(TASK_INIT, e, httpRequest);
                // Returns the same value as the normal path, so the page continues after an error.
                return super.doStartTag(); 
            }
            
            // Create the folders for the current project if they don't
            // already exist.
            try 
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Creating folders");
                }
                
                // createFolders returns null after reporting its own error when a folder step
                // fails.
                folderId = createFolders(httpRequest);
                if (folderId == null)
                {
                    return super.doStartTag();
                }
            }
            catch (Exception e) 
            {
                reportError(TASK_CREATE_FOLDERS, e, httpRequest);
                return super.doStartTag();
            }
  

            // Update the exported file in the repository
            try 
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Updating document in repository");
                }
                
                updateDoc(httpRequest, folderId);
            } 
            catch (Exception e) 
            {
                reportError(TASK_UPDATE, e, httpRequest);
            }
        }

        return super.doStartTag();
    }
    
    
    /**
     * Logs only e.toString(). The form may be absent here, unlike in updateDoc.
     */
    private void reportError(String type, Exception e, HttpServletRequest httpRequest)
    {
        logger.error(e.toString());
        
        ExporterReportForm form = (ExporterReportForm) pageContext.getAttribute(
            getFormName(), PageContext.PAGE_SCOPE);
        if (form != null)
        {
            form.setStatus("error");
            form.setStatusMessage(type);
        }        
    }

    
    /**
     * Looks up and caches the exporter folder id and the exporter content type id.
     * 
     * @param httpRequest
     * @throws Exception
     */
    private void initIds(HttpServletRequest httpRequest) throws Exception
    {
        // Set ids and any other cached data we need
        if (exporterFolderId == null)
        {
            // If /_exporter cannot be looked up, the exception propagates and TASK_INIT is
            // reported.
            ResourceSummary summary = ResourceClient.getSummary(
                "/_exporter", httpRequest);
            exporterFolderId = summary.getResourceId();
        }
        
        if (contentTypeId == null)
        {
            MetaDataService metaService = HttpContext.getMetadataService(httpRequest);
            contentTypeId = metaService.getContentTypeId("ExporterXML");
        }        
    }    
    
    /**
     * This method creates all the folders in a specific relative path. The 
     * method starts with the exporter root folder. 
     * It then travels the path one folder element at a time, creating them if
     * the do not exist. After the processing is complete the last folder will 
     * exist as a folder and the resource ID to that folder is returned. 
     *  
     * @param httpRequest : The http request 
     * 
     * @return The resource Id of the last set of folders created 
     * @throws Exception
     */
    private ResourceId createFolders(HttpServletRequest httpRequest) throws Exception
    {
        // Get the path for the current business entity
        ResourceId currentFolderId = exporterFolderId;
        // fullPath must start with /_op_sox/Project/Default/BusinessEntity followed by '/', a
        // prefix of 39 characters, so the substring below starts at 40. For example,
        // "/_op_sox/Project/Default/BusinessEntity/A/B" gives bePath "A/B" and xmlPath "/A/B".
        String bePath = getFullPath();

        if (logger.isDebugEnabled())    
        {
            logger.debug("Business Entity Path: " + bePath);
        }
        
        // strip off the first part by getting the length of the project XML bean path, 
        // adding 1 for a character for /.../ then splitting the path from that point forward.
        bePath = bePath.substring("/_op_sox/Project/Default/BusinessEntity".length() + 1);
        setXmlPath("/" + bePath);
        
        if (logger.isDebugEnabled())    
        {
            logger.debug("XML Path: " + getXmlPath());
        }
        
        ResourceSummary summary = null;
        
        // Attempt to get the summary for the last bean in the path. If an exception 
        // is thrown, that means it was not there so leave the summary as null
        try 
        {
            summary = ResourceClient.getSummary("/_exporter" + bePath, 
                httpRequest);
        }
        catch (ResourceNotFoundException ignore)
        {
        }
        
        // If we don't have summary , then we'll have to add in each path element
        if (summary == null) 
        {
            // Loop through each folder at a time. The first folder created will be under
            // the /_exporter folder, each add a folder under the returned resourceId 
            // for the created folder. So to keep track of all this, we keep one variable 
            // as the parent (set this initially to the _exporter folder) and the child). 
            // Initially the child will be the root project folder under _exporter. On each 
            // iteration, the parent gets set to the child, and then the next folder child
            // gets added to the parent. We keep doing this until we've added each 
            // folder element from the path.
            String folder = null;
            String folderPath = "/_exporter"; 

            // StringTokenizer skips empty segments, so doubled or trailing slashes never produce
            // an empty folder name. For each segment, the folder is created under currentFolderId
            // and then looked up by its full path, and that id becomes the parent for the next
            // segment.
            StringTokenizer tokenizer = new StringTokenizer(bePath, "/");
            while ( (tokenizer != null) && tokenizer.hasMoreTokens() )
            {
                // Get the folder name and add it to the currentPath
                folder = tokenizer.nextToken();
                folderPath += ("/" + folder);   
                
                if (logger.isDebugEnabled())    
                {
                    logger.debug("Folder Path: " + folderPath);
                }                
                
                // Attempt to create the folder in the repository. If the 
                // folder exists, catch the ResourceExistsException and get the 
                // summary of the folder. 
                try 
                {
                    ResourceClient.createFolder(folder, "Exported XML", 
                        currentFolderId, httpRequest);
                    // Get the summary object for the folder, then shift the 
                    // resource Id from the current folder to the folder we 
                    // just got from the server
                    summary = ResourceClient.getSummary(folderPath, httpRequest);
                    currentFolderId = summary.getResourceId();
                    
                }
                catch (ResourceExistsException ree)
                {
                    // The folder exists so get the summary and continue processing
                    summary = ResourceClient.getSummary(folderPath, httpRequest);
                    // Both branches end with the same lookup, so currentFolderId always points at
                    // this level's folder before the next segment.
                    currentFolderId = summary.getResourceId();
                }
                catch (Exception e) 
                {
                    // Any other failure is reported and null is returned. Folders already created
                    // remain in place.
                    reportError(TASK_CREATE_FOLDERS, e, httpRequest);
                    return null; 
                }
            }   
        }
        else
        {
            // The full bePath exists, so set the resourceId to return 
            currentFolderId = summary.getResourceId();
        }    
        
        return currentFolderId;
    }    
    
    /**
     * Update the document in the repository for the current business entity. 
     * 
     * If the document does not already exist create it, otherwise 
     * (ResourceExistsException) check out, update the repository, then check it back in.     
     * 
     * @param httpRequest : the http request
     * @param folderId : the folder the document is created in
     * @throws Exception
     */
    private void updateDoc(HttpServletRequest httpRequest, 
        ResourceId folderId) throws Exception
    {
        File tempFile = null;
        FileOutputStream outStream = null;
        FileInputStream inStream = null;
        
        try 
        {   
            // Create the file we'll write the XML out to. In order to write the XML
            // document out as a file, we need a temp file to create.
            String fp = getFullPath();    

            // The document is named after the last path segment plus ".xml"; for example,
            // ".../A/B" becomes "B.xml".
            String name = (fp.substring(fp.lastIndexOf("/") + 1)) +  
                ".xml";

            // name is only the temp-file prefix; the repository name comes from name itself. The
            // ".xml" ending guarantees at least four characters, which meets createTempFile's
            // three-character prefix minimum.
            tempFile = File.createTempFile(name, "xml");
            
            // Convert the DOM result to a dom4j document for writing
            ExporterReportForm form = (ExporterReportForm) pageContext.getAttribute(
                getFormName(), PageContext.PAGE_SCOPE);            
            // The form must already hold a result whose node is a DOM Document.
            Document doc = (Document)form.getResult().getNode();
            DOMReader xmlReader = new DOMReader();
            org.dom4j.Document dom4jResults = xmlReader.read(doc); 

            // Write the doc to the temp file and flush out the contents 
            outStream = new FileOutputStream(tempFile);
            // The stream is closed before the file is read back, so every byte is on disk and
            // tempFile.length() is the full size.
            new XMLWriter(outStream).write(dom4jResults);
            try
            {
                outStream.flush();
                outStream.close();
            }
            catch (Exception e)
            {
                throw e;
            }
   
            // Get the file Type for text/xml. We do not define a new file type,
            // just use one that is present in the system.
            if (fileTypeId == null)
            {
                // Looked up once from the first document's name, then cached statically and reused
                // for every later file.
                FileTypeSummary fileType = 
                    FileClient.getFileTypeForFile(name, "text/xml", httpRequest);
                fileTypeId = fileType.getFileTypeId();
            }
  
            if (logger.isDebugEnabled())
            {
                logger.debug("Creating resource: " + name);
                logger.debug("Creating resource in folderId: " + folderId);                
            }

            // Create the resource
            Resource resource = ResourceUtil.createFileResource(name, "", folderId, 
                contentTypeId, fileTypeId, false, new ArrayList(), tempFile.length());                

            // Create the resource in the repository. If it exists, then 
            // get the resource, check it out, then update the existing
            // repository version of the document, then check it back in
            RepositoryService repository = HttpContext.getRepositoryService(httpRequest);                

            // The stream is opened once and used by whichever of createResource or updateResource
            // runs.
            inStream = new FileInputStream(tempFile);
            
            try
            {
                // Attempt to create the resource. An exception is thrown if it is 
                // not able to write the resource. If an exception is thrown, then 
                // simply return the exception to the user
                repository.createResource(resource, inStream); 
            }
            catch (ResourceExistsException ree)
            {
                // The resource exists so just update the resource in the repository.
                // Get the resource by getting the summary and checking it out.
                String nn = "/_exporter" + getXmlPath() + "/" + name;

                if (logger.isDebugEnabled())
                {
                    logger.debug("Fetch resource: " + nn);
                }
                
                // nn uses the xmlPath that createFolders set, so createFolders must run earlier in
                // the same request.
                resource = ResourceClient.getResource(nn, httpRequest);

                if (logger.isDebugEnabled())
                {
                    logger.debug("Checkout file: " + nn);
                }
                
                resource = repository.checkoutFile(resource.getResourceId());

                // The finally block checks the file back in even if the update throws, so it is
                // not left checked out.
                try 
                {
                    // Now get the latest version and update some values as well 
                    Version version = resource.getLatestVersion();
                    version.setComment("");
                    version.setContentLength(tempFile.length());
                    version.setBundles(new ArrayList());

                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Update repository: " + nn);
                    }
                    
                    // Update the resource in the repository
                    repository.updateResource(resource.getResourceId(), version, inStream);
                }
                finally
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Checkin file");
                    }           
                    
                    // Checkin the file  
                    repository.checkinFile(resource.getResourceId());
                }
            }             
            
            // Only the message is set; the form's status is left unchanged.
            form.setStatusMessage("Exported Successfully");
        }
        finally
        {
            // Delete the temp file
            try
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Delete temp file");
                }    
                
                // Runs on both success and failure. If tempFile was never created, the exception
                // thrown here is caught and ignored.
                tempFile.delete();
            }
            catch (Exception ignore)
            {
            }
            
            // Close all the streams to keep things nice and clean 
            try
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Close stream");
                }
             
                if (outStream != null)
                {
                    outStream.close();
                }
                // inStream may never have been opened; as with the delete above, the exception is
                // ignored.
                inStream.close();
            }
            catch (Exception ignore)
            {
            }
        }
    }
    
    /**
     * @return Returns the formName.
     */
    private String getFormName()
    {
        return formName;
    }

    /**
     * @param formName The formName to set.
     */
    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    /**
     * @return Returns the fullPath.
     */
    private String getFullPath()
    {
        return fullPath;
    }

    /**
     * @param fullPath The fullPath to set.
     */
    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }

    /**
     * @return Returns the xmlPath.
     */
    private String getXmlPath()
    {
        return xmlPath;
    }

    /**
     * @param xmlPath The xmlPath to set.
     */
    public void setXmlPath(String xmlPath)
    {
        this.xmlPath = xmlPath;
    }

    
    public void release()
    {
        initState();
        super.release();
    }
    
    /**
     * Clears only the instance attributes; the static id caches persist.
     */
    protected void initState()
    {
        fullPath = null;
        xmlPath = null;
        formName = null;
    }
}
