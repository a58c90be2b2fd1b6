/*
 * Handles the export page's submissions, dispatching on the form's submitAction value. It can load
 * a selection from an uploaded or repository-stored JAR, start a managed export process, or send a
 * finished export JAR back. Both load paths copy the JAR into environment-migration/export under
 * the working directory, extract its XML, read it into a type-to-item-names map and hand that to
 * setFormContents, which fills the form's selection and review maps. handleGetSave and
 * handleSaveMigrFile first run inSAM and isParallelProcessing; a failing check saves an error,
 * blanks the source flag and yields the "error" forward.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.migration.handlers.ImportManager;
import com.prilaro.apps.common.migration.process.MigrationProcess;
import com.prilaro.apps.common.resource.DownloadResourceAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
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

import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * performAction Start export process using the selected configuration items
 */
public class ExportConfigurationAction extends DownloadResourceAction {

    static final Log logger = LoggerFactory.getLogger();

    /**
     * This and the two *_SUBMIT_ACTION constants below are the submitAction values performAction
     * routes on; BROWSE_* are the sourceFlag values handleGetSave routes on.
     */
    static final String GET_CONFIG_SUBMIT_ACTION = "getSave";

    static final String BROWSE_LOCAL_KEY = "browselocal";

    static final String BROWSE_SERVER_KEY = "browseserver";

    static final String SAVE_MIGR_FILE_SUBMIT_ACTION = "saveMigrFile";

    static final String FETCH_FILE_SUBMIT_ACTION = "fetchFile";

    /**
     * Any submitAction other than the three constants falls through with the default mapping as
     * the result.
     */
    public ActionForward performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        ActionForward af = getDefaultMapping(mapping, request);
        ActionErrors errors = fetchErrors(request);

        AbstractActionForm actionForm = (AbstractActionForm)form;
        ExportConfigurationActionForm exportForm = (ExportConfigurationActionForm)actionForm;
        String submitAction = exportForm.getSubmitAction();

        try {
            if (submitAction.equals(GET_CONFIG_SUBMIT_ACTION)) {
                af = handleGetSave(mapping, exportForm, request, response);
            }

            else if (submitAction.equals(SAVE_MIGR_FILE_SUBMIT_ACTION)) {
                af = handleSaveMigrFile(mapping, exportForm, request, response);
            }

            else if (submitAction.equals(FETCH_FILE_SUBMIT_ACTION)) {
                handleFetchFile(mapping, exportForm, request, response);
                // Returning null tells Struts to forward nowhere, leaving the response as
                // handleFetchFile wrote it.
                return null;
            }
        }

        catch (Exception e) {
            // Every exception from the handlers, checked or runtime, ends here; handleException
            // picks the forward and the collected errors are saved on the request.
            af = handleException(e, actionForm, mapping, errors, request);
            saveErrors(request, errors);
        }

        return af;
    }

    /**
     * @param mapping
     * @param exportForm
     * @param request
     * @param response
     * @return ActionForward
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws LabelNotFoundException
     * @throws ResourceLockedException
     * @throws LocationNotFoundException
     * @throws ResourceVersionNotFoundException
     */
    public ActionForward handleGetSave(ActionMapping mapping, ExportConfigurationActionForm exportForm,
            HttpServletRequest request, HttpServletResponse response) throws FileNotFoundException, IOException,
            ParserConfigurationException, SAXException, OpenpagesSessionException, OpenpagesServiceException,
            AccessDeniedException, ResourceNotFoundException, LabelNotFoundException, ResourceLockedException,
            LocationNotFoundException, ResourceVersionNotFoundException {
        // Stays the result only for the inline create case; the two browse branches replace it.
        ActionForward af = getDefaultMapping(mapping, request);

        // Initialisation and folder creation happen before the mode checks, so they run even when
        // the request is then refused.
        ImportManager.initialize();
        // create folders
        File srv = new File("environment-migration/export");
        // mkdirs creates missing parents and just returns false when the folder already exists;
        // the relative path resolves against the server process's working directory.
        srv.mkdirs();
        File srv2 = new File("environment-migration/export/icons");
        srv2.mkdirs();

        // The || short-circuits, so the running-process check is skipped when system
        // administration mode already refused the request.
        if (inSAM(exportForm, request) || isParallelProcessing(exportForm, request)) {
            return mapping.findForward("error");
        }

        // Any flag other than the two browse keys, including the empty string the checks set,
        // takes the inline create branch.
        String sourceFlag = exportForm.getSourceFlag();
        if (sourceFlag.equals(BROWSE_LOCAL_KEY)) {
            af = handleBrowseLocal(mapping, exportForm, request, response);
        }

        else if (sourceFlag.equals(BROWSE_SERVER_KEY)) {
            af = handleBrowseServer(mapping, exportForm, request, response);
        }

        else {
            // inline create scenario
            Map<Integer, List<String>> selectedItems = new LinkedHashMap<Integer, List<String>>();
            // An empty map gives every migration type an empty review string and leaves the form
            // with no selected items.
            setFormContents(selectedItems, exportForm, request);
        }

        return af;
    }

    /**
     * Validates the uploaded file, then stores, unpacks and reads it; every failure returns the
     * "error" forward with the message saved on the request.
     */
    public ActionForward handleBrowseLocal(ActionMapping mapping, ExportConfigurationActionForm exportForm,
            HttpServletRequest request, HttpServletResponse response) throws FileNotFoundException, IOException,
            ParserConfigurationException, SAXException {

        ActionErrors errors = fetchErrors(request);

        // Missing condition for when Browse button is pressed and filename is empty
        // does not trip the actionform field validation.
        String filename = exportForm.getLocalFile().getFileName();
        if (exportForm.getLocalFile().getFileSize() == 0) {
            exportForm.setSourceFlag("");
            ErrorHandler.addError(errors, "com.validation.file.upload.empty");
            saveErrors(request, errors);
            return mapping.findForward("error");
        }

        // The check ignores case, so "Config.JAR" passes. For "items.tar.gz" the error parameter
        // is ".gz"; a name with no dot gives lastIndexOf -1, so "config" yields ".config".
        if (!filename.toLowerCase().endsWith(".jar")) {
            exportForm.setSourceFlag("");

            // Grab extension from file name
            String ext = filename.substring(filename.lastIndexOf('.') + 1);
            ErrorHandler.handleError(-1089, errors, false, "." + ext, request);
            saveErrors(request, errors);
            return mapping.findForward("error");
        }

        else {
            FormFile jarFormFile = exportForm.getLocalFile();
            // baseName drops any client path, so "C:\dir\a.jar" is stored as
            // environment-migration/export/a.jar.
            String jarFileName = baseName(jarFormFile.getFileName());
            // store file
            InputStream inputStream = jarFormFile.getInputStream();
            String outputLocation = "environment-migration/export" + File.separator + jarFileName;
            // The finally block closes the upload stream even when the copy throws; the exception
            // still reaches performAction.
            try {
                MigrationUtil.copyFromDisk(inputStream, outputLocation);
            } finally {
                inputStream.close();
            }

            // take xml out of jar file
            String xmlFileName = MigrationUtil.extractXMLFromJAR("environment-migration/export", jarFileName);

            // read xml file
            Map<Integer, List<String>> selectedItems = MigrationUtil.readXMLExport("environment-migration/export", xmlFileName,
                    HttpContext.getOpenpagesSession(request));
            // set contents of form
            setFormContents(selectedItems, exportForm, request);

            saveErrors(request, errors);
            return mapping.findForward("success");
        }
    }

    /**
     * Same flow as handleBrowseLocal, but the JAR is fetched from the repository by resource id
     * instead of from the upload.
     */
    public ActionForward handleBrowseServer(ActionMapping mapping, ExportConfigurationActionForm exportForm,
            HttpServletRequest request, HttpServletResponse response) throws OpenpagesSessionException,
            OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException, LabelNotFoundException,
            ResourceLockedException, LocationNotFoundException, ResourceVersionNotFoundException, IOException,
            ParserConfigurationException, SAXException {

        ActionErrors errors = fetchErrors(request);

        // Only the empty string counts as no selection here.
        if (exportForm.getServerFile().equals("")) {
            exportForm.setSourceFlag("");
            ErrorHandler.addError(errors, "com.validation.file.upload.empty");
            saveErrors(request, errors);
            return mapping.findForward("error");
        }

        // serverFile must be decimal text; a non-numeric value makes Long.valueOf throw
        // NumberFormatException, which performAction catches.
        ResourceId jarResourceId = new ResourceId(Long.valueOf(exportForm.getServerFile()).longValue());
        RepositoryService repository = HttpContext.getRepositoryService(request);
        ResourceSummary summary = ResourceClient.getSummary(jarResourceId, request);
        String filename = summary.getName(true);

        if (!filename.toLowerCase().endsWith(".jar")) {
            exportForm.setSourceFlag("");

            // Grab extension from file name
            String ext = filename.substring(filename.lastIndexOf('.') + 1);

            ErrorHandler.handleError(-1089, errors, false, "." + ext, request);

            saveErrors(request, errors);
            return mapping.findForward("error");
        }

        else {
            // store file
            String jarFileName = baseName(summary.getName(true));
            String outputLocation = "environment-migration/export" + File.separator + jarFileName;
            // The copy lands at the same local path layout as an upload, so the extract and read
            // steps that follow match the local branch.
            MigrationUtil.copyFromRepository(summary, repository, outputLocation);

            // take xml out of jar file
            String xmlFileName = MigrationUtil.extractXMLFromJAR("environment-migration/export", jarFileName);

            // read xml file
            Map<Integer, List<String>> selectedItems = MigrationUtil.readXMLExport("environment-migration/export", xmlFileName,
                    HttpContext.getOpenpagesSession(request));
            // set contents of form
            setFormContents(selectedItems, exportForm, request);

            saveErrors(request, errors);
            return mapping.findForward("success");
        }
    }

    /**
     * Starts an export of the items in exportForm.getSelectedItems() as a managed process, unless
     * the same two checks as handleGetSave refuse it.
     */
    public ActionForward handleSaveMigrFile(ActionMapping mapping, ExportConfigurationActionForm exportForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        ActionErrors errors = fetchErrors(request);

        if (!inSAM(exportForm, request) && !isParallelProcessing(exportForm, request)) {

            // Uses "openpages" as the prefix when the registry has no value.
            String prefix = Registry.getStringValue(
                    "/OpenPages/Applications/GRCM/Environment Migration/Export File Name Prefix", "openpages");

            // truncate prefix to 15 characters
            if (prefix.length() > MigrationConstants.PREFIX_MAX_LENGTH) {
                prefix = prefix.substring(0, MigrationConstants.PREFIX_MAX_LENGTH);
            }

            // The label joins the prefix, "-env-mig-" and a timestamp, e.g. "openpages-env-mig-"
            // followed by MigrationUtil.getCurrentTimeStamp().
            String configLabel = prefix + "-env-mig-" + MigrationUtil.getCurrentTimeStamp();
            //Declare a process that to be used in the history report
            MigrationProcess proc = new MigrationProcess(OpenpagesContext.getContext().getToken(),
                    100, configLabel, exportForm.getSelectedItems(), request);

            ProcessUtil.startManagedProcess(proc);

            saveErrors(request, errors);

            // Returns as soon as ProcessUtil.startManagedProcess has been called.
            return mapping.findForward("success");
        }

        // On refusal the form is refilled with an empty selection so the review strings are blank.
        Map<Integer, List<String>> selectedItems = new LinkedHashMap<Integer, List<String>>();
        setFormContents(selectedItems, exportForm, request);

        return mapping.findForward("error");
    }

    /**
     * Takes the later of the last '/' and '\', so mixed separators work: "a/b\c.jar" gives
     * "c.jar"; with neither, sep is -1 and the whole name is returned.
     */
    private static String baseName(String name) {
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(sep + 1);
    }

    public void handleFetchFile(ActionMapping mapping, ExportConfigurationActionForm exportForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The download is looked up by name as "<processResultToken>.jar" in the "/Migration
        // Documents/" folder.
        String jarFileName = exportForm.getProcessResultToken() + ".jar";
        HttpContext.getRepositoryService(request);
        ResourceSummary summary = ResourceClient.getSummary(
                "/Migration Documents/" + jarFileName, request);
        downloadFile(summary, null, null, request, response);
    }

    /**
     * Returns true, with error -8 saved and the source flag cleared, when the admin service
     * reports system administration mode.
     */
    public boolean inSAM(ExportConfigurationActionForm exportForm, HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException {

        ActionErrors errors = fetchErrors(request);
        boolean isInSystemAdministrationMode = HttpContext.getAdminService(request).isInSystemAdministrationMode();

        if (isInSystemAdministrationMode) {
            exportForm.setSourceFlag("");
            ErrorHandler.handleError(-8, errors, request);
            saveErrors(request, errors);
            return true;
        }

        return false;
    }

    public boolean isParallelProcessing(ExportConfigurationActionForm exportForm, HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException {

        ActionErrors errors = fetchErrors(request);
        // Any nonzero count of running processes, as counted by MigrationUtil, refuses the
        // request.
        int rSize = MigrationUtil.getNumberOfRunningProcesses(request);

        if (rSize != 0) {
            // The count is also put on the request as "rSize" for the error page.
            request.setAttribute("rSize", MigrationUtil.getNumberOfRunningProcesses(request));
            exportForm.setSourceFlag("");
            ErrorHandler.handleError(-653, errors, request);
            saveErrors(request, errors);
            return true;
        }

        return false;
    }

    /**
     * Builds one review entry per type, in the iteration order of migrationTypeNamesMap. Types
     * with no list or an empty list map to "". A type with 3 items gives "<u>name</u>&nbsp;(3)".
     */
    public void setFormContents(Map<Integer, List<String>> selectedItems, ExportConfigurationActionForm exportForm,
            HttpServletRequest request) {

        // The setter stores this map reference itself, so later changes to selectedItems show in
        // the form.
        exportForm.setSelectedItemsFromXML(selectedItems);

        // set config tree selections on import form
        Map<Integer, String> selectedItemsReviewMap = new LinkedHashMap<Integer, String>();

        //Set up review string
        Iterator reviewIt = MigrationConstants.migrationTypeNamesMap.entrySet().iterator();
        while (reviewIt.hasNext()) {
            Map.Entry currentEntry = (Map.Entry)reviewIt.next();
            int currentType = ((Integer)currentEntry.getKey()).intValue();
            String nameKey = (String)currentEntry.getValue();
            StringBuffer reviewString = new StringBuffer();
            // currentType is autoboxed to an Integer key for the containsKey and get lookups.
            if (selectedItems.containsKey(currentType)) {
                List<String> currentList = selectedItems.get(currentType);

                if (currentList != null && !currentList.isEmpty()) {

                    reviewString.append("<u>" + RequestUtil.getMessage(request, nameKey) + "</u>");
                    reviewString.append("&nbsp;(" + currentList.size() + ")");
                }
            }
            // Every type gets an entry, even an empty one, so the review map has the same keys, in
            // the same order, as migrationTypeNamesMap.
            selectedItemsReviewMap.put(Integer.valueOf(currentType), reviewString.toString());
        }
        exportForm.setSelectedItemsReviewMap(selectedItemsReviewMap);
        // The form holds the shared constant map itself, not a copy.
        exportForm.setMigrationTypesMap(MigrationConstants.migrationTypeNamesMap);
    }
}
