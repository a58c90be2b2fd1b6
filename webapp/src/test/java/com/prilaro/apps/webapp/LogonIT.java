package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logon, home page and logout of the running web application (started by the build, see the
 * "it" profile of the webapp pom), through HTTP with the session cookie kept.
 */
public class LogonIT {

	private static final String BASE = System.getProperty("it.base.url");
	private static final String PASSWORD = System.getProperty("it.admin.password");
	private static final String LOGON_FORM = "<form name=\"AuthenticationActionForm\"";

	/** Waits until the application answers (Jetty starts it after the build goes on). */
	@BeforeClass
	public static void waitForApplication() throws Exception {
		long end = System.currentTimeMillis() + 180000;
		while (true) {
			try {
				if (send("GET", "/log.on.do", null).status == 200) {
					return;
				}
			} catch (IOException e) {
				// not listening yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("The application at " + BASE + " did not start; see target/jetty.out");
			}
			Thread.sleep(1000);
		}
	}

	@Before
	public void newBrowser() {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	@Test
	public void rootShowsLogonPage() throws Exception {
		String page = get("/");
		assertTrue(page, page.contains(LOGON_FORM));
		assertTrue(page, page.contains("User name"));
		assertFalse(page, page.contains("class=\"error\""));
	}

	@Test
	public void emptyUserNameIsRefused() throws Exception {
		Response response = logon("", "x");
		assertTrue(response.body, response.body.contains(LOGON_FORM));
		assertTrue(response.body, response.body.contains("Enter a user name."));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD + "-wrong");
		assertTrue(response.body, response.body.contains(LOGON_FORM));
		assertTrue(response.body, response.body.contains("OP-5001: The user name or password is not valid."));
	}

	@Test
	public void administratorSeesHomePageAndLogsOut() throws Exception {
		Response response = logon("OPAdministrator", PASSWORD);
		assertEquals(response.body, 302, response.status);
		assertTrue(response.location, response.location.contains("/home.do"));

		// A new installation has no reporting schema yet: the profile's home page says so.
		String home = get("/home.do");
		assertTrue(home, home.contains("<title>Records - My Work</title>"));
		assertTrue(home, home.contains("OPAdministrator"));
		assertTrue(home, home.contains("logout.do"));
		assertTrue(home, home.contains("The reporting schema must be created before the home page reports can be shown."));
		assertFalse(home, home.contains(LOGON_FORM));
		assertFalse(home, home.contains("OP-2:"));
		assertFalse(home, home.contains("OP-100:"));

		String afterLogout = get("/logout.do");
		assertTrue(afterLogout, afterLogout.contains(LOGON_FORM));

		String homeAgain = get("/home.do");
		assertTrue(homeAgain, homeAgain.contains(LOGON_FORM));
		assertTrue(homeAgain, homeAgain.contains("Your session has expired."));
	}

	private static Response logon(String userName, String password) throws IOException {
		return send("POST", "/logon.do", "username=" + URLEncoder.encode(userName, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	/** The page at the path, following redirects. */
	private static String get(String path) throws IOException {
		Response response = send("GET", path, null);
		for (int i = 0; i < 5 && response.status / 100 == 3; i++) {
			response = send("GET", response.location, null);
		}
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	private static Response send(String method, String pathOrUrl, String form) throws IOException {
		URL url = new URL(pathOrUrl.startsWith("http") ? pathOrUrl : BASE + pathOrUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(60000);
		connection.setRequestMethod(method);
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		Response response = new Response();
		response.status = connection.getResponseCode();
		response.location = connection.getHeaderField("Location");
		InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		response.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
		connection.disconnect();
		return response;
	}

	private static class Response {
		int status;
		String location;
		String body;
	}
}
