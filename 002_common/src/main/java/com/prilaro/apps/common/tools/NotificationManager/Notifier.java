package com.prilaro.apps.common.tools.NotificationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Runs the notification program(s) for NotificationManager: the single program named, and every
 * file in the program folder (in name order), one after the other. Each program is started as its
 * own process and receives the parameters as name=value arguments: first the standard ones,
 * Username and Password, then those of the parameter file (a properties file), then the name=value
 * pairs given on the command line, which override a file entry of the same name.
 * <p>
 * The program's output is echoed to the console and, when enabled, saved next to the log files as
 * ./logs/&lt;program file name&gt;.&lt;yyyyMMdd-HHmmss&gt;.out. A program that cannot be started
 * or that ends with a non-zero exit code does not stop the others; after all have run, an
 * exception names the ones that failed.
 */
public class Notifier {
	private static final String outputFolder = "./logs";

	private String username;
	private String password;
	private String notificationProgram;
	private String parameterFileName;
	private String folderName;
	private Map notificationParameters;

	private boolean saveOutput = false;
	private boolean logging = false;
	private NotificationLogger logger = null;

	public Notifier(String username, String password, String notificationProgram,
			String parameterFileName, String folderName, Map notificationParameters) {
		this.username = username;
		this.password = password;
		this.notificationProgram = notificationProgram;
		this.parameterFileName = parameterFileName;
		this.folderName = folderName;
		this.notificationParameters = notificationParameters;
	}

	public void enableSaveOutput() {
		this.saveOutput = true;
	}

	public void enableLogging() {
		this.logging = true;
	}

	public void setLogger(NotificationLogger logger) {
		this.logger = logger;
	}

	/**
	 * Runs every notification program in turn.
	 */
	public void runNotificationPrograms() throws Exception {
		List programs = getPrograms();
		List arguments = getArguments();
		log("Running " + programs.size() + " notification program(s) as user " + username);

		List failed = new ArrayList();
		for (Iterator itr = programs.iterator(); itr.hasNext();) {
			File program = (File) itr.next();
			try {
				int exitCode = runProgram(program, arguments);
				if (exitCode != 0) {
					logError("Notification program " + program.getPath() + " ended with exit code " + exitCode);
					failed.add(program.getPath());
				} else {
					log("Notification program " + program.getPath() + " completed.");
				}
			} catch (IOException e) {
				logError("Notification program " + program.getPath() + " could not be run", e);
				failed.add(program.getPath());
			}
		}

		if (logger != null) {
			logger.close();
		}
		if (!failed.isEmpty()) {
			throw new Exception("Notification program(s) failed: " + failed);
		}
	}

	/**
	 * The named program, then the files of the program folder sorted by name.
	 */
	private List getPrograms() throws IOException {
		List programs = new ArrayList();
		if (notificationProgram != null) {
			File program = new File(notificationProgram);
			if (!program.isFile()) {
				throw new IOException("Notification program not found: " + notificationProgram);
			}
			programs.add(program);
		}
		if (folderName != null) {
			File folder = new File(folderName);
			File[] files = folder.listFiles();
			if (files == null) {
				throw new IOException("Program folder not found: " + folderName);
			}
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					programs.add(files[i]);
				}
			}
		}
		return programs;
	}

	/**
	 * The name=value arguments every program receives.
	 */
	private List getArguments() throws IOException {
		Map parameters = new LinkedHashMap();
		parameters.put("Username", username);
		parameters.put("Password", password);
		if (parameterFileName != null) {
			Properties fileParameters = new Properties();
			InputStream in = new FileInputStream(parameterFileName);
			try {
				fileParameters.load(in);
			} finally {
				in.close();
			}
			for (Iterator itr = fileParameters.stringPropertyNames().iterator(); itr.hasNext();) {
				String name = (String) itr.next();
				parameters.put(name, fileParameters.getProperty(name));
			}
		}
		if (notificationParameters != null) {
			parameters.putAll(notificationParameters);
		}

		List arguments = new ArrayList();
		for (Iterator itr = parameters.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			arguments.add(entry.getKey() + "=" + entry.getValue());
		}
		return arguments;
	}

	/**
	 * Starts the program, copies its output (standard error merged in) to the console and, when
	 * enabled, to its output file, and waits for it to end.
	 */
	private int runProgram(File program, List arguments) throws IOException, InterruptedException {
		List command = new ArrayList();
		command.add(program.getAbsolutePath());
		command.addAll(arguments);
		log("Starting notification program " + program.getPath());

		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectErrorStream(true);
		Process process = builder.start();
		process.getOutputStream().close();

		PrintStream output = null;
		if (saveOutput) {
			new File(outputFolder).mkdirs();
			String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
			File outputFile = new File(outputFolder, program.getName() + "." + stamp + ".out");
			try {
				output = new PrintStream(new FileOutputStream(outputFile), true);
			} catch (IOException e) {
				process.destroy();
				throw e;
			}
			log("Saving the output of " + program.getPath() + " to " + outputFile.getPath());
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
				if (output != null) {
					output.println(line);
				}
			}
			reader.close();
		} finally {
			if (output != null) {
				output.close();
			}
		}
		return process.waitFor();
	}

	private void log(String message) {
		System.out.println(message);
		if (logging && logger != null) {
			logger.writeMessage(message);
		}
	}

	private void logError(String message) {
		System.err.println("ERROR: " + message);
		if (logging && logger != null) {
			logger.writeErrorMessage(message);
		}
	}

	private void logError(String message, Exception e) {
		System.err.println("ERROR: " + message + ": " + e.getMessage());
		if (logging && logger != null) {
			logger.writeErrorMessage(message, e);
		}
	}
}
