package com.prilaro.apps.common.tools.NotificationManager;

import java.io.File;
import java.util.HashMap;

/**
 * Main Class for Notification Manager project. The purpose of this application
 * is to enable automated execution of notification program(s). It validates the
 * input parameters and hands them to a Notifier, which runs the notification
 * program(s) passing it any standard or custom name=value parameters.
 */
public class NotificationManager {
	// Constants for NotificationLogger
	private static final String logFileFolder = "./logs"; // Folder where log files are written
	private static final String logFilePath = logFileFolder
			+ "/NotificationManager.log"; // Default path (with filename)
											// of the log file
	private static final String logFileArchiveFolder = logFileFolder
			+ "/archive"; // Folder where all archived log files are stored

	/**
	 * Main Entry Point
	 */
	public static void main(String[] args) {
		try {
			// Make sure that both the log and archive folders exist
			new File(logFileFolder).mkdirs();
			new File(logFileArchiveFolder).mkdirs();

			// Attempt to parse input parameters
			String username = null;
			String password = null;
			Boolean saveOutput = new Boolean(false);
			HashMap notificationParameters = new HashMap();
			String folderName = null;
			String notificationProgram = null;
			String parameterFileName = null;
			Boolean logSession = new Boolean(false);
			// Username, password and a program or folder, each a name followed by a value, make at
			// least six tokens.
			if (args.length < 6) { // Parameter vaule pair will make at least 6
				// arguments
				printUsage();
				return;
			}
			// Names and values are separate arguments. Each branch advances i to take the next
			// token as its value. A name given as the last argument throws
			// ArrayIndexOutOfBoundsException, and that ends the run with exit code 1.
			for (int i = 0; i < args.length; ++i) {
				// If parameter starts with a - then assume it is a name and
				// get the value
				if (args[i].equalsIgnoreCase("-Username")) {
					// Get the user name
					i++;
					username = args[i];
				} else if (args[i].equalsIgnoreCase("-Password")) {
					// Get the password
					i++;
					password = args[i];
				} else if (args[i].equalsIgnoreCase("-NotificationProgram")) {
					// Get the name of the notification program
					i++;
					notificationProgram = args[i];
				} else if (args[i].equalsIgnoreCase("-ProgramFolder")) {
					// Get the name of the folderName containing notification
					// program(s)
					i++;
					folderName = args[i];
				} else if (args[i].equalsIgnoreCase("-SaveOutput")) {
					// Determines if the output from the notification program
					// will be saved to disk
					i++;
					String saveOutputValue = args[i];
					// new Boolean(String) is true only for "true" in any case. Any other value
					// gives false.
					saveOutput = new Boolean(saveOutputValue);
				} else if (args[i].equalsIgnoreCase("-LogSession")) {
					// Determines if the activities from the NotificationManager
					// will be saved to disk
					i++;
					String logSessionValue = args[i];
					logSession = new Boolean(logSessionValue);
				} else if (args[i].equalsIgnoreCase("-ParameterFile")) {
					// Get the name of the parameter file which contains
					// name=value pair of parameters to pass to notification
					// program(s)
					i++;
					parameterFileName = args[i];
				} else { // ASSUME VALUE PARAMETER
					// Determine if the name of the parameter is preceded by a
					// dash character
					String parameterName = args[i];
					// Only one leading dash is removed. "-Region East" becomes Region=East, and a
					// repeated name keeps the last value given.
					if (parameterName.startsWith("-")) {
						// Remove the dash
						parameterName = parameterName.substring(1);
					}

					i++;
					// Add the new parameter to the parameter set
					notificationParameters.put(parameterName, args[i]);
				}
			}

			// printUsage calls System.exit(1), so each failed check here ends the run before a
			// Notifier is built.
			if (username == null) {
				System.err
						.println("\nUsername not specified! Please read usage instructions below:");
				printUsage();
			}

			if (password == null) {
				System.err
						.println("\nPassword not specified! Please read usage instructions below:");
				printUsage();
			}

			if (notificationProgram == null && folderName == null) {
				System.err
						.println("\nNo notification programs specified! Please read usage instructions below:");
				printUsage();
			}

			Notifier notifier = new Notifier(username, password,
					notificationProgram, parameterFileName, folderName,
					notificationParameters);

			// Setup Notifier...
			if (saveOutput)
				notifier.enableSaveOutput();

			// Init logging io
			if (logSession) {
				NotificationLogger logger = new NotificationLogger(logFilePath,
						logFileArchiveFolder);

				// The logger is attached only if init succeeded. Otherwise notifications still
				// run, just without logging.
				if (logger.init()) {
					// Setup Log in properties
					notifier.enableLogging();
					notifier.setLogger(logger);
				}
			}

			// Reaching this call means every required parameter check above passed.
			notifier.runNotificationPrograms();

			// System.exit with a success code
			System.exit(0);
		} catch (Exception e) {
			System.err
					.println("\nERROR: The following error occurred while running NotificationManager...");
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static void printUsage() {
		System.err.println("\nNOTIFICATION MANAGER USAGE INFORMATION:\n");
		System.err
				.println("   -Username=<valid system user that will run the notification program(s)> (Required Parameter)\n");
		System.err
				.println("   -Password=<password for the system user that was specifed> (Required Parameter)\n");
		System.err
				.println("   -NotificationProgram=<fullpath of the notification program to run> (Required Parameter unless -ProgramFolder parameter specifed)\n");
		System.err
				.println("   -ProgramFolder=<fullpath of the folder which contains notification programs to run> (Required Parameter unless -NotificationProgram parameter specifed)\n");
		System.err
				.println("   -SaveOutput=<true/false depending on whether the output of the noticication program should be saved>\n");
		System.err
				.println("   -LogSession=<true/false depending on wether the activites of the NotificationManager should be written to the log file>\n");
		System.err
				.println("   -ParameterFile=<fullpath to file containing name=value pairs of parameters to pass to the notification program>\n");
		System.err
				.println("   -{Parameter Name}={Parameter Value}<name=value pair of parameters to pass to the notification program>");
		// This method never returns, because every call ends the process with exit code 1.
		System.exit(1);
	}
}
