package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An electronic form (the shipped form-based type SOXForm): a new one from the menu shows the
 * fields of its empty instance; saved, it is stored and displayed with the values sent; edited,
 * it shows the new values; a field outside the form is refused.
 */
public class FormsIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	static String save(String fields) throws Exception {
		Response saved = send("POST", "/forms.save.do", fields + "&submitAction=save");
		assertEquals(saved.body, 200, saved.status);
		return saved.body;
	}

	@Test
	public void formIsFilledSavedAndEdited() throws Exception {
		String menuLink = ObjectIT.find("href=\"[^\"]*(/forms\\.new\\.do\\?contentTypeName=SOXForm)\"", get("/home.do"));
		String form = get(menuLink);
		assertTrue(form, form.contains("name=\"OPXFrequest__amount\" value=\"\""));

		String name = "Trip " + System.nanoTime();
		String shown = save("OpenpagesFileName=" + name.replace(' ', '+') + "&OPXFrequest__requester=Ann&OPXFrequest__amount=120.50&OPXFrequest__reason=%3Cb%3EAudit");
		assertTrue(shown, shown.contains("<span class=\"file-name\">" + name + ".xml</span>"));
		assertTrue(shown, shown.contains("<span class=\"amount\">120.50</span>"));
		assertTrue(shown, shown.contains("<span class=\"reason\">&lt;b&gt;Audit</span>"));

		String edit = get(ObjectIT.action(shown, "edit"));
		assertTrue(edit, edit.contains("name=\"OPXFrequest__requester\" value=\"Ann\""));
		String edited = save("OPXFrequest__requester=Ann&OPXFrequest__amount=99&OPXFrequest__reason=Audit");
		assertTrue(edited, edited.contains("<span class=\"file-name\">" + name + ".xml</span>"));
		assertTrue(edited, edited.contains("<span class=\"amount\">99</span>"));

		// A field the form does not hold is not stored.
		get(menuLink);
		String refused = save("OpenpagesFileName=Other&OPXFother__amount=1");
		assertTrue(refused, refused.contains("class=\"error\""));
		assertFalse(refused, refused.contains("class=\"file-name\""));
	}

	@Test
	public void editedFormListsBothVersions() throws Exception {
		String name = "Ferry " + System.nanoTime();
		get(ObjectIT.find("href=\"[^\"]*(/forms\\.new\\.do\\?contentTypeName=SOXForm)\"", get("/home.do")));
		String shown = save("OpenpagesFileName=" + name.replace(' ', '+') + "&OPXFrequest__requester=Zoltan&OPXFrequest__amount=7");
		get(ObjectIT.action(shown, "edit"));
		save("OPXFrequest__requester=Zoltan&OPXFrequest__amount=8");

		// The form opened from its folder (the menu's Forms Folders), then its Versions.
		String folders = ObjectIT.find("href=\"/[^/]*(/object\\.folder\\.view\\.do\\?start=compliance\\.objectFolderView\\.SOXForm[^\"]*)\"", get("/home.do"));
		String folder = get(ObjectIT.find("<a class=\"expand\" href=\"/[^/]*(/[^\"]*)\"", get(folders.replace("&amp;", "&"))).replace("&amp;", "&"));
		String detail = get(ObjectIT.find("href=\"/[^/]*(/[^\"]*)\">" + name + ".xml<", folder).replace("&amp;", "&"));
		String versions = get(ObjectIT.action(detail, "version-list"));
		assertEquals(versions, 2, versions.split("<tr class=\"version\">").length - 1);
	}
}
