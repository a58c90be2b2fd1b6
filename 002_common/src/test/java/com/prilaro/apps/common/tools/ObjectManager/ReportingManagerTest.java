package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;

/**
 * ReportingManager run from its main against a PostgreSQL of the test's own (a new cluster started
 * on a free local port, as the postgres user when the build runs as root), holding the shipped
 * reporting schema.
 */
public class ReportingManagerTest {
	/** The platform password ReportingManager's main logs in with. */
	private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final boolean root = "root".equals(System.getProperty("user.name"));
	private File data;

	@Test
	public void createsAViewPerObjectTypeThenDropsThem() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File config = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties");
		// A second field group on one object type: its fields follow those of the first in the view
		String shipped = new String(Files.readAllBytes(new File(ToolRun.CONFIG, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		Files.write(new File(config, "op-config.xml").toPath(), shipped.replace("    </bundleTypes>",
				"        <bundleType name=\"Risk Fields\" description=\"\" type=\"Custom\">\n"
				+ "            <propertyType name=\"Risk Score\" description=\"\" dataType=\"Integer\" required=\"false\"/>\n"
				+ "        </bundleType>\n    </bundleTypes>")
				.replace("<bundleTypeAssignment name=\"System Fields\"/>\n            <fileTypeAssignment name=\"txt (text/plain)\"/>",
						"<bundleTypeAssignment name=\"System Fields\"/>\n            <bundleTypeAssignment name=\"Risk Fields\"/>\n"
						+ "            <fileTypeAssignment name=\"txt (text/plain)\"/>").getBytes(StandardCharsets.UTF_8));
		ToolRun.Result load = tools.run(config, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, config.getPath());
		assertTrue(load.output, load.output.contains("Total validation errors: 0"));

		int port = startDatabase();
		String url = "jdbc:postgresql://localhost:" + port + "/db1";
		try (Connection conn = DriverManager.getConnection(url, "opreports", "");
				Statement st = conn.createStatement()) {
			st.execute(new String(Files.readAllBytes(new File(ToolRun.CONFIG, "reporting-schema.sql").toPath()), StandardCharsets.UTF_8));
			// One object whose field values name their field ids; each view made keeps its rows in "made"
			st.execute("insert into openpages.propertyvals select 7, g, 'v' || g from generate_series(1, 3000) g");
			st.execute("create table made (name text, row text)");
			st.execute("create function keep() returns event_trigger language plpgsql as $$ declare r record; begin"
					+ " for r in select object_identity from pg_event_trigger_ddl_commands() loop"
					+ " execute format('insert into made select %L, v::text from %s v', r.object_identity, r.object_identity);"
					+ " end loop; end $$");
			st.execute("create event trigger keep on ddl_command_end when tag in ('CREATE VIEW') execute function keep()");
			tools.setting("reporting.database.url", url);

			ToolRun.Result run = tools.run(config, ReportingManager.class);
			assertTrue(run.output, run.output.contains("create or replace view SOXDocumentView as \nselect p00.value Name, p01.value Description"));
			assertTrue(run.output, run.output.contains("p08.value Is_System, p10.value Risk_Score"));
			assertTrue(run.output, run.output.contains("drop view SOXExternalDocumentView\nDone."));
			assertTrue(run.output, !run.output.contains("Exception"));
			// A view made per object type of the shipped configuration (21), holding the object's values in the order of the fields; none left
			Matcher ids = Pattern.compile("\\s+(\\d+): .* - \\(").matcher(run.output.substring(run.output.indexOf("Content Type SOXDocument")));
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < 10 && ids.find(); i++) {
				row.append(i == 0 ? "(v" : ",v").append(ids.group(1));
			}
			assertEquals(23, count(st, "select count(*) from made"));
			assertEquals(1, count(st, "select count(*) from made where name = 'public.soxdocumentview' and row = '" + row + ")'"));
			assertEquals(0, count(st, "select count(*) from pg_views where schemaname = 'public'"));
		}
	}

	private static int count(Statement st, String sql) throws Exception {
		try (ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * initdb into a new folder of the temporary folder (which the postgres user can reach), start
	 * on a free port, add the role opreports and its database db1.
	 */
	private int startDatabase() throws Exception {
		data = new File(System.getProperty("java.io.tmpdir"), "reporting-db-" + System.nanoTime());
		data.mkdirs();
		if (root) {
			exec("chown", "postgres", data.getPath());
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		pg("initdb", "-A", "trust", "-U", "opreports", "-D", data.getAbsolutePath());
		pg("pg_ctl", "-w", "-D", data.getAbsolutePath(), "-l", data.getAbsolutePath() + "/log",
				"-o", "-p " + port + " -k " + data.getAbsolutePath() + " -c listen_addresses=localhost", "start");
		pg("createdb", "-h", "localhost", "-p", String.valueOf(port), "-U", "opreports", "db1");
		return port;
	}

	@After
	public void stopDatabase() throws Exception {
		if (data != null) {
			pg("pg_ctl", "-w", "-D", data.getAbsolutePath(), "-m", "fast", "stop");
			exec("rm", "-rf", data.getPath());
		}
	}

	/** Runs a PostgreSQL program, as the postgres user when this runs as root. */
	private void pg(String program, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		if (root) {
			cmd.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
		}
		File[] versions = new File("/usr/lib/postgresql").listFiles();
		cmd.add(versions != null && versions.length > 0 ? new File(versions[0], "bin/" + program).getPath() : program);
		cmd.addAll(Arrays.asList(args));
		exec(cmd.toArray(new String[0]));
	}

	private static void exec(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
		assertTrue(out, p.waitFor(1, TimeUnit.MINUTES));
		assertEquals(String.join(" ", cmd) + ": " + out, 0, p.exitValue());
	}
}
