package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.tool.encrypt.CryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The remote ObjectManager client run from its main against the platform's REST service
 * (POST /grc/api/objectmanager/&lt;operation&gt;), which the platform hosts and this project does
 * not: here a plain HTTP server in a JVM of its own plays it, handing the request to
 * ObjectManagerRemoteLogic as the platform does. Both share one platform home.
 */
public class ObjectManagerRemoteTest {
	private static final String PASSWORD = "om-remote-secret";
	private static final File SHIPPED = new File("../config/op-config.xml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ToolRun tools;
	private File toolDir;
	private Process server;
	private int lastExit;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		server = new ProcessBuilder(tools.java(RestApi.class)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.PIPE).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		String port = out.readLine();
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
					// drain the server's log
				}
			} catch (Exception e) {
				// ended
			}
		});
		drain.setDaemon(true);
		drain.start();
		Files.write(new File(toolDir, "ObjectManager.properties").toPath(),
				("\nopenpages.rest.port=" + port + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	@After
	public void tearDown() {
		server.destroy();
	}

	@Test
	public void loadsThenVerifiesThroughTheServer() throws Exception {
		String load = run("load", "OPAdministrator", PASSWORD);
		assertEquals(load, 0, lastExit);
		assertTrue(load, load.contains("Registry Entries"));
		assertTrue(load, load.contains("Total exceptions: 0"));
		assertTrue(new File(toolDir, "logs/results.log").exists());

		String verify = run("verify", "OPAdministrator", PASSWORD);
		assertEquals(verify, 0, lastExit);
		assertTrue(verify, verify.contains("Total verification errors: 0"));

		String refused = run("dump", "OPAdministrator", PASSWORD + "x");
		assertTrue(refused, refused.contains("ERROR: Unable to login to the OpenPages Platform as user OPAdministrator."));
		assertTrue(refused, !refused.contains("Dumping"));
	}

	/** Runs "command configuration user password folder" with the remote client. */
	private String run(String command, String user, String password) throws Exception {
		ToolRun.Result result = tools.run(toolDir, ObjectManagerRemote.class, command, "configuration", user, password,
				toolDir.getAbsolutePath());
		lastExit = result.exit;
		return result.output;
	}

	/**
	 * The platform's REST service of the ObjectManager, in its plainest form: prints its port, then
	 * answers 401 to credentials that do not log in, else takes the client's JSON, decrypts the
	 * credentials and starts the operation, answering with the URI of the log the client reads.
	 */
	public static class RestApi {
		public static void main(String[] args) throws Exception {
			HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			http.createContext("/grc/api/objectmanager/", new HttpHandler() {
				public void handle(HttpExchange exchange) {
					try {
						String[] basic = new String(java.util.Base64.getDecoder().decode(
								exchange.getRequestHeaders().getFirst("Authorization").substring("Basic ".length())),
								StandardCharsets.UTF_8).split(":", 2);
						try {
							SDKUtil.login(basic[0], basic[1], null, null);
						} catch (Exception e) {
							exchange.sendResponseHeaders(401, -1);
							return;
						}
						JSONObject request = JSONObject.parse(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
						String logUri = ObjectManagerRemoteLogic.invokeObjectManagerImpl((String) request.get("operation"),
								CryptUtil.decrypt((String) request.get("userName")), CryptUtil.decrypt((String) request.get("password")),
								(String) request.get("configFolderPath"), (String) request.get("configLabel"),
								(String) request.get("objectManagerProps"));
						JSONObject response = new JSONObject();
						response.put("logURI", logUri);
						byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
						exchange.getResponseHeaders().set("Content-Type", "application/json");
						exchange.sendResponseHeaders(200, body.length);
						OutputStream out = exchange.getResponseBody();
						out.write(body);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						try {
							exchange.sendResponseHeaders(500, -1);
						} catch (Exception ignored) {
							// the client sees the connection end
						}
					} finally {
						exchange.close();
					}
				}
			});
			http.start();
			System.out.println(http.getAddress().getPort());
			System.out.flush();
		}
	}
}
