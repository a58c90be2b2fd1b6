package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One object of the running web application: created through the menu's new task form, opened by
 * its link, edited, locked, checked out and in, through HTTP as the pages send it.
 */
public class ObjectIT {

	static final String NEW_TASK = "/object.create.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask";

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() throws Exception {
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	/** The first group of the first match in the page. */
	static String find(String regex, String page) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex + " in " + page, m.find());
		return m.group(1);
	}

	/**
	 * The form as its button of the submit action posts it: the hidden fields and the values given
	 * by field id (e.g. "system___fields.name").
	 */
	static String form(String page, String submitAction, Map<String, String> values) throws Exception {
		assertTrue(page, page.contains("name=\"submitAction\" value=\"" + submitAction + "\""));
		StringBuilder form = new StringBuilder("submitAction=" + submitAction + "&org.apache.struts.taglib.html.TOKEN=")
				.append(find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", page));
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([a-zA-Z]+)\" value=\"([^\"]*)\"/>").matcher(page);
		while (hidden.find()) {
			form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8"));
		}
		Matcher field = Pattern.compile("name=\"(propertyActionForm\\[\\d+\\]\\.value)\"[^>]*id=\"[a-z]+\\.([a-z_]+\\.[a-z_]+)").matcher(page);
		while (field.find()) {
			if (values.containsKey(field.group(2))) {
				form.append('&').append(URLEncoder.encode(field.group(1), "UTF-8")).append('=')
						.append(URLEncoder.encode(values.get(field.group(2)), "UTF-8"));
			}
		}
		return form.toString();
	}

	static Map<String, String> task(String name, String description) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", name);
		values.put("system___fields.description", description);
		values.put("task___fields.owner", "Ann");
		values.put("task___fields.effort", "12");
		return values;
	}

	/** Creates a task through the new task form; the link parameters of its detail page. */
	static String createTask(Map<String, String> values) throws Exception {
		return createTask("create", values);
	}

	static String createTask(String submitAction, Map<String, String> values) throws Exception {
		String page = get(NEW_TASK);
		values.put("task___fields.priority", find("<option value=\"(\\d+)\" class=\"text\">High", page));
		Response saved = send("POST", "/autonomous.create.object.do", form(page, submitAction, values));
		assertEquals(saved.body, 200, saved.status);
		assertTrue(saved.body, saved.body.contains("<h1>Folder View</h1>"));
		// The task's folder lists it (the saved task goes back to its type's folder view).
		String folder = get("/object.folder.view.action.do?submitAction=expand&prmt=SOXTask&actionTreePath="
				+ find("actionTreePath=(\\d+)", saved.body));
		String link = find("href=\"[^\"]*(ctxtId=\\d+&amp;ctxt=SOXTask&amp;node[^\"]*)\">" + values.get("system___fields.name") + "<", folder);
		String id = find("ctxId=(\\d+)", link);
		String typeId = find("ctxtId=(\\d+)", link);
		return "ctxId=" + id + "&ctxtId=" + typeId + "&ctxt=SOXTask&prmId=" + id + "&prmtId=" + typeId + "&prmt=SOXTask";
	}

	/** The href of the page's action link of the class. */
	static String action(String page, String cssClass) {
		return find("<a class=\"" + cssClass + "\" href=\"/[^/]*(/[^\"]*)\"", page).replace("&amp;", "&");
	}

	/**
	 * The type's dependent picklist made on its "Dependent picklists" page: each value of the
	 * controlling field offers each value of the dependent one, but for the checkbox left out
	 * (rows of dependent values, columns of controlling values).
	 */
	static void dependentPicklist(String objectType, String controlling, String dependent, int left) throws Exception {
		String type = AdminPages.link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", objectType);
		String first = AdminPages.link(AdminPages.link(type, "admin.objecttype.picklists", "Dependent picklists"), "admin.objecttype.picklist.do", "Add");
		String mapping = WebClient.post("/admin.objecttype.picklist.do", first, "submitAction=next&controllingField="
				+ find("<option value=\"(\\d+)\">" + controlling + "<", first) + "&dependentField=" + find("<option value=\"(\\d+)\">" + dependent + "<", first)
				+ AdminPages.hidden(first)).body;
		Matcher boxes = Pattern.compile("name=\"mapping\" value=\"([0-9:]+)\"").matcher(mapping);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; boxes.find(); i++) {
			if (i != left) {
				ids.append(boxes.group(1)).append(',');
			}
		}
		WebClient.post("/admin.objecttype.picklist.mapping.do", mapping, "submitAction=create&picklistMappingActionForm.ids=" + ids + AdminPages.hidden(mapping));
	}

	@Test
	public void objectOfATypeOutsideTheProfileIsRefusedWithItsMessage() throws Exception {
		HomePageIT.reportingSchema("create");
		try {
			long log = WebClient.LOG.length();
			Response refused = send("GET", "/view.resource.do?path=" + URLEncoder.encode("/_op_sox/Project/Default/Default.txt", "UTF-8"), null);
			assertEquals(refused.body, 200, refused.status);
			assertTrue(refused.body, refused.body.contains("<div class=\"error\">OP-3002: You have no access to Default.</div>"));
			assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("NullPointerException"));
		} finally {
			HomePageIT.reportingSchema("disable", "delete");
		}
	}

	@Test
	public void taskIsCreatedOpenedByLinkAndEdited() throws Exception {
		String page = get(NEW_TASK);
		assertTrue(page, page.contains("<title>Records - New Object</title>"));
		assertTrue(page, page.contains(">Medium</option>"));
		assertFalse(page, page.contains("missing:"));

		// A task without a name is refused and the form shows the values given.
		Response refused = send("POST", "/autonomous.create.object.do", form(page, "create", task("", "No name")));
		assertTrue(refused.body, refused.body.contains("<div class=\"error\">Enter a name.</div>"));
		assertTrue(refused.body, refused.body.contains(">No name</textarea>"));

		String name = "Audit plan " + System.nanoTime();
		String parameters = createTask(task(name, "Plan the audit"));

		// The object's link opens its detail page with the values saved.
		String detail = get("/view.object.do?" + parameters);
		assertTrue(detail, detail.contains("<title>Records - Object Details</title>"));
		assertTrue(detail, detail.contains(">" + name + "</span>"));
		assertTrue(detail, detail.contains(">Plan the audit</span>"));
		assertTrue(detail, detail.contains(">High</span>"));
		assertTrue(detail, detail.contains(">Ann</span>"));

		// So does a link by resource id, in a new session; an unknown id goes home.
		newBrowser();
		String byId = get("/view.resource.do?fileId=" + find("ctxId=(\\d+)", parameters));
		assertTrue(byId, byId.contains(">Plan the audit</span>"));
		assertTrue(get("/view.resource.do?fileId=99999999").contains("<title>Records - My Work</title>"));

		// Edit, save: the detail page shows the new values.
		String edit = get(action(detail, "edit"));
		assertTrue(edit, edit.contains("value=\"" + name + "\""));
		Map<String, String> values = task(name + " v2", "Plan and hold the audit");
		values.put("task___fields.owner", "Bob");
		Response updated = send("POST", "/activityview.detail.do", form(edit, "update", values));
		assertEquals(updated.body, 302, updated.status);
		String shown = get(updated.location);
		assertTrue(shown, shown.contains(">" + name + " v2</span>"));
		assertTrue(shown, shown.contains(">Plan and hold the audit</span>"));
		assertTrue(shown, shown.contains(">Bob</span>"));
		assertFalse(shown, shown.contains("class=\"error\""));
	}

	@Test
	public void newTaskGoesInTheFolderPickedInItsLocationsFolderSelector() throws Exception {
		String page = get(NEW_TASK);
		assertTrue(page, page.contains("openFolderSelector(") && page.contains("'open.folder.selector.popup.do'"));
		String root = find("name=\"parentFolderId\" value=\"(\\d+)\"", page);
		String folder = "Sprint" + System.nanoTime(), name = "Filed" + System.nanoTime();
		String add = get("/object.folder.add.page.do?folderId=" + root + "&prmt=SOXTask");
		send("POST", "/object.folder.add.do", "submitAction=create&parentFolderId=" + root + "&objectTypeName=SOXTask&prmt=SOXTask&resourceSummary.name="
				+ folder + "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]*)\"", add));

		// The selector lists the type's folders, the form's folder selected; the one picked takes the task.
		page = get(NEW_TASK);
		String selector = get("/open.folder.selector.popup.do?folderId=" + root + "&ctxt=SOXTask&prmt=SOXTask");
		assertTrue(selector, selector.contains("<tr class=\"folder selected\">"));
		String picked = find("data-id=\"(\\d+)\"\\s*data-path=\"[^\"]*/" + folder + "\"", selector);
		Map<String, String> values = task(name, "Filed in a folder");
		values.put("task___fields.priority", find("<option value=\"(\\d+)\" class=\"text\">High", page));
		Response saved = send("POST", "/autonomous.create.object.do", form(page, "create", values).replace("parentFolderId=" + root, "parentFolderId=" + picked));
		assertFalse(saved.body, saved.body.contains("class=\"error\""));
		assertTrue(get("/file.folder.do?folderId=" + picked + "&prmId=" + picked + "&prmt=SOXTask").contains(">" + name + ".txt</a>"));
	}

	/** A new business entity of that name, found through the list view's quick filter: its id. */
	@Test
	public void entityLoadedWithNoFieldValuesIsEditedAndSaved() throws Exception {
		String entities = "/_op_sox/Project/Default/BusinessEntity", name = "Skerry" + System.nanoTime();
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "skerry.xml", "<openpagesConfiguration><nonFormBasedResources><resource name=\"" + entities + "/"
				+ name + "\" shortName=\"" + name + "\" parentFolder=\"" + entities + "\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\""
				+ " contentType=\"SOXBusEntity\" inheritAcls=\"true\"/></nonFormBasedResources></openpagesConfiguration>", "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));
		String type = ListsIT.typeParameters("SOXBusEntity");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + type), "submitAction=filter&quickFilter=" + name + "&" + type);
		Map<String, String> values = new HashMap<String, String>();
		values.put("entity___fields.code", "K" + name);
		Response saved = send("POST", "/activityview.detail.do", form(get(action(get("/view.resource.do?fileId=" + ListObjectsIT.row(name, list)), "edit")), "update", values));
		assertEquals(saved.body, 302, saved.status);
		assertTrue(get(saved.location).contains(">K" + name + "</span>"));
	}

	@Test
	public void taskLoadedWithItsClassifierFieldIsEditedAndSaved() throws Exception {
		String tasks = "/_op_sox/Project/Default/ICDocumentation/SOXTask", name = "Tern" + System.nanoTime();
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "tern.xml", "<openpagesConfiguration><nonFormBasedResources><resource name=\"" + tasks + "/"
				+ name + ".txt\" shortName=\"" + name + ".txt\" parentFolder=\"" + tasks + "\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\""
				+ " contentType=\"SOXTask\" inheritAcls=\"true\"><bundle name=\"Task Fields\"><property name=\"Category Suggestion\"></property></bundle>"
				+ "</resource></nonFormBasedResources></openpagesConfiguration>", "username", "OPAdministrator", "password", PASSWORD).body.contains("Total&nbsp;exceptions:&nbsp;0"));
		String edit = get(action(get("/view.resource.do?path=" + URLEncoder.encode(tasks + "/" + name + ".txt", "UTF-8")), "edit"));
		Response saved = send("POST", "/activityview.detail.do", form(edit, "update", task(name, "Counted the terns")));
		assertEquals(saved.body, 302, saved.status);
		assertTrue(get(saved.location).contains(">Counted the terns</span>"));
	}

	static String newEntity(String name) throws Exception {
		ListObjectsIT.createEntity(name);
		String type = ListsIT.typeParameters("SOXBusEntity");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + type),
				"submitAction=filter&quickFilter=" + URLEncoder.encode(name, "UTF-8") + "&" + type);
		return ListObjectsIT.row(name, list);
	}

	@Test
	public void detailPageListsTheAssociatedObjectsAndOpensThem() throws Exception {
		String suffix = "Oak" + System.nanoTime();
		String parentId = newEntity(suffix + " parent");
		String parent = get("/view.resource.do?fileId=" + parentId);
		assertTrue(parent, parent.contains("<a href=\"#associatedSOXBusEntity\">Business Entities (0)</a>"));

		// The "New" of the page's list of child entities: the new entity is a child of the page's.
		String newChild = find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'", parent);
		// A second child with another code is no duplicate of the first.
		for (String name : new String[] { " child", " second child" }) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("entity___fields.code", "C" + System.nanoTime());
			values.put("system___fields.name", suffix + name);
			Response saved = send("POST", "/autonomous.create.object.do", form(get("/" + newChild.replace("&amp;", "&")), "create", values));
			assertFalse(saved.body, saved.body.contains("class=\"error\""));
		}

		// The parent's page: its fields, its menu entry counting the child, the child's link.
		parent = get("/view.resource.do?fileId=" + parentId);
		assertTrue(parent, parent.contains(">" + suffix + " parent</span>"));
		assertTrue(parent, parent.contains(">Made for " + suffix + " parent</span>"));
		assertTrue(parent, parent.contains("<a href=\"#associatedSOXBusEntity\">Business Entities (2)</a>"));
		assertTrue(parent, parent.contains("<h4 class=\"children\">Children: Business Entities</h4>"));
		String child = get(find("<a class=\"object\" href=\"/[^/]*(/view.resource.do\\?fileId=\\d+)\">" + suffix + " child</a>", parent));
		assertTrue(child, child.contains(">" + suffix + " child</span>"));
		// Its list of parent entities links back to the parent.
		assertEquals(parentId, find("<a class=\"object\" href=\"[^\"]*fileId=(\\d+)\">" + suffix + " parent</a>", child));
		assertFalse(child, child.contains("missing:"));
	}

	@Test
	public void detailPageListOfSevenChildrenPagesForwardAndBack() throws Exception {
		String suffix = "Elm" + System.nanoTime();
		String rootPage = "/view.resource.do?fileId=" + newEntity(suffix + " root");
		String newChild = "/" + find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'", get(rootPage)).replace("&amp;", "&");
		for (int i = 7; i > 0; i--) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("entity___fields.code", "E" + i + System.nanoTime());
			values.put("system___fields.name", suffix + " twig " + i);
			assertFalse(send("POST", "/autonomous.create.object.do", form(get(newChild), "create", values)).body.contains("class=\"error\""));
		}

		// Five a page (the List View page size): the first page offers the next, which offers the previous.
		String first = find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">(.*?</table>)", get(rootPage));
		assertTrue(first, first.contains("<span class=\"count\">1-5 / 7</span>") && !first.contains("class=\"previousPage\""));
		String second = get(find("<a class=\"nextPage\" href=\"/[^/]*(/activityview.detail.association.list.do[^\"]*)\"", first).replace("&amp;", "&"));
		assertTrue(second, second.contains("<span class=\"count\">6-7 / 7</span>") && !second.contains("class=\"nextPage\""));
		assertEquals(second, 2, second.split("<a class=\"object\" href=").length - 1);
		String back = get(find("<a class=\"previousPage\" href=\"/[^/]*(/activityview.detail.association.list.do[^\"]*)\"", second).replace("&amp;", "&"));
		assertTrue(back, back.contains("<span class=\"count\">1-5 / 7</span>") && back.contains("<h4 class=\"children\">Children: Business Entities</h4>"));
		for (String page : new String[] { first, second }) {
			assertFalse(page, page.contains("class=\"error\""));
		}
	}

	@Test
	public void taskIsLockedUnlockedCheckedOutAndIn() throws Exception {
		String parameters = createTask(task("Lock drill " + System.nanoTime(), "Locks"));
		String detail = get("/view.object.do?" + parameters);

		String locked = get(action(detail, "lock"));
		assertTrue(locked, locked.contains("<a class=\"unlock\""));
		// The detail page's locks pane lists the lock.
		assertTrue(locked, locked.contains("<tr class=\"lock\"><td>OPAdministrator</td><td>Write</td>"));
		String unlocked = get(action(locked, "unlock"));
		assertTrue(unlocked, unlocked.contains("<a class=\"lock\""));

		String checkedOut = get(action(unlocked, "checkout"));
		assertTrue(checkedOut, checkedOut.contains("<a class=\"checkin\""));
		assertTrue(checkedOut, checkedOut.contains("<a class=\"cancel-checkout\""));

		// Check in: the check-in form takes a comment.
		String checkin = get(action(checkedOut, "checkin"));
		assertTrue(checkin, checkin.contains("<title>Records - Check In</title>"));
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("system___fields.comment", "Reviewed");
		Response checkedIn = send("POST", "/object.checkin.do", form(checkin, "checkin", comment));
		assertEquals(checkedIn.body, 302, checkedIn.status);
		String shown = get(checkedIn.location);
		assertTrue(shown, shown.contains("<a class=\"checkout\""));
		assertFalse(shown, shown.contains("class=\"error\""));
	}

	@Test
	public void businessEntityOfferingCheckOutIsCheckedInWithItsComment() throws Exception {
		String detail = get("/view.resource.do?fileId=" + newEntity("Heath Barn " + System.nanoTime()));
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("system___fields.comment", "Barn roof seen");
		Response checkedIn = send("POST", "/object.checkin.do", form(get(action(get(action(detail, "checkout")), "checkin")), "checkin", comment));
		assertEquals(checkedIn.body, 302, checkedIn.status);
		assertTrue(get(checkedIn.location).contains("<a class=\"checkout\""));
	}

	@Test
	public void draftIsCheckedInWithItsCommentAloneAndARefusedSaveLeavesNoErrorBehind() throws Exception {
		Map<String, String> values = task("Kiln " + System.nanoTime(), "Kiln figures");
		values.put("task___fields.owner", "");
		// Saved for good without its owner, new or edited: refused; the next forms show no error of it.
		send("POST", "/autonomous.create.object.do", form(get(NEW_TASK), "create", values));
		assertFalse(get(NEW_TASK).contains("Choose the Owner."));
		String detail = "/view.object.do?" + createTask("createDraft", values);
		String refused = send("POST", "/activityview.detail.do", form(get(action(get(detail), "edit")), "update", values)).body;
		assertTrue(refused, refused.contains("Choose the Owner."));
		assertFalse(get(action(get(detail), "edit")).contains("Choose the Owner."));

		// Checked out, its check-in form asks for the comment alone, which is all it needs.
		String checkin = get(action(get(action(get(detail), "checkout")), "checkin"));
		assertFalse(checkin, checkin.contains("Choose the Owner.") || checkin.contains("id=\"edit.task___fields.owner"));
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("system___fields.comment", "Figures looked over");
		Response checkedIn = send("POST", "/object.checkin.do", form(checkin, "checkin", comment));
		assertEquals(checkedIn.body, 302, checkedIn.status);
		String shown = get(checkedIn.location);
		assertTrue(shown, shown.contains("Figures looked over</span>") && shown.contains("<a class=\"checkout\""));
	}

	@Test
	public void detailPageLockButtonLocksAndUnlocksTheTask() throws Exception {
		String detail = get("/view.object.do?" + createTask(task("Lock button " + System.nanoTime(), "Locks")));
		String locked = get(button(detail, "Lock"));
		assertTrue(locked, locked.contains("<tr class=\"lock\"><td>OPAdministrator</td>"));
		String unlocked = get(button(locked, "Unlock"));
		assertFalse(unlocked, unlocked.contains("<tr class=\"lock\">"));
		// A checked out task may not be locked: the button is disabled.
		String checkedOut = get(action(unlocked, "checkout"));
		assertTrue(checkedOut, checkedOut.contains(" disabled=\"disabled\">Lock</button>"));
	}

	@Test
	public void unlockAllUnlocksTheLockedEntityAndAllBelowItForAUserWithThePermission() throws Exception {
		String suffix = "Fir" + System.nanoTime();
		String[] ids = { newEntity(suffix + " top"), null, null };
		for (int i = 1; i < 3; i++) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("entity___fields.code", "F" + i + System.nanoTime());
			values.put("system___fields.name", suffix + " " + i);
			String newChild = find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'", get("/view.resource.do?fileId=" + ids[i - 1]));
			send("POST", "/autonomous.create.object.do", form(get("/" + newChild.replace("&amp;", "&")), "create", values));
			ids[i] = find("<a class=\"object\" href=\"[^\"]*fileId=(\\d+)\">" + suffix + " " + i + "</a>", get("/view.resource.do?fileId=" + ids[i - 1]));
		}
		get(action(get("/view.resource.do?fileId=" + ids[0]), "lock"));
		assertTrue(get("/view.resource.do?fileId=" + ids[2]).contains("<tr class=\"lock\">"));

		// A user of the application users' group, without the permission, is not offered it.
		String user = "Rowan" + System.nanoTime();
		String users = get(find("<a href=\"/[^/\"]*(/[^\"]*)\">OpenPagesApplicationUsers</a>", get("/users.do")).replace("&amp;", "&"));
		UsersIT.post("/user.create.do", "submitAction=create&mode=create&user.name=" + user + "&user.emailAddress=r%40example.com&password=Secret-1"
				+ "&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&" + UsersIT.token(UsersIT.post("/actor.list.do", "submitAction=add&" + UsersIT.token(users))));
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		String seen = get("/view.resource.do?fileId=" + ids[0]);
		assertTrue(seen, seen.contains("<tr class=\"lock\">") && !seen.contains(">Unlock All</button>"));

		newBrowser();
		String unlocked = get(button(get("/view.resource.do?fileId=" + ids[0]), "Unlock All"));
		assertTrue(unlocked, unlocked.contains("<div class=\"message\">" + suffix + " top was unlocked.</div>"));
		for (String id : ids) {
			assertFalse(id, get("/view.resource.do?fileId=" + id).contains("<tr class=\"lock\">"));
		}
	}

	@Test
	public void renameButtonRenamesTheTask() throws Exception {
		String name = "Rename" + System.nanoTime();
		String detail = get("/view.object.do?" + createTask(task(name, "Renamed")));
		// The rename page shows a task's name without the extension it is stored with.
		String rename = get(button(detail, "Rename"));
		assertTrue(rename, rename.contains("name=\"resourceSummary.name\" value=\"" + name + "\""));
		Response renamed = send("POST", "/file.rename.do", "resourceSummary.name=" + name + "new&org.apache.struts.taglib.html.TOKEN="
				+ find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", rename) + FileIT.hidden(rename));
		assertTrue(renamed.body, renamed.body.contains(">" + name + "new</span>") && !renamed.body.contains("class=\"error\""));
	}

	/** The path the page's button of that label opens. */
	static String button(String page, String label) {
		return "/" + find("<button type=\"button\" onclick=\"location.href='([^']*)'\"[^>]*>" + label + "</button>", page).replace("&amp;", "&");
	}

	@Test
	public void detailPageListsAssociateAndCopyThroughTheWizard() throws Exception {
		String suffix = "Ash" + System.nanoTime();
		String type = ListsIT.typeParameters("SOXBusEntity");
		Map<String, String> ids = new HashMap<String, String>();
		for (String name : new String[] { " parent", " child", " other" }) {
			ListObjectsIT.createEntity(suffix + name);
			String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + type),
					"submitAction=filter&quickFilter=" + URLEncoder.encode(suffix + name, "UTF-8") + "&" + type);
			ids.put(name, ListObjectsIT.row(suffix + name, list));
		}
		assertTrue(get("/include/associate.js").contains("function showAssociateWizardDlg(options)"));

		// The children's "Associate": the child picked in the tree the wizard opens becomes a child of the page's entity.
		String parent = get("/view.resource.do?fileId=" + ids.get(" parent"));
		String pick = wizard(parent, "child", "Associate");
		String associate = get(pick);
		assertTrue(associate, associate.contains("<h1>Associate Business Entity with the Business Entity</h1>"));
		String query = pick.substring(pick.indexOf('?') + 1);
		String tree = ListObjectsIT.tree("/object.associate.action.do", associate, query, suffix + " child");
		ListsIT.post(tree, "/object.associate.action.do", "submitAction=associate&selectedNodes=" + ListObjectsIT.node(tree, ids.get(" child")) + "&" + query);
		assertTrue(get("/view.resource.do?fileId=" + ids.get(" parent")).contains("<a href=\"#associatedSOXBusEntity\">Business Entities (1)</a>"));
		// "Copy here" opens the copy page below it, with its steps.
		String copy = get(wizard(parent, "child", "Copy here"));
		assertTrue(copy, copy.contains("<h1>Copy a Business Entity under the Business Entity</h1>")
				&& copy.contains("<h4 class=\"guidedAction\">Copy of Business Entities</h4>") && copy.contains("<li class=\"currentStep\">Pick what to copy</li>"));

		// The child's parents' "Associate": the entity picked in the parent tree becomes its parent.
		String child = get("/view.resource.do?fileId=" + ids.get(" child"));
		String parents = wizard(child, "parent", "Associate");
		assertTrue(parents, parents.startsWith("/associate.parentobject.folder.do?"));
		query = parents.substring(parents.indexOf('?') + 1);
		tree = ListObjectsIT.tree("/associate.parentobject.folder.select.do", get(parents), query, suffix + " other");
		Response associated = send("POST", "/associate.parentobject.folder.select.do", form(tree, "associate", new HashMap<String, String>())
				+ "&selectedNodes=" + ListObjectsIT.node(tree, ids.get(" other")));
		assertFalse(associated.body, associated.body.contains("class=\"error\""));
		child = get("/view.resource.do?fileId=" + ids.get(" child"));
		assertTrue(child, child.contains("<a href=\"#associatedParentsSOXBusEntity\">Business Entities (2)</a>"));
		// While the child is locked its parents' "Associate" is disabled.
		String locked = get(action(child, "lock"));
		assertTrue(locked, locked.matches("(?s).*associationType : 'parent'[^\"]*\" disabled=\"disabled\">Associate</button>.*"));
	}

	/**
	 * The page the associate wizard (include/associate.js) opens from the page's button of the
	 * association type and label: the listed type's tree, with the page's object as parent or
	 * (associationType parent) as the child, its type from the link of the page's object; with
	 * copyOptions the copy page.
	 */
	static String wizard(String page, String associationType, String label) {
		String options = find("onclick=\"showAssociateWizardDlg\\(\\{([^\"]*associationType : '" + associationType + "'[^\"]*)\\}\\);return false;\"[^>]*>"
				+ label + "</button>", page);
		String type = find("associateObjectTypeName : '(\\w+)'", options);
		String object = find("refObjectId : '(\\d+)'", options);
		String url = find("contextObjectUrl : '([^']*)'", options).replace("\\u0026", "&");
		String pick = "start=compliance.objectFolderView." + type + "&target=" + type + "&efv=true&prmtId="
				+ find("associateObjectTypeId : '(\\d+)'", options) + "&prmt=" + type;
		String prefix = associationType.equals("parent") ? "ctx" : "prnt";
		String objectParameters = "&" + prefix + "Id=" + object + "&" + prefix + "tId=" + find("[?&]ctxtId=(\\d+)", url) + "&" + prefix + "t=" + find("[?&]ctxt=(\\w+)", url);
		if (prefix.equals("ctx")) {
			return "/associate.parentobject.folder.do?" + pick + objectParameters;
		}
		return (options.contains("copyOptions") ? "/object.copy.do?" : "/object.associate.do?") + pick + objectParameters;
	}

	@Test
	public void draftLeavesRequiredFieldsEmptyAndIsPublishedLater() throws Exception {
		String name = "Draft " + System.nanoTime();
		Map<String, String> values = task(name, "Not ready");
		values.put("task___fields.owner", "");
		// Saved for good, the task needs its owner; as a draft it does not.
		Response refused = send("POST", "/autonomous.create.object.do", form(get(NEW_TASK), "create", values));
		assertTrue(refused.body, refused.body.contains("Choose the Owner."));
		String parameters = createTask("createDraft", values);
		// A business entity's profile has no draft status field: its form offers no draft.
		assertFalse(get(ListObjectsIT.NEW_ENTITY).contains("value=\"createDraft\""));

		String detail = get("/view.object.do?" + parameters);
		assertTrue(detail, detail.contains(">Draft</span>"));
		String edit = get(action(detail, "edit"));
		assertTrue(edit, edit.contains("name=\"submitAction\" value=\"updateDraft\""));
		values.put("task___fields.owner", "Carl");
		Response published = send("POST", "/activityview.detail.do", form(edit, "update", values));
		String shown = get(published.location);
		assertTrue(shown, shown.contains(">Published</span>"));
		assertTrue(shown, shown.contains(">Carl</span>"));
	}

	@Test
	public void draftWithoutItsOwnerIsSavedAgainAsADraft() throws Exception {
		Map<String, String> values = task("Loose end " + System.nanoTime(), "Owner to come");
		values.put("task___fields.owner", "");
		String detail = "/view.object.do?" + createTask("createDraft", values);
		values.put("system___fields.description", "Owner still to come");
		Response saved = send("POST", "/activityview.detail.do", form(get(action(get(detail), "edit")), "updateDraft", values));
		String shown = get(saved.location);
		assertFalse(shown, shown.contains("Choose the Owner."));
		assertTrue(shown, shown.contains("Owner still to come") && shown.contains(">Draft</span>"));
	}

	@Test
	public void taskCheckedOutByOneUserIsNotChangedByAnother() throws Exception {
		Map<String, String> values = task("Held " + System.nanoTime(), "Held for review");
		String detail = "/view.object.do?" + createTask(values);
		get(action(get(detail), "checkout"));
		String user = UsersIT.newAdministrator("holder");
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		values.put("system___fields.description", "Changed meanwhile");
		String refused = send("POST", "/activityview.detail.do", form(get(action(get(detail), "edit")), "update", values)).body;
		assertTrue(refused, refused.contains("is checked out by another user."));
		assertTrue(get(detail).contains("Held for review"));
	}

	@Test
	public void longStringIsFetchedThroughTheAjaxServlet() throws Exception {
		Map<String, String> values = task("Notes " + System.nanoTime(), "Long text");
		values.put("task___fields.notes", "First line\nsecond <b>line</b>");
		String detail = get("/view.object.do?" + createTask(values));
		// The task's Notes (display type On Demand) is a link whose script posts its key.
		String key = find("createLongStringLink\\(this, '(\\d+:\\d+:\\d+)'", detail);
		String shown = ajax("longString", "inline_html_" + key + ":display:On Demand");
		assertTrue(shown, shown.contains("<![CDATA[First line<br/>second &lt;b&gt;line&lt;/b&gt;]]>"));
		String edited = ajax("longString", "inline_html_" + key + ":edit:On Demand");
		assertTrue(edited, edited.contains("<![CDATA[First line\nsecond <b>line</b>]]>"));
		// A key of no handler answers with an error status, without the server's stack trace.
		String error = ajax("nothing", "inline_html_" + key + ":edit:On Demand");
		assertFalse(error, error.contains("CDATA[First"));
		assertFalse(error, error.contains("<stacktrace>"));
	}

	@Test
	public void notesLeftClosedKeepTheirTextWhenADraftIsSaved() throws Exception {
		Map<String, String> values = task("Ledger " + System.nanoTime(), "Kept in the drawer");
		values.put("task___fields.notes", "Pages 3 to 9\nink faded");
		String detail = "/view.object.do?" + createTask(values);
		// Only the effort changes: the Notes editor is not opened, so the form sends them unloaded.
		values.put("task___fields.effort", "31");
		values.put("task___fields.notes", "$NO_VALUE$");
		Response saved = send("POST", "/activityview.detail.do", form(get(action(get(detail), "edit")), "updateDraft", values));
		assertFalse(saved.body, saved.body.contains("class=\"error\""));
		String key = find("createLongStringLink\\(this, '(\\d+:\\d+:\\d+)'", get(detail));
		String shown = ajax("longString", "inline_html_" + key + ":display:On Demand");
		assertTrue(shown, shown.contains("<![CDATA[Pages 3 to 9<br/>ink faded]]>"));
	}

	@Test
	public void dependentPicklistCarriesTheChoicesOfEachControllingValue() throws Exception {
		// Status depends on Priority (the type's dependent picklist screens): Low offers Draft only.
		dependentPicklist("SOXTask", "Priority", "Status", 3);

		// The new task form: the Status field holds, for each Priority value, the choices it leaves.
		String page = get(NEW_TASK).replace("&quot;", "\"");
		assertFalse(page, page.contains("missing:"));
		String low = find("<option value=\"(\\d+)\" class=\"text\">Low", page);
		String high = find("<option value=\"(\\d+)\" class=\"text\">High", page);
		String draft = find("<option value=\"(\\d+)\" class=\"text\">Draft", page);
		String published = find("<option value=\"(\\d+)\" class=\"text\">Published", page);
		String status = find("(dependencyDefinition:'[^']*\"behavior\":\"picklist\"[^']*depend on Priority[^']*)", page);
		assertTrue(status, status.contains("\"" + low + "\":[\"" + draft + "\"]"));
		assertTrue(status, status.contains("\"" + high + "\":[\"" + draft + "\",\"" + published + "\"]"));
		assertTrue(page, page.contains("The choices depend on Priority."));
		// Taken away again: a new task's default Priority and Status would be refused after it.
		String list = AdminPages.link(AdminPages.link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask"), "admin.objecttype.picklists", "Dependent picklists");
		WebClient.post("/admin.objecttype.picklist.list.do", list, "submitAction=delete&selectedItems=" + AdminPages.checkbox(list, "dependentPicklist", "Status") + AdminPages.hidden(list));
	}

	@Test
	public void userFieldIsPickedFromItsPicker() throws Exception {
		// The new task form's Notify field (a User Selector) opens its picker with the field's ids.
		String page = get(NEW_TASK).replace("&#39;", "'");
		Matcher open = Pattern.compile("openActorSelector\\(dojo\\.byId\\('([^']+)'\\), 'User Selector', (\\d+), (\\d+), (\\w+)\\)").matcher(page);
		assertTrue(page, open.find());
		String field = "field=" + open.group(1) + "&profileObjectTypeId=" + open.group(2) + "&profileFieldId=" + open.group(3);
		// A new task has no object yet: the script sends no fileId for its null.
		String picker = picker("/select.user.popup.do", field + ("null".equals(open.group(4)) ? "" : "&fileId=" + open.group(4)));
		// The administrators' users are offered (the field's starting group), each picked by its name.
		assertTrue(picker, picker.contains("data-field=\"" + open.group(1) + "\" data-name=\"OPAdministrator\""));
	}

	/** A picker page of users (user/actorSelector.jsp) with its buckets opened, each by its button. */
	static String picker(String path, String parameters) throws Exception {
		String picker = get(path + "?" + parameters);
		Matcher bucket = Pattern.compile("name=\"actionTreePath\" value=\"([^\"]*)\"").matcher(picker);
		while (bucket.find()) {
			picker = send("POST", path, parameters + "&submitAction=expand&actionTreePath=" + bucket.group(1)
					+ "&org.apache.struts.taglib.html.TOKEN=" + find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", picker)).body;
		}
		return picker;
	}

	/** What AjaxServlet answers to the handler's key and body, posted as the page scripts do. */
	static String ajax(String handler, String body) throws Exception {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(WebClient.BASE + "/ajax/" + handler).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("ajaxSessionId", "request" + System.nanoTime());
		connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		connection.getOutputStream().write(body.getBytes("UTF-8"));
		java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		String answer = scanner.next();
		scanner.close();
		return answer;
	}
}
