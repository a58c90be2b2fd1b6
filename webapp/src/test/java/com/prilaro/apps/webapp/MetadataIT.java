/*
 * Drives the administration pages of the running application over HTTP as a signed-in
 * administrator. The tests create, edit and delete field groups, their fields and picklist values,
 * and give field groups and file types to object types. Each test gets a new browser and a fresh
 * logon, then chains pages. link finds an anchor by its text and follows it, post sends a form
 * with the transaction token of the page that showed it, and hiddenPageParameters copies a page's
 * hidden inputs for the list actions. Names carry System.nanoTime() because several tests leave
 * their groups, fields and file types behind in the shared database.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Field groups, their fields, object types through the administration pages of the running web
 * application.
 */
public class MetadataIT {

	/**
	 * Runs once before any test, so the first requests are not sent while the server is still
	 * starting.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/**
	 * A 302 answer is the sign of a good logon; a refused one answers with the logon form instead.
	 */
	@Before
	public void logOn() throws Exception {
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	/** The transaction token the page's form sends. */
	private static String token(String page) {
		// Takes the first token input on the page; a page without one fails the test, with the
		// whole page as the message.
		Matcher m = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/**
	 * Adds the token of the page the form came from, URL-encoded because it is sent as a form
	 * value. Every answer must be 200 and must not be the logon form, which would mean the session
	 * was lost rather than that the action failed.
	 */
	private static String post(String path, String page, String form) throws Exception {
		Response response = send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token(page), "UTF-8"));
		assertEquals(response.body, 200, response.status);
		assertFalse(response.body, response.body.contains(WebClient.LOGON_FORM));
		return response.body;
	}

	/** The page the link with that text opens, as the browser would follow it. */
	private static String link(String page, String text) throws Exception {
		// An empty path quotes to an empty pattern, so any href matches and only the link text
		// decides.
		return link(page, "", text);
	}

	/** The page the link with that text and that path opens. */
	private static String link(String page, String path, String text) throws Exception {
		// The path only has to occur somewhere in the href, which tells apart links with the same
		// text, such as the several Add links on one page. The text must be the anchor's whole
		// content, and the first match in the page wins.
		Matcher m = Pattern.compile("<a href=\"([^\"]*" + Pattern.quote(path) + "[^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue(page, m.find());
		// The href is resolved against BASE as a browser would, so relative and absolute links
		// both work. &amp; is unescaped first because the HTML escapes it in attributes:
		// "x.do?a=1&amp;b=2" is fetched as "x.do?a=1&b=2".
		String opened = get(new URL(new URL(WebClient.BASE), m.group(1).replace("&amp;", "&")).toString());
		// A logon form here means the session ended, and the test fails at this point rather than
		// at some later match.
		assertFalse(opened, opened.contains(WebClient.LOGON_FORM));
		return opened;
	}

	@Test
	public void fieldGroupIsCreatedListedEditedAndDeleted() throws Exception {
		// The unique name also lets the first assertion prove the group is not there before it is
		// created.
		String name = "ITGroup" + System.nanoTime();
		String list = get("/admin.fieldgroups.do");
		assertFalse(list, list.contains(name));
		assertFalse(list, list.contains("missing:"));

		// The first Add link on the list opens the creation form, whose token the following post
		// sends.
		String create = link(list, "Add");
		String detail = post("/admin.fieldgroup.create.do", create,
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=First");
		assertTrue(detail, detail.contains("value=\"" + name + "\""));
		assertTrue(detail, detail.contains(">First</textarea>"));

		list = get("/admin.fieldgroups.do");
		String opened = link(list, name);
		assertTrue(opened, opened.contains(">First</textarea>"));

		String updated = post("/admin.fieldgroup.update.do", opened,
				"submitAction=update&genericObject.name=" + name + "&genericObject.description=Second");
		assertTrue(updated, updated.contains(">Second</textarea>"));

		// A picklist field with two values, then a third value added on the field's page.
		String newField = link(updated, "Add");
		// The data type list must offer 7, the value the next post sends together with the
		// enumNames values.
		assertTrue(newField, newField.contains("<option value=\"7\">"));
		// enumNames is repeated once per picklist value. The answer is the field group's page,
		// which must list the new field as a link.
		String withField = post("/admin.fielddefinition.create.do", newField,
				"submitAction=create&mode=create&genericObject.name=ITStatus&genericObject.description=State"
				+ "&dataType=7&enumNames=Open&enumNames=Closed&enumDefaultValue=Open&required=on");
		assertTrue(withField, withField.contains(">ITStatus</a>"));
		String field = link(withField, "ITStatus");
		assertTrue(field, field.contains("<td class=\"fieldName\">ITStatus</td>"));
		assertTrue(field, field.contains("<td class=\"enumName\">Open</td>"));
		assertTrue(field, field.contains("<td class=\"enumName\">Closed</td>"));
		assertTrue(field, field.contains("<td class=\"defaultValue\">Open</td>"));
		String newValue = link(field, "Add");
		// Posted from the Add page of the field, so the answer is the field page again, now with
		// the third value.
		field = post("/admin.enum.create.do", newValue, "submitAction=create&genericObject.name=Pending&genericObject.description=");
		assertTrue(field, field.contains("<td class=\"enumName\">Pending</td>"));
		assertFalse(field, field.contains("missing:"));

		list = get("/admin.fieldgroups.do");
		assertTrue(list, list.contains("Second"));

		// Reads the checkbox id from the same table row as this group's link, so the delete
		// selects only this group; \\s* absorbs the line breaks between the cells.
		Matcher id = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fieldGroup\"><a href=\"[^\"]*\">" + name).matcher(list);
		assertTrue(list, id.find());
		// The list page itself holds the token for the delete, and the answer is the list without
		// the group.
		list = post("/admin.fieldgroup.list.do", list, "submitAction=delete&selectedItems=" + id.group(1));
		assertFalse(list, list.contains(name));
	}

	@Test
	public void fieldIsEditedAndItsPicklistValuesOrderedAndDeleted() throws Exception {
		String name = "ITEdit" + System.nanoTime();
		String detail = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "Add"),
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		String withField = post("/admin.fielddefinition.create.do", link(detail, "Add"),
				"submitAction=create&mode=create&genericObject.name=Size&genericObject.description=&dataType=7&enumNames=Small&enumDefaultValue=");
		// A second field of the same name, with a different dataType value, is posted from a fresh
		// Add page of the group.
		String twice = post("/admin.fielddefinition.create.do", link(withField, "Add"),
				"submitAction=create&mode=create&genericObject.name=Size&genericObject.description=&dataType=3");
		assertTrue(twice, twice.contains("A field named Size already exists in this field group."));

		// field is replaced after each post, because each answer is the field page with the new
		// value and a new token.
		String field = link(withField, "Size");
		for (String value : new String[] {"Large", "Medium"}) {
			field = post("/admin.enum.create.do", link(field, "Add"), "submitAction=create&genericObject.name=" + value + "&genericObject.description=");
		}
		// Adding a value a second time is refused, and the message names the value.
		String taken = post("/admin.enum.create.do", link(field, "Add"), "submitAction=create&genericObject.name=Large&genericObject.description=");
		assertTrue(taken, taken.contains("The picklist already has the value Large."));
		// Values keep the order they were added in, Small, Large and Medium, with orders 1, 2 and
		// 3 in the inputs objectHidden0 to objectHidden2, in the order the rows are listed.
		assertTrue(field, Pattern.compile("Small</td>\\s*<td>Small</td>\\s*<td><input type=\"text\" name=\"objectHidden0\" value=\"1\"[\\s\\S]*Large</td>\\s*<td>Large</td>"
				+ "\\s*<td><input type=\"text\" name=\"objectHidden1\" value=\"2\"[\\s\\S]*Medium</td>\\s*<td>Medium</td>\\s*<td><input type=\"text\" name=\"objectHidden2\" value=\"3\"").matcher(field).find());
		// The orders typed in on the list: one given twice is refused, then Medium first and Small last.
		String groupId = "&fieldGroupId=" + find("name=\"fieldGroupId\" value=\"(\\d+)\"", field);
		// objectHidden0 (Small) and objectHidden1 (Large) both get 2, so the clash is reported at
		// Large, the later of the two rows.
		String sameOrder = post("/admin.enum.list.do", field, "submitAction=updateOrder&objectHidden0=2&objectHidden1=2&objectHidden2=1" + groupId);
		assertTrue(sameOrder, sameOrder.contains("The order 2 is given twice in Large."));
		// Orders need not run one after another. The values 9, 5 and 1 for Small, Large and Medium
		// sort ascending as Medium (1), Large (5) and Small (9). The post uses the token of
		// sameOrder, the latest page.
		field = post("/admin.enum.list.do", sameOrder, "submitAction=updateOrder&objectHidden0=9&objectHidden1=5&objectHidden2=1" + groupId);
		assertTrue(field, Pattern.compile("Medium</td>[\\s\\S]*Large</td>[\\s\\S]*Small</td>").matcher(field).find());

		// The update sends no name, only the description, the required flag and the default value.
		// The + in Shirt+size is a form-encoded space, which the page shows as Shirt size.
		String edited = post("/admin.fielddefinition.update.do", field,
				"submitAction=update&mode=modify&dataType=7&genericObject.description=Shirt+size&required=on&enumDefaultValue=Medium");
		assertTrue(edited, edited.contains("<td class=\"defaultValue\">Medium</td>"));
		assertTrue(edited, edited.contains("<td>Shirt size</td>"));

		// Takes the checkbox id from the row whose enumName cell is Large, so only that value is
		// deleted.
		Matcher large = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"enumName\">Large<").matcher(edited);
		assertTrue(edited, large.find());
		Matcher group = Pattern.compile("name=\"fieldGroupId\" value=\"(\\d+)\"").matcher(edited);
		assertTrue(edited, group.find());
		// The delete also needs the group id, read from the same page; Medium, now the default
		// value, has to stay.
		String deleted = post("/admin.enum.list.do", edited, "submitAction=delete&fieldGroupId=" + group.group(1) + "&selectedItems=" + large.group(1));
		assertFalse(deleted, deleted.contains("enumName\">Large<"));
		assertTrue(deleted, deleted.contains("enumName\">Medium<"));

		String list = get("/admin.fieldgroups.do");
		// System Fields comes with the application. Trying to delete it is answered on the list
		// with a message, and no error page is shown.
		Matcher system = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fieldGroup\"><a href=\"[^\"]*\">System Fields<").matcher(list);
		assertTrue(list, system.find());
		list = post("/admin.fieldgroup.list.do", list, "submitAction=delete&selectedItems=" + system.group(1));
		assertTrue(list, list.contains("The field group System Fields is in use and cannot be changed."));
		// The group made at the start of this test still exists, so creating it again under the
		// same name is refused with OP-1200.
		String again = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "Add"),
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		assertTrue(again, again.contains("OP-1200: The name " + name + " is already taken."));
	}

	/**
	 * A value of the task's Risk Level hidden on its field's page leaves New Task's choices, not its
	 * task's, and keeps its place before the next value; shown again it is back.
	 */
	@Test
	public void picklistValueIsHiddenAndShownAgain() throws Exception {
		// The unique value keeps this test apart from earlier runs, whose values remain on Risk
		// Level.
		String value = "Hidden" + System.nanoTime();
		// Next follows the value in the list because it is added after it. riskLevel() is opened
		// again for each value because every post needs a page with a fresh token.
		for (String name : new String[] { value, "Next" + value }) {
			post("/admin.enum.create.do", link(riskLevel(), "Add"), "submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		}
		Map<String, String> values = ObjectIT.task("Task " + value, "");
		// The task is created with the new value chosen. Its option id is read from the New Task
		// page while the value is still visible there.
		values.put("task___fields.risk___level", find("<option value=\"(\\d+)\" class=\"text\">" + value + "<", get(ObjectIT.NEW_TASK)));
		// edit is the address of the created task's edit page, which is fetched again after each
		// change.
		String edit = ObjectIT.action(get("/view.object.do?" + ObjectIT.createTask(values)), "edit");
		// Both passes send the same hiddenselected action. The first pass shows the value as
		// Hidden and the second as Visible, so the action switches the state each time.
		for (String state : new String[] { "Hidden", "Visible" }) {
			String field = riskLevel();
			assertTrue(field, field.contains("name=\"submitAction\" value=\"hiddenselected\">Hide/Show<"));
			field = post("/admin.enum.list.do", field, "submitAction=hiddenselected&fieldGroupId=" + find("name=\"fieldGroupId\" value=\"(\\d+)\"", field)
					+ "&selectedItems=" + find("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"enumName\">" + value + "<", field));
			// Two cells follow the value's name and then the hidden state cell. Next plus the
			// value still comes later, so hiding the value keeps its place in the list.
			assertTrue(field, Pattern.compile(">" + value + "</td>(\\s*<td>[^\n]*){2}\\s*<td class=\"enumHidden\">" + state + "<[\\s\\S]*>Next" + value + "<").matcher(field).find());
			// New Task offers the value only while it is Visible.
			assertEquals(state, get(ObjectIT.NEW_TASK).contains("class=\"text\">" + value + "<") ? "Visible" : "Hidden");
			// The task that already holds the value keeps it selected in both states.
			assertTrue(state, Pattern.compile("selected=\"selected\"[^>]*>" + value + "<").matcher(get(edit)).find());
		}
		// A value added later is offered on the task's edit page too.
		post("/admin.enum.create.do", link(riskLevel(), "Add"), "submitAction=create&genericObject.name=Late" + value + "&genericObject.description=");
		assertTrue(get(edit).contains("class=\"text\">Late" + value + "<"));
	}

	/** The page of the task's field Risk Level, opened from the field groups. */
	private static String riskLevel() throws Exception {
		// Opens Task Fields from the field groups list, then Risk Level from that group's page.
		return link(link(get("/admin.fieldgroups.do"), "Task Fields"), "Risk Level");
	}

	@Test
	public void computedFieldsAreValidatedAndAFieldDeletedFromItsPage() throws Exception {
		// The task's field group has a computed field (Cost): the group's and the field's Validate,
		// none for a plain field, and no Delete while the group is in use.
		String group = link(get("/admin.fieldgroups.do"), "Task Fields");
		// Validate is posted from the group's own page, with its token.
		String valid = post("/admin.fielddefinition.fields.do", group, "submitAction=validate");
		assertTrue(valid, valid.contains("<div class=\"message\">The computed fields are valid.</div>"));
		// Cost is opened from the validated page, which still lists the group's fields.
		String cost = link(valid, "Cost");
		assertTrue(cost, cost.contains("<button type=\"submit\" class=\"validateButton\">Validate</button>"));
		assertTrue(cost, cost.contains("<button type=\"submit\" class=\"deleteButton\" disabled=\"disabled\">Delete</button>"));
		String effort = link(valid, "Effort");
		assertFalse(effort, effort.contains("validateButton"));

		// A group of no object type: its field is deleted from the field's page.
		String name = "ITDelete" + System.nanoTime();
		String detail = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "Add"),
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		// A new group holds no computed field, so its Validate button is disabled from the start.
		assertTrue(detail, detail.contains("<button type=\"submit\" class=\"validateButton\" disabled=\"disabled\">"));
		String field = link(post("/admin.fielddefinition.create.do", link(detail, "Add"),
				"submitAction=create&mode=create&genericObject.name=ITGone&genericObject.description=&dataType=3"), "ITGone");
		// The field's page has a single checkbox, next to its Delete button. Reading its id from
		// there proves that Delete is enabled for a field of an unused group.
		Matcher id = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/>\\s*<button type=\"submit\" class=\"deleteButton\">").matcher(field);
		assertTrue(field, id.find());
		// The answer is the group's page: the group name is still there, but the field link is
		// gone.
		detail = post("/admin.fielddefinition.fields.do", field, "submitAction=delete&selectedItems=" + id.group(1));
		assertTrue(detail, detail.contains("value=\"" + name + "\""));
		assertFalse(detail, detail.contains(">ITGone</a>"));
	}

	@Test
	public void objectTypeIsListedAndOpenedWithItsFieldGroups() throws Exception {
		String list = get("/admin.objecttypes.do");
		assertFalse(list, list.contains("missing:"));
		// The type list is expected to include SOXBusEntity.
		assertTrue(list, list.contains(">SOXBusEntity</a>"));

		String type = link(list, "SOXBusEntity");
		assertTrue(type, type.contains("<td class=\"objectTypeName\">SOXBusEntity</td>"));
		assertTrue(type, type.contains("<td class=\"fieldGroup\">System Fields</td>"));
		assertFalse(type, type.contains("missing:"));
		// No computed field: the Validate of its fields is off; the task's has one to validate.
		assertTrue(type, type.contains("<button type=\"submit\" class=\"validateButton\" disabled=\"disabled\">"));
		String task = link(list, "SOXTask");
		// All hidden inputs of the task's type page are sent along with validate.
		task = post("/admin.objecttype.fieldgroup.list.do", task, "submitAction=validate" + hiddenPageParameters(task));
		assertTrue(task, task.contains("<div class=\"message\">The computed fields are valid.</div>"));

		// A new field group is given to the object type, then taken away again.
		String name = "ITTypeGroup" + System.nanoTime();
		String detail = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "Add"),
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		// (an object type takes only field groups that have fields)
		post("/admin.fielddefinition.create.do", link(detail, "Add"),
				"submitAction=create&mode=create&genericObject.name=ITNote&genericObject.description=&dataType=3");
		// The type page is opened again, because the earlier page predates the new group.
		type = link(get("/admin.objecttypes.do"), "SOXBusEntity");
		assertFalse(type, type.contains(name));
		String add = link(type, "Add");
		// The Add page offers only groups the type does not have yet, so System Fields, which the
		// type already has, is not among them.
		assertFalse(add, add.contains("<td class=\"fieldGroup\">System Fields</td>"));
		Matcher group = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fieldGroup\">" + name).matcher(add);
		assertTrue(add, group.find());
		// associate takes the group's id from the Add page, and the answer is the type page
		// showing the group.
		type = post("/admin.objecttype.fieldgroup.list.do", add, "submitAction=associate&selectedItems=" + group.group(1) + hiddenPageParameters(add));
		assertTrue(type, type.contains("<td class=\"fieldGroup\">" + name + "</td>"));
		assertTrue(type, type.contains("<td class=\"objectTypeName\">SOXBusEntity</td>"));

		// The same id removes the group again, and System Fields must stay.
		type = post("/admin.objecttype.fieldgroup.list.do", type, "submitAction=delete&selectedItems=" + group.group(1) + hiddenPageParameters(type));
		assertFalse(type, type.contains(name));
		assertTrue(type, type.contains("<td class=\"fieldGroup\">System Fields</td>"));

		// A new file type, then given to the object type.
		String extension = "it" + (System.nanoTime() % 100000);
		// The path picks the file types' Add link out of the several Add links on the type page.
		String fileTypes = link(type, "admin.objecttype.filetype.list.do", "Add");
		String newFileType = link(fileTypes, "New");
		fileTypes = post("/admin.filetype.create.do", newFileType, "submitAction=create&genericObject.mimeType=text/x-it"
				+ "&genericObject.fileExtension=" + extension + hiddenPageParameters(newFileType));
		// Group 1 is the checkbox id and group 2 the whole file type cell, which contains the
		// extension. The cell text is checked again after associate.
		Matcher fileType = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fileType\">([^<]*" + extension + "[^<]*)</td>").matcher(fileTypes);
		assertTrue(fileTypes, fileType.find());
		type = post("/admin.objecttype.filetype.list.do", fileTypes, "submitAction=associate&selectedItems=" + fileType.group(1) + hiddenPageParameters(fileTypes));
		assertTrue(type, type.contains("<td class=\"fileType\">" + fileType.group(2) + "</td>"));
		assertFalse(type, type.contains("missing:"));
	}

	@Test
	public void objectTypeKeepsSystemFieldsAndLosesAFileType() throws Exception {
		String type = link(get("/admin.objecttypes.do"), "SOXSignature");
		Matcher system = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fieldGroup\">System Fields<").matcher(type);
		assertTrue(type, system.find());
		// The delete is refused with a message, and the group stays on the type.
		type = post("/admin.objecttype.fieldgroup.list.do", type, "submitAction=delete&selectedItems=" + system.group(1) + hiddenPageParameters(type));
		assertTrue(type, type.contains("System Fields is supplied with the application"));
		assertTrue(type, type.contains("<td class=\"fieldGroup\">System Fields</td>"));

		String fileTypes = link(type, "admin.objecttype.filetype.list.do", "Add");
		String extension = "zz" + (System.nanoTime() % 100000);
		String form = "submitAction=create&genericObject.mimeType=application/x-zz&genericObject.fileExtension=";
		// An empty extension is refused before any file type is stored.
		String noExtension = post("/admin.filetype.create.do", link(fileTypes, "New"), form + hiddenPageParameters(fileTypes));
		assertTrue(noExtension, noExtension.contains("Enter a file extension."));
		// fileTypes becomes the answer, the file type list holding the new type, so the next New
		// link and token come from it.
		fileTypes = post("/admin.filetype.create.do", link(fileTypes, "New"), form + extension + hiddenPageParameters(fileTypes));
		String twice = post("/admin.filetype.create.do", link(fileTypes, "New"), form + extension + hiddenPageParameters(fileTypes));
		// The name joins the extension and the MIME type, as in zz4821(application/x-zz), so the
		// same pair is refused the second time.
		assertTrue(twice, twice.contains("OP-1200: The name " + extension + "(application/x-zz) is already taken."));

		Matcher fileType = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fileType\">[^<]*" + extension).matcher(fileTypes);
		assertTrue(fileTypes, fileType.find());
		// The type is given the new file type and then loses it again, with no error shown.
		type = post("/admin.objecttype.filetype.list.do", fileTypes, "submitAction=associate&selectedItems=" + fileType.group(1) + hiddenPageParameters(fileTypes));
		assertTrue(type, type.contains(extension));
		type = post("/admin.objecttype.filetype.list.do", type, "submitAction=delete&selectedItems=" + fileType.group(1) + hiddenPageParameters(type));
		assertFalse(type, type.contains(extension));
		assertFalse(type, type.contains("class=\"error\""));
	}

	/** The page parameters the page's form sends as hidden fields (all but submitAction). */
	private static String hiddenPageParameters(String page) throws Exception {
		// Each hidden input becomes &name=value, with the value unescaped from HTML and then
		// form-encoded: value="a&amp;b" is sent as a%26b. submitAction is left out because every
		// caller sends its own.
		StringBuilder form = new StringBuilder();
		// Only inputs written exactly like this, self-closing and with name before value, are
		// picked up.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(page);
		while (m.find()) {
			if (!m.group(1).equals("submitAction")) {
				form.append('&').append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2).replace("&amp;", "&"), "UTF-8"));
			}
		}
		return form.toString();
	}
	/** A new picklist field takes as many values as boxes are added on its page; a box left empty is refused. */
	@Test
	public void picklistFieldIsCreatedWithEveryValueTypedAndNoBlankOne() throws Exception {
		String name = "ITSeals" + System.nanoTime();
		String detail = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "Add"),
				"submitAction=create&genericObject.name=" + name + "&genericObject.description=");
		String create = link(detail, "Add");
		// The creation page starts with one empty value box, and a script adds further boxes named
		// enumNames.
		assertTrue(create, create.contains("<span class=\"enumNames\"><input type=\"text\" name=\"enumNames\"/></span>"));
		assertTrue(create, create.contains("box.name = 'enumNames'; this.previousElementSibling.appendChild(box);"));
		// The log length before the posts marks where this test's entries start, so only lines
		// written by these posts are checked for exceptions.
		long log = WebClient.LOG.length();
		// A single empty value and a blank box between two filled ones must both be refused with
		// the same message. Neither may fail with an exception, and the blank must not be dropped.
		for (String values : new String[] { "&enumNames=", "&enumNames=Wax&enumNames=&enumNames=Ribbon" }) {
			String refused = post("/admin.fielddefinition.create.do", create,
					"submitAction=create&mode=create&genericObject.name=Seal&genericObject.description=&dataType=7" + values + "&enumDefaultValue=");
			assertTrue(refused, refused.contains("Enter at least one picklist value."));
		}
		assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("Exception"));
		// Three values with Lead as the default, posted from the same creation page; the field
		// link in the answer is then followed.
		String field = link(post("/admin.fielddefinition.create.do", create, "submitAction=create&mode=create&genericObject.name=Seal"
				+ "&genericObject.description=&dataType=7&enumNames=Wax&enumNames=Ribbon&enumNames=Lead&enumDefaultValue=Lead"), "Seal");
		// The values are listed in the order they were typed.
		assertTrue(field, Pattern.compile("enumName\">Wax<[\\s\\S]*enumName\">Ribbon<[\\s\\S]*enumName\">Lead<").matcher(field).find());
		assertTrue(field, field.contains("<td class=\"defaultValue\">Lead</td>"));

		String list = get("/admin.fieldgroups.do");
		// Deletes the test's group, found by the row of its link, so the field goes with it.
		list = post("/admin.fieldgroup.list.do", list, "submitAction=delete&selectedItems="
				+ find("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"fieldGroup\"><a href=\"[^\"]*\">" + name, list));
		assertFalse(list, list.contains(name));
	}
}
