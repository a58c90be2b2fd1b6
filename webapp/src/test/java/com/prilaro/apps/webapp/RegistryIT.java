/*
 * Exercises the registry settings editor and the system administration mode page through HTTP,
 * logged on again as administrator before each test. Tree rows are found by entryId, and their
 * links by href, which returns a path relative to the application that get can fetch. Every form
 * goes through post, which appends a token read from a page earlier in the same test. Saves answer
 * 302 and are checked by reloading /registry.do. The tests delete what they create and switch the
 * mode back off, so the shipped settings stay as they were for later runs.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registry settings editor (/registry.do and the tree's links and forms) and the system
 * administration mode page (/system.admin.mode.do) of the running web application.
 */
public class RegistryIT {

	/**
	 * Shipped setting whose value decides whether the tree shows the create and delete buttons.
	 */
	private static final String ALLOW = "Allow Create and Delete Settings";

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void logOn() throws Exception {
		// Fresh browser and administrator logon before each test; a non-302 answer fails with the
		// body as message.
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	@Test
	public void settingsAreCreatedListedEditedAndDeleted() throws Exception {
		// The first level under /OpenPages/Applications is open on the first visit.
		String tree = get("/registry.do");
		assertTrue(tree, tree.contains("Registry settings"));
		assertTrue(tree, tree.contains(">GRCM</span>"));
		assertFalse(tree, tree.contains("missing:"));
		// One token from the first page serves every post in the test.
		String token = token(tree);
		String applications = entryId(tree, "Applications");

		// A folder in Applications, and one in it.
		String folderPage = get("/registry.folder.new.do?folderId=" + applications);
		assertTrue(folderPage, folderPage.contains("name=\"folderId\" value=\"" + applications + "\""));
		assertFalse(folderPage, folderPage.contains("missing:"));
		// Sample goes in Applications; its id is read after the tree is reloaded.
		createFolder(token, applications, "Sample");
		tree = get("/registry.do");
		String sample = entryId(tree, "Sample");
		// Applications/Common and its Configuration ship with the configuration (the draft settings);
		// the top level has a Common folder too, listed before Applications.
		String common = entryId(tree.substring(tree.indexOf("id=\"entry-" + applications + "\"")), "Common");

		// Common is closed: open it to see Configuration.
		tree = get(href(tree, common, "expand"));
		String configuration = entryId(tree, "Configuration");

		// The shipped setting in Configuration keeps the create and delete buttons hidden until it is True.
		tree = get(href(tree, configuration, "expand"));
		// Before the setting is true, the tree shows no button for a new setting.
		assertFalse(tree, tree.contains("class=\"newSetting\""));
		String setting = entryId(tree, ALLOW);
		String edit = get(href(tree, setting, "name"));
		String path = "/OpenPages/Applications/Common/Configuration/" + ALLOW;
		// The edit page starts with the shipped value False.
		assertTrue(edit, edit.contains("value=\"False\""));
		// The value is saved in lowercase, and the tree must then show the button and the cell
		// >true<.
		update(token, path, "true", "Shows the create and delete buttons");
		tree = get("/registry.do");
		assertTrue(tree, tree.contains("class=\"newSetting\""));
		assertTrue(tree, tree.contains(">true</td>"));
		String settingPage = get("/registry.setting.new.do?folderId=" + configuration);
		assertTrue(settingPage, settingPage.contains("name=\"registryEntrySummary.value\""));
		assertFalse(settingPage, settingPage.contains("missing:"));

		// Open the setting from its name and change its value.
		edit = get(href(tree, setting, "name"));
		assertTrue(edit, edit.contains(path));
		assertTrue(edit, edit.contains("value=\"true\""));
		assertTrue(edit, edit.contains("Shows the create and delete buttons"));
		assertFalse(edit, edit.contains("missing:"));
		// Saving "yes" must replace the shown true.
		update(token, path, "yes", "Changed");
		tree = get("/registry.do");
		assertTrue(tree, tree.contains(">yes</td>"));
		assertFalse(tree, tree.contains(">true</td>"));

		// Copy Configuration under a new name into GRCM, chosen in the copy's folder tree.
		String folders = get(href(tree, "folder-" + entryId(tree, "Applications"), "expand"));
		Matcher folder = Pattern.compile("name=\"folderId\" value=\"(\\d+)\"/> GRCM<").matcher(folders);
		assertTrue(folders, folder.find());
		String grcm = folder.group(1);
		// The setting's id is not offered as a copy target, since only folders carry folderId
		// radios.
		assertFalse(folders, folders.contains("name=\"folderId\" value=\"" + setting + "\""));
		assertEquals(302, post("/registry.tree.do", token, "submitAction=copy&selectedNodes=" + configuration
				+ "&folderId=" + grcm + "&newName=Copied").status);
		tree = get(href(get("/registry.do"), grcm, "expand"));
		String copied = entryId(tree, "Copied");
		tree = get(href(tree, copied, "expand"));
		// After the copy the setting appears twice: in Configuration and in Copied.
		assertEquals(2, count(tree, ">" + ALLOW + "<"));

		// Delete both: the folders go with their settings, and the buttons hide again.
		assertEquals(302, post("/registry.tree.do", token, "submitAction=delete&selectedNodes=" + sample
				+ "&selectedNodes=" + setting + "&selectedNodes=" + copied).status);
		tree = get("/registry.do");
		assertFalse(tree, tree.contains(">Sample</span>"));
		assertTrue(tree, tree.contains(">Common</span>"));
		assertFalse(tree, tree.contains(">Copied</span>"));
		assertFalse(tree, tree.contains(ALLOW));
		// With the setting gone the buttons hide again.
		assertFalse(tree, tree.contains("class=\"newSetting\""));
		assertTrue(tree, tree.contains(">GRCM</span>"));
	}

	@Test
	public void encryptedSettingIsNotSentInClearAndKeepsItsValue() throws Exception {
		String name = "Vault " + System.nanoTime();
		String tree = get("/registry.do");
		String token = token(tree);
		String common = entryId(tree.substring(tree.indexOf("id=\"entry-" + entryId(tree, "Applications") + "\"")), "Common");
		String configuration = entryId(get(href(tree, common, "expand")), "Configuration");
		// The setting is created encrypted with isEncrypted=on.
		assertEquals(302, post("/registry.setting.create.do", token, "submitAction=create&folderId=" + configuration + "&registryEntrySummary.name="
				+ enc(name) + "&registryEntrySummary.value=Op3n-sesame&registryEntrySummary.isEncrypted=on").status);
		tree = get(href(get("/registry.do"), configuration, "expand"));
		String setting = entryId(tree, name);
		String edit = get(href(tree, setting, "name"));
		// The edit page has a settingValue field, and the clear value must not appear anywhere on
		// the page.
		assertTrue(edit, edit.contains("name=\"settingValue\""));
		assertFalse(edit, edit.contains("Op3n-sesame"));

		// Saved with another description and no new value, then no longer encrypted: the value is kept.
		String form = "submitAction=update&registryEntrySummary.path=" + enc("/OpenPages/Applications/Common/Configuration/" + name)
				+ "&registryEntrySummary.name=" + enc(name) + "&registryEntrySummary.isHidden=false&registryEntrySummary.isProtected=false"
				+ "&settingValue=&registryEntrySummary.description=Kept&registryEntrySummary.value=";
		// The hidden value field's content is posted back unchanged as registryEntrySummary.value.
		Matcher hidden = Pattern.compile("name=\"registryEntrySummary.value\" value=\"([^\"]*)\"").matcher(edit);
		assertTrue(edit, hidden.find());
		assertEquals(302, post("/registry.setting.update.do", token, form + enc(hidden.group(1)) + "&registryEntrySummary.isEncrypted=on").status);
		edit = get(href(get("/registry.do"), setting, "name"));
		assertFalse(edit, edit.contains("Op3n-sesame"));
		hidden = Pattern.compile("name=\"registryEntrySummary.value\" value=\"([^\"]*)\"").matcher(edit);
		assertTrue(edit, hidden.find());
		// Without isEncrypted the checkbox counts as off; the kept value then shows in clear in
		// the tree.
		assertEquals(302, post("/registry.setting.update.do", token, form + enc(hidden.group(1))).status);
		assertTrue(get("/registry.do").contains(">Op3n-sesame</td>"));
		assertEquals(302, post("/registry.tree.do", token, "submitAction=delete&selectedNodes=" + setting).status);
	}

	@Test
	public void folderNameWithSlashIsRefused() throws Exception {
		String tree = get("/registry.do");
		String applications = entryId(tree, "Applications");
		// A slash in the name gets 200 with a message instead of the 302 of a save, and nothing is
		// added.
		Response response = post("/registry.folder.create.do", token(tree), "submitAction=create&folderId=" + applications
				+ "&registryEntrySummary.name=" + enc("A/B"));
		assertEquals(response.body, 200, response.status);
		assertTrue(response.body, response.body.contains("The name contains characters that are not allowed."));
		assertFalse(get("/registry.do").contains(">A/B<"));
	}

	@Test
	public void systemAdministrationModeIsSwitchedOnAndOff() throws Exception {
		String page = get("/system.admin.mode.do");
		assertTrue(page, page.contains("System administration mode is off."));
		assertTrue(page, page.contains("Switch on"));
		assertTrue(page, page.contains("Switch system administration mode on?"));
		assertFalse(page, page.contains("missing:"));
		// Both posts reuse the first page's token; the same request switches the mode on, then
		// off.
		String token = token(page);

		Response on = post("/system.admin.mode.update.do", token, "submitAction=update");
		assertEquals(on.body, 200, on.status);
		assertTrue(on.body, on.body.contains("System administration mode is on."));
		assertTrue(on.body, on.body.contains("Switch off"));
		assertTrue(get("/system.admin.mode.do").contains("System administration mode is on."));

		Response off = post("/system.admin.mode.update.do", token, "submitAction=update");
		assertTrue(off.body, off.body.contains("System administration mode is off."));
		assertTrue(off.body, off.body.contains("Switch on"));
	}

	/**
	 * Creates a folder under parentId and requires the 302 of a stored save.
	 */
	private static void createFolder(String token, String parentId, String name) throws Exception {
		Response response = post("/registry.folder.create.do", token, "submitAction=create&folderId=" + parentId
				+ "&registryEntrySummary.name=" + enc(name));
		assertEquals(response.body, 302, response.status);
	}

	/** Saves the setting Allow Create and Delete Settings at the path with that value and description. */
	private static void update(String token, String path, String value, String description) throws Exception {
		assertEquals(302, post("/registry.setting.update.do", token, "submitAction=update"
				+ "&registryEntrySummary.path=" + enc(path) + "&registryEntrySummary.name=" + enc(ALLOW)
				+ "&registryEntrySummary.isHidden=false&registryEntrySummary.isProtected=false"
				+ "&registryEntrySummary.value=" + value + "&registryEntrySummary.description=" + enc(description)).status);
	}

	/**
	 * Appends the Struts token, URL-encoded, as the last form parameter.
	 */
	private static Response post(String path, String token, String form) throws Exception {
		return send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + enc(token));
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	/** The transaction token the pages' forms carry. */
	private static String token(String page) {
		// Unlike RecordsIT.token, + requires a non-empty token value.
		Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The id of the tree row whose name is the given one. */
	static String entryId(String tree, String name) {
		// Each row runs from its <tr> with id entry-N to the first </tr>; (?!</tr>). stops a match
		// from spanning rows, and DOTALL lets it cross lines. The first row in page order holding
		// >name< wins; e.g. entry-7 with >Common< gives 7.
		Matcher m = Pattern.compile("<tr class=\"registryEntry(?:Folder)?\" id=\"entry-(\\d+)\">((?:(?!</tr>).)*)</tr>",
				Pattern.DOTALL).matcher(tree);
		while (m.find()) {
			if (m.group(2).contains(">" + name + "<")) {
				return m.group(1);
			}
		}
		throw new AssertionError("No entry " + name + " in " + tree);
	}

	/**
	 * The link of the given class (expand, collapse, name) in the row of the entry (of the copy's
	 * folder tree for "folder-" and its id), relative to the application.
	 */
	static String href(String tree, String id, String linkClass) throws Exception {
		// An id starting with "folder-" is used as it stands, any other gets "entry-" in front;
		// the row's content is group 1.
		Matcher row = Pattern.compile("id=\"" + (id.startsWith("folder-") ? id : "entry-" + id) + "\">((?:(?!</tr>).)*)</tr>", Pattern.DOTALL).matcher(tree);
		assertTrue(tree, row.find());
		// Two alternatives cover href before class and class before href; whichever matched fills
		// its own group.
		Matcher link = Pattern.compile("<a [^>]*?href=\"([^\"]+)\"[^>]*class=\"" + linkClass + "\"|<a class=\"" + linkClass
				+ "\" href=\"([^\"]+)\"").matcher(row.group(1));
		assertTrue(row.group(1), link.find());
		String href = (link.group(1) != null ? link.group(1) : link.group(2)).replace("&amp;", "&");
		// The context path of WebClient.BASE is stripped; with path /app, /app/registry.do?x=1
		// gives /registry.do?x=1.
		String context = new URL(WebClient.BASE).getPath();
		return href.startsWith(context) ? href.substring(context.length()) : href;
	}

	private static int count(String text, String part) {
		int n = 0;
		// Searching on from i + 1 counts overlapping matches too; no match gives 0.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
