/*
 * Runs the import step of environment migration as a Struts action. performAction first refuses
 * the request while any migration process is running, then dispatches on the form's submit action.
 * The "getSave" step takes a configuration JAR, either uploaded from the browser or read from the
 * repository, and copies it under environment-migration/import. It then reads the item selection
 * from the JAR's XML and fills the form's review map. The filename that step stores in the session
 * is what the validate and import steps read to start a background MigrationProcess, so getSave
 * must come first in the same session.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.migration.process.MigrationProcess;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.xml.sax.SAXException;

public class ImportConfigurationAction extends BaseAction
{
    final static Log logger = com.prilaro.aurora.common.logging.LoggerFactory.getLogger();

    static final String GET_CONFIG_SUBMIT_ACTION  = "getSave";
    static final String BROWSE_LOCAL_KEY = "browselocal";
    static final String BROWSE_SERVER_KEY = "browseserver";
    static final String VALIDATE_SUBMIT_ACTION = "validate";
    static final String IMPORT_SUBMIT_ACTION = "import";
    static final String FETCH_FILE_SUBMIT_ACTION = "fetchFile";
    
    /**
     * Every submit action passes the running-process check first. A submit action matching none of
     * the three branches returns the default mapping unchanged. The comparisons sit inside the
     * try, so a null submit action also ends in handleException rather than escaping.
     */
    public ActionForward performAction(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException
    {
        ActionForward af = getDefaultMapping(mapping, request);
        ActionErrors errors = fetchErrors(request);
        
        AbstractActionForm actionForm = (AbstractActionForm)form;
        ImportConfigurationActionForm importForm = (ImportConfigurationActionForm)actionForm;
        
        String submitAction = importForm.getSubmitAction();
        try
        {
            if(isParallelProcessing(importForm,request)){
                return mapping.findForward("error");
            }
            if (submitAction.equals(GET_CONFIG_SUBMIT_ACTION)) 
            {
                af = handleGetSave(mapping, importForm, request, response);    
            } 
            else if (submitAction.equals(VALIDATE_SUBMIT_ACTION)) 
            {   
                af = handleValidate(mapping, importForm, request, response);    
            } 
            else if (submitAction.equals(IMPORT_SUBMIT_ACTION)) 
            {   
                af = handleImport(mapping, importForm, request, response);    
            } 
        }
        
        catch (Exception e)
        {
            // handleException gets this request's error collection, and saving it afterwards puts
            // whatever it holds on the returned page.
            af = handleException(e,actionForm,mapping,errors,request);
            saveErrors(request, errors);
            return af;
        }

        return af;
    }
    
    /**
     * The directory paths are relative, so they resolve against the server process's working
     * directory, and mkdirs leaves an existing directory as it is. Any source flag other than the
     * two keys returns the default mapping without loading anything.
     */
    public ActionForward handleGetSave(final ActionMapping mapping, final ImportConfigurationActionForm importForm, final HttpServletRequest request, final HttpServletResponse response) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        
        ImportManager.initialize();
        File fileObjectOne = new File("environment-migration/import");
        fileObjectOne.mkdirs();
            
        String sourceFlag = importForm.getSourceFlag();
        
        if (sourceFlag.equals(BROWSE_LOCAL_KEY))
        {
            af = handleBrowseLocal(mapping, importForm, request, response);
        }
        else if (sourceFlag.equals(BROWSE_SERVER_KEY))
        {
            af = handleBrowseServer(mapping, importForm, request, response);
        }
        return af;
    }
    
    /**
     * Each rejection below clears the source flag, saves the error and forwards to "error". An
     * accepted file ends up as a JAR in the import directory. It is unpacked there, and the first
     * line of loader-data/objectManagerLoad.txt names the XML whose selection is read.
     */
    public ActionForward handleBrowseLocal(final ActionMapping mapping, final ImportConfigurationActionForm importForm, final HttpServletRequest request, 
            final HttpServletResponse response) 
        throws FileNotFoundException, IOException, ParserConfigurationException, SAXException, Exception
    {
        ActionErrors errors = fetchErrors(request);
        // Drops any client-side directory part before the name is checked or used in a path.
        String filename  = baseName(importForm.getLocalFile().getFileName());
        boolean allowOMXML = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Environment Migration/Allow ObjectManager XML", false);
        String outputLocation;
       
        // An empty upload is refused first. Otherwise the name must end in ".jar", or in
        // "-op-config.xml" when the Allow ObjectManager XML registry value is true. Both tests are
        // case-sensitive. With no dot in the name, lastIndexOf gives -1, so the whole name is
        // reported as the extension; "notes.txt" reports ".txt".
        if (importForm.getLocalFile().getFileSize() == 0)
        {
            importForm.setSourceFlag("");
            ErrorHandler.addError(errors, "com.validation.file.upload.empty");
            saveErrors(request, errors);
            return mapping.findForward("error");
        }
        else if (!filename.endsWith(".jar") && (!(allowOMXML && filename.endsWith("-op-config.xml"))))
        {
            importForm.setSourceFlag("");
            String ext = filename.substring(filename.lastIndexOf('.') + 1);
            ErrorHandler.handleError(-1089, errors, false, "." + ext, request);
            saveErrors(request, errors);
            return mapping.findForward("error");
        }
        
        FormFile formFile = importForm.getLocalFile();
        InputStream inputStream = formFile.getInputStream();
        try
        {
    
        // An XML upload is written to the export directory and closed. stageJARfromXML gets the
        // name root ("abc" for "abc-op-config.xml"), and the code then opens abc.jar from the
        // export directory, so that call must leave the JAR there. From here on, filename and
        // inputStream refer to the JAR.
        if (filename.endsWith("-op-config.xml"))
        {
            outputLocation = "environment-migration/export" + File.separator + filename;
           
            File dest = new File("environment-migration/export");
            
            if (!dest.exists())
            {
                dest.mkdirs();
            }
            MigrationUtil.copyFromDisk(inputStream, outputLocation);   
            inputStream.close();
            
            String nameRoot = filename.substring(0, filename.indexOf("-op-config.xml"));
            
            MigrationUtil.stageJARfromXML(nameRoot);
  
            filename = nameRoot + ".jar";
  
            inputStream = new FileInputStream("environment-migration/export" + File.separator + filename);
           
        }
        // This session attribute is the only link to handleValidate and handleImport, which derive
        // the configuration label from it.
        request.getSession().setAttribute("filename", filename);
        outputLocation = "environment-migration/import" + File.separator + filename;   
        MigrationUtil.copyFromDisk(inputStream, outputLocation);   
        }
        finally
        {
            // Closes whichever stream is current: the upload stream if copying failed before the
            // switch, otherwise the staged JAR stream.
            inputStream.close();
        }
        
        // The copied JAR is expanded under importFileDirPath. Its loader-data folder must hold
        // objectManagerLoad.txt, or the FileReader throws.
        String importFileDirPath = MigrationUtil.getImportFileDirPath(filename);
        MigrationUtil.unjar(importFileDirPath, "environment-migration/import", filename);
     
        String loaderDataDir = importFileDirPath + File.separator + "loader-data";
        String loaderFileName = loaderDataDir + File.separator + "objectManagerLoad.txt";
        BufferedReader br = new BufferedReader(new FileReader(loaderFileName));
        Map<Integer, List<String>> selectedItems = null;
       
        String xmlFileName;
        try
        {
            xmlFileName = br.readLine();
        }
        finally
        {
            br.close();
        }
        // That line holds the XML name without its "-op-config.xml" suffix. If the file is empty
        // or the line fails isGood, selectedItems stays null and every review entry comes out
        // empty.
        if (xmlFileName != null && StringUtil.isGood(xmlFileName))
        {
            xmlFileName = xmlFileName + "-op-config.xml";
            selectedItems = MigrationUtil.readXMLImport(loaderDataDir, xmlFileName, HttpContext.getOpenpagesSession(request));
        }
        setFormContents(selectedItems, importForm, request);
        saveErrors(request, errors);
        return mapping.findForward("success");             
    }
    
    /**
     * "C:\dir\cfg.jar" and "a/b/cfg.jar" both give "cfg.jar". A name without separators gives sep
     * = -1 and is returned whole.
     */
    private static String baseName(String name)
    {
        if (name == null)
        {
            return null;
        }
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(sep + 1);
    }
    
    /**
     * The server file field holds a repository resource id as decimal text. A non-numeric value
     * makes Long.valueOf throw, and performAction turns that into a page error. Only JARs are
     * accepted here, and unlike the upload check this extension test ignores case. The XML name
     * comes from extractXMLFromJAR rather than from a loader file.
     */
    public ActionForward handleBrowseServer(final ActionMapping mapping, final ImportConfigurationActionForm importForm, final HttpServletRequest request, final HttpServletResponse response)
        throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException, LabelNotFoundException, ResourceLockedException, LocationNotFoundException,
        ResourceVersionNotFoundException, IOException, ParserConfigurationException, SAXException  
    {
        ActionErrors errors = fetchErrors(request);
        
        if (importForm.getServerFile().equals(""))
        {   
            importForm.setSourceFlag("");
            ErrorHandler.addError(errors, "com.validation.file.upload.empty");
            saveErrors(request, errors);
            return mapping.findForward("error");
        }
        
        ResourceId jarResourceId = new ResourceId(Long.valueOf(importForm.getServerFile()));
        RepositoryService repository = HttpContext.getRepositoryService(request);
        ResourceSummary summary = ResourceClient.getSummary(jarResourceId, request);
        String filename = summary.getName(true);
        
        if (!filename.toLowerCase().endsWith(".jar"))
        {
            importForm.setSourceFlag("");
            String ext = filename.substring(filename.lastIndexOf('.') + 1);
            ErrorHandler.handleError(-1089, errors, false, "." + ext, request);
            saveErrors(request, errors);
            return mapping.findForward("error");
        }
        request.getSession().setAttribute("filename", filename);
        
        String outputLocation = "environment-migration/import" + 
            File.separator + summary.getName(true);   
        MigrationUtil.copyFromRepository(summary, repository, outputLocation);
        String xmlFileName = MigrationUtil.extractXMLFromJAR("environment-migration/import", summary.getName(true));
   
        Map<Integer, List<String>> selectedItems = MigrationUtil.readXMLImport("environment-migration/import", xmlFileName, HttpContext.getOpenpagesSession(request));
        
        setFormContents(selectedItems, importForm, request);
        
        saveErrors(request, errors);
        return mapping.findForward("success");
    }
    
    /**
     * Needs the "filename" session attribute left by getSave; without it, toString throws and
     * performAction's catch handles the failure. The label drops ".jar" wherever it occurs
     * ("cfg.jar" gives "cfg"). The process is handed to ProcessUtil and the method returns success
     * at once. Type 110 is among those the loader action lists.
     */
    public ActionForward handleValidate(final ActionMapping mapping, final ImportConfigurationActionForm importForm, final HttpServletRequest request, final HttpServletResponse response) throws Exception
    {
        ActionErrors errors = fetchErrors(request);
        
        String jarFileName = request.getSession().getAttribute("filename").toString();
        String configLabel = jarFileName.replace(".jar", "");     
        MigrationProcess proc = new MigrationProcess(OpenpagesContext.getContext().getToken(),
                110,
                configLabel, jarFileName, request);
        ProcessUtil.startManagedProcess(proc); 
        
        saveErrors(request, errors);
        return mapping.findForward("success");
    }
    
    /**
     * Same flow as handleValidate, but the process is created with type 120, which the loader
     * action also lists.
     */
    public ActionForward handleImport(final ActionMapping mapping, final ImportConfigurationActionForm importForm, final HttpServletRequest request, final HttpServletResponse response) throws Exception
    {
        ActionErrors errors = fetchErrors(request);
        
        String jarFileName = request.getSession().getAttribute("filename").toString();
        String configLabel = jarFileName.replace(".jar", "");     
        MigrationProcess proc = new MigrationProcess(OpenpagesContext.getContext().getToken(),
                120,
                configLabel, jarFileName, request);
        ProcessUtil.startManagedProcess(proc); 
        
        saveErrors(request, errors);
        return mapping.findForward("success");
    }
    
    /**
     * Returns true when MigrationUtil reports any running process, after adding error -653 and
     * clearing the source flag. The count put in "rSize" comes from a second call, so it can
     * differ from the one tested.
     */
    public boolean isParallelProcessing(final ImportConfigurationActionForm importForm, final HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException
    {
        int rSize=0;
        ActionErrors errors = fetchErrors(request);
        rSize = MigrationUtil.getNumberOfRunningProcesses(request);
    
        if(rSize!=0){
            request.setAttribute("rSize", MigrationUtil.getNumberOfRunningProcesses(request));
            importForm.setSourceFlag("");
            ErrorHandler.handleError(-653, errors, request);
            saveErrors(request, errors);
            return true;
        }
        return false;
    }
    
    /**
     * Builds one review entry per migration type, in the iteration order of migrationTypeNamesMap.
     * Types with no selected items get an empty string, so the page finds a key for every type.
     * For example, 3 items under a type labelled "Fields" give "<u>Fields</u>&nbsp;(3)". The value
     * is HTML built from a resource message.
     */
    public void setFormContents(Map<Integer, List<String>> selectedItems, ImportConfigurationActionForm importForm, HttpServletRequest request)
    {
        importForm.setSelectedItemsFromXML(selectedItems);
        
        // Insertion order follows migrationTypeNamesMap, which sets the order of the review
        // entries.
        Map<Integer, String> selectedItemsReviewMap = new LinkedHashMap();
        
        Iterator<Map.Entry<Integer, String>> reviewIt = MigrationConstants.migrationTypeNamesMap.entrySet().iterator(); 
        while (reviewIt.hasNext())
        {
            @SuppressWarnings("unchecked") Map.Entry<Integer, String> currentEntry = reviewIt.next();
            
            int currentType = currentEntry.getKey();
            String nameKey = currentEntry.getValue();
            
            StringBuffer reviewString = new StringBuffer();
            
            if (selectedItems != null && selectedItems.containsKey(currentType))
            {
                List<String> currentList = selectedItems.get(currentType);
                if (currentList != null && !currentList.isEmpty())
                {
                    reviewString.append("<u>" + RequestUtil.getMessage(request, nameKey) + "</u>");
                    reviewString.append("&nbsp;(" + currentList.size() + ")");
                }
            }
            selectedItemsReviewMap.put(currentType, reviewString.toString());
        }
        
        importForm.setSelectedItemsReviewMap(selectedItemsReviewMap);
        // The setter stores the reference it is given, so the form holds the shared constant map
        // itself.
        importForm.setMigrationTypesMap(MigrationConstants.migrationTypeNamesMap);
    }
}
