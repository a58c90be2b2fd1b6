package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.LOGON_FORM;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logon, home page and logout of the running web application (started by the build, see the
 * "it" profile of the webapp pom), through HTTP with the session cookie kept.
 */
public class LogonIT {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() {
		WebClient.newBrowser();
	}

	@Test
	public void rootShowsLogonPage() throws Exception {
		String page = get("/");
		assertTrue(page, page.contains(LOGON_FORM));
		assertTrue(page, page.contains("User name"));
		assertFalse(page, page.contains("class=\"error\""));
	}

	@Test
	public void emptyUserNameIsRefused() throws Exception {
		Response response = logon("", "x");
		assertTrue(response.body, response.body.contains(LOGON_FORM));
		assertTrue(response.body, response.body.contains("Enter a user name."));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD + "-wrong");
		assertTrue(response.body, response.body.contains(LOGON_FORM));
		assertTrue(response.body, response.body.contains("OP-5001: The user name or password is not valid."));
	}

	@Test
	public void administratorSeesHomePageAndLogsOut() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
		assertTrue(response.location, response.location.contains("/home.do"));

		// A new installation has no reporting schema yet: the profile's home page says so.
		String home = get("/home.do");
		assertTrue(home, home.contains("<title>Records - My Work</title>"));
		assertTrue(home, home.contains("OPAdministrator"));
		assertTrue(home, home.contains("logout.do"));
		assertTrue(home, home.contains("The reporting schema must be created before the home page reports can be shown."));
		assertFalse(home, home.contains(LOGON_FORM));
		assertFalse(home, home.contains("OP-2:"));
		assertFalse(home, home.contains("OP-100:"));

		String afterLogout = get("/logout.do");
		assertTrue(afterLogout, afterLogout.contains(LOGON_FORM));

		String homeAgain = get("/home.do");
		assertTrue(homeAgain, homeAgain.contains(LOGON_FORM));
		assertTrue(homeAgain, homeAgain.contains("Your session has expired."));
	}

	@Test
	public void logoutWithNoPortletStatesEndsTheSession() throws Exception {
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// A home page without portlets stores its portlet states as an empty object.
		get("/home.portlets.do?submitAction=link&partialPageRefresh=true&pageState="
				+ URLEncoder.encode("{\"homePagePortletStates\":\"{}\"}", "UTF-8"));

		String afterLogout = get("/logout.do");
		assertTrue(afterLogout, afterLogout.contains(LOGON_FORM));
		String homeAgain = get("/home.do");
		assertTrue(homeAgain, homeAgain.contains("Your session has expired."));
	}

	@Test
	public void menuListItemAfterLogoutAsksForLogonAgain() throws Exception {
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		get("/logout.do");

		// The Documents List item of the menu still shown: the list view's session check answers.
		String page = get("/app/jspview/flv?start=compliance.objectFilteredListView.SOXDocument&target=SOXDocument&prmt=SOXDocument");
		assertTrue(page, page.contains(LOGON_FORM));
		assertTrue(page, page.contains("OP-48: Your session has expired."));
	}
}
