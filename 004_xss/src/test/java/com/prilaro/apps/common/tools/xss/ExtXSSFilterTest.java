/*
 * Tests ExtXSSFilter the way a container drives it, calling init and then doFilter. run builds the
 * request, response and FilterConfig as java.lang.reflect.Proxy objects. Each answers only the
 * methods named in its switch and throws UnsupportedOperationException for any other, so a call
 * the proxy does not expect makes the test fail. The response proxy stores the error status and
 * redirect target in fields, and the chain stores the request it received. The assertions in each
 * test, and the rejected helper, read those fields after a run.
 */
package com.prilaro.apps.common.tools.xss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

/**
 * The XSS filter run as the servlet container runs it: init with the filter's init parameters,
 * then doFilter with a request, a response and the rest of the chain.
 */
public class ExtXSSFilterTest {
	// What the response and the chain saw during the last run
	private int status;
	/**
	 * Null unless sendRedirect was called; status stays 0 unless sendError was called.
	 */
	private String redirect;
	/**
	 * Stays null when the filter never calls the chain, which is how a stopped request shows up.
	 */
	private ServletRequest passedOn;

	private void run(Map<String, String> initParams, String method, String query, Map<String, String[]> params,
			String contentType, String body) throws Exception {
		// These fields are shared, and several tests call run more than once, so they are cleared
		// first; otherwise a later run would be judged by an earlier one.
		status = 0;
		redirect = null;
		passedOn = null;
		// Null means the request has no parameters, so the proxy hands out an empty map.
		final Map<String, String[]> parameters = params == null ? new HashMap<String, String[]>() : params;
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getMethod": return method;
					case "getQueryString": return query;
					// The map is read-only, so a put on it throws; a filter that hides or adds
					// parameters must do so through a wrapper.
					case "getParameterMap": return Collections.unmodifiableMap(parameters);
					case "getContentType": return contentType;
					case "getContextPath": return "/ctx";
					// Every call returns a fresh reader over the whole body, so the body can be
					// read more than once.
					case "getReader": return new BufferedReader(new StringReader(body == null ? "" : body));
					case "getCharacterEncoding": return "UTF-8";
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					// The response counts as committed once an error or a redirect has been
					// recorded, so a later redirect is not sent on top of it.
					case "isCommitted": return status != 0 || redirect != null;
					case "sendError": status = (Integer) args[0]; return null;
					case "sendRedirect": redirect = (String) args[0]; return null;
					// The URL is returned unchanged, so redirect holds exactly the URL the filter
					// built.
					case "encodeRedirectURL": return args[0];
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
		FilterConfig config = (FilterConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FilterConfig.class }, (proxy, m, args) -> {
					if (m.getName().equals("getInitParameter")) {
						// Init parameters absent from the map come back as null, just as from a
						// real FilterConfig.
						return initParams.get(args[0]);
					}
					throw new UnsupportedOperationException(m.getName());
				});
		// The chain only records the request it was given, so a test can inspect what was passed
		// on.
		FilterChain chain = (req, res) -> passedOn = req;

		ExtXSSFilter filter = new ExtXSSFilter();
		filter.init(config);
		filter.doFilter(request, response, chain);
	}

	private void get(String query) throws Exception {
		run(Collections.<String, String>emptyMap(), "GET", query, null, null, null);
	}

	/**
	 * Rejected means the chain was never called and the response got 400; a redirected request
	 * does not count.
	 */
	private boolean rejected() {
		return passedOn == null && status == HttpServletResponse.SC_BAD_REQUEST;
	}

	@Test
	public void safeRequestGoesOnAndScriptIsRejected() throws Exception {
		get("q=hello");
		assertEquals(0, status);
		assertNotNull(passedOn);

		get("q=%3Cscript%3Ealert(1)%3C/script%3E");
		assertTrue(rejected());
	}

	@Test
	public void patternRules() throws Exception {
		String[] unsafe = {
				"q=%3C%20script%3E",              // space after "<"
				"u=JavaScript:x",                 // any case
				"s=x:e/**/xpress/*a*/ion(1)",     // comments inside "expression"
				"a=1);x=eval;x(1",                // a name assigned and then called
				"p=prompt(1)",
				"n=a%00b",                        // encoded null
				"q=a%0A%3Ciframe%3E",             // line break before the tag
		};
		// The query is passed as the assertion message, so a failure names the case that broke.
		for (String query : unsafe) {
			get(query);
			assertTrue(query, rejected());
		}
		String[] safe = {
				"q=%3Cb%3Ebold%3C/b%3E",
				"q=%3Cstyle%3E",                  // style is a safe tag for this filter
				"q=a%20style=color",              // ... and so is the style attribute
				"q=100%",                         // not valid URL encoding
		};
		for (String query : safe) {
			get(query);
			assertEquals(query, 0, status);
			assertNotNull(query, passedOn);
		}
	}

	@Test
	public void postAndPutBodiesAndParametersAreChecked() throws Exception {
		Map<String, String> none = Collections.emptyMap();
		// The map is empty and the script appears only in the form body, so the rejection can only
		// come from reading the body.
		run(none, "POST", null, null, "application/x-www-form-urlencoded", "a=%3Cscript%3E");
		assertTrue("body", rejected());

		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("title", new String[] { "ok", "line\n<iframe src=x>" });
		// The script is in the second value and follows a line break, so every value of a
		// parameter is checked, not just the first.
		run(none, "PUT", null, params, "application/x-www-form-urlencoded", "");
		assertTrue("parameter", rejected());

		run(none, "POST", null, null, "multipart/form-data; boundary=b", "<script>");
		assertEquals("a multipart body is left to the upload code", 0, status);

		// No content type is given here, so only the switch decides whether this body is checked.
		run(Collections.singletonMap("com.prilaro.xss.CHECK_POST", "false"), "POST", null, null, null, "<script>");
		assertEquals("check switched off", 0, status);
	}

	@Test
	public void classParametersAreHiddenFromTheChain() throws Exception {
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		// Of these seven names only name, classic and subclass may reach the chain; the last two
		// show that a name merely containing the letters class is not hidden.
		for (String name : new String[] { "class.classLoader.x", "form.class.y", "a['class']", "Class[0]", "name",
				"classic", "subclass" }) {
			params.put(name, new String[] { "v" });
		}
		run(Collections.<String, String>emptyMap(), "GET", "name=v", params, null, null);
		assertEquals(new TreeSet<String>(Arrays.asList("name", "classic", "subclass")),
				new TreeSet<String>(passedOn.getParameterMap().keySet()));
	}

	@Test
	public void encodedParametersAreDecodedAndChecked() throws Exception {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// ebe carries a Base64 query string; the chain should see a and b instead of ebe, and b,
		// which has no "=", gets an empty value.
		params.put("ebe", new String[] { base64("a=1&b") });
		run(Collections.<String, String>emptyMap(), "GET", "ebe=x", params, null, null);
		Map<String, String[]> seen = passedOn.getParameterMap();
		assertEquals(new TreeSet<String>(Arrays.asList("a", "b")), new TreeSet<String>(seen.keySet()));
		assertArrayEquals(new String[] { "1" }, seen.get("a"));
		assertArrayEquals(new String[] { "" }, seen.get("b"));

		params.put("ebe", new String[] { base64("a=%3Cscript%3E") });
		run(Collections.<String, String>emptyMap(), "GET", "ebe=x", params, null, null);
		assertTrue(rejected());
	}

	@Test
	public void encodedValuesKeepTheirAmpersandsAndEqualsSigns() throws Exception {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// After decoding, %26 must become an ampersand inside q, and token keeps its trailing "=",
		// so each pair is split only at its first "=".
		params.put("ebe", new String[] { base64("q=salt%26pepper&token=YWI=") });
		run(Collections.<String, String>emptyMap(), "GET", "ebe=x", params, null, null);
		Map<String, String[]> seen = passedOn.getParameterMap();
		assertEquals(new TreeSet<String>(Arrays.asList("q", "token")), new TreeSet<String>(seen.keySet()));
		assertArrayEquals(new String[] { "salt&pepper" }, seen.get("q"));
		assertArrayEquals(new String[] { "YWI=" }, seen.get("token"));
	}

	@Test
	public void parametersBesideTheEncodedOnesAreChecked() throws Exception {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("ebe", new String[] { base64("a=1") });
		params.put("q", new String[] { "<script>alert(1)</script>" });
		// q appears in both the query and the map, and it alone must cause the rejection even
		// though ebe is harmless.
		run(Collections.<String, String>emptyMap(), "GET", "ebe=" + base64("a=1") + "&q=%3Cscript%3Ealert(1)%3C/script%3E",
				params, null, null);
		assertTrue(rejected());
	}

	@Test
	public void rejectedRequestIsRedirectedToTheConfiguredPage() throws Exception {
		// A redirect path that starts with "/" gets the proxy's context path "/ctx" in front,
		// giving "/ctx/xss.jsp".
		run(Collections.singletonMap("com.prilaro.xss.REDIRECT_URL", "/xss.jsp"), "GET", "q=%3Cscript%3E", null, null, null);
		assertEquals("/ctx/xss.jsp", redirect);
		// A redirect is sent in place of the 400 error, so rejected() would be false here and
		// passedOn is checked directly.
		assertEquals("no error once the redirect is sent", 0, status);
		assertNull(passedOn);

		run(Collections.singletonMap("com.prilaro.xss.REDIRECT_URL", "http://elsewhere/x"), "GET", "q=%3Cscript%3E", null, null, null);
		assertEquals("http://elsewhere/x", redirect);
	}

	private static String base64(String text) {
		// UTF-8 bytes encoded as a single-line Base64 string, the form the ebe parameter carries.
		return Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8));
	}
}
