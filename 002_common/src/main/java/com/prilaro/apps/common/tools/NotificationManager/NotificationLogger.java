package com.prilaro.apps.common.tools.NotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This Class is responsible for logging the activities & status of Notification Manager
 * This Class is called from NotificationManager.java
 * Logging is done based on few specifications described below.
 * 
 * Logger will check for given log file name existence. If found then  
 *  it checks the size of the log file. If it is at least the maximum size allowed (1MB), then log file will be renamed and moved into the archive folder.
 *  Then once again new log file will be created to do logging. Other wise log added to the existing log file. 
 */
public class NotificationLogger {
	private String logFilePath; //contains the path (with log file name) where the log file is present
	private String logFileArchiveFolder; //contains the path of the archive folder where log files are stored
	private FileOutputStream logOutputStream; //for logging purpose
	private PrintStream printStream;
	/**
	 * This is 1024 * 1024. Because the check uses >=, a file of exactly this size is archived.
	 */
	private static final long maxFileSize = 1048576; //Size in bytes  ---> 1MB
	
	public NotificationLogger(String logFilePath, String logFileArchiveFolder) {
		this.logFilePath = logFilePath;
		this.logFileArchiveFolder = logFileArchiveFolder;
	}

	/**
     * Initialize the Logging.
     */
    public boolean init()
    {
    	try {
    		//Load the log file
    		File logFile = new File(this.logFilePath);
    		if(logFile.exists() && logFile.isFile()) { //check whether it is a file
    			if(logFile.length() >= this.maxFileSize) { //check whether file size reached the max size allowed
    				//Log File exceeding the max size limit
    				String archiveLogFileName = this.logFileArchiveFolder + "/" +logFile.getName() + "." + logFile.lastModified(); //Append last modified time  
    				System.out.println("Archive File Name: " +archiveLogFileName);
    				
    				File archiveLogFile = new File(archiveLogFileName);
    				logFile.renameTo(archiveLogFile);
    				
    				logFile.createNewFile();
    			}
    		} else 
    			logFile.createNewFile();
    	
    		// Opening in append mode keeps earlier entries when the file was not rotated.
    		this.logOutputStream = new FileOutputStream(this.logFilePath, true); //Appending
    		// Autoflush writes each println through at once, so entries reach disk even when the
    		// process ends with System.exit.
    		this.printStream = new PrintStream(this.logOutputStream, true); //for auto flush
    		
    		return true; //Initialization succeeded
    	} catch(Exception e) {
            //Failed to initialize logger, just let it go
         	System.out.println("\nWARNING: Could not initialize Logger, logging will be disabled!");
         	// On failure printStream stays null. Callers can keep going without a log.
         	return false; //Log file initialization failed
        }
    }

    /**
     * Write a message to the log file
     * @param message - message log
     */
    public void writeMessage(String message) {
    	// If init failed or was never called, printStream is null. The NullPointerException is
    	// caught here and only a warning is printed.
    	try {
    		String dateString = getDateString();
    		this.printStream.println("\n" + dateString);
    		this.printStream.println(message);
        } catch(Exception e) {
    		//Could not write to log file
         	System.out.println("\nWARNING: Could not write to log file " + this.logFilePath + "!");
    	}
    }
    
    /**
     * Write a message to the log file
     * @param messageBuffer - message log
     */
    public void writeMessage(StringBuffer messageBuffer) {
    	writeMessage(messageBuffer.toString());
    }
    
    /**
     * Log an error message
     * @param errorMessage - message to log
     */
    public void writeErrorMessage(String errorMessage) {
    	try {
    		String dateString = getDateString();
    		this.printStream.println("\n" + dateString);
    		this.printStream.println("ERROR: " + errorMessage);
        } catch(Exception e) {
    		//Could not write to log file
         	System.out.println("\nWARNING: Could not write to log file " + this.logFilePath + "!");
    	}
    }
    
    /**
     * Log an error message
     * @param errorMessage - message to log
     * @param exception 
     */
    public void writeErrorMessage(String errorMessage, Exception exception) {
    	try {
    		String dateString = getDateString();
    		this.printStream.println("\n" + dateString);
    		this.printStream.println("ERROR: " + errorMessage);
    		exception.printStackTrace(this.printStream);
        } catch(Exception e) {
    		//Could not write to log file
         	System.out.println("\nWARNING: Could not write to log file " + this.logFilePath + "!");
    	}
    }

    /**
     * Close the logging stream
     */
    public void close() {
    	try {
    		// Closing the PrintStream also closes the FileOutputStream beneath it.
    		this.printStream.close();
        } catch(Exception e) {
    		//Do nothing
    	}
    }
    
    private String getDateString() {
    	// A new formatter is made on each call, so no SimpleDateFormat instance is shared. The
    	// pattern uses a 12-hour clock with an AM/PM marker.
    	SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-yyyy 'at' hh:mm:ss a");
		Date currentDate = new Date(); 
		return formatter.format(currentDate);		
    }
}
