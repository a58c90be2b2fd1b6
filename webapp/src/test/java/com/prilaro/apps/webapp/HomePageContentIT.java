/*
 * Drives a profile's home page settings through the administration pages and checks what a user of
 * that profile then sees. Each test makes uniquely named profiles and filters with helpers from
 * other test classes, walks from page to page with link and post, and reads ids out of the
 * returned HTML with find. All calls share one WebClient session: portletsOf replaces it with a
 * new browser signed on as the test user, so a test that goes on to admin pages calls logOn()
 * first. Some settings are loaded straight into the registry before the pages that use them.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A profile's home page content: a list and a report tab added on the profile's pages, and the
 * home page of a user of that profile, through the pages of the running application.
 */
public class HomePageContentIT extends AdminPages {

	/** The "My Work" portlets of the signed-in user's home page. */
	private static String portletsOf(String user) throws Exception {
		// Starts a new browser before signing on, so the user's pages are read outside the
		// administrator's session.
		WebClient.newBrowser();
		// A 302 redirect is the answer expected from a successful logon.
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// The partial page refresh request answers the portlets part of the home page, where the
		// lists and reports are shown.
		return get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
	}

	/** A profile copied from a profile of one's own gets its home page lists, which its user sees at once; then a report tab. */
	@Test
	public void copiedProfilesListsAndAReportTabAddedReachItsUser() throws Exception {
		// The System.nanoTime() suffixes keep profile, filter and user names unique, so objects
		// left by earlier runs never match the regexes below.
		String user = "hpuser" + System.nanoTime(), source = "Moorings " + System.nanoTime(), name = "Copy of " + source, filter = "ITBerths" + System.nanoTime();
		ProfileViewsIT.newBusinessEntityFilter(filter);
		ProfilesIT.newProfile(source);
		// Profile page, then its Home page lists, then the Filters step of adding a list.
		String filters = link(link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), source)), "objectprofile.homepage.lists", "Home page lists"),
				"objectprofile.homepage.filters", "Filters");
		// The inner post checks the filter whose row reads its name followed by " (" and moves to
		// the fields step; the outer post finishes, so the list is added to the source profile
		// before it is copied.
		post("/objectprofile.homepage.fields.do", post("/objectprofile.homepage.filters.do", filters, "submitAction=next&selectedItems="
				+ find("value=\"(\\d+)\"/></td>\\s*<td>" + filter + " \\(", filters)), "submitAction=finish");
		// The copy names the source by its id; its name is URL-encoded because it holds spaces.
		post("/objectprofile.create.do", get("/objectprofile.create.do"), "submitAction=create&name=" + URLEncoder.encode(name, "UTF-8")
				+ "&description=&profileId=" + ProfilesIT.profileId(get(ProfilesIT.LIST), source));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), name);
		// The new user may use only the copy and has it as the current profile.
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		String portlets = portletsOf(user);
		// Both the source's added filter list and My Reports reach the user, so the copy carries
		// over the source's lists.
		assertTrue(portlets, portlets.contains("<h4>My Reports") && portlets.contains("<h4>" + filter + " ("));

		logOn();
		// The copy's own profile page, reached again as administrator.
		String profile = get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name));
		String lists = link(profile, "objectprofile.homepage.lists", "Home page lists");
		assertTrue(lists, lists.contains("<td>My Checked Out Files</td>"));
		assertFalse(link(lists, "objectprofile.homepage.lists.add", "Add").contains("<td class=\"homePageList\">"));

		String reports = link(link(profile, "objectprofile.homepage.tabs", "Home page tabs"), "objectprofile.homepage.tab.reports",
				"Reports to show as home page tabs");
		// The report's checkbox value is taken from the row whose name cell is Process Log Report
		// and sent as selectedNodes.
		String tabs = post("/objectprofile.homepage.tab.reports.select.do", reports, "submitAction=associate&selectedNodes="
				+ find("value=\"(\\d+)\"/></td>\\s*<td class=\"name\">Process Log Report<", reports));
		assertTrue(tabs, tabs.contains("<td class=\"tab\">Process Log Report</td>"));
		// The Dashboard tab's Edit link opens the home page, whose Dashboard tab shows the dashboard.
		assertTrue(HomePageTabsIT.tabLink(tabs, "Dashboard", "Edit").contains("<ul class=\"tabs\">"));
	}

	@Test
	public void publicFilterBecomesAListWithAnotherFieldAndAReportIsPickedAsATab() throws Exception {
		String name = "Filters " + System.nanoTime(), filter = "ITQuays" + System.nanoTime();
		ProfileViewsIT.newBusinessEntityFilter(filter);
		ProfilesIT.newProfile(name);
		String profile = get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name));
		String filters = link(link(profile, "objectprofile.homepage.lists", "Home page lists"), "objectprofile.homepage.filters", "Filters");
		// Next with no filter selected stays on the step and asks for one.
		assertTrue(post("/objectprofile.homepage.filters.do", filters, "submitAction=next").contains("Choose the Filter."));
		String fields = post("/objectprofile.homepage.filters.do", filters, "submitAction=next&selectedItems="
				+ find("value=\"(\\d+)\"/></td>\\s*<td>" + filter + " \\(", filters));
		// Group 1 is the checkbox value of a field not yet on the list, group 2 its label; only
		// the first such field is used.
		Matcher excluded = Pattern.compile("value=\"(\\d+)\"/></td>\\s*<td class=\"excludedHomePageField\">([^<]*)<").matcher(fields);
		assertTrue(fields, excluded.find());
		// Attaching moves that field onto the list, where it shows as a homePageField cell with
		// the same label.
		fields = post("/objectprofile.homepage.fields.do", fields, "submitAction=attach&selectedItems=" + excluded.group(1));
		assertTrue(fields, fields.contains("<td class=\"homePageField\">" + excluded.group(2) + "</td>"));
		// The list's Fields setting, made before the list, keeps its view.
		OwnSettingsIT.load("<registry><registryEntry name=\"/OpenPages/Applications/GRCM/Home Page/" + name + "/" + filter + "/Fields\" description=\"\""
				+ " hidden=\"false\" encrypted=\"false\" protected=\"false\" value=\"Detail\"/></registry>");
		// Finishing after the Fields entry was loaded; the check below shows the entry keeps the
		// value Detail.
		String lists = post("/objectprofile.homepage.fields.do", fields, "submitAction=finish");
		assertTrue(lists, lists.contains("<td>" + filter + " ("));
		String tree = get("/registry.do");
		// Each expand answers a new tree page, whose entry id for the next folder is read from it,
		// so the path must be opened in this order.
		for (String folder : new String[] { "GRCM", "Home Page", name, filter }) {
			tree = get(RegistryIT.href(tree, RegistryIT.entryId(tree, folder), "expand"));
		}
		assertTrue(tree, Pattern.compile("class=\"name\">Fields</a>\\s*</td>\\s*<td class=\"value\">Detail</td>").matcher(tree).find());
		// (the copy's new list is its own: the profile it was copied from has it not)
		assertFalse(link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), "Default Profile")), "objectprofile.homepage.lists", "Home page lists").contains(filter));

		// The report picked from the reports not yet tabs becomes one, and is offered no more.
		String reports = link(link(profile, "objectprofile.homepage.tabs", "Home page tabs"), "objectprofile.homepage.tab.reports",
				"Reports to show as home page tabs");
		// The same regex first gives the report's id and then shows that the report is no longer
		// offered.
		String option = "<option value=\"(\\d+)\">Process Log Report</option>";
		String tabs = post("/objectprofile.homepage.tab.reports.select.do", reports, "submitAction=associate&selectedNodes=" + find(option, reports));
		assertTrue(tabs, tabs.contains("<td class=\"tab\">Process Log Report</td>"));
		assertFalse(Pattern.compile(option).matcher(link(tabs, "objectprofile.homepage.tab.reports", "Reports to show as home page tabs")).find());
	}

	/** A list added from the Add page sent twice (a double click) leaves the lists the profile had. */
	@Test
	public void listAddedTwiceKeepsTheProfilesOtherLists() throws Exception {
		String name = "Twice " + System.nanoTime();
		ProfilesIT.newProfile(name);
		// Gives the new profile one list, My Checked Out Files, before any is added on the pages.
		OwnSettingsIT.load("<registry><registryEntry name=\"/OpenPages/Applications/GRCM/Home Page/" + name + "/Items\" description=\"\""
				+ " hidden=\"false\" encrypted=\"false\" protected=\"false\" value=\"myCheckedOutFiles\"/></registry>");
		String lists = link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name)), "objectprofile.homepage.lists", "Home page lists");
		String add = link(lists, "objectprofile.homepage.lists.add", "Add");
		// The form is built once so both posts send exactly the same request, as a double click
		// would.
		String form = "submitAction=attach&selectedItems=" + find("name=\"selectedItems\" value=\"(myReports)\"", add);
		post("/objectprofile.homepage.lists.attach.do", add, form);
		// The second post goes to the same Add page as the first, not to the page the first one
		// answered.
		lists = post("/objectprofile.homepage.lists.attach.do", add, form);
		// After both posts the new list sits beside the list the profile already had.
		assertTrue(lists, lists.contains("<td>My Reports</td>") && lists.contains("<td>My Checked Out Files</td>"));
	}

	@Test
	public void embeddedReportIsChosenForAProfilesHomePage() throws Exception {
		String name = "Reports " + System.nanoTime();
		ProfilesIT.newProfile(name);
		String lists = link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name)), "objectprofile.homepage.lists", "Home page lists");
		String kind = link(lists, "objectprofile.homepage.reports", "Reports");
		// Chooses the report type with id 8 and moves to the step where reports are selected.
		String reports = post("/objectprofile.homepage.reports.type.do", kind, "submitAction=next&associatedReportId=8");
		String report = find("value=\"(\\d+)\"/></td>\\s*<td class=\"name\">Process Log Report<", reports);
		// Nothing checked: nothing is chosen.
		String chosen = post("/objectprofile.homepage.reports.select.do", reports, "submitAction=associate");
		// Associate with no selectedNodes leaves no report chosen.
		assertFalse(chosen, chosen.contains("<li class=\"chosenReport\">"));
		// Posted on the page the empty attempt answered, so the selection works after a refused
		// one.
		chosen = post("/objectprofile.homepage.reports.select.do", chosen, "submitAction=associate&selectedNodes=" + report);
		assertTrue(chosen, chosen.contains("<li class=\"chosenReport\">Process Log Report</li>"));
		// Finish stores the chosen report and returns to the home page lists.
		lists = post("/objectprofile.homepage.reports.select.do", chosen, "submitAction=finish");
		assertTrue(lists, lists.contains("<td>Process Log Report</td>"));
	}
	/** A user's home page shows the inline report of the profile, and not a public filter that no Home Page view of it has. */
	@Test
	public void inlineReportOfTheProfileShowsOnItsUsersHomePage() throws Exception {
		String filter = "ITNotHome" + System.nanoTime(), name = "Inline home " + System.nanoTime(), user = "ihuser" + System.nanoTime();
		ProfileViewsIT.newBusinessEntityFilter(filter);
		ProfilesIT.newProfile(name);
		String kind = link(link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name)), "objectprofile.homepage.lists", "Home page lists"), "objectprofile.homepage.reports", "Reports");
		String reports = post("/objectprofile.homepage.reports.type.do", kind, "submitAction=next&associatedReportId=8");
		String chosen = post("/objectprofile.homepage.reports.select.do", reports, "submitAction=associate&selectedNodes="
				+ find("value=\"(\\d+)\"/></td>\\s*<td class=\"name\">Process Log Report<", reports));
		post("/objectprofile.homepage.reports.select.do", chosen, "submitAction=finish");
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), name);
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// Called only to sign on as the new user; the portlets it answers are not checked here.
		portletsOf(user);
		get("/home.do");
		// Read again after the home page was loaded in the user's session.
		String portlets = get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
		assertTrue(portlets, portlets.contains("class=\"report\">Process Log Report</a>"));
		// The filter is public but is not in any Home Page view of this profile, so it must not
		// appear.
		assertFalse(portlets, portlets.contains(filter));
		// The Default Profile's home page lists its Home Page view's filter.
		logOn();
		// Checked as administrator again, after logOn().
		assertTrue(link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), "Default Profile")), "objectprofile.homepage.lists", "Home page lists").contains("<td>My Tasks (Task)</td>"));
	}
}
