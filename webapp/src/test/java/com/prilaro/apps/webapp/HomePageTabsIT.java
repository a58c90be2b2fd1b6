/*
 * Integration tests that drive the home page tabs page of new profiles over HTTP and check the tab
 * table's rows, their Visible or Hidden state and their display order with regular expressions
 * over the returned HTML. Each test makes its own profile with a nanoTime suffix, so tests do not
 * share tabs. The inherited link opens the tabs page, tabLink follows a row's Hide or Show link,
 * and the report and order forms are sent with post. The order checks rely on rows coming in the
 * HTML in display order, matched with DOTALL and reluctant quantifiers that reach from one row
 * into the next.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The home page tabs of a new profile, through the pages of the running application. */
public class HomePageTabsIT extends AdminPages {

	/** The page the link of that text in the row of that tab opens. */
	static String tabLink(String page, String tab, String text) throws Exception {
		// The tab name is quoted so it matches literally, but text goes into the pattern as a
		// regex; DOTALL with the reluctant .*? finds the first link of that text after the tab's
		// cell, which can lie in a later row if the tab's own row has none.
		Matcher m = Pattern.compile("<td class=\"tab\">" + Pattern.quote(tab) + "</td>.*?<a href=\"([^\"]*)\"[^>]*>" + text + "</a>", Pattern.DOTALL).matcher(page);
		assertTrue(page, m.find());
		// The href is HTML-escaped and may be relative, so &amp; is turned back into & and the
		// href is resolved against WebClient.BASE before the GET.
		return WebClient.get(new URL(new URL(WebClient.BASE), m.group(1).replace("&amp;", "&")).toString());
	}

	@Test
	public void tabIsHiddenAndShownAgainAfterTheOthers() throws Exception {
		// A new profile's tabs page starts with the two default tabs, My Work and Dashboard.
		String tabs = link(ProfilesIT.newProfile("Tabs " + System.nanoTime()), "objectprofile.homepage.tabs", "Home page tabs");
		assertTrue(tabs, tabs.contains("<td class=\"tab\">My Work</td>"));
		assertTrue(tabs, tabs.contains("<td class=\"tab\">Dashboard</td>"));

		tabs = tabLink(tabs, "My Work", "Hide");
		// Once hidden, My Work is listed below Dashboard: the pattern needs Dashboard and Visible
		// before My Work and Hidden.
		assertTrue(tabs, Pattern.compile("<td class=\"tab\">Dashboard</td>.*?Visible</td>.*?My Work</td>.*?Hidden</td>", Pattern.DOTALL).matcher(tabs).find());
		tabs = tabLink(tabs, "My Work", "Show");
		// The tab shown again comes after the other shown ones.
		assertTrue(tabs, Pattern.compile("Dashboard</td>.*?Visible</td>.*?My Work</td>.*?Visible</td>", Pattern.DOTALL).matcher(tabs).find());
	}

	@Test
	public void addingNoReportAsATabIsRefusedAndKeepsTheTabs() throws Exception {
		String tabs = link(ProfilesIT.newProfile("Orchard tabs " + System.nanoTime()), "objectprofile.homepage.tabs", "Home page tabs");
		String reports = WebClient.get("/objectprofile.homepage.tab.reports.do");
		// An empty selectedNodes must be refused with OP-9023; the reports page fetched once is
		// the form source for both posts.
		String refused = post("/objectprofile.homepage.tab.reports.select.do", reports, "submitAction=associate&selectedNodes=");
		assertTrue(refused, refused.contains("OP-9023: Choose a report."));
		// The report's option value is its id, read from the same reports page.
		String report = WebClient.find("<option value=\"(\\d+)\">Process Log Report</option>", reports);
		tabs = post("/objectprofile.homepage.tab.reports.select.do", reports, "submitAction=associate&selectedNodes=" + report);
		assertTrue(tabs, Pattern.compile("My Work</td>.*?Dashboard</td>.*?Process Log Report</td>", Pattern.DOTALL).matcher(tabs).find());
	}

	@Test
	public void reportTabAddedAfterTheRenumberedTabsIsSavedAsListed() throws Exception {
		// Dashboard hidden and shown again (the tabs renumbered), then a report added: the orders as listed are saved.
		String tabs = link(ProfilesIT.newProfile("Lantern tabs " + System.nanoTime()), "objectprofile.homepage.tabs", "Home page tabs");
		// Both returned pages are thrown away; only the renumbering the server does on hide and
		// show matters here.
		tabLink(tabLink(tabs, "Dashboard", "Hide"), "Dashboard", "Show");
		String reports = WebClient.get("/objectprofile.homepage.tab.reports.do");
		tabs = post("/objectprofile.homepage.tab.reports.select.do", reports, "submitAction=associate&selectedNodes="
				+ WebClient.find("<option value=\"(\\d+)\">Process Log Report</option>", reports));
		// Every objectHidden field is posted back with the value the page shows, so the saved
		// orders are exactly those listed; no duplicate-order message and the report at order 3
		// show they fit after the two renumbered tabs.
		StringBuilder orders = new StringBuilder("submitAction=updateOrder");
		Matcher m = Pattern.compile("name=\"(objectHidden\\d+)\" value=\"(\\d+)\"").matcher(tabs);
		while (m.find()) {
			orders.append('&').append(m.group(1)).append('=').append(m.group(2));
		}
		String saved = post("/objectprofile.homepage.tab.do", tabs, orders.toString());
		assertFalse(saved, saved.contains("Two object types have the same order."));
		assertTrue(saved, Pattern.compile("value=\"3\"/></td>\\s*<td class=\"tab\">Process Log Report</td>").matcher(saved).find());
	}

	@Test
	public void tabsOrderedOnAProfileThatWasCopiedLeaveTheCopyAlone() throws Exception {
		String source = "Wharf tabs " + System.nanoTime();
		String copy = "Quay tabs " + System.nanoTime();
		ProfilesIT.newProfile(source);
		// The copy is made from the source by posting the source's id, read from the profile list,
		// as profileId.
		post("/objectprofile.create.do", WebClient.get("/objectprofile.create.do"), "submitAction=create&name=" + URLEncoder.encode(copy, "UTF-8")
				+ "&description=&profileId=" + ProfilesIT.profileId(WebClient.get(ProfilesIT.LIST), source));
		// Dashboard before My Work on the profile copied from; the copy keeps its own order.
		String tabs = post("/objectprofile.homepage.tab.do", tabsOf(source), "submitAction=updateOrder&objectHidden0=2&objectHidden1=1");
		// After the update the source shows Dashboard at order 1 and My Work at 2.
		assertTrue(tabs, Pattern.compile("value=\"1\"/></td>\\s*<td class=\"tab\">Dashboard</td>.*?value=\"2\"/></td>\\s*<td class=\"tab\">My Work</td>", Pattern.DOTALL).matcher(tabs).find());
		tabs = tabsOf(copy);
		// The copy still shows My Work at 1 and Dashboard at 2.
		assertTrue(tabs, Pattern.compile("value=\"1\"/></td>\\s*<td class=\"tab\">My Work</td>.*?value=\"2\"/></td>\\s*<td class=\"tab\">Dashboard</td>", Pattern.DOTALL).matcher(tabs).find());
	}

	private static String tabsOf(String profile) throws Exception {
		// Opens a profile's page from the profile list by its name, then its home page tabs page.
		return link(WebClient.get(ProfilesIT.linkTo(WebClient.get(ProfilesIT.LIST), profile)), "objectprofile.homepage.tabs", "Home page tabs");
	}
}
