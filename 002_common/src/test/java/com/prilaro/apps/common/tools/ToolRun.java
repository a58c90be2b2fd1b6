package com.prilaro.apps.common.tools;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * The tools run from their mains as users run them: each in a JVM of its own with the test class
 * path, on a platform home of its own in the test's temporary folder (aurora/conf/aurora.properties),
 * the administrator password given as the platform setting.
 */
public class ToolRun {
	/** The folder of the shipped configuration files. */
	public static final File CONFIG = new File("../config");

	public final File home;
	private final TemporaryFolder folder;
	private final String password;
	private final List<String> settings = new ArrayList<String>();

	public ToolRun(TemporaryFolder folder, String password) throws IOException {
		this.folder = folder;
		this.password = password;
		home = folder.newFolder("home");
		File conf = new File(home, "aurora/conf");
		conf.mkdirs();
		Files.write(new File(conf, "aurora.properties").toPath(),
				"aurora.initialcontext.factory=org.apache.openejb.core.LocalInitialContextFactory\n".getBytes(StandardCharsets.UTF_8));
		settings.add("-Dopenpages.home.dir=" + home.getPath());
		settings.add("-Dopenpages.admin.password=" + password);
	}

	/** One more system property for the JVMs started after. */
	public void setting(String name, String value) {
		settings.add("-D" + name + "=" + value);
	}

	/** A new folder of the temporary folder holding copies of the named files of config/. */
	public File configFolder(String name, String... files) throws IOException {
		File dir = folder.newFolder(name);
		for (String file : files) {
			Files.copy(new File(CONFIG, file).toPath(), new File(dir, file).toPath());
		}
		return dir;
	}

	/** A config folder of the ObjectManager's files and the shipped configuration, loaded into the platform home. */
	public File loadedConfigFolder() throws Exception {
		File dir = configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		Result load = run(dir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", password, dir.getPath());
		if (load.exit != 0) {
			fail(load.output);
		}
		return dir;
	}

	/** The command that starts the main of the class in a JVM of its own on the platform home. */
	public List<String> java(Class<?> main, String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(settings);
		cmd.add(main.getName());
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	/** Runs the main of the class in a JVM of its own, started in the folder given; fails if it does not end in 2 minutes. */
	public Result run(File dir, Class<?> main, String... args) throws Exception {
		File log = folder.newFile();
		Process process = new ProcessBuilder(java(main, args)).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			fail(main.getSimpleName() + " " + String.join(" ", args) + " did not finish");
		}
		return new Result(process.exitValue(), new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}

	/** The exit code of a run and what it printed. */
	public static class Result {
		public final int exit;
		public final String output;

		Result(int exit, String output) {
			this.exit = exit;
			this.output = output;
		}
	}
}
