/*
 * Holds the import page's state for ImportConfigurationAction and ImportConfigurationLoaderAction.
 * The action writes the chosen file, the parsed selection and its review strings into it. The
 * loader fills the running and finished process lists shown alongside. Setters store the
 * references they are given, and clear() resets every field to its initial value except
 * _totalProcessCount.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.admin.process.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.struts.upload.FormFile;

public class ImportConfigurationActionForm extends AbstractActionForm
{
    private FormFile _localFile = null;
    /**
     * Repository resource id as decimal text; handleBrowseServer treats "" as no file chosen.
     */
    private String _serverFile = "";        
    private Map<Integer,String> _migrationTypesMap = new TreeMap<Integer,String>();
    /**
     * Selection read from the configuration XML, keyed by migration type. handleBrowseLocal can
     * set this to null when the loader file names no XML.
     */
    private Map<Integer,List<String>> _selectedItemsFromXML = new TreeMap<Integer, List<String>>();
    /**
     * setFormContents replaces this with a LinkedHashMap, so after a load its order follows
     * migrationTypeNamesMap rather than key order.
     */
    private Map<Integer, String> _selectedItemsReviewMap = new TreeMap<Integer, String>();
    private String _selectedItems = "";
    /**
     * The loader stores at most one running process here and at most five finished ones in
     * _processHistory.
     */
    private List<Process> _runningProcesses = new ArrayList<Process>();
    private List<Process> _processHistory = new ArrayList<Process>();
    /**
     * Number of finished top-level processes before the history is cut to five.
     */
    private int _totalProcessCount = 0;
    private String _processResultToken  = "";
    /**
     * "browselocal" or "browseserver" selects the getSave source; the action resets it to "" on
     * each rejected request.
     */
    private String _sourceFlag = "";
    
    @Override
    public void clear()
    {
        super.clear();
        _localFile = null;
        _serverFile = "";
        _migrationTypesMap = new TreeMap<Integer,String>();
        _selectedItemsFromXML = new TreeMap<Integer, List<String>>();
        _selectedItemsReviewMap = new TreeMap<Integer, String>();
        _selectedItems = "";
        _runningProcesses = new ArrayList<Process>();
        _processHistory = new ArrayList<Process>();
        _processResultToken  = "";
        _sourceFlag = "";
    }
    
    public FormFile getLocalFile()
    {
        return _localFile;
    }
    
    public void setLocalFile(FormFile localFile)
    {
        _localFile = localFile;
    }
    
    public String getServerFile()
    {
        return _serverFile;
    }
    
    public void setServerFile(String serverFile)
    {
        _serverFile = serverFile;
    }
    
    public Map<Integer, String> getMigrationTypesMap()
    {
        return _migrationTypesMap;
    }
    
    public void setMigrationTypesMap(Map<Integer, String> migrationTypesMap)
    {
       _migrationTypesMap = migrationTypesMap;
    }
    
    public Map<Integer,List<String>> getSelectedItemsFromXML()
    {
        return _selectedItemsFromXML;
    }

    public void setSelectedItemsFromXML(Map<Integer, List<String>> selectedItemsFromXML)
    {
        _selectedItemsFromXML = selectedItemsFromXML;
    }
    
    public Map<Integer, String> getSelectedItemsReviewMap()
    {
        return _selectedItemsReviewMap;
    }
    
    public void setSelectedItemsReviewMap(Map<Integer, String> selectedItemsReviewMap)
    {
        _selectedItemsReviewMap = selectedItemsReviewMap;
    }
    
    public String getSelectedItems()
    {
        return _selectedItems;
    }
    
    public void setSelectedItems(String selectedItems)
    {
        _selectedItems = selectedItems;
    }
    
    public List<Process> getRunningProcesses() 
    { 
        return _runningProcesses;
    }
    
    public void setRunningProcesses(ArrayList<Process> processes) 
    {
        _runningProcesses  = processes;
    }
    
    public List<Process> getProcessHistory() 
    { 
        return _processHistory; 
    }
    
    public void setProcessHistory(ArrayList<Process> processes) 
    {
        _processHistory  = processes; 
    }
    
    /**
     * Get the process result token.
     * @return the result token string
     */
    public String getProcessResultToken() { return _processResultToken; }
    
    /**
     * Set the process result token.
     * @param token the result token string
     */
    public void setProcessResultToken(String token) { _processResultToken = token; }
    
    public int getTotalProcessCount()
    {
        return _totalProcessCount;
    }
    
    public void setTotalProcessCount(int totalProcessCount)
    {
        _totalProcessCount = totalProcessCount;
    }
    
    public String getSourceFlag()
    {
        return _sourceFlag;
    }
    
    public void setSourceFlag(String sourceFlag)
    {
        _sourceFlag = sourceFlag;
    }
}
