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

	/** A user whose group may read the forms' folder but not write in it is told so in the page, with its menu, on saving a new form. */
	@Test
	public void userRefusedWritingTheFormsFolderIsToldInThePage() throws Exception {
		String name = "fw" + System.nanoTime();
		String folder = ObjectIT.find("<option value=\"(\\d+)\">SOXForm</option>",
				get("/object.folder.view.do?start=compliance.objectFolderView.SOXForm&target=SOXForm&efv=true&ctxt=SOXForm&prmt=SOXForm"));
		get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		String group = get(link(tokened("/group.create.do", get("/group.create.page.do"), "submitAction=create&mode=create&group.name=" + name + "g"), name + "g"));
		tokened("/user.create.do", tokened("/actor.list.do", group, "submitAction=add"), "submitAction=create&mode=create&user.name=" + name
				+ "&user.lastName=Reed&user.emailAddress=r%40example.org&password=Marsh-42&passwordConfirm=Marsh-42&passwordExpires=passwordNeverExpiresRadio");
		String acl = get("/admin.acls.tree.do?submitAction=link&ctxt=folder&prmt=folder&start=.acls&currentNode=node.0.folder.0&node.0.folder.0="
				+ folder + "&target=folder&folderId=" + folder);
		tokened("/admin.acl.create.do", acl, "submitAction=create&resourceId=" + folder + "&folderId=" + folder + "&actorId="
				+ ObjectIT.find("<option value=\"(\\d+)\">" + name + "g</option>", acl) + "&canRead=Granted&canWrite=Denied&canDelete=Denied&canAssociate=Inherited");
		String newForm = ObjectIT.find("href=\"[^\"]*(/forms\\.new\\.do\\?contentTypeName=SOXForm)\"", get("/home.do"));
		get(newForm);
		save("OpenpagesFileName=Shared+" + name + "&OPXFrequest__requester=Admin");
		try {
			WebClient.newBrowser();
			assertEquals(302, logon(name, "Marsh-42").status);
			get(newForm);
			String refused = save("OpenpagesFileName=Reed+" + name + "&OPXFrequest__requester=Reed");
			assertTrue(refused, refused.contains("OP-3003: You may not add to the folder SOXForm.") && refused.contains("/forms.new.do?contentTypeName=SOXForm"));
			// (a form of the name stored already is not changed either, twice)
			get(newForm);
			for (int i = 0; i < 2; i++) {
				refused = save("OpenpagesFileName=Shared+" + name + "&OPXFrequest__requester=Reed");
				assertTrue(refused, refused.contains("OP-3004: You cannot change Shared " + name));
			}
		} finally {
			logOn();
		}
	}

	/** Posts the form with the Struts token of the page it is on; the page it answers. */
	private static String tokened(String path, String page, String form) throws Exception {
		Response response = send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN="
				+ ObjectIT.find("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"", page));
		return response.status == 302 ? get(response.location) : response.body;
	}

	/** The link with that text, relative to the application. */
	private static String link(String page, String text) {
		return ObjectIT.find("<a href=\"/[^/]*(/[^\"]*)\">" + text + "</a>", page).replace("&amp;", "&");
	}
}
