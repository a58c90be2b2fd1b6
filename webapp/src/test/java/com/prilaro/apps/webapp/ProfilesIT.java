/*
 * Integration tests drive the object profile administration pages over HTTP as OPAdministrator and
 * read the returned HTML with regular expressions. Each test starts with a new browser and a fresh
 * logon, then chains page fetches: one helper pulls a link's href or a row's id out of a page, and
 * post sends a form with the Struts token scraped from the page that form came from. The helpers
 * objectTypes, row and labels turn the object types table into rows of label, id, order field name
 * and order. Tests use those rows to build updateOrder forms and to compare the order shown.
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Object profiles administration through the pages: list, copy, edit, enable, disable, delete.
 */
public class ProfilesIT {

	/**
	 * Tests fetch this list again whenever they need current names or ids, because a list page
	 * read before a create, rename or delete shows the old state.
	 */
	static final String LIST = "/objectprofile.list.do?submitAction=link&start=objectProfiles&currentNode=node.0.objectProfiles.0";

	/**
	 * Runs once before all tests, so no test starts before the application answers.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void logOn() throws Exception {
		// Each test gets its own browser and logon, and a successful logon must answer with a 302
		// redirect. The third test also calls this in its middle to read stored data under a new
		// login.
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	/** The Struts token html:form writes into the page. */
	static String token(String page) {
		// Takes the value attribute that follows the token's name attribute. If the page has no
		// token, the assertion fails and shows the whole page as its message.
		Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** Posts the form fields with the page's token, following the redirect. */
	static String post(String path, String page, String form) throws Exception {
		// The token comes from the page passed in, so callers pass the page their form was read
		// from. It is URL-encoded so that any character in it reaches the server unchanged.
		Response response = send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(page), "UTF-8"));
		// A redirect is followed so the caller gets the page the action led to. Any status other
		// than 302 or 200 fails, with the body as the message.
		if (response.status == 302) {
			return get(response.location);
		}
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	/** The href of the link around the text. */
	static String linkTo(String page, String text) throws Exception {
		// Only an a tag with nothing but an href, whose text is exactly the given text, matches.
		// The first such link on the page wins.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue(page, m.find());
		// The href is HTML-escaped, so &amp; becomes & before the href is resolved against
		// WebClient.BASE, which turns relative paths into absolute URLs.
		return new URL(new URL(WebClient.BASE), m.group(1).replace("&amp;", "&")).toString();
	}

	/** The Views page of Task in the profile of that name, from the list of profiles. */
	static String taskViews(String profile) throws Exception {
		// Read from the inside out, the path goes list, profile detail, its object types, the Task
		// entry, then Views. Each step works on the page the step before it returned.
		return AdminPages.link(AdminPages.link(AdminPages.link(get(linkTo(get(LIST), profile)), "objectprofile.types", "Object types of the profile"),
				"objectprofile.fields", "Task"), "objectprofile.views.do", "Views");
	}

	static String profileId(String page, String name) {
		// Finds the selectedItems checkbox in the table cell just before the cell that links to
		// the name. The name is quoted, so its characters match literally.
		Matcher m = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"></td>\\s*<td><a href=\"[^\"]*\">" + Pattern.quote(name) + "</a>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void copyEditDisableEnableAndDeleteProfile() throws Exception {
		// The store outlives a run: the names are new each time.
		String name = "Audit " + System.currentTimeMillis();
		String list = get(LIST);
		assertTrue(list, list.contains("<title>Records - Object profiles</title>"));
		assertTrue(list, list.contains("Default Profile"));
		assertFalse(list, list.contains("missing:"));

		String create = get("/objectprofile.create.do");
		assertTrue(create, create.contains("New object profile"));
		// The new profile is created from Default Profile, using the id read from the list fetched
		// above.
		String detail = post("/objectprofile.create.do", create, "submitAction=create&name=" + URLEncoder.encode(name, "UTF-8")
				+ "&description=For+auditors&profileId=" + profileId(list, "Default Profile"));
		assertTrue(detail, detail.contains("<h2 class=\"profileName\">" + name + "</h2>"));
		assertTrue(detail, detail.contains("For auditors"));
		assertTrue(detail, detail.contains("Active"));

		// The same name again is refused.
		String again = post("/objectprofile.create.do", get("/objectprofile.create.do"), "submitAction=create&name=" + URLEncoder.encode(name, "UTF-8")
				+ "&description=&profileId=" + profileId(list, "Default Profile"));
		// Only an element with class error is looked for, so any error message passes.
		assertTrue(again, again.contains("class=\"error\""));

		// The detail page is reached from a fresh list, so the update is posted with that page's
		// token.
		detail = get(linkTo(get(LIST), name));
		detail = post("/objectprofile.detail.do", detail, "submitAction=update&name=" + URLEncoder.encode(name + " 2", "UTF-8") + "&description=Internal+audit");
		assertTrue(detail, detail.contains("<h2 class=\"profileName\">" + name + " 2</h2>"));
		assertTrue(detail, detail.contains("Internal audit"));

		// Disable and enable post to the same path, and each post's returned page feeds the next
		// one. Whether enableForm or disableForm is present shows which switch the page offers.
		detail = post("/objectprofile.detail.do", detail, "submitAction=disable");
		assertTrue(detail, detail.contains("Inactive"));
		assertTrue(detail, detail.contains("id=\"enableForm\""));
		// A disabled profile takes no users.
		String users = get(linkTo(detail, "Users of the profile"));
		assertTrue(users, users.contains("class=\"associateButton\" disabled=\"disabled\""));
		detail = post("/objectprofile.detail.do", detail, "submitAction=enable");
		assertTrue(detail, detail.contains("id=\"disableForm\""));

		list = get(LIST);
		assertTrue(list, list.contains(name + " 2"));
		assertTrue(list, list.contains("Internal audit"));
		// The delete uses the id read from this fresh list, under the new name.
		list = post("/objectprofile.list.do", list, "submitAction=delete&selectedItems=" + profileId(list, name + " 2"));
		assertFalse(list, list.contains(name + " 2"));
		assertTrue(list, list.contains("Default Profile"));
	}

	/** A new profile copied from "Default Profile"; its detail page. */
	static String newProfile(String name) throws Exception {
		// Reads the Default Profile id from a fresh list. The result is not checked, so for a name
		// already taken it is the error page, as the last test expects.
		String list = get(LIST);
		return post("/objectprofile.create.do", get("/objectprofile.create.do"), "submitAction=create&name="
				+ URLEncoder.encode(name, "UTF-8") + "&description=&profileId=" + profileId(list, "Default Profile"));
	}

	/** The object types of the list page, in the order shown: label, id, order field, order. */
	static List<String[]> objectTypes(String page) {
		List<String[]> rows = new ArrayList<String[]>();
		// Each match is one objectType row: the checkbox value is the type's id, the link text is
		// its label, and the text input's name and value are its order field and current order.
		// Rows come back in page order.
		Matcher m = Pattern.compile("<tr class=\"objectType\">\\s*<td><input type=\"checkbox\" name=\"selectedItems\" value=\"(\\d+)\"[^>]*></td>"
				+ "\\s*<td><a href=\"[^\"]*\">([^<]*)</a></td>\\s*<td><input type=\"text\" name=\"(objectHidden\\d+)\" value=\"(\\d+)\"").matcher(page);
		while (m.find()) {
			// The array puts the label at index 0, ahead of the id, because row() and labels()
			// look up that index.
			rows.add(new String[] {m.group(2), m.group(1), m.group(3), m.group(4)});
		}
		return rows;
	}

	/**
	 * Returns the first row with that label. A missing label throws AssertionError, so the test
	 * fails and names the label.
	 */
	static String[] row(List<String[]> rows, String label) {
		for (String[] row : rows) {
			if (row[0].equals(label)) {
				return row;
			}
		}
		throw new AssertionError(label + " not listed");
	}

	static String labels(List<String[]> rows) {
		StringBuilder labels = new StringBuilder();
		for (String[] row : rows) {
			// Each label is followed by a ';', so rows Task and Form give "Task;Form;".
			labels.append(row[0]).append(';');
		}
		return labels.toString();
	}

	@Test
	public void objectTypesAreReorderedAndRemoved() throws Exception {
		String detail = newProfile("Types " + System.currentTimeMillis());
		String types = get(linkTo(detail, "Object types of the profile"));
		List<String[]> rows = objectTypes(types);
		// A profile copied from Default Profile shows these five types in this order.
		assertEquals(types, "Business Entity;Document;Signature;Task;Form;", labels(rows));

		// The object types show their labels. Signature before Document.
		String form = "submitAction=updateOrder&" + row(rows, "Document")[2] + "=3&" + row(rows, "Signature")[2] + "=2&"
				+ row(rows, "Business Entity")[2] + "=1";
		types = post("/objectprofile.types.do", types, form);
		rows = objectTypes(types);
		assertEquals(types, "Business Entity;Signature;Document;Task;Form;", labels(rows));

		// Two types with the same order are refused.
		String same = post("/objectprofile.types.do", types, "submitAction=updateOrder&" + rows.get(1)[2] + "=2&" + rows.get(2)[2] + "=2");
		assertTrue(same, same.contains("Two object types have the same order."));

		// Signatures cannot be taken out; documents can.
		String refused = post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + row(rows, "Signature")[1]);
		assertTrue(refused, refused.contains("The object type Signature cannot be taken out of a profile."));
		types = post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + row(rows, "Document")[1]);
		assertEquals(types, "Business Entity;Signature;Task;Form;", labels(objectTypes(types)));

		// The add page lists types missing from the profile, each with a checkbox. After the
		// delete, Document must be offered there.
		String add = post("/objectprofile.types.do", types, "submitAction=add");
		Matcher m = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td>Document</td>").matcher(add);
		assertTrue(add, m.find());
	}

	/** The order is changed again after the trail's crumbs led back from a type's fields to the profile, and kept for a new login. */
	@Test
	public void objectTypeOrderChangesAgainAfterTheTrailAndStays() throws Exception {
		String name = "Night shift " + System.nanoTime();
		String types = get(linkTo(newProfile(name), "Object types of the profile"));
		List<String[]> rows = objectTypes(types);
		// The starting orders are kept so they can be swapped and rotated.
		String task = row(rows, "Task")[3], form = row(rows, "Form")[3], signature = row(rows, "Signature")[3];
		// Task and Form swap their orders.
		types = post("/objectprofile.types.do", types, "submitAction=updateOrder&" + row(rows, "Form")[2] + "=" + task + "&" + row(rows, "Task")[2] + "=" + form);
		assertEquals(types, form, row(objectTypes(types), "Task")[3]);

		String fields = get(linkTo(types, "Signature"));
		// On the Signature fields page, the first link whose href has
		// currentNodeName=objectProfile leads back to the profile page. Its href is unescaped and
		// resolved like in linkTo.
		String profile = get(new URL(new URL(WebClient.BASE), WebClient.find("<a href=\"([^\"]*currentNodeName=objectProfile[^\"]*)\">", fields).replace("&amp;", "&")).toString());
		assertTrue(profile, profile.contains("<h2 class=\"profileName\">" + name + "</h2>"));
		types = get(linkTo(profile, "Object types of the profile"));
		rows = objectTypes(types);
		// Signature takes Form's starting order and Task takes Signature's, while Form keeps
		// Task's from the swap. So Task, Form and Signature should read signature, task and form.
		types = post("/objectprofile.types.do", types, "submitAction=updateOrder&" + row(rows, "Signature")[2] + "=" + form + "&" + row(rows, "Task")[2] + "=" + signature);
		// A new browser and logon, so the check below reads the stored orders and not anything
		// held in the old session.
		logOn();
		rows = objectTypes(get(linkTo(get(linkTo(get(LIST), name)), "Object types of the profile")));
		assertEquals(signature + ";" + task + ";" + form, row(rows, "Task")[3] + ";" + row(rows, "Form")[3] + ";" + row(rows, "Signature")[3]);
	}

	/**
	 * The object types page orders the types of the profile it is opened from: from a profile's page
	 * shown again after another profile's (Back), and from a profile made after the trail's crumb
	 * led back to the list.
	 */
	@Test
	public void objectTypeOrderGoesToTheProfileOfThePage() throws Exception {
		String dawn = "Dawn " + System.nanoTime(), dusk = "Dusk " + System.nanoTime(), noon = "Noon " + System.nanoTime();
		String dawnPage = newProfile(dawn);
		// Dusk is created after Dawn and never edited, so its orders stay as copied. This checks
		// that Dawn's update did not go to the profile created last.
		newProfile(dusk);
		String types = get(linkTo(dawnPage, "Object types of the profile"));
		List<String[]> rows = objectTypes(types);
		types = post("/objectprofile.types.do", types, "submitAction=updateOrder&" + row(rows, "Task")[2] + "=2&" + row(rows, "Document")[2] + "=4");

		// Object Profiles is the trail's crumb back to the list.
		String list = get(linkTo(types, "Object Profiles"));
		String noonPage = post("/objectprofile.create.do", get("/objectprofile.create.do"), "submitAction=create&name="
				+ URLEncoder.encode(noon, "UTF-8") + "&description=&profileId=" + profileId(list, "Default Profile"));
		types = get(linkTo(noonPage, "Object types of the profile"));
		rows = objectTypes(types);
		post("/objectprofile.types.do", types, "submitAction=updateOrder&" + row(rows, "Signature")[2] + "=5&" + row(rows, "Form")[2] + "=3");

		// Each pair gives a profile name and the expected orders of Task, Document, Signature and
		// Form. Dusk's 4;2;3;5 are the copied orders, and each edited profile differs from them
		// only in the two fields it sent.
		String[] expected = {dawn, "2;4;3;5", dusk, "4;2;3;5", noon, "4;2;5;3"};
		for (int i = 0; i < expected.length; i += 2) {
			rows = objectTypes(get(linkTo(get(linkTo(get(LIST), expected[i])), "Object types of the profile")));
			assertEquals(expected[i], expected[i + 1], row(rows, "Task")[3] + ";" + row(rows, "Document")[3] + ";" + row(rows, "Signature")[3] + ";" + row(rows, "Form")[3]);
		}
	}

	@Test
	public void objectTypeIsAddedBackAndTheDefaultProfileStays() throws Exception {
		String name = "Back " + System.currentTimeMillis();
		String types = get(linkTo(newProfile(name), "Object types of the profile"));

		types = post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + row(objectTypes(types), "Document")[1]);
		String add = post("/objectprofile.types.do", types, "submitAction=add");
		// Business Entity is still in the profile, so the add page must not offer it.
		assertFalse(add, add.contains("<td>Business Entity</td>"));
		Matcher m = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td>Document</td>").matcher(add);
		assertTrue(add, m.find());
		// Attaching puts Document back, now at the end of the list.
		types = post("/objectprofile.types.do", add, "submitAction=attach&selectedItems=" + m.group(1));
		assertEquals(types, "Business Entity;Signature;Task;Form;Document;", labels(objectTypes(types)));

		// An empty name is refused, and the page opens again afterwards.
		String detail = get(linkTo(get(LIST), name));
		// The error page is not used further. The detail path is fetched again to show that it
		// still opens with the stored name.
		assertTrue(post("/objectprofile.detail.do", detail, "submitAction=update&name=&description=").contains("class=\"error\""));
		detail = get("/objectprofile.detail.do");
		assertTrue(detail, detail.contains("<h2 class=\"profileName\">" + name + "</h2>"));

		String list = get(LIST);
		// Deleting Default Profile is refused with a message, and the profile stays in the list.
		list = post("/objectprofile.list.do", list, "submitAction=delete&selectedItems=" + profileId(list, "Default Profile"));
		assertTrue(list, list.contains("The default and the fallback object profile cannot be deleted."));
		assertTrue(list, list.contains("Default Profile"));
		// This test's profile already has this name, so newProfile returns the page with the
		// duplicate-name message.
		String taken = newProfile(name);
		assertTrue(taken, taken.contains("An object profile named " + name + " already exists."));
	}
}
