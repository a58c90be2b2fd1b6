package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.action;
import static com.prilaro.apps.webapp.ObjectIT.createTask;
import static com.prilaro.apps.webapp.ObjectIT.find;
import static com.prilaro.apps.webapp.ObjectIT.form;
import static com.prilaro.apps.webapp.ObjectIT.task;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A task signed off from its signatures page (detail page link "Signatures"), the signature
 * listed in its audit trail, revoked with a reason by its signer, and refused to another member
 * of the signing group.
 */
public class SignatureIT {

	@BeforeClass
	public static void logOnAsAdministrator() throws Exception {
		TriggersIT.logOn();
	}

	/** The signatures page after the row's Revoke button is pressed (revoke.pre). */
	static String revokePre(String signatures) throws Exception {
		String row = find("(<form name=\"SignatureListActionForm\".*?</form>)", signatures.replace("\n", " "));
		StringBuilder body = new StringBuilder("submitAction=revoke.pre&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"(\\w+)\"", row));
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([a-zA-Z]+)\" value=\"([^\"]*)\"/>").matcher(row);
		while (hidden.find()) {
			body.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
		}
		return send("POST", "/signature.list.action.do", body.toString()).body;
	}

	@Test
	public void taskIsSignedOffAndOnlyItsSignerRevokesTheSignature() throws Exception {
		String taskLink = "/view.object.do?" + createTask(task("Signed " + System.nanoTime(), "Sign"));
		String signOff = get(action(get(action(get(taskLink), "signatures")), "signoff"));
		assertTrue(signOff, signOff.contains("<title>Records - Sign Off</title>"));
		String signatures = send("POST", "/signature.create.do", form(signOff, "create",
				Collections.singletonMap("system___fields.comment", "Reviewed"))).body;
		find("<td class=\"Comment\">(Reviewed)</td>", signatures);
		// The task's audit trail lists the signature among its associations, by its signer.
		String trail = get(action(get(taskLink), "audit-trail"));
		find("<table class=\"associationAuditTrail SOXSignature\">\\s*<tr class=\"association\">\\s*<td class=\"name\">(OPAdministrator)</td>", trail);

		// Another member of the group that signs tasks off may not revoke it.
		String user = UsersIT.newAdministrator("signer");
		WebClient.newBrowser();
		assertEquals(302, logon(user, "Secret-1").status);
		String refused = revokePre(get(action(get(taskLink), "signatures")));
		assertTrue(refused, refused.contains("Only the user who signed can revoke the signature."));

		// The signer revokes it with a reason; revoked, it cannot be revoked again.
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
		String revoke = revokePre(get(action(get(taskLink), "signatures")));
		assertTrue(revoke, revoke.contains("<title>Records - Revoke Signature</title>"));
		signatures = send("POST", "/signature.revoke.do", form(revoke, "revoke",
				Collections.singletonMap("system___fields.comment", "Signed too early"))).body;
		String row = find("(?s)(<tr class=\"signature\">.*?</tr>)", signatures);
		assertTrue(row, row.contains(">Revoked<") && row.contains(">OPAdministrator<") && row.contains(">Signed too early<"));
		assertTrue(signatures, revokePre(signatures).contains("The signature was revoked already."));
	}

	@Test
	public void revokeRefusedForNoReasonOpensAfreshAndTheTrailLeadsBack() throws Exception {
		String name = "Payroll sign-off " + System.nanoTime();
		String taskLink = "/view.object.do?" + createTask(task(name, "Payroll"));
		// Opened from its folder, as the trail then holds the task.
		String folder = get("/object.folder.view.action.do?submitAction=expand&prmt=SOXTask&actionTreePath="
				+ find("name=\"parentFolderId\" value=\"(\\d+)\"", get(ObjectIT.NEW_TASK)));
		String fromFolder = find("href=\"/[^/]*(/[^\"]*)\">" + name + "<", folder).replace("&amp;", "&");
		String signOff = get(action(get(action(get(fromFolder), "signatures")), "signoff"));
		assertTrue(signOff, signOff.contains("/webjars/dojo/1.17.3/dojo.js"));
		String signatures = send("POST", "/signature.create.do", form(signOff, "create",
				Collections.singletonMap("system___fields.comment", "Approved by payroll"))).body;
		// The object's crumb links back to its detail page.
		String crumb = find("<div class=\"breadcrumbs\">.*<a href=\"/[^/]*(/[^\"]*)\">" + name + "</a>", signatures.replace("\n", " "));
		assertTrue(crumb, get(crumb.replace("&amp;", "&")).contains("<title>Records - Object Details</title>"));

		String refused = send("POST", "/signature.revoke.do", form(revokePre(signatures), "revoke",
				Collections.singletonMap("system___fields.comment", ""))).body;
		assertTrue(refused, refused.contains("OP-3382"));
		String again = revokePre(get(action(get(taskLink), "signatures")));
		assertFalse(again, again.contains("OP-3382"));
		assertTrue(again, again.contains(">Approved by payroll</textarea>"));
	}
}
