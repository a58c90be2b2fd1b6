/*
 * Drives the admin pages of a running application to check how a profile's views behave: filters
 * associated with a view, the activity-view wizard for multi-object edit, creation and grid views,
 * field orders, and read-only choices on the Detail view. Each test walks the pages by following
 * links and posting forms built from the page just answered, so every step depends on the markup
 * of the previous answer. Names carry System.nanoTime() so repeated runs and other tests never
 * meet the same profile, view or user. Several tests then make an administrator bound to the new
 * profile, start a fresh browser, log on as that user and check the result outside the admin
 * pages. The wizard is posted in step order: add, step 1 next, step 2 update and next, step 3
 * update and next or finish, and step 4 when a listing is chosen.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.get;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The filters of a profile's views and the activity view wizard, through the pages of the running application. */
public class ProfileViewsIT extends AdminPages {

	/** Saves a public filter of Business Entity from its object type's filters page. */
	static void newBusinessEntityFilter(String name) throws Exception {
		// Reaches the Filters page of SOXBusEntity by following the object type list, then the
		// type's own page, which is where the filter definition form is posted from.
		String list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXBusEntity"), "admin.objecttype.filters", "Filters");
		// Only the first option of the field select is used; its id and data type are both needed
		// in the condition JSON below.
		Matcher field = Pattern.compile("<select name=\"field\">\\s*<option value=\"(\\d+)\" data-type=\"(\\d+)\">").matcher(list);
		assertTrue(list, field.find());
		// The conditions are one JSON object in an array, URL-encoded as UTF-8 so its braces and
		// quotes survive the form body; the single condition asks for the field containing "x".
		String saved = post("/admin.objecttype.filter.definition.do", list, "submitAction=save&description=IT" + hidden(list) + "&filterName=" + name
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + field.group(1) + "\",\"dataType\":" + field.group(2)
				+ ",\"operation\":{\"operator\":\"containing\",\"value\":\"x\"}}]", "UTF-8"));
		// The save answers with JSON rather than a page, so success is read from its "success"
		// flag.
		assertTrue(saved, saved.contains("\"success\":true"));
	}

	@Test
	public void filteredListViewGetsAFilterThatTheProfilesUserSees() throws Exception {
		// Two filters: the first stays associated with the view, the second is associated and then
		// taken off, so the user's list must show only the first.
		String first = "ITViewFilter" + System.nanoTime(), second = "ITViewOther" + System.nanoTime();
		newBusinessEntityFilter(first);
		newBusinessEntityFilter(second);
		String profile = "View filters " + System.nanoTime();
		// businessEntityFields(profile) makes the named copy of the Default Profile and answers
		// its Business Entity fields page, from which the Views page is reached.
		String views = link(ProfilePagesIT.businessEntityFields(profile), "objectprofile.views.do", "Views");
		String view = link(views, "objectprofile.views.list", "Filtered List");
		// Both filters go in one associate post; each repeated selectedItems parameter carries one
		// checkbox value.
		view = post("/objectprofile.view.filters.do", view, "submitAction=associate" + hidden(view)
				+ "&selectedItems=" + checkbox(view, "notAssociatedFilter", first) + "&selectedItems=" + checkbox(view, "notAssociatedFilter", second));
		assertTrue(view, view.contains("<td class=\"associatedFilter\">" + first + "</td>"));
		// Only the second filter is disassociated, so the checks below prove the first is left
		// associated while the second moves back to the notAssociatedFilter rows.
		view = post("/objectprofile.view.filters.do", view, "submitAction=disassociate" + hidden(view)
				+ "&selectedItems=" + checkbox(view, "associatedFilter", second));
		assertTrue(view, view.contains("<td class=\"notAssociatedFilter\">" + second + "</td>"));
		assertFalse(view, view.contains("<td class=\"associatedFilter\">" + second + "</td>"));

		// A user of that profile finds the filter on the Business Entities list; the administrator,
		// of the Default Profile, does not.
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		// The allowedProfileIds and actorProfileID extra fields both carry the new profile's id,
		// so this user works in that profile rather than the Default Profile.
		String user = "pvuser" + System.nanoTime();
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// This request still runs in the administrator's session, whose Default Profile has no
		// such filter on the list.
		assertFalse(link(get("/home.do"), "app/jspview/flv", "Business Entities List").contains(">" + first + "</option>"));
		// A new browser drops the administrator's session; the logon must answer 302, the redirect
		// after a successful logon, with the password newAdministrator posts.
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		String list = link(get("/home.do"), "app/jspview/flv", "Business Entities List");
		// The list offers the filters as options of a select, so the check looks for the filter's
		// name closing an option.
		assertTrue(list, list.contains(">" + first + "</option>"));
		assertFalse(list, list.contains(">" + second + "</option>"));
	}

	/** The value of the checkbox of the row whose cell of that class shows that text, checked or not. */
	static String box(String page, String cellClass, String text) {
		// Unlike ProfilePagesIT.row, the optional checked attribute also matches rows the page
		// shows ticked, as wizard steps show their chosen items; the cell text must follow the
		// cell directly, with no link. The box's value is group 1.
		Matcher m = Pattern.compile("value=\"(\\d+)\"( checked=\"checked\")?/></td>\\s*<td class=\"" + cellClass + "\">" + Pattern.quote(text) + "<").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void multiObjectEditViewIsMadeWithAChildTypeAndAFieldAndEdited() throws Exception {
		String views = link(ProfilePagesIT.businessEntityFields(), "objectprofile.views.do", "Views");
		String name = "ITMoe" + System.nanoTime();
		// addMoe starts the wizard for a multi-object edit view; the answer is step 1.
		String step1 = post("/objectprofile.activityview.add.do", views, "submitAction=addMoe");
		// An empty name is refused with OP-105; the same step 1 page is then posted again with a
		// name, so the refusal leaves nothing behind.
		String refused = post("/objectprofile.activityview.step1.do", step1, "submitAction=next&name=&description=IT&enabled=on");
		assertTrue(refused, refused.contains("OP-105"));
		String types = post("/objectprofile.activityview.step1.do", step1, "submitAction=next&name=" + name + "&description=IT&enabled=on");
		// parentObjectIdPath names the root type's node; the updates of step 2 and step 3 must
		// carry it.
		Matcher root = Pattern.compile("name=\"parentObjectIdPath\" value=\"([^\"]*)\"").matcher(types);
		assertTrue(types, root.find());
		// Choosing Document as child type is posted as an update before Next, which only moves on.
		types = post("/objectprofile.activityview.step2.do", types, "submitAction=update&parentObjectIdPath=" + root.group(1)
				+ "&selectedItems=" + box(types, "childObjectType", "Document"));
		String fields = post("/objectprofile.activityview.step2.do", types, "submitAction=next");
		// One update ticks Name from the rows already in the view and Code from the other fields;
		// reopening the view later shows Code among the view fields.
		fields = post("/objectprofile.activityview.step3.do", fields, "submitAction=update&parentObjectIdPath=" + root.group(1)
				+ "&selectedItems=" + box(fields, "viewField", "Name") + "&selectedItems=" + box(fields, "field", "Code"));
		views = post("/objectprofile.activityview.step3.do", fields, "submitAction=finish");
		// Finish answers the views page, where the new view's link is followed by its description
		// cell.
		assertTrue(views, views.contains(">" + name + "</a></td>\n    <td>IT</td>"));

		// The view opens in the wizard with what it was given; a second view of its name is refused.
		types = post("/objectprofile.activityview.step1.do", link(views, "objectprofile.views.list", name), "submitAction=next&name=" + name + "&description=IT&enabled=on");
		assertTrue(types, types.contains("checked=\"checked\"/></td>\n    <td class=\"childObjectType\">Document<"));
		fields = post("/objectprofile.activityview.step2.do", types, "submitAction=next");
		assertTrue(fields, fields.contains("<td class=\"viewField\">Code</td>"));
		// A new addMoe started from the views page under a name already taken is refused with
		// OP-2017.
		step1 = post("/objectprofile.activityview.add.do", get("/objectprofile.views.do"), "submitAction=addMoe");
		refused = post("/objectprofile.activityview.step1.do", step1, "submitAction=next&name=" + name + "&description=IT&enabled=on");
		assertTrue(refused, refused.contains("OP-2017"));
	}

	@Test
	public void fieldPageShowsItsViewsAndProfilesSizesItsDisplayTypeAndTakesItOut() throws Exception {
		String fields = ProfilePagesIT.businessEntityFields();
		// The Name field's page offers its delete button disabled, as the fields page offers no
		// box to tick Name for removal.
		assertTrue(link(fields, "objectprofile.field.do", "Name").contains("class=\"deleteButton\" disabled=\"disabled\""));
		String field = link(fields, "objectprofile.field.do", "Description");
		// Description's page lists the views that show it, Detail among them, and the profiles
		// that have it.
		assertTrue(field, field.contains(">Detail</a></td></tr>"));
		assertTrue(field, field.contains("<td class=\"fieldProfile\">Default Profile</td>"));

		String sizes = link(field, "objectprofile.field.displaytype", "Display type sizes");
		// Rows are left empty and columns and maximum length set to 55 and 300; the answer is not
		// checked, the size page is opened again from the fields page to see 300 saved.
		post("/objectprofile.field.displaytype.update.do", sizes, "submitAction=updateOrder&mode=edit.displaytype&rows=&columns=55&maxLength=300");
		sizes = link(link(fields, "objectprofile.field.do", "Description"), "objectprofile.field.displaytype", "Display type sizes");
		assertTrue(sizes, sizes.contains("name=\"maxLength\" size=\"5\" value=\"300\""));

		// The field's page carries its id in a selectedItems input just before the delete button;
		// posting it to the fields page's delete takes Description out from the field's own page.
		Matcher id = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/>\\s*<button type=\"submit\" class=\"deleteButton\">").matcher(field);
		assertTrue(field, id.find());
		fields = post("/objectprofile.fields.do", field, "submitAction=delete&selectedItems=" + id.group(1));
		assertTrue(fields, fields.contains("<td class=\"excludedField\">Description</td>"));
	}

	@Test
	public void overviewViewGetsAnObjectTypeAndLosesItsDescriptions() throws Exception {
		String fields = ProfilePagesIT.businessEntityFields();
		assertTrue(fields, fields.contains("<h3 class=\"profileObjectType\">Business Entity</h3>"));
		String overview = link(link(fields, "objectprofile.views.do", "Views"), "objectprofile.views.list", "Overview");
		// Signature is attached to the Overview view as a view type, not as a field.
		overview = post("/objectprofile.view.fields.do", overview, "submitAction=attach&selectedItems=" + checkbox(overview, "excludedViewType", "Signature"));
		assertTrue(overview, overview.contains("<td class=\"viewType\">Signature</td>"));
		// After the update the Overview page is opened again through Views, so the checks prove
		// both changes were saved rather than only echoed.
		overview = post("/objectprofile.view.overview.do", overview, "submitAction=update&showDescription=false");
		overview = link(link(fields, "objectprofile.views.do", "Views"), "objectprofile.views.list", "Overview");
		assertTrue(overview, overview.contains("name=\"showDescription\" value=\"false\" checked=\"checked\""));
		assertTrue(overview, overview.contains("<td class=\"viewType\">Signature</td>"));
	}
	/**
	 * A multi-object edit view made with the wizard: Next and Finish first post each type's choices
	 * (the page's script), and its listing step gives the view the list of the child type, so the
	 * task's page in it links its signature.
	 */
	@Test
	public void multiObjectEditViewListsTheChildTypeChosenWithoutUpdate() throws Exception {
		String profile = "Seal views " + System.nanoTime();
		String types = link(link(ProfilesIT.newProfile(profile), "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Task");
		String views = link(types, "objectprofile.views.do", "Views");
		String step2 = post("/objectprofile.activityview.step1.do", post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"),
				"submitAction=next&name=Seal+ledger&description=IT&enabled=on");
		// Each step page must submit through activityViewUpdates and carry activityViewUpdate
		// controls; the test posts each update itself before Next or Finish, as that script does
		// in a browser.
		String steps = "onsubmit=\"return activityViewUpdates(this, event);\"";
		assertTrue(step2, step2.contains(steps) && step2.contains("class=\"activityViewUpdate\""));
		String task = WebClient.find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", step2);
		// Signature is chosen as the Task's child type; the answer is not used, the step 2 page is
		// posted again with Next.
		post("/objectprofile.activityview.step2.do", step2, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + box(step2, "childObjectType", "Signature"));
		String step3 = post("/objectprofile.activityview.step2.do", step2, "submitAction=next");
		// With a child type chosen, step 3 offers Next but no Finish, so the listing step 4
		// follows.
		assertTrue(step3, step3.contains(steps) && step3.contains("value=\"next\"") && !step3.contains("value=\"finish\""));
		// Signature's own node path is read from the input just before its heading on step 3; step
		// 4 must show the same path for the same heading.
		Matcher signature = Pattern.compile("name=\"parentObjectIdPath\" value=\"([^\"]*)\"/>\\s*<p class=\"objectType\">Signature<").matcher(step3);
		assertTrue(step3, signature.find());
		// Root fields are posted with the Task's path: Name ticked among view fields and Priority
		// among the others.
		post("/objectprofile.activityview.step3.do", step3, "submitAction=update&parentObjectIdPath=" + task + "&selectedItems=" + box(step3, "viewField", "Name")
				+ "&selectedItems=" + box(step3, "field", "Priority"));
		String step4 = post("/objectprofile.activityview.step3.do", step3, "submitAction=next");
		assertTrue(step4, step4.contains(steps) && step4.contains("value=\"" + signature.group(1) + "\"/>\n<p class=\"objectType\">Signature</p>"));
		// On step 4 the listing boxes are named selectedListingItems; Comment's value there
		// becomes a column of the signatures' list.
		Matcher comment = Pattern.compile("name=\"selectedListingItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"field\">Comment<").matcher(step4);
		assertTrue(step4, comment.find());
		// The listing belongs to the child type, so this update carries Signature's path, not the
		// Task's.
		post("/objectprofile.activityview.step4.do", step4, "submitAction=update&parentObjectIdPath=" + signature.group(1) + "&selectedListingItems=" + comment.group(1));
		// Finish answers the views page; the name posted as Seal+ledger is form-encoded, so it
		// reads Seal ledger.
		assertTrue(post("/objectprofile.activityview.step4.do", step4, "submitAction=finish").contains(">Seal ledger</a>"));

		// A user of the profile signs a task off; the task's page in the view links the signature.
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		String user = "sealuser" + System.nanoTime();
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// The task is made in the new user's session, so it belongs to the profile the view was
		// made in.
		String taskLink = "/view.object.do?" + ObjectIT.createTask(ObjectIT.task("Sealed " + System.nanoTime(), "Signed"));
		// From the task page the signatures action and then its signoff action lead to the
		// sign-off form.
		String signOff = get(ObjectIT.action(get(ObjectIT.action(get(taskLink), "signatures")), "signoff"));
		WebClient.send("POST", "/signature.create.do", ObjectIT.form(signOff, "create", java.util.Collections.singletonMap("system___fields.comment", "Wax")));
		// The view's id is taken from the option named Seal ledger on the task's page and the task
		// opened again in that view; a moeChild link shows the signature is listed.
		String moe = get(taskLink + "&viewId=" + WebClient.find("<option value=\"(\\d+)\">Seal ledger</option>", get(taskLink)));
		assertTrue(moe, moe.contains("<a class=\"moeChild\""));
	}

	/** The wizard's listing step (step 4) of a multi-object edit view opened again from the views page. */
	private static String listingStep(String views, String name) throws Exception {
		// Reopens the view, posts step 1 under its own name, then Next on step 2 and step 3 with
		// no updates, so the step 4 answered shows the choices saved earlier.
		String types = post("/objectprofile.activityview.step1.do", link(views, "objectprofile.views.list", name), "submitAction=next&name=" + name + "&description=IT&enabled=on");
		return post("/objectprofile.activityview.step3.do", post("/objectprofile.activityview.step2.do", types, "submitAction=next"), "submitAction=next");
	}

	/** A multi-object edit view edited in the wizard, the last column of its child list unticked, is saved without it. */
	@Test
	public void multiObjectEditViewEditedLosesAChildListColumn() throws Exception {
		String types = link(link(ProfilesIT.newProfile("Tern views " + System.nanoTime()), "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Task");
		String views = link(types, "objectprofile.views.do", "Views");
		String step2 = post("/objectprofile.activityview.step1.do", post("/objectprofile.activityview.add.do", views, "submitAction=addMoe"),
				"submitAction=next&name=Tern&description=IT&enabled=on");
		// Signature is made the child type with the root path read from the same step 2 page.
		post("/objectprofile.activityview.step2.do", step2, "submitAction=update&parentObjectIdPath=" + WebClient.find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", step2)
				+ "&selectedItems=" + box(step2, "childObjectType", "Signature"));
		// Next on step 2 and then on step 3, with no root fields chosen, reaches the listing step.
		String step4 = post("/objectprofile.activityview.step3.do", post("/objectprofile.activityview.step2.do", step2, "submitAction=next"), "submitAction=next");
		String signature = WebClient.find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", step4);
		// Comment is ticked from the plain field rows, making it the child list's only chosen
		// column.
		post("/objectprofile.activityview.step4.do", step4, "submitAction=update&parentObjectIdPath=" + signature + "&selectedListingItems=" + box(step4, "field", "Comment"));
		views = post("/objectprofile.activityview.step4.do", step4, "submitAction=finish");

		step4 = listingStep(views, "Tern");
		// Reopened, Comment shows as a listing field, so the first save kept it.
		assertTrue(step4, step4.contains("<td class=\"listingField\">Comment</td>"));
		// An update with no selectedListingItems unticks the only column; Finish then saves the
		// view without it.
		post("/objectprofile.activityview.step4.do", step4, "submitAction=update&parentObjectIdPath=" + signature);
		views = post("/objectprofile.activityview.step4.do", step4, "submitAction=finish");
		assertTrue(views, views.contains(">Tern</a>"));
		step4 = listingStep(views, "Tern");
		// After that save Comment is offered again as a plain field while Name is shown as a
		// listing field.
		assertTrue(step4, step4.contains("<td class=\"field\">Comment</td>") && step4.contains("<td class=\"listingField\">Name</td>"));
	}

	/** The shipped multi-object edit view "Task and signatures", of a copy of the Default Profile, opens in the wizard with its child type and its fields. */
	@Test
	public void shippedMultiObjectEditViewOpensInTheWizard() throws Exception {
		String types = link(link(ProfilesIT.newProfile("Quill views " + System.nanoTime()), "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Task");
		String step1 = link(link(types, "objectprofile.views.do", "Views"), "objectprofile.views.list", "Task and signatures");
		// The shipped view opens on step 1 with its own name filled in.
		assertTrue(step1, step1.contains("name=\"name\" value=\"Task and signatures\""));
		// The description is posted changed, but the name kept, so the view is edited in place.
		String step2 = post("/objectprofile.activityview.step1.do", step1, "submitAction=next&name=Task+and+signatures&description=Quills&enabled=on");
		assertTrue(step2, step2.contains("checked=\"checked\"/></td>\n    <td class=\"childObjectType\">Signature<"));
		String step3 = post("/objectprofile.activityview.step2.do", step2, "submitAction=next");
		// The check starts at Signature's heading, so only a Comment ticked under the child type
		// counts, not one under the Task.
		assertTrue(step3, step3.substring(step3.indexOf("<p class=\"objectType\">Signature</p>")).contains("checked=\"checked\"/></td>\n    <td class=\"viewField\">Comment<"));
	}

	/** Cancel on the wizard's first step leads back to the views, as its Finish does, with no view made. */
	@Test
	public void wizardCancelledOnItsFirstStepLeadsBackToTheViews() throws Exception {
		String views = link(ProfilePagesIT.businessEntityFields(), "objectprofile.views.do", "Views");
		// addGrid starts the wizard for a grid view.
		String step1 = post("/objectprofile.activityview.add.do", views, "submitAction=addGrid");
		// The Struts cancel parameter makes Next a cancel; the answer must be the views page, with
		// its addGrid button and without the dropped name.
		String back = post("/objectprofile.activityview.step1.do", step1, "submitAction=next&name=Dropped+grid&org.apache.struts.taglib.html.CANCEL=Cancel");
		assertTrue(back, back.contains("value=\"addGrid\"") && !back.contains("Dropped grid"));
	}

	/** Makes a view with the wizard: its name, the child types ticked, the fields of its root type; step 3's page before the fields are given. */
	private static String[] wizard(String views, String kind, String name, String child, String... rootFields) throws Exception {
		// kind is the add action of the views page, such as addCreation, addMoe or addGrid; the
		// name is URL-encoded because it has spaces.
		String types = post("/objectprofile.activityview.step1.do", post("/objectprofile.activityview.add.do", views, "submitAction=" + kind),
				"submitAction=next&name=" + URLEncoder.encode(name, "UTF-8") + "&description=IT&enabled=on");
		String root = WebClient.find("name=\"parentObjectIdPath\" value=\"([^\"]*)\"", types);
		// With no child type, step 2 is left as it is and only Next is posted.
		if (child != null) {
			types = post("/objectprofile.activityview.step2.do", types, "submitAction=update&parentObjectIdPath=" + root + "&selectedItems=" + box(types, "childObjectType", child));
		}
		// Name is looked up in the viewField rows, where step 3 already shows it; every other root
		// field is looked up in the field rows.
		String fields = post("/objectprofile.activityview.step2.do", types, "submitAction=next"), chosen = "";
		for (String field : rootFields) {
			chosen += "&selectedItems=" + box(fields, field.equals("Name") ? "viewField" : "field", field);
		}
		// All chosen boxes go in one update with the root path before Finish, as the page's script
		// would post them.
		post("/objectprofile.activityview.step3.do", fields, "submitAction=update&parentObjectIdPath=" + root + chosen);
		// Array elements are evaluated in order, so the step 3 page is kept first for callers that
		// inspect it, then Finish is posted; its answer, the views page, feeds the next wizard
		// call.
		return new String[] { fields, post("/objectprofile.activityview.step3.do", fields, "submitAction=finish") };
	}

	/** A creation view opens from the New of a list of children, a grid view from the type's list page; the wizard lists a child type's fields once. */
	@Test
	public void creationAndGridViewsOpenFromTheirPages() throws Exception {
		String suffix = "Fir" + System.nanoTime(), profile = "Made views " + suffix;
		String views = link(ProfilePagesIT.businessEntityFields(profile), "objectprofile.views.do", "Views");
		// Index 1 is the views page after Finish, passed on so each new view is made from the same
		// profile's views page.
		views = wizard(views, "addCreation", "Quick entity", null, "Name", "Code")[1];
		String[] moe = wizard(views, "addMoe", "Entity documents", "Document", "Code");
		// From the Document heading on, exactly one cell reading Name is expected, so the child
		// type's fields are listed once.
		assertEquals(moe[0], 1, TriggersIT.count(moe[0].substring(moe[0].indexOf("<p class=\"objectType\">Document</p>")), ">Name</td>"));
		wizard(moe[1], "addGrid", "Entity grid", null, "Code");

		String user = "viewsuser" + System.nanoTime(), profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile), entityType = ListsIT.typeParameters("SOXBusEntity");
		ListObjectsIT.createEntity(suffix);
		// The entity is found by a quick filter on its suffix; its row gives the fileId that opens
		// the entity's own page.
		String entity = "/view.resource.do?fileId=" + ListObjectsIT.row(suffix, ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&"
				+ entityType), "submitAction=filter&quickFilter=" + suffix + "&" + entityType));
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// The New's script takes the default creation view of viewNameOptions.
		String newChild = WebClient.find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?(var views = .*?), view = ", get(entity));
		// The options are written HTML-escaped, so the name is matched between &quot; entities.
		assertTrue(newChild, newChild.contains("value: &quot;Quick entity&quot;"));
		// The New button's location.href is unescaped from &amp; and opened with the view named;
		// the form shows Code but not Description, as the creation view was given Name and Code
		// only.
		String form = get("/" + WebClient.find("(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'", get(entity)).replace("&amp;", "&") + "&view=Quick+entity");
		assertTrue(form, form.contains("entity___fields.code"));
		assertFalse(form, form.contains("system___fields.description"));

		String lists = get("/app/jspview/flv?start=compliance.objectFilteredListView.SOXBusEntity&target=SOXBusEntity&" + entityType);
		// The grid view is offered as a link to an object list page; its Code column header closes
		// a script call.
		String list = get(WebClient.find("<a href=\"[^\"]*(/object.list.view.do[^\"]*)\">Entity grid</a>", lists).replace("&amp;", "&"));
		assertTrue(list, list.contains("')\">Code</a>"));
		// The grid's view stays with it: the documents' list opened next from the menu loads.
		String documents = link(list, "app/jspview/flv", "Documents List");
		assertFalse(documents, documents.contains("class=\"error\""));
	}

	/** Posts the orders of the view page's fields: those given ("Label=order ...") and the shown ones of the others; the page it answers. */
	private static String orders(String view, String given) throws Exception {
		String form = "submitAction=updateOrder" + hidden(view);
		// Each view field row gives its label, then a cell, then the text input named objectHidden
		// plus a number with its shown order; group 2 is the input's name and group 3 its order.
		Matcher row = Pattern.compile("<td class=\"viewField\">([^<]*)</td>\\s*<td>[^<]*</td>\\s*<td><input type=\"text\" size=\"3\" name=\"(objectHidden\\d+)\" value=\"(\\d+)\"").matcher(view);
		while (row.find()) {
			// The label is looked up in the given text with a word boundary; \w+ lets non-numbers
			// such as "three" through, so refusals can be tested. For "Effort=2 Owner=3", the
			// Effort row posts 2.
			Matcher typed = Pattern.compile("\\b" + row.group(1) + "=(\\w+)").matcher(given);
			// Every row is posted, the ones not given with their shown order, so the server always
			// gets a full set of orders.
			form += "&" + row.group(2) + "=" + (typed.find() ? typed.group(1) : row.group(3));
		}
		return post("/objectprofile.view.fields.do", view, form);
	}

	/** The fields of the view page in the order shown. */
	private static String shown(String view) {
		String fields = "";
		// Each label is followed by a comma, so expected strings end in one and a page with no
		// view fields gives "".
		for (Matcher m = Pattern.compile("<td class=\"viewField\">([^<]*)</td>").matcher(view); m.find();) {
			fields += m.group(1) + ",";
		}
		return fields;
	}

	/** A view's page shows its fields in the orders saved there, refuses an order that is no whole number or repeats one, and puts a field added after one was taken out last. */
	@Test
	public void viewFieldsTakeTheOrdersSavedOnTheViewPageAndAnAddedFieldComesLast() throws Exception {
		String types = link(link(ProfilesIT.newProfile("Plover views " + System.nanoTime()), "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Task");
		String view = link(link(types, "objectprofile.views.do", "Views"), "objectprofile.views.list", "Folder");
		view = post("/objectprofile.view.fields.do", view, "submitAction=attach" + hidden(view) + "&selectedItems=" + checkbox(view, "excludedViewField", "Notify")
				+ "&selectedItems=" + checkbox(view, "excludedViewField", "Effort") + "&selectedItems=" + checkbox(view, "excludedViewField", "Owner"));
		// Name is not given and keeps its shown order; the typed orders 2, 3, 5, 8 and 13 put the
		// other five after it in that order.
		view = orders(view, "Effort=2 Owner=3 Notify=5 Description=8 Category=13");
		assertEquals(view, "Name,Effort,Owner,Notify,Description,Category,", shown(view));
		// "three" is refused with a message; the check after the next refusal shows no order
		// changed.
		view = orders(view, "Owner=three");
		assertTrue(view, view.contains("The order must be a whole number."));
		// 8 is already Description's order, so the repeat is refused.
		view = orders(view, "Notify=8");
		assertTrue(view, view.contains("Two object types have the same order."));
		assertEquals(view, "Name,Effort,Owner,Notify,Description,Category,", shown(view));

		// Effort is taken out and Location added afterwards; Location is shown after Category, the
		// field with the highest order.
		view = post("/objectprofile.view.fields.do", view, "submitAction=delete" + hidden(view) + "&selectedItems=" + checkbox(view, "viewField", "Effort"));
		view = post("/objectprofile.view.fields.do", view, "submitAction=attach" + hidden(view) + "&selectedItems=" + checkbox(view, "excludedViewField", "Location"));
		assertEquals(view, "Name,Owner,Notify,Description,Category,Location,", shown(view));
	}

	/** Orders typed that put another field before Name end with Name first, the others after it in their typed order; the next Save is taken. */
	@Test
	public void ordersTypedBeforeNameEndWithNameFirst() throws Exception {
		String views = link(ProfilePagesIT.businessEntityFields("Egret views " + System.nanoTime()), "objectprofile.views.do", "Views");
		String view = link(views, "objectprofile.views.list", "Filtered List");
		view = post("/objectprofile.view.fields.do", view, "submitAction=attach" + hidden(view) + "&selectedItems=" + checkbox(view, "excludedViewField", "State")
				+ "&selectedItems=" + checkbox(view, "excludedViewField", "Code"));
		// Name is typed after State and Code, yet shows first; the others keep their typed order
		// behind it.
		view = orders(view, "State=1 Code=2 Name=3 Description=4");
		assertEquals(view, "Name,State,Code,Description,", shown(view));
		// Code at 9 passes Description at 4, showing the save after the reorder is taken.
		view = orders(view, "Code=9");
		assertEquals(view, "Name,State,Description,Code,", shown(view));
	}

	/** Saves the Detail view's page with its orders and read-only choices shown, but the field given made readOnly or editable; the page it answers. */
	private static String readOnly(String view, String field, String choice) throws Exception {
		// Only the number of the field's objectHidden input is kept; its read-only input is named
		// readOnlyObjectHidden with the same number.
		String row = WebClient.find("<td class=\"viewField\">" + field + "</td>\\s*<td>[^<]*</td>\\s*<td><input type=\"text\" size=\"3\" name=\"objectHidden(\\d+)\"", view);
		// The posted value joins the choice and the row number: for row 7 and "readOnly" it posts
		// readOnlyObjectHidden7=readOnly7.
		String form = "submitAction=saveReadOnly" + hidden(view) + "&readOnlyObjectHidden" + row + "=" + choice + row;
		// Collects the inputs bound to the viewFieldOrders form: the order boxes, with size 3, and
		// the read-only inputs, with a checked flag in group 4.
		for (Matcher m = Pattern.compile("<input type=\"(\\w+)\" (?:size=\"3\" )?name=\"(\\w+)\" value=\"(\\w*)\" form=\"viewFieldOrders\"( checked)?").matcher(view); m.find();) {
			// The field's own read-only input is skipped, already set above, and unchecked radios
			// are skipped, so each other field posts its current choice and every order is posted
			// back.
			if (!m.group(2).equals("readOnlyObjectHidden" + row) && (!m.group(1).equals("radio") || m.group(4) != null)) {
				form += "&" + m.group(2) + "=" + m.group(3);
			}
		}
		return post("/objectprofile.view.fields.do", view, form);
	}

	/** The Detail view's page of Task, from the profile's page. */
	private static String taskDetailView(String profile) throws Exception {
		// From a profile page: its object types, Task's fields, its Views, then the Detail view.
		return link(link(link(link(profile, "objectprofile.types", "Object types of the profile"), "objectprofile.fields", "Task"), "objectprofile.views.do", "Views"), "objectprofile.views.list", "Detail");
	}

	/** A Task field made read-only on the Detail view's page of a profile is read only on a task's edit page for a user of that profile, and editable again once saved so. */
	@Test
	public void detailViewFieldMadeReadOnlyIsReadOnlyOnTheEditPage() throws Exception {
		String profile = "Heron views " + System.nanoTime(), user = "heron" + System.nanoTime();
		String detail = taskDetailView(ProfilesIT.newProfile(profile));
		// At least one row carries its read-only choice as a hidden input in a fixed cell rather
		// than as radios.
		assertTrue(detail, detail.contains("<td class=\"fixed\"><input type=\"hidden\" name=\"readOnlyObjectHidden"));
		// The save answers a page that links the Detail view.
		assertTrue(readOnly(detail, "Effort", "readOnly").contains(">Detail</a>"));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// The task is made in the administrator's session, before the new browser opens.
		String task = "/view.object.do?" + ObjectIT.createTask(ObjectIT.task("Heron " + System.nanoTime(), "IT"));
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// A read-only Effort is shown as a view span holding 12; an editable one is an input
		// instead.
		Pattern effortShown = Pattern.compile("<span id=\"edit.task___fields.effort.\\d+_view\" class=\"breakWord\">12</span>");
		String edit = get(ObjectIT.action(get(task), "edit"));
		assertTrue(edit, effortShown.matcher(edit).find());

		// logOn returns to the administrator, since only that session can open the profile's
		// pages; linkTo opens the profile by name from the list.
		logOn();
		readOnly(taskDetailView(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), profile))), "Effort", "editable");
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		edit = get(ObjectIT.action(get(task), "edit"));
		// Saved editable again, the span is gone and the edit page holds an input with the value
		// 12.
		assertFalse(edit, effortShown.matcher(edit).find());
		assertTrue(edit, edit.contains("value=\"12\" class=\"text\""));
	}
}
