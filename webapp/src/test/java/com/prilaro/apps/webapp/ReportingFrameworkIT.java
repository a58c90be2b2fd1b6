/*
 * Drives the reporting framework generation pages of the running application over HTTP as the
 * administrator. The test checks the empty form, then posts two generations through the generate
 * helper. It then walks the generation links on the page that the second post leads to, opening
 * each one and checking the settings, state and log it shows. Exactly two links are expected, in
 * the order the generations were posted.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.follow;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.post;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reporting framework generation (/reporting.framework.do): each generation is listed and
 * opens with the settings it was asked for.
 */
public class ReportingFrameworkIT {

	/**
	 * Runs once, before the test: it waits for the application, opens a new browser session and
	 * logs on, expecting the 302 redirect status from the logon post.
	 */
	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void generationsAreListedWithTheirSettings() throws Exception {
		String page = get("/reporting.framework.do");
		assertTrue(page, page.contains("<button type=\"submit\" class=\"generate\">Generate</button>"));
		assertFalse(page, page.contains("missing:"));
		// The posted form names are not echoed as given: the description expected below turns
		// genType into genType_6 and modelList into models.
		page = generate(page, "dimensionFacts=true&genType=true&modelList=Finance");
		page = generate(page, "customQuerySubjects=true&i18NTranslationType=true");

		// Captures the path after /sox of each link named Reporting Framework Generation; the same
		// matcher is advanced once per expected link.
		Matcher links = Pattern.compile("href=\"/sox(/reporting.framework.operation.do[^\"]*)\" class=\"name\">Reporting Framework Generation<").matcher(page);
		assertTrue(page, links.find());
		String first = get(links.group(1).replace("&amp;", "&"));
		assertTrue(first, first.contains("<td class=\"description\">dimensionFacts=true, genType_6=true, models=Finance</td>"));
		assertTrue(first, first.contains("<td class=\"state\">Finished</td>"));
		assertTrue(first, first.contains("class=\"logEntry\""));
		assertTrue(page, links.find());
		String second = get(links.group(1).replace("&amp;", "&"));
		assertTrue(second, second.contains("<td class=\"description\">customQuerySubjects=true, i18NTranslationType_6=true</td>"));
		// A third find failing means the page lists only the two generations posted here.
		assertFalse(links.find());
	}

	private static String generate(String page, String settings) throws Exception {
		// Every generation posts submitAction=update plus the given settings, then hands the
		// response to follow.
		return follow(post("/reporting.framework.generate.do", page, "submitAction=update&" + settings));
	}
}
