/*
 * Integration tests drive the running web application's security administration pages over HTTP,
 * the way a browser would, and check status codes and fragments of the returned HTML or JSON. Each
 * test starts from a fresh administrator session opened in logOn. Most tests make their own
 * uniquely named groups, users, folders, templates or rules, so they do not clash with data that
 * other tests leave behind. Forms go through the private post helper, which appends the
 * transaction token that token scrapes from a page. Ids, field names and links are pulled from
 * pages with regular expressions through find and the helpers built on it. Permission tests follow
 * one order: the administrator grants or denies something, then a new browser signs in as the
 * restricted user and the result is read from the answer.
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

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security administration screens of the running web application: currencies and exchange
 * rates, encryption keys, permissions, roles, role templates, delegated group administration,
 * ACLs and security rules.
 */
public class SecurityIT {

	/**
	 * Name of the hidden form field that carries the transaction token. token reads its value from
	 * a fetched page, and post appends it to every form. The multipart upload calls cannot go
	 * through post, so they pass this name and its value by hand as an ordinary field pair.
	 */
	private static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";
	/**
	 * The same folder view path that RecordsIT uses. expand, entitiesFolder and the folder helpers
	 * read folder ids from the option lists of this view, or of the view after its root is
	 * expanded.
	 */
	private static final String FOLDER_VIEW = RecordsIT.FOLDER_VIEW;

	/**
	 * Runs once for the class, before any test's requests, by delegating to
	 * WebClient.waitForApplication.
	 */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	/**
	 * Every test begins with a new browser signed in as the administrator. A successful sign-in
	 * answers 302, and the assertion shows the response body as its message when the status is
	 * anything else.
	 */
	@Before
	public void logOn() throws Exception {
		WebClient.newBrowser();
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
	}

	/**
	 * Rate fields are named per row, so rateField looks up each currency's field name in the page
	 * that was just fetched instead of hard-coding it. Each post uses the token of the page it was
	 * read from.
	 */
	@Test
	public void currenciesAreEnabledWithRatesAndRatesAreUploaded() throws Exception {
		String list = get("/admin.currencies.do");
		assertTrue(list, list.contains("class=\"baseCurrency\">USD<"));
		assertFalse(list, list.contains("missing:"));

		// The disabled currencies: enable two with their rates.
		Response add = post("/admin.currencies.update.do", token(list), "submitAction=add");
		// The add action answers with a redirect. The enable page is then fetched on its own,
		// because the next post needs that page's token and its per-currency rate field names.
		assertEquals(add.body, 302, add.status);
		String enable = get("/admin.currencies.enable.page.do");
		assertFalse(enable, enable.contains("missing:"));
		// Repeating selectedItems enables CHF and JPY in one post. Each rate goes into the field
		// that rateField found in that currency's row of the enable page.
		assertEquals(302, post("/admin.currencies.enable.do", token(enable), "submitAction=enable&selectedItems=CHF&selectedItems=JPY"
				+ "&" + rateField(enable, "CHF") + "=0.88&" + rateField(enable, "JPY") + "=151.25").status);
		// The list is fetched again so that rate reads the stored values and not the submitted
		// form.
		list = get("/admin.currencies.do");
		assertEquals("0.88", rate(list, "CHF"));
		assertEquals("151.25", rate(list, "JPY"));

		// A rate that is no number is refused and changes nothing.
		Response refused = post("/admin.currencies.update.do", token(list), "submitAction=update&" + rateField(list, "CHF") + "=x");
		// The update is posted with the list page's token and the CHF field set to "x". The answer
		// must name CHF in its validation message.
		assertTrue(refused.body, refused.body.contains("The exchange rate of CHF must be a number above zero."));
		assertEquals("0.88", rate(get("/admin.currencies.do"), "CHF"));

		// A CSV file with a malformed line stores none of its rates; a good one stores them all.
		String upload = get("/admin.currencies.upload.page.do");
		Response bad = WebClient.upload("/admin.currencies.upload.do", "exchangeRatesFile", "rates.csv", "JPY,140\nCHF 0.9\n",
				"submitAction", "upload", TOKEN, token(upload));
		assertTrue(bad.body, bad.body.contains("Line 2 of the exchange rates file is not valid: CHF 0.9"));
		assertEquals("151.25", rate(get("/admin.currencies.do"), "JPY"));
		// The token comes from a newly fetched upload page, not from the page used for the refused
		// upload.
		Response good = WebClient.upload("/admin.currencies.upload.do", "exchangeRatesFile", "rates.csv", "JPY,140\nCHF,0.9\n",
				"submitAction", "upload", TOKEN, token(get("/admin.currencies.upload.page.do")));
		assertEquals(good.body, 302, good.status);
		list = get("/admin.currencies.do");
		// Rates are shown with two decimals, so the uploaded 140 reads back as 140.00 and 0.9 as
		// 0.90.
		assertEquals("140.00", rate(list, "JPY"));
		assertEquals("0.90", rate(list, "CHF"));

		// The currency keeps its rate history.
		Matcher link = Pattern.compile("href=\"[^\"]*(/admin.currency.do\\?[^\"]+)\">CHF<").matcher(list);
		// The href starts with the application's context path. The capture group keeps only the
		// part from /admin.currency.do on, which is what get expects.
		assertTrue(list, link.find());
		// The href is HTML-escaped, so &amp; is turned back into & before the query string is
		// sent.
		String detail = get(link.group(1).replace("&amp;", "&"));
		// Both the replaced 0.88 and the uploaded 0.90 must appear, so an upload adds to the
		// currency's history instead of overwriting the earlier rate.
		assertTrue(detail, detail.contains("class=\"rateValue\">0.88<"));
		assertTrue(detail, detail.contains("class=\"rateValue\">0.90<"));

		// Without a currency id the page still shows, with the error of the lookup.
		String none = get("/admin.currency.do");
		// With no id in the query, the page must still render an error block and a Back link
		// instead of failing outright.
		assertTrue(none, none.contains("<div class=\"error\">") && none.contains(">Back</a>"));
	}

	/**
	 * DKK is enabled first, so the delete names one currency that can be disabled next to the base
	 * currency. Both rows must still be listed afterwards, so the refusal disables neither
	 * currency of the mixed request.
	 */
	@Test
	public void baseCurrencyStaysEnabledWhenDisabledWithAnother() throws Exception {
		// The add and enable answers are not checked here; the delete's refusal and the list
		// afterwards are what this test is about.
		post("/admin.currencies.update.do", token(get("/admin.currencies.do")), "submitAction=add");
		String enable = get("/admin.currencies.enable.page.do");
		post("/admin.currencies.enable.do", token(enable), "submitAction=enable&selectedItems=DKK&" + rateField(enable, "DKK") + "=10.9");
		String list = get("/admin.currencies.do");
		Response refused = post("/admin.currencies.update.do", token(list), "submitAction=delete&selectedItems=DKK&selectedItems=USD");
		assertTrue(refused.body, refused.body.contains("The base currency USD cannot be disabled."));
		list = get("/admin.currencies.do");
		assertTrue(list, list.contains("id=\"currency-USD\"") && list.contains("id=\"currency-DKK\""));
	}

	@Test
	public void rateSetBySaveStartsWhenItIsSet() throws Exception {
		post("/admin.currencies.update.do", token(get("/admin.currencies.do")), "submitAction=add");
		String enable = get("/admin.currencies.enable.page.do");
		assertEquals(302, post("/admin.currencies.enable.do", token(enable), "submitAction=enable&selectedItems=SEK&" + rateField(enable, "SEK") + "=10.5").status);
		// Waits just over a second between enabling SEK at 10.50 and saving 10.70. The final
		// assertion requires the two rates' start cells to differ.
		Thread.sleep(1100);
		String list = get("/admin.currencies.do");
		assertEquals(302, post("/admin.currencies.update.do", token(list), "submitAction=update&" + rateField(list, "SEK") + "=10.7").status);

		// The history: the enabled rate ends where the saved one starts, later than it began.
		String history = get(find(get("/admin.currencies.do"), "href=\"[^\"]*(/admin.currency.do\\?[^\"]+)\">SEK<").replace("&amp;", "&"));
		// Group 1 is the start cell of the 10.50 row and group 2 is its end cell. The 10.70 row
		// must have an empty end cell, which marks it as the current rate.
		Matcher first = Pattern.compile("\">10.50</td>\\s*<td>([^<]+)</td>\\s*<td>([^<]+)</td>").matcher(history);
		Matcher second = Pattern.compile("\">10.70</td>\\s*<td>([^<]+)</td>\\s*<td></td>").matcher(history);
		assertTrue(history, first.find() && second.find());
		// The old rate's end equals the new rate's start, so the two ranges meet with no gap or
		// overlap between them.
		assertEquals(first.group(2), second.group(1));
		assertFalse(history, first.group(1).equals(second.group(1)));
	}

	/**
	 * Each post to /system.admin.mode.update.do toggles the mode. That is why the finally block
	 * posts it once more: the mode is switched back off for later tests even when an assertion
	 * inside fails.
	 */
	@Test
	public void encryptionKeyIsRotatedInSystemAdministrationModeOnly() throws Exception {
		String page = get("/admin.encryption.key.do");
		assertTrue(page, page.contains("class=\"keyAlias\">openpages<"));
		assertFalse(page, page.contains("missing:"));
		Response refused = post("/admin.encryption.key.edit.do", token(page), "submitAction=edit&passcode=" + enc(PASSWORD));
		assertTrue(refused.body, refused.body.contains("only in system administration mode"));
		// Key editing is refused until this toggle turns system administration mode on.
		assertEquals(200, post("/system.admin.mode.update.do", token(page), "submitAction=update").status);
		try {
			Response wrong = post("/admin.encryption.key.edit.do", token(page), "submitAction=edit&passcode=wrong");
			assertTrue(wrong.body, wrong.body.contains("The key store password is not correct."));
			Response edit = post("/admin.encryption.key.edit.do", token(page), "submitAction=edit&passcode=" + enc(PASSWORD));
			assertTrue(edit.body, edit.body.contains("name=\"encryptionKey.keyPairAlias\""));
			// The update form needs the tokenForEncryptionKey value from the edit answer, in
			// addition to the page's transaction token. The passcode field then serves as the
			// confirmation of encryptionKey.password.
			String form = "submitAction=update&tokenForEncryptionKey=" + find(edit.body, "name=\"tokenForEncryptionKey\" value=\"([^\"]+)\"")
					+ "&encryptionKey.name=Second&encryptionKey.keyPairAlias=second&encryptionKey.location=keystore/second.p12"
					+ "&selectedAlgoId=AES-128&encryptionKey.password=Key-Pw-2";
			// Key-Pw-3 does not match the password Key-Pw-2, so the update is refused.
			Response differs = post("/admin.encryption.key.update.do", token(page), form + "&passcode=Key-Pw-3");
			assertTrue(differs.body, differs.body.contains("The confirmation does not match the new password."));
			// After the refused update, the stored alias must still be the first one.
			assertTrue(get("/admin.encryption.key.do").contains("class=\"keyAlias\">openpages<"));
			// Only when the passcode equals the new password does the update redirect (302) and
			// replace alias, location and algorithm.
			assertEquals(302, post("/admin.encryption.key.update.do", token(page), form + "&passcode=Key-Pw-2").status);
			page = get("/admin.encryption.key.do");
			assertTrue(page, page.contains("class=\"keyAlias\">second<"));
			assertTrue(page, page.contains("class=\"keyAlgorithm\">AES-128<"));
			// The new key store's password now opens the form; the old one does not.
			assertTrue(post("/admin.encryption.key.edit.do", token(page), "submitAction=edit&passcode=" + enc(PASSWORD)).body
					.contains("The key store password is not correct."));
			// The new key store's password Key-Pw-2 opens the edit form, which shows the
			// tokenForEncryptionKey field again.
			assertTrue(post("/admin.encryption.key.edit.do", token(page), "submitAction=edit&passcode=Key-Pw-2").body
					.contains("name=\"tokenForEncryptionKey\""));
		} finally {
			// page holds whichever key page was fetched last: the first one, or the one re-read
			// after a successful update. Its token serves for the toggle.
			post("/system.admin.mode.update.do", token(page), "submitAction=update");
		}
	}

	/**
	 * The new user's toggle is refused while their group lacks the permission. After the
	 * administrator ticks it, the same user switches the mode on and off. Both toggles leave the
	 * mode off at the end.
	 */
	@Test
	public void permissionGrantedToAGroupLetsItsUserSwitchSystemAdministrationMode() throws Exception {
		// System.nanoTime makes the user, group and other names unique among all tests that run
		// against the same application data.
		String name = "perm" + System.nanoTime();
		String group = newGroupWithUser(name);
		// Signs in as the new user in the same browser; the status is not checked here, but the
		// refusal message below depends on it.
		logon(name, "Secret-1");
		String mode = get("/system.admin.mode.do");
		Response refused = post("/system.admin.mode.update.do", token(mode), "submitAction=update");
		assertTrue(refused.body, refused.body.contains("System administration mode is off."));

		// The administrator ticks the permission on the group's permission page.
		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);
		// Follows two links: the group's row on the administrators' group page that
		// newGroupWithUser returns, then that group's Permissions link.
		String permissions = get(link(get(link(group, name + "g")), "Permissions"));
		assertFalse(permissions, permissions.contains("missing:"));
		assertFalse(permissions, permissions.contains("checked=\"checked\""));
		// The group's numeric id is read from the hidden groupId field of the permission page.
		String groupId = find(permissions, "name=\"groupId\" value=\"(\\d+)\"");
		// The permission path is URL-encoded by enc, so its slashes become %2F and its spaces
		// become +.
		assertEquals(302, post("/actor.permissions.update.do", token(permissions), "submitAction=update&userId=&groupId=" + groupId
				+ "&selectedPermissions=" + enc("All/Administration/System Administration Mode")).status);
		// The permission page, fetched again without parameters, must now show the saved
		// permission as checked.
		assertTrue(get("/actor.permissions.do").contains("value=\"All/Administration/System Administration Mode\" checked"));

		WebClient.newBrowser();
		logon(name, "Secret-1");
		mode = get("/system.admin.mode.do");
		Response on = post("/system.admin.mode.update.do", token(mode), "submitAction=update");
		assertTrue(on.body, on.body.contains("System administration mode is on."));
		Response off = post("/system.admin.mode.update.do", token(mode), "submitAction=update");
		assertTrue(off.body, off.body.contains("System administration mode is off."));
	}

	/**
	 * "++" is two URL-encoded spaces, so a name made only of blanks counts as naming nobody, and
	 * the wizard stays on step 1 with OP-21500.
	 */
	@Test
	public void roleAssignmentOfABlankNameStaysOnItsFirstStep() throws Exception {
		String members = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		// The wizard is started from the application users' group page. The first step's answer
		// supplies the token for the next post.
		String step1 = post("/role.assign.do", token(members), "submitAction=assign").body;
		Response blank = post("/role.assign.step1.do", token(step1), "submitAction=next&actorNames=++");
		assertTrue(blank.body, blank.body.contains("OP-21500: Name at least one user or group."));
	}

	/**
	 * The administrator turns the mode on before the new user signs in. The finally block switches
	 * it back off as the administrator, in a new browser, because at that point the browser is
	 * signed in as the restricted user.
	 */
	@Test
	public void userWhoIsNoAdministratorCreatesNoTaskInSystemAdministrationMode() throws Exception {
		String name = "night" + System.nanoTime();
		newGroupWithUser(name);
		String mode = get("/system.admin.mode.do");
		assertTrue(post("/system.admin.mode.update.do", token(mode), "submitAction=update").body.contains("System administration mode is on."));
		try {
			WebClient.newBrowser();
			logon(name, "Secret-1");
			// ObjectIT builds the new task form from this page. The post goes through send
			// directly, without the token that post would append, and the refusal is read from
			// OP-5302.
			String page = get(ObjectIT.NEW_TASK);
			Response refused = send("POST", "/autonomous.create.object.do", ObjectIT.form(page, "create", ObjectIT.task(name + "t", "Dusk")));
			assertTrue(refused.body, refused.body.contains("OP-5302: The system administration mode is on"));
		} finally {
			WebClient.newBrowser();
			logon("OPAdministrator", PASSWORD);
			mode = get("/system.admin.mode.do");
			assertTrue(post("/system.admin.mode.update.do", token(mode), "submitAction=update").body.contains("System administration mode is off."));
		}
	}

	/**
	 * Builds a role template in the wizard, assigns it to a new user through the group's page,
	 * then checks that the user can use one of its permissions.
	 */
	@Test
	public void roleTemplateWithTwoPermissionsIsAssignedAndItsUserHoldsThem() throws Exception {
		String name = "role" + System.nanoTime();
		String admins = newGroupWithUser(name);

		// The wizard: name and type, then write access to the business entities, then two permissions.
		String list = get("/roletemplates.do");
		assertFalse(list, list.contains("missing:"));
		// Every wizard post reuses the token of the role template list page fetched first.
		Response info = post("/roletemplate.new.do", token(list), "submitAction=add");
		assertTrue(info.body, info.body.contains("<option value=\"SOXBusEntity\""));
		Response access = post("/roletemplate.create.do", token(list), "submitAction=next&roleType=SOXBusEntity"
				+ "&roleTemplate.name=" + name + "r&roleTemplate.description=Audits");
		assertFalse(access.body, access.body.contains("missing:"));
		// access adds the SOXBusEntity row with write "1", which the template page later shows as
		// write Granted.
		Response permissions = post("/roletemplate.create.acls.do", token(list), "submitAction=next&" + access(access.body, "SOXBusEntity", "1"));
		assertTrue(permissions.body, permissions.body.contains("value=\"All/Files/Lock\""));
		// The finish step posts back to roletemplate.create.do with both permission paths as
		// repeated fields, and redirects (302) when the template is saved.
		assertEquals(302, post("/roletemplate.create.do", token(list), "submitAction=finish"
				+ "&permissionListActionForm.selectedPermissions=" + enc("All/Administration/System Administration Mode")
				+ "&permissionListActionForm.selectedPermissions=" + enc("All/Files/Lock")).status);
		list = get("/roletemplates.do");
		// The template id is the checkbox value in the row whose link text is the new name. \\s*
		// spans the line break between the two cells.
		String role = find(list, "value=\"(\\d+)\"></td>\\s*<td><a [^>]*>" + name + "r</a>");
		String template = get(link(list, name + "r"));
		// The breadcrumb link back to Role Templates must lead to a list that contains the new
		// template.
		assertTrue(get(PageShellIT.href(template, "breadcrumb.do?", ">Role Templates<")).contains(">" + name + "r</a>"));
		// The expected markup includes a newline and a fixed run of spaces, so this check depends
		// on the page's exact indentation.
		assertTrue(template, template.contains("<td class=\"objectTypes\">SOXBusEntity</td>\n          <td class=\"write\">Granted</td>"));
		assertTrue(template, template.contains("value=\"All/Files/Lock\" checked=\"checked\""));
		assertTrue(template, template.contains("value=\"All/Administration/System Administration Mode\" checked=\"checked\""));
		// A second template of the same name is refused.
		post("/roletemplate.new.do", token(list), "submitAction=add");
		// Posting step 1 again with the same name is refused on that step with the "exists
		// already" message.
		Response twice = post("/roletemplate.create.do", token(list), "submitAction=next&roleType=SOXBusEntity&roleTemplate.name=" + name + "r");
		assertTrue(twice.body, twice.body.contains("A role template named " + name + "r exists already."));

		// Assigned to the user from the group's page (its button starts the wizard, whose picker
		// offers the group's members), on the business entities' folder.
		String members = get(link(admins, name + "g"));
		// The assign button of the group's page starts the wizard. step1's token is reused for
		// steps 2 and 3.
		String step1 = post("/role.assign.do", token(members), "submitAction=assign").body;
		assertTrue(members, members.contains("class=\"assignButton\""));
		// The actor picker is opened the way the wizard opens it from a profile
		// (fromProfile=true), and it must offer the new user for the actorNames field.
		String picker = get("/role.assign.actor.popup.do?fromProfile=true&field=actorNames");
		assertTrue(picker, picker.contains("data-field=\"actorNames\" data-name=\"" + name + "\""));
		assertFalse(step1, step1.contains("missing:"));
		Response step2 = post("/role.assign.step1.do", token(step1), "submitAction=next&actorNames=" + name);
		assertTrue(step2.body, step2.body.contains(name + "r</label>"));
		// Step 2 is posted with the template's id, which was read from the list earlier.
		Response step3 = post("/role.assign.step2.do", token(step1), "submitAction=next&roleType=SOXBusEntity&selectedRoleTemplates=" + role);
		// find returns the first match, so the first selectedResources option on the folder step
		// becomes the folder the role is given on.
		String folder = find(step3.body, "name=\"selectedResources\" value=\"(\\d+)\"");
		assertEquals(302, post("/role.assign.step3.do", token(step1), "submitAction=finish&selectedResources=" + folder).status);
		String group = get("/group.page.do");
		assertTrue(group, group.contains("<td class=\"role\">" + name + "r</td>"));
		// On the user's page, the first userRole row must name the template.
		assertEquals(name + "r", find(get(link(group, name)), "<tr class=\"userRole\">\\s*<td class=\"role\">([^<]*)</td>"));

		WebClient.newBrowser();
		logon(name, "Secret-1");
		String mode = get("/system.admin.mode.do");
		// The template carries the system administration mode permission, so the new user can
		// switch the mode on, and the second post switches it off again.
		assertTrue(post("/system.admin.mode.update.do", token(mode), "submitAction=update").body.contains("System administration mode is on."));
		assertTrue(post("/system.admin.mode.update.do", token(mode), "submitAction=update").body.contains("System administration mode is off."));
	}

	/**
	 * Creates a template with no access rows and no permissions, then edits its access and
	 * permissions while it is locked, unlocks it and switches it off.
	 */
	@Test
	public void roleTemplateIsChangedWhileLockedThenUnlockedAndSwitchedOff() throws Exception {
		String name = "rte" + System.nanoTime();
		String list = get("/roletemplates.do");
		post("/roletemplate.new.do", token(list), "submitAction=add");
		post("/roletemplate.create.do", token(list), "submitAction=next&roleType=SOXBusEntity&roleTemplate.name=" + name);
		// The access step is posted with no selected rows, so the finished template has no
		// SOXBusEntity access row.
		post("/roletemplate.create.acls.do", token(list), "submitAction=next");
		assertEquals(302, post("/roletemplate.create.do", token(list), "submitAction=finish").status);
		String template = get(link(get("/roletemplates.do"), name));
		// A template that has not been edited is not locked, so its Unlock button is disabled.
		assertTrue(template, template.contains("value=\"unlock\" disabled=\"disabled\">Unlock</button>"));

		// Edit locks the template; the documents' access and a permission are saved.
		Response edit = post("/roletemplate.acls.do", token(template), "submitAction=edit");
		assertFalse(edit.body, edit.body.contains("missing:"));
		// write "-1" on the SOXDocument row is shown as Denied after the save.
		Response saved = post("/roletemplate.acls.do", token(template), "submitAction=update&" + access(edit.body, "SOXDocument", "-1"));
		assertTrue(saved.body, saved.body.contains("<td class=\"objectTypes\">SOXDocument</td>\n          <td class=\"write\">Denied</td>"));
		assertFalse(saved.body, saved.body.contains(">SOXBusEntity</td>"));
		post("/roletemplate.permissions.do", token(template), "submitAction=edit");
		saved = post("/roletemplate.permissions.do", token(template), "submitAction=update&permissionListActionForm.selectedPermissions="
				+ enc("All/Files/Unlock"));
		assertTrue(saved.body, saved.body.contains("value=\"All/Files/Unlock\" checked=\"checked\""));
		// The template is still locked after both saves, so Unlock is enabled.
		assertTrue(saved.body, saved.body.contains("value=\"unlock\">Unlock</button>"));

		Response unlocked = post("/roletemplate.state.do", token(template), "submitAction=unlock");
		// After unlocking, the button is disabled again. Switching the template off then shows it
		// as Inactive, with a Switch on button.
		assertTrue(unlocked.body, unlocked.body.contains("value=\"unlock\" disabled=\"disabled\">Unlock</button>"));
		Response off = post("/roletemplate.state.do", token(template), "submitAction=disable");
		assertTrue(off.body, off.body.contains("<td class=\"status\">Inactive</td>"));
		assertTrue(off.body, off.body.contains("value=\"enable\">Switch on</button>"));
	}

	/** The role template access page's fields that tick the object type with that write access. */
	/** A role is given on one entity's own folder, which the wizard's folder step offers beside the type's root. */
	@Test
	public void roleIsAssignedOnOneEntitysFolder() throws Exception {
		// "Harbor " + name is the entity whose own folder assignNewRole looks for on the folder
		// step.
		String name = "rf" + System.nanoTime();
		String admins = newGroupWithUser(name);
		ListObjectsIT.createEntity("Harbor " + name);
		// write "0" is passed on the SOXBusEntity row. The folder step's page is returned so that
		// the test can check what it offered.
		String step3 = assignNewRole(admins, name, "Pilot " + name, "0", "Harbor " + name);
		// The type's root folder must be offered next to the entity's own folder.
		assertTrue(step3, step3.contains("/BusinessEntity</label>"));
		String user = get(link(get("/group.page.do"), name));
		assertTrue(user, user.contains("<td class=\"folder\">/_op_sox/Project/Default/BusinessEntity/Harbor " + name + "</td>"));
	}

	/** A role denying deletes, assigned on one entity's folder, keeps its user from deleting that entity and no other. */
	@Test
	public void roleAssignedOnOneEntitysFolderHoldsThereOnly() throws Exception {
		// Two entities are made, and the role is given only on the fjord entity's folder. access
		// always sends deleteAccess -1, so the role denies deletes there.
		String name = "rh" + System.nanoTime();
		String admins = newGroupWithUser(name);
		ListObjectsIT.createEntity(name + " moor");
		ListObjectsIT.createEntity(name + " fjord");
		assignNewRole(admins, name, "Warden " + name, "1", name + " fjord");
		// ListsIT builds the type parameters that each list post carries along with its action.
		String parameters = ListsIT.typeParameters("SOXBusEntity");

		WebClient.newBrowser();
		logon(name, "Secret-1");
		// The quick filter on the unique name keeps both entities on the first page of the list.
		String list = ListsIT.post(get("/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters),
				"submitAction=filter&quickFilter=" + name + "&" + parameters);
		// ListObjectsIT.row reads the row's resource id from the listed page. The delete is
		// refused only for the entity whose folder holds the role.
		String refused = ListsIT.post(list, "submitAction=delete&selectedResources=" + ListObjectsIT.row(name + " fjord", list) + "&" + parameters);
		assertTrue(refused, refused.contains("OP-3005: You cannot delete " + name + " fjord."));
		// The refused page serves as the page for the next post. Deleting the other entity must
		// succeed, with no error, and that entity must be gone from the list.
		String deleted = ListsIT.post(refused, "submitAction=delete&selectedResources=" + ListObjectsIT.row(name + " moor", refused) + "&" + parameters);
		assertFalse(deleted, deleted.contains("class=\"error\"") || deleted.contains(name + " moor<"));
	}

	/**
	 * A new role template of the business entities with that write access (deletes denied),
	 * assigned with the wizard to the user on the entities' folder of that path; the wizard's
	 * folder step.
	 */
	private static String assignNewRole(String admins, String user, String template, String write, String folderPath) throws Exception {
		// Each wizard post reuses the list page's token, as in
		// roleTemplateWithTwoPermissionsIsAssignedAndItsUserHoldsThem.
		String list = get("/roletemplates.do");
		post("/roletemplate.new.do", token(list), "submitAction=add");
		Response access = post("/roletemplate.create.do", token(list), "submitAction=next&roleType=SOXBusEntity&roleTemplate.name=" + template);
		post("/roletemplate.create.acls.do", token(list), "submitAction=next&" + access(access.body, "SOXBusEntity", write));
		assertEquals(302, post("/roletemplate.create.do", token(list), "submitAction=finish").status);
		// The template's id is read from the refreshed list, in the row whose link text is the
		// template's name.
		String role = find(get("/roletemplates.do"), "value=\"(\\d+)\"></td>\\s*<td><a [^>]*>" + template + "</a>");

		// The wizard starts from the page of the user's own group (user + "g"), which is linked
		// from the administrators' group page passed in.
		String step1 = post("/role.assign.do", token(get(link(admins, user + "g"))), "submitAction=assign").body;
		post("/role.assign.step1.do", token(step1), "submitAction=next&actorNames=" + user);
		String step3 = post("/role.assign.step2.do", token(step1), "submitAction=next&roleType=SOXBusEntity&selectedRoleTemplates=" + role).body;
		// Picks the folder step's option whose label ends in the given path. For example, the path
		// "Harbor x" matches the label /_op_sox/Project/Default/BusinessEntity/Harbor x, and the
		// value in front of it is the folder id.
		String folder = find(step3, "value=\"(\\d+)\"[^>]*>\\s*/_op_sox/Project/Default/BusinessEntity/" + folderPath + "</label>");
		assertEquals(302, post("/role.assign.step3.do", token(step1), "submitAction=finish&selectedResources=" + folder).status);
		// Returns the folder step's page, not the template id, so callers can check which folders
		// it offered.
		return step3;
	}

	/**
	 * Finds the access page row of that object type and captures its checkbox value and its
	 * indexed form prefix. It returns fields that select the row and set write to the given value,
	 * delete to -1 and associate to 0. For a row with value 12 and prefix
	 * roleTemplateACLListActionForm.actionForms[0], the result starts
	 * roleTemplateACLListActionForm.selectedItems=12&roleTemplateACLListActionForm.actionForms[0].writeAccess=.
	 * The test fails when no row of that type is on the page.
	 */
	private static String access(String page, String objectType, String write) {
		Matcher row = Pattern.compile("value=\"(\\d+)\"[^>]*></td>\\s*<td class=\"objectTypes\">" + objectType
				+ "</td>\\s*<td><select name=\"(roleTemplateACLListActionForm.actionForms\\[\\d+\\])").matcher(page);
		assertTrue(page, row.find());
		return "roleTemplateACLListActionForm.selectedItems=" + row.group(1) + "&" + row.group(2) + ".writeAccess=" + write
				+ "&" + row.group(2) + ".deleteAccess=-1&" + row.group(2) + ".associateAccess=0";
	}

	@Test
	public void delegatedAdministratorManagesTheMembersOfTheirGroupOnly() throws Exception {
		String name = "dlg" + System.nanoTime();
		String admins = newGroupWithUser(name);
		// Each group is created from a newly fetched administrators' group page, so each post has
		// a token that was not used before.
		for (String group : new String[] { name + "team", name + "other" }) {
			assertEquals(200, post("/group.create.do", token(get(link(get("/users.do"), "OpenPagesAdministrator"))),
					"submitAction=create&mode=create&group.name=" + group).status);
		}
		// The administrators' page is fetched again so that it lists the two new groups.
		admins = get(link(get("/users.do"), "OpenPagesAdministrator"));
		String team = get(link(admins, name + "team"));
		assertFalse(team, team.contains("missing:"));
		// Makes the new user a delegated administrator of the team group; the repeat with the same
		// name is refused.
		Response assigned = post("/group.admin.assign.do", token(team), "submitAction=assign&mode=create&browseActorsAccess=3"
				+ "&actorName=" + name + "&manageAccess=3");
		assertEquals(assigned.body, 302, assigned.status);
		assertTrue(get("/group.page.do").contains(">" + name + "</a></td>"));
		Response twice = post("/group.admin.assign.do", token(team), "submitAction=assign&mode=create&actorName=" + name + "&manageAccess=3");
		assertTrue(twice.body, twice.body.contains(name + " administers this group already."));
		// The name's picker offers the application's users that do not administer the team yet.
		newMember(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name + "a");
		team = get(link(admins, name + "team"));
		assertTrue(team, team.contains("group.admin.user.popup.do?field=actorName"));
		String picker = ObjectIT.picker("/group.admin.user.popup.do", "field=actorName");
		assertTrue(picker, picker.contains("data-name=\"" + name + "a\""));
		// Its search finds them too, but none outside the application's users.
		assertTrue(picker, picker.contains("/group.admin.actor.search.do?field=actorName"));
		// loginName ends in "*", so the search matches names that start with the unique prefix. It
		// must offer name + "a" but not the user itself.
		String search = "/group.admin.actor.search.do?field=actorName&submitAction=search&selectorType=select.user.group&loginName=";
		assertTrue(get(search + name + "*").contains("data-name=\"" + name + "a\""));
		assertFalse(get(search + name + "*").contains("data-name=\"" + name + "\""));
		post("/group.admin.assign.do", token(team), "submitAction=assign&mode=create&actorName=" + name + "a&manageAccess=3");
		// Once name + "a" administers the team, the picker no longer offers that user.
		assertFalse(ObjectIT.picker("/group.admin.user.popup.do", "field=actorName").contains("data-name=\"" + name + "a\""));
		// Its name opens its accesses, saved with the reset of passwords given too.
		String accesses = get(link(get("/group.page.do"), name + "a"));
		assertTrue(accesses, accesses.contains("name=\"manageAccess\" value=\"3\" checked=\"checked\""));
		assertEquals(302, post("/group.admin.update.do", token(accesses), "submitAction=update&mode=edit&browseActorsAccess=3&actorName="
				+ name + "a&manageAccess=3&resetPasswordsAccess=3").status);
		// find is used only as an assertion here: it fails unless the row of name + "a" shows Yes
		// in both following cells.
		find(get("/group.page.do"), "(" + name + "a)</a></td>\\s*<td>Yes</td>\\s*<td>Yes</td>");

		// The delegated administrator adds a user to the team, and is refused the other group.
		WebClient.newBrowser();
		logon(name, "Secret-1");
		admins = get(link(get("/users.do"), "OpenPagesAdministrator"));
		String ownTeam = get(link(admins, name + "team"));
		// The delegated administrator sees the add button on the team's page.
		assertTrue(ownTeam, ownTeam.contains("<button type=\"submit\" class=\"addButton\">"));
		// Without the assign roles access the team's page has no role assignment button, and their
		// own accesses cannot be saved.
		assertFalse(ownTeam, ownTeam.contains("class=\"assignButton\""));
		String own = get(link(ownTeam, name));
		// The delegated administrator's own accesses page shows the update button disabled.
		assertTrue(own, own.contains("value=\"update\" disabled=\"disabled\""));
		Response added = newMember(ownTeam, name + "m");
		assertTrue(added.body, added.body.contains(">" + name + "m</a>"));
		String other = get(link(admins, name + "other"));
		assertFalse(other, other.contains("class=\"addButton\""));
		// The other group's page has no add button, and a post to it anyway is refused. The user
		// must not then appear among that group's members.
		Response refused = newMember(other, name + "n");
		assertTrue(refused.body, refused.body.contains("You may not manage the members of this group."));
		assertFalse(get(link(admins, name + "other")).contains(">" + name + "n</a>"));
	}

	/**
	 * Builds a group nested two levels down in the application users' group and gives one user
	 * only the reset passwords access on it. A plain user is then refused the same actions.
	 */
	@Test
	public void delegatedAdministratorResetsPasswordsInANestedGroupAndAPlainUserIsRefused() throws Exception {
		String name = "rst" + System.nanoTime();
		String appUsers = get(link(get("/users.do"), "OpenPagesApplicationUsers"));
		newMember(appUsers, name);
		newMember(appUsers, name + "p");
		post("/group.create.do", token(get(link(get("/users.do"), "OpenPagesApplicationUsers"))), "submitAction=create&mode=create&group.name=" + name + "a");
		// Group b is created from group a's page, so it is nested inside group a.
		post("/group.create.do", token(get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name + "a"))),
				"submitAction=create&mode=create&group.name=" + name + "b");
		String nested = get(link(get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name + "a")), name + "b"));
		newMember(nested, name + "m");
		// No manageAccess is sent, so only browseActorsAccess and resetPasswordsAccess are given.
		assertEquals(302, post("/group.admin.assign.do", token(nested), "submitAction=assign&mode=create&browseActorsAccess=3&actorName="
				+ name + "&resetPasswordsAccess=3").status);

		// The delegated administrator opens the member from the menu's users and groups: only
		// the reset of the password is offered, and it is saved.
		WebClient.newBrowser();
		logon(name, "Secret-1");
		// Reaches the member the way a user would, through the home page's Users and Groups link
		// and then each group in turn.
		String member = get(link(get(link(get(link(get(link(get(link(get("/home.do"), "Users and Groups")), "OpenPagesApplicationUsers")),
				name + "a")), name + "b")), name + "m"));
		assertTrue(member, member.contains("class=\"resetpasswordButton\">"));
		assertTrue(member, member.contains("class=\"disableButton\" disabled=\"disabled\">"));
		// The member's id is read from the hidden userId field and serves for the reset and
		// disable posts and for the plain user's attempt later.
		String userId = find(member, "name=\"userId\" value=\"(\\d+)\"");
		String reset = post("/user.password.reset.page.do", token(member), "submitAction=resetpassword&userId=" + userId).body;
		Response saved = post("/user.password.reset.do", token(reset), "submitAction=resetpassword&mode=edit&userId=" + userId
				+ "&password=Reset-9&passwordConfirm=Reset-9");
		assertFalse(saved.body, saved.body.contains("class=\"error\""));
		// Disabling the member needs more than the reset access, so it is refused and the member
		// stays Active.
		Response refused = post("/user.state.do", token(member), "submitAction=disable&userId=" + userId);
		assertTrue(refused.body, refused.body.contains("You may not change this user or group."));
		assertTrue(refused.body, refused.body.contains("<td class=\"status\">Active</td>"));
		WebClient.newBrowser();
		// Signing in with Reset-9 proves that the reset was saved.
		assertEquals(302, logon(name + "m", "Reset-9").status);

		// A plain user may neither switch the group off nor reset the member's password.
		WebClient.newBrowser();
		logon(name + "p", "Secret-1");
		// The plain user's home page has no Users and Groups link, so the group is reached through
		// /users.do instead.
		assertFalse(get("/home.do").contains(">Users and Groups</a>"));
		String group = get(link(get(link(get(link(get("/users.do"), "OpenPagesApplicationUsers")), name + "a")), name + "b"));
		Response off = post("/group.state.do", token(group), "submitAction=disable");
		assertTrue(off.body, off.body.contains("You may not change this user or group."));
		assertTrue(off.body, off.body.contains("<td class=\"status\">Active</td>"));
		member = get(link(group, name + "m"));
		reset = post("/user.password.reset.page.do", token(member), "submitAction=resetpassword&userId=" + userId).body;
		assertTrue(post("/user.password.reset.do", token(reset), "submitAction=resetpassword&mode=edit&userId=" + userId
				+ "&password=Taken-9&passwordConfirm=Taken-9").body.contains("You may not change this user or group."));
		WebClient.newBrowser();
		// The member still signs in with Reset-9, so the plain user's refused reset changed
		// nothing.
		assertEquals(302, logon(name + "m", "Reset-9").status);
	}

	/** A new user of that name made from the group's page. */
	private static Response newMember(String group, String name) throws Exception {
		// The add post on the group's page answers with the new user form, whose token the create
		// post needs. Every user made here has password Secret-1, which never expires.
		Response form = post("/actor.list.do", token(group), "submitAction=add");
		return post("/user.create.do", token(form.body), "submitAction=create&mode=create&user.name=" + name
				+ "&user.lastName=Lee&user.emailAddress=a%40example.com&password=Secret-1&passwordConfirm=Secret-1"
				+ "&passwordExpires=passwordNeverExpiresRadio");
	}

	@Test
	public void folderAclGivesAGroupReadOnlyAccess() throws Exception {
		String name = "acl" + System.nanoTime();
		newGroupWithUser(name);
		// The folder gets the read-only entry; the business entities' root keeps its entries,
		// which the last check relies on.
		String folder = newEntitiesFolder(name + "f");
		String root = entitiesFolder();

		// The ACL tree from the menu's link, then the folder's access page.
		String tree = get("/admin.acls.do?ctxt=folder&prmt=folder");
		// The tree's links carry start=.acls, as aclPage's own link to a folder does.
		assertTrue(tree, tree.contains("start=.acls"));
		assertFalse(tree, tree.contains("missing:"));
		// Its roots: the project's folder and the folders of the documents' root.
		assertTrue(tree, tree.contains("\">Default</a>") && tree.contains("\">Files and Forms</a>"));
		// Opens the tree's expand link next to Default, which must list BusinessEntity as a child.
		tree = get(find(tree, "href=\"/[^/\"]*(/admin.acls.tree.do\\?submitAction=expand[^\"]*)\">\\+</a>\\s*<a class=\"link\"[^>]*>Default</a>").replace("&amp;", "&"));
		assertTrue(tree, tree.contains("\">BusinessEntity</a>"));
		Response given = giveReadOnly(folder, name + "g");
		assertTrue(given.body, given.body.contains("<td class=\"actor\">" + name + "g</td>"));
		assertTrue(given.body, given.body.contains("<td class=\"write\">Denied</td>"));

		// The group's user sees the folder and may not add to it; elsewhere nothing changed.
		WebClient.newBrowser();
		logon(name, "Secret-1");
		// The user's folder view is expanded, so the new folder appears among the options.
		String view = get(expand(get(FOLDER_VIEW)));
		assertTrue(view, view.contains(">" + name + "f</option>"));
		// The read-only folder refuses a new child folder; the root, which has no such entry,
		// accepts one.
		assertTrue(newFolder(view, folder, name + "x").body.contains("You may not add to the folder " + name + "f."));
		assertFalse(newFolder(view, root, name + "y").body.contains("class=\"error\""));
	}

	@Test
	public void userDeniedReadingAnEntitysFolderNeitherListsNorOpensItUntilRevoked() throws Exception {
		String name = "rd" + System.nanoTime();
		newGroupWithUser(name);
		ListObjectsIT.createEntity(name + " hidden");
		ListObjectsIT.createEntity(name + " shown");
		String parameters = ListsIT.typeParameters("SOXBusEntity");
		String list = "/object.list.view.do?start=compliance.objectListView.SOXBusEntity&target=SOXBusEntity&" + parameters;
		// (the list's quick filter on the name: other tests' entities fill its first pages)
		String quick = "submitAction=filter&quickFilter=" + name + "&" + parameters;
		// The entity's view link is taken while the administrator can still see it, so that the
		// denied user can follow it later.
		String open = find(ListsIT.post(get(list), quick), "href=\"/[^/\"]*(/view.object.do\\?[^\"]*)\" class=\"object\">" + name + " hidden<").replace("&amp;", "&");
		// The entity's own folder is the option named after the entity in the expanded folder
		// view.
		String folder = find(get(expand(get(FOLDER_VIEW))), "<option value=\"(\\d+)\">" + name + " hidden</option>");
		Response denied = denyAll(folder, name + "g");
		// The ACL page answered after the create must show read Denied and still offer the actorId
		// field for more entries.
		assertTrue(denied.body, denied.body.contains("<td class=\"read\">Denied</td>") && denied.body.contains("name=\"actorId\""));

		WebClient.newBrowser();
		logon(name, "Secret-1");
		String listed = ListsIT.post(get(list), quick);
		assertTrue(listed, listed.contains(">" + name + " shown<") && !listed.contains(name + " hidden"));
		// Its link leads home (which shows OP-3002 once the reporting schema exists), not to the entity.
		String opened = get(open);
		// Following the saved link lands on the home page's title instead of the entity.
		assertTrue(opened, opened.contains("<title>Records - My Work</title>") && !opened.contains(">" + name + " hidden</span>"));

		// Revoked from the folder's list, whose form posts the folder: the page still gives access.
		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);
		String acl = aclPage(folder);
		// The delete form needs the resource, the page's folderId (which may be empty, hence \\d*)
		// and the first selectedItems value on the page.
		Response revoked = post("/admin.acl.delete.do", token(acl), "submitAction=delete&resourceId=" + folder + "&folderId="
				+ find(acl, "name=\"folderId\" value=\"(\\d*)\"") + "&selectedItems=" + find(acl, "name=\"selectedItems\" value=\"(\\d+)\""));
		assertTrue(revoked.body, revoked.body.contains("name=\"actorId\"") && !revoked.body.contains("<td class=\"actor\">" + name + "g</td>"));
	}

	/** The header's search lists what the user may read, and leaves out an entity whose folder denies reading. */
	@Test
	public void searchLeavesOutAnEntityWhoseFolderDeniesTheUserReading() throws Exception {
		String name = "gs" + System.nanoTime();
		newGroupWithUser(name);
		ListObjectsIT.createEntity("Vault " + name);
		ListObjectsIT.createEntity("Lobby " + name);
		// Only the Vault entity's folder denies reading; the Lobby entity is left as it is.
		assertEquals(200, denyAll(find(get(expand(get(FOLDER_VIEW))), "<option value=\"(\\d+)\">Vault " + name + "</option>"), name + "g").status);
		// The administrator posts create to the global search page before the user searches, and
		// posts delete after it.
		post("/admin.globalsearch.run.do", token(get("/admin.globalsearch.do")), "submitAction=create");

		WebClient.newBrowser();
		logon(name, "Secret-1");
		String found = get("/app/jspview/search?q=" + name);
		WebClient.newBrowser();
		// Signs in again as the administrator and posts the delete before asserting, so this step
		// runs even when the search result is wrong.
		logon("OPAdministrator", PASSWORD);
		post("/admin.globalsearch.run.do", token(get("/admin.globalsearch.do")), "submitAction=delete");
		assertTrue(found, found.contains(">Lobby " + name + "</a>") && !found.contains("Vault"));
	}

	/** A child entity refused by the parent's folder tells the user that folder's name, as a new task does. */
	@Test
	public void userRefusedAddingAChildEntityIsToldTheParentsFolder() throws Exception {
		String name = "ce" + System.nanoTime();
		newGroupWithUser(name);
		String parentId = ObjectIT.newEntity(name + " Quarry");
		// The parent's folder is found by the parent's name in the expanded view, and it is given
		// read access only.
		assertEquals(200, giveReadOnly(find(get(expand(get(FOLDER_VIEW))), "<option value=\"(\\d+)\">" + name + " Quarry</option>"), name + "g").status);

		WebClient.newBrowser();
		logon(name, "Secret-1");
		Response refused = newChildEntity(parentId, name + " Pit");
		assertTrue(refused.body, refused.body.contains("OP-3003: You may not add to the folder " + name + " Quarry."));
	}

	/** A user who is no administrator, given every right on an entity's folder, adds child entities there. */
	@Test
	public void userGivenEveryRightOnAnEntitysFolderAddsChildEntities() throws Exception {
		String name = "cw" + System.nanoTime();
		newGroupWithUser(name);
		String parentId = ObjectIT.newEntity("Larch " + name);
		String folder = find(get(expand(get(FOLDER_VIEW))), "<option value=\"(\\d+)\">Larch " + name + "</option>");
		String acl = aclPage(folder);
		// Every right is Granted, canAssociate included, unlike giveReadOnly, where associate is
		// Inherited.
		assertEquals(200, post("/admin.acl.create.do", token(acl), "submitAction=create&resourceId=" + folder + "&folderId=" + folder + "&actorId="
				+ find(acl, "<option value=\"(\\d+)\">" + name + "g</option>") + "&canRead=Granted&canWrite=Granted&canDelete=Granted&canAssociate=Granted").status);

		WebClient.newBrowser();
		logon(name, "Secret-1");
		// Two children are added to show the rights hold for more than one save.
		for (String child : new String[] { " fen", " bog" }) {
			Response saved = newChildEntity(parentId, "Larch " + name + child);
			assertFalse(saved.body, saved.body.contains("class=\"error\""));
		}
		String parent = get("/view.resource.do?fileId=" + parentId);
		assertTrue(parent, parent.contains(">Larch " + name + " fen</a>") && parent.contains(">Larch " + name + " bog</a>"));
	}

	/** Saves a new child entity of that name from the "New" of the parent's page of child entities. */
	private static Response newChildEntity(String parentId, String name) throws Exception {
		// (?s) lets .*? cross lines. The lazy match takes the first location.href after the child
		// entities pane opens, which is that pane's New button.
		String newChild = find(get("/view.resource.do?fileId=" + parentId), "(?s)<div class=\"pane\" id=\"associatedSOXBusEntity\">.*?location.href='([^']*)'");
		Map<String, String> values = new HashMap<String, String>();
		// The code is made unique with System.nanoTime, so children saved in the same test do not
		// share a code.
		values.put("entity___fields.code", "Q" + System.nanoTime());
		values.put("system___fields.name", name);
		// The new child page's href is HTML-escaped and is made relative to the application by a
		// leading slash.
		return send("POST", "/autonomous.create.object.do", ObjectIT.form(get("/" + newChild.replace("&amp;", "&")), "create", values));
	}

	@Test
	public void userRefusedAddingATaskToAFolderIsToldTheFoldersName() throws Exception {
		String name = "add" + System.nanoTime();
		newGroupWithUser(name);
		String tasks = "/object.folder.view.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask";
		String view = get(tasks);
		// The first actionTreePath on the task folder view is taken as the parent of the new
		// folder.
		post("/object.folder.create.do", token(view), "submitAction=create&ctxt=SOXTask&prmt=SOXTask&folderId=" + find(view, "actionTreePath=(\\d+)")
				+ "&resourceSummary.name=" + name + "f");
		String folder = find(get(expand(get(tasks))), "<option value=\"(\\d+)\">" + name + "f</option>");
		assertEquals(200, giveReadOnly(folder, name + "g").status);

		WebClient.newBrowser();
		logon(name, "Secret-1");
		String page = get(ObjectIT.NEW_TASK);
		Map<String, String> values = ObjectIT.task(name + " birch", "Refused");
		// The High priority's option value is read from the page, since the form needs the value
		// and not the label.
		values.put("task___fields.priority", find(page, "<option value=\"(\\d+)\" class=\"text\">High"));
		values.put("system___fields.location", "ICDocumentation/SOXTask/" + name + "f");
		// replaceFirst swaps whatever parentFolderId the form carries (\\d* also matches an empty
		// value) for the read-only folder's id.
		Response refused = send("POST", "/autonomous.create.object.do", ObjectIT.form(page, "create", values)
				.replaceFirst("&parentFolderId=\\d*", "&parentFolderId=" + folder));
		assertTrue(refused.body, refused.body.contains("OP-3003: You may not add to the folder " + name + "f."));
	}

	@Test
	public void folderThatStopsInheritingNoLongerTakesItsParentsAcl() throws Exception {
		String name = "inh" + System.nanoTime();
		newGroupWithUser(name);
		String folder = newEntitiesFolder(name + "f");
		// The read-only entry is on the entities' root. The new folder inherits it, so the user is
		// refused adding to it.
		assertEquals(200, giveReadOnly(entitiesFolder(), name + "g").status);
		WebClient.newBrowser();
		logon(name, "Secret-1");
		assertTrue(newFolder(get(expand(get(FOLDER_VIEW))), folder, name + "x").body.contains("You may not add to the folder " + name + "f."));

		// The folder's access page: its button stops the inheritance, and then offers it back.
		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);
		String acl = aclPage(folder);
		assertTrue(acl, acl.contains("value=\"inherit.break\">Stop inheriting access</button>"));
		// After inheritance is broken, the page offers Inherit access. The user, signing in anew,
		// can add a folder to it.
		Response stopped = post("/admin.acl.inherit.do", token(acl), "submitAction=inherit.break&folderId=" + folder);
		assertTrue(stopped.body, stopped.body.contains("value=\"inherit\">Inherit access</button>"));
		WebClient.newBrowser();
		logon(name, "Secret-1");
		assertFalse(newFolder(get(expand(get(FOLDER_VIEW))), folder, name + "y").body.contains("class=\"error\""));
	}

	@Test
	public void fieldSecurityRuleHidesAFieldFromAUser() throws Exception {
		String name = "fls" + System.nanoTime();
		newGroupWithUser(name);
		String task = ObjectIT.createTask(ObjectIT.task(name + "t", "Its owner is hidden"));
		String list = get("/admin.securityRules.do");
		assertFalse(list, list.contains("missing:"));
		String summary = get(link(list, "Task"));
		assertTrue(summary, summary.contains("Field Security Rules for SOXTask"));
		assertFalse(summary, summary.contains("missing:"));
		// The detail page's link is made relative to the application, and its &amp; is unescaped.
		String details = find(summary, "class=\"flsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&");
		// The Owner field's option value has the form Owner__<number>__true; it is URL-encoded
		// into fls.selectFields.
		String field = find(get(details), "<option value=\"(Owner__\\d+__true)\">");

		// A condition the platform does not understand is refused; then the rule is saved: only
		// users other than the new one read the owner.
		String save = "/objecttype/ObjectTypeSecurityRulesSave.jsp", rule = "objectTypeName=SOXTask&ruleType=fls"
				+ "&rls.validate=false&fls.isNew.new1=true&fls.name.new1=" + name + "&fls.enabled.new1=true&fls.selectFields.new1=" + enc(field);
		// [Ownr] is no field, so the rule is refused. The answer carries the message URL-encoded,
		// hence "is+not+understood".
		Response refused = send("POST", save, rule + "&fls.formula.new1=" + enc("[Ownr] = 'x'"));
		assertTrue(refused.body, refused.body.contains("is+not+understood"));
		// The rule is true for everyone except the new user, so only they lose sight of the owner.
		Response saved = send("POST", save, rule + "&fls.formula.new1=" + enc("[$Current User$] != '" + name + "'"));
		assertTrue(saved.body, saved.body.contains("errorMsg:null,name:\"" + name + "\""));
		String detail = get(details);
		assertTrue(detail, detail.contains("<td class=\"name\">" + name + "</td>"));
		assertTrue(detail, detail.contains("<td class=\"enabled\">true</td>"));
		assertTrue(detail, detail.contains("<td class=\"rights\">Owner (Editable)</td>"));
		assertTrue(get("/admin.securityRules.do").contains(">Task</a></td>\n      <td class=\"defined\">true</td>\n      <td class=\"enabled\">true</td>"));
		// The administrator still sees the owner Ann while the rule is enabled.
		assertTrue(get("/view.object.do?" + task).contains(">Ann</span>"));

		// The new user opens the task and does not see its owner.
		WebClient.newBrowser();
		logon(name, "Secret-1");
		String seen = get("/view.object.do?" + task);
		assertTrue(seen, seen.contains(name + "t"));
		// The owner's row shows no value (the reviewer, set from the owner by a trigger, is not ruled).
		assertTrue(seen, seen.contains("<th>Owner</th>\n        \n        <td><span class=\"redacted\">"));
		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);

		// Switched off, then deleted from the rule's row.
		String key = find(detail, "<td class=\"name\">" + name + "</td>.*?name=\"rule.change.status\" value=\"([^\"]+)\"");
		String actions = "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=SOXTask&actionType=";
		// actionType=enable toggles the rule, so on this enabled rule the answer reports enabled:
		// false.
		assertTrue(send("POST", actions + "enable", "ruleType=fls&rule.change.status=" + key).body.contains("enabled: false"));
		assertTrue(get("/admin.securityRules.do").contains(">Task</a></td>\n      <td class=\"defined\">true</td>\n      <td class=\"enabled\">false</td>"));
		// The delete answer must no longer mention the rule's name, and neither may the detail
		// page fetched afterwards.
		assertFalse(send("POST", actions + "delete", "ruleType=fls&rule.delete=" + key).body.contains(name));
		assertFalse(get(details).contains(name));

		// The path search names the types between two object types as a condition writes them.
		String search = get("/admin.securityrule.path.search.do?OBJECTTYPE=SOXBusEntity");
		Response paths = post("/admin.securityrule.path.search.do", token(search), "submitAction=search&_pathQualifier=Any+Child"
				+ "&_startObjectType=SOXBusEntity&_endObjectType=SOXSignature");
		assertTrue(paths.body, paths.body.contains("<td class=\"namePath\">[SOXBusEntity]/[SOXSignature]/</td>"));
	}

	@Test
	public void fieldRuleOnAPickedFieldShowsTheFieldOnlyWhereTheConditionHolds() throws Exception {
		String name = "pick" + System.nanoTime();
		// Both tasks are made by the administrator, so only the Description part of the condition
		// tells them apart.
		String shown = ObjectIT.createTask(ObjectIT.task(name + "s", "Effort shown"));
		String hidden = ObjectIT.createTask(ObjectIT.task(name + "h", "Effort hidden"));
		String details = find(get(link(get("/admin.securityRules.do"), "Task")), "class=\"flsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&");
		String rule = "objectTypeName=SOXTask&ruleType=fls&rls.validate=false&fls.isNew.new1=true&fls.name.new1=" + name
				+ "&fls.enabled.new1=true&fls.selectFields.new1=" + enc(find(get(details), "<option value=\"(Effort__\\d+__true)\">"))
				+ "&fls.formula.new1=" + enc("[$Current User$] = 'nobody' OR [Description] != 'Effort hidden'");
		assertTrue(send("POST", "/objecttype/ObjectTypeSecurityRulesSave.jsp", rule).body.contains("errorMsg:null,name:\"" + name + "\""));
		try {
			assertFalse(get("/view.object.do?" + shown).contains("<span class=\"redacted\">"));
			assertTrue(get("/view.object.do?" + hidden).contains("<span class=\"redacted\">"));
		} finally {
			// The rule is deleted in the finally block, so a failed check does not leave it in
			// force for other tests.
			String key = find(get(details), "<td class=\"name\">" + name + "</td>.*?name=\"rule.change.status\" value=\"([^\"]+)\"");
			send("POST", "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=SOXTask&actionType=delete", "ruleType=fls&rule.delete=" + key);
		}
	}

	@Test
	public void newRuleOpensTheFieldPickerAndPathSearchOfItsCondition() throws Exception {
		String details = find(get(link(get("/admin.securityRules.do"), "Document")), "class=\"flsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&");
		String detail = get(details);
		// The picker's URL is the first argument of window.open in the detail page's fieldPicker
		// button.
		String fields = get("/" + find(detail, "class=\"fieldPicker\" onclick=\"window.open\\('([^']+)'"));
		assertTrue(fields, fields.contains("class=\"choose\" data-value=\"[Description]\""));
		String search = get("/" + find(detail, "class=\"pathSearch\" onclick=\"window.open\\('([^']+)'"));
		Response paths = post("/admin.securityrule.path.search.do", token(search), "submitAction=search&_pathQualifier=Any+Child"
				+ "&_startObjectType=SOXBusEntity&_endObjectType=SOXSignature");
		// In the picker variant, each found path is offered as a choose button whose data-value is
		// the path.
		assertTrue(paths.body, paths.body.contains("class=\"choose\" data-value=\"[SOXBusEntity]/[SOXSignature]/\""));
	}

	@Test
	public void pathSearchFindsParentsAndChildrenBelowTheNextLevel() throws Exception {
		String search = get("/admin.securityrule.path.search.do?OBJECTTYPE=SOXControl");
		Response parents = post("/admin.securityrule.path.search.do", token(search), "submitAction=search&_pathQualifier=Any+Parent"
				+ "&_startObjectType=SOXControl&_endObjectType=SOXBusEntity");
		// Any Parent walks up from SOXControl through SOXRisk and SOXProcess to SOXBusEntity, more
		// than one level away.
		assertTrue(parents.body, parents.body.contains("<td class=\"namePath\">[SOXControl]/[SOXRisk]/[SOXProcess]/[SOXBusEntity]/</td>"));
		Response children = post("/admin.securityrule.path.search.do", token(search), "submitAction=search&_pathQualifier=Any+Child"
				+ "&_startObjectType=SOXProcess&_endObjectType=SOXTest");
		assertTrue(children.body, children.body.contains("<td class=\"namePath\">[SOXProcess]/[SOXRisk]/[SOXControl]/[SOXTest]/</td>"));
	}

	@Test
	public void pathSearchOffersOnlyDirectChildrenAsEndTypesOfAnImmediatePath() throws Exception {
		String search = get("/admin.securityrule.path.search.do?OBJECTTYPE=SOXControl");
		String page = post("/admin.securityrule.path.search.do", token(search), "submitAction=search&_pathQualifier=Any+Immediate+Child"
				+ "&_startObjectType=SOXProcess&_endObjectType=SOXRisk").body;
		// The lazy .*? stops at the first </select>, so only the end type list's options are
		// checked.
		String ends = find(page, "(name=\"_endObjectType\".*?</select>)");
		assertTrue(ends, ends.contains(">SOXRisk</option>") && ends.contains(">SOXControl</option>"));
		// SOXTest is below SOXControl and not a direct child of SOXProcess, so an immediate path
		// does not offer it.
		assertFalse(ends, ends.contains(">SOXTest</option>"));
	}

	@Test
	public void recordRuleWithRightsLeftOutIsListedSwitchedOffAndDeleted() throws Exception {
		String name = "rls" + System.nanoTime();
		String details = find(get(link(get("/admin.securityRules.do"), "Issue")), "class=\"rlsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&");
		Response saved = send("POST", "/objecttype/ObjectTypeSecurityRulesSave.jsp", "objectTypeName=SOXIssue&ruleType=rls&rls.validate=false"
				+ "&rls.isNew.new1=true&rls.name.new1=" + name + "&rls.enabled.new1=true&rls.folder.new1=Restrict&rls.update.new1=true"
				+ "&rls.formula.new1=" + enc("[$Current User$] IN GROUP 'OPAdministrators' AND [$Current User$] != 'x'"));
		// A successful save answers without an errorMsg string value.
		assertFalse(saved.body, saved.body.contains("errorMsg:\""));

		// The rule's page lists it with its script, and switches it off and deletes it.
		String detail = get(details);
		assertTrue(detail, detail.contains("include/RLS_Singleton.js"));
		// Only update was sent as true, so read, create, delete and associate show false.
		assertTrue(detail, detail.contains("<td class=\"rights\">Restrict: read false, update true, create false, delete false, associate false</td>"));
		String key = find(detail, "<td class=\"name\">" + name + "</td>.*?name=\"rule.change.status\" value=\"([^\"]+)\"");
		String actions = "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=SOXIssue&actionType=";
		assertFalse(send("POST", actions + "enable", "ruleType=rls&rule.change.status=" + key).body.contains("errorMsg:\""));
		// (?:(?!</tr>).)* cannot pass the end of the rule's row, so the enabled cell must belong
		// to that row.
		assertTrue(Pattern.compile(name + "</td>(?:(?!</tr>).)*<td class=\"enabled\">false</td>", Pattern.DOTALL).matcher(get(details)).find());
		assertFalse(send("POST", actions + "delete", "ruleType=rls&rule.delete=" + key).body.contains("errorMsg:\""));
		assertFalse(get(details).contains(name));
	}

	@Test
	public void twoNewRecordRulesAreSavedTogether() throws Exception {
		// Each # in rule stands for the new rule's suffix. For example, new1 gives
		// rls.name.new1=<name>new1, so two rules go in one post.
		String name = "two" + System.nanoTime(), rule = "&rls.isNew.#=true&rls.name.#=" + name + "#&rls.enabled.#=false&rls.folder.#=Restrict"
				+ "&rls.read.#=true&rls.formula.#=" + enc("[$Current User$] != 'x'");
		String details = find(get(link(get("/admin.securityRules.do"), "Issue")), "class=\"rlsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&");
		Response saved = send("POST", "/objecttype/ObjectTypeSecurityRulesSave.jsp", "objectTypeName=SOXIssue&ruleType=rls&rls.validate=false"
				+ rule.replace("#", "new1") + rule.replace("#", "new2"));
		assertFalse(saved.body, saved.body.contains("errorMsg:\""));
		// Each rule's delete key is read from the row named name + suffix, and the keys are joined
		// with commas.
		String detail = get(details), keys = "";
		for (String each : new String[] { "new1", "new2" }) {
			keys += "," + find(detail, "<td class=\"name\">" + name + each + "</td>.*?name=\"rule.delete\" value=\"([^\"]+)\"");
		}
		// substring(1) drops the leading comma, so a single delete post carries both keys.
		send("POST", "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=SOXIssue&actionType=delete", "ruleType=rls&rule.delete=" + keys.substring(1));
		assertFalse(get(details).contains(name));
	}

	@Test
	public void twoBrowsersOpeningTwoTypesRulesAtOnceEachListTheirOwnTypesRule() throws Exception {
		final String name = "own" + System.nanoTime();
		// Each type's rule detail link is stored for the threads; the map is not changed while
		// they run.
		final Map<String, String> details = new HashMap<String, String>();
		for (String type : new String[] { "Issue", "Task" }) {
			details.put(type, find(get(link(get("/admin.securityRules.do"), type)), "class=\"rlsDetails\" href=\"/[^/\"]*([^\"]+)\"").replace("&amp;", "&"));
			assertFalse(send("POST", "/objecttype/ObjectTypeSecurityRulesSave.jsp", "objectTypeName=SOX" + type + "&ruleType=rls&rls.validate=false"
					+ "&rls.isNew.new1=true&rls.name.new1=" + name + type + "&rls.enabled.new1=true&rls.folder.new1=Restrict&rls.read.new1=true"
					+ "&rls.formula.new1=" + enc("[$Current User$] != 'x'")).body.contains("errorMsg:\""));
		}

		// Each thread is a browser of its own, signed in anew, that opens its type's rules again and again.
		final ThreadLocal<CookieManager> browser = new ThreadLocal<CookieManager>() {
			@Override
			protected CookieManager initialValue() {
				return new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			}
		};
		// The default CookieHandler hands each call to the calling thread's manager, so each
		// thread keeps its own session cookies.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
				return browser.get().get(uri, headers);
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) throws IOException {
				browser.get().put(uri, headers);
			}
		});
		// Failures are collected in a synchronized list, because an assertion thrown on another
		// thread would not fail the test.
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		List<Thread> browsers = new ArrayList<Thread>();
		for (int i = 0; i < 8; i++) {
			// Even indexes read Issue and odd ones Task, so four threads open each type's rules 40
			// times at once.
			final String type = i % 2 == 0 ? "Issue" : "Task", other = i % 2 == 0 ? "Task" : "Issue";
			browsers.add(new Thread() {
				@Override
				public void run() {
					try {
						logon("OPAdministrator", PASSWORD);
						for (int n = 0; n < 40; n++) {
							String page = get(details.get(type));
							if (!page.contains(">" + name + type + "</td>") || page.contains(">" + name + other + "</td>")) {
								wrong.add(type + " lists another type's rule or misses its own");
							}
						}
					} catch (Throwable e) {
						wrong.add(type + ": " + e);
					}
				}
			});
		}
		for (Thread each : browsers) {
			each.start();
		}
		for (Thread each : browsers) {
			each.join();
		}

		WebClient.newBrowser();
		logon("OPAdministrator", PASSWORD);
		// Both rules are deleted before the final assertion, so a wrong listing alone still leaves
		// no rules behind.
		for (String type : details.keySet()) {
			send("POST", "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName=SOX" + type + "&actionType=delete", "ruleType=rls&rule.delete="
					+ find(get(details.get(type)), "<td class=\"name\">" + name + type + "</td>.*?name=\"rule.delete\" value=\"([^\"]+)\""));
		}
		assertTrue(wrong.toString(), wrong.isEmpty());
	}

	@Test
	public void readOnlyGroupOpensAnObjectButCannotEditIt() throws Exception {
		String name = "ro" + System.nanoTime();
		newGroupWithUser(name);
		String task = ObjectIT.createTask(ObjectIT.task(name + "t", "Read only"));
		// The first actionTreePath on the task folder view is the folder that gets the read-only
		// entry.
		String folder = find(get("/object.folder.view.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask"),
				"actionTreePath=(\\d+)");
		assertEquals(200, giveReadOnly(folder, name + "g").status);

		// The group's user opens the task; its edit page offers no field to change.
		WebClient.newBrowser();
		logon(name, "Secret-1");
		String detail = get("/view.object.do?" + task);
		assertTrue(detail, detail.contains(">" + name + "t</span>"));
		String edit = get(ObjectIT.action(detail, "edit"));
		// The edit page has no input carrying the task's name and no property fields.
		assertFalse(edit, edit.contains("value=\"" + name + "t\""));
		assertFalse(edit, edit.contains("name=\"propertyActionForm["));
	}

	@Test
	public void groupDeniedWritingMayNeitherRenameTheFolderNorSaveItsObjects() throws Exception {
		String name = "wr" + System.nanoTime();
		newGroupWithUser(name);
		String denied = newEntitiesFolder(name + "d");
		String open = newEntitiesFolder(name + "o");
		// Only the d folder is read-only; the o folder keeps its defaults, so its rename works.
		assertEquals(200, giveReadOnly(denied, name + "g").status);
		String task = ObjectIT.createTask(ObjectIT.task(name + "t", "Kept as it is"));
		assertEquals(200, giveReadOnly(find(get("/object.folder.view.do?start=compliance.objectFolderView.SOXTask&target=SOXTask&prmt=SOXTask"),
				"actionTreePath=(\\d+)"), name + "g").status);
		// The ACL tree shows the folder with its ACL.
		String root = find(get("/admin.acls.do?ctxt=folder&prmt=folder"), "actionTreePath=(\\d+)[^\"]*\">\\+</a>\\s*<a class=\"link\"[^>]*>Default<");
		get("/admin.acls.tree.do?submitAction=expand&ctxt=folder&prmt=folder&actionTreePath=" + root);
		// The path of the second expand is Default's id, a dot, then the entities' root id.
		String tree = get("/admin.acls.tree.do?submitAction=expand&ctxt=folder&prmt=folder&actionTreePath=" + root + "." + entitiesFolder());
		// The tree's ACL cell lists the group with Read Granted and Write Denied.
		assertTrue(tree, Pattern.compile(">" + name + "d</a>\\s*</td>\\s*<td class=\"acl\">" + name + "g: Read Granted,\\s*Write Denied,").matcher(tree).find());

		WebClient.newBrowser();
		logon(name, "Secret-1");
		String type = "&efv=true&ctxt=SOXBusEntity&prmt=SOXBusEntity";
		get(expand(get(FOLDER_VIEW)));
		Response refused = post("/object.folder.rename.do", token(get("/object.folder.rename.page.do?folderId=" + denied + type)),
				"submitAction=rename&folderId=" + denied + type + "&resourceSummary.name=" + name + "x");
		// The d folder's rename is refused; the o folder's rename goes through and is listed under
		// its new name, and the d folder keeps its name.
		assertTrue(refused.body, refused.body.contains("You cannot change " + name + "d."));
		Response renamed = post("/object.folder.rename.do", token(get("/object.folder.rename.page.do?folderId=" + open + type)),
				"submitAction=rename&folderId=" + open + type + "&resourceSummary.name=" + name + "y");
		assertTrue(renamed.body, renamed.body.contains("<option value=\"" + open + "\">" + name + "y</option>"));
		assertTrue(renamed.body, renamed.body.contains("<option value=\"" + denied + "\">" + name + "d</option>"));

		String edit = get(ObjectIT.action(get("/view.object.do?" + task), "edit"));
		// The task's folder is read-only for the group, so saving the task is refused and it keeps
		// its name.
		Response saved = WebClient.send("POST", "/activityview.detail.do", ObjectIT.form(edit, "update", ObjectIT.task(name + "z", "Changed")));
		assertTrue(saved.body, saved.body.contains("You cannot change " + name + "t"));
		assertTrue(get("/view.object.do?" + task).contains(">" + name + "t</span>"));
	}

	/** Gives the group read access and no write or delete access to the folder, from the folder's ACL page. */
	private static Response giveReadOnly(String folder, String group) throws Exception {
		// The group's id is the option of the actor list that is named after the group. Callers
		// check the answer's status or its body.
		String acl = aclPage(folder);
		String groupId = find(acl, "<option value=\"(\\d+)\">" + group + "</option>");
		return post("/admin.acl.create.do", token(acl), "submitAction=create&resourceId=" + folder + "&folderId=" + folder
				+ "&actorId=" + groupId + "&canRead=Granted&canWrite=Denied&canDelete=Denied&canAssociate=Inherited");
	}

	/** An ACL entry on the folder that denies the group reading, writing and deleting. */
	private static Response denyAll(String folder, String group) throws Exception {
		// Like giveReadOnly, but reading is denied too. Associate stays Inherited in both.
		String acl = aclPage(folder);
		return post("/admin.acl.create.do", token(acl), "submitAction=create&resourceId=" + folder + "&folderId=" + folder + "&actorId="
				+ find(acl, "<option value=\"(\\d+)\">" + group + "</option>") + "&canRead=Denied&canWrite=Denied&canDelete=Denied&canAssociate=Inherited");
	}

	/** The folder's ACL page, opened from the ACL tree. */
	private static String aclPage(String folder) throws Exception {
		// Opens the folder's page the way the tree's link does, with the folder id as both
		// node.0.folder.0 and folderId.
		String acl = get("/admin.acls.tree.do?submitAction=link&ctxt=folder&prmt=folder&start=.acls&currentNode=node.0.folder.0"
				+ "&node.0.folder.0=" + folder + "&target=folder&folderId=" + folder);
		assertFalse(acl, acl.contains("missing:"));
		return acl;
	}

	/** The business entities' root folder. */
	private static String entitiesFolder() throws Exception {
		// Read from the folder view before it is expanded, where the root is listed as
		// BusinessEntity.
		return find(get(FOLDER_VIEW), "<option value=\"(\\d+)\">BusinessEntity</option>");
	}

	/** A new folder of that name in the business entities' root folder. */
	private static String newEntitiesFolder(String name) throws Exception {
		// The new folder's id is read from the expanded view, where the root's child folders
		// appear as options.
		assertEquals(200, newFolder(get(FOLDER_VIEW), entitiesFolder(), name).status);
		return find(get(expand(get(FOLDER_VIEW))), "<option value=\"(\\d+)\">" + name + "</option>");
	}

	/**
	 * The view supplies only the token. The status is left to callers, for example
	 * newEntitiesFolder checks for 200.
	 */
	private static Response newFolder(String view, String parentId, String name) throws Exception {
		return post("/object.folder.create.do", token(view), "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity&folderId="
				+ parentId + "&resourceSummary.name=" + name);
	}

	/** The folder view's link that opens its root folder. */
	private static String expand(String view) {
		// Takes the query string of the view's expand link and puts the expand action path in
		// front of it. For an href ending in ?submitAction=expand&amp;x=1, the result is
		// /object.folder.view.action.do?submitAction=expand&x=1.
		return "/object.folder.view.action.do" + find(view, "<a class=\"expand\" href=\"[^?]*(\\?submitAction=expand[^\"]*)\">").replace("&amp;", "&");
	}

	/**
	 * A new group (name + "g") in the administrators' group, with a new user (name, password
	 * Secret-1) in it, who is no administrator; the administrators' group page after.
	 */
	private static String newGroupWithUser(String name) throws Exception {
		get(link(get("/users.do"), "OpenPagesAdministrator"));
		// The group is created from /group.create.page.do, fetched after the administrators' group
		// page was opened, and its token is used for the create post.
		Response created = post("/group.create.do", token(get("/group.create.page.do")), "submitAction=create&mode=create&group.name=" + name + "g");
		assertTrue(created.body, created.body.contains(">" + name + "g</a>"));
		String group = get(link(created.body, name + "g"));
		// newMember puts the user in the new group; the user is not in the administrators' group,
		// so it is no administrator.
		Response user = newMember(group, name);
		assertTrue(user.body, user.body.contains(">" + name + "</a>"));
		// Fetched again so that callers get a page listing the new group.
		return get(link(get("/users.do"), "OpenPagesAdministrator"));
	}

	/** The link whose text is the given one, relative to the application. */
	private static String link(String page, String text) {
		// Pattern.quote makes dots or other marks in the link text match literally. The href is
		// taken from the first link whose text matches, and it is unescaped.
		String href = find(page, "<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").replace("&amp;", "&");
		String context = WebClient.BASE.replaceFirst("^https?://[^/]*", "");
		// The context path is BASE without its scheme and host. For a BASE whose path part is
		// /ctx, the href /ctx/users.do becomes /users.do, and an href without that prefix is
		// returned as it is.
		return href.startsWith(context) ? href.substring(context.length()) : href;
	}

	private static Response post(String path, String token, String form) throws Exception {
		// The token is URL-encoded, so characters such as + or / in it survive the form body.
		return send("POST", path, form + "&" + TOKEN + "=" + enc(token));
	}

	private static String enc(String value) throws Exception {
		// For example, "All/Files/Lock" becomes All%2FFiles%2FLock, and "System Administration
		// Mode" becomes System+Administration+Mode.
		return URLEncoder.encode(value, "UTF-8");
	}

	/** The transaction token the page's form carries. */
	private static String token(String page) {
		// The test fails through find when the page carries no token field.
		return find(page, "name=\"" + TOKEN + "\" value=\"([^\"]+)\"");
	}

	private static String find(String page, String regex) {
		// DOTALL lets "." match line breaks. Only the first match counts, and only its first group
		// is returned.
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(page);
		// The page itself is the failure message, so a failed lookup shows what the server
		// answered.
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The name of the rate field of the currency's row. */
	private static String rateField(String page, String isoCode) {
		// (?:(?!</tr>).)* keeps the match inside the currency's row. For CHF, it yields the name,
		// ending in exchangeRateValue, of the first such input in the currency-CHF row.
		return find(page, "id=\"currency-" + isoCode + "\">(?:(?!</tr>).)*name=\"([^\"]+exchangeRateValue)\"");
	}

	private static String rate(String page, String isoCode) {
		// Same row-bounded match as rateField, capturing the input's value instead of its name,
		// for example "0.88".
		return find(page, "id=\"currency-" + isoCode + "\">(?:(?!</tr>).)*exchangeRateValue\"[^>]*value=\"([^\"]*)\"");
	}

	@Test
	public void aclServiceCreatesListsUpdatesAndDeletesAFoldersAcls() throws Exception {
		String name = "svc" + System.nanoTime();
		newGroupWithUser(name);
		String folder = newEntitiesFolder(name + "f");
		// The user search returns the JSON entries of both the group and the user, from which
		// actorId reads their ids.
		String found = aclService("getUsrsAndGrps&uName=" + name, folder, null);
		String group = actorId(found, name + "g");
		String user = actorId(found, name);
		// The group's entry is created through the query string; the user's entry is created from
		// a posted JSON list.
		assertTrue(aclService("createAcl&userId=" + group + "&aclValue=1", folder, null).contains("\"status\":true"));
		assertTrue(aclService("createAcl&aclValue=7", folder, "[{\"userId\":\"" + user + "\"}]").contains("\"status\":true"));
		// Page 2 of 1 entry each, by name: the group's read-only entry.
		String page = aclService("getAcls&pageIndex=1&pageSize=1", folder, null);
		assertTrue(page, page.contains("\"total\":2") && actorId(page, name + "g").equals(group) && page.contains("\"aclValue\":1"));

		// A value that is no sum of rights is refused; a good one shows on the folder's ACL page.
		String refused = aclService("updateAcl&userId=" + group + "&aclValue=rw", folder, null);
		assertTrue(refused, refused.contains("The access given to the folder is not valid."));
		assertTrue(aclService("updateAcl&userId=" + group + "&aclValue=3", folder, null).contains("\"status\":true"));
		assertTrue(Pattern.compile("<td class=\"actor\">" + name + "g</td>\\s*<td class=\"read\">Granted</td>\\s*<td class=\"write\">Granted</td>")
				.matcher(aclPage(folder)).find());

		// A single delete carries both ids in its JSON list, after which the total is 0 and the
		// ACL page lists no entries.
		assertTrue(aclService("deleteAcl", folder, "[{\"userId\":\"" + group + "\"},{\"userId\":\"" + user + "\"}]").contains("\"status\":true"));
		assertTrue(aclService("getAcls&pageIndex=0&pageSize=5", folder, null).contains("\"total\":0"));
		assertFalse(aclPage(folder).contains("<tr class=\"acl\">"));
	}

	/** The ACL service's answer to the action on the resource, with the JSON list posted when one is given. */
	private static String aclService(String action, String resource, String list) throws Exception {
		// Builds the query from the resource id and the action string, which carries its own extra
		// parameters after the action name.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebClient.BASE + "/ResourceAclService?resource=" + resource + "&action=" + action)
				.openConnection();
		if (list != null) {
			// Enabling output makes HttpURLConnection send a POST with the JSON body; without a
			// list the request stays a GET.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.getOutputStream().write(list.getBytes("UTF-8"));
		}
		// "\\A" as the delimiter makes the whole answer a single token; an empty answer makes next
		// throw NoSuchElementException.
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The id of the actor of that name in the service's answer. */
	private static String actorId(String answer, String name) {
		// First takes the JSON object, with no nested braces, whose name field equals the name
		// exactly. The closing quote keeps "x" from matching "xg". Then it reads that object's
		// userId.
		return find(find(answer, "(\\{[^}]*\"name\":\"" + name + "\"[^}]*\\})"), "\"userId\":\"(\\d+)\"");
	}
}
