package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.admin.process.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.struts.upload.FormFile;

/**
 * Action form for the ExportConfigtration page. Contains form properties that back the UI fields of the export configuration page.
 */
public class ExportConfigurationActionForm extends AbstractActionForm {

    // form fields and getter/setter methods
    private FormFile _localFile = null;

    /**
     * Holds a repository resource id as decimal text. "" means no server file was chosen.
     */
    private String _serverFile = "";

    /**
     * These maps start as TreeMaps sorted by type key. The setters replace them with the caller's
     * map, whose order then applies.
     */
    private Map<Integer, String> _migrationTypesMap = new TreeMap<Integer, String>();

    private Map<Integer, List<String>> _selectedItemsFromXML = new TreeMap<Integer, List<String>>();

    private Map<Integer, String> _selectedItemsReviewMap = new TreeMap<Integer, String>();

    /**
     * Passed unchanged to the export process when the migration file is saved.
     */
    private String _selectedItems = "";

    private List<Process> _runningProcesses = new ArrayList<Process>();
    private List<Process> _processHistory = new ArrayList<Process>();
    private int _totalProcessCount = 0;

    /**
     * Names the result jar to fetch as the token plus ".jar".
     */
    private String _processResultToken = "";

    /**
     * "browselocal" and "browseserver" pick a jar source, and any other value means inline create.
     * The action resets it to "" whenever it reports an error.
     */
    private String _sourceFlag = "";

    /**
     * Filled by the loader from the registry, with a default of 10000.
     */
    private int _maxStringItems = 0;

    public void clear() {
        super.clear();
        _localFile = null;
        _serverFile = "";
        _migrationTypesMap = new TreeMap<Integer, String>();
        _selectedItemsFromXML = new TreeMap<Integer, List<String>>();
        _selectedItemsReviewMap = new TreeMap<Integer, String>();
        _selectedItems = "";
        _runningProcesses = new ArrayList<Process>();
        _processHistory = new ArrayList<Process>();
        _totalProcessCount = 0;
        _processResultToken = "";
        _sourceFlag = "";
        _maxStringItems = 0;
    }

    /**
     * @return the localFile
     */
    public FormFile getLocalFile() {
        // Null until a file is uploaded or after clear().
        return _localFile;
    }

    /**
     * @param localFile
     *            the localFile to set
     */
    public void setLocalFile(FormFile localFile) {
        _localFile = localFile;
    }

    /**
     * @return the serverFile
     */
    public String getServerFile() {
        return _serverFile;
    }

    /**
     * @param serverFile
     *            the serverFile to set
     */
    public void setServerFile(String serverFile) {
        _serverFile = serverFile;
    }

    /**
     * @return the migrationTypesMap
     */
    public Map<Integer, String> getMigrationTypesMap() {
        return _migrationTypesMap;
    }

    /**
     * @param migrationTypesMap
     *            the migrationTypesMap to set
     */
    public void setMigrationTypesMap(Map<Integer, String> migrationTypesMap) {
        // Stores the given map itself, so later changes to it show through the form.
        _migrationTypesMap = migrationTypesMap;
    }

    /**
     * @return the selectedItemsFromXML
     */
    public Map<Integer, List<String>> getSelectedItemsFromXML() {
        return _selectedItemsFromXML;
    }

    /**
     * @param selectedItemsFromXML
     *            the selectedItemsFromXML to set
     */
    public void setSelectedItemsFromXML(Map<Integer, List<String>> selectedItemsFromXML) {
        _selectedItemsFromXML = selectedItemsFromXML;
    }

    /**
     * @return the selectedItemsReviewMap
     */
    public Map<Integer, String> getSelectedItemsReviewMap() {
        return _selectedItemsReviewMap;
    }

    /**
     * @param selectedItemsReviewMap
     *            the selectedItemsReviewMap to set
     */
    public void setSelectedItemsReviewMap(Map<Integer, String> selectedItemsReviewMap) {
        _selectedItemsReviewMap = selectedItemsReviewMap;
    }

    /**
     * @return the selectedItems
     */
    public String getSelectedItems() {
        return _selectedItems;
    }

    /**
     * @param selectedItems
     *            the selectedItems to set
     */
    public void setSelectedItems(String selectedItems) {
        _selectedItems = selectedItems;
    }

    /**
     * @return the runningProcesses
     */
    public List<Process> getRunningProcesses() {
        return _runningProcesses;
    }

    /**
     * @param runningProcesses
     *            the runningProcesses to set
     */
    public void setRunningProcesses(ArrayList<Process> runningProcesses) {
        _runningProcesses = runningProcesses;
    }

    /**
     * @return the processHistory
     */
    public List<Process> getProcessHistory() {
        return _processHistory;
    }

    /**
     * @param processHistory
     *            the processHistory to set
     */
    public void setProcessHistory(ArrayList<Process> processHistory) {
        _processHistory = processHistory;
    }

    /**
     * @return the processResultToken
     */
    public String getProcessResultToken() {
        return _processResultToken;
    }

    /**
     * @param processResultToken
     *            the processResultToken to set
     */
    public void setProcessResultToken(String processResultToken) {
        _processResultToken = processResultToken;
    }

    /**
     * @return the totalProcesses
     */
    public int getTotalProcessCount() {
        return _totalProcessCount;
    }

    /**
     * @param totalProcessCount
     *            the totalProcesses to set
     */
    public void setTotalProcessCount(int totalProcessCount) {
        _totalProcessCount = totalProcessCount;
    }

    /**
     * @return the sourceFlag
     */
    public String getSourceFlag() {
        return _sourceFlag;
    }

    /**
     * @param sourceFlag
     *            the sourceFlag to set
     */
    public void setSourceFlag(String sourceFlag) {
        _sourceFlag = sourceFlag;
    }

    /**
     * @return the maxStringItems
     */
    public int getMaxStringItems() {
        return _maxStringItems;
    }

    /**
     * @param maxStringItems
     *            the maxStringItems to set
     */
    public void setMaxStringItems(int maxStringItems) {
        _maxStringItems = maxStringItems;
    }

}
