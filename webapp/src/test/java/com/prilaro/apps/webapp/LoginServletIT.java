package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Programmatic sign-in (/LoginServlet) and actor look-up (/SecurityHelperServlet) over HTTP. */
public class LoginServletIT {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() {
		WebClient.newBrowser();
	}

	@Test
	public void signsInWithGoodCredentialsOnly() throws Exception {
		Response good = send("POST", "/LoginServlet", "username=OPAdministrator&password=" + PASSWORD);
		assertEquals(good.body, 200, good.status);
		assertEquals("OK", good.body.trim());
		// The session ends before the answer is sent, so signing in logs no error.
		long log = WebClient.LOG.length();
		assertEquals(200, send("GET", "/LoginServlet?username=OPAdministrator&password=" + PASSWORD, null).status);
		assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("ERROR"));
		Response bad = send("POST", "/LoginServlet", "username=OPAdministrator&password=" + PASSWORD + "-wrong");
		assertEquals(bad.body, 401, bad.status);
		assertTrue(bad.body, bad.body.contains("The user name or password is not valid."));
	}

	@Test
	public void proceedsToTheTargetWithoutLogon() throws Exception {
		// Without a logon the target page is shown with no token for the named user.
		Response page = send("POST", "/LoginServlet", "username=OPAdministrator&donotLogon=true&targetUrl=%2Flogon.jsp%3Fshown%3D1");
		assertEquals(page.body, 200, page.status);
		assertTrue(page.body, page.body.contains("name=\"AuthenticationActionForm\""));
	}

	@Test
	public void looksUpAUser() throws Exception {
		Response user = send("GET", "/SecurityHelperServlet?type=4&name=OPAdministrator", null);
		assertEquals(user.body, 200, user.status);
		assertTrue(user.body, user.body.trim().length() > 20);
		// An unknown user is no error: the answer holds no user.
		Response nobody = send("GET", "/SecurityHelperServlet?type=4&name=Nemo" + System.nanoTime(), null);
		assertEquals(nobody.body, 200, nobody.status);
		assertTrue(nobody.body, nobody.body.trim().length() < user.body.trim().length());
	}
}
