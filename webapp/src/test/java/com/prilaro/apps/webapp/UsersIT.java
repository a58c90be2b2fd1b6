/*
 * Drives the users and groups administration pages over HTTP through WebClient's shared browser,
 * logged on as OPAdministrator before every test. Each step reads a page, scrapes from it the next
 * href (link, breadcrumb, toggle) or a hidden value (value, token), and posts the next form with
 * the Struts token taken from that same page, so every post depends on the page just before it.
 * post() requires a 200 answer, so redirects are checked with send() directly. Names get a
 * System.nanoTime() suffix because created users and groups stay in the application and are shared
 * with other tests.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.BASE;
import static com.prilaro.apps.webapp.WebClient.LOGON_FORM;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users administration through its pages: the users and groups tree, a group, a new user in it,
 * the user's page and its buttons (edit, disable, enable, lock, unlock, reset password: each shown
 * as the state of the user and the access of the signed-in user allow).
 */
public class UsersIT {

	/**
	 * Name of the hidden field that holds the Struts transaction token; token() reads its value
	 * from a page, and each form posted here carries the token of the page it was read from.
	 */
	private static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";

	@BeforeClass
	public static void waitForApplication() throws Exception {
		// Runs once for the class, before any test, so no request is sent before the application
		// answers.
		WebClient.waitForApplication();
	}

	@Before
	public void newBrowser() throws Exception {
		// Every test starts from a new browser and logs on again, since some tests end logged on
		// as another user (see logonAs).
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		// A successful logon answers with a redirect; any other status fails the test with the
		// returned page as the message.
		assertEquals(response.body, 302, response.status);
	}

	@Test
	public void createEditDisableLockAndResetPasswordOfAUser() throws Exception {
		// The nanoTime suffix makes the name new, which the check below that the group does not
		// list it yet relies on.
		String name = "user" + System.nanoTime();

		String group = openAdministratorsGroup();
		assertTrue(group, group.contains(">OPAdministrator</a>"));
		assertFalse(group, group.contains(name));

		// The group's add button opens the new user form; the user.name field shows that this page
		// was reached and not an error page.
		String form = post("/actor.list.do", "submitAction=add&" + token(group));
		assertTrue(form, form.contains("name=\"user.name\""));

		// The password never expires here, so the later logons are not turned to a password change
		// page.
		String afterCreate = post("/user.create.do", "submitAction=create&mode=create&user.name=" + name
				+ "&user.firstName=Ann&user.lastName=Lee&user.emailAddress=ann%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		assertFalse(afterCreate, afterCreate.contains("class=\"error\""));
		// (the group's first users only until Show All, other tests' users among them)
		afterCreate = post("/actor.list.do", "submitAction=showAll&" + token(afterCreate));
		assertTrue(afterCreate, afterCreate.contains(">" + name + "</a>"));

		String user = get(link(afterCreate, name));
		assertTrue(user, user.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(user, user.contains("<td class=\"firstName\">Ann</td>"));
		assertTrue(user, user.contains("<td class=\"status\">Active</td>"));
		// The userId hidden field is what every later state post (edit, disable, lock, reset)
		// names the user by.
		String userId = value(user, "userId");
		assertTrue(user, user.contains("<button type=\"submit\" class=\"disableButton\">"));
		assertTrue(user, user.contains("<button type=\"submit\" class=\"lockButton\">Lock</button>"));

		String edit = post("/user.state.do", "submitAction=edit&userId=" + userId + "&" + token(user));
		// Both password fields are posted blank; the test only checks the changed first name and
		// email on the page that comes back.
		String edited = post("/user.update.do", "submitAction=update&mode=edit&userId=" + userId
				+ "&user.firstName=Anna&user.lastName=Lee&user.emailAddress=anna%40example.com&password=&passwordConfirm="
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(edit));
		assertTrue(edited, edited.contains("<td class=\"firstName\">Anna</td>"));
		assertTrue(edited, edited.contains("<td class=\"email\">anna@example.com</td>"));

		// Disabling sets the status to Inactive and disables the Lock button, so a disabled user
		// cannot be locked from this page.
		String disabled = post("/user.state.do", "submitAction=disable&userId=" + userId + "&" + token(edited));
		assertTrue(disabled, disabled.contains("<td class=\"status\">Inactive</td>"));
		assertTrue(disabled, disabled.contains("<button type=\"submit\" class=\"lockButton\" disabled=\"disabled\">"));
		String enabled = post("/user.state.do", "submitAction=enable&userId=" + userId + "&" + token(disabled));
		assertTrue(enabled, enabled.contains("<td class=\"status\">Active</td>"));

		String locked = post("/user.state.do", "submitAction=lock&userId=" + userId + "&" + token(enabled));
		assertTrue(locked, locked.contains("<td class=\"locked\">Yes</td>"));
		// logonAs replaces the browser, which ends the administrator's session; the next two lines
		// get a new browser and log on as OPAdministrator again before the user's page can be
		// opened.
		assertTrue(logonAs(name, "Secret-1").contains("This user account is locked."));
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		// The user's page is found again through the administrators group, since the pages read
		// before belong to the old session.
		String lockedUser = get(link(openAdministratorsGroup(), name));
		assertTrue(lockedUser, lockedUser.contains("<td class=\"locked\">Yes</td>"));
		assertTrue(lockedUser, lockedUser.contains("<button type=\"submit\" class=\"unlockButton\">Unlock</button>"));
		String unlocked = post("/user.state.do", "submitAction=unlock&userId=" + userId + "&" + token(lockedUser));
		assertTrue(unlocked, unlocked.contains("<td class=\"locked\">No</td>"));

		// The reset page is opened first, because the reset post needs that page's token.
		String reset = post("/user.password.reset.page.do", "submitAction=resetpassword&userId=" + userId + "&" + token(unlocked));
		String afterReset = post("/user.password.reset.do", "submitAction=resetpassword&mode=edit&userId=" + userId
				+ "&password=Other-2&passwordConfirm=Other-2&" + token(reset));
		assertFalse(afterReset, afterReset.contains("class=\"error\""));
		assertTrue(afterReset, afterReset.contains("<td class=\"name\">" + name + "</td>"));

		// After the reset, the old password is refused and only the new one logs on.
		assertTrue(logonAs(name, "Secret-1").contains("The user name or password is not valid."));
		WebClient.newBrowser();
		Response response = logon(name, "Other-2");
		assertEquals(response.body, 302, response.status);
	}

	/** The administrator's own Reset password page asks for the new password in both fields, none left blank. */
	@Test
	public void resetPasswordPageAsksForTheNewPassword() throws Exception {
		// OPAdministrator is listed in the administrators group (checked in the first test), so
		// its own page is reached through that group.
		String self = get(link(openAdministratorsGroup(), "OPAdministrator"));
		String reset = post("/user.password.reset.page.do", "submitAction=resetpassword&userId=" + value(self, "userId") + "&" + token(self));
		assertTrue(reset, reset.contains("name=\"password\" id=\"password\" required=\"required\"")
				&& reset.contains("name=\"passwordConfirm\" id=\"passwordConfirm\" required=\"required\""));
	}

	@Test
	public void newUserWithTheFormsDefaultsChangesATemporaryPassword() throws Exception {
		String name = "fern" + System.nanoTime();
		// The add form is opened from OpenPagesApplicationUsers, so the user is created in that
		// group.
		String form = post("/actor.list.do", "submitAction=add&" + token(get(link(get("/users.do"), "OpenPagesApplicationUsers"))));
		// The form offers the cannotChangePassword checkbox; it is left out of the post below, so
		// the user may change the password.
		assertTrue(form, form.contains("name=\"cannotChangePassword\"/>"));
		// user.isTemporaryPassword=on marks the password as temporary, so the first logon with it
		// lands on the expired password page.
		post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "&user.lastName=Ostrander&user.emailAddress=f%40example.org"
				+ "&password=Willow-9&passwordConfirm=Willow-9&passwordExpires=passwordNeverExpiresRadio&user.isTemporaryPassword=on&" + token(form));
		String expired = logonAs(name, "Willow-9");
		assertTrue(expired, expired.contains("Your password has expired."));
		// The change is posted with the token of the expired password page; a redirect answer
		// means it was accepted, and the new password then logs on.
		Response changed = send("POST", "/user.password.do", "submitAction=update&currentPassword=Willow-9&password=Alder-44&passwordConfirm=Alder-44&"
				+ token(expired));
		assertEquals(changed.body, 302, changed.status);
		assertEquals(302, logon(name, "Alder-44").status);
	}

	@Test
	public void addAfterAnotherUsersEditStartsEmptyAndSavesOnlyWhatIsTyped() throws Exception {
		String other = "quill" + System.nanoTime(), name = "slate" + System.nanoTime();
		// The create post answers with the group page, which is then used to reach Show All and
		// the user's link.
		String group = post("/user.create.do", "submitAction=create&mode=create&user.name=" + other + "&user.emailAddress=quill%40example.net"
				+ "&user.description=Scribe+of+the+guild&password=Inkwell-4&passwordConfirm=Inkwell-4&passwordExpires=passwordNeverExpiresRadio&"
				+ token(post("/actor.list.do", "submitAction=add&" + token(openAdministratorsGroup()))));
		String user = get(link(post("/actor.list.do", "submitAction=showAll&" + token(group)), other));
		String edit = post("/user.state.do", "submitAction=edit&userId=" + value(user, "userId") + "&" + token(user));
		// The edit form is filled with the other user's description, so that form now holds
		// another user's values.
		assertTrue(edit, edit.contains("value=\"Scribe of the guild\""));

		// A new add form opened after that edit must show none of the other user's values.
		String form = post("/actor.list.do", "submitAction=add&" + token(openAdministratorsGroup()));
		assertFalse(form, form.contains("quill@example.net") || form.contains("Scribe of the guild"));
		post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "&user.emailAddress=slate%40example.net"
				+ "&password=Chalk-88&passwordConfirm=Chalk-88&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		String created = get(link(post("/actor.list.do", "submitAction=showAll&" + token(openAdministratorsGroup())), name));
		// The new user is saved only with what was typed: its email, and an empty description
		// cell.
		assertTrue(created, created.contains("<td class=\"email\">slate@example.net</td>") && created.contains("<td class=\"description\"></td>"));
	}

	@Test
	public void aSecondUserOfTheSameNameIsRefused() throws Exception {
		String name = "twin" + System.nanoTime();
		String group = openAdministratorsGroup();
		String form = post("/actor.list.do", "submitAction=add&" + token(group));
		// The first creation succeeds; its page must have no error.
		String page = post("/user.create.do", "submitAction=create&mode=create&user.name=" + name
				+ "&user.emailAddress=a%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		assertFalse(page, page.contains("class=\"error\""));
		// A fresh add form is opened for the second try, since the first form's token was used.
		form = post("/actor.list.do", "submitAction=add&" + token(openAdministratorsGroup()));
		page = post("/user.create.do", "submitAction=create&mode=create&user.name=" + name
				+ "&user.emailAddress=a%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		// The second creation of the same name is refused and answers with the form again (its
		// user.name field) rather than the group page.
		assertTrue(page, page.contains("A user or group named " + name + " already exists."));
		assertTrue(page, page.contains("name=\"user.name\""));
	}

	@Test
	public void createAGroupDisableItAndRemoveAMember() throws Exception {
		String name = "group" + System.nanoTime();
		String parent = openAdministratorsGroup();

		assertTrue(parent, parent.contains("<button type=\"submit\" class=\"createButton\">"));
		// The group's create button opens the new group form; the group is created below the group
		// open before, which is the parent page.
		String form = post("/group.create.page.do", "submitAction=create&" + token(parent));
		String afterCreate = post("/group.create.do", "submitAction=create&mode=create&group.name=" + name
				+ "&group.description=Auditors&" + token(form));
		assertFalse(afterCreate, afterCreate.contains("class=\"error\""));
		// After creation the parent group's page comes back, listing the new group.
		assertTrue(afterCreate, afterCreate.contains("<td class=\"name\">OpenPagesAdministrator</td>"));
		assertTrue(afterCreate, afterCreate.contains(">" + name + "</a>"));
		assertFalse(parent, parent.contains(name));

		String group = get(link(afterCreate, name));
		assertTrue(group, group.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(group, group.contains("<td class=\"status\">Active</td>"));
		// The post names no group; the test expects it to act on the group whose page was opened
		// last.
		String disabled = post("/group.state.do", "submitAction=disable&" + token(group));
		assertTrue(disabled, disabled.contains("<td class=\"status\">Inactive</td>"));
		String enabled = post("/group.state.do", "submitAction=enable&" + token(disabled));
		assertTrue(enabled, enabled.contains("<td class=\"status\">Active</td>"));

		// The add form is opened from the new group's page, so the member is created in that
		// group.
		String userForm = post("/actor.list.do", "submitAction=add&" + token(enabled));
		String member = "member" + System.nanoTime();
		String withMember = post("/user.create.do", "submitAction=create&mode=create&user.name=" + member
				+ "&user.emailAddress=m%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(userForm));
		assertTrue(withMember, withMember.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(withMember, withMember.contains(">" + member + "</a>"));

		// value() takes the first input named selectedActors; the new group has only this one
		// member, so it is the member's id.
		String memberId = value(withMember, "selectedActors");
		// Disassociating removes the member from this group; the group page comes back without it.
		String withoutMember = post("/actor.list.do", "submitAction=disassociate&selectedActors=" + memberId + "&" + token(withMember));
		assertTrue(withoutMember, withoutMember.contains("<td class=\"name\">" + name + "</td>"));
		assertFalse(withoutMember, withoutMember.contains(member));
	}

	@Test
	public void searchUsersAndGroups() throws Exception {
		// The searches look through the members of the group the setting "Actor Selector/Starting
		// Group" names, by default OpenPagesApplicationUsers (a top group of every platform): a user
		// and a group in it.
		String appUsers = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		String name = "found" + System.nanoTime();
		// The group create page is opened after OpenPagesApplicationUsers, so the group is created
		// in that group, where the searches look.
		String created = post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "g&"
				+ token(get("/group.create.page.do")));
		assertTrue(created, created.contains(">" + name + "g</a>"));
		String form = post("/actor.list.do", "submitAction=add&" + token(appUsers));
		created = post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "u&user.lastName=Searched"
				+ "&user.emailAddress=f%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio&" + token(form));
		assertTrue(created, created.contains(">" + name + "u</a>"));

		// The search page opened directly starts with no results table.
		String page = get("/actor.search.page.do?profileObjectTypeId=-1&profileFieldId=-1");
		assertTrue(page, page.contains("name=\"loginName\""));
		assertTrue(page, page.contains("name=\"profileObjectTypeId\" value=\"-1\""));
		assertFalse(page, page.contains("class=\"results\""));

		// The login name is sent upper case with a trailing *, so the test expects matching to
		// ignore case and the * to match any ending; the user and the group are both found, each
		// in its own row class.
		String both = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName="
				+ name.toUpperCase() + "*&firstName=&lastName=&emailAddress=&" + token(page));
		assertTrue(both, both.contains("<tr class=\"user\">"));
		assertTrue(both, both.contains(">" + name + "u</a></td>"));
		assertTrue(both, both.contains("<tr class=\"group\">"));
		assertTrue(both, both.contains("<td class=\"name\">" + name + "g</td>"));
		// The page echoes the typed login name back into its field.
		assertTrue(both, both.contains("value=\"" + name.toUpperCase() + "*\""));

		// The last name narrows the search to the user, since only the user was given the last
		// name Searched; it is sent lower case.
		String byLastName = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName="
				+ name + "*&firstName=&lastName=searched&emailAddress=&" + token(both));
		assertTrue(byLastName, byLastName.contains(">" + name + "u</a></td>"));
		assertFalse(byLastName, byLastName.contains(name + "g</td>"));

		// A name made unique by nanoTime finds nobody, and then no results table is shown.
		String none = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName=nobody"
				+ System.nanoTime() + "&firstName=&lastName=&emailAddress=&" + token(byLastName));
		assertFalse(none, none.contains("class=\"results\""));
	}

	@Test
	public void membersAreAddedFromTheSearchAndFoundInSubgroups() throws Exception {
		String name = "team" + System.nanoTime();
		get("/users.do");
		// With no group open, creating a group is refused with this message.
		String topLevel = post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "&" + token(get("/group.create.page.do")));
		assertTrue(topLevel, topLevel.contains("Open a group before adding a user or group to it."));

		String appUsers = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		String team = get(link(post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "&"
				+ token(get("/group.create.page.do"))), name));
		String userForm = "submitAction=create&mode=create&user.name=" + name + "n&user.lastName=Nested" + name
				+ "&user.emailAddress=n%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
				+ token(post("/actor.list.do", "submitAction=add&" + token(team)));
		// The same form body is posted twice: the first post creates the user in team, the second
		// is refused as a duplicate name.
		assertTrue(post("/user.create.do", userForm).contains(">" + name + "n</a>"));
		assertTrue(post("/user.create.do", userForm).contains("A user or group named " + name + "n already exists."));

		// OpenPagesApplicationUsers is opened again so that the next user is created there and not
		// in team.
		appUsers = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "s&user.lastName=Solo" + name
				+ "&user.emailAddress=s%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
				+ token(post("/actor.list.do", "submitAction=add&" + token(appUsers))));
		team = get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name));
		// The team's Add users and groups link opens the search for adding members to team.
		String search = get(link(team, "Add users and groups"));
		// The last name is searched in lower case while the user was saved as Solo plus the name.
		String found = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName=&firstName=&lastName=solo"
				+ name + "&emailAddress=&" + token(search));
		// The found user is added to team by the id of its selectedActors checkbox; team's page
		// comes back listing it.
		team = post("/actor.associate.do", "submitAction=associate&selectedActors=" + value(found, "selectedActors") + "&" + token(found));
		assertTrue(team, team.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(team, team.contains(">" + name + "s</a>"));

		get("/users.do");
		search = get("/actor.search.page.do?profileObjectTypeId=-1&profileFieldId=-1");
		found = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName=&firstName=&lastName=nested"
				+ name + "&emailAddress=&" + token(search));
		// The nested user is found although it is in team and not directly in
		// OpenPagesApplicationUsers.
		assertTrue(found, found.contains(">" + name + "n</a></td>"));
		// With no group open, the results carry no checkboxes to add members with.
		assertFalse(found, found.contains("selectedActors"));
	}

	@Test
	public void subgroupsOpenInTheTreeAndTheirBreadcrumbLeadsToTheParentGroup() throws Exception {
		String name = "sub" + System.nanoTime();
		// The administrators group is opened first, so the parent group is created in it.
		String admins = get(link(get("/users.do"), "OPAdministrators"));
		String parent = get(link(post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "p&"
				+ token(get("/group.create.page.do"))), name + "p"));
		// The parent's page is open at this point, so the child group is created in the parent.
		String child = get(link(post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "c&"
				+ token(get("/group.create.page.do"))), name + "c"));
		assertTrue(admins, admins.contains("<td class=\"name\">OPAdministrators</td>"));
		assertTrue(child, child.contains("<td class=\"name\">" + name + "c</td>"));

		// The child's breadcrumbs lead back to its parent group and to the top group.
		String back = get(breadcrumb(child, name + "p"));
		assertTrue(back, back.contains("<td class=\"name\">" + name + "p</td>"));
		assertTrue(back, back.contains(">" + name + "c</a>"));
		assertTrue(get(breadcrumb(back, "OPAdministrators")).contains("<td class=\"name\">OPAdministrators</td>"));

		// The tree opens the top group, then the parent, and closes the parent again.
		String tree = get(toggle(get("/users.do"), "expand", "OPAdministrators"));
		// Expanding the top group shows its subgroup, the parent, but not the parent's child.
		assertTrue(tree, tree.contains(">" + name + "p</a>"));
		assertFalse(tree, tree.contains(">" + name + "c</a>"));
		tree = get(toggle(tree, "expand", name + "p"));
		assertTrue(tree, tree.contains(">" + name + "c</a>"));
		// Collapsing the parent hides the child again while the parent stays listed.
		tree = get(toggle(tree, "collapse", name + "p"));
		assertTrue(tree, tree.contains(">" + name + "p</a>"));
		assertFalse(tree, tree.contains(">" + name + "c</a>"));
	}

	@Test
	public void menuSearchFindsUsersByEmail() throws Exception {
		String name = "menu" + System.nanoTime();
		String appUsers = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "&user.emailAddress=" + name + "%40example.org"
				+ "&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
				+ token(post("/actor.list.do", "submitAction=add&" + token(appUsers))));

		// The search as the menu opens it (a group open before), posted with the fields its page carries.
		String page = get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), "Search Users and Groups"));
		// Matches only hidden inputs written in exactly this form; their names and values are
		// appended as they are, without encoding.
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"/>").matcher(page);
		// The email is given as the name, an encoded @, and a * for any domain.
		StringBuilder form = new StringBuilder("submitAction=search&loginName=&firstName=&lastName=&emailAddress=" + name + "%40*&" + token(page));
		while (hidden.find()) {
			form.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
		}
		String found = post("/actor.search.do", form.toString());
		assertTrue(found, found.contains(">" + name + "</a></td>"));
		// The group open before is not the search's: no button adds the found ones to it, no trail leads to it.
		assertFalse(found, found.contains("selectedActors"));
		// Cuts the page from the breadcrumbs div to its first closing div, so only the trail is
		// checked for the group's name.
		String crumbs = page.substring(page.indexOf("<div class=\"breadcrumbs\">"));
		assertFalse(crumbs, crumbs.substring(0, crumbs.indexOf("</div>")).contains("OpenPagesApplicationUsers"));
	}

	@Test
	public void menuSearchSaysWhenNobodyIsFoundAndItsUsersOpenTheirPages() throws Exception {
		String name = "Vaara" + System.nanoTime();
		for (String user : new String[] { "eino" + name, "aino" + name }) {
			post("/user.create.do", "submitAction=create&mode=create&user.name=" + user + "&user.lastName=" + name + "&user.emailAddress=v%40example.fi"
					+ "&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
					+ token(post("/actor.list.do", "submitAction=add&" + token(get(link(get("/users.do"), "OpenPagesApplicationUsers"))))));
		}
		// The search is opened from the home page's menu, with no group open.
		String page = get(link(get("/home.do"), "Search Users and Groups"));
		// The x in front of the last name makes it match neither user, so the no results message
		// is shown.
		String none = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName=&firstName=&lastName=x"
				+ name + "&emailAddress=&" + token(page));
		assertTrue(none, none.contains("<p class=\"noResults\">No results were found.</p>"));

		// The lower cased last name finds both users, who share that last name.
		String found = post("/actor.search.do", "submitAction=search&profileObjectTypeId=-1&profileFieldId=-1&loginName=&firstName=&lastName="
				+ name.toLowerCase() + "&emailAddress=&" + token(none));
		assertFalse(found, found.contains("class=\"noResults\""));
		assertTrue(found, found.contains(">eino" + name + "</a></td>"));
		String user = get(link(found, "aino" + name));
		assertTrue(user, user.contains("<td class=\"name\">aino" + name + "</td>"));
	}

	/** The href of the breadcrumb whose text is the given one. */
	private static String breadcrumb(String page, String text) {
		// The search starts at the breadcrumbs div, so a link of the same text earlier in the page
		// is not taken; the first match at or after the div is used.
		return link(page.substring(page.indexOf("<div class=\"breadcrumbs\">")), text);
	}

	/** The href of the users tree's expand or collapse link in the row of the group. */
	private static String toggle(String tree, String operation, String group) {
		// Matches an expand or collapse anchor that is followed, after any whitespace, by the
		// anchor whose text is the group's name; the captured href starts at /actor.tree.do,
		// leaving out what comes before it.
		Matcher matcher = Pattern.compile("<a class=\"" + operation + "\" href=\"[^\"]*(/actor.tree.do[^\"]*)\">[^<]*</a>\\s*<a href=\"[^\"]*\">"
				+ Pattern.quote(group) + "</a>").matcher(tree);
		assertTrue(tree, matcher.find());
		// Hrefs are written with &amp; in the page, which is turned back to & before the href is
		// requested.
		return matcher.group(1).replace("&amp;", "&");
	}

	@Test
	public void aUserJoinsGroupsFromItsPageAndAGroupTakesAnotherGroup() throws Exception {
		String name = "join" + System.nanoTime();
		get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "z&" + token(get("/group.create.page.do")));
		String second = get(link(post("/group.create.do", "submitAction=create&mode=create&group.name=" + name + "y&"
				+ token(get("/group.create.page.do"))), name + "y"));
		// The user is created in the second group, y, from that group's add form.
		String user = get(link(post("/user.create.do", "submitAction=create&mode=create&user.name=" + name + "u&user.lastName=Moss"
				+ "&user.emailAddress=m%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
				+ token(post("/actor.list.do", "submitAction=add&" + token(second)))), name + "u"));

		// The user's groups: the one it is in; it joins the other, and the one it is in is refused.
		String groups = get(link(user, "Groups"));
		// A row is a checkbox value followed by a cell holding an optional + or - toggle link and
		// then the group name; the caller adds the z or y and whitespace so that neither group's
		// pattern matches the other.
		String row = "value=\"(\\d+)\"/></td>\\s*<td[^>]*>\\s*(?:<a [^>]*>[+-]</a>\\s*)?" + name;
		String z = WebClient.find(row + "z\\s", groups);
		String y = WebClient.find(row + "y\\s", groups);
		assertTrue(groups, groups.contains(">" + name + "y</a>"));
		// The user is already in y, so joining it is refused with this message.
		assertTrue(post("/user.groups.associate.do", "submitAction=associate&selectedNodes=" + y + "&" + token(groups))
				.contains("The member is already in the group."));
		// Joining z succeeds and the user's groups page then lists z.
		groups = post("/user.groups.associate.do", "submitAction=associate&selectedNodes=" + z + "&" + token(groups));
		assertTrue(groups, groups.contains(">" + name + "z</a>"));

		// The first group takes the second as its member, but not a group it is in.
		String first = get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name + "z"));
		String add = get(link(first, "Add groups"));
		assertTrue(post("/group.groups.associate.do", "submitAction=associate&selectedNodes=1002&" + token(add))
				.contains("This user or group cannot become a member of the group."));
		// z takes y as a member; z's page then lists y.
		first = post("/group.groups.associate.do", "submitAction=associate&selectedNodes=" + y + "&" + token(add));
		assertTrue(first, first.contains(">" + name + "y</a>"));

		// The user sees their own details, and is refused the page of a user's groups.
		logonAs(name + "u", "Secret-1");
		assertTrue(get("/user.settings.do").contains("<td class=\"lastName\">Moss</td>"));
		assertTrue(get("/user.groups.do").contains("You do not have the application permission this page needs."));
	}

	/** The users and groups page, then the administrators group by its link. */
	static String openAdministratorsGroup() throws IOException {
		String users = get("/users.do");
		// The users page must not be the logon form, which would mean the session is gone.
		assertFalse(users, users.contains(LOGON_FORM));
		assertTrue(users, users.contains(">OpenPagesAdministrator</a>"));
		String group = get(link(users, "OpenPagesAdministrator"));
		assertTrue(group, group.contains("<td class=\"name\">OpenPagesAdministrator</td>"));
		// (its first users only until Show All, other tests' users among them)
		return post("/actor.list.do", "submitAction=showAll&" + token(group));
	}

	/** A new member of the administrators' group, of password Secret-1: its name. */
	static String newAdministrator(String prefix) throws IOException {
		String user = prefix + System.nanoTime();
		// The user is created in the administrators group opened with Show All.
		String add = post("/actor.list.do", "submitAction=add&" + token(openAdministratorsGroup()));
		// The email is the user name at example.com, which mail tests compare recipients against.
		post("/user.create.do", "submitAction=create&mode=create&user.name=" + user + "&user.emailAddress=" + user
				+ "%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&" + token(add));
		return user;
	}

	private static String logonAs(String name, String password) throws IOException {
		// A new browser ends the current session; callers that need the administrator again must
		// log on again.
		WebClient.newBrowser();
		// The logon's body is returned whatever its status, so callers can check a refusal or a
		// password change page.
		return logon(name, password).body;
	}

	static String post(String path, String form) throws IOException {
		Response response = send("POST", path, form);
		// Only a 200 answer is accepted, so a redirect or an error status fails the test with the
		// page as its message.
		assertEquals(response.body, 200, response.status);
		// A page containing the text missing: fails the test as well.
		assertFalse(response.body, response.body.contains("missing:"));
		return response.body;
	}

	/** The href of the link whose text is the given one. */
	private static String link(String page, String text) {
		// Only an anchor whose sole attribute is href and whose text is exactly the given text is
		// matched, and the first one in the page is taken.
		Matcher matcher = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue(page, matcher.find());
		String href = matcher.group(1).replace("&amp;", "&");
		// BASE's scheme and host are cut off, leaving its context path, which is then cut from the
		// front of the href; for a context of /ctx, the href /ctx/users.do becomes /users.do, the
		// form that get and send take.
		String context = BASE.replaceFirst("^https?://[^/]*", "");
		return href.startsWith(context) ? href.substring(context.length()) : href;
	}

	private static String value(String page, String name) {
		// The name attribute must come right before value; the first input of that name in the
		// page is taken.
		Matcher matcher = Pattern.compile("name=\"" + Pattern.quote(name) + "\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, matcher.find());
		return matcher.group(1);
	}

	static String token(String page) throws IOException {
		// The token value is URL-encoded so that it is sent intact as a single form field.
		return TOKEN + "=" + URLEncoder.encode(value(page, TOKEN), "UTF-8");
	}
}
