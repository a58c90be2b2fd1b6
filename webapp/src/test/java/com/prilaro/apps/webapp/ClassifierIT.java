package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A classifier field: a task's Category Suggestion (config/op-config.xml, the classifier
 * TaskCategory whose configuration ships in the repository) has the categories suggested for the
 * task's name by the AJAX classifier handler, as its button asks; the suggestion chosen sets the
 * task's Category, which its folder lists, and shows on the task's detail page. The field
 * definition page refuses a classifier field whose classifier has no configuration.
 */
public class ClassifierIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon("OPAdministrator", WebClient.PASSWORD).status);
	}

	@Test
	public void suggestionChosenForTheNameSetsTheCategory() throws Exception {
		String name = "Finance training " + System.nanoTime();
		String page = get(ObjectIT.NEW_TASK);
		String field = ObjectIT.find("class=\"classifier-suggest\" data-url=\"[^\"]*\"\\s*data-field=\"(\\d+)\"", page);
		String result = ObjectIT.find("<!\\[CDATA\\[(.*)\\]\\]>", ObjectIT.ajax("classifier", field + ":" + name));
		assertTrue(result, result.contains("\"value\":\"Finance\",\"label\":\"Finance\""));
		assertTrue(result, result.contains("\"value\":\"Training\",\"label\":\"Training\""));
		assertFalse(result, result.contains("Audit"));

		// Chosen as the page's script does: the suggestion selected, with the text and the time.
		String chosen = result.replaceFirst("\"selected\":false(,\"suggestion\":\\[[^\\]]*\"value\":\"Training\")", "\"selected\":true$1");
		chosen = chosen.substring(0, chosen.length() - 1) + ",\"inputText\":\"" + name + "\",\"classifierAccessTime\":" + System.currentTimeMillis() + "}";
		Map<String, String> values = ObjectIT.task(name, "Classified");
		values.put("task___fields.category___suggestion", chosen);
		Response saved = send("POST", "/autonomous.create.object.do", ObjectIT.form(page, "create", values));
		assertEquals(saved.body, 200, saved.status);
		String folder = get("/object.folder.view.action.do?submitAction=expand&prmt=SOXTask&actionTreePath="
				+ ObjectIT.find("actionTreePath=(\\d+)", saved.body));
		ObjectIT.find(">" + name + "</a>\\s*</td>\\s*<td>Classified</td>\\s*<td>(Training)</td>", folder);

		String detail = get("/view.resource.do?fileId=" + ObjectIT.find("ctxId=(\\d+)[^\"]*\">" + name + "<", folder));
		assertTrue(detail, detail.contains("<span class=\"classifierSuggestionLast\">Training</span>"));
		assertFalse(detail, detail.contains("Finance</span>"));

		// An edit that leaves the suggestion as shown keeps the stored one (no change in the trail).
		String edit = get(ObjectIT.action(detail, "edit"));
		Map<String, String> kept = ObjectIT.task(name, "Reclassified not");
		kept.put("task___fields.category___suggestion", ObjectIT.find("category___suggestion[^>]*value=\"([^\"]*)\"", edit).replace("&quot;", "\""));
		kept.put("task___fields.owner", "Bruno");
		get(send("POST", "/activityview.detail.do", ObjectIT.form(edit, "update", kept)).location);
		String trail = get(ObjectIT.action(get("/view.resource.do?fileId=" + ObjectIT.find("ctxId=(\\d+)[^\"]*\">" + name + "<", folder)), "audit-trail"));
		assertTrue(trail, trail.contains(">Bruno<"));
		assertFalse(trail, trail.contains("inputText"));
	}

	@Test
	public void classifierWithoutConfigurationIsRefused() throws Exception {
		String group = AdminPages.post("/admin.fieldgroup.create.do", AdminPages.link(get("/admin.fieldgroups.do"), "", "Add"),
				"submitAction=create&genericObject.name=ITClassified" + System.nanoTime() + "&genericObject.description=");
		String add = AdminPages.link(group, "", "Add");
		String classifier = "submitAction=create&mode=create&genericObject.name=Kind&genericObject.description=&dataType=12"
				+ "&computationAttributes%5B" + attribute(add, "classifierName") + "%5D.attributeValue=";
		String fieldAttribute = "&computationAttributes%5B" + attribute(add, "classifyingField") + "%5D.attributeValue=System+Fields.Name";
		String refused = AdminPages.post("/admin.fielddefinition.create.do", add, classifier + "NoSuchClassifier" + fieldAttribute);
		assertTrue(refused, refused.contains("<div class=\"error\">OP-228: No configuration of a classifier of that name exists.</div>"));

		String created = AdminPages.post("/admin.fielddefinition.create.do", AdminPages.link(group, "", "Add"), classifier + "TaskCategory" + fieldAttribute);
		assertTrue(created, created.contains(">Kind</a>"));
	}

	/** The index of the computation attribute whose input has that id on the new field page. */
	private static String attribute(String page, String id) {
		return ObjectIT.find("name=\"computationAttributes\\[(\\d+)\\]\\.attributeValue\" id=\"" + id + "ElementID\"", page);
	}
}
