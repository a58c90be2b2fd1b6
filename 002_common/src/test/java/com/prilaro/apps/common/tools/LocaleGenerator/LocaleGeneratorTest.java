/*
 * Runs LocaleGenerator in a child JVM with four arguments: the new locale's name, a source
 * configuration, an XLIFF file and the target path. The written configuration is then checked with
 * XPath. Each trans-unit is matched by its resname to a string of that name, whether an
 * applicationString or an errorString; strings without one keep their source value. The last test
 * loads the output with ObjectManagerLocal and shows that the locale must be loaded before its
 * strings.
 */
package com.prilaro.apps.common.tools.LocaleGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * The tool run from its main on the shipped op-config.xml and an XLIFF translation file.
 */
public class LocaleGeneratorTest {
	/**
	 * A relative path, resolved against the working directory, so the tests expect to run from the
	 * module folder, where ../config holds the shipped file.
	 */
	private static final File SHIPPED = new File("../config/op-config.xml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheConfigurationWithTheTranslatedStrings() throws Exception {
		// XLIFF keeps its trans-units in file/body
		File xliff = folder.newFile("fr.xlf");
		// The second unit's target holds a non-ASCII character, written as UTF-8, to show it
		// reaches the output intact.
		Files.write(xliff.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xliff version=\"1.2\"><file original=\"op-config.xml\" source-language=\"en\" target-language=\"fr\" datatype=\"plaintext\"><body>\n"
				+ "<trans-unit id=\"1\" resname=\"com.button.submit\"><source>Submit</source><target>Soumettre</target></trans-unit>\n"
				+ "<trans-unit id=\"2\" resname=\"-48\"><source>Your session has expired.</source><target>Votre session a expir\u00e9.</target></trans-unit>\n"
				+ "</body></file></xliff>\n").getBytes(StandardCharsets.UTF_8));
		// The out folder does not exist beforehand, so the run also covers creating the target's
		// folder.
		File target = new File(folder.getRoot(), "out/fr-op-config.xml");

		String output = run("French", SHIPPED.getPath(), xliff.getPath(), target.getPath());
		assertTrue(output, output.contains("Writing " + target.getPath()));

		Document result = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(target);
		XPath xpath = XPathFactory.newInstance().newXPath();
		// The localeStrings section takes the locale name given as the first argument.
		assertEquals("French", xpath.evaluate("/openpagesConfiguration/applicationStrings/localeStrings/@name", result));
		assertEquals("Soumettre", xpath.evaluate("//applicationString[@name='com.button.submit']/@value", result));
		assertEquals("Votre session a expir\u00e9.", xpath.evaluate("//errorString[@name='-48']/@value", result));
		// strings without a translation keep their source text
		Document source = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SHIPPED);
		String untranslated = "//applicationString[@name='com.label.logout']/@value";
		assertEquals(xpath.evaluate(untranslated, source), xpath.evaluate(untranslated, result));
		// The count is unchanged, so no application string was added or dropped.
		assertEquals(xpath.evaluate("count(//applicationString)", source), xpath.evaluate("count(//applicationString)", result));
	}

	@Test
	public void everyLocaleStringsSectionGetsTheNewLocaleName() throws Exception {
		// The source has two localeStrings sections, both named English, in different parent
		// elements.
		File source = folder.newFile("risk-op-config.xml");
		Files.write(source.toPath(), ("<openpagesConfiguration>\n"
				+ "<errorStrings><localeStrings name=\"English\"><errorString name=\"-7\" value=\"Locked\"/></localeStrings></errorStrings>\n"
				+ "<objectStrings><localeStrings name=\"English\"><objectTypeString name=\"SOXRisk\" singularValue=\"Risk\" pluralValue=\"Risks\"/>"
				+ "</localeStrings></objectStrings>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		File xliff = folder.newFile("de.xlf");
		Files.write(xliff.toPath(), ("<xliff version=\"1.2\"><file original=\"risk\"><body>\n"
				+ "<trans-unit id=\"1\" resname=\"-7\"><source>Locked</source><target>Gesperrt</target></trans-unit>\n"
				+ "</body></file></xliff>\n").getBytes(StandardCharsets.UTF_8));
		File target = new File(folder.getRoot(), "de-op-config.xml");

		run("German", source.getPath(), xliff.getPath(), target.getPath());
		Document result = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(target);
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("Gesperrt", xpath.evaluate("//errorString[@name='-7']/@value", result));
		// Both sections are renamed, whatever element holds them, and no English one is left.
		assertEquals("2", xpath.evaluate("count(//localeStrings[@name='German'])", result));
		assertEquals("0", xpath.evaluate("count(//localeStrings[@name='English'])", result));
	}

	@Test
	public void theOutputLoadsOnceThePlatformHoldsTheLocale() throws Exception {
		ToolRun tools = new ToolRun(folder, "locale-secret");
		// The load below runs in this folder, and the generated file is written into it.
		File dir = tools.loadedConfigFolder();
		File xliff = new File(dir, "is.xlf");
		Files.write(xliff.toPath(), ("<xliff version=\"1.2\"><file original=\"op-config.xml\"><body>\n"
				+ "<trans-unit id=\"9\" resname=\"com.label.logout\"><source>Log out</source><target>\u00datskr\u00e1</target></trans-unit>\n"
				+ "</body></file></xliff>\n").getBytes(StandardCharsets.UTF_8));
		// Naming the output is-op-config.xml lets the "is" label below pick it up.
		run("Icelandic", SHIPPED.getPath(), xliff.getPath(), new File(dir, "is-op-config.xml").getPath());
		String[] load = { "load", "configuration", "OPAdministrator", "locale-secret", dir.getPath(), "is" };
		String refused = tools.run(dir, ObjectManagerLocal.class, load).output;
		// Before the locale exists, the platform refuses the strings that name it.
		assertTrue(refused, refused.contains("Locale(Icelandic) does not exist."));

		// as README says: the locale first, then the strings
		Files.write(new File(dir, "locale-op-config.xml").toPath(), ("<openpagesConfiguration><locales><locale name=\"Icelandic\" "
				+ "description=\"Icelandic (Iceland)\" enabled=\"true\" isoLanguageCode=\"is\" isoTerritoryCode=\"IS\" nlsLanguage=\"ICELANDIC\" "
				+ "nlsTerritory=\"ICELAND\" nlsSort=\"BINARY\"/></locales></openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		String locale = tools.run(dir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", "locale-secret", dir.getPath(), "locale").output;
		// The "locale" label loads locale-op-config.xml, creating the locale.
		assertTrue(locale, locale.contains("Locales 1 processed (1 created)"));
		// The same load that was refused now passes with no errors.
		String loaded = tools.run(dir, ObjectManagerLocal.class, load).output;
		assertTrue(loaded, loaded.contains("Total validation errors: 0") && loaded.contains("Total exceptions: 0"));
	}

	/** Runs the tool in a JVM of its own (it exits the JVM) and returns what it printed. */
	private String run(String... args) throws Exception {
		// Four extra slots hold the java binary, -cp, the class path and the class name, ahead of
		// the tool's own arguments.
		String[] command = new String[args.length + 4];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = LocaleGenerator.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Each run gets a new log file, so outputs of successive runs never mix.
		File log = folder.newFile();
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor returns false if the child is still running after a minute, which fails the
		// test.
		assertTrue(process.waitFor(1, TimeUnit.MINUTES));
		String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Any nonzero exit fails the test, with everything the tool printed as the message.
		assertEquals(output, 0, process.exitValue());
		return output;
	}
}
