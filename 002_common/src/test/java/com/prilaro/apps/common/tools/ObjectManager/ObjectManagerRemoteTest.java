/*
 * Runs the remote client ObjectManagerRemote against HTTP endpoints. In the first test the
 * endpoint is ObjectManagerRestExample, started as a separate process in the tool folder; in the
 * second it is an in-process stub. setUp picks a free port, appends it to
 * ObjectManager.properties, starts the example and waits for its start line before any test runs.
 * tearDown stops that process. The run helper records the client's exit code in lastExit.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;
import com.sun.net.httpserver.HttpServer;

/**
 * The remote ObjectManager client run from its main against the platform's REST service
 * (POST /grc/api/objectmanager/&lt;operation&gt;), played by the project's example of it,
 * ObjectManagerRestExample, in a JVM of its own on a free port. Both share one platform home.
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
		int port;
		// Port 0 lets the system pick a free port. The socket is closed again so the example
		// server can bind to it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Files.write(new File(toolDir, "ObjectManager.properties").toPath(),
				("\nopenpages.rest.port=" + port + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		server = new ProcessBuilder(tools.java(ObjectManagerRestExample.class)).directory(toolDir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.PIPE).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		String line;
		// Reading until the listening line appears keeps tests from calling the server before it
		// accepts requests. A stream that ends also ends the wait.
		while ((line = out.readLine()) != null && !line.contains("listening on")) {
			// the endpoint's start log
		}
		// The server's output stays piped, so it is read to the end on a daemon thread, which
		// keeps a full pipe from blocking the server. The daemon flag stops the thread from
		// holding the JVM open.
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
		assertTrue(refused, lastExit != 0);
	}

	/** A server on another machine names a log this one never sees: the client stops waiting for it after the setting's seconds. */
	@Test
	public void stopsWaitingForALogNotCreatedHere() throws Exception {
		// A stub that answers every operation with 200 and a logURI under a folder nothing
		// creates.
		HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		other.createContext("/grc/api/objectmanager/", exchange -> {
			byte[] body = ("{\"logURI\":\"" + new File(folder.getRoot(), "elsewhere/logs/results.log").toURI() + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		// Appended after setUp's port, this points the client at the stub and limits its wait for
		// the log to two seconds.
		Files.write(new File(toolDir, "ObjectManager.properties").toPath(), ("\nopenpages.rest.port=" + other.getAddress().getPort()
				+ "\nobject.manager.remote.log.wait.seconds=2\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		try {
			String load = run("load", "OPAdministrator", PASSWORD);
			assertTrue(load, load.contains("did not appear within 2 seconds"));
			assertTrue(load, lastExit != 0);
		} finally {
			// Stopping the stub in finally frees its port even when an assertion fails.
			other.stop(0);
		}
	}

	/** Runs "command configuration user password folder" with the remote client. */
	private String run(String command, String user, String password) throws Exception {
		// The tool folder doubles as the configuration folder, so load and verify use the
		// op-config.xml copied there in setUp.
		ToolRun.Result result = tools.run(toolDir, ObjectManagerRemote.class, command, "configuration", user, password,
				toolDir.getAbsolutePath());
		lastExit = result.exit;
		return result.output;
	}
}
