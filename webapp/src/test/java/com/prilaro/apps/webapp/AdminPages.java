package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.send;

import com.prilaro.apps.webapp.WebClient.Response;

import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Following the links and posting the forms of the administration pages, as the browser does; the
 * tests that extend it start each test signed in as the administrator.
 */
abstract class AdminPages {

	@BeforeClass
	public static void waitForApplication() throws Exception {
		WebClient.waitForApplication();
	}

	@Before
	public void logOn() throws Exception {
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon("OPAdministrator", WebClient.PASSWORD).status);
	}

	/** Posts the form with the transaction token of the page it is on; the page it answers. */
	static String post(String path, String page, String form) throws Exception {
		Matcher token = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, token.find());
		Response response = send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + URLEncoder.encode(token.group(1), "UTF-8"));
		for (int i = 0; i < 5 && response.status / 100 == 3; i++) {
			response = send("GET", response.location, null);
		}
		assertEquals(response.body, 200, response.status);
		assertFalse(response.body, response.body.contains(WebClient.LOGON_FORM));
		assertFalse(response.body, response.body.contains("missing:"));
		return response.body;
	}

	/** The page the link with that text and a path containing that part opens. */
	static String link(String page, String path, String text) throws Exception {
		Matcher m = Pattern.compile("<a href=\"([^\"]*" + Pattern.quote(path) + "[^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue(page, m.find());
		String opened = get(new URL(new URL(WebClient.BASE), m.group(1).replace("&amp;", "&")).toString());
		assertFalse(opened, opened.contains(WebClient.LOGON_FORM));
		assertFalse(opened, opened.contains("missing:"));
		return opened;
	}

	/** The value of the checkbox of the row whose cell of that class shows that text. */
	static String checkbox(String page, String cellClass, String text) {
		Matcher m = Pattern.compile("name=\"selectedItems\" value=\"(\\d+)\"/></td>\\s*<td class=\"" + cellClass + "\">" + Pattern.quote(text) + "<").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The hidden fields of the page's forms but submitAction, as form parameters. */
	static String hidden(String page) throws Exception {
		StringBuilder form = new StringBuilder();
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(page);
		while (m.find()) {
			if (!m.group(1).equals("submitAction") && form.indexOf("&" + m.group(1) + "=") < 0) {
				form.append('&').append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2).replace("&amp;", "&"), "UTF-8"));
			}
		}
		return form.toString();
	}
}
