/*
 * Drives the report pages of the running application over HTTP as the administrator. Reports are
 * published through the form helper, which posts one report path built from REPORT, and then found
 * again through links and iframe sources parsed out of the returned HTML. The tests then check the
 * report list, the preview, the prompts that ask for an entity or folder, profile and home page
 * associations, and two example tag pages. Several tests first upload an object configuration to
 * the object manager servlet, log on anew, and rely on that upload having reported zero
 * exceptions.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report browser (/reporting.reports.do): reports of the reporting server are published
 * (a name required), listed, and one opened shows its preview, run on the reporting server on
 * the objects of the store.
 */
public class ReportsIT {

	private static final String REPORT = "/content/package[@name='OpenPages']/folder[@name='Records']/report[@name='%s']";

	/**
	 * Only waits for the application; every test opens its own browser session and logs on.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void reportsArePublishedListedAndPreviewed() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String publish = get("/reporting.report.publish.do");
		assertTrue(publish, publish.contains("SOXProject (OpenPages/Records)"));
		assertFalse(publish, publish.contains("missing:"));

		// An empty name must be refused before anything is published.
		String refused = AdminPages.post("/reporting.report.publish.save.do", publish, form("SOXProject", ""));
		assertTrue(refused, refused.contains("Name the report in U.S. English."));
		AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXProject", "Project List"));
		String list = AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXDocument", "Document List"));
		assertTrue(list, list.contains("class=\"name\">Document List</a>"));
		assertTrue(list, list.contains("class=\"name\">Project List</a>"));
		// Once published, SOXProject is no longer offered on the publish page.
		assertFalse(get("/reporting.report.publish.do").contains("SOXProject (OpenPages/Records)"));

		String link = find("href=\"/sox(/reporting.report.tree.do[^\"]*)\" class=\"name\">Project List", list).replace("&amp;", "&");
		String opened = get(link);
		// The opened report embeds its preview in an iframe; the path after /sox in its src is
		// fetched as its own page.
		String preview = get(find("<iframe class=\"preview\"[^>]*src=\"/sox([^\"]*)\"", opened).replace("&amp;", "&"));
		assertTrue(preview, preview.contains("<td>/_op_sox/Project/Default/Default.txt</td><td>Default project</td>"));
		// The store holds a single project record, the default project file checked just above.
		assertTrue(preview, preview.contains("1 records"));
	}

	@Test
	public void reportsAddedToTheProfileShowOnTheHomePageUntilRemoved() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXSignature", "Signature List"));
		String profile = get(ProfilesIT.linkTo(get(ProfilesIT.LIST), "Default Profile"));
		String reports = get(ProfilesIT.linkTo(profile, "Reports of the Profile"));
		// Posting associate with no selection opens a page listing reports to add; the id is the
		// checkbox value just before the Signature List name cell.
		String add = AdminPages.post("/reporting.profile.reports.action.do", reports, "submitAction=associate");
		String reportId = find("value=\"(\\d+)\"/></td>\\s*<td class=\"name\">Signature List<", add);
		reports = AdminPages.post("/reporting.profile.reports.select.do", add, "submitAction=associate&selectedNodes=" + reportId);
		assertTrue(reports, reports.contains("<td class=\"name\">Signature List</td>"));

		// The home portlets are fetched as a partial page refresh; the profile's report must
		// appear there as a link.
		String portlets = get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
		String link = find("href=\"/sox(/reporting.report.tree.do[^\"]*)\" class=\"report\">Signature List</a>", portlets);
		assertTrue(get(link.replace("&amp;", "&")).contains("<h1 class=\"report\">SOXSignature</h1>"));

		reports = AdminPages.post("/reporting.profile.reports.action.do", reports, "submitAction=disassociate&selectedNodes=" + reportId);
		assertFalse(reports, reports.contains("<td class=\"name\">Signature List<"));
		// "No reports." implies Signature List was the only report left associated with the
		// profile.
		assertTrue(get("/home.portlets.do?submitAction=link&partialPageRefresh=true").contains("No reports."));
	}

	@Test
	public void inlineReportsOfAProfileAreAddedAndRemoved() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// nanoTime keeps the profile name unique across runs against the same store.
		String name = "Inline " + System.nanoTime();
		ProfilesIT.newProfile(name);
		String profile = get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name));
		String inline = AdminPages.link(profile, "reporting.profile.inline.reports", "Inline Reports of the Profile");
		// Add with nothing checked opens the published reports to add
		String add = AdminPages.post("/reporting.profile.inline.reports.select.do", inline, "submitAction=associate");
		// Process Log Report is expected among the published reports without being published here.
		String reportId = find("value=\"(\\d+)\"/></td>\\s*<td class=\"name\">Process Log Report<", add);
		inline = AdminPages.post("/reporting.profile.inline.reports.select.do", add, "submitAction=associate&selectedNodes=" + reportId);
		assertTrue(inline, inline.contains("<td class=\"name\">Process Log Report</td>"));
		// They are the embedded reports of the profile's home page
		String lists = AdminPages.link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), name)), "objectprofile.homepage.lists", "Home page lists");
		// The same report must show in the profile's home page lists, reached from a freshly
		// loaded profile page.
		assertTrue(lists, lists.contains("<td>Process Log Report</td>"));

		inline = AdminPages.post("/reporting.profile.inline.reports.select.do", inline, "submitAction=disassociate&selectedNodes=" + reportId);
		assertFalse(inline, inline.contains("<td class=\"name\">Process Log Report<"));
	}

	@Test
	public void reportOfBusinessEntitiesRunsForTheEntityChosen() throws Exception {
		// Two entities, Alta Mill and Tromsø Kai, are uploaded in one folder so that the chosen
		// one can be told apart in the report.
		String entities = "/_op_sox/Project/Default/BusinessEntity";
		String configuration = "<openpagesConfiguration><nonFormBasedResources>"
				+ "<resource name=\"" + entities + "/Alta\" shortName=\"Alta\" parentFolder=\"" + entities + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + entities + "/Alta/Alta Mill\" shortName=\"Alta Mill\" parentFolder=\"" + entities + "/Alta\""
				+ " resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + entities + "/Alta/Tromsø Kai\" shortName=\"Tromsø Kai\" parentFolder=\"" + entities + "/Alta\""
				+ " resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources></openpagesConfiguration>";
		// The servlet's reply is HTML, hence the &nbsp; entities in the expected "Total
		// exceptions: 0".
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "entity.xml", configuration, "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String list = AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXBusEntity", "Entity Sheet"));

		// Run from the list, the report asks for the entity in the overview tree of the entities
		String opened = get(find("href=\"/sox(/reporting.report.tree.do[^\"]*)\" class=\"name\">Entity Sheet", list).replace("&amp;", "&"));
		// Opening the report first shows a chooser in the preview iframe rather than records.
		String chooser = get(find("<iframe class=\"preview\"[^>]*src=\"/sox([^\"]*)\"", opened).replace("&amp;", "&"));
		String reportId = find("name=\"reportId\" value=\"(\\d+)\"", chooser);
		// Matches the checkbox value, then an optional link of one character, then the name span
		// of Alta Mill.
		String entity = find("value=\"(\\d+)\"/>\\s*(?:<a[^>]*>.</a>\\s*)?<span class=\"name\"[^>]*>Alta Mill<", chooser);
		// The request field alreadyPropmted is spelled as the server expects it; fileId is
		// appended per run.
		String run = "submitAction=preview&alreadyPropmted=true&reportId=" + reportId;
		// Without fileId the run is refused with a prompt to choose an entity.
		String refused = AdminPages.post("/reporting.report.tree.do", chooser, run);
		assertTrue(refused, refused.contains("Choose the business entity to report on."));
		// The report's page names its charset, so that the name reads as written
		Response kai = WebClient.post("/reporting.report.tree.do", chooser, run + "&fileId="
				+ find("value=\"(\\d+)\"/>\\s*(?:<a[^>]*>.</a>\\s*)?<span class=\"name\"[^>]*>Tromsø Kai<", chooser));
		// The header is lower-cased and stripped of quotes, so 'text/html;charset="UTF-8"' becomes
		// "text/html;charset=utf-8", which the pattern accepts with or without a space.
		assertTrue(kai.contentType, kai.contentType.toLowerCase().replace("\"", "").matches("text/html; ?charset=utf-8"));
		assertTrue(kai.body, kai.body.contains("/Tromsø Kai.txt</td>"));
		// Run for Alta Mill, the report holds only that entity, not Tromsø Kai.
		String report = AdminPages.post("/reporting.report.tree.do", chooser, run + "&fileId=" + entity);
		assertTrue(report, report.contains("/Alta Mill.txt</td>"));
		assertTrue(report, report.contains("1 records"));
	}

	@Test
	public void reportTagsShowAnEntityWithItsChildren() throws Exception {
		String[] ids = entityWithChild("Harstad Havn", "Harstad Kai", "reporting.tags.report", "Report Tags Example");
		// ids[0] is the parent and ids[1] the child, as entityWithChild returns them.
		String page = get("/reporting.tags.report.do?project=Default&fileId=" + ids[0]);
		assertTrue(page, page.contains("<script type=\"text/javascript\" src=\"include/report.js\"></script>"));
		assertTrue(page, page.contains("<h2>Business Entity: <a href=\"javascript:navigateParent('view.resource.do?fileId=" + ids[0] + "')\"><b>Harstad Havn</b>: Made for Harstad Havn</a>"));
		assertTrue(page, page.contains("<td class=\"name\"><a href=\"javascript:navigateParent('view.resource.do?fileId=" + ids[1] + "')\">Harstad Kai: Made for Harstad Kai</a>"));
		// (?s) lets .* span line breaks, since the state cell wraps Active in whitespace.
		assertTrue(page, page.matches("(?s).*<td class=\"state\">\\s*Active\\s*</td>.*"));
		// The breadcrumb separator is the escaped ' &gt; ' before the child's link.
		assertTrue(page, page.contains(" &gt; <a href=\"javascript:navigateParent('view.resource.do?fileId=" + ids[1] + "')\">Harstad Kai</a>"));
		assertTrue(page, page.contains("Notification for OPAdministrator"));
		// The page's navigateParent calls depend on this script being served.
		assertTrue(get("/include/report.js").contains("function navigateParent(link)"));
	}

	@Test
	public void exporterTagsExportAnEntityWithItsChildren() throws Exception {
		String[] ids = entityWithChild("Mo Verk", "Mo Kai", "reporting.tags.exporter", "Exporter Tags Example");
		String page = get("/reporting.tags.exporter.do?project=Default&fileId=" + ids[0]);
		assertTrue(page, page.contains("<p class=\"status \">Exported Successfully</p>"));
		// The exported XML is shown escaped on the page and names the child's file.
		assertTrue(page, page.contains("&lt;Name bundleName=&quot;sxsys&quot;&gt;Mo Kai.txt&lt;/Name&gt;"));
		String download = find("<a class=\"download\" href=\"(download.file.do[^\"]*)\">Mo Verk</a>", page).replace("&amp;", "&");
		// The download is decoded as UTF-8 and must name the parent's file unescaped.
		String exported = new String(WebClient.download("/" + download), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(exported, exported.contains("<Name bundleName=\"sxsys\">Mo Verk.txt</Name>"));
	}

	/**
	 * Signed in anew, two business entities made from the menu, the second made a child of the first
	 * on its parents page; their ids, as the example page the menu item opens lists them.
	 */
	private static String[] entityWithChild(String parent, String child, String path, String menuItem) throws Exception {
		// Starts a new session of its own so it can run first in any test.
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		ListObjectsIT.createEntity(parent);
		ListObjectsIT.createEntity(child);
		String list = AdminPages.link(get("/home.do"), path, menuItem);
		// Ids are read from the example page's links, where each fileId is followed by the entity
		// name.
		String[] ids = { find("fileId=(\\d+)\">" + parent + "<", list), find("fileId=(\\d+)\">" + child + "<", list) };
		// The SOXBusEntity type id comes from a home page link and fills the ctxtId, chldtId and
		// prmtId parameters below.
		String type = find("ctxtId=(\\d+)&amp;ctxt=SOXBusEntity", get("/home.do"));
		// The parents selection page is opened for the child, whose id fills chldId, prmId, ctxId
		// and the tree node.
		String parents = get("/associate.parentobject.filter.select.do?submitAction=link&start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&ctxt=SOXBusEntity"
				+ "&ctxtId=" + type + "&chldtId=" + type + "&prmtId=" + type + "&prmt=SOXBusEntity&chldId=" + ids[1] + "&prmId=" + ids[1] + "&ctxId=" + ids[1]
				+ "&currentNode=node.0.SOXBusEntity.0&node.0.SOXBusEntity.0=" + ids[1] + "&currentNodeName=SOXBusEntity");
		// Submits that page's form with no changed values and the parent's id as
		// selectedResources, which makes the parent a parent of the child.
		Response associated = WebClient.send("POST", "/associate.parentobject.filter.select.do", ObjectIT.form(parents, "associate",
				new java.util.HashMap<String, String>()) + "&selectedResources=" + ids[0]);
		// Any error element in the reply means the association failed.
		assertFalse(associated.body, associated.body.contains("class=\"error\""));
		return ids;
	}

	@Test
	public void reportOfDocumentsRunsForTheFolderChosenAndIsListedWithItsFolder() throws Exception {
		// A folder unique to each run, under SOXDocument, keeps documents from earlier runs out of
		// the assertions.
		String documents = "/_op_sox/Project/Default/ICDocumentation/SOXDocument", plans = documents + "/Plans" + System.nanoTime();
		StringBuilder configuration = new StringBuilder("<openpagesConfiguration><nonFormBasedResources><resource name=\"" + plans
				+ "\" shortName=\"" + plans.substring(plans.lastIndexOf('/') + 1) + "\" parentFolder=\"" + documents + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>");
		// Plan B is uploaded before Plan A, so that the ordering checked later does not simply
		// follow upload order.
		for (String name : new String[] { "Plan B.txt", "Plan A.txt" }) {
			configuration.append("<resource name=\"" + plans + "/" + name + "\" shortName=\"" + name + "\" parentFolder=\"" + plans + "\" resourceType=\"Asset\""
					+ " subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXDocument\" fileType=\"txt (text/plain)\" inheritAcls=\"true\"/>");
		}
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "documents.xml", configuration + "</nonFormBasedResources></openpagesConfiguration>",
				"username", "OPAdministrator", "password", PASSWORD).body.contains("Total&nbsp;exceptions:&nbsp;0"));
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// A unique report name keeps the link lookup below from matching a report published by an
		// earlier run.
		String name = "Folder Sheet " + System.nanoTime();
		String list = AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXDocument", name));
		// Listed with the other reports of its folder, it asks for the folder in the project's folders.
		String opened = get(find("<h4 class=\"reportFolder\">General Reports</h4>\\s*<ul class=\"reportFolder\">.*?<a href=\"/sox([^\"]*)\">" + name + "</a>", list).replace("&amp;", "&"));
		String chooser = get(find("<iframe class=\"preview\"[^>]*src=\"/sox([^\"]*)\"", opened).replace("&amp;", "&"));
		// The chooser for document reports asks for a folder instead of an entity.
		assertTrue(chooser, chooser.contains("Choose the Folder</title>"));
		String run = "submitAction=preview&alreadyPropmted=true&reportId=" + find("name=\"reportId\" value=\"(\\d+)\"", chooser);
		// Without folderId the run is refused with a prompt to choose a folder.
		assertTrue(AdminPages.post("/reporting.report.tree.do", chooser, run).contains("Choose the folder to report on."));
		// ICDocumentation lies two levels above the uploaded folder, and the report run for it
		// must still list the documents.
		String report = AdminPages.post("/reporting.report.tree.do", chooser, run + "&folderId="
				+ find("name=\"folderId\" value=\"(\\d+)\"/>\\s*(?:<a[^>]*>.</a>\\s*)?<span class=\"name\">ICDocumentation<", chooser));
		// Plan A must come before Plan B in the report, the reverse of upload order.
		assertTrue(report, report.contains("<td>" + plans + "/Plan A.txt</td>") && report.indexOf("/Plan A.txt") < report.indexOf("/Plan B.txt"));
		// Run for the BusinessEntity folder, which does not hold the uploaded documents, the
		// report must leave them out.
		report = AdminPages.post("/reporting.report.tree.do", chooser, run + "&folderId="
				+ find("name=\"folderId\" value=\"(\\d+)\"/>\\s*(?:<a[^>]*>.</a>\\s*)?<span class=\"name\">BusinessEntity<", chooser));
		assertFalse(report, report.contains("/Plan A.txt"));
	}

	@Test
	public void reportOfTheMenuAsksForItsFolderAsTheReportsPageDoes() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String name = "Menu Folio " + System.nanoTime();
		AdminPages.post("/reporting.report.publish.save.do", get("/reporting.report.publish.do"), form("SOXDocument", name));
		// The home page menu opens reports through an openReport script call; its first argument
		// is the path to fetch.
		String chooser = get(find("openReport\\('/sox(/report.tree.post.do[^']*)','Report\\d+'\\);\">" + name + "<", get("/home.do")).replace("&amp;", "&"));
		// The menu path must stop at the folder prompt, as the reports page does, and show no
		// records yet.
		assertTrue(chooser, chooser.contains("Choose the Folder</title>") && !chooser.contains("records</p>"));
	}

	@Test
	public void processLogReportOpenedFromTheReportsPageAsksForItsLog() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String opened = get(find("href=\"/sox(/reporting.report.tree.do[^\"]*)\">Process Log Report<", get("/reporting.reports.do")).replace("&amp;", "&"));
		String prompt = get(find("<iframe class=\"preview\"[^>]*src=\"/sox([^\"]*)\"", opened).replace("&amp;", "&"));
		// The process log report prompts with a table of processes, headed Process and Started.
		assertTrue(prompt, prompt.contains("<th>Process</th><th>Started</th>"));
	}

	private static String form(String type, String name) throws Exception {
		// The brackets of reportActionForm[0] are sent encoded as %5B and %5D; for example,
		// form("SOXDocument", "Document List") posts reportName=Document+List with publish=on.
		return "submitAction=add&report=" + URLEncoder.encode(String.format(REPORT, type), "UTF-8") + "&reportActionForm%5B0%5D.publish=on"
				+ "&reportActionForm%5B0%5D.reportName=" + URLEncoder.encode(name, "UTF-8") + "&reportActionForm%5B0%5D.reportDescription=Records";
	}
}
