package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.XliffConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes the events of one task run to its log file (replacing an earlier one, and creating the
 * folders) and to standard output. Warnings and errors are marked as such.
 */
public class TranslationEventListener {
	
	private final PrintWriter log;
	
	public TranslationEventListener(String logFileName) throws IOException {
		File logFile = new File(logFileName);
		File parentDir = logFile.getAbsoluteFile().getParentFile();
		if (parentDir != null) {
			parentDir.mkdirs();
		}
		log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"));
	}
	
	void handleEvent(int eventClass, String message) {
		String line;
		if (eventClass == XliffConstants.EVENT_CLASS_ERRORS) {
			line = "ERROR: " + message;
		} else if (eventClass == XliffConstants.EVENT_CLASS_WARNINGS) {
			line = "WARNING: " + message;
		} else {
			line = message;
		}
		System.out.println(line);
		log.print(line + "\r\n");
		log.flush();
	}
	
	public void close() {
		log.close();
	}
}
