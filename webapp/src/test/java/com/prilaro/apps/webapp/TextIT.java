package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.follow;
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
 * Translation through the administration pages: application text (the tree of key categories, a
 * key's strings per locale, the edit of one string) and object labels (the tree of object types,
 * an object type's labels per locale, the edit of one locale's labels).
 */
public class TextIT {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowserLoggedOn() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void findAndEditApplicationString() throws Exception {
		String tree = get("/admin.application.text.do");
		assertTrue(tree, tree.contains("Application Text</title>"));
		assertTrue(tree, tree.contains("Miscellaneous"));
		assertFalse(tree, tree.contains("com.label.logout"));

		// Expand the category: its keys show.
		tree = get(href(tree, "expand", null));
		assertTrue(tree, tree.contains(">com.label.logout</a>"));

		// The key: its description and its string in the English locale.
		String detail = get(href(tree, "link", "com.label.logout"));
		assertTrue(detail, detail.contains("<td class=\"name\">com.label.logout</td>"));
		assertTrue(detail, detail.contains("<td class=\"value\">Log out</td>"));

		// The English string's edit page, saved with a new text.
		String edit = get(href(detail, "locale", null));
		assertTrue(edit, edit.contains("value=\"Log out\""));
		try {
			detail = save("/admin.application.text.post.do", edit, "value=Sign+out");
			assertTrue(detail, detail.contains("<td class=\"value\">Sign out</td>"));
			// The pages show the new text at once.
			assertTrue(get("/home.do").contains(">Sign out</a>"));
		} finally {
			// Back through the tree (the category is still expanded): the key expanded shows its
			// English string, which opens the same edit page; saving returns to the tree.
			tree = get("/admin.application.text.do");
			Matcher key = Pattern.compile("href=\"[^\"]*?(/admin[^\"]*expand[^\"]*)\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">com.label.logout</a>").matcher(tree);
			assertTrue(tree, key.find());
			tree = get(unescape(key.group(1)));
			assertTrue(tree, tree.contains("<td>Sign out</td>"));
			tree = save("/admin.application.text.post.do", get(href(tree, "link", "en_US")), "value=Log+out");
			assertTrue(tree, tree.contains("<table class=\"tree\">"));
			tree = get("/admin.application.text.do");
			assertTrue(tree, tree.contains("<td>Log out</td>"));
		}
		String home = get("/home.do");
		assertTrue(home, home.contains(">Log out</a>"));
	}

	@Test
	public void addKeyToCustomCategory() throws Exception {
		String create = add(get("/admin.application.text.do"));

		// A key without a name is refused on the new key page, from which the key is then saved.
		Response refused = post("/admin.application.text.create.do", create, "name=&description=&value=x");
		assertTrue(refused.body, refused.body.contains("Enter a value for each required field."));
		assertTrue(refused.body, refused.body.contains("name=\"submitAction\" value=\"create\""));

		String name = "custom.greeting." + System.currentTimeMillis();
		Response created = post("/admin.application.text.create.do", refused.body, "name=" + name + "&description=Greeting&value=Hello");
		// The tree shown after adds again; the Custom category lists the new key, whose English string is the key's value.
		add(follow(created));
		String tree = get("/admin.application.text.do");
		Matcher row = Pattern.compile("href=\"[^\"]*?(/admin[^\"]*expand[^\"]*)\">\\+</a>\\s*Custom").matcher(tree);
		assertTrue(tree, row.find());
		tree = get(unescape(row.group(1)));
		String detail = get(href(tree, "link", name));
		assertTrue(detail, detail.contains("value=\"Greeting\""));
		assertTrue(detail, detail.contains("<td class=\"value\">Hello</td>"));
	}

	/** A string of a key (com.label.operator) saved unchanged from the tree: the tree shown after adds a key to Custom. */
	@Test
	public void stringSavedFromTheTreeLeavesItsAddWorking() throws Exception {
		Matcher key = Pattern.compile("href=\"[^\"]*?(/admin[^\"]*expand[^\"]*)\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">com.label.operator</a>")
				.matcher(get(href(get("/admin.application.text.do"), "expand", null)));
		assertTrue(key.find());
		String edit = get(href(get(unescape(key.group(1))), "link", "en_US"));
		add(save("/admin.application.text.post.do", edit, "value=" + URLEncoder.encode(field(edit, "value"), "UTF-8")));
	}

	/** A key added to Custom has no string saved: its English string opens from the tree and saves. */
	@Test
	public void addedKeysStringOpensAndSavesFromTheTree() throws Exception {
		String name = "custom.farewell." + System.currentTimeMillis();
		follow(post("/admin.application.text.create.do", add(get("/admin.application.text.do")), "name=" + name + "&description=Farewell&value=Bye"));
		Matcher custom = Pattern.compile("href=\"[^\"]*?(/admin[^\"]*expand[^\"]*)\">\\+</a>\\s*Custom").matcher(get("/admin.application.text.do"));
		assertTrue(custom.find());
		Matcher key = Pattern.compile("href=\"[^\"]*?(/admin[^\"]*expand[^\"]*)\">\\+</a>\\s*<a class=\"link\" href=\"[^\"]*\">" + name + "</a>")
				.matcher(get(unescape(custom.group(1))));
		assertTrue(key.find());
		String edit = get(href(get(unescape(key.group(1))), "link", "en_US"));
		assertEquals("Bye", field(edit, "value"));
		String tree = save("/admin.application.text.post.do", edit, "value=See+you");
		assertTrue(tree, tree.contains("<td>See you</td>"));
	}

	/** Posts the Custom category's "add" form of the tree (with the page's token): the new key page. */
	private static String add(String tree) throws Exception {
		Matcher addForm = Pattern.compile("<form [^>]*>(?:(?!</form>).)*name=\"submitAction\" value=\"add\"(?:(?!</form>).)*</form>", Pattern.DOTALL).matcher(tree);
		assertTrue(tree, addForm.find());
		Response add = post("/admin.application.text.tree.do", addForm.group(), "");
		assertEquals(add.body, 200, add.status);
		assertTrue(add.body, add.body.contains("name=\"submitAction\" value=\"create\""));
		return add.body;
	}

	@Test
	public void findAndEditObjectLabel() throws Exception {
		String tree = get("/admin.object.text.do");
		assertTrue(tree, tree.contains("Object Text</title>"));
		assertTrue(tree, tree.contains(">SOXProject</a>"));
		assertTrue(tree, tree.contains("Unassigned field groups"));

		// Expand the object type: its label per locale, its field groups and its filters show.
		String link = href(tree, "link", "SOXProject");
		Matcher id = Pattern.compile("node\\.0\\.objectTypeLabel\\.0=(\\d+)").matcher(link);
		assertTrue(link, id.find());
		String expanded = get("/admin.object.text.tree.do?submitAction=expand&actionTreePath=" + id.group(1));
		assertTrue(expanded, expanded.contains("System Fields"));
		assertTrue(expanded, expanded.contains("Filters"));

		// The object type and its labels in the English locale, edited.
		String detail = get(link);
		assertTrue(detail, detail.contains("<td class=\"name\">SOXProject</td>"));
		assertTrue(detail, detail.contains("<td class=\"type\">Object type</td>"));
		String edit = get(href(detail, "locale", null));
		String label = field(edit, "value");
		String plural = field(edit, "pluralLabel");
		try {
			detail = save("/admin.object.text.post.do", edit, "value=Paper&pluralLabel=Papers");
			assertTrue(detail, detail.contains("<td class=\"value\">Paper</td>"));
			assertTrue(detail, detail.contains("<td class=\"plural\">Papers</td>"));

			// Back to the tree from the menu: the object type is still expanded, with its new label.
			expanded = get("/admin.object.text.do");
			assertTrue(expanded, expanded.contains("<td>Paper</td>"));

			// An empty label is refused.
			edit = get(href(detail, "locale", null));
			Response refused = post("/admin.object.text.post.do", edit, "value=&pluralLabel=Papers");
			assertTrue(refused.body, refused.body.contains("Enter the text for this locale."));
			assertTrue(get(link).contains("<td class=\"value\">Paper</td>"));
		} finally {
			// Labels never set show the object type's name: set them to that name.
			label = label.isEmpty() ? "SOXProject" : label;
			plural = plural.isEmpty() ? "SOXProject" : plural;
			save("/admin.object.text.post.do", get(href(get(link), "locale", null)),
					"value=" + URLEncoder.encode(label, "UTF-8") + "&pluralLabel=" + URLEncoder.encode(plural, "UTF-8"));
		}
		assertTrue(get(link).contains("<td class=\"value\">" + label + "</td>"));
	}

	/** The value of the page's text field of the name. */
	private static String field(String page, String name) {
		Matcher field = Pattern.compile("<input type=\"text\" name=\"" + name + "\"[^>]* value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, field.find());
		return unescape(field.group(1));
	}

	/** Posts the edit page's form with the fields; the detail page follows. */
	private static String save(String path, String edit, String fields) throws Exception {
		Response response = post(path, edit, fields);
		if (response.status == 302) {
			return follow(response);
		}
		assertEquals(response.body, 200, response.status);
		assertFalse(response.body, response.body.contains("class=\"error\""));
		return response.body;
	}

	/** Posts the edit page's hidden fields and the given ones. */
	private static Response post(String path, String edit, String fields) throws Exception {
		StringBuilder form = new StringBuilder();
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(edit);
		while (hidden.find()) {
			form.append(hidden.group(1)).append('=').append(URLEncoder.encode(unescape(hidden.group(2)), "UTF-8")).append('&');
		}
		return send("POST", path, form.append(fields).toString());
	}

	/** The address of the first link of the class (whose text is the given one, if any). */
	private static String href(String page, String linkClass, String text) {
		Matcher link = Pattern.compile("<a class=\"" + linkClass + "\" href=\"[^\"]*?(/admin[^\"]*)\">([^<]*)</a>").matcher(page);
		while (link.find()) {
			if (text == null || text.equals(link.group(2))) {
				return unescape(link.group(1));
			}
		}
		throw new AssertionError("No link " + linkClass + " " + text + " in " + page);
	}

	private static String unescape(String html) {
		return html.replace("&amp;", "&").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
	}
}
