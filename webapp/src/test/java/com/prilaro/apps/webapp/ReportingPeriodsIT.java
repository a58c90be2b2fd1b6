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

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reporting periods of the running web application: created active and finalized from the list
 * (/reporting.periods.do), opened, selected, finalized and deleted; a business entity, opened from
 * the overview and locked, finalized in the selected period with its locks removed.
 */
public class ReportingPeriodsIT {

	private static final String ENTITIES = "/_op_sox/Project/Default/BusinessEntity";

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		String entity = "<openpagesConfiguration><nonFormBasedResources>"
				+ "<resource name=\"" + ENTITIES + "/Narvik\" shortName=\"Narvik\" parentFolder=\"" + ENTITIES + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + ENTITIES + "/Narvik/Narvik Quay\" shortName=\"Narvik Quay\" parentFolder=\"" + ENTITIES + "/Narvik\""
				+ " resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources></openpagesConfiguration>";
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "entity.xml", entity, "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void periodsAreCreatedSelectedFinalizedAndDeleted() throws Exception {
		String list = get("/reporting.periods.do");
		assertTrue(list, list.contains("There are no reporting periods."));
		assertFalse(list, list.contains("missing:"));

		// A name is required
		String form = get("/reporting.period.new.active.do");
		Response empty = post("/reporting.period.create.active.do", form, "submitAction=create.active&mode=create&labelName=");
		assertTrue(empty.body, empty.body.contains("OP-105: Enter a value for each required field."));
		list = create("active", "Q3 Close");
		// While a period is active no other can be added active
		assertTrue(list, list.contains("class=\"add.active.reportingperiod\" disabled=\"disabled\""));
		// A task finalized in a period created finalized keeps there the description it had then
		Map<String, String> values = ObjectIT.task("Ledger " + System.nanoTime(), "Opening balance");
		String task = "/view.object.do?" + ObjectIT.createTask(values);
		list = create("finalized", "Year End");
		values.put("system___fields.description", "Closing balance");
		WebClient.send("POST", "/activityview.detail.do", ObjectIT.form(get(ObjectIT.action(get(task), "edit")), "update", values));
		post("/reporting.period.select.do", get("/reporting.period.select.page.do"), "submitAction=link&selectedLabel="
				+ find("id=\"period-(\\d+)\">(?:(?!</tr>).)*Year End", list));
		String kept = get(task);
		assertTrue(kept, kept.contains("Opening balance") && !kept.contains("Closing balance"));
		post("/reporting.period.select.do", get("/reporting.period.select.page.do"), "submitAction=link&selectedLabel=");
		assertTrue(list, Pattern.compile("Q3 Close</a></td>\\s*<td class=\"state\">Active<").matcher(list).find());
		assertTrue(list, Pattern.compile("Year End</a></td>\\s*<td class=\"state\">Finalized<").matcher(list).find());
		Response again = post("/reporting.period.create.finalized.do", get("/reporting.period.new.finalized.do"),
				"submitAction=create.finalized&mode=create&labelName=Year+End");
		assertTrue(again.body, again.body.contains("A reporting period named Year End already exists."));

		// A business entity opened from the overview (the tree context is at it) and locked: not to be edited
		String overview = get(find("href=\"/sox(/object.overview.do\\?start=compliance.objectOverview.SOXBusEntity[^\"]*)\"", get("/home.do")).replace("&amp;", "&"));
		String quay = find("href=\"/sox(/object.overview.action.do[^\"]*)\">Narvik Quay<", overview).replace("&amp;", "&");
		String locked = get(ObjectIT.action(get(quay), "lock"));
		assertTrue(locked, locked.contains("<button type=\"submit\" class=\"edit\" disabled=\"disabled\">"));
		assertFalse(locked, locked.contains("class=\"finalize\""));

		// The active one selected: the selector checks it
		String select = get("/reporting.period.select.page.do");
		String q3 = find("id=\"period-(\\d+)\">(?:(?!</tr>).)*Q3 Close", list);
		String yearEnd = find("id=\"period-(\\d+)\">(?:(?!</tr>).)*Year End", list);
		assertTrue(select, select.contains("Current Reporting Period"));
		assertEquals(302, post("/reporting.period.select.do", select, "submitAction=link&selectedLabel=" + q3).status);
		assertTrue(get("/reporting.period.select.page.do").contains("value=\"" + q3 + "\" checked=\"checked\""));

		// The entity finalized in it and its locks removed: no more to finalize, no edit in a period
		String entity = get(quay);
		assertFalse(entity, entity.contains("<button type=\"submit\" class=\"edit\""));
		assertTrue(entity, entity.contains("<button type=\"submit\" class=\"finalize\">"));
		String removeLocks = post("/reporting.period.select.do", entity, "submitAction=finalize").body;
		assertTrue(removeLocks, removeLocks.contains("Remove all locks on Narvik Quay"));
		follow(post("/reporting.period.remove.locks.do", removeLocks, "submitAction=finalize&removeLocksFlag=true"));
		entity = get(quay);
		assertTrue(entity, entity.contains("<a class=\"lock\""));
		assertFalse(entity, entity.contains("class=\"finalize\""));

		// Opened from its link, renamed from its Edit button and finalized: a new active period may
		// be added again, the finalized one is not edited
		String detail = get(link(list, q3));
		assertTrue(detail, detail.contains("<td class=\"state\">Active</td>"));
		String edit = post("/reporting.period.edit.do", detail, "submitAction=edit").body;
		assertTrue(edit, edit.contains("name=\"label.name\" size=\"60\" value=\"Q3 Close\""));
		// The name of the other period, or none, is refused as at create
		edit = post("/reporting.period.update.do", edit, "submitAction=update&mode=edit&label.name=Year+End").body;
		assertTrue(edit, edit.contains("A reporting period named Year End already exists."));
		edit = post("/reporting.period.update.do", edit, "submitAction=update&mode=edit&label.name=+").body;
		assertTrue(edit, edit.contains("OP-105: Enter a value for each required field."));
		detail = get(link(follow(post("/reporting.period.update.do", edit, "submitAction=update&mode=edit&label.name=Q3+Books")), q3));
		assertTrue(detail, detail.contains("<td class=\"name\">Q3 Books</td>"));
		list = follow(post("/reporting.period.do", detail, "submitAction=finalize"));
		assertTrue(list, Pattern.compile("Q3 Books</a></td>\\s*<td class=\"state\">Finalized<").matcher(list).find());
		assertFalse(list, list.contains("disabled=\"disabled\""));
		assertTrue(get(link(list, q3)).contains("<button type=\"submit\" class=\"edit\" disabled=\"disabled\">"));

		// The other one deleted
		list = follow(post("/reporting.period.do", list, "submitAction=delete&selectedLabels=" + yearEnd));
		assertFalse(list, list.contains("Year End"));
		assertTrue(list, list.contains("Q3 Books"));
	}

	/** The link of the period in the list. */
	private static String link(String list, String period) {
		return find("href=\"/sox(/reporting.period.view.do[^\"]*node.0.label.0=" + period + "[^\"]*)\"", list).replace("&amp;", "&");
	}

	private static String create(String kind, String name) throws Exception {
		String form = follow(post("/reporting.period.do", get("/reporting.periods.do"), "submitAction=add." + kind + ".reportingperiod"));
		assertTrue(form, form.contains("name=\"labelName\""));
		return follow(post("/reporting.period.create." + kind + ".do", form, "submitAction=create." + kind + "&mode=create&labelName="
				+ URLEncoder.encode(name, "UTF-8")));
	}

}
