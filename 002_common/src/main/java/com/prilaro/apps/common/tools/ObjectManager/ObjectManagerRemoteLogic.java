/*
 * Runs an Object Manager operation in the background and reports its outcome only through a log
 * file. invokeObjectManagerImpl clears <folder>/logs/results.log, hands a task to the managed
 * process manager and returns that file's URI. The task sends "sync" to SynchronizationManager and
 * every other operation to ConfigurationManager. It writes the captured console text plus a
 * closing "Exit Value: <code>" line via writeLog, or a stack trace with -1 if it throws, so a
 * reader can wait for the file and take the code from that line.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.aurora.service.framework.process.IManagedProcessManager;
import com.prilaro.aurora.service.framework.process.ManagedProcessHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Properties;

public class ObjectManagerRemoteLogic {

	public static String invokeObjectManagerImpl(String operation, 
												  String userName, String password, String configFolderPath, String configLabel,
												  String objectManagerPropsStr) 
	  throws Exception {
		
		// A null configFolderPath makes this a relative "logs" folder in the working directory.
		final File logDir = new File(configFolderPath, "logs");
		if (!logDir.exists()) logDir.mkdirs();
		
		final File logFile = new File(logDir, "results.log");
		// The old results.log is removed so a waiting reader cannot pick up the previous run's
		// Exit Value.
		if (logFile.exists()) logFile.delete();
		
		Runnable t = new Runnable() {

			@Override
			public void run() {
				try {
					if ("sync".equals(operation))
						invokeSynchronizationManagerImpl(operation, 
														 userName, password, configFolderPath, configLabel,
														 objectManagerPropsStr, logFile);
					else
						invokeConfigurationManagerImpl(operation, 
						   								   userName, password, configFolderPath, configLabel,
						   								   objectManagerPropsStr, logFile);
				} catch (Exception e) {
					try {
						// Written straight to results.log rather than through writeLog, and ending
						// with Exit Value: -1 so a waiting reader still stops.
						PrintWriter wtr = new PrintWriter(logFile);
						e.printStackTrace(wtr);
						wtr.append("\r\nExit Value: -1\r\n");
						wtr.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
			
		};
		IManagedProcessManager mpm = ManagedProcessHelper.getManagedProcessManager();
		mpm.startManagedProcess(t);
		
		// The caller gets the URI of a file that exists only after writeLog or the failure handler
		// has run.
		return logFile.toURI().toString();
	}
	
	private static void invokeConfigurationManagerImpl(String operation, 
			                                   String userName, String password, String configFolderPath, String configLabel,
			                                   String objectManagerPropsStr, File logFile)
	  throws IOException {
				
		Properties objectManagerProps = stringToProperties(objectManagerPropsStr);

		ConfigurationManager configurationManager = 
			new ConfigurationManager(userName, password, configFolderPath, configLabel, objectManagerProps, false);
		
		ConfigurationManagerResult result;
		
		if ("load".equals(operation)) {
			result = doLoad(configurationManager);
		}
		else if ("verify".equals(operation)) {
			result = doVerify(configurationManager);
		}
		else if ("dump".equals(operation)) {
			result = doDump(configurationManager);
		}
		else if ("validate".equals(operation)) {
			result = doValidate(configurationManager);
		}
		else {
			// The exception reaches the task's catch block, so the log ends with Exit Value: -1.
			throw new IllegalArgumentException("Unknown operation '" + operation + "'");
		}
		
		writeLog(logFile, result.getResult(), result.getStatusCode());	
						
	}
	
	
	private static ConfigurationManagerResult doLoad(ConfigurationManager configurationManager) {
		
		return configurationManager.load();
	}


	private static ConfigurationManagerResult doVerify(ConfigurationManager configurationManager) {
	
		ConfigurationManagerResult output = new ConfigurationManagerResult();
		output.setStatusCode(configurationManager.verify());
	
		// Sets System.out and System.err to the manager's sysOut and sysErr and takes the text
		// held in its baos; without a baos the result text stays unset.
		System.setOut(configurationManager.sysOut);
		System.setErr(configurationManager.sysErr);
		if (configurationManager.baos != null) {
			output.setResult(configurationManager.baos.toString());
		}
		
		return output;
				
	}
	

	private static ConfigurationManagerResult doValidate(ConfigurationManager configurationManager) {
	
		ConfigurationManagerResult output = new ConfigurationManagerResult();
	
		configurationManager.validate();
		// Status is 0 whatever validate finds; problems appear only in the result text, as with
		// dump below.
		output.setStatusCode(0);
		System.setOut(configurationManager.sysOut);
		System.setErr(configurationManager.sysErr);
		if (configurationManager.baos != null) {
			output.setResult(configurationManager.baos.toString());
		}

		return output;
	
	}
	
	private static ConfigurationManagerResult doDump(ConfigurationManager configurationManager) {
	
		ConfigurationManagerResult output = new ConfigurationManagerResult();
	
		configurationManager.dump();
		output.setStatusCode(0);
	
		System.setOut(configurationManager.sysOut);
		System.setErr(configurationManager.sysErr);
		if (configurationManager.baos != null) {
			output.setResult(configurationManager.baos.toString());
		}
		
		return output;

	}
	
	/**
	 * synchronized so only one sync at a time swaps the process-wide System.out and System.err;
	 * both go into one buffer, keeping output and errors in their order.
	 */
	private static synchronized void invokeSynchronizationManagerImpl(String operation, 
            String userName, String password, String configFolderPath, String configLabel,
            String objectManagerPropsStr, File logFile)
			throws IOException {
				
		Properties objectManagerProps = stringToProperties(objectManagerPropsStr);
		
		ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		PrintStream newSysOut = new PrintStream(baos);
		PrintStream newSysErr = new PrintStream(baos);
		PrintStream sysOut = System.out;
		PrintStream sysErr = System.err;
		
		System.setOut(newSysOut);
		System.setErr(newSysErr);
		try {

		SynchronizationManager synchronizationManager = 
			new SynchronizationManager(userName, password, configFolderPath, configLabel, objectManagerProps);

		if ("sync".equals(operation)) {
			synchronizationManager.sync();
			System.setOut(sysOut);
			System.setErr(sysErr);
			// Streams are restored before writing so the buffer holds only the sync's output; the
			// status is 0 whenever sync returns.
			writeLog(logFile, baos.toString(), 0);	
		}
		else {
			throw new IllegalArgumentException("Unknown operation '" + operation + "'");
		}
		} finally {
			// Also runs when sync or the constructor throws, so the console is never left
			// redirected.
			System.setOut(sysOut);
			System.setErr(sysErr);
		}
		
	}
	
    private static void writeLog(File logFile, String results,
			                     int exitCode) {
		try {
			// Written aside and renamed, so the client, which waits for the file, never reads it half written.
			File tempFile = new File(logFile.getPath() + ".tmp");
			PrintWriter wtr = new PrintWriter(tempFile);
			wtr.append(results);
			// The CRLF before the marker puts it on its own line even if results has no trailing
			// newline; a null results is appended as the text null.
			wtr.append("\r\nExit Value: " + exitCode + "\r\n");
			wtr.close();
			tempFile.renameTo(logFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
    }
	
    private static Properties stringToProperties(String propsStr) {
    	StringReader rdr = new StringReader(propsStr);
    	Properties props = new Properties();
    	try {
			// A read failure becomes IllegalArgumentException, which the task turns into Exit
			// Value: -1.
			props.load(rdr);
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid object manager properties", e);
		}
    	
    	return props;
    }

}
