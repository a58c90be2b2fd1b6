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

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() {
		WebClient.newBrowser();
	}

	private static void logonAsAdministrator() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	@Test
	public void aboutPageShowsVersions() throws Exception {
		String before = get("/about.do");
		assertTrue(before, before.contains(LOGON_FORM));

		logonAsAdministrator();
		String about = get("/about.do");
		assertTrue(about, about.contains("<title>About</title>"));
		assertTrue(about, about.contains("Server version"));
		assertTrue(about, about.contains("Database schema version"));
		assertTrue(about, about.contains("Application framework version"));
		assertTrue(about, about.contains("Platform SDK version"));
		assertFalse(about, about.contains("class=\"error\""));
		assertFalse(about, about.contains("missing:"));
	}

	static final String FOLDER_VIEW = "/object.folder.view.do?start=compliance.objectFolderView.SOXBusEntity"
			+ "&target=SOXBusEntity&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity";

	/** The Struts token html:form writes into the page. */
	private static String token(String page) {
		Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The value of the first match of the group in the page. */
	private static String find(String regex, String page) {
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
		String rootId = find("<option value=\"(\\d+)\">BusinessEntity</option>", view);

		String name = "Region " + System.nanoTime();
		Response created = send("POST", "/object.folder.create.do", "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity"
				+ "&folderId=" + rootId + "&resourceSummary.name=" + URLEncoder.encode(name, "UTF-8")
				+ "&resourceSummary.description=North&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(view), "UTF-8"));
		assertEquals(created.body, 200, created.status);
		assertFalse(created.body, created.body.contains("class=\"error\""));

		// Expanding the root folder lists the new folder with its description.
		String expand = find("<a class=\"expand\" href=\"[^?]*(\\?submitAction=expand[^\"]*)\">", created.body).replace("&amp;", "&");
		String expanded = get("/object.folder.view.action.do" + expand);
		assertTrue(expanded, expanded.contains(name + "</"));
		assertTrue(expanded, expanded.contains("<td>North</td>"));
		assertTrue(expanded, expanded.contains("<option value=\"" + rootId + "\">BusinessEntity</option>"));

		// The same name again in the same folder is refused.
		Response again = send("POST", "/object.folder.create.do", "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity"
				+ "&folderId=" + rootId + "&resourceSummary.name=" + URLEncoder.encode(name, "UTF-8")
				+ "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(expanded), "UTF-8"));
		assertTrue(again.body, again.body.contains("A folder named " + name + " already exists here."));
		assertEquals(again.body, 1, again.body.split("already exists here").length - 1);
	}

	@Test
	public void folderIsCreatedInTheFolderViewOfATypeOutsideTheProfile() throws Exception {
		logonAsAdministrator();
		String view = get(FOLDER_VIEW.replace("SOXBusEntity", "SOXProject"));
		assertFalse(view, view.contains("class=\"error\""));
		String rootId = find("<option value=\"(\\d+)\">Project</option>", view);
		Response created = send("POST", "/object.folder.create.do", "submitAction=create&ctxt=SOXProject&prmt=SOXProject"
				+ "&folderId=" + rootId + "&resourceSummary.name=Plan" + System.nanoTime()
				+ "&resourceSummary.description=&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(view), "UTF-8"));
		assertEquals(created.body, 200, created.status);
		assertFalse(created.body, created.body.contains("class=\"error\""));
	}
}
