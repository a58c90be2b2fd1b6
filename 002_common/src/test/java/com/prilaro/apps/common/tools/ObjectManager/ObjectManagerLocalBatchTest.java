/*
 * Drives ObjectManagerLocal's batch command in a separate process through ToolRun, with a batch
 * file whose lines name configuration labels found in a configs folder. setUp copies the shipped
 * op-config.xml into that folder twice, under the labels base and cascade. Each test then writes a
 * batch file into the same folder, runs it, and checks the printed output together with lastExit,
 * which the run helper sets on every call.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;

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

	private ToolRun tools;
	private File toolDir;
	private File configs;
	private int lastExit;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties");
		configs = folder.newFolder("configs");
		// The cascade copy differs from base only where value="None" occurs. Loading it after base
		// therefore changes those values, and a verify against cascade shows which label was
		// loaded last.
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), StandardCharsets.UTF_8);
		write("base-op-config.xml", xml);
		write("cascade-op-config.xml", xml.replace("value=\"None\"", "value=\"Cascade\""));
	}

	@Test
	public void loadsEachLabelOfTheFileInTurn() throws Exception {
		// Of the five lines, the comment is not printed, the line starting with > is echoed
		// without its marker, and the blank line is skipped. Only the two labels are numbered as
		// batches, which gives "Batch number 2" and no third.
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
		// With fail_on_error set, the missing label, looked up as missing-op-config.xml, ends the
		// batch before base runs. Without the switch, as in the second file, both labels run and
		// the exit code still reports the failure.
		String batch = run(write("batch.txt", "fail_on_error=true\nmissing\nbase\n"));
		// The expected code is masked with 0xff, so -1 is compared as 255.
		assertEquals(batch, -1 & 0xff, lastExit);
		assertTrue(batch, batch.contains("missing-op-config.xml"));
		assertFalse(batch, batch.contains("(label: base)"));
		assertFalse(batch, batch.contains("Batch number 1 completed."));

		String goesOn = run(write("goes-on.txt", "missing\nbase\n"));
		assertEquals(goesOn, -1 & 0xff, lastExit);
		assertTrue(goesOn, goesOn.contains("Batch number 2 completed."));
	}

	@Test
	public void aLineThatIsNoCommandFailsTheBatch() throws Exception {
		// A load with no user, password or folder is not a command, so the batch exits with -2,
		// compared as 254.
		String batch = run(write("batch.txt", "load configuration\n# done\n"));
		assertEquals(batch, -2 & 0xff, lastExit);
		assertTrue(batch, batch.contains("Invalid command on this batch line."));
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

	/**
	 * Each run stores its exit code in lastExit, so callers take the output first and assert on
	 * the code afterwards.
	 */
	private String run(String... args) throws Exception {
		ToolRun.Result result = tools.run(toolDir, ObjectManagerLocal.class, args);
		lastExit = result.exit;
		return result.output;
	}
}
