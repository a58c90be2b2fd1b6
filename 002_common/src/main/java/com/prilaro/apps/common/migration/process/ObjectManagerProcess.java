/*
 * Runs one ObjectManager step for one configuration label as the child of a migration process:
 * export for type 130, validation for 140, or import for 150. The constructor links the process to
 * its parent through the parent process id, which is how the migration process finds it when it
 * lists processes by type and parent. process() sends control to the step method for pType, and
 * each step creates a ConfigurationManager that does the work. The boolean the step returns, or
 * any exception it throws, picks the final status. The session is kept alive from construction
 * until the end of process().
 */
package com.prilaro.apps.common.migration.process;

import com.prilaro.apps.common.migration.MigrationUtil;
import com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.service.framework.process.AbstractProcess;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.Date;
import java.util.Properties;

/**
 * Child process of the migration process that runs the ObjectManager
 * export, validation or import for a single configuration label.
 */
public class ObjectManagerProcess extends AbstractProcess {

	private int pType;
	private String name, configLabel;
	private OPAppSession opSession;
	private AuroraSession auroraSession;
	private Properties objectManagerProps;
	/**
	 * Registry path read by objectManagerImport to decide whether a validation pass runs before
	 * the load.
	 */
	private static String IMPORT_VALIDATION_SETTING = "/OpenPages/Applications/GRCM/Environment Migration/Import Validation";

	public ObjectManagerProcess(
			AuroraAccessToken token, 
			int pType, 
			String name, 
			String configLabel, 
			ProcessId parentProcessId,
			OPAppSession opAppSession,
			AuroraSession auroraSession,
			Properties objectManagerProps) throws Exception{

		// A timeout override of 0 is passed here, while the migration process supplies a
		// configured timeout for itself.
		super(
				token, 										// user token 
				pType,										// process type
				name,										// name
				MigrationUtil.getProcessDescription(pType), // description
				parentProcessId, 							// This parent is the migration process
				true, 										// is async
				0);									        // timeout override

		this.pType = pType;
		this.name = name;
		this.configLabel = configLabel;

		this.opSession = opAppSession;
		// Turned off again only in the finally block of process(), once a final status has been
		// written.
		opSession.setKeepAlive(true);

		this.auroraSession = auroraSession;
		this.objectManagerProps = objectManagerProps;
	}

	@Override
	public void process() throws Exception {

		updateProcess(
				4, // set the status to started
				_process.getDescription() + ": started",
				0,
				new Date(),
				null );

		// Starts as true, so an exception thrown before a step returns leaves it true and the
		// failed branch reports the error instead. A pType other than 130, 140 or 150 runs no step
		// and ends with status 16.
		boolean validationStatus = true;
		boolean failed = false;
		boolean finished = false;

		String failureMessage = "";

		try {

			if( pType == 130 ){
				validationStatus = this.objectManagerExport();
			}
			else if( pType == 140 ){
				validationStatus = this.objectManagerValidate();
			}
			else if( pType == 150 ){
				validationStatus = this.objectManagerImport();
			}
			finished = true;
		}
		catch( Throwable t ){
			failureMessage = t.toString();
			failed = true;
		}
		finally {
			// A false step result is checked before failed, so it always gets status 12 with the
			// message for its step type.
			if (!validationStatus) {
				switch (pType) {
					case 130:
						updateProcess(
								12,
								_process.getDescription() + ": Completed with errors. Please correct the errors and redo export.",
								100,
								null,
								new Date());
						break;
					case 140:
						updateProcess(
								12,
								_process.getDescription() + ": Completed with validation errors. Please correct errors before proceeding with import.",
								100,
								null,
								new Date());
						break;
					case 150:
						updateProcess(
								12,
								_process.getDescription() + ": Completed with errors. Please correct the errors and redo import.",
								100,
								null,
								new Date());
						break;
				}
			}
			else if( failed ) {
				// The error text is cut to 3900 characters, and a progress update comes before the
				// final status 12 update.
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
					// In this branch failed is always false, so the status written is 16 with the
					// plain "Completed" message.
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
	 * 
	 * The migration process calls objectManagerExport to export data from the OpenPages database.
	 *
	 * @throws Exception
	 */
	public boolean objectManagerExport() throws Exception{

		String logPrefix = _process.getDescription() + ": [" + this.name + "] ";

		updateProcess(
				8,
				logPrefix + ": Preparing to start export...",
				1,
				new Date(),
				null );

		// Exports into the relative environment-migration/export directory, the same tree from
		// which the migration process later reads its export JAR.
		ConfigurationManager configurationManager = new ConfigurationManager( getProcessId(), opSession, auroraSession, "environment-migration/export", configLabel, objectManagerProps, true );
		configurationManager.dump();

		updateProcess(
				8,
				logPrefix + ": ObjectManager finished the export process...",
				99,
				new Date(),
				null );

		// A false result here makes process() end with status 12 and the "redo export" message.
		return configurationManager.omProcessStatus();
	}

	/**
	 * 
	 * The migration process calls this method to initiate the ObjectManager
	 * validation process.
	 * 
	 * @throws Exception
	 */
	public boolean objectManagerValidate() throws Exception{

		String logPrefix = _process.getDescription() + ": [" + this.name + "] ";

		updateProcess(
				8,
				logPrefix + ": Preparing to start validation...",
				1,
				new Date(),
				null );

		// Validates the files in the import loader data directory derived from name, not the
		// export directory.
		ConfigurationManager configurationManager = new ConfigurationManager( getProcessId(), opSession, auroraSession, MigrationUtil.getImportLoaderDataDirPath(name), configLabel, objectManagerProps, true );
		boolean validationStatus = configurationManager.validate();

		updateProcess(
				8,
				logPrefix + ": ObjectManager finished the validation process...",
				99,
				new Date(),
				null );

		return validationStatus;
	}

	/**
	 * 
	 * The migration process calls objectManagerImport to initiate the 
	 * ObjectManager loading. If import validation is enabled in the
	 * registry, the validation runs first and the load only happens
	 * when it succeeds.
	 *  
	 * @throws Exception
	 */
	public boolean objectManagerImport() throws Exception{

		String logPrefix = _process.getDescription() + ": [" + this.name + "] ";
		// The registry setting decides whether a validation pass runs before the load.
		boolean isDoValidation = Registry.getBooleanValue(IMPORT_VALIDATION_SETTING, true);

		updateProcess(
				8,
				logPrefix + ": Preparing to start import...",
				1,
				new Date(),
				null );

		boolean validationStatus = true;

		if (isDoValidation)
		{


			// Uses a separate ConfigurationManager from the load, with the same directory and
			// label.
			ConfigurationManager cmVal = new ConfigurationManager( getProcessId(), opSession, auroraSession, MigrationUtil.getImportLoaderDataDirPath( name ), configLabel, objectManagerProps, true );
			validationStatus = cmVal.validate();
		}

		if(validationStatus)
		{

			ConfigurationManager cmLoad = new ConfigurationManager( getProcessId(), opSession, auroraSession, MigrationUtil.getImportLoaderDataDirPath( name ), configLabel, objectManagerProps, true );
			// Runs only when validation passed or was turned off in the registry.
			cmLoad.load();

			updateProcess(
					8,
					logPrefix + ": ObjectManager finished the import process...",
					99,
					new Date(),
					null );

			// The load status replaces the validation result. So true is returned only if
			// validation, when it runs, passed and the load then succeeded.
			validationStatus = cmLoad.omProcessStatus();
		}
		else
		{
			updateProcess(
					8,
					logPrefix + ": Validation of source failed. ObjectManager is aborting the import process...",
					99,
					new Date(),
					null );
		}

		// A false result leads to status 12, which the migration process sees as a status other
		// than 16 when it checks its child.
		return validationStatus;
	}



}
