/*
 * Deletes FastMap temporary files from a background thread that the servlet container starts
 * through init and stops through destroy. The thread first makes one pass that removes every
 * matching FastMap spreadsheet and CSV file, including the "_tmp" variants, whatever its age.
 * After that it repeats three sweeps every five minutes until interrupted, deleting only files
 * older than the number of days set in the registry: the FastMap folder, the storage temp
 * directory and the environment comparison temp directory.
 */
package com.prilaro.apps.common.tools.fastmap.cleanup;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.repository.storage.TempFileUtil;
import com.prilaro.sdk.admin.comparison.EnvironmentComparison;
import com.prilaro.sdk.admin.registry.Registry;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class TempFileCleanup extends HttpServlet {

	/**
	 * Kept so destroy can interrupt the thread; null once it has been stopped.
	 */
	private Thread cleanUpThread = null;

	public void init() throws ServletException {
		cleanUpThread = new Thread(new Clean(), "CleanOldFastMapTemplates");//$NON-NLS-1$
		cleanUpThread.start();
	}

	public void destroy() {
		if (cleanUpThread != null) {
			// The interrupt makes the pending or next Thread.sleep throw InterruptedException,
			// which ends run.
			cleanUpThread.interrupt();
			cleanUpThread = null;
		}
		super.destroy();
	}

	private class Clean implements Runnable {

		/**
		 * Pause between periodic sweeps, in milliseconds (300000 ms is 5 minutes).
		 */
		private final long sleepTime = 300000;//5 minutes

		public void run(){
			try{

				// deleteAll is true here, so these startup calls ignore age; the "_tmp" files are
				// swept only in this pass.
				cleanUpOldTempFiles("fastmap", "temp", ".xls", true);
				cleanUpOldTempFiles("fastmap", "temp", ".xlsx", true);
				cleanUpOldTempFiles("fastmap", "temp", ".csv", true);

				cleanUpOldTempFiles("fastmap", "temp", ".xls_tmp", true);
				cleanUpOldTempFiles("fastmap", "temp", ".xlsx_tmp", true);
				cleanUpOldTempFiles("fastmap", "temp", ".csv_tmp", true);

				String storageTempFilePath;
				try {
					// If the storage temp directory can't be resolved, the path stays null and
					// that sweep is skipped in every later loop.
					storageTempFilePath = TempFileUtil.getTempFileDirectory().getAbsolutePath();
				} catch (Exception e1) {
					storageTempFilePath = null;
				}

				String ecTempDirPath = AuroraEnv.getOpenpagesHomeDir() + EnvironmentComparison.ENVCOMPARE_TEMPDIR;
				while(true){
					cleanUpOldTempFiles("fastmap", "temp", ".xls", false);
					cleanUpOldTempFiles("fastmap", "temp", ".xlsx", false);
					cleanUpOldTempFiles("fastmap", "temp", ".csv", false);

					if ( storageTempFilePath != null ) {
						cleanUpOldTempFiles(storageTempFilePath, "temp", ".tmp", false);
					}

					// Null prefix and suffix turn off name matching, so every entry older than the
					// limit in this directory is deleted.
					cleanUpOldTempFiles(ecTempDirPath, null, null, false);

					Thread.sleep(sleepTime);
				}
			}
			catch(InterruptedException e){}
		}

		/**
		 * Matching uses indexOf, so a suffix may appear anywhere in the name; ".xls" also matches
		 * "a.xlsx" and "a.xls_tmp".
		 */
		private void cleanUpOldTempFiles(String directory, final String prefix, final String suffix, final boolean deleteAll){
			File tempDir = new File(directory);
			if ( (!tempDir.exists()) || (!tempDir.isDirectory()) )
				return;

			File tmFiles[] = tempDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					final long MILLIS_IN_A_DAY = 86400000L;

					long MAX_DAYS_TO_STORE_FILES = 1;
					// The registry is read again for each file name, so a changed value applies on
					// the next sweep; a value of "3" gives 3 × 86400000 = 259200000 ms.
					String maxDays = Registry.getStringValue("/OpenPages/Applications/GRCM/FastMap/Delete After Days",Long.toString(MAX_DAYS_TO_STORE_FILES));

					try{
						MAX_DAYS_TO_STORE_FILES = Long.parseLong(maxDays);
						// Values below 1, such as "0", are raised to 1; text that won't parse
						// leaves the default of 1 day.
						if ( MAX_DAYS_TO_STORE_FILES < 1 )
							MAX_DAYS_TO_STORE_FILES = 1;
					}
					catch(Exception e){}

					long MILLIS_OF_MAX_TIME_PERMITED = MILLIS_IN_A_DAY * MAX_DAYS_TO_STORE_FILES;

					if ( (prefix != null) && (suffix != null) ){
						if ( (name.indexOf(prefix) == -1) || (name.indexOf(suffix) == -1) )
							return false;
					}

					File file = new File(dir.getAbsolutePath() + File.separator + name );
					Date now = new Date();
					// Age is the current time minus the last-modified time, both in milliseconds.
					long fileAge = now.getTime() - file.lastModified();

					//true - delete
					//false - keep
					return (fileAge > MILLIS_OF_MAX_TIME_PERMITED) || deleteAll;
				}
			});

			for(int dex = 0; dex < tmFiles.length; dex++){
				tmFiles[dex].delete();
			}
		}
	}
}
