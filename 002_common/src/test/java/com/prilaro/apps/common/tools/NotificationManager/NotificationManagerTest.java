package com.prilaro.apps.common.tools.NotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool run from its main in a folder of its own, running small shell scripts as the
 * notification programs.
 */
public class NotificationManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private int lastExit;

	@Test
	public void runsTheProgramsWithTheirParametersAndReportsTheOnesThatFail() throws Exception {
		File programs = folder.newFolder("programs");
		File notify = script(programs, "1-notify.sh", "echo \"notified: $*\"");
		script(programs, "2-broken.sh", "echo \"broken run\"\nexit 3");
		File parameters = folder.newFile("parameters.properties");
		Files.write(parameters.toPath(), "Region=West\nSite=HQ\n".getBytes(StandardCharsets.UTF_8));

		// One program, its output saved and the session logged
		String output = run("-Username", "notifier", "-Password", "secret", "-NotificationProgram", notify.getPath(),
				"-ParameterFile", parameters.getPath(), "-Region", "East", "-SaveOutput", "true", "-LogSession", "true");
		assertEquals(output, 0, lastExit);
		String expected = output.substring(output.indexOf("notified: "), output.indexOf('\n', output.indexOf("notified: ")));
		// the standard parameters first, then the file's, a command-line value replacing the file's
		List<String> arguments = Arrays.asList(expected.split(" "));
		assertEquals(expected, Arrays.asList("notified:", "Username=notifier", "Password=secret"), arguments.subList(0, 3));
		assertEquals(expected, 5, arguments.size());
		assertTrue(expected, arguments.containsAll(Arrays.asList("Region=East", "Site=HQ")));
		File[] saved = new File(folder.getRoot(), "logs").listFiles((dir, name) -> name.startsWith("1-notify.sh.") && name.endsWith(".out"));
		assertEquals(1, saved.length);
		assertEquals(expected + "\n", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
		String log = new String(Files.readAllBytes(new File(folder.getRoot(), "logs/NotificationManager.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("Notification program " + notify.getPath() + " completed."));

		// Every program of the folder runs; the one that fails is named and the run fails
		output = run("-Username", "notifier", "-Password", "secret", "-ProgramFolder", programs.getPath());
		assertEquals(output, 1, lastExit);
		assertTrue(output, output.contains("notified: Username=notifier Password=secret\n"));
		assertTrue(output, output.contains("broken run"));
		assertTrue(output, output.contains("Notification program(s) failed: [" + new File(programs, "2-broken.sh").getPath() + "]"));

		// No program named
		output = run("-Username", "notifier", "-Password", "secret", "-Region", "East");
		assertEquals(output, 1, lastExit);
		assertTrue(output, output.contains("No notification programs specified!"));
	}

	private static File script(File dir, String name, String body) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(file.setExecutable(true));
		return file;
	}

	/** Runs the tool in a JVM of its own started in the test folder; returns what it printed. */
	private String run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), NotificationManager.class.getName()));
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("run", ".txt");
		try {
			Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
			assertTrue(process.waitFor(1, TimeUnit.MINUTES));
			lastExit = process.exitValue();
			return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		} finally {
			out.delete();
		}
	}
}
