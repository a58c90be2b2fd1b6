/*
 * Integration tests that drive the records list view over HTTP as the administrator, who is logged
 * on again in a new browser before each test. Each test reads the object type's id from the object
 * types page and builds the context and parameter query from it. It then loads a page and posts
 * that page's form back with the Struts token found in it, so each post must follow the page it
 * came from. The tests cover the quick filter and its clearing, the export, saving and applying a
 * named filter and refusing its name twice, and the associate and copy pages.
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

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The list view of an object type (records area) as the page sends its forms: the saved and
 * quick filters over the store's objects.
 */
public class ListsIT {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		// Runs once before any test, so no request is sent before the application answers.
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() throws Exception {
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		// A good logon answers with a redirect, so any status but 302 fails, with the body as the
		// message.
		assertEquals(response.body, 302, response.status);
	}

	/** The value of the first match of the group in the page. */
	static String find(String regex, String page) {
		// The regex must have a capturing group, because group 1 is returned.
		Matcher m = Pattern.compile(regex).matcher(page);
		// A missing match fails the test with the pattern and the whole page, instead of returning
		// null.
		assertTrue(regex + " in " + page, m.find());
		return m.group(1);
	}

	/** The page parameters of the list view of the type, its id taken from the object types page. */
	static String typeParameters(String type) throws Exception {
		// The type goes into the regex unescaped, so it must hold no regex metacharacters. The
		// trailing "&" keeps SOXDocument from matching a longer type name, and "&amp;" is how the
		// link is escaped in the page's HTML.
		String id = find("prmtId=(\\d+)&amp;prmt=" + type + "&", get("/admin.objecttypes.do"));
		// The one id serves as both context and parameter: id 12 gives
		// ctxtId=12&ctxt=SOXDocument&prmtId=12&prmt=SOXDocument.
		return "ctxtId=" + id + "&ctxt=" + type + "&prmtId=" + id + "&prmt=" + type;
	}

	/** Posts the list view's form with the token of the page it was on. */
	static String post(String page, String form) throws Exception {
		return post(page, "/object.list.action.do", form);
	}

	static String post(String page, String path, String form) throws Exception {
		String token = find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", page);
		// The token is URL-encoded because it is appended raw to the form body.
		Response response = send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token, "UTF-8"));
		// Every post must answer 200, so a redirect or an error page fails here.
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	@Test
	public void quickFilterWithNoMatchShowsTheEmptyTextAndClearGoesBack() throws Exception {
		String parameters = typeParameters("SOXDocument");
		String list = get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + parameters);
		assertTrue(list, list.contains("<title>Records - List View</title>"));
		assertFalse(list, list.contains("location.href='object.create.do"));
		assertTrue(list, list.contains("<option value=\"-1\">All objects</option>"));
		assertFalse(list, list.contains("class=\"error\""));

		// The "+" signs are form-encoded spaces, which is why the page echoes the value as
		// "nothing like this".
		String filtered = post(list, "submitAction=filter&quickFilter=nothing+like+this&" + parameters);
		assertTrue(filtered, filtered.contains("<span class=\"filterState\">Quick filter</span>"));
		assertTrue(filtered, filtered.contains("value=\"nothing like this\""));
		assertTrue(filtered, filtered.contains("<p class=\"empty\">No objects match the filter.</p>"));

		String cleared = post(filtered, "submitAction=clear&" + parameters);
		assertTrue(cleared, cleared.contains("<span class=\"filterState\"></span>"));
		assertFalse(cleared, cleared.contains("class=\"error\""));

		// The export of the list is an Excel workbook: a sheet of the type's objects with the
		// columns of its Detail view, and the sheet of the export's settings.
		String workbook = post(cleared, "submitAction=export&" + parameters);
		// The export answers with the workbook, not a page, so only the sheet and column names are
		// looked for in its body.
		assertFalse(workbook, workbook.contains("<html"));
		assertTrue(workbook, workbook.contains("Documents") && workbook.contains("Definition") && workbook.contains("Parent Path"));
	}

	@Test
	public void savedFilterIsOfferedAppliedAndItsNameTakenOnce() throws Exception {
		String parameters = typeParameters("SOXDocument");
		String list = get("/object.list.view.do?start=compliance.objectListView.SOXDocument&target=SOXDocument&" + parameters);
		String nameField = find("<option value=\"(\\d+)\">Name</option>", list);
		// The nanosecond suffix keeps the name unique, so the first save does not clash with
		// filters saved by earlier runs.
		String name = "Policies " + System.nanoTime();
		// One condition on the Name property, whose id comes from the page's field list.
		// filterName is left last and empty, so the same body can be sent again with another name.
		String save = "submitAction=save&filterContext=filter.view&logicInput=1&" + parameters + "&conditions="
				+ URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + nameField + "\",\"dataType\":3,"
						+ "\"operation\":{\"operator\":\"containing\",\"value\":\"no such policy\"}}]", "UTF-8") + "&filterName=";
		String saved = post(list, "/object.filter.definition.do", save + URLEncoder.encode(name, "UTF-8"));
		assertFalse(saved, saved.contains("class=\"error\""));
		// The saved filter's id is read from the option that shows its name. The markup has a
		// space before ">".
		String queryId = find("<option value=\"(\\d+)\" >" + name + "</option>", saved);

		String applied = post(saved, "submitAction=apply&queryId=" + queryId + "&" + parameters);
		assertTrue(applied, applied.contains("<span class=\"filterState\">Filter</span>"));
		assertTrue(applied, applied.contains("<option value=\"" + queryId + "\" selected=\"selected\">" + name + "</option>"));
		assertTrue(applied, applied.contains("<p class=\"empty\">No objects match the filter.</p>"));

		// The upper-cased name is refused, so the check for a name already taken ignores case.
		String again = post(applied, "/object.filter.definition.do", save + URLEncoder.encode(name.toUpperCase(), "UTF-8"));
		assertTrue(again, again.contains("A filter named " + name.toUpperCase() + " already exists."));
	}

	@Test
	public void associateAndCopyPagesOfferTheTypesFolderTreeToPickFrom() throws Exception {
		String parameters = typeParameters("SOXBusEntity");
		String list = get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters);
		assertFalse(list, list.contains("class=\"error\""));
		// prnttId reuses the type id taken from the parameters. prntId is left open and completed
		// with "1" in each request below.
		String pick = "start=compliance.objectFolderView.SOXBusEntity&target=SOXBusEntity&efv=true&" + parameters
				+ "&prnttId=" + find("prmtId=(\\d+)", parameters) + "&prntt=SOXBusEntity&prntId=";

		String associate = get("/object.associate.do?" + pick + "1");
		assertTrue(associate, associate.contains("<h1>Associate Business Entity with the Business Entity</h1>"));
		assertTrue(associate, associate.contains("<form method=\"post\" action=\"/sox/object.associate.action.do\">"));
		assertTrue(associate, associate.contains("<span class=\"name\">BusinessEntity</span>"));
		// Nothing picked: back to the page, nothing associated.
		String none = post(associate, "/object.associate.action.do", "submitAction=associate&" + pick + "1");
		assertTrue(none, none.contains("<h1>Associate Business Entity with the Business Entity</h1>"));
		assertFalse(none, none.contains("class=\"error\""));

		String copy = get("/object.copy.do?" + pick + "1");
		assertTrue(copy, copy.contains("<h1>Copy a Business Entity under the Business Entity</h1>"));
		assertTrue(copy, copy.contains("Name of the copied Business Entity <input type=\"text\" name=\"entityName\"/>"));
		assertTrue(copy, copy.contains("<input type=\"submit\" value=\"Copy\">"));
		assertFalse(copy, copy.contains("class=\"error\""));
	}
}
