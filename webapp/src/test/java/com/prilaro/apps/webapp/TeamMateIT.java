package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import com.prilaro.apps.webapp.WebClient.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * TeamMate export and import (menu TeamMate): two processes, with a control and a test each, loaded
 * through the configuration upload; exported, a test's frequency changed in the XML as TeamMate
 * gives it back (its steps with GUIDs), imported, exported again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeamMateIT {

	private static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";

	@Test
	public void exportedTestsComeBackChangedByTheImport() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		Response loaded = WebClient.upload("/ObjectManagerServlet", "file", "op-config.xml", resource("/teammate-op-config.xml"),
				"username", "OPAdministrator", "password", PASSWORD);
		assertTrue(loaded.body, loaded.body.replace("&nbsp;", " ").contains("Completed import with exit code 0."));
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		assertTrue(get("/home.do").contains("teammate.do?actionType=export"));

		String xml = export();
		assertTrue(xml, xml.contains("<TITLE>Invoice Check</TITLE>") && xml.contains("<TITLE>Salary Check</TITLE>"));
		assertTrue(xml, xml.contains("<FREQUENCY>Monthly</FREQUENCY>"));

		String changed = xml.replace("<FREQUENCY>Monthly</FREQUENCY>", "<FREQUENCY>Weekly</FREQUENCY>")
				.replaceAll("<STEP UNID=\"(\\d+)\">", "<STEP UNID=\"$1\" GUID=\"step-$1\">");
		String imported = importFile("TeamMate.xml", changed);
		assertTrue(imported, imported.contains("(under Invoice Check.txt)") && imported.contains("(under Salary Check.txt)"));
		xml = export();
		assertTrue(xml, xml.contains("<FREQUENCY>Weekly</FREQUENCY>") && xml.contains("<FREQUENCY>Yearly</FREQUENCY>"));

		String other = importFile("orders.xml", "<?xml version=\"1.0\"?>\n<orders><order id=\"1\"/></orders>\n");
		assertTrue(other, other.contains("The import failed: Invalid TeamMate XML file format"));

		// The page names the zip it takes: one holding teammate.xml.
		String page = get("/teammate.do?actionType=import");
		assertTrue(page, page.contains("a zip holding <code>teammate.xml</code>"));
		String zipped = importZip("Back.ZIP", "teammate.xml", changed.replace("<FREQUENCY>Yearly</FREQUENCY>", "<FREQUENCY>Quarterly</FREQUENCY>"));
		assertTrue(zipped, zipped.contains("(under Salary Check.txt)"));
		assertTrue(export().contains("<FREQUENCY>Quarterly</FREQUENCY>"));
	}

	/**
	 * An import's notifications (an object associated with its parent) show on its own page, once,
	 * and not on the next page. Its processes load after those of the test above, whose export
	 * takes every process listed.
	 */
	@Test
	public void importShowsTheAssociationsItMadeOnItsOwnPage() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		String configuration = resource("/teammate-op-config.xml").replace("North", "Fjord").replace("South", "Delta")
				.replace("Purchasing", "Shipping").replace("Payroll", "Harvest").replace("Approval", "Manifest")
				.replace("Review", "Tally").replace("Invoice Check", "Cargo Count").replace("Salary Check", "Crop Count");
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "op-config.xml", configuration, "username", "OPAdministrator",
				"password", PASSWORD).body.replace("&nbsp;", " ").contains("Completed import with exit code 0."));
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String imported = importFile("Harvest.xml", exportOne("Harvest").replaceAll("<STEP UNID=\"(\\d+)\">", "<STEP UNID=\"$1\" GUID=\"crop-$1\">"));
		assertTrue(imported, imported.contains("(under Crop Count.txt)"));
		assertEquals(imported, 1, imported.split("1 objects were associated.", -1).length - 1);
		String next = get("/home.do");
		assertTrue(next, !next.contains("objects were associated"));
	}

	/** A step whose title has a less-than sign followed by a long text imports (after the tests above). */
	@Test
	public void longTitleWithALessThanSignImports() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String title = "Amounts &lt; 1000 " + String.join("", Collections.nCopies(70, "approved by the manager. "));
		String imported = importFile("Long.xml", exportOne("Purchasing").replaceAll("<STEP UNID=\"(\\d+)\">", "<STEP UNID=\"$1\" GUID=\"long-$1\">")
				.replace("<TITLE>Invoice Check</TITLE>", "<TITLE>" + title + "</TITLE>"));
		assertTrue(imported, imported.contains("(under Invoice Check.txt)"));
	}

	/**
	 * A zip holding no teammate.xml, imported after a zip whose import failed (its step links a work paper
	 * the zip does not hold), reads nothing of that import's files and makes nothing (after the tests above).
	 */
	@Test
	public void zipWithoutTeamMateXmlMakesNothingOfAnEarlierImport() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String xml = exportOne("Purchasing").replaceAll("<STEP UNID=\"(\\d+)\">", "<STEP UNID=\"$1\" GUID=\"paper-$1\">");
		String linked = xml.replace("</PROJECT>", "<WORK_PAPERS><WORK_PAPER GUID=\"paper\"><STATE>1</STATE><FILE>note.txt</FILE>"
				+ "<TITLE2>Note</TITLE2></WORK_PAPER></WORK_PAPERS><LINKS><LINK><SOURCE><OBJECTGUID>" + find("GUID=\"(paper-\\d+)\"", xml)
				+ "</OBJECTGUID><OBJECTTYPE>4</OBJECTTYPE></SOURCE><TARGET><OBJECTGUID>paper</OBJECTGUID><OBJECTTYPE>5</OBJECTTYPE></TARGET></LINK></LINKS></PROJECT>");
		String failed = importZip("Paper.zip", "teammate.xml", linked);
		assertTrue(failed, failed.contains("The import failed"));
		String other = importZip("Other.zip", "TeamMate.xml", xml);
		assertTrue(other, other.contains("The import failed") && !other.contains("objects were associated"));
	}

	/** The one process named chosen on the export page; the XML of the zip it offers. */
	private static String exportOne(String process) throws Exception {
		String page = get("/teammate.do?actionType=export");
		Response done = WebClient.send("POST", "/teammate.do", "actionType=export&exportFlagEnabled=false&exportTestsWithNoResults=false"
				+ "&exportParentsOutOfScope=false&ids=" + find("value=\"(\\d+)\"/></td>\\s*<td>" + process + "<", page)
				+ "&" + TOKEN + "=" + find("name=\"" + TOKEN + "\" value=\"([^\"]+)\"", page));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(WebClient.download(find("href=\"/sox(/teammate.download.do[^\"]+)\"", done.body))));
		zip.getNextEntry();
		return read(zip);
	}

	/** Both processes chosen on the export page; the XML of the zip it offers. */
	private static String export() throws Exception {
		String page = get("/teammate.do?actionType=export");
		StringBuilder form = new StringBuilder("actionType=export&exportFlagEnabled=false&exportTestsWithNoResults=false"
				+ "&exportParentsOutOfScope=false&" + TOKEN + "=" + find("name=\"" + TOKEN + "\" value=\"([^\"]+)\"", page));
		Matcher ids = Pattern.compile("name=\"ids\" value=\"(\\d+)\"").matcher(page);
		int count = 0;
		for (; ids.find(); count++) {
			form.append("&ids=").append(ids.group(1));
		}
		assertEquals(page, 2, count);
		Response done = WebClient.send("POST", "/teammate.do", form.toString());
		assertTrue(done.body, done.body.contains("The export holds 2 test(s)"));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
				WebClient.download(find("href=\"/sox(/teammate.download.do[^\"]+)\"", done.body))));
		assertEquals("TeamMate.xml", zip.getNextEntry().getName());
		return read(zip);
	}

	private static String importFile(String fileName, String content) throws Exception {
		String page = get("/teammate.do?actionType=import");
		Response response = WebClient.upload("/teammate.do", "file", fileName, content, "actionType", "import", TOKEN,
				find("name=\"" + TOKEN + "\" value=\"([^\"]+)\"", page));
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	/** The import of a zip holding the content under the entry name. */
	private static String importZip(String fileName, String entryName, String content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(entryName));
		zip.write(content.getBytes(StandardCharsets.UTF_8));
		zip.close();
		String page = get("/teammate.do?actionType=import");
		return WebClient.upload("/teammate.do", "file", fileName, bytes.toByteArray(), "actionType", "import", TOKEN,
				find("name=\"" + TOKEN + "\" value=\"([^\"]+)\"", page)).body;
	}

	private static String resource(String name) throws Exception {
		return read(TeamMateIT.class.getResourceAsStream(name));
	}

	private static String read(InputStream in) {
		Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name());
		return scanner.useDelimiter("\\A").next();
	}

	private static String find(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		assertTrue(text, matcher.find());
		return matcher.group(1);
	}
}
