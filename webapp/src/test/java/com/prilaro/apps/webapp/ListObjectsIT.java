/*
 * Integration tests of the business entity list view and the pages it links to, run as
 * OPAdministrator through WebClient against the running application. Each test makes objects with
 * a nanoTime suffix, most of them narrowing the list to those objects by the quick filter, then
 * reads ids, links and tree paths out of the HTML with find and posts forms back with the type's
 * parameters appended. The list field holds the last page filtered returned, and associatePick
 * reads Associate links from it, so filtered must run before associate or associatePick. Tests
 * that change the page size set it back to 20 in a finally block, since one setting serves all
 * list views.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ListsIT.find;
import static com.prilaro.apps.webapp.ListsIT.post;
import static com.prilaro.apps.webapp.ListsIT.typeParameters;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Business entities made through the new object form, worked on from the list view of their type:
 * paging, delete, move, the saved and quick filters with the export, the overview tree, associate,
 * primary parent and the copy of a subtree.
 */
public class ListObjectsIT {

	/**
	 * The new object form for business entities; createEntity fetches it afresh for each entity
	 * and fills that form.
	 */
	static final String NEW_ENTITY = "/object.create.do?start=compliance.objectFolderView.SOXBusEntity&target=SOXBusEntity&prmt=SOXBusEntity";

	/**
	 * The query string typeParameters gives for SOXBusEntity, set before each test and appended to
	 * list requests and form posts.
	 */
	String parameters;
	/**
	 * The last page filtered returned; associatePick reads from it, so it stays null until
	 * filtered has run in the test.
	 */
	String list;

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() throws Exception {
		WebClient.newBrowser();
		// Each test gets a new session and signs in; a successful logon answers with a 302
		// redirect, and the body is the assertion message if it does not.
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
		parameters = typeParameters("SOXBusEntity");
	}

	/** Creates a business entity through the new object form. */
	static void createEntity(String name) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		// nanoTime gives a fresh code on each call, so entities made in quick succession do not
		// share one.
		values.put("entity___fields.code", "C" + System.nanoTime());
		values.put("system___fields.name", name);
		values.put("system___fields.description", "Made for " + name);
		// The form is built from a fresh GET of NEW_ENTITY with these values under the create
		// action; success is a 200 page with no error element.
		Response saved = send("POST", "/autonomous.create.object.do", ObjectIT.form(get(NEW_ENTITY), "create", values));
		assertEquals(saved.body, 200, saved.status);
		assertFalse(saved.body, saved.body.contains("class=\"error\""));
	}

	/** The list view of business entities with the quick filter given (the menu's link, then the filter form). */
	String filtered(String quickFilter) throws Exception {
		list = get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters);
		// The filter is posted from the page the menu link opened; the value is URL-encoded
		// because the names hold spaces.
		list = post(list, "submitAction=filter&quickFilter=" + URLEncoder.encode(quickFilter, "UTF-8") + "&" + parameters);
		return list;
	}

	/** The id of the list row of the object named. */
	static String row(String name, String page) {
		// Matches a row's check box value followed by its name cell, with or without an object
		// link around the name; the name goes into the pattern as a regex, and the tests pass
		// plain words and spaces.
		return find("name=\"selectedResources\" value=\"(\\d+)\"/></td>\\s*<td>(?:<a href=\"[^\"]*\" class=\"object\">)?" + name + "(?:</a>)?</td>", page);
	}

	@Test
	public void listViewPagesDeletesAndMoves() throws Exception {
		String suffix = "Kiwi" + System.nanoTime();
		for (String name : new String[] { " north", " south", " east" }) {
			createEntity(suffix + name);
		}
		// Two objects a page: the setting of the Settings page.
		setPageSize("2");
		try {
			// The lower-cased suffix still finds all three rows, so the quick filter matches
			// without regard to case.
			String first = filtered(suffix.toLowerCase());
			assertTrue(first, first.contains("<span class=\"count\">1-2 / 3</span>"));
			// The list of business entities offers a new one (FilterListAddNewButtonLoaderAction).
			assertTrue(first, first.contains("onclick=\"location.href='object.create.do?start=compliance.objectFolderView.SOXBusEntity&amp;"));
			// The first path segment of the next-page href is left out of the captured group, and
			// &amp; is unescaped to make the request path.
			String next = get(find("<a class=\"nextPage\" href=\"/[^/]*(/[^\"]*)\"", first).replace("&amp;", "&"));
			assertTrue(next, next.contains("<span class=\"count\">3-3 / 3</span>"));
			assertTrue(next, next.contains("<a class=\"previousPage\""));
		} finally {
			// In finally, so a failed assertion does not leave the later tests and other classes
			// with two objects a page.
			setPageSize("20");
		}

		// At 20 a page all three rows are on one page; south's id is read here because later steps
		// post from the delete's answer.
		String page = filtered(suffix);
		String south = row(suffix + " south", page);
		String deleted = post(page, "submitAction=delete&selectedResources=" + row(suffix + " north", page) + "&" + parameters);
		assertFalse(deleted, deleted.contains("class=\"error\""));
		// The "<" after the name makes the check match the cell text ending there, so the suffix
		// alone cannot satisfy it.
		assertFalse(deleted, deleted.contains(suffix + " north<"));
		assertTrue(deleted, deleted.contains(suffix + " south<"));

		// South moved below east, picked among the targets of the move (the entities, not typed).
		String east = find("<option value=\"(\\d+)\">(?:&nbsp;)*" + suffix + " east</option>", deleted);
		String moved = post(deleted, "submitAction=move&selectedResources=" + south + "&folderId=" + east + "&" + parameters);
		assertFalse(moved, moved.contains("class=\"error\""));
		// East's own view page is opened from its object link to see south listed there as its
		// child.
		String eastPage = get(find("<a href=\"/[^/\"]*(/view.object.do[^\"]*)\" class=\"object\">" + suffix + " east</a>", moved).replace("&amp;", "&"));
		assertTrue(eastPage, eastPage.contains(">" + suffix + " south</a>"));
		// East below its own child south is refused, once.
		String refused = post(moved, "submitAction=move&selectedResources=" + east + "&folderId=" + south + "&" + parameters);
		// Splitting on the message and taking one from the part count counts its occurrences: a
		// page holding it once splits into 2 parts, 2 - 1 = 1.
		assertEquals(refused, 1, refused.split(": " + suffix + " east cannot be moved into itself.</div>").length - 1);
	}

	@Test
	public void columnHeadingSortsTheFilteredListOverItsPagesAndAgainReversed() throws Exception {
		String suffix = "Heron" + System.nanoTime();
		for (String name : new String[] { " marsh", " bay", " creek" }) {
			createEntity(suffix + name);
		}
		// Three entities at two a page, so each sort order spans two pages.
		setPageSize("2");
		try {
			// The Name heading's click (first descending: the list counts as sorted by name), then its click again.
			String page = filtered(suffix);
			// Each pair is an expected order across both pages: two names on page one, the third
			// alone on page two; descending first, then ascending.
			for (String[] order : new String[][] { { "marsh", "creek", "bay" }, { "bay", "creek", "marsh" } }) {
				// The Name heading's onclick holds 'Name:<id>',<order>; the group takes
				// "Name:<id>',<order>" and splitting on "'," gives field and order, e.g.
				// "Name:12',1" gives { "Name:12", "1" }.
				String[] click = find("onclick=\"setSortByFieldAndOrder\\(document.forms\\['listForm'\\],'(Name:\\d+',\\d),'sort'\\)\"", page).split("',");
				// sortByField is URL-encoded because it holds a colon.
				String sorted = post(page, "submitAction=sort&sortByField=" + URLEncoder.encode(click[0], "UTF-8") + "&sortOrder=" + click[1] + "&" + parameters);
				assertTrue(sorted, sorted.matches("(?s).*<span class=\"count\">1-2 / 3</span>.*" + suffix + " " + order[0] + "</a></td>.*" + suffix + " " + order[1] + "</a></td>.*"));
				// The loop's page becomes page two, so the second round reads the heading's
				// onclick from there, which must now give the ascending order.
				page = get(find("<a class=\"nextPage\" href=\"/[^/]*(/[^\"]*)\"", sorted).replace("&amp;", "&"));
				assertTrue(page, page.contains("<span class=\"count\">3-3 / 3</span>") && page.contains(suffix + " " + order[2] + "</a></td>"));
			}
		} finally {
			setPageSize("20");
		}
	}

	@Test
	public void listOpenedAgainFromTheMenuShowsItsFirstPage() throws Exception {
		String suffix = "Otter" + System.nanoTime();
		for (String name : new String[] { " weir", " mill", " ford", " lock" }) {
			createEntity(suffix + name);
		}
		// Four entities at three a page make sure the unfiltered list has a second page.
		setPageSize("3");
		try {
			String menuLink = "/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters;
			// The unfiltered list from the menu link; its next page is then fetched and that
			// answer discarded.
			String first = get(menuLink);
			get(find("<a class=\"nextPage\" href=\"/[^/]*(/[^\"]*)\"", first).replace("&amp;", "&"));
			// Opened again from page 2: the first page's rows under the first page's count.
			String again = get(menuLink);
			assertTrue(again, again.contains("<span class=\"count\">1-3 / "));
			// The first check box value on a page is its first row's id; the same id on both
			// visits shows page one came back.
			String firstRow = "name=\"selectedResources\" value=\"(\\d+)\"";
			assertEquals(again, find(firstRow, first), find(firstRow, again));
		} finally {
			setPageSize("20");
		}
	}

	@Test
	public void ownFilterOnAPicklistListsTheTasksOfTheValueChosen() throws Exception {
		String suffix = "Wren" + System.nanoTime();
		// A copy of the Default Profile whose tasks' filtered list is on and shows Priority, and a user of it.
		String profile = "Task list " + suffix;
		// The new profile's Filtered List view page, where Priority is moved from the excluded
		// fields into the view.
		String view = tasksListView(profile);
		AdminPages.post("/objectprofile.view.fields.do", view, "submitAction=attach&selectedItems=" + ProfilePagesIT.row(view, "excludedViewField", "Priority"));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		// The suffix is also the new user's name, signed in below with password Secret-1.
		ProfilePagesIT.newAdministrator(suffix, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		ObjectIT.createTask(ObjectIT.task(suffix + " high", "Urgent"));
		String page = get(ObjectIT.NEW_TASK);
		Map<String, String> low = ObjectIT.task(suffix + " low", "Later");
		// The low task's priority is the option whose text starts with Low on the new task form;
		// the high task keeps the form's default.
		low.put("task___fields.priority", find("<option value=\"(\\d+)\" class=\"text\">Low", page));
		// Sent straight from the form read above so the priority value goes with the other fields.
		assertEquals(200, send("POST", "/autonomous.create.object.do", ObjectIT.form(page, "create", low)).status);

		WebClient.newBrowser();
		assertEquals(302, logon(suffix, "Secret-1").status);
		// Signed in as the new user, the tasks' filtered list is opened through the home page's
		// Tasks Folders link.
		String list = AdminPages.link(get("/home.do"), "app/jspview/flv", "Tasks Folders");
		String field = find("<option value=\"(\\d+)\">Priority</option>", list);
		// The Low value is the option inside the hidden choices select tied to Priority's field
		// id, which may differ from its display text.
		String value = find("(?s)<select class=\"choices\" data-field=\"" + field + "\" hidden>.*?<option value=\"([^\"]+)\">Low</option>", list);
		String tasks = typeParameters("SOXTask");
		// The condition is JSON with dataType 3 and an equals operator whose value is an array
		// holding the Low choice; the answer lists the new filter as an option.
		String saved = post(list, "/object.filter.definition.do", "submitAction=save&filterContext=filter.view&logicInput=1&" + tasks + "&filterName=" + suffix
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + field + "\",\"dataType\":3,\"operation\":{\"operator\":\"equals\",\"value\":[\""
						+ value + "\"]}}]", "UTF-8"));
		// The saved filter's option carries a space before ">", which the pattern includes;
		// applying it must show the low task and not the high one.
		String applied = post(saved, "submitAction=apply&queryId=" + find("<option value=\"(\\d+)\" >" + suffix + "</option>", saved) + "&" + tasks);
		assertTrue(applied, applied.contains(">" + suffix + " low</a>"));
		assertFalse(applied, applied.contains(">" + suffix + " high</a>"));
	}

	/** A new copy of the Default Profile whose tasks' filtered list is on: the page of that view. */
	static String tasksListView(String profile) throws Exception {
		String views = AdminPages.link(AdminPages.link(AdminPages.link(ProfilesIT.newProfile(profile), "objectprofile.types", "Object types of the profile"),
				"objectprofile.fields", "Task"), "objectprofile.views.do", "Views");
		views = AdminPages.post("/objectprofile.views.list.do", views, "submitAction=enable&selectedViewId="
				+ find("(?s)>Filtered List</a></td>.*?name=\"selectedViewId\" value=\"(\\d+)\"", views));
		return AdminPages.link(views, "objectprofile.views.list", "Filtered List");
	}

	@Test
	public void publicFilterOnTheLoggedInUserListsEachUsersOwnTasks() throws Exception {
		String suffix = "Lark" + System.nanoTime();
		// A public filter of tasks whose Notify (a User Selector) is the logged-in user, on the tasks' list of a profile.
		String filters = AdminPages.link(AdminPages.link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask"), "admin.objecttype.filters", "Filters");
		// Notify's field id is the option with data-type 100; the value is the logged-in user
		// placeholder, so one filter answers each signed-in user with their own tasks.
		String saved = AdminPages.post("/admin.objecttype.filter.definition.do", filters, "submitAction=save" + AdminPages.hidden(filters) + "&filterName=" + suffix
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + find("<option value=\"(\\d+)\" data-type=\"100\">Notify<", filters)
						+ "\",\"dataType\":100,\"operation\":{\"operator\":\"equals\",\"value\":\"##{logged in user}##\"}}]", "UTF-8"));
		// The save answers with JSON holding success true rather than a list page.
		assertTrue(saved, saved.contains("\"success\":true"));
		String profile = "Own tasks " + suffix;
		String view = tasksListView(profile);
		// The filter is associated to the profile's tasks view by its check box among the filters
		// not yet associated.
		AdminPages.post("/objectprofile.view.filters.do", view, "submitAction=associate" + AdminPages.hidden(view)
				+ "&selectedItems=" + AdminPages.checkbox(view, "notAssociatedFilter", suffix));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		// Two users of the same profile, each made the Notify user of one task of their own.
		String[] users = { "zoe" + suffix, "abe" + suffix };
		for (String user : users) {
			ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
			Map<String, String> task = ObjectIT.task(user + " chore", "For " + user);
			task.put("task___fields.notify", user);
			ObjectIT.createTask(task);
		}

		// Each user in turn, the second after the first, finds the task that tells them and not the other's.
		for (int i = 0; i < users.length; i++) {
			WebClient.newBrowser();
			assertEquals(302, logon(users[i], "Secret-1").status);
			String list = AdminPages.link(get("/home.do"), "app/jspview/flv", "Tasks Folders");
			String applied = post(list, "submitAction=apply&queryId=" + find("<option value=\"(\\d+)\" >" + suffix + "</option>", list) + "&" + typeParameters("SOXTask"));
			assertTrue(applied, applied.contains(">" + users[i] + " chore</a>"));
			// users[1 - i] is the other user: index 1 when i is 0, index 0 when i is 1.
			assertFalse(applied, applied.contains(">" + users[1 - i] + " chore</a>"));
		}
	}

	@Test
	public void savedFilterShowsTheMatchingObjectsAndTheExportHoldsThem() throws Exception {
		String suffix = "Fig" + System.nanoTime();
		// The containing condition "<suffix> o" matches " one" and " only" but not " two".
		for (String name : new String[] { " one", " only", " two" }) {
			createEntity(suffix + name);
		}
		String page = filtered(suffix);
		// Kept as a string so the unnamed case below can post it again with only the name taken
		// out.
		String save = "submitAction=save&filterContext=filter.view&logicInput=1&" + parameters + "&filterName=" + suffix + "&conditions="
				+ URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + find("<option value=\"(\\d+)\">Name</option>", page)
						+ "\",\"dataType\":3,\"operation\":{\"operator\":\"containing\",\"value\":\"" + suffix + " o\"}}]", "UTF-8");
		String saved = post(page, "/object.filter.definition.do", save);
		String applied = post(saved, "submitAction=apply&queryId=" + find("<option value=\"(\\d+)\" >" + suffix + "</option>", saved) + "&" + parameters);
		// "1-2 / 2" shows only the two matches are counted.
		assertTrue(applied, applied.contains("<span class=\"count\">1-2 / 2</span>"));
		assertTrue(applied, applied.contains("')\">Name</a>"));
		assertTrue(applied, applied.contains("\">" + suffix + " one</a></td>") && applied.contains("\">" + suffix + " only</a></td>"));
		assertFalse(applied, applied.contains(suffix + " two</a>"));

		// The export of the filtered list: a workbook whose rows are the filter's objects.
		String workbook = post(applied, "submitAction=export&" + parameters);
		assertFalse(workbook, workbook.contains("<html"));
		assertTrue(workbook, workbook.contains(suffix + " one") && workbook.contains(suffix + " only"));
		assertFalse(workbook, workbook.contains(suffix + " two"));

		// The applied filter is one's own: renamed through the list's rename button (disabled with no filter applied).
		assertTrue(page, page.matches("(?s).*class=\"rename\".*<button type=\"submit\" disabled=\"disabled\">Rename</button>.*"));
		// The applied filter's id, from the hidden queryId field of the applied list.
		String queryId = find("name=\"queryId\" value=\"(\\d+)\"", applied);
		// "+renamed" is the form encoding of a space, giving "<suffix> renamed" as the new name.
		String renamed = post(applied, "/object.filter.definition.do", "submitAction=rename&filterContext=filter.view&queryId=" + queryId
				+ "&filterName=" + suffix + "+renamed&" + parameters);
		assertTrue(renamed, renamed.matches("(?s).*<option value=\"" + queryId + "\" [^>]*>" + suffix + " renamed</option>.*"));

		// " three" matches none of the three, so the list shows its empty message.
		String none = filtered(suffix + " three");
		assertTrue(none, none.contains("<p class=\"empty\">No objects match the filter.</p>"));
		// A filter without a name is refused; "All objects" posts Clear rather than Apply.
		String unnamed = post(none, "/object.filter.definition.do", save.replace("&filterName=" + suffix, "&filterName="));
		// The split-and-count gives the number of times the message appears; it must be exactly
		// one.
		assertEquals(unnamed, 1, unnamed.split(": Enter a name.</div>").length - 1);
		assertTrue(none, none.contains("onsubmit=\"this.submitAction.value = this.queryId.value == '-1' ? 'clear' : 'apply';\""));
	}

	@Test
	public void deletedSavedFilterIsNoLongerAppliedToTheList() throws Exception {
		String suffix = "Yew" + System.nanoTime();
		for (String name : new String[] { " birch", " alder" }) {
			createEntity(suffix + name);
		}
		// The unfiltered list from the menu link, whose Name option gives the condition's field
		// id.
		String page = get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters);
		String saved = post(page, "/object.filter.definition.do", "submitAction=save&filterContext=filter.view&logicInput=1&" + parameters
				+ "&filterName=" + suffix + "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\""
						+ find("<option value=\"(\\d+)\">Name</option>", page) + "\",\"dataType\":3,\"operation\":{\"operator\":\"containing\",\"value\":\""
						+ suffix + " alder\"}}]", "UTF-8"));
		String queryId = find("<option value=\"(\\d+)\" >" + suffix + "</option>", saved);
		String applied = post(saved, "submitAction=apply&queryId=" + queryId + "&" + parameters);
		// Only alder matches, so the applied filter counts one object.
		assertTrue(applied, applied.contains("<span class=\"count\">1-1 / 1</span>"));

		// Deleted while applied: the list, and the list opened again from the menu, show all objects.
		String deleted = post(applied, "/object.filter.definition.do", "submitAction=delete&filterContext=filter.view&queryId=" + queryId + "&" + parameters);
		String reopened = get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters);
		for (String list : new String[] { deleted, reopened }) {
			assertFalse(list, list.contains("<option value=\"" + queryId + "\""));
			assertFalse(list, list.contains("<span class=\"count\">1-1 / 1</span>"));
		}
	}

	@Test
	public void overviewShowsDescriptionsAndTheExportNamesTheParentOfAChild() throws Exception {
		String suffix = "Quince" + System.nanoTime();
		for (String name : new String[] { " harbour", " dock" }) {
			createEntity(suffix + name);
		}
		String page = filtered(suffix);
		// Harbour's id from the move target list, whose entries may be indented with &nbsp;.
		String harbour = find("<option value=\"(\\d+)\">(?:&nbsp;)*" + suffix + " harbour</option>", page);
		// Dock is moved below harbour so dock's export row names harbour as its parent.
		String moved = post(page, "submitAction=move&selectedResources=" + row(suffix + " dock", page) + "&folderId=" + harbour + "&" + parameters);
		assertFalse(moved, moved.contains("class=\"error\""));

		String overview = get("/object.overview.do?start=compliance.objectOverview.SOXBusEntity&target=SOXBusEntity&" + parameters);
		// Each entity's description is "Made for " plus its name, as createEntity sets it, shown
		// in the cell after its name.
		assertTrue(overview, overview.matches("(?s).*>" + suffix + " harbour</a>\\s*</td>\\s*<td>Made for " + suffix + " harbour</td>.*"));

		// The export of the list (the quick filter's two): dock's row names harbour's location, type and name.
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(WebClient.download("/object.list.action.do?submitAction=export&" + parameters)))
				.getSheetAt(0);
		Map<String, String> rows = new HashMap<String, String>();
		// Each row's cells are joined with "|" and stored under "dock", "harbour" or "" for any
		// other row, so later rows with the same key replace earlier ones.
		for (Row row : sheet) {
			StringBuilder cells = new StringBuilder();
			for (Cell cell : row) {
				cells.append(cell.toString()).append('|');
			}
			// Dock is tested first because dock's row also holds harbour's name, as its parent.
			rows.put(cells.toString().contains(suffix + " dock") ? "dock" : cells.toString().contains(suffix + " harbour") ? "harbour" : "", cells.toString());
		}
		// The second cell of harbour's row is its location, which ends with harbour's own name.
		String location = rows.get("harbour").split("\\|")[1];
		assertTrue(rows.toString(), location.endsWith(suffix + " harbour"));
		// Dock's row must hold that location, the type name Business Entity and harbour's name as
		// consecutive cells.
		assertTrue(rows.toString(), rows.get("dock").contains("|" + location + "|Business Entity|" + suffix + " harbour|"));
	}

	/** A document's "Parents" link of the documents' list lists the business entities: a second one is made its parent, then its primary one. */
	@Test
	public void documentsParentsLinkListsTheBusinessEntitiesAboveIt() throws Exception {
		String suffix = "Sedge" + System.nanoTime();
		// newEntity returns each entity's id, used as fileId on its view page.
		String upper = ObjectIT.newEntity(suffix + " upper"), lower = ObjectIT.newEntity(suffix + " lower");
		// The create link for a document from upper's view page gives the document form, with
		// &amp; unescaped.
		String form = get("/" + find("location.href='(autonomous.create.object.do\\?submitAction=new&amp;prmt=SOXDocument[^']*)'",
				get("/view.resource.do?fileId=" + upper)).replace("&amp;", "&"));
		// The document is uploaded from upper's form, so upper is the parent it starts with.
		FileIT.upload(form, find("action=\"/[^/\"]*(/autonomous.create.object.do[^\"]*)\"", form).replace("&amp;", "&"), "create",
				"rushes" + suffix + ".txt", "Wet\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		String documents = typeParameters("SOXDocument");
		// The documents' list, filtered by the file's name, shows the new document's Parents link.
		String list = post(get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + documents),
				"submitAction=filter&quickFilter=rushes" + suffix + "&" + documents);
		String parents = get(find("<a class=\"parents\" href=\"/[^/]*(/[^\"]*)\"", list).replace("&amp;", "&"));
		// Upper comes with the primary mark and lower is listed beside it.
		assertTrue(parents, parents.matches("(?s).*<td>" + suffix + " upper\\s*<img class=\"primary\".*") && parents.contains("<td>" + suffix + " lower"));
		// The form is built with no extra values; the chosen id goes as selectedResources.
		Response associated = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(parents, "associate", new HashMap<String, String>())
				+ "&selectedResources=" + lower);
		// The associate answer is the form source for making lower the primary parent, which moves
		// the mark to lower.
		Response primary = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(associated.body, "make.primary.association",
				new HashMap<String, String>()) + "&selectedResources=" + lower);
		assertTrue(primary.body, primary.body.matches("(?s).*<td>" + suffix + " lower\\s*<img class=\"primary\".*"));
	}

	/** A parent made and then taken from an entity on its Parents page: the page tells of the disassociation. */
	@Test
	public void parentTakenOnTheParentsPageIsToldDisassociated() throws Exception {
		String suffix = "Alder" + System.nanoTime();
		createEntity(suffix + " crown");
		createEntity(suffix + " root");
		String page = filtered(suffix), crown = row(suffix + " crown", page);
		// The Parents link of root's row, picked by its chldId.
		String parents = get(find("<a class=\"parents\" href=\"/[^/]*(/associate.parentobject.filter.select.do\\?submitAction=link&amp;chldId="
				+ row(suffix + " root", page) + "&amp;[^\"]*)\"", page).replace("&amp;", "&"));
		Response associated = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(parents, "associate", new HashMap<String, String>())
				+ "&selectedResources=" + crown);
		// Crown is associated and then taken again from the same page's forms; the message counts
		// the one object.
		Response taken = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(associated.body, "disassociate",
				new HashMap<String, String>()) + "&selectedResources=" + crown);
		assertTrue(taken.body, taken.body.contains("<div class=\"message\">1 objects were disassociated.</div>"));
	}

	@Test
	public void objectsAreAssociatedMadePrimaryShownInTheOverviewAndCopiedWithTheirChildren() throws Exception {
		String suffix = "Pear" + System.nanoTime();
		for (String name : new String[] { " first", " second", " branch", " leaf" }) {
			createEntity(suffix + name);
		}
		String page = filtered(suffix);
		// The four ids are read from one filtered page, which also stays in list for associate.
		String first = row(suffix + " first", page), second = row(suffix + " second", page);
		String branch = row(suffix + " branch", page), leaf = row(suffix + " leaf", page);

		// Leaf under branch, branch under second (first comes on branch's parents page).
		associate(branch, suffix + " leaf", leaf);
		String pick = associate(second, suffix + " branch", branch);

		// The overview: branch expands to its leaf and collapses again.
		String overview = get("/object.overview.do?start=compliance.objectOverview.SOXBusEntity&target=SOXBusEntity&" + parameters);
		// Branch has a child, so the overview offers an expand link on its path.
		assertTrue(overview, overview.contains("submitAction=expand&amp;actionTreePath=" + branch + "&amp;"));
		String expanded = get("/object.overview.action.do?submitAction=expand&actionTreePath=" + branch + "&" + parameters);
		// Expanded, leaf's path branch.leaf is linked; collapsed again, it is gone.
		assertTrue(expanded, expanded.contains("actionTreePath=" + branch + "." + leaf + "&amp;"));
		String collapsed = get("/object.overview.action.do?submitAction=collapse&actionTreePath=" + branch + "&" + parameters);
		assertFalse(collapsed, collapsed.contains("actionTreePath=" + branch + "." + leaf + "&amp;"));

		// Branch's parents page (the list row's "Parents" link): first, made a parent there, made its primary parent and marked.
		String parentsLink = find("<a class=\"parents\" href=\"/[^/]*(/associate.parentobject.filter.select.do\\?submitAction=link&amp;chldId=" + branch
				+ "&amp;[^\"]*)\"", page).replace("&amp;", "&");
		String parents = get(parentsLink);
		// The page names branch as its current object; with second as its only parent, no primary
		// mark is shown yet.
		assertTrue(parents, parents.contains("<span class=\"current\">" + suffix + " branch</span>"));
		assertFalse(parents, parents.contains("<img class=\"primary\""));
		// First picked in the parent type's folder tree (the page's folder view link).
		String folders = find("<a class=\"folderView\" href=\"/[^/]*/associate.parentobject.folder.do\\?([^\"]*)\"", parents).replace("&amp;", "&");
		// tree opens the parent folder tree at its root and then at first's folder; node gives
		// first's check box path.
		String parentTree = tree("/associate.parentobject.folder.select.do", get("/associate.parentobject.folder.do?" + folders), folders, suffix + " first");
		Response associated = send("POST", "/associate.parentobject.folder.select.do", ObjectIT.form(parentTree, "associate", new HashMap<String, String>())
				+ "&selectedNodes=" + node(parentTree, first));
		assertFalse(associated.body, associated.body.contains("class=\"error\""));
		parents = get(parentsLink);
		// The list's "Make primary" (ChangePrimaryAssociationButtonLoaderAction): enabled with two parents.
		assertFalse(parents, parents.contains("disabled=\"disabled\""));
		Response primary = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(parents, "make.primary.association",
				new HashMap<String, String>()) + "&selectedResources=" + first);
		assertTrue(primary.body, primary.body.matches("(?s).*<td>" + suffix + " first\\s*<img class=\"primary\".*"));
		// The split count shows exactly one primary mark after the change.
		assertEquals(primary.body, 1, primary.body.split("<img class=\"primary\"").length - 1);
		// Leaf, no parent of branch, cannot be made its primary parent.
		Response notParent = send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(primary.body, "make.primary.association",
				new HashMap<String, String>()) + "&selectedResources=" + leaf);
		// Leaf is no parent of branch, so the page answers with an OP-3001 error.
		assertTrue(notParent.body, notParent.body.contains("<div class=\"error\">OP-3001: "));

		// A copy of branch goes under second with a copy of its leaf (not without a name).
		String copyPage = "start=compliance.objectFolderView.SOXBusEntity" + pick.substring(pick.indexOf('&'));
		String tree = tree("/object.copy.action.do", get("/object.copy.do?" + copyPage), copyPage, suffix + " branch");
		// Posts an empty entityName with specifyEntityName as the tree page holds it, which must
		// be refused.
		String noName = post(tree, "/object.copy.action.do", "submitAction=finish&selectedNodes=" + node(tree, branch)
				+ "&entityName=&specifyEntityName=" + find("name=\"specifyEntityName\" value=\"([^\"]*)\"", tree) + "&objectTypeName=SOXBusEntity&copyResolution=1&" + copyPage);
		assertTrue(noName, noName.contains("<div class=\"error\">Enter a name.</div>"));
		// The same finish with a name, posted from the refused page, makes the copy under second.
		String copied = post(noName, "/object.copy.action.do", "submitAction=finish&selectedNodes=" + node(tree, branch) + "&entityName="
				+ URLEncoder.encode(suffix + " copy", "UTF-8") + "&objectTypeName=SOXBusEntity&copyResolution=1&" + copyPage);
		assertFalse(copied, copied.contains("class=\"error\""));
		// The copy's id is read from second's expanded overview: the path second.<id> on the
		// expand link just before the copy's name.
		String copy = find("actionTreePath=" + second + "\\.(\\d+)&amp;[^\"]*\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">" + suffix + " copy</a>",
				get("/object.overview.action.do?submitAction=expand&actionTreePath=" + second + "&" + parameters));
		// Expanding second.copy shows a child path second.copy.<id> named leaf, so leaf was copied
		// with branch.
		String children = get("/object.overview.action.do?submitAction=expand&actionTreePath=" + second + "." + copy + "&" + parameters);
		assertTrue(children, children.matches("(?s).*actionTreePath=" + second + "\\." + copy + "\\.\\d+&amp;[^\"]*\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">"
				+ suffix + " leaf</a>.*"));

		// The copy page's list: branch found by the quick filter goes under first, again with its leaf.
		String listed = find("<a class=\"listView\" href=\"/[^/]*/copy.childobject.filter.select.do\\?([^\"]*)\"",
				get("/object.copy.do?" + copyPage.replace("prntId=" + second, "prntId=" + first))).replace("&amp;", "&");
		String picked = post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do",
				"submitAction=filter&quickFilter=" + URLEncoder.encode(suffix + " branch", "UTF-8") + "&" + listed);
		copied = post(picked, "/copy.childobject.filter.select.do", "submitAction=finish&selectedResources=" + row(suffix + " branch", picked)
				+ "&entityName=" + URLEncoder.encode(suffix + " listed", "UTF-8") + "&objectTypeName=SOXBusEntity&copyResolution=1&" + listed);
		assertFalse(copied, copied.contains("class=\"error\""));
		copy = find("actionTreePath=" + first + "\\.(\\d+)&amp;[^\"]*\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">" + suffix + " listed</a>",
				get("/object.overview.action.do?submitAction=expand&actionTreePath=" + first + "&" + parameters));
		children = get("/object.overview.action.do?submitAction=expand&actionTreePath=" + first + "." + copy + "&" + parameters);
		assertTrue(children, children.matches("(?s).*actionTreePath=" + first + "\\." + copy + "\\.\\d+&amp;[^\"]*\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">"
				+ suffix + " leaf</a>.*"));
		// The copy page's list pages on, three objects a page.
		setPageSize("3");
		try {
			String paged = post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do",
					"submitAction=filter&quickFilter=" + URLEncoder.encode(suffix, "UTF-8") + "&" + listed);
			// This test's suffix now covers more than three entities, copies included, so page one
			// shows "1-3" and a page starting at 4 exists.
			assertTrue(paged, paged.contains("<span class=\"count\">1-3 / "));
			String next = get(find("<a class=\"nextPage\" href=\"/[^/]*(/copy.childobject.filter.select.do[^\"]*)\"", paged).replace("&amp;", "&"));
			assertTrue(next, next.contains("<span class=\"count\">4-") && next.contains("<a class=\"previousPage\""));
		} finally {
			setPageSize("20");
		}

		// The copy page's tree of the type's objects: leaf picked at the top, an empty name refused, copied under first.
		String entities = find("<a class=\"treeView\" href=\"/[^/]*/copy.childobject.folder.do\\?([^\"]*)\"",
				get("/object.copy.do?" + copyPage.replace("prntId=" + second, "prntId=" + first))).replace("&amp;", "&");
		String entityTree = get("/copy.childobject.folder.do?" + entities);
		Map<String, String> options = new HashMap<String, String>();
		// Leaf's bare id is sent as selectedNodes, with no dotted path, and the form ends in an
		// empty entityName so a name can be appended.
		String copyForm = ObjectIT.form(entityTree, "finish", options) + "&selectedNodes=" + leaf + "&copyResolution=1&entityName=";
		Response unnamed = send("POST", "/copy.childobject.folder.select.do", copyForm);
		assertTrue(unnamed.body, unnamed.body.contains("<div class=\"error\">Enter a name."));
		// The refused answer holds a new Struts token; it replaces the old one in the form, and
		// the encoded name is appended to the trailing entityName=.
		Response named = send("POST", "/copy.childobject.folder.select.do", copyForm.replaceAll("TOKEN=[^&]*", "TOKEN=" + find(
				"name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", unnamed.body)) + URLEncoder.encode(suffix + " tree", "UTF-8"));
		assertFalse(named.body, named.body.contains("class=\"error\""));
		// First's expanded overview must list the copy named tree.
		assertTrue(get("/object.overview.action.do?submitAction=expand&actionTreePath=" + first + "&" + parameters).contains(">" + suffix + " tree</a>"));
	}

	@Test
	public void copiedSubtreeLivesInFoldersBelowItsNewParent() throws Exception {
		// Hills > ridge > spring, each child made by the New of its parent's page, and marsh apart.
		String suffix = "Heron" + System.nanoTime();
		String parent = ObjectIT.newEntity(suffix + " hills");
		createEntity(suffix + " marsh");
		for (String name : new String[] { " ridge", " spring" }) {
			// The New link inside the associatedSOXBusEntity pane of the parent's view page makes
			// a child of that parent.
			String newChild = find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'", get("/view.resource.do?fileId=" + parent));
			Map<String, String> values = new HashMap<String, String>();
			values.put("system___fields.name", suffix + name);
			values.put("entity___fields.code", "C" + System.nanoTime());
			assertFalse(send("POST", "/autonomous.create.object.do", ObjectIT.form(get("/" + newChild.replace("&amp;", "&")), "create", values)).body
					.contains("class=\"error\""));
			// The new child becomes the parent of the next one; its id comes from the list
			// filtered by its full name.
			parent = row(suffix + name, filtered(suffix + name));
		}

		// Ridge copied below marsh as "copy" (marsh's "Copy here", the copy page's list): the copy of spring lives below the copy.
		String page = filtered(suffix);
		// Marsh's Copy link parameters, found by marsh's id as prntId on the filtered page.
		String pick = find("<a class=\"copy\" href=\"/[^/]*/object.copy.do\\?([^\"]*&amp;prntId=" + row(suffix + " marsh", page) + ")\"", page).replace("&amp;", "&");
		String listed = find("<a class=\"listView\" href=\"/[^/]*/copy.childobject.filter.select.do\\?([^\"]*)\"", get("/object.copy.do?" + pick)).replace("&amp;", "&");
		// Ridge's id comes from the earlier filtered page; its subtree, with spring, is copied
		// under marsh as "copy".
		String copied = post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do", "submitAction=finish&selectedResources="
				+ row(suffix + " ridge", page) + "&entityName=" + URLEncoder.encode(suffix + " copy", "UTF-8") + "&objectTypeName=SOXBusEntity&copyResolution=1&" + listed);
		assertFalse(copied, copied.contains("class=\"error\""));
		// Filtered again so the export, taken from the session's list, covers this test's entities
		// and the copies.
		filtered(suffix);
		StringBuilder cells = new StringBuilder();
		for (Row row : new HSSFWorkbook(new ByteArrayInputStream(WebClient.download("/object.list.action.do?submitAction=export&" + parameters))).getSheetAt(0)) {
			for (Cell cell : row) {
				cells.append(cell).append('|');
			}
		}
		// A cell holding the path /marsh/copy/spring shows the copied spring lives below the copy,
		// itself below marsh.
		assertTrue(cells.toString(), cells.toString().contains("|/" + suffix + " marsh/" + suffix + " copy/" + suffix + " spring|"));
	}

	@Test
	public void documentCopiedBelowAnotherEntityKeepsItsNameAndExtension() throws Exception {
		// Kestrel holds a PDF; the "Copy here" of Lark's documents copies it (the copy page's list).
		String suffix = "Kestrel" + System.nanoTime();
		String kestrel = ObjectIT.newEntity(suffix);
		String lark = ObjectIT.newEntity("Lark " + suffix);
		String survey = "survey" + suffix;
		// The PDF document is made under kestrel with that name and content.
		FileIT.newDocument(kestrel, survey + ".pdf", "%PDF-1.4 survey of the marsh\n".getBytes("UTF-8"));
		String page = get("/view.resource.do?fileId=" + lark);
		// The page is cut to start at Lark's documents pane, so the Copy here link found is that
		// pane's.
		String pick = ObjectIT.wizard(page.substring(page.indexOf("id=\"associatedSOXDocument\"")), "child", "Copy here");
		String listed = find("<a class=\"listView\" href=\"/[^/]*/copy.childobject.filter.select.do\\?([^\"]*)\"", get(pick)).replace("&amp;", "&");
		String picked = post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do", "submitAction=filter&quickFilter=" + survey + "&" + listed);
		// No entityName is posted, so the copy has no new name given.
		String copied = post(picked, "/copy.childobject.filter.select.do", "submitAction=finish&selectedResources=" + row(survey, picked) + "&copyResolution=1&" + listed);
		assertFalse(copied, copied.contains("class=\"error\""));

		// Lark lists the copy under the PDF's name, its file keeping the extension.
		String copy = find("<a class=\"object\" href=\"/[^/\"]*/view.resource.do\\?fileId=(\\d+)\">" + survey + "</a>", get("/view.resource.do?fileId=" + lark));
		String file = get("/file.resource.do?prmId=" + copy + "&prmt=SOXDocument");
		// The copy's file page heading shows the name with its .pdf extension.
		assertTrue(file, file.contains("<h4 class=\"name\">" + survey + ".pdf</h4>"));
	}

	@Test
	public void copyPageSaysTheCopyIsMade() throws Exception {
		// Egg copied as "nest" below cliff (cliff's "Copy here", the copy page's list): the page says so, naming cliff.
		String suffix = "Gull" + System.nanoTime();
		createEntity(suffix + " cliff");
		createEntity(suffix + " egg");
		String page = filtered(suffix);
		String pick = find("<a class=\"copy\" href=\"/[^/]*/object.copy.do\\?([^\"]*&amp;prntId=" + row(suffix + " cliff", page) + ")\"", page).replace("&amp;", "&");
		String listed = find("<a class=\"listView\" href=\"/[^/]*/copy.childobject.filter.select.do\\?([^\"]*)\"", get("/object.copy.do?" + pick)).replace("&amp;", "&");
		// Egg's id comes from the same filtered page that gave cliff's Copy link.
		String copied = post(get("/copy.childobject.filter.select.do?" + listed), "/copy.childobject.filter.select.do", "submitAction=finish&selectedResources="
				+ row(suffix + " egg", page) + "&entityName=" + URLEncoder.encode(suffix + " nest", "UTF-8") + "&objectTypeName=SOXBusEntity&copyResolution=1&" + listed);
		// The message names cliff, the entity copied under.
		assertTrue(copied, copied.contains("<div class=\"message\">" + suffix + " cliff objects were copied.</div>"));
	}

	@Test
	public void entityAboveAnotherIsRefusedAsItsChildAndNothingChanges() throws Exception {
		// Basin > river > creek: basin (creek's grandparent) and river (its parent) are refused as creek's children.
		String suffix = "Delta" + System.nanoTime();
		for (String name : new String[] { " basin", " river", " creek" }) {
			createEntity(suffix + name);
		}
		String page = filtered(suffix);
		String basin = row(suffix + " basin", page), river = row(suffix + " river", page), creek = row(suffix + " creek", page);
		// basin > river, then river > creek.
		associate(basin, suffix + " river", river);
		associate(river, suffix + " creek", creek);
		// Creek's Associate page parameters; both refusals are posted from this one pick.
		String pick = associatePick(creek);
		for (String[] above : new String[][] { { " basin", basin }, { " river", river } }) {
			String refused = associateAnswer(pick, suffix + above[0], above[1]);
			// "-&gt;" is the HTML-escaped arrow between the child and the refused entity.
			assertTrue(refused, refused.contains("<div class=\"error\">OP-3010: These objects cannot be associated: " + suffix + " creek -&gt; " + suffix + above[0]));
		}
		String path = basin + "." + river + "." + creek;
		// Expanding creek along basin.river.creek must show no child path below it.
		assertFalse(get("/object.overview.action.do?submitAction=expand&actionTreePath=" + path + "&" + parameters).contains("actionTreePath=" + path + "."));
	}

	/**
	 * Associates the child with the parent through the parent's "Associate" link of the list view:
	 * the child picked in the folder tree of the page. The page's parameters.
	 */
	String associate(String parent, String childName, String child) throws Exception {
		String pick = associatePick(parent);
		String associated = associateAnswer(pick, childName, child);
		// Any error element on the answer fails the association.
		assertFalse(associated, associated.contains("class=\"error\""));
		return pick;
	}

	/** The parameters of the parent's "Associate" link of the list view. */
	String associatePick(String parent) {
		// Reads from list, so filtered must have run; the prntId at the end ties the match to that
		// parent's link.
		return find("<a class=\"associate\" href=\"/[^/]*/object.associate.do\\?([^\"]*&amp;prntId=" + parent + ")\"", list).replace("&amp;", "&");
	}

	/** The answer to the Associate page (its parameters given) that associates the child picked in its folder tree. */
	static String associateAnswer(String pick, String childName, String child) throws Exception {
		// tree opens the Associate page's folder tree down to the child's folder; node gives the
		// child's check box path.
		String tree = tree("/object.associate.action.do", get("/object.associate.do?" + pick), pick, childName);
		return post(tree, "/object.associate.action.do", "submitAction=associate&selectedNodes=" + node(tree, child) + "&" + pick);
	}

	/** The page's folder tree opened at its root and at the folder of the object named. */
	static String tree(String action, String page, String pageParameters, String name) throws Exception {
		// The first actionTreePath on the page is taken as the root; expanding it lists folders
		// with their +/- links and names, and the folder whose name matches is expanded next.
		String root = get(action + "?submitAction=expand&actionTreePath=" + find("actionTreePath=(\\d+)&amp;", page) + "&" + pageParameters);
		return get(action + "?submitAction=expand&actionTreePath="
				+ find("actionTreePath=([\\d.]+)&amp;[^\"]*\">[+-]</a>\\s*<span class=\"name\">" + name + "</span>", root) + "&" + pageParameters);
	}

	/** The tree path of the object's check box. */
	static String node(String tree, String id) {
		// The check box value is a dotted path ending in the id, e.g. 5.9.42 for id 42.
		return find("name=\"selectedNodes\" value=\"([\\d.]+\\." + id + ")\"", tree);
	}

	/** Sets the page size of the list views on the Settings page. */
	static void setPageSize(String size) throws Exception {
		// The page size registry entry is updated by posting all its fields, not just the value; a
		// successful update answers with a 302 redirect.
		Response response = WebClient.post("/registry.setting.update.do", get("/registry.do"), "submitAction=update"
				+ "&registryEntrySummary.path=" + URLEncoder.encode("/OpenPages/Applications/GRCM/Filtered List/Page Size", "UTF-8")
				+ "&registryEntrySummary.name=Page+Size&registryEntrySummary.isHidden=false&registryEntrySummary.isProtected=false"
				+ "&registryEntrySummary.value=" + size + "&registryEntrySummary.description=Objects+on+one+page+of+a+list+view");
		assertEquals(response.body, 302, response.status);
	}
}
