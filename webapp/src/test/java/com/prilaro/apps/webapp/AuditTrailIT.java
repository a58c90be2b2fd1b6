/*
 * Drives a task's audit trail through the running application's pages with WebClient, signed in
 * once for the whole class. Each test makes its own uniquely named task or object through
 * ObjectIT's helpers, changes it by posting its edit form, and then follows links: from the detail
 * page to the audit trail, from the trail to track changes, and on to the compare request. The
 * third test goes from an object's version list and audit trail back to the object through the
 * breadcrumb. Every page is found by matching its HTML with regular expressions, so the tests
 * depend on the exact markup.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.action;
import static com.prilaro.apps.webapp.ObjectIT.createTask;
import static com.prilaro.apps.webapp.ObjectIT.find;
import static com.prilaro.apps.webapp.ObjectIT.form;
import static com.prilaro.apps.webapp.ObjectIT.task;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The audit trail of a task, reached from its detail page after two saves through its form. */
public class AuditTrailIT {

	/**
	 * Runs once before all tests, not before each, so the tests share one signed-in session.
	 */
	@BeforeClass
	public static void logOnAsAdministrator() throws Exception {
		// Reuses the sign-on of TriggersIT rather than starting a new browser for each test as
		// AdminPages does.
		TriggersIT.logOn();
	}

	@Test
	public void auditTrailListsBothEditsWithOldAndNewValues() throws Exception {
		// The nanoTime suffix makes the name unique to this run, so matches on shared pages find
		// only this task.
		String name = "Audited " + System.nanoTime();
		Map<String, String> values = task(name, "First");
		// createTask answers the query parameters of the new task, which view.object.do turns into
		// its detail page.
		String detail = get("/view.object.do?" + createTask(values));
		// The High option's numeric value can only be read from the form, so it is put into values
		// and every later update posts it.
		values.put("task___fields.priority", find("<option value=\"(\\d+)\"[^>]*>High", get(action(detail, "edit"))));

		values.put("task___fields.owner", "Dora");
		// A fresh edit page is fetched before each post because form builds the post from that
		// page; the redirect location of the update is the new detail page.
		String edit = get(action(detail, "edit"));
		detail = get(send("POST", "/activityview.detail.do", form(edit, "update", values)).location);
		// The second save changes the owner again and the description, so the trail shows a second
		// owner row and the description gets a revision.
		values.put("task___fields.owner", "Emil");
		values.put("system___fields.description", "Second");
		edit = get(action(detail, "edit"));
		detail = get(send("POST", "/activityview.detail.do", form(edit, "update", values)).location);

		// The captured path drops the href's first segment (the context path), and &amp; is
		// unescaped so the query survives the HTML encoding.
		String trail = get(find("<a class=\"audit-trail\" href=\"/[^/]*(/[^\"]*)\"", detail).replace("&amp;", "&"));
		assertTrue(trail, trail.contains("<title>Records - Audit Trail</title>"));
		assertFalse(trail, trail.contains("missing:"));
		// The owner's chain is checked pair by pair: the value from task, then the first save's,
		// then the second save's.
		find("<td class=\"old\">(Ann)</td>\\s*<td class=\"new\">Dora</td>", trail);
		find("<td class=\"old\">(Dora)</td>\\s*<td class=\"new\">Emil</td>", trail);
		// The description, a long text, is compared in its track changes: the last save, then two saves.
		String changes = get(find("<a class=\"track-changes\" href=\"/[^/]*(/[^\"]*)\"", trail).replace("&amp;", "&"));
		assertTrue(changes, changes.contains("<td class=\"old\">First</td><td class=\"new\">Second</td>"));
		// The compare request is built as the page's script would send it: the form's action path
		// plus submitAction=ajax, the token and the tc_rid and tc_ptid fields.
		String compare = find("<form class=\"compare\" method=\"get\" action=\"/[^/]*(/[^\"]*)\"", changes) + "?submitAction=ajax&org.apache.struts.taglib.html.TOKEN="
				+ find("TOKEN\" value=\"(\\w+)\"", changes) + "&tc_rid="
				+ find("name=\"tc_rid\" value=\"(\\d+)\"", changes) + "&tc_ptid=" + find("name=\"tc_ptid\" value=\"(\\d+)\"", changes);
		// Option values may be negative. The first option found is the newest revision and the
		// last is the oldest, and the two saves must make them differ.
		java.util.regex.Matcher versions = java.util.regex.Pattern.compile("<option value=\"(-?\\d+)\"").matcher(changes);
		assertTrue(changes, versions.find());
		String newest = versions.group(1);
		String oldest = newest;
		while (versions.find()) {
			oldest = versions.group(1);
		}
		assertFalse(changes, newest.equals(oldest));
		// Compare starts on the revision shown and the one before it, and its script shows the answer.
		String before = find("<select name=\"tc_ovid\">.*?<option value=\"(-?\\d+)\" selected=\"selected\">", changes.replace("\n", " "));
		assertTrue(changes, changes.contains("<option value=\"" + newest + "\" selected=\"selected\">"));
		assertFalse(changes, before.equals(newest));
		assertTrue(changes, changes.contains("JSON.parse(answer[2])"));
		// Compares the newest with the oldest revision; the answer's nv field holds the
		// description's newest text.
		String json = get(compare + "&tc_nvid=" + newest + "&tc_ovid=" + oldest);
		assertTrue(json, json.contains("nv : \"Second\""));
		assertTrue(trail, trail.contains("<td class=\"by\">OPAdministrator</td>"));
	}

	@Test
	public void notesWrittenInTheFirstEditAreTrackedFromTheirInitialValue() throws Exception {
		Map<String, String> values = task("Almanac " + System.nanoTime(), "Tides");
		// The task is made without notes, so the first edit gives them their first value.
		String detail = get("/view.object.do?" + createTask(values));
		values.put("task___fields.notes", "High water at 06:12");
		detail = get(send("POST", "/activityview.detail.do", form(get(action(detail, "edit")), "update", values)).location);
		String trail = get(action(detail, "audit-trail"));
		// A field first set in an edit has its old cell span two columns and hold the
		// track-changes link.
		String changes = get(find("<td class=\"field\">Notes</td>\\s*<td class=\"old\" colspan=\"2\"><a class=\"track-changes\" href=\"/[^/]*(/[^\"]*)\"", trail)
				.replace("&amp;", "&"));
		assertTrue(changes, changes.contains("<td class=\"old\"></td><td class=\"new\">High water at 06:12</td>"));
	}

	@Test
	public void auditTrailAndVersionsLeadBackToTheirObject() throws Exception {
		String name = "Lighthouse " + System.nanoTime();
		// newEntity answers the fileId that view.resource.do opens.
		String detail = get("/view.resource.do?fileId=" + ObjectIT.newEntity(name));
		for (String page : new String[] { "version-list", "audit-trail" }) {
			// Each page's breadcrumb must hold a link whose text is the object's name, and
			// following it must open the object's detail page.
			String back = get(PageShellIT.href(get(action(detail, page)), "breadcrumb.do?", ">" + name + "<"));
			assertTrue(page + ": " + back, back.contains("<title>Records - Object Details</title>"));
		}
	}
}
