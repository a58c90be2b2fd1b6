/*
 * Checks the shell around the pages of the running application, with the administrator logged on
 * before each test. It covers the menu shown per user and profile, breadcrumb trails back from
 * registry, security, text, record and field pages, and a session ended by the login servlet. It
 * also checks report items, message texts and the images and styles the pages name. The helpers at
 * the end are also used by other test classes. newUser builds a non-administrator through the user
 * screens, post follows redirects and requires a 200, and token pulls the Struts form token. href
 * and local turn page links into paths relative to the application base.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.BASE;
import static com.prilaro.apps.webapp.WebClient.LOGON_FORM;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page shell of the running web application: the navigation menu from the registry settings,
 * the header and the breadcrumbs, as a user clicks through them from the home page.
 */
public class PageShellIT {

	/**
	 * The name of the hidden field holding the Struts form token.
	 */
	static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/**
	 * Each test starts in a fresh session as the administrator. Tests that need another user log
	 * on again after this.
	 */
	@Before
	public void logOn() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void configurationUploadOfAUserWithoutThePermissionOrOfNoUserIsRefusedInThePage() throws Exception {
		String name = "loader" + System.nanoTime();
		newUser(name, "Loader-Pw-3");
		String configuration = "<openpagesConfiguration/>";
		// A user who is not a superuser is refused inside the page, with the import's non-zero
		// exit code.
		Response refused = WebClient.upload("/ObjectManagerServlet", "file", "blank.xml", configuration, "username", name, "password", "Loader-Pw-3");
		assertTrue(refused.body, refused.body.contains("Must&nbsp;be&nbsp;a&nbsp;superuser"));
		assertTrue(refused.body, refused.body.contains("Completed&nbsp;import&nbsp;with&nbsp;exit&nbsp;code&nbsp;-14."));
		// Blank credentials fail at logon, before any import starts.
		Response noUser = WebClient.upload("/ObjectManagerServlet", "file", "blank.xml", configuration, "username", "", "password", "");
		assertTrue(noUser.body, noUser.body.contains("Unable&nbsp;to&nbsp;login"));
		assertFalse(noUser.body, noUser.body.contains("Completed&nbsp;import"));
		// The administrator's own session still serves the menu after both refusals.
		assertTrue(get("/home.do").contains("<div class=\"menu\">"));
	}

	@Test
	public void administratorReachesEveryScreenFromTheMenu() throws Exception {
		String home = get("/home.do");
		// Cuts the home page from the menu div to the first </div> after it, and collects the
		// links in that stretch.
		List<String> links = hrefs(home.substring(home.indexOf("<div class=\"menu\">"), home.indexOf("</div>", home.indexOf("<div class=\"menu\">"))));
		for (String screen : new String[] { "/users.do", "/actor.search.menu.do", "/registry.do", "/system.admin.mode.do",
				"/admin.fieldgroups.do", "/admin.objecttypes.do", "/objectprofile.list.do?", "/admin.application.text.do",
				"/admin.object.text.do", "/tools/import.jsp", "/about.do",
				"/app/jspview/flv?start=compliance.objectFolderView.SOXBusEntity&target=SOXBusEntity&efv=true&ctxtId=" }) {
			// Matching against the joined list means a prefix such as "/objectprofile.list.do?" is
			// enough.
			assertTrue(screen + " in " + links, links.toString().contains(screen));
		}
		// No folder view for the type whose profile has no Folder view.
		assertFalse(home, home.contains("objectFolderView.SOXSignature"));
		// Each menu link must open without the logon form and without a "missing:" text.
		for (String link : links) {
			String page = get(link);
			assertFalse(link + ": " + page, page.contains(LOGON_FORM));
			assertFalse(link + ": " + page, page.contains("missing:"));
		}
	}

	@Test
	public void breadcrumbsLeadBack() throws Exception {
		String tree = get("/registry.do");
		assertTrue(tree, tree.contains("<div class=\"breadcrumbs\">\n<span>Registry Settings</span>"));
		// Open GRCM, then the ObjectTypes setting in it: the trail names the folders above it.
		Matcher expandGrcm = Pattern.compile("href=\"([^\"]*registry.tree.do\\?submitAction=expand[^\"]*)\"[^>]*>\\+</a>\\s*<span class=\"name\">GRCM</span>").matcher(tree);
		assertTrue(tree, expandGrcm.find());
		String grcm = get(local(expandGrcm.group(1)));
		String setting = get(href(grcm, "submitAction=link&amp;start=registry", ">ObjectTypes<"));
		// These two lines cut out the breadcrumbs div, so the checks below see only the trail.
		String crumbs = setting.substring(setting.indexOf("<div class=\"breadcrumbs\">"));
		crumbs = crumbs.substring(0, crumbs.indexOf("</div>"));
		assertTrue(crumbs, crumbs.contains("<span>ObjectTypes</span>"));
		assertTrue(crumbs, crumbs.contains(">GRCM</a>"));
		// Following the trail's Registry Settings link returns to the registry page without the
		// ObjectTypes crumb.
		String back = get(href(crumbs, "breadcrumb.do?", ">Registry Settings<"));
		assertTrue(back, back.contains("Registry settings"));
		assertFalse(back, back.contains("<span>ObjectTypes</span>"));
	}

	@Test
	public void breadcrumbsOfSecurityAndTextPagesLeadBack() throws Exception {
		// Security rule trail: the Issue type's field-level page, then back to its rules and to
		// the Security Rules list.
		String issue = get(href(get("/admin.securityRules.do"), "admin.object.type.for.securityRules.do", ">Issue<"));
		String rules = get(href(get(href(issue, "detailPageFor=fls", "flsDetails")), "breadcrumb.do?", ">SOXIssue Security Rules<"));
		assertTrue(rules, rules.contains("class=\"rlsDetails\""));
		assertTrue(get(href(rules, "breadcrumb.do?", ">Security Rules<")).contains(">Issue</a>"));
		String folder = get(href(get("/admin.acls.do?ctxt=folder&prmt=folder"), "admin.acls.tree.do?submitAction=link", ">Files and Forms<"));
		assertTrue(get(href(folder, "breadcrumb.do?", ">Access Controls<")).contains(">Files and Forms</a>"));
		String locale = get(href(get(href(get("/admin.object.text.do"), "currentNodeName=objectTypeLabel", ">SOXIssue<")), "admin.object.text.link.do", ">en_US<"));
		assertTrue(get(href(locale, "breadcrumb.do?", ">SOXIssue<")).contains("class=\"locale\""));
		// Expands the FastMap node of the application text tree. The &amp; in the captured path is
		// unescaped before the get.
		String keys = get(find("href=\"[^\"]*(/admin.application.text.tree.do\\?submitAction=expand&amp;actionTreePath=\\d+)\">\\+</a>\\s*FastMap",
				get("/admin.application.text.do")).replace("&amp;", "&"));
		// Takes the first key under it whose text starts with "com".
		String key = find("currentNodeName=key[^\"]*\">(com[^<]+)</a>", keys);
		String text = get(href(get(href(keys, "currentNodeName=key", ">" + key + "<")), "admin.application.text.link.do", ">en_US<"));
		String back = get(href(text, "breadcrumb.do?", ">" + key + "<"));
		assertTrue(back, back.contains("admin.application.text.link.do") && back.contains("<span>" + key + "</span>"));
	}

	@Test
	public void breadcrumbsOfRecordsLeadBackToTheirListOverviewAndObject() throws Exception {
		String name = "Marten Fen " + System.nanoTime();
		ListObjectsIT.createEntity(name);
		String type = ListsIT.typeParameters("SOXBusEntity");
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + type),
				"submitAction=filter&quickFilter=" + URLEncoder.encode(name, "UTF-8") + "&" + type);
		String signatures = get(href(get(href(list, "view.object.do", ">" + name + "<")), "signature.list.do", "class=\"signatures\""));
		String own = get(href(signatures, "breadcrumb.do?", ">" + name + "<"));
		assertTrue(own, own.contains("<title>Records - Object Details</title>") && own.contains(">" + name + "</span>"));
		assertTrue(get(href(signatures, "breadcrumb.do?", ">Business Entities List<")).contains("<title>Records - List View</title>"));
		String overview = get("/object.overview.do?start=compliance.objectOverview.SOXBusEntity&target=SOXBusEntity&" + type);
		String detail = get(href(overview, "object.overview.action.do", ">" + name + "<"));
		assertTrue(get(href(detail, "breadcrumb.do?", ">Business Entity Overview<")).contains("<title>Records - Overview</title>"));
		String field = get(href(get(href(get("/admin.fieldgroups.do"), "admin.fieldgroup.list.do", ">Task Fields<")), "admin.fielddefinition.list.do", ">Review Cycle<"));
		assertTrue(get(href(field, "breadcrumb.do?", ">Task Fields<")).contains(">Review Cycle</a>"));
	}

	@Test
	public void pagesOfTheMenuStartTheirOwnTrail() throws Exception {
		String[][] pages = { { "/system.admin.mode.do", "System administration mode" }, { "/admin.currencies.do", "Currencies" },
				{ "/admin.encryption.key.do", "Encryption Keys" }, { "/forms.new.do?contentTypeName=SOXForm", "New Form" },
				{ "/teammate.do?actionType=export", "TeamMate Export" }, { "/teammate.do?actionType=import", "TeamMate Import" },
				{ "/object.create.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask", "Tasks" } };
		// /users.do is opened before each page, so each page must start its own trail rather than
		// extend the last one.
		for (String[] page : pages) {
			get("/users.do");
			String shown = get(page[0]);
			assertTrue(page[0] + ": " + shown, shown.contains("<div class=\"breadcrumbs\">\n<span>" + page[1] + "</span>"));
		}
	}

	@Test
	public void pageAfterTheLoginServletEndedTheSessionAsksToLogIn() throws Exception {
		// A program signing in on the browser's session ends it (LoginServlet, in its finally).
		for (String path : new String[] { "/reporting.report.publish.do", "/objectprofile.homepage.tabs.do" }) {
			// The login servlet is posted in the browser's own session, which ends that session.
			send("POST", "/LoginServlet", "username=OPAdministrator&password=" + URLEncoder.encode(PASSWORD, "UTF-8"));
			String page = get(path);
			assertTrue(path + ": " + page, page.contains(LOGON_FORM) && page.contains("Log in again.</div>"));
			// Logging on again restores the session for the next path and later tests.
			assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		}
	}

	@Test
	public void newUserSeesTheMenuWithoutAdministration() throws Exception {
		String name = "shell" + System.nanoTime();
		newUser(name, "Secret-1");
		WebClient.newBrowser();
		assertEquals(302, logon(name, "Secret-1").status);
		String home = get("/home.do");
		assertTrue(home, home.contains("<div class=\"menu\">"));
		assertTrue(home, home.contains(">Home</a>"));
		assertTrue(home, home.contains("objectFolderView.SOXDocument"));
		assertTrue(home, home.contains(">About</a>"));
		assertFalse(home, home.contains("Administration"));
		assertFalse(home, home.contains("registry.do"));
		assertFalse(home, home.contains("users.do"));
	}

	@Test
	public void newTaskIsOfferedOnlyToAProfileWithTask() throws Exception {
		// A profile with Task taken out (its object types page) and its user: the menu names no task page.
		String profile = "Stonemasons " + System.nanoTime(), user = "mason" + System.nanoTime();
		// The Task row's second cell is the id posted as selectedItems to take Task out of the
		// profile.
		String types = get(ProfilesIT.linkTo(ProfilesIT.newProfile(profile), "Object types of the profile"));
		AdminPages.post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + ProfilesIT.row(ProfilesIT.objectTypes(types), "Task")[1]);
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		String newTask = "object.create.do?start=compliance.objectFolderView.SOXTask";
		// The administrator still sees New Task, so its absence below comes from the profile.
		assertTrue(get("/home.do").contains(newTask));
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		String home = get("/home.do");
		assertTrue(home, home.contains("<div class=\"menu\">") && home.contains("objectFolderView.SOXDocument"));
		assertFalse(home, home.contains(newTask));
	}

	@Test
	public void newDocumentAndNewFormAreOfferedOnlyToAProfileWithTheirTypes() throws Exception {
		// A profile with Form and Document taken out and its user: the menu names neither new page, but New Task.
		String profile = "Glassblowers " + System.nanoTime(), user = "glazier" + System.nanoTime();
		String types = get(ProfilesIT.linkTo(ProfilesIT.newProfile(profile), "Object types of the profile"));
		List<String[]> rows = ProfilesIT.objectTypes(types);
		// Two selectedItems parameters take Form and Document out in one post.
		AdminPages.post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + ProfilesIT.row(rows, "Form")[1]
				+ "&selectedItems=" + ProfilesIT.row(rows, "Document")[1]);
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		String newDocument = "object.create.do?start=compliance.objectFolderView.SOXDocument", newForm = "forms.new.do?contentTypeName=SOXForm";
		String own = get("/home.do");
		assertTrue(own, own.contains(newDocument) && own.contains(newForm));
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		String home = get("/home.do");
		assertTrue(home, home.contains("object.create.do?start=compliance.objectFolderView.SOXTask"));
		assertFalse(home, home.contains(newDocument) || home.contains(newForm));
	}

	@Test
	public void reportItemsOpenTheirReports() throws Exception {
		// An export of an object type starts a migration process with a log.
		String export = get("/admin.migration.export.do");
		// Reads the type's checkbox id from the migration tree's ajax answer.
		String type = WebClient.find("id=\"(\\d+)\" name=\"99902.checkbox\"", ObjectIT.ajax("migration", "export_99902#[]"));
		// The selected item is sent URL-encoded in the format "99902@[]@99902~" followed by the
		// type's id.
		post("/admin.migration.export.run.do", "submitAction=saveMigrFile&selectedItems="
				+ URLEncoder.encode("99902@[]@99902~" + type, "UTF-8") + "&" + token(export));
		String home = get("/home.do");
		// The menu loads report.js, and that script defines openReport.
		assertTrue(home, home.contains("/include/report.js\"") && get("/include/report.js").contains("function openReport(url, title)"));
		// The menu's log report lists the processes, each linking to its log.
		String processes = get(report(home, "Process Log Report"));
		// The process list links each process to its log through a Pick_a_Log parameter.
		String log = get("/" + href(processes, "Pick_a_Log=", "openpages-env-mig-"));
		assertTrue(log, log.contains("<h2 class=\"process\">openpages-env-mig-") && log.contains("started</td>"));
		// The migration page's View Log names the process of its row.
		String view = WebClient.find("openReport\\('([^']*Pick_a_Log=\\d+)'", ObjectIT.ajax("migration", "export_<<"));
		assertTrue(view, get("/" + local(view)).contains(": started</td>"));
		assertTrue(get(report(home, "Analytics Studio")).contains("<h1 class=\"report\">Cognos Analytics</h1>"));
	}

	@Test
	public void messagesOfThePlatformAndThePageShowTheirText() throws Exception {
		// A folder renamed to the name of its sibling: the platform refuses, and the page says why.
		String type = "&efv=true&ctxt=SOXDocument&prmt=SOXDocument";
		String view = get("/object.folder.view.do?start=compliance.objectFolderView.SOXDocument&target=SOXDocument" + type);
		// The id of the SOXDocument root folder, taken from the folder view's options.
		String root = WebClient.find("<option value=\"(\\d+)\">SOXDocument</option>", view);
		String suffix = "" + System.nanoTime();
		for (String name : new String[] { "Ledger", "Journal" }) {
			// Two sibling folders are made under the root, each post taking its token from the
			// view returned before.
			view = post("/object.folder.create.do", "submitAction=create&folderId=" + root + type + "&resourceSummary.name=" + name + suffix + "&" + token(view));
		}
		// Expanding the root lists the new folders with their ids.
		String expanded = get("/object.folder.view.action.do?submitAction=expand&actionTreePath=" + root + type);
		String ledger = WebClient.find("<option value=\"(\\d+)\">Ledger" + suffix, expanded);
		String journal = WebClient.find("<option value=\"(\\d+)\">Journal" + suffix, expanded);
		// Renames Ledger to the name of its sibling Journal.
		String refused = post("/object.folder.rename.do", "submitAction=rename&folderId=" + ledger + type + "&resourceSummary.name=Journal" + suffix + "&"
				+ token(get("/object.folder.rename.page.do?folderId=" + ledger + type)));
		assertTrue(refused, refused.contains("OP-1200: The name Journal" + suffix + " is already taken."));
		// Moved into its sibling instead: the page's notification names it.
		String moved = post("/object.folder.view.action.do", "submitAction=move&objectTypeName=SOXDocument" + type + "&folderId=" + journal
				+ "&selectedNodes=" + root + "." + ledger + "&" + token(refused));
		// The notification is matched as a JSON fragment in the returned page.
		assertTrue(moved, moved.contains(":\"Ledger" + suffix + " was moved.\""));
	}

	@Test
	public void imagesAndStylesThePagesNameExist() throws Exception {
		// Joins two pages and a literal styles.css href, so the stylesheet is always among the
		// files requested.
		String pages = get("/object.create.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask")
				+ ObjectIT.ajax("migration", "export_99903#[]") + "href=\"styles/styles.css\"";
		// Matches src or href values with an images/ or styles/ path segment, ending at the
		// closing quote or a "?".
		Matcher file = Pattern.compile("(?:src|href)=\"([^\"]*(?:images|styles)/[^\"?]+)").matcher(pages);
		int files = 0;
		for (; file.find(); files++) {
			// Each path is made relative to the application base and given a leading slash before
			// the get.
			String path = local(file.group(1));
			get(path.startsWith("/") ? path : "/" + path);
		}
		// More than three files must have been found.
		assertTrue(pages, files > 3);
	}

	/** The URL the menu's report item of that label opens. */
	private static String report(String page, String label) {
		// The label is quoted for the regex. The captured group is the URL passed to openReport.
		Matcher item = Pattern.compile("onclick=\"openReport\\('([^']*)'[^>]*>" + Pattern.quote(label) + "<").matcher(page);
		assertTrue(label + " in " + page, item.find());
		return local(item.group(1));
	}

	/**
	 * As the administrator, through the users screens: a user with that password, made in a new
	 * group of the administrators and then taken out of it, so that it is no administrator.
	 */
	static void newUser(String name, String password) throws IOException {
		get(href(get("/users.do"), "actor.list.do", ">OpenPagesAdministrator<"));
		// A new group named after the user with a trailing g.
		String admins = post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "g&"
				+ token(get("/group.create.page.do")));
		// Opening the new group's page and posting add gives the user create form.
		String form = post("/actor.list.do", "submitAction=add&" + token(get(href(admins, "", ">" + name + "g<"))));
		// The user is created from the group's form. The response is the group's member page,
		// hence the variable's name.
		String group = post("/user.create.do", "submitAction=create&mode=create&user.name=" + name
				+ "&user.firstName=Pat&user.lastName=Doe&user.emailAddress=p%40example.com&password=" + password
				+ "&passwordConfirm=" + password + "&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		// Takes the value of the first selectedActors checkbox on that page, and also requires the
		// user's link on it.
		Matcher member = Pattern.compile("name=\"selectedActors\" value=\"([^\"]*)\"").matcher(group);
		assertTrue(group, member.find() && group.contains(">" + name + "</a>"));
		// The user is taken back out of the group, and the returned page must no longer link the
		// user.
		String left = post("/actor.list.do", "submitAction=disassociate&selectedActors=" + member.group(1) + "&" + token(group));
		assertFalse(left, left.contains(">" + name + "</a>"));
	}

	static String post(String path, String form) throws IOException {
		Response response = send("POST", path, form);
		// Follows at most five redirects by GET. A response still in the 3xx range after that
		// fails the 200 check.
		for (int i = 0; i < 5 && response.status / 100 == 3; i++) {
			response = send("GET", response.location, null);
		}
		assertEquals(response.body, 200, response.status);
		// "missing:" in a page fails every post, as it does the menu pages.
		assertFalse(response.body, response.body.contains("missing:"));
		return response.body;
	}

	static String token(String page) throws IOException {
		// Captures the value of the hidden token field.
		Matcher matcher = Pattern.compile("name=\"" + TOKEN + "\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, matcher.find());
		// Returns a ready name=value pair with the token URL-encoded, to append to a form body.
		return TOKEN + "=" + URLEncoder.encode(matcher.group(1), "UTF-8");
	}

	/** The path of the first link whose href contains the one text and whose tag and text contain the other. */
	static String href(String page, String inHref, String inLink) {
		// inHref is quoted and must occur inside the href, and the link text may hold no nested
		// tag. inLink is then searched in the whole matched anchor, tag and text.
		Matcher matcher = Pattern.compile("<a [^>]*href=\"([^\"]*" + Pattern.quote(inHref) + "[^\"]*)\"[^>]*>[^<]*</a>").matcher(page);
		while (matcher.find()) {
			if (matcher.group().contains(inLink)) {
				return local(matcher.group(1));
			}
		}
		// Fails the test with both search texts and the whole page.
		throw new AssertionError(inHref + " / " + inLink + " not in " + page);
	}

	private static List<String> hrefs(String html) {
		List<String> links = new ArrayList<String>();
		Matcher matcher = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		while (matcher.find()) {
			links.add(local(matcher.group(1)));
		}
		return links;
	}

	private static String local(String href) {
		// HTML-escaped ampersands are unescaped and spaces are encoded, so the result can be
		// requested as is.
		href = href.replace("&amp;", "&").replace(" ", "%20");
		String context = BASE.replaceFirst("^https?://[^/]*", "");
		return href.startsWith(context) ? href.substring(context.length()) : href;
	}
}
