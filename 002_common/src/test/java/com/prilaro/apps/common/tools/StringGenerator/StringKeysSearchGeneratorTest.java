/*
 * Runs StringKeysSearchGenerator in a JVM of its own, with a temporary folder as its working
 * folder, and checks the log it writes. Each test writes the two key-constant Java files, the
 * strings XML and some sources below a search path. writeSettings then puts the properties and the
 * shipped log4j settings where the tool reads them, and run starts the tool and requires exit code
 * 0 within two minutes. The log is read back and split at the "not in use" heading. A key used in
 * a source, either literally or through its constant's name, is listed with the indented path of
 * each file that uses it; a key used nowhere is listed after the heading.
 */
package com.prilaro.apps.common.tools.StringGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool run from its main in a folder holding its settings file (conf/ below it, as the code
 * reads it) and the shipped logging settings; it writes its findings to logs/StringKeysSearchGenerator.log.
 */
public class StringKeysSearchGeneratorTest {
	/**
	 * Resolved against the test JVM's working directory, so it names the config folder beside the
	 * folder the tests run from.
	 */
	static final File SHIPPED_CONF = new File("../config/common/tools/StringGenerator/conf");
	/**
	 * The run of spaces the tool writes before each file path under a key; the assertions match it
	 * exactly.
	 */
	static final String INDENT = "                              ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsWhereEachKeyIsUsedAndTheKeysUsedNowhere() throws Exception {
		// The root itself is the tool's working folder, so its conf/ and the logs/ it writes both
		// land here.
		File dir = folder.getRoot();
		// The class comment holds "public static String" and a ";". The exact check of the unused
		// list at the end requires that such a comment yields no key.
		write("Keys.java", "package x;\n\n/**\n * The class of keys; a public static String in a comment; is no key.\n */\n"
				+ "public class Keys {\n"
				+ "\tpublic static final String SAVE = \"com.button.save\";\n"
				+ "\tpublic static final String CLASSIFIERS = \"com.menu.item.admin.classifiers\";\n"
				+ "\tpublic static final String UNUSED = \"com.label.unused\";\n}\n");
		// The second constants file; its one key is used only through SoxKeys.SIGN.
		write("SoxKeys.java", "package x;\n\npublic class SoxKeys {\n\tpublic static final String SIGN = \"sox.label.sign\";\n}\n");
		// A key defined only in the strings XML and used literally in the page below.
		write("strings.xml", "<config><applicationString name=\"com.title.home\" value=\"Home\"/></config>\n");
		// Both keys are named literally in a bean:message tag.
		File page = write("src/pages/home.jsp", "<bean:message key=\"com.button.save\"/> <bean:message key=\"com.title.home\"/>\n");
		// Uses keys only through constant names, with no literal key in the text.
		File action = write("src/java/Menu.java", "class Menu { String title = Keys.CLASSIFIERS; String sign = SoxKeys.SIGN; }\n");
		// A .class file holding the unused key as a literal. The last assertion requires that this
		// file does not make the key count as in use.
		write("src/java/Menu.class", "\"com.label.unused\"");
		// The search path is dir/src, so the key files at the root are not searched for uses. The
		// two flags add the constants files' keys and the list of unused keys.
		writeSettings(dir, new File(dir, "src"), "search.string.key.file=true\ngenerate.unused.stringkeys=true\n");

		String output = run(StringKeysSearchGenerator.class, dir);
		assertFalse(output, output.contains("Exception"));
		String log = new String(Files.readAllBytes(new File(dir, "logs/StringKeysSearchGenerator.log").toPath()), StandardCharsets.UTF_8);
		// Everything before the second heading is the in-use section.
		String inUse = log.substring(0, log.indexOf("String keys which are not in use"));
		String notInUse = log.substring(log.indexOf("String keys which are not in use"));
		assertTrue(log, inUse.startsWith("String keys which are in use\n"));
		assertTrue(log, inUse.contains("com.button.save\n" + INDENT + page.getPath() + "\n"));
		assertTrue(log, inUse.contains("com.title.home\n" + INDENT + page.getPath() + "\n"));
		// found by the constant's name
		assertTrue(log, inUse.contains("com.menu.item.admin.classifiers\n" + INDENT + action.getPath() + "\n"));
		// The same lookup by name works for a constant of the second constants file.
		assertTrue(log, inUse.contains("sox.label.sign\n" + INDENT + action.getPath() + "\n"));
		assertFalse(log, inUse.contains("com.label.unused"));
		// An exact match: the heading, its line of stars, and the one unused key with nothing
		// after it. So no key may come from the comment in Keys.java, and no key may be listed
		// twice.
		assertEquals(log, "String keys which are not in use\n*************************\ncom.label.unused\n", notInUse);
	}

	/**
	 * With search.string.key.file=false, only the one key named by stringkey.name is searched.
	 */
	@Test
	public void oneKeyInUseIsListedOnlyInUseAndOneUsedNowhereOnlyNotInUse() throws Exception {
		// The shared key files are written once at the root and copied into each run's folder
		// below.
		write("Keys.java", "package x;\n\npublic class Keys {\n\tpublic static final String DOCK = \"harbour.label.dock\";\n}\n");
		write("SoxKeys.java", "package x;\n\npublic class SoxKeys {\n}\n");
		write("strings.xml", "<config/>\n");
		// The page uses only the tide key. The dock key is defined in Keys.java but used nowhere.
		File page = write("src/web/tide.jsp", "<bean:message key=\"harbour.title.tide\"/>\n");
		for (String key : new String[] { "harbour.title.tide", "harbour.label.dock" }) {
			// One folder per key, named after it, because each run writes logs/ into its own
			// working folder and the two logs must not mix.
			File dir = folder.newFolder(key);
			writeSettings(dir, page.getParentFile(), "search.string.key.file=false\nstringkey.name=" + key + "\n");
			// The settings name these three files by relative path, so each run folder needs its
			// own copy.
			for (String file : new String[] { "Keys.java", "SoxKeys.java", "strings.xml" }) {
				Files.copy(new File(folder.getRoot(), file).toPath(), new File(dir, file).toPath());
			}
			// Only the exit code is checked here, inside run; the result is in the log.
			run(StringKeysSearchGenerator.class, dir);
			String log = new String(Files.readAllBytes(new File(dir, "logs/StringKeysSearchGenerator.log").toPath()), StandardCharsets.UTF_8);
			// The replaceAll drops lines of exactly 100 stars and doubled newlines. For
			// harbour.title.tide the cleaned log must then be just the in-use heading, its stars,
			// the key and the indented page path; for harbour.label.dock it must be just the
			// not-in-use block. So each key appears in one section only.
			assertEquals(log, key.endsWith("tide") ? "String keys which are in use\n*************************\nharbour.title.tide\n"
					+ INDENT + page.getPath() + "\n" : "String keys which are not in use\n*************************\nharbour.label.dock\n",
					log.replaceAll("\\*{100}\n|\n\n", ""));
		}
	}

	@Test
	public void aKeyAfterTheFirstOfANestedInterfaceIsFoundByItsConstantName() throws Exception {
		File dir = folder.getRoot();
		// SAVE is at the top level; COLUMN is the second constant of the nested interface
		// Migration, after NAME.
		write("Keys.java", "package x;\n\npublic class Keys {\n\tpublic static final String SAVE = \"com.button.save\";\n"
				+ "\tpublic interface Migration {\n"
				+ "\t\tpublic static final String NAME = \"com.migration.name\";\n"
				+ "\t\tpublic static final String COLUMN = \"com.migration.column\";\n\t}\n}\n");
		write("SoxKeys.java", "package x;\n\npublic class SoxKeys {\n}\n");
		write("strings.xml", "<config/>\n");
		// The only use is qualified with the interface name: Keys.Migration.COLUMN.
		File action = write("src/Export.java", "class Export { String column = Keys.Migration.COLUMN; }\n");
		writeSettings(dir, new File(dir, "src"), "search.string.key.file=true\ngenerate.unused.stringkeys=true\n");

		run(StringKeysSearchGenerator.class, dir);
		String log = new String(Files.readAllBytes(new File(dir, "logs/StringKeysSearchGenerator.log").toPath()), StandardCharsets.UTF_8);
		String notInUse = log.substring(log.indexOf("String keys which are not in use"));
		assertTrue(log, log.contains("com.migration.column\n" + INDENT + action.getPath() + "\n"));
		// Found in use, so it must not also be listed as unused.
		assertFalse(log, notInUse.contains("com.migration.column"));
	}

	/**
	 * Paths are relative to the temporary root, and missing parent folders are created. The
	 * returned file gives the exact path the log must show.
	 */
	File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** The settings file where the tools read it, with the shipped logging settings. */
	static void writeSettings(File dir, File searchPath, String more) throws Exception {
		// The tool is started in dir, so this relative conf path is where its properties are
		// placed.
		File conf = new File(dir, "common/tools/StringGenerator/conf");
		conf.mkdirs();
		Files.copy(new File(SHIPPED_CONF, "StringKeysSearchGenerator-log4j.properties").toPath(),
				new File(conf, "StringKeysSearchGenerator-log4j.properties").toPath());
		// The three key files are named relative to dir. The extra settings come last, and each
		// string passed here ends in a newline.
		String settings = "stringkeys.generator.search.path=" + searchPath.getPath() + "\n"
				+ "stringkeys.generator.logger.settings=common/tools/StringGenerator/conf/StringKeysSearchGenerator-log4j.properties\n"
				+ "message.key.constants.file.path=Keys.java\n"
				+ "sox.message.key.constants.file.path=SoxKeys.java\n"
				+ "stringkey.file.path=strings.xml\n" + more;
		// ISO-8859-1, the encoding Properties.load(InputStream) reads.
		Files.write(new File(conf, "StringKeysSearchGenerator.properties").toPath(), settings.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Runs the tool's main in a JVM of its own started in dir (it exits with 0); returns what it printed. */
	static String run(Class<?> tool, File dir) throws Exception {
		// Holds both standard output and standard error, since the error stream is merged into the
		// output.
		File out = new File(dir, "run.txt");
		// The same java binary and class path as the test JVM. Unlike ToolRun, no system
		// properties are passed.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), tool.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// waitFor returns false if the process is still running after two minutes, which fails
		// this assertion.
		assertTrue(tool + " did not finish", process.waitFor(2, TimeUnit.MINUTES));
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The printed output is the failure message when the exit code is not 0.
		assertEquals(output, 0, process.exitValue());
		return output;
	}
}
