/*
 * Example, not a test: does the part of the platform's FastMap import screen (the host that calls
 * FastMapLoader; nothing in the parts does) and no more. It signs in, builds the InputSettings for
 * a workbook, constructs the loader, starts the process and prints the process's result and log;
 * warnings and errors are logged to the console.
 *
 * Usage: FastMapImportExample <user> <password> <workbook> [<object profile>]
 */
package com.prilaro.apps.common.tools.fastmap.example;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.process.ProcessOptions;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FastMapImportExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 3) {
      System.err.println("Usage: FastMapImportExample <user> <password> <workbook> [<object profile>]");
      System.exit(1);
    }
    // The loader's and the platform's warnings and errors (with their stack traces) go to the console.
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.WARN);
    OPAppSession session = SessionUtil.createSession(args[0], args[1]);
    try {
      // The process deletes its input file when it ends, as the screen's uploaded copy.
      File workbook = new File(args[2]);
      File upload = File.createTempFile("fastmap", workbook.getName());
      Files.copy(workbook.toPath(), upload.toPath(), StandardCopyOption.REPLACE_EXISTING);

      InputSettings settings = new InputSettings();
      settings.setInputPath(upload.getAbsolutePath());
      if (args.length > 3) {
        settings.setObjectProfileName(args[3]);
      }
      FastMapLoader loader = new FastMapLoader(settings, session);
      ProcessId processId = loader.startProcess("FastMap import of " + workbook.getName());

      ProcessOptions options = new ProcessOptions();
      options.setProcessId(processId);
      Process process = session.getAdminService().getProcessList(options).get(0);
      while (!process.getIsFinished()) {
        Thread.sleep(200);
        process = session.getAdminService().getProcessList(options).get(0);
      }
      System.out.println("Process " + processId.getId() + ": status " + process.getStatus() + ", "
          + process.getPercentComplete() + "% complete");
      for (ProcessLog log : session.getAdminService().getProcessLogs(processId, new LogOptions())) {
        System.out.println("  " + log.getMessage());
      }
      Dictionary dictionary = loader.getOptions().getDictionary();
      for (OPMessage message : loader.getOPLog().getMessages()) {
        String type = message.getType() == OPMessage.TYPE_ERROR ? "ERROR" : message.getIsWarning() ? "WARNING" : "INFO";
        System.out.println(type + " " + message.getCode() + " (sheet " + message.getSheetName() + ", row " + message.getRow()
            + "): " + dictionary.getLocalizedError(message.getCode()) + " " + message.getDetail());
      }
      System.out.println(loader.getOPLog().getNumberOfErrors() + " errors, "
          + loader.getOPLog().getNumberOfWarnings() + " warnings");
    }
    finally {
      session.logout();
    }
  }
}
