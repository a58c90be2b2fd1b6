/*
 * Drives the records area of the running application over HTTP as a logged-on administrator. Each
 * test fetches pages with get and pulls ids, links and the Struts transaction token out of the
 * returned HTML with regular expressions. It then posts forms built from them, either with send or
 * with helpers of the neighbouring test classes. Posts are chained: each form carries the token of
 * the page returned by the step before, so the order of requests matters. Names get a
 * System.nanoTime() suffix so that runs against the same database do not collide on names the
 * application refuses to repeat.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.LOGON_FORM;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Records area of the running web application: the About page, the folder view and the list
 * views, through HTTP as the pages send it.
 */
public class RecordsIT {

	/**
	 * Runs once before any test, so no request is made before WebClient.waitForApplication
	 * returns.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/**
	 * Runs before each test, ahead of any logon the test makes; aboutPageShowsVersions expects the
	 * logon form on its first request.
	 */
	@Before
	public void newBrowser() {
		WebClient.newBrowser();
	}

	/**
	 * A 302 redirect is taken as a successful logon; the body is the assertion message, so a
	 * failed logon shows what the server sent instead.
	 */
	private static void logonAsAdministrator() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	@Test
	public void aboutPageShowsVersions() throws Exception {
		// Without a logon the About URL must answer with the logon form rather than the page
		// itself.
		String before = get("/about.do");
		assertTrue(before, before.contains(LOGON_FORM));

		logonAsAdministrator();
		String about = get("/about.do");
		// Once logged on, the same URL must carry the About title, all four version labels and no
		// error markup.
		assertTrue(about, about.contains("<title>About</title>"));
		assertTrue(about, about.contains("Server version"));
		assertTrue(about, about.contains("Database schema version"));
		assertTrue(about, about.contains("Application framework version"));
		assertTrue(about, about.contains("Platform SDK version"));
		assertFalse(about, about.contains("class=\"error\""));
		assertFalse(about, about.contains("missing:"));
	}

	/**
	 * Business entity folder view as the menu opens it; callers replace SOXBusEntity with another
	 * type name, and String.replace swaps every occurrence (start, target, ctxt and prmt).
	 */
	static final String FOLDER_VIEW = "/object.folder.view.do?start=compliance.objectFolderView.SOXBusEntity"
			+ "&target=SOXBusEntity&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity";

	/** The Struts token html:form writes into the page. */
	private static String token(String page) {
		// Only the first token field counts; the group accepts an empty value, and a page without
		// the field fails with the whole page as message.
		Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The value of the first match of the group in the page. */
	private static String find(String regex, String page) {
		// Returns group 1 of the first match, so every regex passed in needs a capturing group
		// around the wanted value; e.g. find("ctxId=(\\d+)", page) gives the digits after the
		// first ctxId=.
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex + " in " + page, m.find());
		return m.group(1);
	}

	@Test
	public void folderIsCreatedInTheTypesRootFolderAndShown() throws Exception {
		logonAsAdministrator();
		// The menu's folder view link: the type's root folder, collapsed.
		String view = get(FOLDER_VIEW);
		assertTrue(view, view.contains("<title>Records - Folder View</title>"));
		assertTrue(view, view.contains("<span class=\"name\">BusinessEntity</span>"));
		assertFalse(view, view.contains("class=\"error\""));
		// The root folder's id comes from the option labelled BusinessEntity and is the folderId
		// of every create below.
		String rootId = find("<option value=\"(\\d+)\">BusinessEntity</option>", view);

		// The unique suffix matters: a name left from an earlier run would be refused on the first
		// create, not only on the second.
		String name = "Region " + System.nanoTime();
		// The name is URL-encoded because it holds a space; the token comes from the folder view
		// just fetched.
		Response created = send("POST", "/object.folder.create.do", "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity"
				+ "&folderId=" + rootId + "&resourceSummary.name=" + URLEncoder.encode(name, "UTF-8")
				+ "&resourceSummary.description=North&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(view), "UTF-8"));
		// A good create answers 200 with the refreshed view, not a redirect, and that body
		// supplies the expand link below.
		assertEquals(created.body, 200, created.status);
		assertFalse(created.body, created.body.contains("class=\"error\""));

		// Expanding the root folder lists the new folder with its description.
		String expand = find("<a class=\"expand\" href=\"[^?]*(\\?submitAction=expand[^\"]*)\">", created.body).replace("&amp;", "&");
		String expanded = get("/object.folder.view.action.do" + expand);
		// The name followed by "</" must close an element, and the root option must still be
		// listed after expanding.
		assertTrue(expanded, expanded.contains(name + "</"));
		assertTrue(expanded, expanded.contains("<td>North</td>"));
		assertTrue(expanded, expanded.contains("<option value=\"" + rootId + "\">BusinessEntity</option>"));

		// The same name again in the same folder is refused.
		Response again = send("POST", "/object.folder.create.do", "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity"
				+ "&folderId=" + rootId + "&resourceSummary.name=" + URLEncoder.encode(name, "UTF-8")
				+ "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(expanded), "UTF-8"));
		// The second create takes its token from the expanded page, the latest one fetched.
		assertTrue(again.body, again.body.contains("A folder named " + name + " already exists here."));
		// split drops the text and leaves one more piece than occurrences, so "a X b X c" gives 3
		// pieces, 2 matches; exactly one refusal message is required.
		assertEquals(again.body, 1, again.body.split("already exists here").length - 1);
	}

	@Test
	public void folderIsCreatedInTheFolderViewOfATypeOutsideTheProfile() throws Exception {
		logonAsAdministrator();
		// Every SOXBusEntity parameter becomes SOXProject, opening the project type's folder view.
		String view = get(FOLDER_VIEW.replace("SOXBusEntity", "SOXProject"));
		assertFalse(view, view.contains("class=\"error\""));
		String rootId = find("<option value=\"(\\d+)\">Project</option>", view);
		// The root folder's "New folder" link: its form posts the parent folder and the type.
		String page = get(find("<a class=\"addFolder\" href=\"/sox(/object.folder.add.page.do\\?folderId=" + rootId + "[^\"]*)\"", view).replace("&amp;", "&"));
		assertTrue(page, page.contains("name=\"folderId\" value=\"" + rootId + "\""));
		String name = "Plan" + System.nanoTime();
		// The form ends with an empty resourceSummary.name=, so appending the name fills the field
		// and appending nothing posts an empty name.
		String form = "submitAction=create&folderId=" + rootId + "&objectTypeName=SOXProject&ctxt=SOXProject&prmt=SOXProject&resourceSummary.name=";
		Response empty = send("POST", "/object.folder.add.do", form + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(page), "UTF-8"));
		// An empty name must give the "Enter a name." message exactly once, counted by split as
		// above.
		assertEquals(empty.body, 1, empty.body.split("Enter a name.").length - 1);
		// The refused page keeps the chosen folder for the corrected name.
		assertTrue(empty.body, empty.body.contains("name=\"folderId\" value=\"" + rootId + "\""));
		// The corrected post takes its token from the refused page.
		Response created = send("POST", "/object.folder.add.do", form + name + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(empty.body), "UTF-8"));
		assertFalse(created.body, created.body.contains("class=\"error\""));
		assertTrue(created.body, created.body.contains("<option value=\"" + rootId + "\">Project</option>"));
		// It is there: the same name again is refused.
		Response again = send("POST", "/object.folder.add.do", form + name + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(created.body), "UTF-8"));
		// The same name posted again proves the folder was stored, since the form now comes back
		// refused.
		assertTrue(again.body, again.body.contains("A folder named " + name + " already exists here."));
	}

	@Test
	public void foldersAreMovedCopiedAndRenamedInTheFolderTree() throws Exception {
		logonAsAdministrator();
		// Shared tail of every document folder URL and form; it starts with & so it can follow any
		// parameter.
		String type = "&efv=true&ctxt=SOXDocument&prmt=SOXDocument";
		String view = get("/object.folder.view.do?start=compliance.objectFolderView.SOXDocument&target=SOXDocument" + type);
		String rootId = find("<option value=\"(\\d+)\">SOXDocument</option>", view);
		// One suffix for all three folders, so each can be found in the expanded tree by its name.
		String suffix = " " + System.nanoTime();
		// Each create's response replaces view, so the next create takes its token from the page
		// just returned.
		for (String name : new String[] { "Drafts", "Archive", "Backup" }) {
			view = send("POST", "/object.folder.create.do", "submitAction=create&folderId=" + rootId + type + "&resourceSummary.name="
					+ URLEncoder.encode(name + suffix, "UTF-8") + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(view), "UTF-8")).body;
		}
		// Expanding the root by its id as actionTreePath lists the three folders as options
		// carrying their ids.
		String expanded = get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + rootId + type);
		String drafts = find("<option value=\"(\\d+)\">Drafts" + suffix + "</option>", expanded);
		String archive = find("<option value=\"(\\d+)\">Archive" + suffix + "</option>", expanded);
		String backup = find("<option value=\"(\\d+)\">Backup" + suffix + "</option>", expanded);
		// Tree nodes are named by the dot-joined ids from the root; rootId 10 and drafts 12 give
		// selectedNodes 10.12.
		assertTrue(expanded, expanded.contains("name=\"selectedNodes\" value=\"" + rootId + "." + drafts + "\""));

		// Drafts moved into Archive; a folder moved into itself is refused.
		String move = "/object.folder.view.action.do";
		// form ends with selectedNodes=rootId., so appending a folder id picks that folder under
		// the root; Archive is the target.
		String form = "submitAction=move&objectTypeName=SOXDocument" + type + "&folderId=" + archive + "&selectedNodes=" + rootId + ".";
		Response moved = send("POST", move, form + drafts + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(expanded), "UTF-8"));
		assertFalse(moved.body, moved.body.contains("class=\"error\""));
		// Archive selected with Archive as target must be refused with a message naming it.
		Response itself = send("POST", move, form + archive + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(moved.body), "UTF-8"));
		assertTrue(itself.body, itself.body.contains("Archive" + suffix + " cannot be moved into itself."));
		String archiveOpen = get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + rootId + "." + archive + type);
		// After the move Drafts sits at rootId.archive.drafts, visible once Archive is expanded.
		assertTrue(archiveOpen, archiveOpen.contains("name=\"selectedNodes\" value=\"" + rootId + "." + archive + "." + drafts + "\""));

		// A copy of Archive goes into Backup.
		Response copied = send("POST", move, form.replace("folderId=" + archive, "folderId=" + backup) + archive + "&isCopy=true"
				+ "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(archiveOpen), "UTF-8"));
		assertFalse(copied.body, copied.body.contains("class=\"error\""));
		get("/object.folder.view.action.do?submitAction=collapse&actionTreePath=" + rootId + "." + archive + type);
		// Archive is collapsed first; the search below then starts at Backup's option, so an
		// Archive option listed before Backup is not matched and the copy's id is found.
		String root = get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + rootId + "." + backup + type);
		String copy = find("<option value=\"(\\d+)\">Archive" + suffix + "</option>", root.substring(root.indexOf(">Backup" + suffix + "</option>")));
		// The copy's node path runs through Backup: rootId.backup.copy.
		assertTrue(root, root.contains("name=\"selectedNodes\" value=\"" + rootId + "." + backup + "." + copy + "\""));

		// Renamed through the folder's rename link; an empty name is refused.
		String rename = get(find("<a class=\"rename\" href=\"/sox(/object.folder.rename.page.do\\?folderId=" + archive + "[^\"]*)\"", root).replace("&amp;", "&"));
		assertTrue(rename, rename.contains("value=\"Archive" + suffix + "\""));
		// The rename form ends with an empty name; the first post sends it empty, the second
		// appends the new name.
		String renameForm = "submitAction=rename&folderId=" + archive + type + "&resourceSummary.name=";
		Response empty = send("POST", "/object.folder.rename.do", renameForm + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(rename), "UTF-8"));
		assertTrue(empty.body, empty.body.contains("Enter a name."));
		Response renamed = send("POST", "/object.folder.rename.do", renameForm + URLEncoder.encode("Old" + suffix, "UTF-8")
				+ "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(empty.body), "UTF-8"));
		// After the rename Archive keeps its id, now labelled Old with the suffix.
		assertTrue(renamed.body, renamed.body.contains("<option value=\"" + archive + "\">Old" + suffix + "</option>"));
	}

	/** The folder view's Copy of a folder: the copy holds copies of its task and of its subfolder with the subfolder's task. */
	@Test
	public void folderCopiedInTheFolderTreeHoldsCopiesOfWhatItHeld() throws Exception {
		logonAsAdministrator();
		// suffix is digits only and is glued to each name without a space.
		String suffix = String.valueOf(System.nanoTime()), type = "&efv=true&ctxt=SOXTask&prmt=SOXTask", action = "/object.folder.view.action.do";
		// The digits after ctxId= in each create result serve as the task's node id in the tree.
		String crate = find("ctxId=(\\d+)", ObjectIT.createTask(ObjectIT.task("Crate" + suffix, "Outer")));
		String box = find("ctxId=(\\d+)", ObjectIT.createTask(ObjectIT.task("Box" + suffix, "Inner")));
		String view = get("/object.folder.view.do?start=compliance.objectFolderView.SOXTask&target=SOXTask" + type);
		// create ends with resourceSummary.name=, so the folder name comes next and &folderId
		// after it.
		String rootId = find("<option value=\"(\\d+)\">SOXTask</option>", view), create = "submitAction=create" + type + "&resourceSummary.name=";
		for (String name : new String[] { "Shed", "Van" }) {
			// Each post's result becomes the page handed to the next one.
			view = ListsIT.post(view, "/object.folder.create.do", create + name + suffix + "&folderId=" + rootId);
		}
		view = get(action + "?submitAction=expand&actionTreePath=" + rootId + type);
		String shed = find("<option value=\"(\\d+)\">Shed" + suffix + "</option>", view), van = find("<option value=\"(\\d+)\">Van" + suffix + "</option>", view);
		// Shelf is created inside Shed, one level below the root.
		ListsIT.post(view, "/object.folder.create.do", create + "Shelf" + suffix + "&folderId=" + shed);
		view = get(action + "?submitAction=expand&actionTreePath=" + rootId + "." + shed + type);
		// form selects a node directly under the root: both tasks start at the root and are moved,
		// Crate into Shed and Box into Shelf.
		String form = "submitAction=move&objectTypeName=SOXTask" + type + "&selectedNodes=" + rootId + ".";
		view = ListsIT.post(view, action, form + crate + "&folderId=" + shed);
		// Shelf's id is read from the page returned by the Crate move, with Shed expanded.
		view = ListsIT.post(view, action, form + box + "&folderId=" + find("<option value=\"(\\d+)\">Shelf" + suffix + "</option>", view));

		// The shed copied into the van; expanded there, its copy holds the crate and the shelf, the shelf's copy the box.
		String copied = ListsIT.post(view, action, form + shed + "&folderId=" + van + "&isCopy=true");
		assertTrue(copied, copied.contains("Shed" + suffix + " was copied."));
		// The copy's path is the first node under Van, matched as rootId.van.<id> with the dots
		// escaped.
		String copy = find("value=\"(" + rootId + "\\." + van + "\\.\\d+)\"", get(action + "?submitAction=expand&actionTreePath=" + rootId + "." + van + type));
		String opened = get(action + "?submitAction=expand&actionTreePath=" + copy + type);
		// Pattern.quote keeps the dots of the copy's path literal; a link node directly below it
		// must be named Crate.
		find("value=\"" + Pattern.quote(copy) + "\\.\\d+\"/>\\s*<a class=\"link\"[^>]*>(Crate" + suffix + ")<", opened);
		// An expandable node named Shelf below the copy is the copied subfolder; its whole path is
		// captured to expand it.
		String shelf = find("value=\"(" + Pattern.quote(copy) + "\\.\\d+)\"/>\\s*<a class=\"expand\"[^>]*>\\+</a>\\s*<span class=\"name\">Shelf" + suffix + "<", opened);
		// Box below the copied Shelf proves the copy reached two levels down.
		find("value=\"" + Pattern.quote(shelf) + "\\.\\d+\"/>\\s*<a class=\"link\"[^>]*>(Box" + suffix + ")<", get(action + "?submitAction=expand&actionTreePath=" + shelf + type));
	}

	@Test
	public void entityMovedIntoAnEntitysFolderBecomesItsChildAndANameTakenThereIsRefused() throws Exception {
		logonAsAdministrator();
		String type = "&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity", move = "/object.folder.view.action.do";
		String rootId = find("<option value=\"(\\d+)\">BusinessEntity</option>", get(FOLDER_VIEW));
		// forge is "Forge" plus anvil's whole name, so both share the nanoTime and forge's name
		// ends with anvil's.
		String anvil = "Anvil" + System.nanoTime(), forge = "Forge" + anvil;
		ListObjectsIT.createEntity(anvil);
		ListObjectsIT.createEntity(forge);
		ListsIT.post(get(FOLDER_VIEW), "/object.folder.create.do", "submitAction=create" + type + "&folderId=" + rootId + "&resourceSummary.name=Shelf" + anvil);
		// With the root expanded, each new entity shows up as a folder option.
		String view = get(move + "?submitAction=expand&actionTreePath=" + rootId + type);
		String forgeFolder = find("<option value=\"(\\d+)\">" + forge + "<", view);
		// selectedNodes is left empty; callers append a full node path, and Forge's folder is the
		// target.
		String form = "submitAction=move&objectTypeName=SOXBusEntity" + type + "&folderId=" + forgeFolder + "&selectedNodes=";
		// The > before the name stops this from matching Forge's option, whose name ends in anvil.
		String folder = find("<option value=\"(\\d+)\">" + anvil + "</option>", view);
		String opened = get(move + "?submitAction=expand&actionTreePath=" + rootId + "." + folder + type);
		// The first node inside Anvil's folder is the entity itself, as path rootId.folder.id.
		String node = find("value=\"(" + rootId + "\\." + folder + "\\.\\d+)\"", opened);
		// Into a plain folder: refused; into Forge's folder: Anvil is Forge's child in the overview.
		String shelf = form.replaceFirst("folderId=\\d+", "folderId=" + find("<option value=\"(\\d+)\">Shelf" + anvil + "<", view));
		String refused = ListsIT.post(opened, move, shelf + node);
		// The refusal message holds an HTML-escaped arrow, -&gt;, between the folder and the
		// entity.
		assertTrue(refused, refused.contains("OP-3010: These objects cannot be associated: Shelf" + anvil + " -&gt; " + anvil + "</div>"));
		String moved = ListsIT.post(refused, move, form + node);
		assertTrue(moved, moved.contains("<div class=\"message\">" + anvil + " was moved with everything below it.</div>"));
		// Forge's node id is the first node inside Forge's folder once it is expanded.
		String forgeId = find("value=\"" + rootId + "\\." + forgeFolder + "\\.(\\d+)\"", get(move + "?submitAction=expand&actionTreePath=" + rootId + "." + forgeFolder + type));
		String entities = ListsIT.typeParameters("SOXBusEntity");
		get("/object.overview.do?start=compliance.objectOverview.SOXBusEntity&target=SOXBusEntity&" + entities);
		String overview = get("/object.overview.action.do?submitAction=expand&actionTreePath=" + forgeId + "&" + entities);
		// The last segment of node is Anvil's id; it must sit under Forge in the overview, e.g.
		// forgeId 40 and node 10.11.41 give actionTreePath=40.41&amp;.
		assertTrue(overview, overview.contains("actionTreePath=" + forgeId + "." + node.substring(node.lastIndexOf('.') + 1) + "&amp;"));
		// Its folder follows; a second Anvil is refused in Forge's folder, as Forge holds the first.
		moved = ListsIT.post(moved, move, form + rootId + "." + folder);
		assertTrue(moved, moved.contains("<div class=\"message\">" + anvil + " was moved.</div>"));
		ListObjectsIT.createEntity(anvil);
		String root = get(move + "?submitAction=expand&actionTreePath=" + rootId + type);
		// A second entity named anvil is found as an expandable node directly under the root; /?>
		// accepts both > and />.
		folder = find("value=\"" + rootId + "\\.(\\d+)\"/?>\\s*<a class=\"expand\"[^>]*>\\+</a>\\s*<span class=\"name\">" + anvil + "<", root);
		opened = get(move + "?submitAction=expand&actionTreePath=" + rootId + "." + folder + type);
		refused = ListsIT.post(opened, move, form + find("value=\"(" + rootId + "\\." + folder + "\\.\\d+)\"", opened));
		// Moving it to Forge's folder is refused because Forge already holds an entity of that
		// name.
		assertTrue(refused, refused.contains("OP-3214: " + anvil + " cannot be moved: the target holds a business entity named " + anvil + " already."));
	}

	@Test
	public void entityCopiedHereIsMovedAfterwards() throws Exception {
		logonAsAdministrator();
		// suffix starts each of the three entity names, which are suffix plus " mould", " yard"
		// and " shed".
		String suffix = "Kiln" + System.nanoTime();
		for (String name : new String[] { " mould", " yard", " shed" }) {
			ListObjectsIT.createEntity(suffix + name);
		}
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String page = entities.filtered(suffix);
		// row gives the ids of the yard and the shed from the filtered list page.
		String yard = ListObjectsIT.row(suffix + " yard", page), shed = ListObjectsIT.row(suffix + " shed", page);
		// The yard's "Copy here": the mould picked in the page's folder tree and copied below the yard.
		String pick = find("<a class=\"copy\" href=\"/[^/]*/object.copy.do\\?([^\"]*&amp;prntId=" + yard + ")\"", page).replace("&amp;", "&");
		String tree = ListObjectsIT.tree("/object.copy.action.do", get("/object.copy.do?" + pick), pick, suffix + " mould");
		// The finish selects the mould's node in the copy tree and names the copy suffix plus "
		// cast".
		String copied = ListsIT.post(tree, "/object.copy.action.do", "submitAction=finish&selectedNodes=" + ListObjectsIT.node(tree, ListObjectsIT.row(suffix + " mould", page))
				+ "&entityName=" + URLEncoder.encode(suffix + " cast", "UTF-8") + "&specifyEntityName=true&objectTypeName=SOXBusEntity&copyResolution=1&" + pick);
		assertFalse(copied, copied.contains("class=\"error\""));
		// The copy moved below the shed on the list view.
		page = entities.filtered(suffix + " cast");
		// The list move posts the cast's row id as selectedResources and the shed's id as
		// folderId.
		String moved = ListsIT.post(page, "submitAction=move&selectedResources=" + ListObjectsIT.row(suffix + " cast", page) + "&folderId=" + shed + "&" + entities.parameters);
		assertTrue(moved, moved.contains(suffix + " cast was moved with everything below it."));
	}

	@Test
	public void entityCopiedIntoAnEntitysFolderIsItsChildAndMovedOn() throws Exception {
		logonAsAdministrator();
		String type = "&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity", view = "/object.folder.view.action.do";
		String rootId = find("<option value=\"(\\d+)\">BusinessEntity</option>", get(FOLDER_VIEW));
		String suffix = "Mint" + System.nanoTime();
		for (String name : new String[] { "Vault ", "Till ", "Press " }) {
			ListObjectsIT.createEntity(name + suffix);
		}
		String root = get(view + "?submitAction=expand&actionTreePath=" + rootId + type);
		// Press and Vault folder ids come from the expanded root, Till's later from the same page.
		String press = find("<option value=\"(\\d+)\">Press " + suffix + "<", root), vault = find("<option value=\"(\\d+)\">Vault " + suffix + "<", root);
		String form = "submitAction=move&objectTypeName=SOXBusEntity" + type + "&selectedNodes=";
		String opened = get(view + "?submitAction=expand&actionTreePath=" + rootId + "." + press + type);
		// The folder view's Copy of the press into the vault's folder: the vault's child in the overview, moved on into the till's folder.
		String copied = ListsIT.post(opened, view, form + find("value=\"(" + rootId + "\\." + press + "\\.\\d+)\"", opened) + "&isCopy=true&folderId=" + vault);
		assertFalse(copied, copied.contains("class=\"error\""));
		String vaultOpen = get(view + "?submitAction=expand&actionTreePath=" + rootId + "." + vault + type);
		// node matches link nodes directly inside Vault's folder and captures their last id, for
		// both the copy and Vault itself.
		String node = "value=\"" + rootId + "\\." + vault + "\\.(\\d+)\"/?>\\s*<a class=\"link\" href=\"[^\"]*\">", entities = ListsIT.typeParameters("SOXBusEntity");
		String copy = find(node + "Press " + suffix + "<", vaultOpen), vaultId = find(node + "Vault " + suffix + "<", vaultOpen);
		get("/object.overview.do?start=compliance.objectOverview.SOXBusEntity&target=SOXBusEntity&" + entities);
		String overview = get("/object.overview.action.do?submitAction=expand&actionTreePath=" + vaultId + "&" + entities);
		// The copy's id must appear under Vault's id in the overview tree.
		assertTrue(overview, overview.contains("actionTreePath=" + vaultId + "." + copy + "&amp;"));
		// The copy's full path is selected and moved into Till's folder.
		String moved = ListsIT.post(vaultOpen, view, form + rootId + "." + vault + "." + copy + "&folderId=" + find("<option value=\"(\\d+)\">Till " + suffix + "<", root));
		assertTrue(moved, moved.contains("<div class=\"message\">Press " + suffix + " was moved with everything below it.</div>"));
	}

	@Test
	public void entityRenamedOnItsPageTakesNoSiblingsNameAndIsMovedAfterwards() throws Exception {
		logonAsAdministrator();
		String suffix = "Dune" + System.nanoTime();
		// newEntity's result is used as the entity's fileId for its page.
		String cove = ObjectIT.newEntity("Cove " + suffix), spit = ObjectIT.newEntity("Spit " + suffix);
		// The spit's Rename: the cove's name is refused, another one taken; the list view moves it below the cove.
		String rename = get(ObjectIT.button(get("/view.resource.do?fileId=" + spit), "Rename"));
		String refused = ListsIT.post(rename, "/file.rename.do", "resourceSummary.name=" + URLEncoder.encode("Cove " + suffix, "UTF-8") + FileIT.hidden(rename));
		// Renaming the spit to the cove's name is refused with OP-1200.
		assertTrue(refused, refused.contains("OP-1200: The name Cove " + suffix + " is already taken."));
		// The retry takes its hidden fields from the refused page.
		ListsIT.post(refused, "/file.rename.do", "resourceSummary.name=" + URLEncoder.encode("Bar " + suffix, "UTF-8") + FileIT.hidden(refused));
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		String moved = ListsIT.post(entities.filtered(suffix), "submitAction=move&selectedResources=" + spit + "&folderId=" + cove + "&" + entities.parameters);
		// The move message names Bar, so the rename above was stored.
		assertTrue(moved, moved.contains("Bar " + suffix + " was moved with everything below it."));
	}

	/** The page of the menu item with that text. */
	static String menu(String text) throws Exception {
		// The first home page link with exactly that text; its first path segment is dropped and
		// &amp; unescaped before it is fetched.
		return get(find("<a href=\"/[^/\"]*(/[^\"]*)\">" + text + "</a>", get("/home.do")).replace("&amp;", "&"));
	}

	@Test
	public void menuFolderViewsOpenTheirObjects() throws Exception {
		logonAsAdministrator();
		// Documents: the menu's folder item shows their list, whose Folder View tab opens the folder view.
		String list = menu("Documents Folders");
		// The Folder View tab is a script call, not an href; its relative URL is captured and
		// prefixed with /.
		String tab = find("openpages.html.navigate\\(event, this, '(object.folder.filter.view.do[^']*)'\\)", list);
		String folders = get("/" + tab.replace("&amp;", "&"));
		assertTrue(folders, folders.contains("<span class=\"name\">SOXDocument</span>") && folders.contains(">List View</a>"));

		// Tasks: a folder in their root folder, and a task beside it opened from its name.
		String name = "Pear " + System.nanoTime();
		ObjectIT.createTask(ObjectIT.task(name, "Ripe"));
		String view = menu("Tasks Folders");
		String rootId = find("<option value=\"(\\d+)\">SOXTask</option>", view);
		String type = "&efv=true&ctxt=SOXTask&prmt=SOXTask";
		send("POST", "/object.folder.create.do", "submitAction=create&folderId=" + rootId + type + "&resourceSummary.name=Basket"
				+ System.nanoTime() + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(view), "UTF-8"));
		String expanded = get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + rootId + type);
		assertTrue(expanded, expanded.contains(">Basket") && !expanded.contains("class=\"error\""));
		// The task is opened from its name's link in the expanded root.
		String task = get(find("<a class=\"link\" href=\"/[^/\"]*(/[^\"]*)\">" + name + "</a>", expanded).replace("&amp;", "&"));
		assertTrue(task, task.contains("<title>Records - Object Details</title>") && task.contains(name));

		// A business entity's name in the list view opens it too.
		String entity = "Quince " + System.nanoTime();
		ListObjectsIT.createEntity(entity);
		ListObjectsIT entities = new ListObjectsIT();
		entities.parameters = ListsIT.typeParameters("SOXBusEntity");
		// The entity's name links to view.object.do in the filtered list.
		String row = find("<a href=\"/[^/\"]*(/view.object.do[^\"]*)\" class=\"object\">" + entity + "</a>", entities.filtered(entity));
		String detail = get(row.replace("&amp;", "&"));
		assertTrue(detail, detail.contains("<title>Records - Object Details</title>") && detail.contains(entity));
	}

	/**
	 * With a grid view of its own enabled on Task, the menu's "Tasks Folders" lists the list views; a list's
	 * Folder View tab opens the tasks' folder view, whose List View tab leads back. Folder made the default opens it directly.
	 */
	@Test
	public void tasksFolderViewIsReachedFromTheListsOnceTaskHasAGridView() throws Exception {
		logonAsAdministrator();
		String suffix = "Tern" + System.nanoTime(), step3 = "/objectprofile.activityview.step3.do";
		ProfilesIT.newProfile(suffix);
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), suffix);
		ProfilePagesIT.newAdministrator(suffix, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// A new browser and a logon as the new administrator, so everything below runs under the
		// new profile.
		WebClient.newBrowser();
		assertEquals(302, logon(suffix, "Secret-1").status);
		// Grid view wizard: add, step 1 with name and enabled, step 2, step 3 with the Description
		// field, then finish; each post is given the page of the one before.
		String types = AdminPages.post("/objectprofile.activityview.step1.do", AdminPages.post("/objectprofile.activityview.add.do", ProfilesIT.taskViews(suffix), "submitAction=addGrid"),
				"submitAction=next&name=" + suffix + "&enabled=on");
		String fields = AdminPages.post("/objectprofile.activityview.step2.do", types, "submitAction=next");
		// parentObjectIdPath comes from the step 1 result, types, not from the page just returned.
		fields = AdminPages.post(step3, fields, "submitAction=update&parentObjectIdPath=" + find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types)
				+ "&selectedItems=" + ProfileViewsIT.box(fields, "field", "Description"));
		AdminPages.post(step3, fields, "submitAction=finish");

		// Home page, then Tasks Folders, now a list of list views, then the list named suffix.
		String list = AdminPages.link(AdminPages.link(get("/home.do"), "app/jspview/flv", "Tasks Folders"), "object.list.view.do", suffix);
		String view = get("/" + find("openpages.html.navigate\\(event, this, '(object.folder.filter.view.do[^']*)'\\)", list).replace("&amp;", "&"));
		String rootId = find("<option value=\"(\\d+)\">SOXTask</option>", view);
		// The addFolder link's page supplies the form posted to create a folder in the tasks'
		// root.
		String added = AdminPages.post("/object.folder.add.do", get(find("<a class=\"addFolder\" href=\"/sox(/object.folder.add.page.do[^\"]*)\"", view).replace("&amp;", "&")),
				"submitAction=create&folderId=" + rootId + "&objectTypeName=SOXTask&efv=true&ctxt=SOXTask&prmt=SOXTask&resourceSummary.name=Shoal" + suffix);
		assertTrue(get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + rootId + "&efv=true&ctxt=SOXTask&prmt=SOXTask").contains(">Shoal" + suffix));
		// The folder view's List View tab must lead back to the lists, including the new one.
		String lists = get("/" + find("openpages.html.navigate\\(event, this, '(app/jspview/flv[^']*)'\\)", view).replace("&amp;", "&"));
		assertTrue(lists, lists.contains(">" + suffix + "</a>"));

		String views = ProfilesIT.taskViews(suffix);
		// (?s) lets .*? cross lines; the lazy match takes the first selectedViewId after the
		// Folder cell.
		AdminPages.post("/objectprofile.views.list.do", views, "submitAction=default&selectedViewId="
				+ find("(?s)>Folder</a></td>.*?name=\"selectedViewId\" value=\"(\\d+)\"", views));
		// With Folder the default, Tasks Folders is looked up as a link to
		// object.folder.filter.view.do directly.
		AdminPages.link(get("/home.do"), "object.folder.filter.view.do", "Tasks Folders");
	}

	@Test
	public void savedFormIsOpenedFromItsFolderView() throws Exception {
		logonAsAdministrator();
		get("/forms.new.do?contentTypeName=SOXForm");
		String name = "Leave" + System.nanoTime();
		// The form is saved with its name and two field values, then found by name in the Forms
		// folder view.
		FormsIT.save("OpenpagesFileName=" + name + "&OPXFrequest__requester=Bo&OPXFrequest__amount=7");
		String view = menu("Forms Folders");
		// The first expand link of the Forms folder view opens the folder listing the saved file.
		String expanded = get(find("<a class=\"expand\" href=\"/[^/\"]*(/[^\"]*)\">", view).replace("&amp;", "&"));
		String form = get(find("<a class=\"link\" href=\"/[^/\"]*(/[^\"]*)\">" + name + ".xml</a>", expanded).replace("&amp;", "&"));
		assertTrue(form, form.contains("<title>Records - Object Details</title>") && form.contains(name + ".xml"));
		// The file id from the details page's download link opens the resource page, which must
		// name the file.
		String id = find("download.file.do\\?fileId=(\\d+)", form);
		assertTrue(get("/view.resource.do?fileId=" + id).contains(name + ".xml"));
	}
}
