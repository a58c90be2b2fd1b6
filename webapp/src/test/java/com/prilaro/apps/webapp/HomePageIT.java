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

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/** Runs the reporting schema operations in system administration mode, then signs in anew. */
	static void reportingSchema(String... operations) throws Exception {
		post("/system.admin.mode.update.do", get("/system.admin.mode.do"), "submitAction=update");
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String page = get("/reporting.schema.do");
		for (String operation : operations) {
			page = follow(post("/reporting.schema.action.do", page, "submitAction=" + operation));
		}
		post("/system.admin.mode.update.do", get("/system.admin.mode.do"), "submitAction=update");
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	/**
	 * With the reporting schema (the home page needs it), the "My Tasks" filter of the profile's Home
	 * Page view lists the tasks made through the property form; the second (dashboard) tab is on the
	 * page, hidden until its tab link is clicked.
	 */
	@Test
	public void myWorkTabListsTheTasksAndTheDashboardTabIsTheOther() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		reportingSchema("create");
		try {
			checkMyWorkAndDashboardTabs();
		} finally {
			reportingSchema("disable", "delete");
		}
	}

	/**
	 * A row of the My Tasks list opens its task; a portlet collapsed by its link (home/home.js posts
	 * its state as the user's preference) is still collapsed after signing in again.
	 */
	@Test
	public void homeListRowOpensItsTaskAndACollapsedPortletStaysCollapsed() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		reportingSchema("create");
		try {
			ObjectIT.createTask(ObjectIT.task("Row task " + System.nanoTime(), "Opened from the home page"));
			String home = get("/home.do");
			// The list shows the first tasks of the store (Maximum Objects), whichever test made them.
			Matcher row = Pattern.compile("<a class=\"link\" href=\"/sox(/home.list.do\\?[^\"]*)\">([^<]*)</a>").matcher(home);
			assertTrue(home, row.find());
			String task = get(row.group(1).replace("&amp;", "&"));
			assertTrue(task, task.contains("<h1>Object Details</h1>") && task.contains(row.group(2)));
			String portlet = find("<div class=\"portlet\" id=\"([^\"]*my_object_list_home_body[^\"]*)\">", home);
			assertTrue(get("/home/home.js").contains("function homePortlet(id, state)"));
			for (String state : new String[] { "1", "2" }) {
				get("/home.portlets.do?submitAction=link&partialPageRefresh=true&userPreferences="
						+ URLEncoder.encode("{\"Home_Page__Portlets__" + portlet + "__State\":\"" + state + "\"}", "UTF-8"));
				WebClient.newBrowser();
				assertEquals(302, logon("OPAdministrator", PASSWORD).status);
				String again = get("/home.do");
				assertTrue(again, again.contains("<div class=\"portlet" + ("1".equals(state) ? " collapsed" : "") + "\" id=\"" + portlet + "\">"));
				if ("1".equals(state)) {
					// Collapsed, the list keeps its title (the heading its body starts with) beside Expand.
					String heading = find(Pattern.quote(portlet) + "\">(?:\\s*<a [^>]*>[^<]*</a>)*\\s*<(h\\d)>[^<]+</h\\d>", again);
					assertTrue(again, again.contains(":not(" + heading + ")"));
				}
			}
		} finally {
			reportingSchema("disable", "delete");
		}
	}

	/**
	 * A locked panel the profile's dashboard gains is added to its user's dashboard; a panel whose
	 * title only starts with the new panel's keeps its title.
	 */
	@Test
	public void panelAddedToTheProfilesDashboardLeavesTheOtherPanelsTitles() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		reportingSchema("create");
		try {
			String name = "Dashboard " + System.nanoTime(), user = "dbuser" + System.nanoTime();
			ProfilesIT.newProfile(name);
			String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), name);
			ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
			String summary = "{\"id\":\"summary\",\"title\":\"Risk Summary(2)\",\"locked\":\"false\",\"col\":\"0\",\"row\":\"0\",\"widgets\":[]}";
			dashboard(name, summary);
			String home = homeOf(user);
			assertTrue(home, home.contains("<li>Risk Summary(2)</li>"));
			dashboard(name, summary + ",{\"id\":\"risk\",\"title\":\"Risk\",\"locked\":\"true\",\"col\":\"1\",\"row\":\"0\",\"widgets\":[]}");
			home = homeOf(user);
			assertTrue(home, home.contains("<li>Risk Summary(2)</li>") && home.contains("<li>Risk</li>"));
		} finally {
			WebClient.newBrowser();
			assertEquals(302, logon("OPAdministrator", PASSWORD).status);
			reportingSchema("disable", "delete");
		}
	}

	/** Loads the profile's home page tabs: My Work, and a dashboard of these panels. */
	private static void dashboard(String profile, String panels) throws Exception {
		OwnSettingsIT.load("<objectProfileViewsSet><objectProfileViews name=\"" + profile + "\" explicitListing=\"false\"><homePageTabs explicitListing=\"true\">"
				+ "<homePageTab name=\"My Work\" enabled=\"true\" displayOrder=\"1\" type=\"DEFAULT\"/><homePageTab name=\"\" enabled=\"true\" displayOrder=\"2\""
				+ " type=\"DASHBOARD\"><![CDATA[{\"panels\":[" + panels + "]}]]></homePageTab></homePageTabs></objectProfileViews></objectProfileViewsSet>");
	}

	/** The home page of the user (password Secret-1), signed in anew. */
	private static String homeOf(String user) throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		return get("/home.do");
	}

	private static void checkMyWorkAndDashboardTabs() throws Exception {
		String first = "Home task " + System.nanoTime();
		String second = "Home task " + System.nanoTime();
		ObjectIT.createTask(ObjectIT.task(first, "First"));
		ObjectIT.createTask(ObjectIT.task(second, "Second"));
		String home = get("/home.do");
		assertTrue(home, home.contains("<h4>My Tasks ("));
		assertFalse(home, home.contains("<td>Default.txt</td>"));
		// The list shows the first tasks of the store (Maximum Objects), whichever test made them.
		assertTrue(home, home.contains("<td><a class=\"link\" href=\"/sox/home.list.do?"));
		String tabs = home.substring(home.indexOf("<ul class=\"tabs\">"));
		String other = find("<a href=\"#([^\"]*)\"[^>]*>Dashboard</a>", tabs);
		assertTrue(home, home.contains("<div class=\"tab\" id=\"" + other + "\" style=\"display:none\">"));
		assertFalse(home, home.contains("missing:"));
	}
}
