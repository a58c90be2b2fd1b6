package com.prilaro.apps.common.migration.process;

import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.migration.ObjectManagerMigrationUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.service.framework.process.AbstractProcess;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Runs a migration export, validation or import as an async process. Each step starts an
 * ObjectManagerProcess child and polls until that child has finished.
 */
public class MigrationProcess extends AbstractProcess {
	
	protected int pType;
	protected String name, key;
	protected OPAppSession opSession;

	public MigrationProcess(AuroraAccessToken token, int pType, String name, String key, HttpServletRequest httpRequest) throws Exception{
		
		// The timeout comes from the Environment Migration setting. The ObjectManagerProcess
		// children pass 0 instead.
		super(
				token, 										// user token 
				pType,										// process type
				name,										// name
				MigrationUtil.getProcessDescription(pType), // description
				null, 										// no parent process
				true, 										// is async
		ProcessUtil.getTransactionTimeout("/OpenPages/Applications/GRCM/Environment Migration")  	// timeout override
			);
		
		this.pType = pType;
		this.name = name;
		this.key = key;

		// The session belongs to the request that created this process. The keep-alive set here is
		// turned off only in the finally of process(), so the two must stay paired.
		this.opSession = HttpContext.getOpenpagesSession(  httpRequest );
		opSession.setKeepAlive(true);

	}

	@Override
	public void process() throws Exception {
		
		updateProcess(
				4, // set the status to started
				_process.getDescription() + ": started",
				0,
				new Date(),
				null );
		
		boolean failed = false;
		boolean finished = false;
		
		String failureMessage = "";
		
		try {
			
			// set the opsession
			ObjectManagerMigrationUtil.setOPAppSession( opSession );
		
			// 100 exports, 110 validates and 120 imports. Any other type runs nothing and is still
			// reported as completed. Export returns nothing, so only an exception marks it failed.
			if( pType == 100 ){
				this.exportMigrationFile();
			}
			else if( pType == 110 ){
				// A false result sets failed without an exception, so the error update below shows
				// an empty quoted message.
				failed = !this.validateMigrationFile();
			}
			else if( pType == 120 ){
				failed = !this.importMigrationFile();
			}
			finished = true;
		}
		catch( Throwable t ){
			failureMessage = t.toString();
			failed = true;
		}
		finally {
			
			if(failed){
				
				// Two updates are written: the error text at 99 percent, then final status 12 at
				// 100. A message longer than 3900 characters is cut to its first 3900.
				updateProcess(
						8,
						_process.getDescription() + ": Encountered error:  '" + (failureMessage.length() > 3900 ? failureMessage.substring(0, 3900) : failureMessage) + "'",
						99,
						null,
						new Date() );
				
				updateProcess(
						12,
						_process.getDescription() + ": Completed with errors",
						100,
						null,
						new Date());
				
			}
			else {

				if( finished ){
					
					updateProcess(
							failed ? 12 : 16, // set the status to completed, or completed with errors
									_process.getDescription() + ": Completed" + (failed ? " with unknown errors. Check your OpenPages error logs." : ""),
									100,
									null,
									new Date());					
				}
			}
			opSession.setKeepAlive(false);
		}
	}
	
	/**
	 * Exports the selected items through ObjectManager into a migration file
	 * and saves that file in the server repository.
	 * 
	 * @throws Exception
	 */
	public void exportMigrationFile() throws Exception {
		
		String selectedItemsString = key;
		String logPrefix = _process.getDescription() + ": [" + name + "] ";
		String currentItemType = "";
		
		// parse the selected items string 
		String[] tokens = selectedItemsString.split("#");
		Map<String, Map<String, Integer>> selectedItems = new LinkedHashMap<String, Map<String, Integer>>();
		List<String> selectedItemsFromXML;

		// Each '#'-separated token has the form type@[xmlId,...]@type~id@type~id. For example,
		// "5@[a, b]@5~12@5~13" maps type "5" to {12=5, 13=5, a=5, b=5}. A token with no second '@'
		// part, such as "5@" (split drops the trailing empty string), throws on IDs[1], and
		// process() reports that as a failure.
		for (String token : tokens) {
			//Get the item(s) for each type
			String[] IDs = token.split("@");
			currentItemType = IDs[0];
			String selectedItemsFromXMLString = IDs[1].replace(" ", "");

			selectedItemsFromXML = new ArrayList<String>();
			// An empty part, or "[]" (which includes "[ ]" once spaces are removed), leaves the
			// XML list empty.
			if (!selectedItemsFromXMLString.equals("") && !selectedItemsFromXMLString.equals("[]")){
				// Strips the surrounding brackets. A list without brackets would lose its first
				// and last characters.
				selectedItemsFromXML = Arrays.asList(selectedItemsFromXMLString.substring(1, selectedItemsFromXMLString.length() - 1).split(","));
			}
			List<String> selectedItemIDs = Arrays.asList(IDs).subList(2, IDs.length);
			Map<String, Integer> currentItemTypeMap = new LinkedHashMap<String, Integer>();
	

			// Entries from the third part onward must be "int~id". An entry without '~', or with a
			// non-numeric prefix, throws.
			for (String itemID : selectedItemIDs) {
				String[] IDtokens = itemID.split("~");
				currentItemTypeMap.put(IDtokens[1], Integer.parseInt(IDtokens[0]));
			}
			//add selected items from XML
			for (String selectedXMLItem : selectedItemsFromXML){
				if(!currentItemTypeMap.containsKey(selectedXMLItem) || !currentItemTypeMap.get(selectedXMLItem).equals(currentItemType)){
					currentItemTypeMap.put(selectedXMLItem, Integer.parseInt(currentItemType));
				}
			}
			// A type repeated in a later token replaces the earlier token's map. LinkedHashMap
			// keeps the first-seen order of the types.
			selectedItems.put(currentItemType, currentItemTypeMap);
		}
		// Export progress runs 10, 30, 90, 99. process() writes 100 together with the final
		// status.
		updateProcess(
				8,
				logPrefix + ": Processed selected items...",
				10,
				new Date(),
				null );

		MigrationUtil.saveSelectedItemsAsXML(selectedItems, opSession);

		updateProcess(
				8,
				logPrefix + ": Created filters for selected items...",
				30,
				new Date(),
				null );

		// setup the om process as a child of the migration process
		Process expProcess = null;
		ObjectManagerMigrationUtil.dump( name );
		// Polls once a second for a type 130 child whose parent is this process. There is no
		// iteration limit, so the loop ends only when such a child reports finished or none is listed.
		// synchronized(this) excludes only threads using this same instance.
		synchronized( this ) {

			// Poll the process list until the child ObjectManager process has finished.
			ProcessOptions omExpProcessOptions = new ProcessOptions();
			omExpProcessOptions.addProcessType(130);

			while(true) {
				Thread.sleep(1000);

				List<Process> runningProcessList = this.opSession.getAdminService().getProcessList( omExpProcessOptions );

				boolean done = false;
				for( Process process : runningProcessList )
				{
					ProcessId parentProcessId = process.getParentProcessId();

					if( parentProcessId.equals( this.getProcessId() ))
					{
						ProcessId valProcessId = (ProcessId) process.getObjectId();
						expProcess = MigrationUtil.getProcess(valProcessId, opSession);

						if( expProcess.getIsFinished() ){
							done = true;
						}
					}
				}
				if(done || expProcess == null) break;
			}
		}
		if( expProcess == null || expProcess.getStatus() != 16 ){
			throw new Exception( logPrefix + ": Object Manager export did not complete" );
		}
		// Must follow the wait above. Staging builds the jar from the exported XML, which is
		// complete only once the child has finished.
		synchronized( this ) {

			// stage the migration file on the server from the exported XML
			MigrationUtil.stageJARfromXML(name);

			updateProcess(
					8,
					logPrefix + ": Staged migration file on server...",
					90,
					new Date(),
					null );
		}

		// save the migration file into the migration documents folder
		// in the object repository
		updateProcess(
				8,
				logPrefix + ": Saving migration file in server repository...",
				90,
				new Date(),
				null );

		// save file
		String fileName = name + ".jar";
		// The path is relative, so it resolves against the working directory, and postProcessing()
		// removes it with the whole tree. File.length() returns 0 if no file is there.
		File jarFile = new File( "environment-migration/export" + File.separator + fileName );
		long totalFileSize = jarFile.length();

		synchronized( this ) {

			ResourceSummary rootFolder = ResourceClient.getSummary( "/Migration Documents", this.opSession);
			FileTypeSummary fileType = FileClient.getFileTypeForFile(fileName, "application/java-archive", this.opSession);

			Resource resource = ResourceUtil.createFileResource(fileName,
					MigrationUtil.getAppString( opSession, "com.label.migration.file.export"),
					rootFolder.getResourceId(), 
					opSession.getMetaDataService().getContentTypeId("MigrationJAR"), 
					fileType.getFileTypeId(), 
					false, 
					new ArrayList<>(), 
					totalFileSize);

			RepositoryService repository = this.opSession.getRepositoryService();

			FileInputStream jarStream = new FileInputStream( jarFile );

			try {
				repository.createResource(resource, jarStream);
			}
			finally {
				if (jarStream != null){ jarStream.close(); }
			}

			updateProcess(
					8,
					logPrefix + ": Finished the export process...",
					99,
					new Date(),
					null );
		}
	}

	/**
	 * Extracts the migration file and runs the ObjectManager validation for
	 * each configuration label listed in it.
	 * 
	 * @return true if the last validation process completed successfully
	 * @throws Exception
	 */
	public boolean validateMigrationFile() throws Exception{

		String logPrefix = _process.getDescription() + ": [" + name + "] ";
		Process valProcess = null;

		// extract the migration file into the import folder
		synchronized( this ) {

			MigrationUtil.unjar(MigrationUtil.getImportFileDirPath(key), "environment-migration/import", key);

			updateProcess(
					8,
					logPrefix + ": Finished extracting migration file...",
					10,
					new Date(),
					null );

			// The file holds one configuration label per line, and each label is trimmed. Reading
			// stops at end of file or at the first line StringUtil.isGood rejects, so labels after
			// such a line are not run.
			BufferedReader br = new BufferedReader(new FileReader( MigrationUtil.getImportLoaderDataDirPath(key) + File.separator + "objectManagerLoad.txt"));
			try {
			List<ProcessId> finishedIds = new ArrayList<ProcessId>();
			String configLabel = br.readLine();
			while(configLabel != null && StringUtil.isGood(configLabel))
			{
				ObjectManagerMigrationUtil.validate( name, configLabel.trim());

				updateProcess(
						8,
						logPrefix + ": Started the validation process...",
						30,
						new Date(),
						null );

				// Poll the process list until the child ObjectManager process has finished.
				ProcessOptions omValProcessOptions = new ProcessOptions();
				// 140 is the type ObjectManagerProcess validates under. Matching the parent id
				// limits the wait to this process's own children.
				omValProcessOptions.addProcessType(140);

				while(true) {
					Thread.sleep(1000);

					List<Process> runningProcessList = this.opSession.getAdminService().getProcessList( omValProcessOptions );

					boolean done = false;
					for( Process process : runningProcessList )
					{
						ProcessId parentProcessId = process.getParentProcessId();

						if( parentProcessId.equals( this.getProcessId() ) && !finishedIds.contains( process.getObjectId() ))
						{
							ProcessId valProcessId = (ProcessId) process.getObjectId();
							valProcess = MigrationUtil.getProcess(valProcessId, opSession);

							if( valProcess.getIsFinished() ){
								done = true;
								finishedIds.add( valProcessId );
							}
						}
					}
					if(done) break;
				}

				configLabel = br.readLine();
			}
			} finally { br.close(); }
			updateProcess(
					8,
					logPrefix + ": Finished the validation process...",
					99,
					new Date(),
					null );
		}
		// If the file yields no labels, valProcess is still null here and this throws, so
		// process() reports a failure. 16 is the completed status.
		if (valProcess.getStatus() != 16)
		{
			return false;
		}
		return true;
	}

	/**
	 * Extracts the migration file, runs the ObjectManager import for each
	 * configuration label listed in it and, on success, saves the imported
	 * file in the server repository.
	 * 
	 * @return true if the last import process completed successfully
	 * @throws Exception
	 */
	public boolean importMigrationFile() throws Exception{


		String logPrefix = _process.getDescription() + ": [" + name + "] ";
		Process importProcess = null;

		// extract the migration file into the import folder
		synchronized( this ) {

			MigrationUtil.unjar(MigrationUtil.getImportFileDirPath(key), "environment-migration/import", key);

			updateProcess(
					8,
					logPrefix + ": Finished extracting migration file...",
					10,
					new Date(),
					null );

			// Same label rules as validation: reading stops at end of file or at the first line
			// StringUtil.isGood rejects.
			BufferedReader br = new BufferedReader(new FileReader( MigrationUtil.getImportLoaderDataDirPath(key) + File.separator + "objectManagerLoad.txt"));
			try {
			List<ProcessId> finishedIds = new ArrayList<ProcessId>();
			String configLabel = br.readLine();
			while(configLabel != null && StringUtil.isGood(configLabel))
			{
				ObjectManagerMigrationUtil.load( name, configLabel.trim() );

				updateProcess(
						8,
						logPrefix + ": Started the import process...",
						30,
						new Date(),
						null );

				// Poll the process list until the child ObjectManager process has finished.
				ProcessOptions omProcessOptions = new ProcessOptions();
				// 150 is the ObjectManagerProcess import type, which may validate before it loads.
				omProcessOptions.addProcessType(150);

				while(true) {
					Thread.sleep(1000);

					List<Process> runningProcessList = this.opSession.getAdminService().getProcessList( omProcessOptions );

					boolean done = false;
					for( Process process : runningProcessList )
					{
						ProcessId parentProcessId = process.getParentProcessId();

						if( parentProcessId.equals( this.getProcessId() ) && !finishedIds.contains( process.getObjectId() ))
						{
							ProcessId importProcessId = (ProcessId) process.getObjectId();
							importProcess = MigrationUtil.getProcess(importProcessId, opSession);

							if( importProcess.getIsFinished() ){
								done = true;
								finishedIds.add( importProcessId );
							}
						}
					}
					if(done) break;
				}

				configLabel = br.readLine();
			}
			} finally { br.close(); }
			updateProcess(
					8,
					logPrefix + ": Finished the import process...",
					99,
					new Date(),
					null );
		}
		// save file
		if (importProcess.getStatus() == 16){

			// Reached only when the last label's import ended with status 16. With no labels,
			// importProcess is null and the check above throws.
			updateProcess(
					8,
					logPrefix + ": Saving migration file in server repository...",
					99,
					new Date(),
					null );

			String jarFileName = name + ".jar";
			File jarFile = new File( "environment-migration/import" + File.separator + jarFileName );
			long totalFileSize = jarFile.length();

			synchronized( this ) {

				ResourceSummary rootFolder = ResourceClient.getSummary( "/Migration Documents", this.opSession);
				FileTypeSummary fileType = FileClient.getFileTypeForFile(jarFileName, "application/java-archive", this.opSession);

				// The saved copy is named by timestamp. Its description carries the original jar
				// name through args.
				String importedFileName = "imported-migration-" + MigrationUtil.getCurrentTimeStamp() + ".jar";

				String[] args = {jarFileName};

				Resource resource = ResourceUtil.createFileResource(importedFileName,
						MigrationUtil.getAppString( opSession, "com.label.migration.file.import", args), 
						rootFolder.getResourceId(), 
						opSession.getMetaDataService().getContentTypeId("MigrationJAR"), 
						fileType.getFileTypeId(), 
						false, 
						new ArrayList<>(), 
						totalFileSize);

				RepositoryService repository = this.opSession.getRepositoryService();

				FileInputStream jarStream = new FileInputStream( jarFile );

				try {
					repository.createResource(resource, jarStream);
				}
				finally {
					if (jarStream != null){ jarStream.close(); }
				}
			}
		}
		if (importProcess.getStatus() != 16)
		{
			return false;
		}
		return true;
	}

	/**
	 * The path is fixed and relative, so every MigrationProcess instance shares this tree, export
	 * and import folders alike; a validation leaves it for the import.
	 */
	@Override
	public void postProcessing(){

		// remove the mig folder
		// this will include the resource *.jar and the object manager directory;
		// a validation keeps the uploaded JAR for the import that follows it
		if( pType != 110 ){
			MigrationUtil.deleteDir( new File( "environment-migration" ) );
		}
	}
}
