/*
 * Builds field dependencies and dependent picklists through the administration pages as a browser
 * would, each test starting signed in through AdminPages. typeWithPicklists makes a fresh field
 * group with two picklists and a text field, attaches it to a new object type, and answers the
 * type's page; most tests start from that page. A dependency is made in steps: choose the
 * dependent field and a behaviour (submitAction=next), add controllers with their values, then
 * save with an operator. Each post appends the hidden fields of the page it comes from, so the
 * server keeps the wizard's state from step to step. Tests that change the shared SOXTask type or
 * the Default Profile undo their changes in finally blocks, so later tests see them unchanged.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.util.Map;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Field dependencies and dependent picklists of a new object type, through the pages of the running application. */
public class DependenciesIT extends AdminPages {

	/** A new object type with a new field group of the picklists Tier (Gold, Silver), Region (North, South) and the text Note; its page. */
	static String typeWithPicklists() throws Exception {
		// The nanoTime suffix keeps each call's group name unique, so checkbox finds only this
		// group's row.
		String group = "ITDepGroup" + System.nanoTime();
		// Follows the field group list's Add link and posts the new group; the answer is the
		// group's page, whose Add link adds fields.
		String detail = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "admin.fieldgroup.list", "Add"),
				"submitAction=create&genericObject.name=" + group + "&genericObject.description=");
		// Each string is a field name followed by its further parameters: data type 7 with
		// enumNames and a default for the two picklists, data type 3 for the text Note.
		for (String field : new String[] { "Tier&dataType=7&enumNames=Gold&enumNames=Silver&enumDefaultValue=Gold",
				"Region&dataType=7&enumNames=North&enumNames=South&enumDefaultValue=North", "Note&dataType=3" }) {
			// Each post answers the group's page again, so its Add link is followed afresh for the
			// next field.
			detail = post("/admin.fielddefinition.create.do", link(detail, "admin.fielddefinition.list", "Add"),
					"submitAction=create&mode=create&genericObject.description=&genericObject.name=" + field);
		}
		String type = ObjectTypesIT.createObjectType("ITDepType" + System.nanoTime());
		String groups = link(type, "admin.objecttype.fieldgroup.list", "Add");
		// Associates the group by ticking its row's checkbox; the post answers the type's page,
		// which is returned.
		return post("/admin.objecttype.fieldgroup.list.do", groups, "submitAction=associate&selectedItems=" + checkbox(groups, "fieldGroup", group) + hidden(groups));
	}

	/** The value of the option with that text. */
	static String option(String page, String text) {
		// Only options whose value is all digits and whose text matches exactly; the first such
		// option wins.
		Matcher m = Pattern.compile("<option value=\"(\\d+)\">" + Pattern.quote(text) + "</option>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The value of the checkbox of that picklist value. */
	static String value(String page, String text) {
		// The checkbox's label comes in two markups: the text right after the input, or inside a
		// value span after other text. The group that matched gives the value.
		Matcher m = Pattern.compile("value=\"(\\d+)\"/>" + Pattern.quote(text) + "</span>|value=\"(\\d+)\"/>[^<]*<span class=\"value\">" + Pattern.quote(text) + "</span>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	@Test
	public void generatedTypeShowsItsFactsItsFilterFormSavesAndAControllerIsChanged() throws Exception {
		// A generated type's page shows its facts and dimensions.
		String type = typeWithPicklists();
		assertTrue(type, type.contains("<h3>Enumerated fields (dimensions)</h3>"));

		// Its filters page's form saves through the filter form.
		String filters = link(type, "admin.objecttype.filters", "Filters");
		assertTrue(filters, filters.contains("admin.objecttype.filter.form.do"));
		// description= is left empty because hidden begins with &. The conditions JSON names Note
		// by the value of its option marked data-type="3".
		String saved = post("/admin.objecttype.filter.form.do", filters, "submitAction=save&filterName=ITSouth&description=" + hidden(filters)
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + find("<option value=\"(\\d+)\" data-type=\"3\">Note<", filters)
				+ "\",\"dataType\":3,\"operation\":{\"operator\":\"equals\",\"value\":\"s\"}}]", "UTF-8"));
		// The save answers JSON naming the filter.
		assertTrue(saved, saved.contains("\"name\":\"ITSouth\""));

		// A controller of a new visibility dependency gets other values; none is refused.
		String first = link(link(type, "admin.objecttype.dependencies", "Field dependencies"), "admin.objecttype.dependency.do", "Add");
		// Behaviour 8 is posted here, the visibility code also used when copying below.
		String controllers = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Tier") + "&fieldDependencyActionForm.behaviorType=8" + hidden(first));
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, "submitAction=add&fieldControllerListActionForm.propertyId="
				+ option(controllers, "Region") + "&fieldControllerListActionForm.selectedControllingValues=" + value(controllers, "North") + hidden(controllers));
		String edit = link(controllers, "admin.objecttype.dependency.controller.edit.do", "Edit");
		assertTrue(edit, edit.contains("checked=\"checked\"/><span class=\"value\">North</span>"));
		// An update that posts no controlling values is refused, so the controller keeps North.
		assertTrue(post("/admin.objecttype.dependency.controller.do", edit, "submitAction=update" + hidden(edit)).contains("Choose the Controlling values."));
		// Posting South replaces North; the values cell lists each value with a trailing space.
		controllers = post("/admin.objecttype.dependency.controller.do", edit, "submitAction=update&fieldControllerListActionForm.selectedControllingValues="
				+ value(edit, "South") + hidden(edit));
		assertTrue(controllers, controllers.contains("<td class=\"controller\">Region</td>\n      <td class=\"values\">South </td>"));
		// Saving with operator 1 writes the dependency; the list summarises its controllers and
		// their values.
		String list = post("/admin.objecttype.dependency.save.do", controllers, "submitAction=create&fieldControllerListActionForm.operator=1" + hidden(controllers));
		assertTrue(list, list.contains("Region: [South]"));
	}

	/** Region required by Tier: Region is no controlling field of itself, and Tier's values alone are marked as Tier's, to show when it is chosen. */
	@Test
	public void controllingValuesAreThoseOfTheFieldChosen() throws Exception {
		String first = link(link(typeWithPicklists(), "admin.objecttype.dependencies", "Field dependencies"), "admin.objecttype.dependency.do", "Add");
		String controllers = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Region") + "&fieldDependencyActionForm.behaviorType=16" + hidden(first));
		// The dependent field is not offered as its own controller.
		assertFalse(controllers, controllers.contains(">Region</option>"));
		// Only labels whose data-field is Tier's id are collected, in page order, each followed by
		// a space.
		Matcher values = Pattern.compile("<label data-field=\"" + option(controllers, "Tier") + "\"><input [^>]*/><span class=\"value\">([^<]*)<").matcher(controllers);
		StringBuilder tier = new StringBuilder();
		while (values.find()) {
			tier.append(values.group(1)).append(' ');
		}
		assertEquals("Gold Silver ", tier.toString());
	}

	@Test
	public void fieldDependencyIsBuiltFromTwoControllers() throws Exception {
		String type = typeWithPicklists();
		String list = link(type, "admin.objecttype.dependencies", "Field dependencies");
		assertTrue(list, list.contains("There are no field dependencies."));

		String first = link(list, "admin.objecttype.dependency.do", "Add");
		// A dependent field id of 0 means none is chosen, which is refused.
		String refused = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId=0"
				+ "&fieldDependencyActionForm.behaviorType=16" + hidden(first));
		assertTrue(refused, refused.contains("Choose the Dependent field."));

		String controllers = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Note") + "&fieldDependencyActionForm.behaviorType=16" + hidden(first));
		assertTrue(controllers, controllers.contains("<h4>Note: Required</h4>"));
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, "submitAction=add&fieldControllerListActionForm.propertyId="
				+ option(controllers, "Tier") + "&fieldControllerListActionForm.selectedControllingValues=" + value(controllers, "Gold") + hidden(controllers));
		// Region is added with two values by repeating the selectedControllingValues parameter.
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, "submitAction=add&fieldControllerListActionForm.propertyId="
				+ option(controllers, "Region") + "&fieldControllerListActionForm.selectedControllingValues=" + value(controllers, "North")
				+ "&fieldControllerListActionForm.selectedControllingValues=" + value(controllers, "South") + hidden(controllers));
		assertTrue(controllers, controllers.contains("<td class=\"controller\">Region</td>\n      <td class=\"values\">North South </td>"));

		list = post("/admin.objecttype.dependency.save.do", controllers, "submitAction=create&fieldControllerListActionForm.operator=1" + hidden(controllers));
		assertTrue(list, list.contains("<td class=\"dependentField\">Note</td>\n        <td class=\"behavior\">Required</td>"));
		// The summary lists Region before Tier although Tier was added first.
		assertTrue(list, list.contains("Region: [North, South] Tier: [Gold]"));

		// A second required dependency of the same field is refused.
		first = link(list, "admin.objecttype.dependency.do", "Add");
		// Posting the Required behaviour (16) for Note again is refused at the first step, before
		// any controller is chosen.
		refused = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Note") + "&fieldDependencyActionForm.behaviorType=16" + hidden(first));
		assertTrue(refused, refused.contains("The field Note already has a Required dependency."));

		// Copied (to a field that is none of its controllers) as Note's visibility dependency.
		String copy = link(list, "admin.objecttype.dependency.copy", "Copy");
		// Region, a controller of the dependency, is not offered as a target of the copy.
		assertFalse(copy, copy.contains("<td class=\"dependentField\">Region</td>"));
		// Captures the index of Note's row in the actionForms list, so only that row is posted.
		String note = find("<td class=\"dependentField\">Note</td>\\s*<td>[^<]*</td>\\s*<td><input type=\"checkbox\" name=\"actionForms\\[(\\d+)\\]", copy);
		list = post("/admin.objecttype.dependency.copy.save.do", copy, "submitAction=create&actionForms%5B" + note + "%5D.visibility=8" + hidden(copy));
		// Three pieces after the split means exactly two Note rows: the original and its copy.
		assertTrue(list, list.split("<td class=\"dependentField\">Note</td>").length == 3);

		// Collects every row's checkbox, so the delete removes all dependencies of the type.
		Matcher id = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"").matcher(list);
		StringBuilder ids = new StringBuilder();
		while (id.find()) {
			ids.append("&selectedItems=").append(id.group(1));
		}
		list = post("/admin.objecttype.dependency.list.do", list, "submitAction=delete" + ids + hidden(list));
		assertTrue(list, list.contains("There are no field dependencies."));
	}

	/** The behaviour that leaves a field editable only while its controlling values hold (code 12) is named Editable. */
	@Test
	public void editableBehaviourIsNamedForWhatItDoes() throws Exception {
		String type = link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask");
		String first = link(link(type, "admin.objecttype.dependencies", "Field dependencies"), "admin.objecttype.dependency.do", "Add");
		// The Editable option's value is the behaviour code 12.
		assertEquals("12", option(first, "Editable"));
	}

	@Test
	public void dependentPicklistMapsValues() throws Exception {
		String list = link(typeWithPicklists(), "admin.objecttype.picklists", "Dependent picklists");
		assertTrue(list, list.contains("There are no dependent picklists."));
		String first = link(list, "admin.objecttype.picklist.do", "Add");
		String tier = option(first, "Tier"), region = option(first, "Region");
		// The same picklist posted as both controlling and dependent field is refused.
		String refused = post("/admin.objecttype.picklist.do", first, "submitAction=next&controllingField=" + tier + "&dependentField=" + tier + hidden(first));
		assertTrue(refused, refused.contains("The picklist Tier cannot depend on itself."));

		String mapping = post("/admin.objecttype.picklist.do", first, "submitAction=next&controllingField=" + tier + "&dependentField=" + region + hidden(first));
		// The mapping grid's header lists the controlling picklist's values in their order.
		assertTrue(mapping, mapping.contains("<th>Tier:</th><th>Gold</th><th>Silver</th>"));
		// Gold offers North, Silver North and South: the checkboxes' values the form joins.
		Matcher boxes = Pattern.compile("name=\"mapping\" value=\"([0-9:]+)\"").matcher(mapping);
		// The boxes' values are joined with commas, a comma after each, and the third box is
		// skipped.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; boxes.find(); i++) {
			if (i != 2) {
				ids.append(boxes.group(1)).append(',');
			}
		}
		// An empty list of ids is refused.
		refused = post("/admin.objecttype.picklist.mapping.do", mapping, "submitAction=create&picklistMappingActionForm.ids=" + hidden(mapping));
		assertTrue(refused, refused.contains("Choose the values to map."));
		list = post("/admin.objecttype.picklist.mapping.do", mapping, "submitAction=create&picklistMappingActionForm.ids=" + ids + hidden(mapping));
		assertTrue(list, list.contains("<td class=\"dependentPicklist\">Region</td>\n        <td class=\"controllingPicklist\">Tier</td>"));

		// The new type has only the one picklist mapping, so the first checkbox deletes it.
		Matcher id = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"").matcher(list);
		assertTrue(list, id.find());
		list = post("/admin.objecttype.picklist.list.do", list, "submitAction=delete&selectedItems=" + id.group(1) + hidden(list));
		assertTrue(list, list.contains("There are no dependent picklists."));
	}

	/**
	 * A new type's category (Custom Form) offers its picklists' choices by name: the page of a new object
	 * maps each name to the value id the dependencies name, by which its script narrows Tier as Region changes.
	 */
	@Test
	public void customFormPageMapsItsChoicesToTheIdsItsDependenciesName() throws Exception {
		// The type's name is read from its page, because the object pages are addressed by that
		// name.
		String type = typeWithPicklists(), name = find("<td class=\"objectTypeName\">([^<]*)</td>", type);
		String first = link(link(type, "admin.objecttype.picklists", "Dependent picklists"), "admin.objecttype.picklist.do", "Add");
		// Region controls Tier here, the reverse of the mapping made in
		// dependentPicklistMapsValues.
		String mapping = post("/admin.objecttype.picklist.do", first, "submitAction=next&controllingField=" + option(first, "Region")
				+ "&dependentField=" + option(first, "Tier") + hidden(first));
		// Gold with North and South, Silver with South.
		String[] ids = find("name=\"mapping\" value=\"(\\d+:\\d+)\"", mapping).split(":");
		Matcher boxes = Pattern.compile("name=\"mapping\" value=\"([0-9:]+)\"").matcher(mapping);
		StringBuilder picked = new StringBuilder();
		// The third box is left out, as in dependentPicklistMapsValues.
		for (int i = 0; boxes.find(); i++) {
			picked.append(i == 2 ? "" : boxes.group(1) + ",");
		}
		post("/admin.objecttype.picklist.mapping.do", mapping, "submitAction=create&picklistMappingActionForm.ids=" + picked + hidden(mapping));
		// The type is attached to the Default Profile, so the page of a new object of the type can
		// be opened.
		String add = post("/objectprofile.types.do", defaultProfileTypes(), "submitAction=add");
		post("/objectprofile.types.do", add, "submitAction=attach&selectedItems=" + find("value=\"(\\d+)\"/></td>\\s*<td>" + name + "</td>", add));
		try {
			String page = get("/object.create.do?start=compliance.objectFolderView." + name + "&target=" + name + "&prmt=" + name);
			assertTrue(page, page.contains("<option value=\"Silver\" class=\"text\">Silver</option>"));
			// The entity-escaped JSON maps North's id to the list of Tier ids it allows; the plain
			// JSON maps each choice's name to its id.
			assertTrue(page, page.contains("&quot;" + ids[1] + "&quot;:[&quot;" + ids[0] + "&quot;]"));
			assertTrue(page, page.contains("\"Gold\":\"" + ids[0] + "\"") && page.contains("\"North\":\"" + ids[1] + "\""));
		} finally {
			// The type is detached from the profile even when an assertion fails, so the Default
			// Profile is left as it was.
			String types = defaultProfileTypes();
			post("/objectprofile.types.do", types, "submitAction=delete&selectedItems=" + ProfilesIT.row(ProfilesIT.objectTypes(types), name)[1]);
		}
	}

	/**
	 * A task's Rate required while its Notify (a user selector) names OPAdministrator: the page gives Notify a box for
	 * the name, an empty one is refused; a new task notifying OPAdministrator with no Rate is refused.
	 */
	@Test
	public void userSelectorFieldControlsADependencyByName() throws Exception {
		String controllers = rateRequiredPage();
		String add = notifyController(controllers);
		// notifyController's form ends in an empty name; posted as it is, no controlling value is
		// given and it is refused.
		assertTrue(post("/admin.objecttype.dependency.controller.do", controllers, add + hidden(controllers)).contains("Choose the Controlling values."));
		// The user's name is appended to that form as the Notify box's value.
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, add + "OPAdministrator" + hidden(controllers));
		assertTrue(controllers, controllers.contains("<td class=\"controller\">Notify</td>\n      <td class=\"values\">OPAdministrator </td>"));
		String list = post("/admin.objecttype.dependency.save.do", controllers, "submitAction=create&fieldControllerListActionForm.operator=1" + hidden(controllers));
		// The dependency on the shared SOXTask is deleted in the finally block, so later tasks are
		// not required to have a Rate.
		try {
			assertTrue(list, list.contains("Notify: [OPAdministrator]"));
			Map<String, String> values = ObjectIT.task("Notified " + System.nanoTime(), "Rate wanted");
			values.put("task___fields.notify", "OPAdministrator");
			// A new task naming OPAdministrator with no Rate meets the dependency and is refused.
			String refused = send("POST", "/autonomous.create.object.do", ObjectIT.form(get(ObjectIT.NEW_TASK), "create", values)).body;
			assertTrue(refused, refused.contains("Choose the Rate."));
		} finally {
			post("/admin.objecttype.dependency.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "dependentField", "Rate") + hidden(list));
		}
	}

	/** The controllers page of a new dependency of SOXTask's Rate, Required. */
	private static String rateRequiredPage() throws Exception {
		// Follows three links: the type list, SOXTask's page and its field dependencies, then the
		// Add link.
		String first = link(link(link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask"), "admin.objecttype.dependencies", "Field dependencies"),
				"admin.objecttype.dependency.do", "Add");
		return post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Rate") + "&fieldDependencyActionForm.behaviorType=16" + hidden(first));
	}

	/** The form adding Notify as the controlling field, its user's name to follow. */
	private static String notifyController(String controllers) throws Exception {
		String notify = option(controllers, "Notify");
		// The text box's name contains parentheses, so it is URL-encoded. The form ends with = for
		// the caller to append the user's name.
		return "submitAction=add&fieldControllerListActionForm.propertyId=" + notify + "&" + URLEncoder.encode(find(
				"<input type=\"text\" name=\"(fieldControllerListActionForm\\.actorValue\\(" + notify + "\\))\"", controllers), "UTF-8") + "=";
	}

	/** The page of the Default Profile's object types. */
	private static String defaultProfileTypes() throws Exception {
		// Follows the profile list to the Default Profile, then to its object types page.
		return get(ProfilesIT.linkTo(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), "Default Profile")), "Object types of the profile"));
	}

	/**
	 * A task's Reviewer editable only while its Status is Published, and its Risk Level not Minor while
	 * its Priority is High: a draft saved with a changed Reviewer or with High and Minor is refused;
	 * published, the Reviewer changes.
	 */
	@Test
	public void savedChangesTheDependenciesForbidAreRefused() throws Exception {
		String type = link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask");
		String first = link(link(type, "admin.objecttype.dependencies", "Field dependencies"), "admin.objecttype.dependency.do", "Add");
		// Behaviour 12 is Editable: Reviewer may change only while Status is Published.
		String controllers = post("/admin.objecttype.dependency.do", first, "submitAction=next&fieldDependencyActionForm.dependentFieldId="
				+ option(first, "Reviewer") + "&fieldDependencyActionForm.behaviorType=12" + hidden(first));
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, "submitAction=add&fieldControllerListActionForm.propertyId="
				+ option(controllers, "Status") + "&fieldControllerListActionForm.selectedControllingValues=" + value(controllers, "Published") + hidden(controllers));
		post("/admin.objecttype.dependency.save.do", controllers, "submitAction=create&fieldControllerListActionForm.operator=1" + hidden(controllers));
		// Of the mapping's boxes (each Risk Level with each Priority) the third, Minor with High, is left out.
		ObjectIT.dependentPicklist("SOXTask", "Priority", "Risk Level", 2);
		try {
			// A new task of High priority and Minor risk is refused as its update is.
			String page = get(ObjectIT.NEW_TASK);
			Map<String, String> minor = ObjectIT.task("Minor drill " + System.nanoTime(), "New");
			// On the new task page the High option carries class="text"; the Minor option is
			// matched with any attributes.
			minor.put("task___fields.priority", ObjectIT.find("<option value=\"(\\d+)\" class=\"text\">High", page));
			minor.put("task___fields.risk___level", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>Minor", page));
			String refusedNew = send("POST", "/autonomous.create.object.do", ObjectIT.form(page, "create", minor)).body;
			assertTrue(refusedNew, refusedNew.contains("Minor is not a choice of Risk Level while Priority has its present value."));

			Map<String, String> values = ObjectIT.task("Draft drill " + System.nanoTime(), "Dependencies");
			// The task is created as a draft, so its Status is not Published and Reviewer is read
			// only.
			String detail = "/view.object.do?" + ObjectIT.createTask("createDraft", values);
			String edit = get(ObjectIT.action(get(detail), "edit"));
			values.put("task___fields.risk___level", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>Minor", edit));
			String refused = send("POST", "/activityview.detail.do", ObjectIT.form(edit, "updateDraft", values)).body;
			assertTrue(refused, refused.contains("Minor is not a choice of Risk Level while Priority has its present value."));

			// Risk Level is removed so that only the Reviewer change is posted.
			values.remove("task___fields.risk___level");
			values.put("task___fields.reviewer", "Vera");
			// A fresh edit page is fetched before each post, since form builds the post from that
			// page.
			edit = get(ObjectIT.action(get(detail), "edit"));
			refused = send("POST", "/activityview.detail.do", ObjectIT.form(edit, "updateDraft", values)).body;
			assertTrue(refused, refused.contains("Reviewer is read only while its controlling fields have their present values."));

			edit = get(ObjectIT.action(get(detail), "edit"));
			// The update action publishes the task, so the Reviewer change is allowed and the post
			// answers with a redirect.
			Response saved = send("POST", "/activityview.detail.do", ObjectIT.form(edit, "update", values));
			assertEquals(saved.body, 302, saved.status);
			String shown = get(saved.location);
			assertTrue(shown, shown.contains(">Vera</span>"));
		} finally {
			// The finally block removes both the Reviewer dependency and the Risk Level picklist
			// from SOXTask, even after a failure.
			type = link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask");
			String list = link(type, "admin.objecttype.dependencies", "Field dependencies");
			post("/admin.objecttype.dependency.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "dependentField", "Reviewer") + hidden(list));
			list = link(type, "admin.objecttype.picklists", "Dependent picklists");
			post("/admin.objecttype.picklist.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "dependentPicklist", "Risk Level") + hidden(list));
		}
	}

	/**
	 * Rate required while Notify names OPAdministrator (either of one controller): a task's edit with no Rate is refused,
	 * and saved once the post names another user, whatever Notify held before.
	 */
	@Test
	public void postedUserOfASelectorDecidesItsDependency() throws Exception {
		String controllers = rateRequiredPage();
		controllers = post("/admin.objecttype.dependency.controller.do", controllers, notifyController(controllers) + "OPAdministrator" + hidden(controllers));
		// The dependency is saved with operator 2, where the other tests save with 1.
		String list = post("/admin.objecttype.dependency.save.do", controllers, "submitAction=create&fieldControllerListActionForm.operator=2" + hidden(controllers));
		try {
			Map<String, String> values = ObjectIT.task("Quay survey " + System.nanoTime(), "Notify handed over");
			values.put("task___fields.notify", "OPAdministrator");
			// The task is created with a Rate, so it saves although it names OPAdministrator.
			values.put("task___fields.rate", "18.5");
			String detail = "/view.object.do?" + ObjectIT.createTask(values);
			// Emptying the Rate in the edit meets the dependency, since the post still names
			// OPAdministrator.
			values.put("task___fields.rate", "");
			String refused = send("POST", "/activityview.detail.do", ObjectIT.form(get(ObjectIT.action(get(detail), "edit")), "update", values)).body;
			assertTrue(refused, refused.contains("Choose the Rate."));
			// newAdministrator answers the new user's name, which is then posted as Notify.
			String deputy = UsersIT.newAdministrator("deputy");
			values.put("task___fields.notify", deputy);
			// Naming another user in the post lifts the requirement, so the edit with no Rate
			// saves with a redirect.
			Response saved = send("POST", "/activityview.detail.do", ObjectIT.form(get(ObjectIT.action(get(detail), "edit")), "update", values));
			assertEquals(saved.body, 302, saved.status);
			assertTrue(get(saved.location).contains(">" + deputy + "</span>"));
		} finally {
			// The dependency is deleted even on failure, so SOXTask's Rate is no longer required.
			post("/admin.objecttype.dependency.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "dependentField", "Rate") + hidden(list));
		}
	}
}
