/*
 * Integration tests that drive the running web application over HTTP to check object reset runs.
 * Each test uploads a configuration through the object manager servlet, then starts a fresh
 * browser and logs on again. It then starts a run from the new-run form, waits for the run to
 * finish, and checks either the run page or the changed objects reached through links. The load
 * helper ends in a new session, so it has to come before run; run uses that same session to post
 * the form and poll the list.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Object reset runs (/reporting.object.reset.do): a rule set and a business entity loaded by the
 * configuration upload, a run of the rule set on the entity started (a name required), listed and
 * opened with its log.
 */
public class ObjectResetIT {

	/**
	 * Folder under which every uploaded business entity is placed; load and the third and fourth
	 * tests build resource names and parent folders from it.
	 */
	private static final String ENTITIES = "/_op_sox/Project/Default/BusinessEntity";

	/**
	 * No logon here: load, or a test's own upload, opens a new browser and logs on before any page
	 * is read.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void runIsStartedListedAndShownWithItsLog() throws Exception {
		// The rule targets Comment on SOXSignature objects, so the entity itself, given an empty
		// description, matches no rule of the set.
		load("Sign-off reset", "SOXSignature", "Comment", "reopened", "Tromso", "Tromso Office", "");
		get("/reporting.object.reset.do");
		String form = get("/reporting.object.reset.new.do");
		// Ids are scraped from the form: the option value labelled with the rule set, and the
		// checkbox value in the row whose name cell is the entity.
		String ruleset = find("<option value=\"(\\d+)\">Sign-off reset<", form);
		String entity = find("value=\"(\\d+)\"/></td>\\s*<td[^>]*class=\"name\">Tromso Office<", form);
		// The start parameters carry no name yet, so the same string could be posted again with a
		// name appended.
		String start = "submitAction=finish&scor.rulesetExecuteSession.description=Quarter&selectedRuleset=" + ruleset + "&selectedNodes=" + entity;
		// An empty name keeps the request on the form page with the validation message instead of
		// starting a run.
		String refused = AdminPages.post("/reporting.object.reset.start.do", form, start + "&scor.rulesetExecuteSession.name=");
		assertTrue(refused, refused.contains("Name the object reset."));

		String run = run("Tromso reset", "Sign-off reset", "Tromso Office");
		assertTrue(run, run.contains("<td class=\"scope\">Tromso Office</td>"));
		// The rule covers only signatures, so the run logs a warning row for the entity's own
		// file, whose path ends in the entity name plus .txt.
		assertTrue(run, run.contains("<tr class=\"warning\">"));
		assertTrue(run, find("No rule of Sign-off reset applies to ([^<]*)</td>", run).endsWith("/Tromso Office.txt"));
	}

	@Test
	public void ruleOnTheDescriptionChangesItAsTheStartingUser() throws Exception {
		// The rule sets the entity's own Description, which starts as Open all year.
		load("Closing note", "SOXBusEntity", "Description", "Closed for the year", "Vardo", "Vardo Yard", "Open all year");
		run("Vardo closing", "Closing note", "Vardo Yard");

		// The href's path after /sox is captured and its &amp; turned back into & before it is
		// requested; the same is done on the next two lines.
		String overview = get(find("href=\"/sox(/object.overview.do\\?start=compliance.objectOverview.SOXBusEntity[^\"]*)\"", get("/home.do")).replace("&amp;", "&"));
		String entity = get(find("href=\"/sox(/object.overview.action.do[^\"]*)\">Vardo Yard<", overview).replace("&amp;", "&"));
		assertTrue(entity, entity.contains("class=\"breakWord\">Closed for the year</span>"));
		String trail = get(find("<a class=\"audit-trail\" href=\"/sox(/[^\"]*)\"", entity).replace("&amp;", "&"));
		// The audit trail row for Description names the logged-on user who started the run as the
		// one who made the change.
		assertEquals(trail, "OPAdministrator", find("<td class=\"field\">Description</td>.*?<td class=\"by\">(\\w*)</td>", trail));
	}

	@Test
	public void runResetsTheObjectsBelowTheEntityTicked() throws Exception {
		load("Filing", "SOXDocument", "Description", "Filed away", "Bodo", "Bodo Quay", "");
		String documents = "/_op_sox/Project/Default/ICDocumentation/SOXDocument";
		// A second configuration adds the entity Bodo Shed and the document Ferry plan, whose
		// description is Draft, and chains them in the resource set as Bodo Quay, then Bodo Shed,
		// then Ferry plan. This puts the document two levels below the entity that is ticked.
		String below = "<openpagesConfiguration><nonFormBasedResources><resource name=\"" + ENTITIES + "/Bodo/Bodo Shed\" shortName=\"Bodo Shed\""
				+ " parentFolder=\"" + ENTITIES + "/Bodo\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + documents + "/Ferry plan.txt\" shortName=\"Ferry plan.txt\" description=\"Draft\" parentFolder=\"" + documents + "\" resourceType=\"Asset\""
				+ " subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXDocument\" fileType=\"txt (text/plain)\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources><resourceSets><resourceSet name=\"SOX.ProjectDefault\" description=\"\">"
				+ "<resourceNode name=\"" + ENTITIES + "/Bodo Quay/Bodo Quay.txt\"><resourceNodeChild name=\"" + ENTITIES + "/Bodo Shed/Bodo Shed.txt\" primary=\"true\"/></resourceNode>"
				+ "<resourceNode name=\"" + ENTITIES + "/Bodo Shed/Bodo Shed.txt\"><resourceNodeChild name=\"" + documents + "/Ferry plan.txt\" primary=\"true\"/></resourceNode>"
				+ "</resourceSet></resourceSets></openpagesConfiguration>";
		// The upload page reports its error count with &nbsp; between the words; zero means every
		// resource and link was created.
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "below.xml", below, "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));
		run("Bodo filing", "Filing", "Bodo Quay");

		// The document below the child entity of the entity ticked takes the rule's value.
		String form = get("/reporting.object.reset.new.do");
		// The checkbox value of an entity in the run form also serves as its fileId on the
		// resource view.
		String shed = get("/view.resource.do?fileId=" + find("value=\"(\\d+)\"/></td>\\s*<td[^>]*class=\"name\">Bodo Shed<", form));
		// The document's link text drops the .txt of its short name.
		String plan = get(find("href=\"/sox(/view.resource.do\\?fileId=\\d+)\">Ferry plan<", shed));
		assertTrue(plan, plan.contains("class=\"breakWord\">Filed away</span>"));
	}

	@Test
	public void ruleNamingAPicklistValueSetsItAndANameTheFieldLacksKeepsItsRuleSetOut() throws Exception {
		String tasks = "/_op_sox/Project/Default/ICDocumentation/SOXTask";
		// Template with two placeholders: the rule set name and the picklist value that the rule
		// writes into Category of SOXTask.
		String recode = "<ruleSet name=\"%s\" description=\"\" type=\"Object Reset\"><rule name=\"Recode\" description=\"\" type=\"Property Update\">"
				+ "<propertyUpdateRule contentType=\"SOXTask\"><bundle name=\"Task Fields\"><property name=\"Category\" useDefaultValue=\"false\">"
				+ "<propertyValue name=\"%s\"/></property></bundle></propertyUpdateRule></rule></ruleSet>";
		// Two rule sets from the template, plus the task Depot audit (Category Audit) linked under
		// the entity Hammerfest Depot.
		String configuration = "<openpagesConfiguration><ruleSets>" + String.format(recode, "Payroll recode", "Payroll")
				+ String.format(recode, "Security recode", "Information Security") + "</ruleSets><nonFormBasedResources><resource name=\"" + ENTITIES
				+ "/Hammerfest Depot\" shortName=\"Hammerfest Depot\" parentFolder=\"" + ENTITIES + "\" resourceType=\"Asset\" subResourceType=\"Normal\""
				+ " visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/><resource name=\"" + tasks + "/Depot audit.txt\" shortName=\"Depot audit.txt\""
				+ " parentFolder=\"" + tasks + "\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXTask\" inheritAcls=\"true\">"
				+ "<bundle name=\"Task Fields\"><property name=\"Category\"><propertyValue name=\"Audit\"/></property></bundle></resource></nonFormBasedResources>"
				+ "<resourceSets><resourceSet name=\"SOX.ProjectDefault\" description=\"\"><resourceNode name=\"" + ENTITIES + "/Hammerfest Depot/Hammerfest Depot.txt\">"
				+ "<resourceNodeChild name=\"" + tasks + "/Depot audit.txt\" primary=\"true\"/></resourceNode></resourceSet></resourceSets></openpagesConfiguration>";
		// No zero-exception check here, because one of the two rule sets is expected to be
		// refused.
		String loaded = WebClient.upload("/ObjectManagerServlet", "file", "recode.xml", configuration, "username", "OPAdministrator", "password", PASSWORD).body;
		// Per this assertion, the upload skips the rule set whose value Payroll is not one the
		// field accepts, while the Information Security one is loaded.
		assertTrue(loaded, loaded.contains("Ruleset&nbsp;(Payroll&nbsp;recode)&nbsp;will&nbsp;not&nbsp;be&nbsp;loaded"));
		// The same new session and logon that load performs after its upload.
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		run("Depot recode", "Security recode", "Hammerfest Depot");

		String view = get("/object.folder.view.do?start=issue.objectFolderView.SOXTask&target=SOXTask&efv=true&ctxt=SOXTask&prmt=SOXTask");
		// The folder tree is expanded at the node id scraped from the folder view.
		String folder = get("/object.folder.view.action.do?submitAction=expand&prmt=SOXTask&actionTreePath=" + find("actionTreePath=(\\d+)", view));
		// The match is used only as a check and its result is dropped: the Depot audit row's third
		// cell must read Information Security.
		find(">Depot audit</a>\\s*</td>\\s*<td>[^<]*</td>\\s*<td>(Information Security)</td>", folder);
	}

	/**
	 * Loads, by the configuration upload, a rule set whose rule sets a system field of the objects of
	 * a type, and a business entity in a folder; then signs in anew.
	 */
	private static void load(String ruleset, String type, String field, String value, String folder, String entity, String description) throws Exception {
		// Values are concatenated into the XML without escaping, so no argument may contain
		// quotes, ampersands or angle brackets.
		String configuration = "<openpagesConfiguration><ruleSets><ruleSet name=\"" + ruleset + "\" description=\"\" type=\"Object Reset\">"
				+ "<rule name=\"Set " + field + "\" description=\"\" type=\"Property Update\"><propertyUpdateRule contentType=\"" + type + "\">"
				+ "<bundle name=\"System Fields\"><property name=\"" + field + "\" useDefaultValue=\"false\"><propertyValue name=\"" + value + "\"/>"
				+ "</property></bundle></propertyUpdateRule></rule></ruleSet></ruleSets><nonFormBasedResources>"
				+ "<resource name=\"" + ENTITIES + "/" + folder + "\" shortName=\"" + folder + "\" parentFolder=\"" + ENTITIES + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + ENTITIES + "/" + folder + "/" + entity + "\" shortName=\"" + entity + "\" description=\"" + description + "\" parentFolder=\"" + ENTITIES + "/" + folder + "\""
				+ " resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources></openpagesConfiguration>";
		// The uploaded file is named after the rule set, and the credentials travel as form fields
		// of the upload.
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", ruleset + ".xml", configuration, "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	/** The page of a run of the rule set on the entity, started from the form of a new run, once it has finished. */
	private static String run(String name, String ruleset, String entity) throws Exception {
		get("/reporting.object.reset.do");
		String form = get("/reporting.object.reset.new.do");
		// Only spaces in the name are encoded, as +, so names must be otherwise URL-safe. The rule
		// set and entity names go into the regexes unquoted, so they must hold no regex
		// metacharacters.
		String list = AdminPages.post("/reporting.object.reset.start.do", form, "submitAction=finish&scor.rulesetExecuteSession.name=" + name.replace(' ', '+')
				+ "&selectedRuleset=" + find("<option value=\"(\\d+)\">" + ruleset + "<", form)
				+ "&selectedNodes=" + find("value=\"(\\d+)\"/></td>\\s*<td[^>]*class=\"name\">" + entity + "<", form));
		// The run's row is found by its view link followed by its name.
		String link = "href=\"/sox(/reporting.object.reset.view.do[^\"]*)\" class=\"name\">" + name + "<";
		// Polls the list up to 50 times, 200 ms apart (about 10 s), until the run's row shows
		// Finished. The (?s) flag lets matches span the whole multi-line page. If the run never
		// finishes, the loop ends and the status check below fails.
		for (int i = 0; i < 50 && !list.matches("(?s).*" + link + "</a></td>\\s*<td class=\"status\">Finished<.*"); i++) {
			Thread.sleep(200);
			list = get("/reporting.object.reset.do");
		}
		// The link is taken from the last list fetched, which the loop left in a finished state
		// unless it ran out.
		String run = get(find(link, list).replace("&amp;", "&"));
		assertTrue(run, run.contains("<td class=\"status\">Finished</td>"));
		return run;
	}
}
