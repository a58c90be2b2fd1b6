package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ObjectManager's batch command run from its main as users run it:
 * "batch - user password folder batch-file", each line of the file a configuration label (or a
 * whole load command) loaded in turn, with comments, echoed lines and the fail_on_error switch.
 */
public class ObjectManagerLocalBatchTest {
	private static final String PASSWORD = "om-batch-secret";
	private static final File SHIPPED = new File("../config/op-config.xml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File home;
	private File toolDir;
	private File configs;
	private int lastExit;

	@Before
	public void setUp() throws Exception {
		home = folder.newFolder("home");
		File conf = new File(home, "aurora/conf");
		conf.mkdirs();
		Files.write(new File(conf, "aurora.properties").toPath(),
				"aurora.initialcontext.factory=org.apache.openejb.core.LocalInitialContextFactory\n"
						.getBytes(StandardCharsets.UTF_8));
		toolDir = folder.newFolder("config");
		for (String name : new String[] { "ObjectManager.properties", "ObjectManager-log4j.properties" }) {
			Files.copy(new File(SHIPPED.getParentFile(), name).toPath(), new File(toolDir, name).toPath());
		}
		configs = folder.newFolder("configs");
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), StandardCharsets.UTF_8);
		write("base-op-config.xml", xml);
		write("cascade-op-config.xml", xml.replace("value=\"None\"", "value=\"Cascade\""));
	}

	@Test
	public void loadsEachLabelOfTheFileInTurn() throws Exception {
		String batch = run(write("batch.txt", "# the install, then a change\n"
				+ "> Loading the base\n"
				+ "base\n"
				+ "\n"
				+ "cascade\n"));
		assertEquals(batch, 0, lastExit);
		assertTrue(batch, batch.contains("\n Loading the base\n"));
		assertFalse(batch, batch.contains("the install"));
		assertTrue(batch, batch.contains("from folder " + configs.getPath() + " (label: base)"));
		assertTrue(batch, batch.contains("as user OPAdministrator from folder " + configs.getPath() + " (label: cascade)"));
		assertTrue(batch, batch.contains("Batch number 2 completed."));
		assertFalse(batch, batch.contains("Batch number 3"));

		// The last label loaded is what the platform now holds
		String verify = run("verify", "configuration", "OPAdministrator", PASSWORD, configs.getPath(), "cascade");
		assertTrue(verify, verify.contains("Total verification errors: 0"));
	}

	@Test
	public void failOnErrorStopsAtTheFirstFailingLine() throws Exception {
		String batch = run(write("batch.txt", "fail_on_error=true\nmissing\nbase\n"));
		assertEquals(batch, -1 & 0xff, lastExit);
		assertTrue(batch, batch.contains("missing-op-config.xml"));
		assertFalse(batch, batch.contains("(label: base)"));
		assertFalse(batch, batch.contains("Batch number 1 completed."));

		String goesOn = run(write("goes-on.txt", "missing\nbase\n"));
		assertEquals(goesOn, -1 & 0xff, lastExit);
		assertTrue(goesOn, goesOn.contains("Batch number 2 completed."));
	}

	private File write(String name, String text) throws Exception {
		File file = new File(configs, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Runs "batch - user password folder batch-file" and returns what the tool printed. */
	private String run(File batchFile) throws Exception {
		return run("batch", "-", "OPAdministrator", PASSWORD, configs.getPath(), batchFile.getPath());
	}

	private String run(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dopenpages.home.dir=" + home.getPath(),
				"-Dopenpages.admin.password=" + PASSWORD, ObjectManagerLocal.class.getName()));
		cmd.addAll(Arrays.asList(args));
		File log = folder.newFile();
		Process process = new ProcessBuilder(cmd).directory(toolDir).redirectErrorStream(true).redirectOutput(log).start();
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			fail(args[0] + " did not finish");
		}
		lastExit = process.exitValue();
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}
}
