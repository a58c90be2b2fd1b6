package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.ObjectIT.action;
import static com.prilaro.apps.webapp.ObjectIT.createTask;
import static com.prilaro.apps.webapp.ObjectIT.form;
import static com.prilaro.apps.webapp.ObjectIT.task;
import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object triggers of the shipped configuration, run by the trigger framework as tasks are
 * saved through their property form.
 */
public class TriggersIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void fieldTriggersChangeTheSavedTask() throws Exception {
		// Created: the reviewer is taken from the owner.
		String name = "Trigger drill " + System.nanoTime();
		String detail = get("/view.object.do?" + createTask(task(name, "Triggers")));
		assertEquals(detail, 2, count(detail, ">Ann</span>"));

		// Saved with another effort: the priority goes to High; saved unchanged it stays.
		String edit = get(action(detail, "edit"));
		Map<String, String> values = task(name, "Triggers");
		values.put("task___fields.priority", ObjectIT.find("<option value=\"(\\d+)\" class=\"text\">Low", edit));
		Response updated = send("POST", "/activityview.detail.do", form(edit, "update", values));
		assertTrue(get(updated.location), get(updated.location).contains(">Low</span>"));
		edit = get(action(get(updated.location), "edit"));
		values.put("task___fields.effort", "30");
		updated = send("POST", "/activityview.detail.do", form(edit, "update", values));
		String shown = get(updated.location);
		assertTrue(shown, shown.contains(">High</span>"));
		assertTrue(shown, shown.contains(">30.0</span>"));
	}

	@Test
	public void mailGoesToTheUserNamedInTheField() throws Exception {
		GreenMail server = new GreenMail(new ServerSetup(Integer.getInteger("it.smtp.port"), "localhost", "smtp"));
		server.start();
		try {
			String user = "notified" + System.nanoTime();
			String form = UsersIT.post("/actor.list.do", "submitAction=add&" + UsersIT.token(UsersIT.openAdministratorsGroup()));
			UsersIT.post("/user.create.do", "submitAction=create&mode=create&user.name=" + user + "&user.emailAddress=" + user
					+ "%40example.com&password=Secret-1&passwordConfirm=Secret-1&passwordExpires=passwordNeverExpiresRadio&"
					+ UsersIT.token(form));
			String name = "Mail drill " + System.nanoTime();
			String detail = get("/view.object.do?" + createTask(task(name, "Mail")));
			Map<String, String> values = task(name, "Mail");
			values.put("task___fields.notify", user);
			String edit = get(action(detail, "edit"));
			values.put("task___fields.priority", ObjectIT.find("<option value=\"(\\d+)\"[^>]*>High", edit));
			assertEquals(302, send("POST", "/activityview.detail.do", form(edit, "update", values)).status);

			assertTrue(server.waitForIncomingEmail(5000, 1));
			MimeMessage mail = server.getReceivedMessages()[0];
			assertEquals(user + "@example.com", mail.getAllRecipients()[0].toString());
			assertEquals("Task " + name + " needs you", mail.getSubject());
		} finally {
			server.stop();
		}
	}

	@Test
	public void constraintRefusesADuplicateSibling() throws Exception {
		String code = "C" + System.nanoTime();
		String first = "Entity " + code;
		Response saved = createEntity(first, code);
		assertTrue(saved.body, saved.body.contains("<h1>Folder View</h1>"));
		Response refused = createEntity("Other " + code, code);
		assertTrue(refused.body, refused.body.contains("Another entity of the same parent has this code: " + first));
		assertTrue(createEntity("Third " + code, code + "-3").body.contains("<h1>Folder View</h1>"));
	}

	static Response createEntity(String name, String code) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("system___fields.name", name);
		values.put("entity___fields.code", code);
		String page = get("/object.create.do?start=compliance.objectFolderView.SOXBusEntity&target=SOXBusEntity&prmt=SOXBusEntity");
		return send("POST", "/autonomous.create.object.do", form(page, "create", values));
	}

	static int count(String page, String text) {
		return page.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}
}
