/*
 * Integration tests that drive the running web application over HTTP as an administrator to check
 * multi-object edit views, where a task page carries its signatures and both are saved by one POST
 * to /activityview.moe.do. Other tests build such views through the four-step admin wizard. Each
 * test creates its own task, named with System.nanoTime() so names differ between runs, reaches
 * pages by matching their HTML with regular expressions, and posts forms built from the fetched
 * pages. The notifyView field caches one wizard-made view so the two tests that use it build it
 * once. The settings, setting and order helpers read form-field names out of wizard pages so that
 * posts can repeat a page's state.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.action;
import static com.prilaro.apps.webapp.ObjectIT.createTask;
import static com.prilaro.apps.webapp.ObjectIT.find;
import static com.prilaro.apps.webapp.ObjectIT.form;
import static com.prilaro.apps.webapp.ObjectIT.task;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prilaro.apps.webapp.WebClient.Response;

/**
 * A task and its signature edited together in the shipped multi-object edit view "Task and
 * signatures" (config/moe-op-config.xml), chosen among the views of the task's detail page.
 */
public class MultiObjectEditIT {

	/**
	 * Runs once before any test, so every request in the class follows this log-on; tests that
	 * change a profile's views log on again themselves.
	 */
	@BeforeClass
	public static void logOnAsAdministrator() throws Exception {
		TriggersIT.logOn();
	}

	/** The request parameter of the page's input for that field (e.g. "system___fields.name") of that object. */
	static String field(String page, String field, String id) throws Exception {
		// Finds the input whose id is "edit.<field>.<id>" and captures its name attribute, the
		// indexed propertyActionForm[n].value. Dots in the field are escaped so they match only
		// literal dots, and the name attribute must come before the id in the tag. For field
		// "system___fields.name" and id 42, the pattern looks for id
		// "edit.system___fields.name.42" and may capture "propertyActionForm[3].value", which is
		// returned URL-encoded as "propertyActionForm%5B3%5D.value" so it can go straight into a
		// form body.
		return URLEncoder.encode(find("name=\"(propertyActionForm\\[\\d+\\]\\.value)\"[^>]*id=\"edit\\." + field.replace(".", "\\.") + "\\." + id + "\"", page), "UTF-8");
	}

	@Test
	public void taskAndItsSignatureAreSavedInOnePost() throws Exception {
		// createTask yields a query string for /view.object.do, and the task's id is its ctxId
		// parameter.
		String taskLink = "/view.object.do?" + createTask(task("Moe " + System.nanoTime(), "First"));
		String taskId = find("ctxId=(\\d+)", taskLink);
		// Follows the task page's "signatures" action, then that page's "signoff" action, fetching
		// each page in turn, to reach the sign-off form.
		String signOff = get(action(get(action(get(taskLink), "signatures")), "signoff"));
		// The page after creation is searched for a Comment cell reading Reviewed, so the
		// signature exists before the edit view lists it.
		find("<td class=\"Comment\">(Reviewed)</td>", send("POST", "/signature.create.do", form(signOff, "create", Collections.singletonMap("system___fields.comment", "Reviewed"))).body);

		// The task's view selector (the detail view, then this one) opens the view; the page lists
		// the signature, whose link adds its fields to the task's.
		String detail = get(taskLink);
		// The selected option is the view the task page shows now, the detail view; the option
		// right after it is taken as the multi-object view, and the next assertion checks that by
		// its label.
		String view = find("<option value=\"\\d+\" selected=\"selected\">[^<]*</option>\\s*<option value=\"(\\d+)\">", detail);
		// The selector names the view by its label in the configuration.
		assertTrue(detail, detail.contains("<option value=\"" + view + "\">Task and signatures</option>"));
		String moe = get(taskLink + "&viewId=" + view);
		// The child link's first path segment is left out of the captured group, and &amp; is
		// turned back into & so that the query parameters reach the server separately.
		String link = find("<a class=\"moeChild\" href=\"/[^/]*(/[^\"]*)\">", moe).replace("&amp;", "&");
		// The signature's id is the link's prmId parameter; field() needs it to find the
		// signature's inputs among the task's.
		String signatureId = find("prmId=(\\d+)", link);
		// This page holds the inputs of both objects and is the source of every form posted below.
		String both = get(link);

		// A required name left empty is refused and nothing is saved.
		String refused = send("POST", "/activityview.moe.do", form(both, "update", Collections.<String, String>emptyMap())
				+ "&" + field(both, "system___fields.comment", signatureId) + "=Not+saved&" + field(both, "system___fields.name", taskId) + "=").body;
		// The error class on the returned page marks the refusal; the end of the test checks that
		// the comment was not stored either.
		assertTrue(refused, refused.contains("class=\"error\""));

		// Opened again from the task, the view saves both values; the page opens again by redirect.
		get(taskLink + "&viewId=" + view);
		// The view is opened from the task again before the child link is fetched, in the same
		// order as the first visit, and the form comes from this new page.
		both = get(link);
		// This post changes the task's description and the signature's comment and leaves the name
		// as the page holds it.
		Response saved = send("POST", "/activityview.moe.do", form(both, "update", Collections.<String, String>emptyMap())
				+ "&" + field(both, "system___fields.description", taskId) + "=Task+edited&" + field(both, "system___fields.comment", signatureId) + "=Comment+edited");
		// A successful save answers 302, and its location is the page that opens next; the body is
		// the failure message so a refused save shows its page.
		assertEquals(saved.body, 302, saved.status);
		String again = get(saved.location);
		assertFalse(again, again.contains("class=\"error\""));
		both = get(link);
		// The description is rendered as a textarea, so its saved text is matched up to the
		// closing tag.
		assertTrue(both, both.contains(">Task edited</textarea>"));
		assertTrue(both, both.contains("Comment edited"));
		// "Not saved" from the refused post must not appear after the successful one.
		assertFalse(both, both.contains("Not saved"));
	}

	@Test
	public void signatureOpenedByItsDatedLinkKeepsItsFieldsWhenRefusedAndNoStaleError() throws Exception {
		String taskLink = "/view.object.do?" + createTask(task("Audit prep " + System.nanoTime(), "Prep"));
		String taskId = find("ctxId=(\\d+)", taskLink);
		// The detail view is chosen explicitly by its label, so the signatures action comes from
		// that view whichever view an earlier test left selected.
		String detail = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", get(taskLink)));
		String signOff = get(action(get(action(detail, "signatures")), "signoff"));
		send("POST", "/signature.create.do", form(signOff, "create", Collections.singletonMap("system___fields.comment", "Prep checked")));
		String moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">Task and signatures</option>", get(taskLink)));
		String link = find("<a class=\"moeChild\" href=\"/[^/]*(/[^\"]*)\">", moe).replace("&amp;", "&");
		// The child link names the signature's type in its prmt parameter.
		assertTrue(link, link.contains("prmt=SOXSignature"));

		// The signature is named by its parent and the date it was made (months counted from 1).
		Calendar today = Calendar.getInstance();
		String both = get(link);
		// Calendar.MONTH counts from 0, hence the added 1: for task 57 signed on the fifth day of
		// March, the page must contain "SOXTask_57_", the year, then "_3_5_".
		assertTrue(both, both.contains("SOXTask_" + taskId + "_" + today.get(Calendar.YEAR) + "_" + (today.get(Calendar.MONTH) + 1) + "_" + today.get(Calendar.DAY_OF_MONTH) + "_"));
		// Only the task's name is blanked, so the refusal must still hold the signature's comment
		// in its textarea.
		String refused = send("POST", "/activityview.moe.do", form(both, "update", Collections.<String, String>emptyMap())
				+ "&" + field(both, "system___fields.name", taskId) + "=").body;
		assertTrue(refused, refused.contains("class=\"error\"") && refused.contains(">Prep checked</textarea>"));
		// A fresh copy of the page is fetched, so the next form does not carry the refused values.
		both = get(link);
		Response saved = send("POST", "/activityview.moe.do", form(both, "update", Collections.<String, String>emptyMap())
				+ "&" + field(both, "system___fields.name", taskId) + "=Audit+prep+renamed");
		String again = get(saved.location);
		// The redirected page must show the new name and no fieldErrorList, so the errors of the
		// earlier refusal do not come back after a successful save.
		assertTrue(again, again.contains("value=\"Audit prep renamed\"") && !again.contains("fieldErrorList"));
	}

	/** A task and its signature saved together keep the names they are stored under; the task's trail has no Name change. */
	@Test
	public void taskAndSignatureSavedTogetherKeepTheirNames() throws Exception {
		String taskLink = "/view.object.do?" + createTask(task("Kite tally " + System.nanoTime(), "Tally"));
		String detail = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", get(taskLink)));
		String signOff = get(action(get(action(detail, "signatures")), "signoff"));
		send("POST", "/signature.create.do", form(signOff, "create", Collections.singletonMap("system___fields.comment", "Tallied")));
		String moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">Task and signatures</option>", get(taskLink)));
		String link = find("<a class=\"moeChild\" href=\"/[^/]*(/[^\"]*)\">", moe).replace("&amp;", "&");
		String taskId = find("ctxId=(\\d+)", taskLink), signatureId = find("prmId=(\\d+)", link);
		// Audit trail pages of both objects, addressed by id and type name; their h2 heading is
		// read as the name each object is stored under.
		String taskTrail = "/object.audit.trail.do?ctxId=" + taskId + "&ctxt=SOXTask", signatureTrail = "/object.audit.trail.do?ctxId=" + signatureId + "&ctxt=SOXSignature";
		// Both names are read before the edit, so the assertions below compare against the stored
		// values.
		String taskName = find("<h2>([^<]*)</h2>", get(taskTrail)), signatureName = find("<h2>([^<]*)</h2>", get(signatureTrail));

		String both = get(link);
		// Only the description and the comment are given new values; any name the page's form
		// carries is posted as the form holds it.
		send("POST", "/activityview.moe.do", form(both, "update", Collections.<String, String>emptyMap())
				+ "&" + field(both, "system___fields.description", taskId) + "=Tally+twice&" + field(both, "system___fields.comment", signatureId) + "=Tallied+twice");
		String trail = get(taskTrail);
		assertEquals(taskName, find("<h2>([^<]*)</h2>", trail));
		assertEquals(signatureName, find("<h2>([^<]*)</h2>", get(signatureTrail)));
		// The task's trail must have no row for the Name field, so saving both objects together
		// recorded no change of name.
		assertFalse(trail, trail.contains("<td class=\"field\">Name</td>"));
	}

	/** A multi-object edit view of tasks made with the wizard in the Default Profile (once): the task's Name and Notify, its signatures listed by Comment and Signature Status. */
	static String notifyView() throws Exception {
		// Built only on the first call; later calls return the cached name without touching the
		// wizard.
		if (notifyView == null) {
			String views = ProfilesIT.taskViews("Default Profile");
			String name = "Owl watch " + System.nanoTime();
			// Adds a multi-object view (addMoe) to the Default Profile's task views, then posts
			// step 1 with a unique name, and receives the step-2 page of child types.
			String types = AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"),
					"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&description=IT&enabled=on");
			// The task type's path in the wizard; every later step names the type its post applies
			// to through it.
			String task = find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types);
			// Ticks the Signature child type with an update post on step 2, and then Next moves on
			// to the fields step.
			AdminPages.post("/objectprofile.activityview.step2.do", types, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + ProfileViewsIT.box(types, "childObjectType", "Signature"));
			String fields = AdminPages.post("/objectprofile.activityview.step2.do", types, "submitAction=next");
			// Name is ticked through its viewField box and Notify through its field box.
			AdminPages.post("/objectprofile.activityview.step3.do", fields, "submitAction=update&parentObjectIdPath=" + task
					+ "&selectedItems=" + ProfileViewsIT.box(fields, "viewField", "Name") + "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Notify"));
			String listing = AdminPages.post("/objectprofile.activityview.step3.do", fields, "submitAction=next");
			// The listing step names the signature's path, read from the listing page, and chooses
			// Comment and Signature Status as columns.
			AdminPages.post("/objectprofile.activityview.step4.do", listing, "submitAction=update&parentObjectIdPath=" + find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", listing)
					+ "&selectedListingItems=" + ProfileViewsIT.box(listing, "field", "Comment") + "&selectedListingItems=" + ProfileViewsIT.box(listing, "field", "Signature Status"));
			// Finish must return the views list with a link bearing the new view's name.
			assertTrue(AdminPages.post("/objectprofile.activityview.step4.do", listing, "submitAction=finish").contains(">" + name + "</a>"));
			// The name is cached only after Finish is checked, so a failed build leaves the field
			// null and the next call tries again.
			notifyView = name;
			// A new session reads the profile's views again.
			TriggersIT.logOn();
		}
		// The returned name is the view's label in the task page's view selector.
		return notifyView;
	}

	/**
	 * Null until notifyView first builds the view; it then holds the view's name for the rest of
	 * the run.
	 */
	private static String notifyView;

	/** The Notify field of a task in a view made with the wizard opens its user picker: the page has the picker's script. */
	@Test
	public void notifyFieldOfTheEditHasItsPickersScript() throws Exception {
		String view = notifyView(), taskLink = "/view.object.do?" + createTask(task("Owl pellets " + System.nanoTime(), "Pellets"));
		String detail = get(taskLink);
		// The edit view is opened by its label, and the following line switches the task back to
		// the detail view so later task pages open on it.
		String moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">" + view + "</option>", detail));
		get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", detail));
		// Quotes may be encoded as &#39; in the page, so they are decoded before the picker call
		// on the task's notify input is looked for.
		assertTrue(moe, moe.replace("&#39;", "'").contains("openActorSelector(dojo.byId('edit.task___fields.notify."));
		assertTrue(moe, moe.contains("/include/actorSelector.js\"></script>"));
	}

	/** The view's list of a task's signatures shows the columns chosen for it in the wizard. */
	@Test
	public void signaturesAreListedInTheColumnsOfTheView() throws Exception {
		String view = notifyView(), taskLink = "/view.object.do?" + createTask(task("Barn survey " + System.nanoTime(), "Survey"));
		// Two signatures are made, each through its own sign-off form fetched from the task page.
		for (String comment : new String[] { "West loft", "Hay store" }) {
			String signOff = get(action(get(action(get(taskLink), "signatures")), "signoff"));
			send("POST", "/signature.create.do", form(signOff, "create", Collections.singletonMap("system___fields.comment", comment)));
		}
		String detail = get(taskLink);
		String moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">" + view + "</option>", detail));
		get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", detail));
		// The header has Name first, then the two columns picked on the wizard's listing step, in
		// the order they were picked.
		assertTrue(moe, java.util.regex.Pattern.compile("<th>Name</th>\\s*<th>Comment</th>\\s*<th>Signature Status</th>").matcher(moe).find());
		assertTrue(moe, moe.contains("<td>West loft</td>") && moe.contains("<td>Hay store</td>"));
	}

	/** The wizard's settings ticked on its fields page (or kept on its listing page) as the page posts them (acivityViewRows[i].readOnly=on, ...). */
	static String settings(String page) {
		StringBuilder ticked = new StringBuilder();
		// Matches inputs named acivityViewRows[i].<setting> that carry value="on" or the checked
		// attribute; unticked boxes match nothing, as a browser posts no value for them.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"(acivityViewRows\\[\\d+\\]\\.\\w+)\"(?: value=\"on\"| checked)").matcher(page);
		while (m.find()) {
			// Each ticked box adds "&name=on". A page with acivityViewRows[0].readOnly checked and
			// acivityViewRows[2].isVisible with value="on" gives
			// "&acivityViewRows[0].readOnly=on&acivityViewRows[2].isVisible=on".
			ticked.append('&').append(m.group(1)).append("=on");
		}
		return ticked.toString();
	}

	/** The name of that setting (readOnly, isVisible, isCompactMode) of the wizard's row of that field, and whether it is ticked ("checked"). */
	static String setting(String page, String field, String setting, boolean ticked) {
		// (?s) lets the match span lines, and the tempered group (?:(?!</tr>).)* keeps it inside
		// the row whose viewField cell holds the field, so a setting of a later row is never
		// taken.
		String name = find("(?s)<td class=\"viewField\">" + field + "</td>(?:(?!</tr>).)*name=\"(acivityViewRows\\[\\d+\\]\\." + setting + ")\"", page);
		// Fails unless the box's checked state equals the expected one; callers use this both to
		// find a name and to check a state.
		assertEquals(page, ticked, page.contains("name=\"" + name + "\" checked"));
		return name;
	}

	/**
	 * A field made read only and a section added in the wizard stay through Order, Back, Next and
	 * Finish and on reopening; the edit page shows the field read only below the section's heading.
	 * The shipped view passes through the wizard with its signature's Name read only.
	 */
	@Test
	public void readOnlyFieldAndSectionOfTheWizardAreKept() throws Exception {
		String views = ProfilesIT.taskViews("Default Profile");
		String step2 = "/objectprofile.activityview.step2.do", step3 = "/objectprofile.activityview.step3.do", step4 = "/objectprofile.activityview.step4.do";
		// Opens the shipped view from the views list, keeps its name on step 1 and moves on to its
		// fields page.
		String fields = AdminPages.post(step2, AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.link(views, "objectprofile.views.list", "Task and signatures"),
				"submitAction=next&name=Task+and+signatures&enabled=on"), "submitAction=next");
		// Each step is left with its own ticks posted back unchanged, so passing through the
		// wizard should keep the shipped view as it is.
		String listing = AdminPages.post(step3, fields, "submitAction=next" + settings(fields));
		AdminPages.post(step4, listing, "submitAction=finish" + settings(listing));

		String name = "Plover " + System.nanoTime();
		String types = AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"),
				"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on");
		String task = find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types);
		fields = AdminPages.post(step2, types, "submitAction=next");
		// Name comes through its viewField box; Owner and Effort come through field boxes.
		String chosen = "&parentObjectIdPath=" + task + "&selectedItems=" + ProfileViewsIT.box(fields, "viewField", "Name")
				+ "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Owner") + "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Effort");
		fields = AdminPages.post(step3, fields, "submitAction=update" + chosen);
		// Adds a section before the Effort row; the section name is appended to this request by
		// each use below.
		String section = "submitAction=add&parentObjectIdPath=" + task + "&selectedRowId=" + ProfileViewsIT.box(fields, "viewField", "Effort") + "&sectionName=";
		// With an empty section name the page must contain OP-105.
		assertTrue(AdminPages.post(step3, fields, section).contains("OP-105"));
		fields = AdminPages.post(step3, fields, section + "Costs");
		// Adding "Costs" a second time must return a page containing OP-2018.
		assertTrue(AdminPages.post(step3, fields, section + "Costs").contains("OP-2018"));
		// Posts the current ticks with Effort's read-only box ticked, after checking that it was
		// unticked.
		fields = AdminPages.post(step3, fields, "submitAction=updateOrder&objectType=" + task + settings(fields) + "&" + setting(fields, "Effort", "readOnly", false) + "=on");
		// Back to the types step and Next again; the read-only tick must survive the round trip.
		fields = AdminPages.post(step2, AdminPages.post(step3, fields, "submitAction=back" + settings(fields)), "submitAction=next");
		setting(fields, "Effort", "readOnly", true);
		listing = AdminPages.post(step3, fields, "submitAction=next" + settings(fields));
		AdminPages.post(step4, listing, "submitAction=finish" + settings(listing));

		// The views list is fetched again so that it links the view just finished.
		views = get("/objectprofile.views.do");
		fields = AdminPages.post(step2, AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.link(views, "objectprofile.views.list", name),
				"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on"), "submitAction=next");
		setting(fields, "Effort", "readOnly", true);
		setting(fields, "Owner", "readOnly", false);
		// The Costs section appears as an input bound to a section form.
		assertTrue(fields, fields.contains("value=\"Costs\" form=\"section"));
		fields = AdminPages.post(step2, AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.link(views, "objectprofile.views.list", "Task and signatures"),
				"submitAction=next&name=Task+and+signatures&enabled=on"), "submitAction=next");
		// Only the text from the last objectType block onward is searched, so the Name read-only
		// state checked is the signature's and not the task's.
		setting(fields.substring(fields.lastIndexOf("class=\"objectType\"")), "Name", "readOnly", true);

		// A new session reads the profile's changed views.
		TriggersIT.logOn();
		String taskLink = "/view.object.do?" + createTask(task("Plover nest " + System.nanoTime(), "Nest"));
		String detail = get(taskLink), moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">" + name + "</option>", detail));
		get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", detail));
		// The Costs heading row must be followed directly by the Effort row, whose editor is
		// marked isEditable:false.
		assertTrue(moe, java.util.regex.Pattern.compile("<tr class=\"section\"><th colspan=\"2\">Costs</th></tr>\\s*<tr class=\"field\">\\s*<th>[^<]*Effort</th>\\s*<td><div [^>]*isEditable:false").matcher(moe).find());
	}

	/** A grid view's Visible and Compact set on the wizard's fields page stay through Back and Finish and on reopening (in a profile of its own: a grid view changes Task's menu). */
	@Test
	public void visibleAndCompactOfAGridViewAreKept() throws Exception {
		String name = "Curlew " + System.nanoTime(), step2 = "/objectprofile.activityview.step2.do", step3 = "/objectprofile.activityview.step3.do";
		// A profile of its own keeps the grid view out of the Default Profile, since a grid view
		// changes the Task menu.
		ProfilesIT.newProfile(name);
		String types = AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.post("/objectprofile.activityview.add.do", ProfilesIT.taskViews(name), "submitAction=addGrid"),
				"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on");
		String fields = AdminPages.post(step2, types, "submitAction=next");
		fields = AdminPages.post(step3, fields, "submitAction=update&parentObjectIdPath=" + find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types)
				+ "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Effort") + "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Description"));
		// Starts from the page's ticks, removes Effort's Visible tick (checked to be ticked first)
		// and adds Description's Compact tick (checked to be unticked first).
		String ticked = settings(fields).replace("&" + setting(fields, "Effort", "isVisible", true) + "=on", "") + "&" + setting(fields, "Description", "isCompactMode", false) + "=on";
		// The changed ticks are posted with Back, then Next reopens the fields page.
		fields = AdminPages.post(step2, AdminPages.post(step3, fields, "submitAction=back" + ticked), "submitAction=next");
		// Finish is posted from the fields step; this grid view goes through no listing step.
		AdminPages.post(step3, fields, "submitAction=finish" + settings(fields));
		// Checks the page after Back and Next, then the fields page reached by reopening the view
		// from the refreshed views list.
		for (String page : new String[] { fields, AdminPages.post(step2, AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.link(get("/objectprofile.views.do"),
				"objectprofile.views.list", name), "submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on"), "submitAction=next") }) {
			setting(page, "Effort", "isVisible", false);
			setting(page, "Description", "isVisible", true);
			setting(page, "Description", "isCompactMode", true);
		}
	}

	/** The name of the order field of the wizard's row of that cell class and text. */
	static String order(String page, String cellClass, String text) {
		// Takes the text input of size 3 in the cell right after the row's label cell and captures
		// its name, for example acivityViewRows[1].objectOrder.
		return find("<td class=\"" + cellClass + "\">" + text + "</td>\\s*<td><input type=\"text\" size=\"3\" name=\"(\\w+\\[\\d+\\]\\.objectOrder)\"", page);
	}

	/** Orders given in the wizard (a repeated one refused) order the task's fields and its signatures' columns in the view's page after Finish. */
	@Test
	public void ordersGivenInTheWizardOrderTheViewsPage() throws Exception {
		String views = ProfilesIT.taskViews("Default Profile");
		String name = "Heron " + System.nanoTime();
		String types = AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"),
				"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on");
		String task = find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types);
		AdminPages.post("/objectprofile.activityview.step2.do", types, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + ProfileViewsIT.box(types, "childObjectType", "Signature"));
		String fields = AdminPages.post("/objectprofile.activityview.step2.do", types, "submitAction=next"), chosen = "&parentObjectIdPath=" + task;
		for (String field : new String[] { "Name", "Owner", "Effort", "Description" }) {
			// Name is picked through its viewField box, the other three fields through field
			// boxes.
			chosen += "&selectedItems=" + ProfileViewsIT.box(fields, field.equals("Name") ? "viewField" : "field", field);
		}
		String step3 = "/objectprofile.activityview.step3.do", step4 = "/objectprofile.activityview.step4.do";
		fields = AdminPages.post(step3, fields, "submitAction=update" + chosen);
		// Sets Owner to order 2 and leaves Effort's value to be added by the next two posts.
		String ordered = "submitAction=updateOrder&objectType=" + task + "&" + order(fields, "viewField", "Owner") + "=2&" + order(fields, "viewField", "Effort");
		// Effort given the same order 2 as Owner must be refused.
		assertTrue(AdminPages.post(step3, fields, ordered + "=2").contains("class=\"error\""));
		// With Effort 3 and Description 4, the orders used for the page below are Owner 2, Effort
		// 3 and Description 4.
		AdminPages.post(step3, fields, ordered + "=3&" + order(fields, "viewField", "Description") + "=4");
		// Next and Finish post each type's fields first, as the page's script does.
		AdminPages.post(step3, fields, "submitAction=update" + chosen);
		// The listing step names the signature type's path, read from its parentObjectIdPath
		// input.
		String listing = AdminPages.post(step3, fields, "submitAction=next"), signature = find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", listing);
		chosen = "submitAction=update&parentObjectIdPath=" + signature + "&selectedListingItems=" + ProfileViewsIT.box(listing, "field", "Comment")
				+ "&selectedListingItems=" + ProfileViewsIT.box(listing, "field", "Signature Status");
		listing = AdminPages.post(step4, listing, chosen);
		// Signature Status is given order 1 among the signature's listed fields.
		AdminPages.post(step4, listing, "submitAction=updateOrder&objectType=" + signature + "&" + order(listing, "listingField", "Signature Status") + "=1");
		// The columns are posted again before Finish, as on the fields step.
		AdminPages.post(step4, listing, chosen);
		AdminPages.post(step4, listing, "submitAction=finish");

		TriggersIT.logOn();
		String taskLink = "/view.object.do?" + createTask(task("Wader " + System.nanoTime(), "Shore"));
		String signOff = get(action(get(action(get(taskLink), "signatures")), "signoff"));
		send("POST", "/signature.create.do", form(signOff, "create", Collections.singletonMap("system___fields.comment", "Mudflat")));
		String detail = get(taskLink), moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">" + name + "</option>", detail));
		get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", detail));
		// The expected page lists Signature Status before Name and Comment, then the task's inputs
		// in the order Name, Owner, Effort, Description.
		assertTrue(moe, java.util.regex.Pattern.compile("(?s)<th>Signature Status</th>\\s*<th>Name</th>\\s*<th>Comment</th>.*id=\"edit\\.system___fields\\.name\\..*id=\"edit\\.task___fields\\.owner\\."
				+ ".*id=\"edit\\.task___fields\\.effort\\..*id=\"edit\\.system___fields\\.description\\.").matcher(moe).find());
	}

	@Test
	public void viewSelectorOfTheEditLeadsBackToTheDetailView() throws Exception {
		String first = "/view.object.do?" + createTask(task("Fig " + System.nanoTime(), "One"));
		String second = "/view.object.do?" + createTask(task("Date " + System.nanoTime(), "Two"));
		String detail = get(first);
		// The option selected on a fresh task page is the detail view.
		String detailView = find("<option value=\"(\\d+)\" selected=\"selected\">", detail);
		String moe = get(first + "&viewId=" + find("<option value=\"(\\d+)\">Task and signatures</option>", detail));
		// The edit page has the selector too; the detail view chosen there stays for the next task.
		assertTrue(moe, moe.contains("<option value=\"" + detailView + "\">") && moe.contains("class=\"moeChildren\""));
		get(first + "&viewId=" + detailView);
		String next = get(second);
		// The second task, opened after the first one's view was switched back, shows the detail
		// view selected and no list of children.
		assertTrue(next, next.contains("<option value=\"" + detailView + "\" selected=\"selected\">") && !next.contains("class=\"moeChildren\""));
	}

	/** A filter of a child type and its sort on two fields chosen on step 2 of the wizard are kept on reopening it and filter and order the view's list of that type. */
	@Test
	public void filterAndSortOfAChildTypeChosenInTheWizardAreKeptAndListed() throws Exception {
		// Goes through the object types list to SOXSignature and to its Filters page.
		String filters = AdminPages.link(AdminPages.link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXSignature"), "admin.objecttype.filters", "Filters");
		String filter = "Withdrawn " + System.nanoTime();
		// The option for Signature Status carries the property's id and its data type, both needed
		// by the filter's condition.
		java.util.regex.Matcher field = java.util.regex.Pattern.compile("<option value=\"(\\d+)\" data-type=\"(\\d+)\">Signature Status<").matcher(filters);
		assertTrue(filters, field.find());
		// Saves a filter with one condition, Signature Status containing "Revoked", sent as
		// URL-encoded JSON with the page's hidden fields.
		AdminPages.post("/admin.objecttype.filter.definition.do", filters, "submitAction=save&filterName=" + URLEncoder.encode(filter, "UTF-8") + AdminPages.hidden(filters) + "&conditions="
				+ URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + field.group(1) + "\",\"dataType\":" + field.group(2)
						+ ",\"operation\":{\"operator\":\"containing\",\"value\":\"Revoked\"}}]", "UTF-8"));
		String views = ProfilesIT.taskViews("Default Profile");
		String name = "Plover " + System.nanoTime(), step1 = "/objectprofile.activityview.step1.do", step2 = "/objectprofile.activityview.step2.do";
		String types = AdminPages.post(step1, AdminPages.post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"), "submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on");
		// The signature's path is the task's path, a dot, and the Signature child type's box
		// value.
		String task = find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types), signature = task + "." + ProfileViewsIT.box(types, "childObjectType", "Signature");
		types = AdminPages.post(step2, types, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + ProfileViewsIT.box(types, "childObjectType", "Signature"));
		// Sets the select named objectTypes[i].currentQueryDefId to the new filter's option, for
		// the signature's path.
		types = AdminPages.post(step2, types, "submitAction=add&parentObjectIdPath=" + signature + "&" + find("<select name=\"(objectTypes\\[\\d+\\]\\.currentQueryDefId)\">", types)
				+ "=" + find("<option value=\"(\\d+)\">" + filter + "</option>", types));
		// Sort options carry "<id>,0" for ascending and "<id>,1" for descending; Signature Status
		// ascending comes first, then Comment descending.
		types = AdminPages.post(step2, types, "submitAction=associate&parentObjectIdPath=" + signature + "&sortSelectedItems=" + find("<option value=\"(\\d+,0)\">Signature Status \\(ascending\\)", types)
				+ "&sortSelectedItems=" + find("<option value=\"(\\d+,1)\">Comment \\(descending\\)", types));
		String fields = AdminPages.post(step2, types, "submitAction=next");
		AdminPages.post("/objectprofile.activityview.step3.do", fields, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + ProfileViewsIT.box(fields, "viewField", "Name"));
		String listing = AdminPages.post("/objectprofile.activityview.step3.do", fields, "submitAction=next");
		AdminPages.post("/objectprofile.activityview.step4.do", listing, "submitAction=update&parentObjectIdPath=" + signature + "&selectedListingItems=" + ProfileViewsIT.box(listing, "field", "Comment"));
		views = AdminPages.post("/objectprofile.activityview.step4.do", listing, "submitAction=finish");
		types = AdminPages.post(step1, AdminPages.link(views, "objectprofile.views.list", name), "submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&enabled=on");
		// On reopening, both sorts and the filter must be selected, in that order on the page.
		assertTrue(types, java.util.regex.Pattern.compile("(?s)selected=\"selected\">Signature Status \\(ascending\\)<.*selected=\"selected\">Comment \\(descending\\)<.*selected=\"selected\">" + filter + "<").matcher(types).find());

		// Of a task's signatures Alpha, Bravo and Charlie, Alpha and Bravo revoked (their comments Kilo and Lima) are listed, by Comment descending.
		TriggersIT.logOn();
		// signatures holds the last page returned by a signature post, and the revocations search
		// it.
		String taskLink = "/view.object.do?" + createTask(task("Plover nest " + System.nanoTime(), "Nest")), signatures = null;
		for (String comment : new String[] { "Alpha", "Bravo", "Charlie" }) {
			signatures = send("POST", "/signature.create.do", form(get(action(get(action(get(taskLink), "signatures")), "signoff")), "create", Collections.singletonMap("system___fields.comment", comment))).body;
		}
		for (String[] revoked : new String[][] { { "Alpha", "Kilo" }, { "Bravo", "Lima" } }) {
			// The page is cut from the signature's cell so that revokePre acts on that signature;
			// each revocation's comment is posted, and its response becomes the page for the next
			// one.
			signatures = send("POST", "/signature.revoke.do", form(SignatureIT.revokePre(signatures.substring(signatures.indexOf(">" + revoked[0] + "<"))), "revoke",
					Collections.singletonMap("system___fields.comment", revoked[1]))).body;
		}
		String detail = get(taskLink), moe = get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\">" + name + "</option>", detail));
		get(taskLink + "&viewId=" + find("<option value=\"(\\d+)\"[^>]*>Detail view</option>", detail));
		// Lima (Bravo) must come before Kilo (Alpha) under Comment descending, and Charlie, never
		// revoked, must be filtered out.
		assertTrue(moe, moe.indexOf("<td>Lima</td>") > 0 && moe.indexOf("<td>Lima</td>") < moe.indexOf("<td>Kilo</td>") && !moe.contains("Charlie"));
	}
}
