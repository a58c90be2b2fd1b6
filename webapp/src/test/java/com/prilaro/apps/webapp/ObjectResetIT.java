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

	private static final String ENTITIES = "/_op_sox/Project/Default/BusinessEntity";

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Test
	public void runIsStartedListedAndShownWithItsLog() throws Exception {
		String configuration = "<openpagesConfiguration><ruleSets><ruleSet name=\"Sign-off reset\" description=\"\" type=\"Object Reset\">"
				+ "<rule name=\"Reopen\" description=\"\" type=\"Property Update\"><propertyUpdateRule contentType=\"SOXSignature\">"
				+ "<bundle name=\"System Fields\"><property name=\"Comment\" useDefaultValue=\"false\"><propertyValue name=\"reopened\"/>"
				+ "</property></bundle></propertyUpdateRule></rule></ruleSet></ruleSets><nonFormBasedResources>"
				+ "<resource name=\"" + ENTITIES + "/Tromso\" shortName=\"Tromso\" parentFolder=\"" + ENTITIES + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>"
				+ "<resource name=\"" + ENTITIES + "/Tromso/Tromso Office\" shortName=\"Tromso Office\" parentFolder=\"" + ENTITIES + "/Tromso\""
				+ " resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources></openpagesConfiguration>";
		assertTrue(WebClient.upload("/ObjectManagerServlet", "file", "reset.xml", configuration, "username", "OPAdministrator", "password", PASSWORD)
				.body.contains("Total&nbsp;exceptions:&nbsp;0"));

		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		get("/reporting.object.reset.do");
		String form = get("/reporting.object.reset.new.do");
		String ruleset = find("<option value=\"(\\d+)\">Sign-off reset<", form);
		String entity = find("value=\"(\\d+)\"/></td>\\s*<td[^>]*class=\"name\">Tromso Office<", form);
		String start = "submitAction=finish&scor.rulesetExecuteSession.description=Quarter&selectedRuleset=" + ruleset + "&selectedNodes=" + entity;
		String refused = AdminPages.post("/reporting.object.reset.start.do", form, start + "&scor.rulesetExecuteSession.name=");
		assertTrue(refused, refused.contains("Name the object reset."));

		String list = AdminPages.post("/reporting.object.reset.start.do", get("/reporting.object.reset.new.do"), start
				+ "&scor.rulesetExecuteSession.name=Tromso+reset");
		for (int i = 0; i < 50 && !list.contains("class=\"status\">Finished<"); i++) {
			Thread.sleep(200);
			list = get("/reporting.object.reset.do");
		}
		String run = get(find("href=\"/sox(/reporting.object.reset.view.do[^\"]*)\" class=\"name\">Tromso reset<", list).replace("&amp;", "&"));
		assertTrue(run, run.contains("<td class=\"status\">Finished</td>"));
		assertTrue(run, run.contains("<td class=\"scope\">Tromso Office</td>"));
		assertTrue(run, run.contains("<tr class=\"warning\">"));
		assertTrue(run, find("No rule of Sign-off reset applies to ([^<]*)</td>", run).endsWith("/Tromso Office.txt"));
	}
}
