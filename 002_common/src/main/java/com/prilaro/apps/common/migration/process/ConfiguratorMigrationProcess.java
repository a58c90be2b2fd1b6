package com.prilaro.apps.common.migration.process;

import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.ObjectManagerMigrationUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * MigrationProcess implementation for export operation. 
 */
public class ConfiguratorMigrationProcess extends MigrationProcess 
{ 
    /* JAR dump object params */
    private Properties props;
    
    /**
     * Constructor. 
     * 
     */
    public ConfiguratorMigrationProcess(AuroraAccessToken token, int processType, String processName, String keyString, HttpServletRequest httpRequest, Properties props)
    throws Exception
    {
    	super(token, processType, processName, keyString, httpRequest);
    	this.props = props;
    }
    
    /**
     * Handler for export operation.
     */
    @Override
    public void exportMigrationFile()
    throws Exception 
    {
    	String logStr = _process.getDescription()+": ["+name+"] ";
    	// Progress is reported at 30 here and at 90 once staging is done.
    	updateProcess(8, logStr+": Created filters for selected items...", 30, new Date(), null);
    	
        /**
         * Generate JAR migration source file based on the filters created for the selected items.
         */
        ObjectManagerMigrationUtil.dump(name, props);
        com.prilaro.sdk.admin.process.Process expProcess = null;
        
        /**
         * Wait for the OpenPages export process to finish, then stage the migration file and update the process report.
         */
        synchronized(this){    
	        ProcessOptions omExpProcessOptions = new ProcessOptions();
		    // Only processes of this type are polled. Among them, the one whose parent is this
		    // process is taken as the export started by the dump above.
		    omExpProcessOptions.addProcessType(130);
		    
		    while(true)
		    {
		        // Polls once a second with no timeout. The loop ends once a matching child process
		        // reports that it has finished, or when the list holds no child of this process.
		        Thread.sleep(1000);
		        List<com.prilaro.sdk.admin.process.Process> runningProcessList = opSession.getAdminService().getProcessList(omExpProcessOptions);
		        Iterator iterator = runningProcessList.iterator();
		        boolean done = false;
		        while(iterator.hasNext())
		        {
		            com.prilaro.sdk.admin.process.Process process = (com.prilaro.sdk.admin.process.Process)iterator.next();
		            ProcessId parentProcessId = process.getParentProcessId();
		            if(parentProcessId.equals(getProcessId()))
		            {
		                ProcessId valProcessId = (ProcessId)(Object)process.getObjectId();
		                expProcess = MigrationUtil.getProcess(valProcessId, opSession);
		                // If several children match, each one overwrites done, so the last
		                // matching entry in the list decides.
		                if(expProcess.getIsFinished())
		                    done = true;
		            }
		        }
		        
		        if(!done && expProcess != null)
		            continue;
		        if(expProcess == null || expProcess.getStatus() != 16)
		            throw new Exception(logStr+": Object Manager export did not complete");
		        // Staging must wait for the child export to finish, which is why it sits after the
		        // done check.
		        MigrationUtil.stageJARfromXML(name);
		        updateProcess(8, logStr+": Staged migration file on server...", 90, new Date(), null);
		        break;
		    }
        }
        
        /* Save migration file to repo  */
        updateProcess(8, logStr+": Saving migration file in server repository...", 90, new Date(), null);
       
        String fileName = name+".jar";
        // The path is relative to the working directory. File.length returns 0 when the file is
        // missing, so the size passed on would then be zero.
        File jarFile = new File("environment-migration/export" + File.separator + fileName);
        long totalFileSize = jarFile.length();     

        /**
         * Save JAR file to repo.
         */
		synchronized(this){ 
	        // The "/Migration Documents" folder must already exist in the repository, and the
	        // resource is created directly under it.
	        ResourceSummary rootFolder = ResourceClient.getSummary("/Migration Documents", opSession);
	        FileTypeSummary fileType = FileClient.getFileTypeForFile(fileName, "application/java-archive", opSession);
		    Resource resource = ResourceUtil.createFileResource(fileName, MigrationUtil.getAppString(opSession,"com.label.migration.file.export"), rootFolder.getResourceId(), 
		    		opSession.getMetaDataService().getContentTypeId("MigrationJAR"), fileType.getFileTypeId(), false, new ArrayList<>(), totalFileSize);
		    RepositoryService repository  = opSession.getRepositoryService();
		    FileInputStream jarStream = new FileInputStream(jarFile);
		    // The stream is closed once createResource returns or throws.
		    try {
		        repository.createResource(resource, jarStream);
		    } finally {
		        if(jarStream!=null)
		            jarStream.close();
		    }
		    
		    updateProcess(8, logStr+": Finished the export process...", 99, new Date(), null);
        }
    }
}
