/*
 * Drives the localization tool's main in a child JVM working in the temporary folder, feeding it a
 * tasks file built from the TASKS template and loader XML files, then checks the XLIFF and loader
 * files it leaves there. translate plays the translator by copying an XLIFF and inserting a target
 * after one source text, and run launches the tool and returns its exit status, with its console
 * output kept in run.log for log to read. Order matters in each test: the create task must write
 * app-en_US.xliff before a translate or verify task reads it, and translate must make the locale's
 * copy first.
 */
package com.prilaro.apps.common.tools.XliffApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The localization tool run from its main, in a folder holding the tasks file and the loader files.
 * create makes the XLIFF of the source locale, the translators add targets to a copy named for
 * their locale, and translate writes the strings back into loader files.
 */
public class XliffApplicationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Template filled by String.format. %1$s is the loader file name put in both tasks' source
	 * elements, and %2$s is extra attribute text for the translate task's source, empty or a type
	 * attribute. The xliffPath holds {locale}, so for en_US the create task writes
	 * app-en_US.xliff; tests that need another locale or task splice XML in with String.replace.
	 */
	private static final String TASKS = "<xliffConfiguration>\n"
			+ "  <configuration><xliffPath>app-{locale}.xliff</xliffPath></configuration>\n"
			+ "  <locales>\n"
			+ "    <locale code=\"en_US\" name=\"English\" default=\"true\"/>\n"
			+ "    <locale code=\"fr_FR\" name=\"French\"/>\n"
			+ "  </locales>\n"
			+ "  <tasks>\n"
			+ "    <task name=\"create\" type=\"createXliff\"><source>%1$s</source></task>\n"
			+ "    <task name=\"translate\" type=\"translateLoaderFiles\"><source%2$s>%1$s</source></task>\n"
			+ "  </tasks>\n"
			+ "</xliffConfiguration>\n";

	@Test
	public void createdXliffIsTranslatedIntoALoaderFileOfTheLocale() throws Exception {
		// The empty second argument leaves the translate task's source without attributes.
		write("tasks.xml", String.format(TASKS, "app-op-config.xml", ""));
		write("app-op-config.xml", "<openpagesConfiguration><applicationStrings><localeStrings name=\"English\">\n"
				+ "<applicationString name=\"save\" value=\"Save all items\" category=\"Buttons\"/>\n"
				+ "<applicationString name=\"cancel\" value=\"Cancel\" category=\"Buttons\"/>\n"
				+ "</localeStrings></applicationStrings></openpagesConfiguration>\n");

		// en_US, the default locale, names the XLIFF that create writes.
		assertEquals(0, run("tasks.xml", "create", "en_US"));
		Document xliff = parse("app-en_US.xliff");
		// resname is the string's name with an AT. prefix, so save becomes AT.save, and each unit
		// sits under a file element named for its loader file.
		assertEquals("Save all items", xpath(xliff, "//file[@original='app-op-config.xml']//trans-unit[@resname='AT.save']/source"));
		assertEquals("2", xpath(xliff, "count(//trans-unit)"));

		// Only the save unit gets a target; cancel has none, which tests the fallback to the
		// source text.
		translate("app-en_US.xliff", "app-fr_FR.xliff", "Save all items", "Tout enregistrer");
		assertEquals(0, run("tasks.xml", "translate", "fr_FR"));
		// The locale goes after the file's first name part, so app-op-config.xml becomes
		// app-fr_FR-op-config.xml, and its localeStrings take the locale's name, French.
		Document french = parse("app-fr_FR-op-config.xml");
		assertEquals("French", xpath(french, "//localeStrings/@name"));
		assertEquals("Tout enregistrer", xpath(french, "//applicationString[@name='save']/@value"));
		assertEquals("untranslated strings keep the source text", "Cancel",
				xpath(french, "//applicationString[@name='cancel']/@value"));
	}

	@Test
	public void eachLocaleIsTranslatedFromItsOwnFileOfTheTasksXliffDocument() throws Exception {
		// Adds a German locale and a task named both, whose xliffDocument gives a {locale} pattern
		// that resolves to a separate XLIFF for each locale.
		write("tasks.xml", String.format(TASKS, "app-op-config.xml", "")
				.replace("</locales>", "<locale code=\"de_DE\" name=\"German\"/></locales>")
				.replace("</tasks>", "<task name=\"both\" type=\"translateLoaderFiles\"><source>app-op-config.xml</source>"
						+ "<xliffDocument>app-{locale}.xliff</xliffDocument></task></tasks>"));
		write("app-op-config.xml", "<openpagesConfiguration><applicationStrings><localeStrings name=\"English\">\n"
				+ "<applicationString name=\"save\" value=\"Save\" category=\"Buttons\"/>\n"
				+ "<applicationString name=\"guide\" value=\"guide.txt\" category=\"Help\"/>\n"
				+ "</localeStrings></applicationStrings></openpagesConfiguration>\n");

		assertEquals(0, run("tasks.xml", "create", "en_US"));
		translate("app-en_US.xliff", "app-fr_FR.xliff", "Save", "Enregistrer");
		translate("app-en_US.xliff", "app-de_DE.xliff", "Save", "Speichern");
		// Both locales go as one comma-separated argument; each must be read from its own XLIFF,
		// or the two loader files would hold the same text.
		assertEquals(0, run("tasks.xml", "both", "fr_FR,de_DE"));
		assertEquals("Enregistrer", xpath(parse("app-fr_FR-op-config.xml"), "//applicationString[@name='save']/@value"));
		Document german = parse("app-de_DE-op-config.xml");
		assertEquals("Speichern", xpath(german, "//applicationString[@name='save']/@value"));
		// guide has no target in the German XLIFF, so it keeps its source value.
		assertEquals("guide.txt", xpath(german, "//applicationString[@name='guide']/@value"));
	}

	@Test
	public void aMergeSourceGetsTheTranslationsBesideItsOwnStrings() throws Exception {
		// The type merge attribute on the translate task's source sends the translations into the
		// source file itself.
		write("tasks.xml", String.format(TASKS, "fields-op-config.xml", " type=\"merge\""));
		write("fields-op-config.xml", "<openpagesConfiguration><objectStrings><localeStrings name=\"English\">\n"
				+ "<fieldString name=\"Owner\" fieldGroup=\"Risk\" singularValue=\"Owner\" guidance=\"Who owns it\"/>\n"
				+ "</localeStrings></objectStrings></openpagesConfiguration>\n");

		assertEquals(0, run("tasks.xml", "create", "en_US"));
		translate("app-en_US.xliff", "app-fr_FR.xliff", "Owner", "Propriétaire");
		assertEquals(0, run("tasks.xml", "translate", "fr_FR"));
		Document merged = parse("fields-op-config.xml");
		assertEquals("Owner", xpath(merged, "//localeStrings[@name='English']/fieldString/@singularValue"));
		assertEquals("Propriétaire", xpath(merged, "//localeStrings[@name='French']/fieldString[@name='Owner'][@fieldGroup='Risk']/@singularValue"));
		// Only the unit whose source is Owner got a target, so the French field keeps the English
		// guidance text.
		assertEquals("Who owns it", xpath(merged, "//localeStrings[@name='French']/fieldString/@guidance"));
	}

	@Test
	public void verifyReadsTheXliffOfTheDefaultPath() throws Exception {
		// The check task names no xliffDocument, so it has to find the XLIFF through the
		// configuration's xliffPath.
		write("tasks.xml", String.format(TASKS, "menu-op-config.xml", "").replace("</tasks>",
				"<task name=\"check\" type=\"verifyXliff\"><source>menu-op-config.xml</source></task></tasks>"));
		write("menu-op-config.xml", "<openpagesConfiguration><applicationStrings><localeStrings name=\"English\">\n"
				+ "<applicationString name=\"open\" value=\"Open\" category=\"Menu\"/>\n"
				+ "</localeStrings></applicationStrings></openpagesConfiguration>\n");
		assertEquals(0, run("tasks.xml", "create", "en_US"));
		// close is added after the XLIFF was created, so verify should report AT.close as missing
		// and say nothing of AT.open.
		write("menu-op-config.xml", "<openpagesConfiguration><applicationStrings><localeStrings name=\"English\">\n"
				+ "<applicationString name=\"open\" value=\"Open\" category=\"Menu\"/>\n"
				+ "<applicationString name=\"close\" value=\"Close\" category=\"Menu\"/>\n"
				+ "</localeStrings></applicationStrings></openpagesConfiguration>\n");

		assertEquals(0, run("tasks.xml", "check", "en_US"));
		String log = log();
		assertTrue(log, log.contains("key AT.close") && !log.contains("key AT.open"));
		assertTrue(log, !log.contains("Exception"));
	}

	@Test
	public void failuresEndWithStatusOne() throws Exception {
		// With no arguments the tool prints its usage and exits with 1.
		assertEquals(1, run());
		assertTrue(log().contains("Usage:"));

		// The source file named here is never written, so the create run fails.
		write("tasks.xml", String.format(TASKS, "missing-op-config.xml", ""));
		assertEquals(1, run("tasks.xml", "create", "en_US"));
		assertTrue(log().contains("RUN FAILED"));

		// The spliced closing and opening tags give the create task two source elements naming the
		// same file, which the tool rejects as a duplicate.
		write("tasks.xml", String.format(TASKS, "app-op-config.xml</source><source>app-op-config.xml", ""));
		write("app-op-config.xml", "<openpagesConfiguration/>");
		assertEquals(1, run("tasks.xml", "create", "en_US"));
		assertTrue(log().contains("Duplicate file"));
	}

	@Test
	public void anUnknownTaskEndsWithStatusOneAndATaskFailingWhileRunningWithStatusZero() throws Exception {
		write("jobs.xml", String.format(TASKS, "help-op-config.xml", ""));
		write("help-op-config.xml", "<openpagesConfiguration/>");
		// The misspelled task name ends the run with status 1 before any task runs.
		assertEquals(1, run("jobs.xml", "translat", "fr_FR"));
		assertTrue(log(), log().contains("ERROR: Cannot find task named: translat"));

		// No XLIFF was created to translate from
		assertEquals(0, run("jobs.xml", "translate", "fr_FR"));
		// A task that fails while running leaves the exit status at 0; its error goes to a log
		// named for the task under localization/logs, and that log names the missing
		// app-en_US.xliff.
		String taskLog = new String(Files.readAllBytes(new File(folder.getRoot(), "localization/logs/translate.log").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(taskLog, taskLog.contains("Error while running task") && taskLog.contains("app-en_US.xliff"));
		assertTrue(!new File(folder.getRoot(), "help-fr_FR-op-config.xml").exists());
	}

	/** What a translator hands back: a copy of the XLIFF with a target after the given source. */
	private void translate(String from, String to, String source, String target) throws Exception {
		// The XLIFF it copies from is only read and stays unchanged.
		String text = new String(Files.readAllBytes(new File(folder.getRoot(), from).toPath()), StandardCharsets.UTF_8);
		// Matching with the closing tag picks a source element whose whole text is the given
		// string; the assertion fails early if no such unit exists.
		String unit = ">" + source + "</source>";
		assertTrue(text.contains(unit));
		// String.replace changes every match, so identical source texts all get the same target.
		write(to, text.replace(unit, unit + "<target>" + target + "</target>"));
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private Document parse(String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder.getRoot(), name));
	}

	private static String xpath(Document document, String expression) throws Exception {
		// evaluate returns the string value, so a count expression comes back as text, such as
		// "2".
		return XPathFactory.newInstance().newXPath().evaluate(expression, document);
	}

	private String log() throws Exception {
		// Each run overwrites run.log, so this reads only the latest run's output.
		return new String(Files.readAllBytes(new File(folder.getRoot(), "run.log").toPath()), StandardCharsets.UTF_8);
	}

	/** The tool always ends with System.exit, so it runs in a JVM of its own, in the folder. */
	private int run(String... args) throws Exception {
		// Entries are made absolute because the child runs in the temporary folder, where relative
		// class-path entries would resolve elsewhere.
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		}
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(classPath.toString());
		command.add(XliffApplication.class.getName());
		for (String arg : args) {
			command.add(arg);
		}
		// waitFor without a timeout blocks until the child exits and returns its exit status.
		return new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(folder.getRoot(), "run.log")).start().waitFor();
	}
}
