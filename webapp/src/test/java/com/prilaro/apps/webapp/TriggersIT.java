package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.action;
import static com.prilaro.apps.webapp.ObjectIT.createTask;
import static com.prilaro.apps.webapp.ObjectIT.form;
import static com.prilaro.apps.webapp.ObjectIT.task;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object triggers of the shipped configuration, run by the trigger framework as tasks are
 * saved through their property form.
 */
public class TriggersIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void retiredEntityIsNotFoundInTheList() throws Exception {
		// The find trigger lets only Active business entities be found: of two siblings, the Retired one is left out.
		String suffix = "Elm" + System.nanoTime();
		createEntity(suffix + " active", "A" + suffix, "", "Active", null);
		createEntity(suffix + " retired", "R" + suffix, "", "Retired", null);
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String page = entities.filtered(suffix);
		assertTrue(page, page.contains("\">" + suffix + " active</a></td>"));
		assertFalse(page, page.contains(suffix + " retired"));
	}

	@Test
	public void fieldTriggersChangeTheSavedTask() throws Exception {
		// Created: the reviewer is taken from the owner.
		String name = "Trigger drill " + System.nanoTime();
		String detail = get("/view.object.do?" + createTask(task(name, "Triggers")));
		assertEquals(detail, 2, count(detail, ">Ann</span>"));

		// Saved with another effort: the priority goes to High; saved unchanged it stays.
		String edit = get(action(detail, "edit"));
		Map<String, String> values = task(name, "Triggers");
		values.put("task___fields.priority", ObjectIT.find("<option value=\"(\\d+)\" class=\"text\">Low", edit));
		Response updated = send("POST", "/activityview.detail.do", form(edit, "update", values));
		assertTrue(get(updated.location), get(updated.location).contains(">Low</span>"));
		edit = get(action(get(updated.location), "edit"));
		values.put("task___fields.effort", "30");
		updated = send("POST", "/activityview.detail.do", form(edit, "update", values));
		String shown = get(updated.location);
		assertTrue(shown, shown.contains(">High</span>"));
		assertTrue(shown, shown.contains(">30</span>"));
	}

	@Test
	public void mailGoesToTheUserNamedInTheField() throws Exception {
		GreenMail server = new GreenMail(new ServerSetup(Integer.getInteger("it.smtp.port"), "localhost", "smtp"));
		server.start();
		try {
			String user = UsersIT.newAdministrator("notified");
			String name = "Mail drill " + System.nanoTime();
			String detail = get("/view.object.do?" + createTask(task(name, "Mail")));
			Map<String, String> values = task(name, "Mail");
			values.put("task___fields.notify", user);
			String edit = get(action(detail, "edit"));
			values.put("task___fields.priority", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>High", edit));
			assertEquals(302, send("POST", "/activityview.detail.do", form(edit, "update", values)).status);

			assertTrue(server.waitForIncomingEmail(5000, 1));
			MimeMessage mail = server.getReceivedMessages()[0];
			assertEquals(user + "@example.com", mail.getAllRecipients()[0].toString());
			assertEquals("Task " + name + " needs you", mail.getSubject());

			// The field cleared: the task is saved and no further mail goes out.
			values.put("task___fields.notify", "");
			assertEquals(302, send("POST", "/activityview.detail.do", form(get(action(detail, "edit")), "update", values)).status);
			assertEquals(1, server.getReceivedMessages().length);
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedSaveSendsNoMail() throws Exception {
		// Flint named in Notify of its own task renamed as its sibling's: refused, no mail; named alone: saved, one mail.
		String user = UsersIT.newAdministrator("flint");
		String sibling = "Chert pit " + System.nanoTime(), name = "Chert quarry " + System.nanoTime();
		createTask(task(sibling, "Pit"));
		String detail = get("/view.object.do?" + createTask(task(name, "Quarry")));
		Map<String, String> values = task(sibling, "Quarry");
		values.put("task___fields.notify", user);
		GreenMail server = new GreenMail(new ServerSetup(Integer.getInteger("it.smtp.port"), "localhost", "smtp"));
		server.start();
		try {
			String refused = send("POST", "/activityview.detail.do", form(get(action(detail, "edit")), "update", values)).body;
			assertTrue(refused, refused.contains("OP-1200: The name " + sibling + ".txt is already taken."));
			values.put("system___fields.name", name);
			assertEquals(302, send("POST", "/activityview.detail.do", form(get(action(detail, "edit")), "update", values)).status);
			assertTrue(server.waitForIncomingEmail(5000, 1));
			assertEquals(1, server.getReceivedMessages().length);
			assertEquals("Task " + name + " needs you", server.getReceivedMessages()[0].getSubject());
		} finally {
			server.stop();
		}
	}

	@Test
	public void constraintRefusesADuplicateSibling() throws Exception {
		String code = "C" + System.nanoTime();
		String first = "Entity " + code;
		Response saved = createEntity(first, code);
		assertTrue(saved.body, saved.body.contains("<h1>Folder View</h1>"));
		Response refused = createEntity("Other " + code, code);
		assertTrue(refused.body, refused.body.contains("Another entity of the same parent has this code: " + first));
		// Nothing of the refused entity is left in the entities' folder.
		String folder = entityFolder();
		assertTrue(folder, folder.contains(">" + first + "</option>"));
		assertFalse(folder, folder.contains(">Other " + code + "</option>"));
		assertTrue(createEntity("Third " + code, code + "-3").body.contains("<h1>Folder View</h1>"));
		// Blank codes are allowed: two siblings without a code are no duplicates.
		assertTrue(createEntity("Blank " + code, "").body.contains("<h1>Folder View</h1>"));
		assertTrue(createEntity("Also blank " + code, "").body.contains("<h1>Folder View</h1>"));
	}

	@Test
	public void codeIsUniqueAmongDirectChildrenAlsoAfterAMove() throws Exception {
		// Top > mid > low, moved below each other on the list view; low has the code that top's new child takes.
		String suffix = "Ash" + System.nanoTime(), code = "Z-" + suffix;
		createEntity(suffix + " top", "T" + suffix);
		createEntity(suffix + " mid", "M" + suffix);
		createEntity(suffix + " low", code);
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String page = entities.filtered(suffix);
		String top = ListObjectsIT.row(suffix + " top", page), mid = ListObjectsIT.row(suffix + " mid", page), low = ListObjectsIT.row(suffix + " low", page);
		page = ListsIT.post(page, "submitAction=move&selectedResources=" + mid + "&folderId=" + top + "&" + entities.parameters);
		page = ListsIT.post(page, "submitAction=move&selectedResources=" + low + "&folderId=" + mid + "&" + entities.parameters);
		assertFalse(page, page.contains("class=\"error\""));

		// The New of top's children: its grandchild's code is no duplicate.
		String typeId = ObjectIT.find("ctxtId=(\\d+)", entities.parameters);
		String detail = get("/view.object.do?ctxId=" + top + "&ctxtId=" + typeId + "&ctxt=SOXBusEntity&prmId=" + top + "&prmtId=" + typeId + "&prmt=SOXBusEntity");
		String newChild = "/" + ObjectIT.find("location.href='(autonomous.create.object.do\\?submitAction=new&amp;prmt=SOXBusEntity[^']*)'", detail).replace("&amp;", "&");
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", suffix + " side");
		values.put("entity___fields.code", code);
		String saved = send("POST", "/autonomous.create.object.do", form(get(newChild), "create", values)).body;
		assertTrue(saved, saved.contains(suffix + " side was created."));

		// Low moved up below top, next to side with its code: refused, and low stays below mid.
		page = entities.filtered(suffix);
		String refused = ListsIT.post(page, "submitAction=move&selectedResources=" + low + "&folderId=" + top + "&" + entities.parameters);
		assertTrue(refused, refused.contains("Another entity of the same parent has this code: " + suffix + " side"));
		String midPage = get("/view.object.do?ctxId=" + mid + "&ctxtId=" + typeId + "&ctxt=SOXBusEntity&prmId=" + mid + "&prmtId=" + typeId + "&prmt=SOXBusEntity");
		assertTrue(midPage, midPage.contains(">" + suffix + " low</a>"));
	}

	@Test
	public void copyOfATemplateEntityIsUndoneWithTheTriggersMessage() throws Exception {
		// Two entities, the template moved in the folder view into the folder Templates (made once).
		String view = get(RecordsIT.FOLDER_VIEW);
		String rootId = ObjectIT.find("<option value=\"(\\d+)\">BusinessEntity</option>", view);
		String expand = "/object.folder.view.action.do?submitAction=expand&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity&actionTreePath=" + rootId;
		if (!get(expand).contains(">Templates</option>")) {
			ListsIT.post(view, "/object.folder.create.do", "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity&folderId=" + rootId
					+ "&resourceSummary.name=Templates&resourceSummary.description=");
		}
		String suffix = "Elm" + System.nanoTime();
		createEntity(suffix + " template", "T" + suffix);
		createEntity(suffix + " target", "G" + suffix);
		String opened = get(expand);
		String folder = ObjectIT.find("<option value=\"(\\d+)\">Templates</option>", opened);
		String entity = ObjectIT.find("<option value=\"(\\d+)\">" + suffix + " template</option>", opened);
		ListsIT.post(opened, "/object.folder.view.action.do", "submitAction=move&objectTypeName=SOXBusEntity&efv=true&ctxt=SOXBusEntity"
				+ "&prmt=SOXBusEntity&folderId=" + folder + "&selectedNodes=" + rootId + "." + entity);

		// The target's "Copy here" on the list view: the template picked below Templates in the page's tree.
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String page = entities.filtered(suffix);
		String pick = ObjectIT.find("<a class=\"copy\" href=\"/[^/]*/object.copy.do\\?([^\"]*&amp;prntId=" + ListObjectsIT.row(suffix + " target", page)
				+ ")\"", page).replace("&amp;", "&");
		ListObjectsIT.tree("/object.copy.action.do", get("/object.copy.do?" + pick), pick, "Templates");
		String tree = get("/object.copy.action.do?submitAction=expand&actionTreePath=" + rootId + "." + folder + "." + entity + "&" + pick);
		String copied = ListsIT.post(tree, "/object.copy.action.do", "submitAction=finish&selectedNodes="
				+ ListObjectsIT.node(tree, ListObjectsIT.row(suffix + " template", page)) + "&entityName=" + URLEncoder.encode(suffix + " copy", "UTF-8")
				+ "&objectTypeName=SOXBusEntity&copyResolution=1&" + pick);

		// The trigger's message on the copy page; the copy is undone.
		assertTrue(copied, copied.matches("(?s).*<div class=\"error\">[^<]*Copy issues: " + suffix + " template.txt</div>.*"));
		page = entities.filtered(suffix);
		assertTrue(page, page.contains("<span class=\"count\">1-2 / 2</span>"));
		assertFalse(page, page.contains(suffix + " copy"));
	}

	@Test
	public void changedRegionOfAChildEntityIsItsParents() throws Exception {
		// Two entities, the child associated below the parent (the list view's "Associate"), its primary parent.
		String suffix = "Oak" + System.nanoTime();
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		createEntity(suffix + " parent", "P" + suffix, "North");
		createEntity(suffix + " child", "C" + suffix, "");
		String page = entities.filtered(suffix);
		String parent = ListObjectsIT.row(suffix + " parent", page), child = ListObjectsIT.row(suffix + " child", page);
		String pick = entities.associate(parent, suffix + " child", child);
		String opened = get(ObjectIT.find("<a class=\"link\" href=\"/[^/]*(/object.associate.action.do\\?submitAction=link[^\"]*&amp;ctxId=" + child
				+ "&amp;[^\"]*)\"", get("/object.associate.do?" + pick)).replace("&amp;", "&"));
		ListsIT.post(opened, "/object.parent.primary.do", "submitAction=make.primary.association&selectedResources=" + parent + "&" + pick);

		// Saved with a region of its own, the child gets its parent's.
		String typeId = ObjectIT.find("ctxtId=(\\d+)", entities.parameters);
		String edit = get(action(get("/view.object.do?ctxId=" + child + "&ctxtId=" + typeId + "&ctxt=SOXBusEntity&prmId=" + child
				+ "&prmtId=" + typeId + "&prmt=SOXBusEntity"), "edit"));
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", suffix + " child");
		values.put("entity___fields.code", "C" + suffix);
		values.put("entity___fields.region", "South");
		Response saved = send("POST", "/activityview.detail.do", form(edit, "update", values));
		assertEquals(saved.body, 302, saved.status);
		String shown = get(saved.location);
		assertTrue(shown, shown.contains("id=\"display.entity___fields.region." + child + "\" class=\"breakWord\">North</span>"));

		// The parent has no parent entity: a change of its region is refused.
		edit = get(action(get("/view.object.do?ctxId=" + parent + "&ctxtId=" + typeId + "&ctxt=SOXBusEntity&prmId=" + parent
				+ "&prmtId=" + typeId + "&prmt=SOXBusEntity"), "edit"));
		values.put("system___fields.name", suffix + " parent");
		values.put("entity___fields.code", "P" + suffix);
		String refused = send("POST", "/activityview.detail.do", form(edit, "update", values)).body;
		assertTrue(refused, refused.contains("A trigger could not make the change."));
	}

	@Test
	public void reviewCycleFollowsAChangedRiskLevel() throws Exception {
		// The shipped dependent picklist of tasks: a Minor risk level is reviewed Yearly, a Major one Monthly.
		// A task of Major risk reviewed Monthly, saved with risk Minor: reviewed Yearly.
		String name = "Scree review " + System.nanoTime();
		Map<String, String> values = task(name, "Scree");
		String page = get(ObjectIT.NEW_TASK);
		values.put("task___fields.risk___level", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>Major", page));
		values.put("task___fields.review___cycle", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>Monthly", page));
		String edit = get(action(get("/view.object.do?" + createTask(values)), "edit"));
		values.put("task___fields.risk___level", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>Minor", edit));
		Response saved = send("POST", "/activityview.detail.do", form(edit, "update", values));
		assertEquals(saved.body, 302, saved.status);
		String shown = get(saved.location);
		assertTrue(shown, shown.contains(">Minor</span>") && shown.contains(">Yearly</span>"));
	}

	@Test
	public void budgetTakesTheExchangeRateValidAtItsDate() throws Exception {
		// NOK enabled on the currencies page with its rate, valid from now on.
		enableCurrency("NOK", "10.5");

		// An entity's budget in NOK as of a coming date is saved at that rate.
		String name = "Fund " + System.nanoTime();
		assertTrue(createEntity(name, name, "", "Active", "12/31/2099").body.contains("<h1>Folder View</h1>"));
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String id = ListObjectsIT.row(name, entities.filtered(name));
		String shown = get("/view.object.do?ctxId=" + id + "&prmId=" + id + "&" + entities.parameters);
		assertTrue(shown, shown.contains(">200.00 NOK at the exchange rate 10.50 is 2,100.00 USD</span>"));
		// Its edit form shows the amount in the base currency; a new amount is saved.
		String edit = get(action(shown, "edit"));
		assertTrue(edit, java.util.regex.Pattern.compile("<input(?=[^>]*\\.baseAmount\")(?=[^>]*value=\"2,100\\.00\")").matcher(edit).find());
		String field = "&" + WebClient.find("name=\"(propertyActionForm\\[\\d+\\]\\.complexProperty\\.)codeActionForm", edit);
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", name);
		values.put("entity___fields.code", name);
		values.put("entity___fields.state", "Active");
		values.put("entity___fields.budget___date", "12/31/2099");
		Response saved = send("POST", "/activityview.detail.do", form(edit, "update", values) + field + "codeActionForm.value=NOK" + field
				+ "amountActionForm.value=340" + field + "exchangeRateActionForm.value=10.5");
		assertEquals(saved.body, 302, saved.status);
		assertTrue(get(action(get(saved.location), "edit")).contains("value=\"3,570.00\""));
		// Its export names the base currency by its code.
		String workbook = ListsIT.post(entities.list, "submitAction=export&" + entities.parameters);
		assertTrue(workbook, !workbook.contains("<html") && workbook.contains("USD"));

		// As of a date before any rate, it is refused.
		String refused = createEntity("Early " + name, "Early " + name, "", "Active", "1/1/2001").body;
		assertTrue(refused, refused.contains("The currency NOK has no exchange rate on Jan 1, 2001."));
		assertFalse(entityFolder().contains(">Early " + name + "</option>"));
	}

	@Test
	public void budgetOfTodayOrOfNoDateTakesTheRateSetToday() throws Exception {
		// PEN enabled today at its rate.
		enableCurrency("PEN", "0.27");

		// A budget as of today and one saved with no date (and no rate) are each saved at that rate.
		String name = "Andes " + System.nanoTime();
		String[][] budgets = { { " dated", "1500", new SimpleDateFormat("M/d/yyyy").format(new Date()),
				"1,500.00 PEN at the exchange rate 0.27 is 405.00 USD" }, { " undated", "820", "", "820.00 PEN at the exchange rate 0.27 is 221.40 USD" } };
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		for (String[] budget : budgets) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("system___fields.name", name + budget[0]);
			values.put("entity___fields.code", name + budget[0]);
			values.put("entity___fields.state", "Active");
			values.put("entity___fields.budget___date", budget[2]);
			String page = get(ListObjectsIT.NEW_ENTITY);
			String field = "&" + ObjectIT.find("name=\"(propertyActionForm\\[\\d+\\]\\.complexProperty\\.)codeActionForm", page);
			String saved = send("POST", "/autonomous.create.object.do", form(page, "create", values) + field + "codeActionForm.value=PEN" + field
					+ "amountActionForm.value=" + budget[1]).body;
			assertTrue(saved, saved.contains("<h1>Folder View</h1>"));
			String id = ListObjectsIT.row(name + budget[0], entities.filtered(name + budget[0]));
			String shown = get("/view.object.do?ctxId=" + id + "&prmId=" + id + "&" + entities.parameters);
			assertTrue(shown, shown.contains(">" + budget[3] + "</span>"));
			// Its edit form gives the currency field's script the rates of the enabled currencies.
			String edit = get(action(shown, "edit"));
			assertTrue(edit, edit.contains("ex_PEN:\"0.27\""));
		}
	}

	/** Enables the currency on the currencies page with its rate. */
	static void enableCurrency(String code, String rate) throws Exception {
		WebClient.post("/admin.currencies.update.do", get("/admin.currencies.do"), "submitAction=add");
		String enable = get("/admin.currencies.enable.page.do");
		WebClient.post("/admin.currencies.enable.do", enable, "submitAction=enable&selectedItems=" + code + "&"
				+ WebClient.find("id=\"currency-" + code + "\">(?:(?!</tr>).)*name=\"([^\"]+exchangeRateValue)\"", enable) + "=" + rate);
	}

	/** The folders in the business entities' root folder, its folder view expanded. */
	static String entityFolder() throws Exception {
		String rootId = ObjectIT.find("<option value=\"(\\d+)\">BusinessEntity</option>", get(RecordsIT.FOLDER_VIEW));
		return get("/object.folder.view.action.do?submitAction=expand&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity&actionTreePath=" + rootId);
	}

	static Response createEntity(String name, String code) throws Exception {
		return createEntity(name, code, "");
	}

	static Response createEntity(String name, String code, String region) throws Exception {
		return createEntity(name, code, region, "Active", null);
	}

	/** Creates an entity through its new object form; with a date, its budget is 200 NOK as of that date. */
	static Response createEntity(String name, String code, String region, String state, String budgetDate) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", name);
		values.put("entity___fields.code", code);
		values.put("entity___fields.region", region);
		values.put("entity___fields.state", state);
		String page = get("/object.create.do?start=compliance.objectFolderView.SOXBusEntity&target=SOXBusEntity&prmt=SOXBusEntity");
		String budget = "";
		if (budgetDate != null) {
			values.put("entity___fields.budget___date", budgetDate);
			String field = "&" + ObjectIT.find("name=\"(propertyActionForm\\[\\d+\\]\\.complexProperty\\.)codeActionForm", page);
			budget = field + "codeActionForm.value=NOK" + field + "amountActionForm.value=200";
		}
		return send("POST", "/autonomous.create.object.do", form(page, "create", values) + budget);
	}

	static int count(String page, String text) {
		return page.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}
}
