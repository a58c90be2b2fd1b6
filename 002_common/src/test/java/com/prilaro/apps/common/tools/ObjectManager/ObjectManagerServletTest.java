/*
 * Posts configuration files to the upload servlet from the Uploads main, in a JVM of its own, and
 * checks each progress page it wrote. setUp points the openpages.home setting at the test's home,
 * copies the shipped ObjectManager.properties into it, then builds the tool folder. Uploads makes
 * each request a proxy that answers only a few calls from an in-memory multipart body. Each
 * response is a proxy whose output stream collects the page. The pages go to standard output,
 * separated by NEXT, which the test splits on.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;

/**
 * The upload servlet as the web application runs it: a multipart form post of a configuration file
 * with the fields username and password, imported into the platform, the progress page written
 * back. The servlet runs in a JVM of its own (as the web application's), which takes the uploads
 * one after the other; the platform home holds aurora/conf/ObjectManager.properties.
 */
public class ObjectManagerServletTest {
	private static final String PASSWORD = "om-upload-secret";
	/**
	 * Resolved against the working directory; its parent folder also supplies the
	 * ObjectManager.properties copied in setUp.
	 */
	private static final File SHIPPED = new File("../config/op-config.xml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both fields are set anew by setUp before each test.
	 */
	private ToolRun tools;
	private File toolDir;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		tools.setting("openpages.home", tools.home.getPath());
		// Files.copy fails if aurora/conf is missing or the target already exists, so the home
		// must hold that folder and no copy of the file yet.
		Files.copy(new File(SHIPPED.getParentFile(), "ObjectManager.properties").toPath(),
				new File(tools.home, "aurora/conf/ObjectManager.properties").toPath());
		toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties");
	}

	/**
	 * The right password imports the shipped file. The wrong one, sent with a file whose None
	 * values became Cascade, must fail to log in rather than reuse the first upload's login. The
	 * home then still verifies against the unchanged shipped file.
	 */
	@Test
	public void importsTheUploadedFileAndOnlyWithTheRightPassword() throws Exception {
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), StandardCharsets.UTF_8);
		File shipped = file(xml);
		// Changing every value="None" means an import of this file would report updates, which
		// page[1] must not show.
		File changed = file(xml.replace("value=\"None\"", "value=\"Cascade\""));
		// Arguments are pairs of password and file: first the right password with the shipped
		// file, then a wrong one with the changed file.
		String pages = run(Uploads.class, PASSWORD, shipped.getPath(), PASSWORD + "x", changed.getPath());
		// &nbsp; becomes a space so the texts match; page[0] and page[1] are the two uploads.
		String[] page = pages.replace("&nbsp;", " ").split(Pattern.quote(Uploads.NEXT));

		// the page is HTML, which the browser renders as such (the security headers forbid guessing)
		assertTrue(page[0], page[0].contains("Content-Type: text/html\n<html>"));
		assertTrue(page[0], page[0].contains("Uploading file op-config.xml (text/xml) ..."));
		assertTrue(page[0], page[0].contains("The file has been uploaded successfully."));
		// The back-reference \1 requires the created count to equal the processed count, whatever
		// the number.
		assertTrue(page[0], Pattern.compile("Registry Entries (\\d+) processed \\(\\1 created\\)").matcher(page[0]).find());
		assertTrue(page[0], page[0].contains("Completed import with exit code 0."));
		assertTrue(page[0], page[0].trim().endsWith("</html>"));
		// Two files are expected, so the upload with the wrong password is saved here too.
		File[] saved = new File(tools.home, "aurora/temp/om_files").listFiles();
		assertEquals(2, saved.length);

		// The second upload, with a wrong password, does not get the first one's login
		assertTrue(page[1], page[1].contains("Unable to login to the OpenPages Platform as user OPAdministrator"));
		assertFalse(page[1], page[1].contains("processed (6 updated)"));
		// Verifying against the shipped file's folder checks that the second upload changed
		// nothing.
		String verify = run(ObjectManagerLocal.class, "verify", "configuration", "OPAdministrator", PASSWORD, shipped.getParent());
		assertTrue(verify, verify.contains("Total verification errors: 0"));
	}

	/** A folder of its own holding the text as op-config.xml. */
	private File file(String xml) throws Exception {
		// A new folder per call lets both files keep the name op-config.xml, which the page
		// reports.
		File file = new File(folder.newFolder(), "op-config.xml");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Runs the main of the class in a JVM of its own on the platform home; fails unless it ends with 0. */
	private String run(Class<?> mainClass, String... args) throws Exception {
		ToolRun.Result result = tools.run(toolDir, mainClass, args);
		assertEquals(result.output, 0, result.exit);
		return result.output;
	}

	/**
	 * Posts each (password, file) pair of its arguments to one servlet as the form of user
	 * OPAdministrator, writing the pages to standard output, separated by NEXT.
	 */
	public static class Uploads {
		static final String NEXT = "=== next upload ===";

		/**
		 * One servlet instance serves every upload in order, so anything it keeps between requests
		 * carries over. An odd argument count leaves the last password without a file and fails on
		 * args[i + 1].
		 */
		public static void main(String[] args) throws Exception {
			ObjectManagerServlet servlet = new ObjectManagerServlet();
			for (int i = 0; i < args.length; i += 2) {
				ByteArrayOutputStream page = new ByteArrayOutputStream();
				servlet.service(request(args[i], new File(args[i + 1])), response(page));
				// setContentType prints to standard output while service runs, so the Content-Type
				// line comes just before the page. That is what the test matches.
				System.out.println(page.toString("UTF-8"));
				System.out.println(NEXT);
			}
			// Ends the JVM with 0, which the test's run requires.
			System.exit(0);
		}

		private static HttpServletRequest request(String password, File file) throws IOException {
			String boundary = "----upload" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The parts come in the order username, password, file; the file part declares
			// text/xml, which the page echoes back.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"username\"\r\n\r\nOPAdministrator\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"password\"\r\n\r\n" + password + "\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: text/xml\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(Files.readAllBytes(file.toPath()));
			// The closing boundary ends in --, marking the last part.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			final byte[] bytes = body.toByteArray();
			final String contentType = "multipart/form-data; boundary=" + boundary;
			final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			// isFinished turns true once every byte is read. isReady is always true and a read
			// listener is refused, so only blocking reads work.
			final ServletInputStream stream = new ServletInputStream() {
				public int read() throws IOException {
					return in.read();
				}

				public boolean isFinished() {
					return in.available() == 0;
				}

				public boolean isReady() {
					return true;
				}

				public void setReadListener(ReadListener listener) {
					throw new UnsupportedOperationException();
				}
			};
			// Only the methods named below answer; any other call throws
			// UnsupportedOperationException, which bounds what the servlet may ask of a request.
			return (HttpServletRequest) Proxy.newProxyInstance(Uploads.class.getClassLoader(), new Class[] { HttpServletRequest.class },
					new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if (name.equals("getMethod")) {
								return "POST";
							} else if (name.equals("getContentType")) {
								return contentType;
							} else if (name.equals("getHeader")) {
								// Header names match without regard to case; any header other than
								// these two is null.
								return "content-type".equalsIgnoreCase((String) args[0]) ? contentType
										: "content-length".equalsIgnoreCase((String) args[0]) ? String.valueOf(bytes.length) : null;
							} else if (name.equals("getContentLength")) {
								return Integer.valueOf(bytes.length);
							} else if (name.equals("getContentLengthLong")) {
								return Long.valueOf(bytes.length);
							} else if (name.equals("getInputStream")) {
								return stream;
							} else if (name.equals("getCharacterEncoding")) {
								// null means no encoding was declared for the request.
								return null;
							}
							throw new UnsupportedOperationException(name);
						}
					});
		}

		private static HttpServletResponse response(final OutputStream page) {
			final ServletOutputStream stream = new ServletOutputStream() {
				public void write(int b) throws IOException {
					page.write(b);
				}

				public boolean isReady() {
					return true;
				}

				public void setWriteListener(WriteListener listener) {
					throw new UnsupportedOperationException();
				}
			};
			// Only getOutputStream and setContentType answer; setContentType prints its value
			// rather than storing it, and any other call throws.
			return (HttpServletResponse) Proxy.newProxyInstance(Uploads.class.getClassLoader(), new Class[] { HttpServletResponse.class },
					new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							if (method.getName().equals("getOutputStream")) {
								return stream;
							} else if (method.getName().equals("setContentType")) {
								System.out.println("Content-Type: " + args[0]);
								return null;
							}
							throw new UnsupportedOperationException(method.getName());
						}
					});
		}
	}
}
