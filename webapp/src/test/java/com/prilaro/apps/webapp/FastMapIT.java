/*
 * Checks the FastMap spreadsheet import end to end. Each test writes a small workbook with Apache
 * POI, runs the import example's main in a separate JVM on the application's home directory, and
 * asserts on the text it printed. The first test then logs on and expands the business entities'
 * folder to see that the three entity rows became objects while the Vendors row made none. The
 * second checks that a row refused by a trigger is reported with the trigger's message. load is
 * the shared step and fails the test unless the child process ends within two minutes with exit
 * code 0.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import com.prilaro.apps.common.tools.fastmap.example.FastMapImportExample;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FastMap import: the example that does the platform import screen's part, run from its main on
 * the running application's platform home, loads a workbook; the folder view shows what it made.
 */
public class FastMapIT {

	/**
	 * Runs once before the tests, which both need the application up.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/**
	 * Writes each array as one row: array i becomes row i and element j becomes column j, all as
	 * string cells, so the first array is row 0, which the sheets here use for column names.
	 */
	private static void rows(XSSFSheet sheet, String[]... rows) {
		for (int i = 0; i < rows.length; i++) {
			XSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				row.createCell(j).setCellValue(rows[i][j]);
			}
		}
	}

	@Test
	public void workbookRowsBecomeObjectsAndAnUnknownTypeIsReported() throws Exception {
		// The nanoTime suffix makes the object names unique to this run, so the folder check finds
		// exactly these rows.
		String run = Long.toString(System.nanoTime());
		File workbook = File.createTempFile("plants", ".xlsx");
		XSSFWorkbook book = new XSSFWorkbook();
		// A Definition sheet of one row naming the profile to import with.
		rows(book.createSheet("Definition"), new String[] { "profileName", "Default Profile" });
		// Data rows are in C, A, B order; the folder check looks each one up by name, so it does
		// not depend on that order.
		rows(book.createSheet("SOXBusEntity"), new String[] { "Name", "Description" },
				new String[] { "Plant C " + run, "Third" }, new String[] { "Plant A " + run, "First" },
				new String[] { "Plant B " + run, "Second" });
		// A sheet named Vendors, which the output must report with a warning and which must make
		// no object.
		rows(book.createSheet("Vendors"), new String[] { "Name" }, new String[] { "Vendor " + run });
		// The stream is closed before load so the child JVM reads a complete file.
		FileOutputStream out = new FileOutputStream(workbook);
		book.write(out);
		out.close();

		String output = load(workbook);
		assertTrue(output, output.contains("status 16, 100% complete"));
		// Three created matches the three data rows of the entity sheet; the header row and the
		// Vendors row are not counted.
		assertTrue(output, output.contains("Load complete: 3 created, 0 updated"));
		assertTrue(output, output.contains("WARNING CT-0001 (sheet Vendors"));

		// The business entities' root folder, expanded, lists the three objects.
		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);
		String view = get(RecordsIT.FOLDER_VIEW);
		// Captures only the query string of the first expand link, dropping its path, so it can be
		// appended to the folder action path below.
		Matcher expand = Pattern.compile("<a class=\"expand\" href=\"[^?]*(\\?submitAction=expand[^\"]*)\">").matcher(view);
		assertTrue(view, expand.find());
		// The href is HTML-escaped, so &amp; is turned back into & before the request.
		String expanded = get("/object.folder.view.action.do" + expand.group(1).replace("&amp;", "&"));
		for (String name : new String[] { "Plant A ", "Plant B ", "Plant C " }) {
			assertTrue(expanded, expanded.contains(name + run + "</"));
		}
		assertTrue(expanded, !expanded.contains("Vendor " + run));
	}

	@Test
	public void rowRefusedByATriggerReportsTheTriggersMessage() throws Exception {
		String run = Long.toString(System.nanoTime());
		File workbook = File.createTempFile("depots", ".xlsx");
		XSSFWorkbook book = new XSSFWorkbook();
		rows(book.createSheet("Definition"), new String[] { "profileName", "Default Profile" });
		// Both rows share one Code; the second, Depot East, is the row reported as refused, with
		// its data row number 2.
		rows(book.createSheet("SOXBusEntity"), new String[] { "Name", "Code" },
				new String[] { "Depot West " + run, "D" + run }, new String[] { "Depot East " + run, "D" + run });
		FileOutputStream out = new FileOutputStream(workbook);
		book.write(out);
		out.close();

		String output = load(workbook);
		// Only the status number is pinned here, unlike the full-success line checked in the other
		// test.
		assertTrue(output, output.contains("status 12, "));
		assertTrue(output, output.contains("row 2: Another entity of the same parent has this code: Depot East " + run));
	}

	/** The example's output for the workbook, once it ended with exit code 0. */
	private static String load(File workbook) throws Exception {
		// Output goes to a file rather than a pipe, so the child cannot stall on a full pipe
		// buffer while the test waits.
		File log = File.createTempFile("fastmap", ".log");
		// Runs the same java binary and classpath as the test JVM, passes the it.home.dir property
		// on as the child's home-directory property, and gives the administrator's credentials and
		// the workbook path as main's arguments.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dopenpages.home.dir=" + System.getProperty("it.home.dir"),
				FastMapImportExample.class.getName(), "OPAdministrator", PASSWORD, workbook.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		// waitFor with a timeout returns false if the process is still running after two minutes,
		// which fails the assertion.
		assertTrue("the import did not finish", process.waitFor(2, TimeUnit.MINUTES));
		// redirectErrorStream merged stderr into the log, so it holds both streams, decoded as
		// UTF-8.
		String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// The output is the assertion's message, so a non-zero exit shows what the import printed.
		assertEquals(output, 0, process.exitValue());
		return output;
	}
}
