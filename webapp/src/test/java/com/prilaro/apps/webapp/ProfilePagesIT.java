package com.prilaro.apps.webapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.get;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The fields, views, users and home page of an object profile, through the pages of the running application. */
public class ProfilePagesIT extends AdminPages {

	/** The fields page of SOXBusEntity in a new copy of the Default Profile. */
	static String businessEntityFields() throws Exception {
		return businessEntityFields("Pages " + System.nanoTime());
	}

	/** The fields page of SOXBusEntity in a new copy of the Default Profile of that name. */
	static String businessEntityFields(String profile) throws Exception {
		String detail = ProfilesIT.newProfile(profile);
		return link(link(detail, "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Business Entity");
	}

	/** The value of the checkbox of the row whose cell of that class shows that text (maybe in a link). */
	static String row(String page, String cellClass, String text) {
		Matcher m = Pattern.compile("name=\"\\w+\" value=\"(\\d+)\"/></td>\\s*<td class=\"" + cellClass + "\">(<a [^>]*>)?" + Pattern.quote(text) + "<").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void fieldsEveryObjectHasCannotBeTickedForRemoval() throws Exception {
		String fields = businessEntityFields("Lamps " + System.nanoTime());
		assertTrue(fields, Pattern.compile("value=\"\\d+\" disabled=\"disabled\"/></td>\\s*<td class=\"field\"><a [^>]*>Name<").matcher(fields).find());
		assertFalse(fields, Pattern.compile("disabled=\"disabled\"/></td>\\s*<td class=\"field\"><a [^>]*>Description<").matcher(fields).find());
	}

	@Test
	public void fieldGetsAnotherDisplayTypeAndFieldsAreAddedAndRemoved() throws Exception {
		String fields = businessEntityFields();
		assertTrue(fields, fields.contains(">Description</a></td>\n    <td>System Fields</td>\n    <td class=\"displayType\">Text</td>"));
		assertTrue(fields, fields.contains(">Comment</a>"));

		String field = link(fields, "objectprofile.field.do", "Description");
		assertTrue(field, field.contains("<option value=\"2\">Text Area</option>"));
		assertFalse(field, field.contains("Rich Text"));
		field = post("/objectprofile.field.update.do", field, "submitAction=update&displayTypeId=2");
		assertTrue(field, field.contains("<option value=\"2\" selected=\"selected\">Text Area</option>"));
		fields = link(link(link(field, "objectprofile.view", "Object profile"), "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Business Entity");
		assertTrue(fields, fields.contains(">Description</a></td>\n    <td>System Fields</td>\n    <td class=\"displayType\">Text Area</td>"));

		fields = post("/objectprofile.fields.do", fields, "submitAction=delete&selectedItems=" + row(fields, "field", "Comment"));
		assertFalse(fields, fields.contains(">Comment</a>"));
		assertTrue(fields, fields.contains("<td class=\"excludedField\">Comment</td>"));
		fields = post("/objectprofile.fields.do", fields, "submitAction=attach&selectedItems=" + row(fields, "excludedField", "Comment"));
		assertTrue(fields, fields.contains(">Description</a></td>\n    <td>System Fields</td>\n    <td class=\"displayType\">Text Area</td>"));
		assertTrue(fields, fields.contains(">Comment</a></td>\n    <td>System Fields</td>\n    <td class=\"displayType\">Text Area</td>"));
	}

	@Test
	public void displayTypeSizeThatIsNoWholeNumberIsRefusedOnItsPage() throws Exception {
		String sizes = link(link(businessEntityFields(), "objectprofile.field.do", "Description"), "objectprofile.field.displaytype", "Display type sizes");
		String refused = post("/objectprofile.field.displaytype.update.do", sizes, "submitAction=updateOrder&mode=edit.displaytype&rows=&columns=48&maxLength=ninety");
		assertTrue(refused, refused.contains("OP-2059: Maximum Length must be a whole number."));
		assertTrue(refused, refused.contains("action=\"/sox/objectprofile.field.displaytype.update.do\""));
	}

	/** A new user in the administrators group, made on the users pages. */
	static void newAdministrator(String name) throws Exception {
		newAdministrator(name, "");
	}

	/** A new user in the administrators group, made on the users pages with these more fields. */
	static void newAdministrator(String name, String fields) throws Exception {
		String group = link(get("/users.do"), "actor.list", "OpenPagesAdministrator");
		post("/user.create.do", post("/actor.list.do", group, "submitAction=add"), "submitAction=create&mode=create&user.name=" + name
				+ "&user.emailAddress=a%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio" + fields);
	}

	@Test
	public void profileGetsTheUsersOfAGroupAndLosesTwo() throws Exception {
		// More administrators than a page lists ("Max entries per page", 10): the last made is past the tenth.
		String[] made = new String[11];
		for (int i = 0; i < made.length; i++) {
			newAdministrator(made[i] = "pfuser" + System.nanoTime());
		}
		String last = made[made.length - 1];
		String users = link(ProfilesIT.newProfile("Users " + System.nanoTime()), "objectprofile.users", "Users of the profile");
		assertFalse(users, users.contains("<td class=\"user\">"));
		Matcher group = Pattern.compile("name=\"selectedNodes\" value=\"(\\d+)\"/></td>\\s*<td class=\"actor\"[^>]*>OpenPagesAdministrator<").matcher(users);
		assertTrue(users, group.find());

		users = post("/objectprofile.users.tree.do", users, "submitAction=associate&selectedNodes=" + group.group(1));
		// (OPAdministrator, the oldest user, is on the first page; it leaves the profile also when a check fails,
		// as the tests after this one work in the Default Profile)
		String remove = "submitAction=disassociate&selectedActors=" + row(users, "user", "OPAdministrator");
		try {
			assertFalse(users, users.contains("<td class=\"user\">" + last + "</td>"));
			assertTrue(users, users.contains("<input type=\"hidden\" name=\"submitAction\" value=\"showAll\"/>"));
			users = post("/objectprofile.users.list.do", users, "submitAction=showAll");
			for (String name : made) {
				assertTrue(users, users.contains("<td class=\"user\">" + name + "</td>"));
			}
			remove += "&selectedActors=" + row(users, "user", last);
		} finally {
			users = post("/objectprofile.users.list.do", users, remove);
		}
		users = post("/objectprofile.users.list.do", users, "submitAction=showAll");
		assertFalse(users, users.contains("<td class=\"user\">" + last + "</td>"));
		assertFalse(users, users.contains("<td class=\"user\">OPAdministrator</td>"));
		assertTrue(users, users.contains("<td class=\"user\">" + made[0] + "</td>"));
	}

	/** A profile's page opened again after other pages (Back) still opens its own sub-pages. */
	@Test
	public void profilePageOpenedAgainOpensItsOwnSubPages() throws Exception {
		String name = "Revisited " + System.nanoTime();
		String profile = ProfilesIT.newProfile(name);
		ProfilesIT.newProfile("Other " + System.nanoTime());
		get("/admin.objecttypes.do");
		for (String[] page : new String[][] { { "objectprofile.users", "Users of the profile" }, { "objectprofile.homepage.tabs", "Home page tabs" } }) {
			String opened = link(profile, page[0], page[1]);
			String crumbs = opened.substring(opened.indexOf("<div class=\"breadcrumbs\">"));
			assertTrue(opened, crumbs.substring(0, crumbs.indexOf("</div>")).contains(name));
			get("/admin.objecttypes.do");
		}
	}

	@Test
	public void viewGetsAFieldOfTheProfileAndTheTypeANewView() throws Exception {
		String fields = businessEntityFields();
		fields = post("/objectprofile.fields.do", fields, "submitAction=attach&selectedItems=" + row(fields, "excludedField", "Location"));
		String views = link(fields, "objectprofile.views.do", "Views");
		assertTrue(views, views.contains(">Filtered List</a>"));
		String view = link(views, "objectprofile.views.list", "Folder");
		assertTrue(view, view.contains("<td class=\"viewField\">Name</td>"));
		// (a long text field such as Description is for detail views only)
		assertFalse(view, view.contains("<td class=\"excludedViewField\">Description</td>"));

		view = post("/objectprofile.view.fields.do", view, "submitAction=attach&selectedItems=" + row(view, "excludedViewField", "Location"));
		assertTrue(view, view.contains("<td class=\"viewField\">Location</td>"));
		view = post("/objectprofile.view.fields.do", view, "submitAction=delete&selectedItems=" + row(view, "viewField", "Name"));
		assertFalse(view, view.contains("<td class=\"viewField\">Name</td>"));
		assertTrue(view, view.contains("<td class=\"excludedViewField\">Name</td>"));

		views = link(view, "objectprofile.views.do", "Views");
		String add = post("/objectprofile.views.list.do", views, "submitAction=addMoe");
		views = post("/objectprofile.views.list.do", add, "submitAction=attach&selectedItems=" + row(add, "viewType", "Context"));
		add = post("/objectprofile.views.list.do", views, "submitAction=addMoe");
		assertFalse(add, add.contains("<td class=\"viewType\">Context</td>"));
	}
}
