package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The home page's portlets tab (/home.portlets.do, what the "My Work" tab shows): the portlets the
 * profile's home page items name.
 */
public class HomePageIT {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void portletsTabShowsTheProfilesPortlets() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String portlets = get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
		assertTrue(portlets, portlets.contains("<table class=\"portlets\">"));
		assertTrue(portlets, portlets.contains("<h4>My Reports</h4>"));
		assertTrue(portlets, portlets.contains("No reports."));
		assertFalse(portlets, portlets.contains("missing:"));
	}
}
