/*
 * Checks pages a user reaches for their own account. In one test a new non-administrator changes
 * the password, after a mismatched confirmation is refused. That user also switches off one alert
 * preference, and the next logon finds both changes kept. A second test loads a Dutch locale and a
 * user of it through the configuration upload servlet, and checks that the home page is still
 * rendered to its end. Posts go through PageShellIT.post, each with the Struts token taken from
 * the page served just before.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.PageShellIT.href;
import static com.prilaro.apps.webapp.PageShellIT.newUser;
import static com.prilaro.apps.webapp.PageShellIT.post;
import static com.prilaro.apps.webapp.PageShellIT.token;
import static com.prilaro.apps.webapp.WebClient.LOGON_FORM;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user's own password and settings, reached from the page header (/user.password.edit.do,
 * /user.settings.do).
 */
public class OwnSettingsIT {

	/**
	 * Runs once, before any test of the class, so the first request does not meet an application
	 * still starting.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void userChangesOwnPasswordAndKeepsASetting() throws Exception {
		String name = "own" + System.nanoTime();
		WebClient.newBrowser();
		// The administrator's session is needed only to create the user. A new browser then
		// separates the user's session.
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		newUser(name, "Secret-1");
		WebClient.newBrowser();
		assertEquals(302, logon(name, "Secret-1").status);

		// A confirmation that differs is refused; then the password changes.
		String form = get(href(get("/home.do"), "user.password.edit.do", "Change Password"));
		// The confirmation differs from the new password, so the change is refused.
		String refused = post("/user.password.change.do", "submitAction=update&currentPassword=Secret-1&password=Secret-2"
				+ "&passwordConfirm=Secret-3&" + token(form));
		assertTrue(refused, refused.contains("OP-5204: The new password and its confirmation differ."));
		// The token comes from the refused page, the latest one served.
		String changed = post("/user.password.change.do", "submitAction=update&currentPassword=Secret-1&password=Secret-2"
				+ "&passwordConfirm=Secret-2&" + token(refused));
		assertFalse(changed, changed.contains("differ"));
		// A successful change lands on the My Work page.
		assertTrue(changed, changed.contains("<title>Records - My Work</title>"));

		// An alert preference switched off on the settings page.
		String settings = get(href(changed, "user.settings.do", "Settings"));
		assertTrue(settings, settings.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(settings, settings.contains("<button type=\"button\" onclick=\"location.href='user.password.edit.do'\">Change Password</button>"));
		assertTrue(settings, settings.contains("id=\"Alerts__Object_Updated\" checked=\"checked\""));
		// Preferences are posted as URL-encoded JSON that sets the one alert key to "false".
		post("/user.settings.do", "userPreferences=" + URLEncoder.encode("{\"Alerts__Object_Updated\":\"false\"}", "UTF-8")
				+ "&" + token(settings));

		WebClient.newBrowser();
		// The old password now brings back the logon form instead of a redirect.
		assertTrue(logon(name, "Secret-1").body.contains(LOGON_FORM));
		WebClient.newBrowser();
		assertEquals(302, logon(name, "Secret-2").status);
		settings = get("/user.settings.do");
		// Object Updated has lost its checked attribute while Object Created keeps it, so only the
		// posted preference changed.
		assertTrue(settings, settings.contains("id=\"Alerts__Object_Updated\"/>"));
		assertTrue(settings, settings.contains("id=\"Alerts__Object_Created\" checked=\"checked\""));
	}

	@Test
	public void userOfANewLocaleWithoutItsReportsFolderGetsTheWholePage() throws Exception {
		String name = "nl" + System.nanoTime();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		newUser(name, "Geheim-4");
		// %s stands for the enabled flag, so the same locale entry both switches the locale on
		// and, in the finally block, off.
		String locale = "<locales><locale name=\"Dutch\" description=\"Dutch (Netherlands)\" enabled=\"%s\" isoLanguageCode=\"nl\""
				+ " isoTerritoryCode=\"NL\" nlsLanguage=\"DUTCH\" nlsTerritory=\"THE NETHERLANDS\" nlsSort=\"BINARY\"/></locales>";
		// The user is reloaded with locale Dutch through the same upload.
		load(String.format(locale, "true") + "<actors><actor name=\"" + name + "\" type=\"User\" password=\"Geheim-4\" emailAddress=\"p@example.com\""
				+ " locale=\"Dutch\" adminLevel=\"Default\" enabled=\"true\" hidden=\"false\" canChangePassword=\"true\"/></actors>");
		// The finally block switches the locale off even when an assertion fails.
		try {
			// No /_cw_channels/Reporting/nl_NL/SOX: the page loader says so and the page goes on past the menu.
			WebClient.newBrowser();
			assertEquals(302, logon(name, "Geheim-4").status);
			String home = get("/home.do");
			// Breadcrumbs and a closing html tag show the page was rendered past the menu.
			assertTrue(home, home.contains("<div class=\"breadcrumbs\">") && home.contains("</html>"));
			assertTrue(home, home.contains("<div class=\"error\">OP-50532: The reports folder"));
		} finally {
			load(String.format(locale, "false"));
		}
	}

	/**
	 * Wraps the fragment in the root configuration element and uploads it as the administrator. It
	 * passes only when the response reports zero exceptions.
	 */
	static void load(String configuration) throws Exception {
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "nl.xml", "<openpagesConfiguration>" + configuration + "</openpagesConfiguration>",
				"username", "OPAdministrator", "password", PASSWORD).body.contains("Total&nbsp;exceptions:&nbsp;0"));
	}
}
