package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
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
import java.util.Scanner;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP to the running web application (started by the build, see the "it" profile of the webapp
 * pom) for the integration tests, with the session cookie kept as a browser keeps it.
 */
class WebClient {

	static final String BASE = System.getProperty("it.base.url");
	static final String PASSWORD = System.getProperty("it.admin.password");
	static final String LOGON_FORM = "<form name=\"AuthenticationActionForm\"";

	/** Waits until the application answers (Jetty starts it after the build goes on). */
	static void waitForApplication() throws Exception {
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

	/** Forgets the cookies, as a new browser would. */
	static void newBrowser() {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	static Response logon(String userName, String password) throws IOException {
		return send("POST", "/logon.do", "username=" + URLEncoder.encode(userName, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	/** The page at the path, following redirects. */
	static String get(String path) throws IOException {
		Response response = send("GET", path, null);
		for (int i = 0; i < 5 && response.status / 100 == 3; i++) {
			response = send("GET", response.location, null);
		}
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	static Response send(String method, String pathOrUrl, String form) throws IOException {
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
		response.contentType = connection.getContentType();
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

	/** The platform log of the running application (logs/sox.log of its home). */
	static final java.io.File LOG = new java.io.File(System.getProperty("it.home.dir"), "logs/sox.log");

	/** What the platform log got since it was the given length long. */
	static String logSince(long length) throws IOException {
		byte[] log = java.nio.file.Files.readAllBytes(LOG.toPath());
		return new String(log, (int) length, log.length - (int) length, StandardCharsets.UTF_8);
	}

	/** The bytes of a download at the path. */
	static byte[] download(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}

	/** Posts the fields (name, value, name, value ...) and one file as a browser's upload form does. */
	static Response upload(String path, String fileField, String fileName, String content, String... fields) throws IOException {
		String boundary = "----upload" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
					.append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileField)
				.append("\"; filename=\"").append(fileName).append("\"\r\nContent-Type: text/csv\r\n\r\n").append(content)
				.append("\r\n--").append(boundary).append("--\r\n");
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		Response response = new Response();
		response.status = connection.getResponseCode();
		response.location = connection.getHeaderField("Location");
		Scanner scanner = new Scanner(response.status >= 400 ? connection.getErrorStream() : connection.getInputStream(), "UTF-8");
		response.body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		scanner.close();
		return response;
	}

	/** Posts the fields (name, value, name, value ...) and one binary file as a browser's upload form does. */
	static Response upload(String path, String fileField, String fileName, byte[] content, String... fields) throws IOException {
		String boundary = "----upload" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		body.writeTo(out);
		out.close();
		Response response = new Response();
		response.status = connection.getResponseCode();
		Scanner scanner = new Scanner(response.status >= 400 ? connection.getErrorStream() : connection.getInputStream(), "UTF-8");
		response.body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		scanner.close();
		return response;
	}

	/** Posts the form data with the Struts token of the page the form is on. */
	static Response post(String path, String page, String form) throws IOException {
		return send("POST", path, form + "&org.apache.struts.taglib.html.TOKEN=" + find("TOKEN\" value=\"([^\"]+)\"", page));
	}

	/** The page a redirect (302) points to. */
	static String follow(Response response) throws IOException {
		assertEquals(response.body, 302, response.status);
		return get(response.location);
	}

	/** The first group of the first match of the pattern in the text (. matches line ends). */
	static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		assertTrue(regex + " in " + text, m.find());
		return m.group(1);
	}

	static class Response {
		int status;
		String location;
		String contentType;
		String body;
	}
}
