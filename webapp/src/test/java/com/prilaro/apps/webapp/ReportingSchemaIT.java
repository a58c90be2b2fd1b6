/*
 * Exercises the reporting schema page as the administrator, first outside and then inside system
 * administration mode. Outside the mode, create is disabled and a forced post is refused. Inside
 * it, the test creates, disables, re-creates (refused) and drops the schema, then tries to enable
 * it (refused). It then reads the operation names listed on the page and opens the Disable
 * operation. The try/finally logs on again and posts the mode update once more, whether the
 * assertions pass or not, so the later steps rely on that call order.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.follow;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.post;

import com.prilaro.apps.webapp.WebClient.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reporting schema page (/reporting.schema.do): its operations run only in system
 * administration mode, each is listed and opens with its log.
 */
public class ReportingSchemaIT {

	/**
	 * Only waits; the test logs on itself, since it must start a new session after switching the
	 * mode.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void schemaIsCreatedDisabledAndDroppedInSystemAdministrationMode() throws Exception {
		logOn();
		String page = get("/reporting.schema.do");
		assertTrue(page, page.contains("The reporting schema does not exist."));
		assertTrue(page, page.contains("class=\"create\" disabled=\"disabled\""));
		assertFalse(page, page.contains("missing:"));
		// The create button is disabled, but the post is still sent to check that the server
		// refuses it too.
		Response refused = post("/reporting.schema.action.do", page, "submitAction=create");
		assertTrue(refused.body, refused.body.contains("The reporting schema can only be created in system administration mode."));

		String mode = get("/system.admin.mode.do");
		// Switches the mode on; the finally block sends this same update post again after a fresh
		// logon.
		assertTrue(post("/system.admin.mode.update.do", mode, "submitAction=update").body.contains("System administration mode is on."));
		try {
			// A new session is opened after the mode switch and before any schema action.
			logOn();
			page = follow(post("/reporting.schema.action.do", get("/reporting.schema.do"), "submitAction=create"));
			assertTrue(page, page.contains("The reporting schema is enabled."));
			assertTrue(page, page.contains("class=\"create\" disabled=\"disabled\""));
			page = follow(post("/reporting.schema.action.do", page, "submitAction=disable"));
			assertTrue(page, page.contains("The reporting schema is disabled."));
			assertTrue(page, page.contains("class=\"enable\">"));
			// Create stays offered while the schema is disabled, and is refused: the schema exists
			assertTrue(page, page.contains("class=\"create\">"));
			page = post("/reporting.schema.action.do", page, "submitAction=create").body;
			// Create is refused because the disabled schema still exists; only after the drop
			// below does the page report that no schema exists.
			assertTrue(page, page.contains("OP-3621: The reporting schema exists already; recreate it or drop it first."));
			page = follow(post("/reporting.schema.action.do", page, "submitAction=delete"));
			assertTrue(page, page.contains("The reporting schema does not exist."));
			// Enabling a dropped schema is refused with a different code from the create refusal
			// above.
			String enable = post("/reporting.schema.action.do", page, "submitAction=enable").body;
			assertTrue(enable, enable.contains("OP-3620: The reporting schema does not exist."));

			// The three operations, newest last (after those of other runs); one opened shows who ran it and its log
			Matcher names = Pattern.compile("class=\"name\">([^<]+)</a>").matcher(page);
			// Joins the link texts with ';' so that the order can be checked in one string, for
			// example "Create Reporting Schema;Disable Reporting Schema;Drop Reporting Schema;".
			StringBuilder operations = new StringBuilder();
			while (names.find()) {
				operations.append(names.group(1)).append(';');
			}
			// endsWith rather than equals, since operations from earlier runs stay listed ahead of
			// these three.
			assertTrue(operations.toString(), operations.toString().endsWith("Create Reporting Schema;Disable Reporting Schema;Drop Reporting Schema;"));
			// The href is HTML-escaped, so &amp; is turned back into & before the path is
			// requested.
			String link = find("href=\"/sox(/reporting.schema.action.do[^\"]*)\" class=\"name\">Disable", page).replace("&amp;", "&");
			String operation = get(link);
			assertTrue(operation, operation.contains("<td class=\"name\">Disable Reporting Schema</td>"));
			assertTrue(operation, operation.contains("<td class=\"state\">Finished</td>"));
			assertTrue(operation, operation.contains("<td>OPAdministrator</td>"));
			assertTrue(operation, operation.contains("class=\"logEntry\""));
			assertFalse(operation, operation.contains("missing:"));
		} finally {
			// Logs on anew in finally because the try may have stopped at any step.
			logOn();
			post("/system.admin.mode.update.do", get("/system.admin.mode.do"), "submitAction=update");
		}
	}

	/**
	 * Each call opens a new browser session and expects the logon post to answer with a 302
	 * redirect.
	 */
	private static void logOn() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

}
