/*
 * Drives the running application's object-type administration pages and checks the returned HTML
 * for the behaviour of field groups, parent and child associations, sub-system exclusions and
 * recursive hierarchies. Each test builds its own type from the object type list, with a name made
 * distinct by System.nanoTime or letters(). It then chains requests, feeding each returned page
 * into the next post, so the order of steps matters. The last two tests also create a profile and
 * a user with helpers from other test classes, open a new browser session as that user, and check
 * what an entity's records page offers. Some tests note the length of WebClient.LOG first and
 * afterwards assert that nothing logged since contains an exception.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** New object types, their field groups and associations, through the pages of the running application. */
public class ObjectTypesIT extends AdminPages {

	/** Creates an object type from the list's "Add" page; its page. */
	static String createObjectType(String name) throws Exception {
		// The type list's Add link gives the create page, and that page is handed to post along
		// with the form body.
		String create = link(get("/admin.objecttypes.do"), "admin.objecttype.new", "Add");
		// The name is appended to the body unencoded, so callers pass only URL-safe names, such as
		// the letter and digit names used here. The page returned after creation is what the
		// callers search for the new type's cells and links.
		return post("/admin.objecttype.create.do", create, "submitAction=create&mode=create&jspPath=/propertyForm/renderProperties.jsp"
				+ "&genericObject.name=" + name + "&genericObject.description=IT&category=16");
	}

	/**
	 * Runs one long chain: an empty name is refused, then a type is created, given a field group,
	 * two parents and a child link, and one association is switched off and on again.
	 */
	@Test
	public void objectTypeIsCreatedWithFieldGroupsAndParents() throws Exception {
		String create = link(get("/admin.objecttypes.do"), "admin.objecttype.new", "Add");
		// The empty genericObject.name value is what brings back the validation message in the
		// same page.
		String refused = post("/admin.objecttype.create.do", create, "submitAction=create&mode=create&jspPath=/propertyForm/renderProperties.jsp"
				+ "&genericObject.name=&genericObject.description=None&category=16");
		assertTrue(refused, refused.contains("Enter a name for the object type."));

		// A nanoTime suffix, e.g. ITType81234567890, keeps the name distinct between runs against
		// the same database.
		String name = "ITType" + System.nanoTime();
		String type = createObjectType(name);
		assertTrue(type, type.contains("<td class=\"objectTypeName\">" + name + "</td>"));
		// No file type was posted, yet the new type's page shows txt (text/plain).
		assertTrue(type, type.contains("<td class=\"fileType\">txt (text/plain)</td>"));
		// The type is also linked by name from the type list, not only shown on its own page.
		assertTrue(get("/admin.objecttypes.do").contains(">" + name + "</a>"));

		String groups = link(type, "admin.objecttype.fieldgroup.list", "Add");
		// checkbox picks the value of the System Fields row's checkbox from the group page, so the
		// post associates just that group.
		type = post("/admin.objecttype.fieldgroup.list.do", groups, "submitAction=associate&selectedItems="
				+ checkbox(groups, "fieldGroup", "System Fields") + hidden(groups));
		assertTrue(type, type.contains("<td class=\"fieldGroup\">System Fields</td>"));

		// Two parents from the types that are not its parents yet; they are left out the next time.
		String associations = link(type, "admin.objecttype.associations", "Associations");
		String add = link(associations, "admin.objecttype.parent.list", "Add");
		// Two selectedItems parameters attach both parents in a single post.
		associations = post("/admin.objecttype.parent.list.do", add, "submitAction=attach&selectedItems=" + checkbox(add, "objectType", "SOXBusEntity")
				+ "&selectedItems=" + checkbox(add, "objectType", "SOXDocument") + hidden(add));
		// The newline and eight spaces tie the check to the exact row layout, with the parent cell
		// directly followed by a child cell naming the new type.
		assertTrue(associations, associations.contains("<td class=\"parentType\">SOXBusEntity</td>\n        <td class=\"childType\">" + name + "</td>"));
		assertTrue(associations, associations.contains("<td class=\"parentType\">SOXDocument</td>"));
		// A fresh Add page is fetched so the check sees the list as it now is, not as it was
		// before the attach.
		add = link(associations, "admin.objecttype.parent.list", "Add");
		// SOXBusEntity is now a parent, so it is left out. SOXSignature was never attached and is
		// still offered.
		assertFalse(add, add.contains(">SOXBusEntity<"));
		assertTrue(add, add.contains(">SOXSignature<"));

		// The parent shows the new type among its children.
		String parent = link(get("/admin.objecttypes.do"), "admin.objecttype.list", "SOXBusEntity");
		// Path: type list, SOXBusEntity, its Associations, then the association row linked under
		// the new type's name.
		String association = link(link(parent, "admin.objecttype.associations", "Associations"), "admin.objecttype.association.do", name);
		assertTrue(association, association.contains("<td class=\"parentType\">SOXBusEntity</td>"));
		assertTrue(association, association.contains("<td class=\"associationStatus\">Enabled</td>"));
		// The same disassociate action toggles: this first post turns Enabled into Disabled, and
		// the identical post below turns it back.
		association = post("/admin.objecttype.association.do", association, "submitAction=disassociate");
		assertTrue(association, association.contains("<td class=\"associationStatus\">Disabled</td>"));
		// While the association is disabled, the page's button offers to switch it on.
		assertTrue(association, association.contains(">Switch on</button>"));
		association = post("/admin.objecttype.association.do", association, "submitAction=disassociate");
		assertTrue(association, association.contains("<td class=\"associationStatus\">Enabled</td>"));

		// A custom form (the new type's category) becomes a child from the other side.
		String children = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list", "SOXSignature"), "admin.objecttype.associations", "Associations");
		// (only a custom form takes new parents)
		assertTrue(children, children.contains("<span class=\"addDisabled\">Add</span>"));
		// Unlike its disabled parent Add, SOXSignature's child Add is a live link, and it leads to
		// the list of forms that can become its children.
		String forms = link(children, "admin.objecttype.child.list", "Add");
		// Attaching the new type here makes it a child of SOXSignature from the parent's side.
		children = post("/admin.objecttype.child.list.do", forms, "submitAction=attach&selectedItems=" + checkbox(forms, "objectType", name) + hidden(forms));
		// The child list now links the new type by name.
		assertTrue(children, children.contains(">" + name + "</a></td>"));
	}

	/**
	 * Works on the existing SOXSignature type, so any exclusions it adds are removed or left only
	 * for Name by its end.
	 */
	@Test
	public void subSystemLeavesOutFieldsUntilRemoved() throws Exception {
		String type = link(get("/admin.objecttypes.do"), "admin.objecttype.list", "SOXSignature");
		String list = link(type, "admin.objecttype.subsystems", "Sub-system exclusion");
		String create = link(list, "admin.objecttype.subsystem.new", "Add");
		// Captures the numeric value of the Reporting Framework checkbox. The same Matcher's
		// group(1) is reused in later posts, which is valid only because find() succeeds on the
		// next line.
		Matcher subSystem = Pattern.compile("value=\"(\\d+)\"/><span class=\"subSystem\">Reporting Framework<").matcher(create);
		assertTrue(create, subSystem.find());
		// field returns the ids of the Name and Comment options, posted below as fieldId.
		String name = field(create, "Name"), comment = field(create, "Comment");

		// Fields are given but no selectedItems, so the create is refused for lacking a
		// sub-system.
		String refused = post("/admin.objecttype.subsystem.create.do", create, "submitAction=create&fieldId=" + name + hidden(create));
		assertTrue(refused, refused.contains("Choose at least one sub-system."));

		// Two fieldId parameters exclude Name and Comment from the one sub-system in a single
		// create.
		list = post("/admin.objecttype.subsystem.create.do", create, "submitAction=create&fieldId=" + name + "&fieldId=" + comment
				+ "&selectedItems=" + subSystem.group(1) + hidden(create));
		// The expected cell ends in a space after the sub-system name, so the match must include
		// it.
		assertTrue(list, list.contains("<td class=\"field\">Name</td>\n        <td class=\"subSystems\">Reporting Framework </td>"));
		assertTrue(list, list.contains("<td class=\"field\">Comment</td>"));
		// A field's exclusion edited: the sub-systems are checked again.
		String edit = link(list, "admin.objecttype.subsystem.edit", "Edit");
		// An update posted with no selectedItems is refused even though the exclusion already has
		// a sub-system, so the page's ticks must be sent again.
		refused = post("/admin.objecttype.subsystem.update.do", edit, "submitAction=update" + hidden(edit));
		assertTrue(refused, refused.contains("Choose at least one sub-system."));
		// Posted against the refused page, the latest one served, with the sub-system ticked
		// again.
		list = post("/admin.objecttype.subsystem.update.do", refused, "submitAction=update&selectedItems=" + subSystem.group(1) + hidden(refused));
		assertTrue(list, list.contains("<td class=\"field\">Name</td>\n        <td class=\"subSystems\">Reporting Framework </td>"));

		// The Comment field's id is the selected item, so only the Comment row is removed.
		list = post("/admin.objecttype.subsystem.list.do", list, "submitAction=remove&selectedItems=" + comment + hidden(list));
		assertFalse(list, list.contains("<td class=\"field\">Comment</td>"));
		// Reopening the list from the type page shows that Name survived the removal and that it
		// was stored.
		assertTrue(link(type, "admin.objecttype.subsystems", "Sub-system exclusion").contains("<td class=\"field\">Name</td>"));
	}

	/** A field excluded from the sub-system a second time is refused and listed once; its Edit page has the sub-system ticked. */
	@Test
	public void fieldExcludedTwiceIsListedOnceAndTickedOnEdit() throws Exception {
		// A fresh type with System Fields, so its Location and Is System fields can be excluded.
		String type = createObjectType("ITSubSys" + System.nanoTime()), groups = link(type, "admin.objecttype.fieldgroup.list", "Add");
		type = post("/admin.objecttype.fieldgroup.list.do", groups, "submitAction=associate&selectedItems=" + checkbox(groups, "fieldGroup", "System Fields") + hidden(groups));
		String create = link(link(type, "admin.objecttype.subsystems", "Sub-system exclusion"), "admin.objecttype.subsystem.new", "Add");
		// location is a ready query fragment, reused so both creates name the same field.
		String subSystem = find("value=\"(\\d+)\"/><span class=\"subSystem\">Reporting Framework<", create), location = "&fieldId=" + field(create, "Location");
		// The first create excludes Is System and Location together.
		post("/admin.objecttype.subsystem.create.do", create, "submitAction=create&fieldId=" + field(create, "Is System") + location + "&selectedItems=" + subSystem + hidden(create));
		// The same create page is posted again, now for Location alone. The refusal is recognised
		// only by the message code in the page.
		String again = post("/admin.objecttype.subsystem.create.do", create, "submitAction=create" + location + "&selectedItems=" + subSystem + hidden(create));
		assertTrue(again, again.contains("OP-1203"));
		String list = link(type, "admin.objecttype.subsystems", "Sub-system exclusion");
		// After the refused second create, Location is still listed with its single sub-system.
		assertTrue(list, list.contains("<td class=\"field\">Location</td>\n        <td class=\"subSystems\">Reporting Framework </td>"));
		assertTrue(link(list, "admin.objecttype.subsystem.edit", "Edit").contains("value=\"" + subSystem + "\" checked=\"checked\"/>"));
	}

	/** The id of the field of that name among the options of the page. */
	private static String field(String page, String name) {
		// The name goes into the regex unquoted, and only an option with exactly that text and no
		// attribute after value matches. The first such option's id is returned, and the assertion
		// fails the test when there is none.
		Matcher m = Pattern.compile("<option value=\"(\\d+)\">" + name + "</option>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/**
	 * Covers the first save of a new type's hierarchy, a later edit, and a refused save that is
	 * then cancelled.
	 */
	@Test
	public void recursiveHierarchyIsSavedAndChanged() throws Exception {
		String name = "ITHier" + System.nanoTime();
		String list = link(createObjectType(name), "admin.objecttype.hierarchies", "Recursive hierarchies");
		// A new type starts with no hierarchy row.
		assertFalse(list, list.contains("<td class=\"hierarchy\">"));
		// Neither an Edit nor a refused save logs an error.
		long log = WebClient.LOG.length();
		// The Edit opens even though no hierarchy exists; the page supplies a default one.
		String edit = link(list, "admin.objecttype.hierarchy.do", "Edit");
		// a new type's first hierarchy is named after it, with six levels to name
		assertTrue(edit, edit.contains("name=\"recursiveHierActionForm[0].hierarchyName\" value=\"" + name + "\""));
		// Levels are zero-based, so a field for level[5] means six level names to fill.
		assertTrue(edit, edit.contains("name=\"recursiveHierActionForm[0].level[5].hierarchyLevel.name\""));
		// Before any change, Cancel is rendered disabled.
		assertTrue(edit, edit.contains("class=\"cancelButton\" name=\"org.apache.struts.taglib.html.CANCEL\" disabled=\"disabled\">Cancel</button>"));
		// The brackets of recursiveHierActionForm[0]. are written as %5B and %5D because the
		// bodies are sent as typed.
		String h = "recursiveHierActionForm%5B0%5D.";
		// Only two of the six levels are named. The others are posted blank.
		list = post("/admin.objecttype.hierarchy.do", edit, "submitAction=update&" + h + "hierarchyName=Vendors&" + h + "hierarchyDescription=Chain&"
				+ h + "rootPath=/_op_sox/Vendors&" + h + "level%5B0%5D.hierarchyLevel.name=Prime&" + h + "level%5B1%5D.hierarchyLevel.name=Sub" + hidden(edit));
		assertTrue(list, list.contains("<td class=\"hierarchy\">Vendors</td>\n      <td>Chain</td>\n      <td class=\"rootPath\">/_op_sox/Vendors</td>\n      <td class=\"levels\">Prime Sub </td>"));

		edit = link(list, "admin.objecttype.hierarchy.do", "Edit");
		// After the save, Edit offers only level[0] and level[1], so blank levels were not kept.
		assertFalse(edit, edit.contains("level[2]"));
		list = post("/admin.objecttype.hierarchy.do", edit, "submitAction=update&" + h + "hierarchyName=Vendors&" + h + "hierarchyDescription=Chain&"
				+ h + "rootPath=/_op_sox/Vendors&" + h + "level%5B0%5D.hierarchyLevel.name=Prime&" + h + "level%5B1%5D.hierarchyLevel.name=Tier+two" + hidden(edit));
		// In the form encoding "+" decodes to a space, so Tier+two is stored and shown as Tier
		// two.
		assertTrue(list, list.contains("<td class=\"levels\">Prime Tier two </td>"));

		// A refused save keeps the changes on the page, and its Cancel drops them.
		edit = link(list, "admin.objecttype.hierarchy.do", "Edit");
		// new String(new char[2049]) is 2049 NUL characters turned into x's, a description long
		// enough for the save to be refused.
		String refused = post("/admin.objecttype.hierarchy.do", edit, "submitAction=update&" + h + "hierarchyName=Vendors&" + h + "hierarchyDescription="
				+ new String(new char[2049]).replace('\0', 'x') + "&" + h + "rootPath=/_op_sox/Vendors&" + h + "level%5B0%5D.hierarchyLevel.name=Changed" + hidden(edit));
		// The refused page still carries the typed level name Changed.
		assertTrue(refused, refused.contains("value=\"Changed\""));
		// Cancel is now rendered without the disabled attribute.
		assertTrue(refused, refused.contains("class=\"cancelButton\" name=\"org.apache.struts.taglib.html.CANCEL\">Cancel</button>"));
		// logSince(log) is the text logged since the length noted before the first Edit, and it
		// must name no exception.
		assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("Exception"));
		// Cancel drops the unsaved changes, and the list again shows the levels last saved.
		list = post("/admin.objecttype.hierarchy.cancel.do", refused, "submitAction=cancel&org.apache.struts.taglib.html.CANCEL=" + hidden(refused));
		assertTrue(list, list.contains("<td class=\"levels\">Prime Tier two </td>"));
	}
	/**
	 * Covers adding and removing levels on the unsaved form, then deleting the saved hierarchy.
	 */
	@Test
	public void recursiveHierarchyTakesAndLosesLevelsAndIsDeleted() throws Exception {
		String name = "ITLadder" + System.nanoTime();
		String list = link(createObjectType(name), "admin.objecttype.hierarchies", "Recursive hierarchies");
		long log = WebClient.LOG.length();
		String edit = link(list, "admin.objecttype.hierarchy.do", "Edit");
		assertTrue(edit, edit.contains("return confirm('Delete this recursive hierarchy?') && (this.form.submitAction.value = 'delete', this.form.index.value = '0',"));
		String h = "recursiveHierActionForm%5B0%5D.";
		// A level more and two less keep what was typed.
		edit = post("/admin.objecttype.hierarchy.do", edit, "submitAction=associate&index=0&" + h + "hierarchyName=Ladder&" + h + "level%5B0%5D.hierarchyLevel.name=Rung" + hidden(edit));
		assertTrue(edit, edit.contains("name=\"recursiveHierActionForm[0].level[6].hierarchyLevel.name\""));
		// Each disassociate removes one level. Two of them take seven levels to five, so level[5]
		// is gone.
		edit = post("/admin.objecttype.hierarchy.do", edit, "submitAction=disassociate&index=0&" + h + "hierarchyName=Ladder&" + h + "level%5B0%5D.hierarchyLevel.name=Rung" + hidden(edit));
		edit = post("/admin.objecttype.hierarchy.do", edit, "submitAction=disassociate&index=0&" + h + "hierarchyName=Ladder&" + h + "level%5B0%5D.hierarchyLevel.name=Rung" + hidden(edit));
		assertFalse(edit, edit.contains("level[5]"));
		// The typed name and first level survive these posts without a save.
		assertTrue(edit, edit.contains("value=\"Ladder\"") && edit.contains("value=\"Rung\""));
		// Saved with two named levels, Rung and Step.
		list = post("/admin.objecttype.hierarchy.do", edit, "submitAction=update&" + h + "hierarchyName=Ladder&" + h + "level%5B0%5D.hierarchyLevel.name=Rung&"
				+ h + "level%5B1%5D.hierarchyLevel.name=Step" + hidden(edit));
		assertTrue(list, list.contains("<td class=\"levels\">Rung Step </td>"));

		edit = link(list, "admin.objecttype.hierarchy.do", "Edit");
		// Deleting the only hierarchy returns an Edit page with a default hierarchy named after
		// the type again, as at the first Edit.
		edit = post("/admin.objecttype.hierarchy.do", edit, "submitAction=delete&index=0" + hidden(edit));
		assertTrue(edit, edit.contains("name=\"recursiveHierActionForm[0].hierarchyName\" value=\"" + name + "\""));
		// The list, reopened from the type list, shows no hierarchy row, so the delete was stored.
		list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list", name), "admin.objecttype.hierarchies", "Recursive hierarchies");
		assertFalse(list, list.contains("<td class=\"hierarchy\">"));
		assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("Exception"));
	}

	/** Letters only (the ids of a form's fields take no digits), other on each call. */
	static String letters() {
		// Each decimal digit of System.nanoTime becomes a letter, 0 to a through 9 to j, so 1203
		// gives "bcad".
		StringBuilder letters = new StringBuilder();
		for (char digit : Long.toString(System.nanoTime()).toCharArray()) {
			// Adding the digit's offset from '0' to 'a' yields the letter: '3' gives 'a' + 3 =
			// 'd'.
			letters.append((char) ('a' + digit - '0'));
		}
		return letters.toString();
	}

	/** A new type with System Fields and a group of its own, in a profile of its own: its profile fields once each, one taken out; a user of the profile makes an object of it on a business entity's page. */
	@Test
	public void newTypeWithSystemFieldsGetsObjectsOnItsParentsPage() throws Exception {
		// One suffix ties together the group, type, profile, entity and user of this run.
		String suffix = letters(), name = "Vendor" + suffix;
		// Creates field group Supply+suffix from the Add link of the field group list. The next
		// post adds a Headcount field to it.
		String group = post("/admin.fieldgroup.create.do", link(get("/admin.fieldgroups.do"), "admin.fieldgroup", "Add"),
				"submitAction=create&genericObject.name=Supply" + suffix + "&genericObject.description=");
		post("/admin.fielddefinition.create.do", link(group, "admin.fielddefinition", "Add"),
				"submitAction=create&mode=create&genericObject.name=Headcount&genericObject.description=&dataType=1");
		String groups = link(createObjectType(name), "admin.objecttype.fieldgroup.list", "Add");
		// Both groups are associated in one post, giving the type the system fields and Headcount.
		String type = post("/admin.objecttype.fieldgroup.list.do", groups, "submitAction=associate&selectedItems=" + checkbox(groups, "fieldGroup", "System Fields")
				+ "&selectedItems=" + checkbox(groups, "fieldGroup", "Supply" + suffix) + hidden(groups));
		String add = link(link(type, "admin.objecttype.associations", "Associations"), "admin.objecttype.parent.list", "Add");
		// SOXBusEntity becomes the parent, which is what puts a New of this type on an entity's
		// page.
		post("/admin.objecttype.parent.list.do", add, "submitAction=attach&selectedItems=" + checkbox(add, "objectType", "SOXBusEntity") + hidden(add));

		String profile = "Vendors " + suffix;
		String types = link(ProfilesIT.newProfile(profile), "objectprofile.types", "Object types of the profile");
		// The add action returns the list of types that can join the profile. find takes the
		// checkbox value from the row naming the new type.
		add = post("/objectprofile.types.do", types, "submitAction=add");
		// The page after attaching links the type by name to its fields in the profile.
		String fields = link(post("/objectprofile.types.do", add, "submitAction=attach&selectedItems=" + find("value=\"(\\d+)\"/></td>\\s*<td>" + name + "<", add)),
				"objectprofile.fields", name);
		// Name must occur exactly once.
		assertEquals(fields, 1, TriggersIT.count(fields, ">Name</a></td>"));
		// Comment is listed among the excluded fields.
		assertEquals(fields, 1, TriggersIT.count(fields, "<td class=\"excludedField\">Comment</td>"));
		assertFalse(fields, fields.contains("Is System"));
		assertTrue(fields, fields.contains(">Headcount</a></td>\n    <td>Supply" + suffix + "</td>\n    <td class=\"displayType\">Integer</td>"));
		String description = link(fields, "objectprofile.field.do", "Description");
		post("/objectprofile.fields.do", description, "submitAction=delete&selectedItems="
				+ find("name=\"selectedItems\" value=\"(\\d+)\"/>\\s*<button type=\"submit\" class=\"deleteButton\">", description));

		// Its Folder view switched on (its menu item, once the registry's Records item names the type).
		String views = link(fields, "objectprofile.views.do", "Views");
		// Captures the Folder row's selectedViewId, and the pattern ends with the button's
		// submitAction value. Without DOTALL, `.*?` only spans one line.
		String folderView = ">Folder</a></td>\\s*<td>Folder</td>\\s*<td><form[^>]*>.*?name=\"selectedViewId\" value=\"(\\d+)\"/>\\s*<button type=\"submit\" name=\"submitAction\" value=\"";
		// The posted id comes from the row whose button reads enable.
		views = post("/objectprofile.views.list.do", views, "submitAction=enable&selectedViewId=" + find(folderView + "enable\"", views));
		// The same row must now read disable. The result is unused, and the call is there only for
		// the match.
		find(folderView + "disable\"", views);

		String buyer = "Buyer " + suffix, entityType = ListsIT.typeParameters("SOXBusEntity");
		ListObjectsIT.createEntity(buyer);
		// The entity list is filtered by the suffix so the new entity's row can be found.
		String entities = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + entityType),
				"submitAction=filter&quickFilter=" + suffix + "&" + entityType);
		String entity = "/view.resource.do?fileId=" + ListObjectsIT.row(buyer, entities);
		String user = "vendoruser" + suffix;
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		// The user gets this profile both as an allowed profile and as the acting one.
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// A new browser drops the administrator's session; a 302 then marks the user's logon as
		// accepted.
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);

		// The New of the entity's list of vendors: the form without the field taken out, its Location picker.
		String newVendor = "/" + find("location.href='(autonomous.create.object.do\\?submitAction=new&amp;prmt=" + name + "[^']*)'", get(entity)).replace("&amp;", "&");
		String form = get(newVendor);
		assertFalse(form, form.contains("system___fields.description"));
		// The form's hidden folder id must be one the folder picker popup shows.
		String folder = find("resetFolderId\" id=\"[^\"]*\" type=\"hidden\" value=\"(\\d+)\"", form);
		assertTrue(get("/open.folder.selector.popup.do?folderId=" + folder + "&prmt=" + name).contains("data-id=\"" + folder + "\""));
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", "Acme " + suffix);
		values.put("supply" + suffix + ".headcount", "12.5");
		// A fractional Headcount makes the create page come back with an error.
		assertTrue(send("POST", "/autonomous.create.object.do", ObjectIT.form(form, "create", values)).body.contains("class=\"error\""));
		values.put("supply" + suffix + ".headcount", "12500");
		// Saved, it is listed on the entity's page, and opens from there.
		String parent = WebClient.follow(send("POST", "/autonomous.create.object.do", ObjectIT.form(get(newVendor), "create", values)));
		// Keeps the href from its second slash on, dropping its first path segment, and unescapes
		// &amp; before the get.
		String vendor = get(find("href=\"/[^/\"]*(/[^\"]*)\"[^>]*>Acme " + suffix + "</a>", parent).replace("&amp;", "&"));
		// 12500 is displayed with a grouping comma.
		assertTrue(vendor, vendor.contains(">12,500</span>"));
		assertTrue(vendor, vendor.contains(">" + buyer + "</a>"));
	}

	/** A form type's association with business entities switched off: an entity's page offers no New of it until it is switched on again. */
	@Test
	public void switchedOffAssociationIsOfferedAgainOnlyWhenSwitchedOn() throws Exception {
		// One suffix names the type, profile, user and entity of this run.
		String suffix = letters(), name = "Permit" + suffix, profile = "Permits " + suffix, user = "permituser" + suffix;
		String add = link(link(createObjectType(name), "admin.objecttype.associations", "Associations"), "admin.objecttype.parent.list", "Add");
		post("/admin.objecttype.parent.list.do", add, "submitAction=attach&selectedItems=" + checkbox(add, "objectType", "SOXBusEntity") + hidden(add));
		String types = post("/objectprofile.types.do", link(ProfilesIT.newProfile(profile), "objectprofile.types", "Object types of the profile"), "submitAction=add");
		post("/objectprofile.types.do", types, "submitAction=attach&selectedItems=" + find("value=\"(\\d+)\"/></td>\\s*<td>" + name + "<", types));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile), entityType = ListsIT.typeParameters("SOXBusEntity");
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		ListObjectsIT.createEntity("Depot " + suffix);
		String entity = "/view.resource.do?fileId=" + ListObjectsIT.row("Depot " + suffix, ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&"
				+ entityType), "submitAction=filter&quickFilter=" + suffix + "&" + entityType));
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// The fragment is written with &amp; because it is matched against raw page HTML.
		String newPermit = "submitAction=new&amp;prmt=" + name + "&amp;prntId=";
		// The form is fetched as the user before the switch-off, to be posted afterwards.
		String page = get(entity), form = get("/" + find("location.href='(autonomous.create.object.do\\?" + newPermit + "[^']*)'", page).replace("&amp;", "&"));

		// Still in the user's session; the user was made through newAdministrator.
		String association = link(link(link(get("/admin.objecttypes.do"), "admin.objecttype.list", "SOXBusEntity"), "admin.objecttype.associations", "Associations"),
				"admin.objecttype.association.do", name);
		association = post("/admin.objecttype.association.do", association, "submitAction=disassociate");
		assertTrue(association, association.contains("<td class=\"associationStatus\">Disabled</td>"));
		page = get(entity);
		// Neither the New link nor a label of the form "name (" may remain.
		assertFalse(page, page.contains(newPermit) || page.contains(">" + name + " ("));
		// The New opened before the switch-off saves nothing.
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", "Stale " + suffix);
		// Posting the form opened earlier is refused, and the answer carries the message code
		// checked here.
		assertTrue(send("POST", "/autonomous.create.object.do", ObjectIT.form(form, "create", values)).body.contains("OP-3010"));
		// A second disassociate switches the association back on, as in the first test.
		post("/admin.objecttype.association.do", association, "submitAction=disassociate");
		assertTrue(get(entity).contains(newPermit));
	}
}
