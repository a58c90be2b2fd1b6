/*
 * Command-line entry point that runs one localization task. It takes the tasks file path, a task
 * name and any number of locale codes from the arguments. It then opens the tasks document, turns
 * each code into a Locale bound to that document, asks the document for the named task, and runs
 * it with the document's XLIFF path and logging level. The process exits with status 0 on success.
 * On bad arguments or any exception it exits with status 1, after printing the usage line or the
 * exception and its stack trace to standard output.
 */
package com.prilaro.apps.common.tools.XliffApplication;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffTasksDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.AbstractTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XliffApplication {
	public static void main(String[] argv) {
		
		// Command-line arguments
		String taskFile = null, taskName = null;		
		List<String> localeCodes = new ArrayList<String>();
		int localeCount = 0;
		
		try {
			taskFile = argv[0];
			taskFile = new File(taskFile).getAbsolutePath();
			taskName = argv[1];
			// Every argument after the second is a locale spec, and each spec may hold several
			// comma-separated codes: "fr_FR,de_DE" adds two codes. Parts that
			// XliffUtil.stringIsGood rejects are dropped, and no locale argument at all is
			// accepted here.
			localeCount = argv.length - 2;
			for (int i = 0; i < localeCount; i++) {
				String localeSpec = argv[i + 2];
				String[] specs = localeSpec.split(","); // Allow comma-delimited lists of locales
				for (String spec : specs) {
					if (XliffUtil.stringIsGood(spec)) {
						localeCodes.add(spec);
					}
				}
			}
			System.out.println("Starting localization task: " + taskName);
		} catch (Exception e) {
			// Fewer than two arguments makes argv[0] or argv[1] throw, which is caught here.
			System.out.println("Usage: <tasks-file> <task> <locale-list>\n");
			System.exit(1);
		}

		try {
			
			// Parse the tasks file for this task
			XliffTasksDocument tasksDoc = XliffTasksDocument.openOrCreateFromFile(taskFile);
			
			// Convert locale codes into locale objects
			List<Locale> locales = new ArrayList<Locale>();
			for (String localeCode : localeCodes) {
				locales.add(new Locale(localeCode, tasksDoc));
			}
			
			// Get the specified tasks object
			AbstractTask task = tasksDoc.getTask(taskName, locales);
			
			// Get settings
			int loggingLevel = tasksDoc.getLoggingLevel();
			String xliffPath = tasksDoc.getXliffPath();
			
			// Run it!
			task.run(xliffPath, loggingLevel);
			
			System.exit(0);
		} catch (Exception e) {
			System.out.print("RUN FAILED: ");
			System.out.println(e);
			System.out.println("Trace ============================================================="); 
			e.printStackTrace(System.out);
			System.out.println("===================================================================");
			System.exit(1);
		}
		
		
	}
}
