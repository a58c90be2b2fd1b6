package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A computed field: a task's Cost (config/op-config.xml: the equation Effort times Rate) shows on
 * the task's form as a span whose key the page sends to the AJAX computation handler, which
 * answers with the value computed from the task's saved fields.
 */
public class ComputedFieldIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	/** The value the computation handler answers for the task's Cost, sent as the page sends its key. */
	static String cost(String parameters) throws Exception {
		String detail = get("/view.object.do?" + parameters);
		assertTrue(detail, detail.contains(">Computing...</span>"));
		String key = ObjectIT.find("<span id=\"(computed_field_\\d+:\\d+:\\d+)\\.\\d+\"[^>]*class=\"computed text\"", detail);
		return ObjectIT.find("<record id=\"" + key + "\" value=\"([^\"]*)\"/>", ObjectIT.ajax("computation", key));
	}

	@Test
	public void costIsEffortTimesRate() throws Exception {
		Map<String, String> values = ObjectIT.task("Costed " + System.nanoTime(), "Cost");
		values.put("task___fields.rate", "2.5");
		assertTrue(get(ObjectIT.NEW_TASK).contains("Computed once the object is saved."));
		assertEquals("30.00", cost(ObjectIT.createTask(values)));

		// Without a rate nothing can be computed.
		values = ObjectIT.task("Uncosted " + System.nanoTime(), "No rate");
		assertEquals("No value can be computed.", cost(ObjectIT.createTask(values)));
	}

	/** The scripts a task's form loads are served: dojo, dijit's widget base and the widget script the renderers call. */
	@Test
	public void scriptsOfTheFormAreServed() throws Exception {
		String detail = get("/view.object.do?" + ObjectIT.createTask(ObjectIT.task("Scripted " + System.nanoTime(), "Scripts")));
		java.util.regex.Matcher script = java.util.regex.Pattern.compile("<script type=\"text/javascript\" src=\"/[^/\"]*(/[^\"]+)\"").matcher(detail);
		StringBuilder scripts = new StringBuilder();
		while (script.find()) {
			scripts.append(get(script.group(1)));
		}
		assertTrue(detail, scripts.indexOf("dojoConfig") >= 0);
		assertTrue(get("/webjars/dijit/1.17.3/_WidgetBase.js").contains("_WidgetBase"));
		assertTrue(scripts.indexOf("openpages.widget.createLongStringLink = function") >= 0);
	}
}
