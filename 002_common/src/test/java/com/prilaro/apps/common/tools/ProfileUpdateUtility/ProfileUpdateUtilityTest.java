/*
 * Exercises ProfileUpdateUtility end to end: each test edits the shipped op-config.xml as text,
 * loads it with the ObjectManager through loadAndMakeToolFolder, runs the utility, then dumps the
 * configuration to inspect the object profile. The first test removes SOXDocument and puts a
 * signature Location field before Comment. It then expects the document type back, one overview
 * per type, four views on every Name field and no Location, and it also expects a failure status
 * for a wrong password. The second test makes Location the last field of the signature's first
 * field group and expects it removed without the "Unable to remove location" message.
 */
package com.prilaro.apps.common.tools.ProfileUpdateUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * The tool run from its main as users run it, in a folder holding its logging settings, on a
 * platform home where the ObjectManager loaded the shipped configuration with two changes: the
 * profile lacks SOXDocument and shows the signatures' Location field. The result is read back with
 * an ObjectManager dump.
 */
public class ProfileUpdateUtilityTest {
	private static final String PASSWORD = "pu-test-secret";
	private static final File CONFIG = new File("../config");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addsTheDocumentTypeAndTheMissingViewsAndDropsTheSignatureLocation() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.configFolder("om", "ObjectManager.properties", "ObjectManager-log4j.properties");
		String xml = new String(Files.readAllBytes(new File(CONFIG, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		int start = xml.indexOf("<includedObjectType name=\"SOXDocument\"");
		// end is the index just past the first closing tag after start, so the cut removes exactly
		// the SOXDocument element.
		int end = xml.indexOf("</includedObjectType>", start) + "</includedObjectType>".length();
		xml = xml.substring(0, start) + xml.substring(end);
		// The signatures' Comment field gets the Location field in front of it.
		int comment = xml.indexOf("<includedField name=\"Comment\">", xml.indexOf("<includedObjectType name=\"SOXSignature\""));
		xml = xml.substring(0, comment) + "<includedField name=\"Location\"><view name=\"Detail\" displayOrder=\"3\"/></includedField>" + xml.substring(comment);
		File toolDir = loadAndMakeToolFolder(tools, omDir, xml);
		ToolRun.Result update = tools.run(toolDir, ProfileUpdateUtility.class, "OPAdministrator", PASSWORD, "localhost", "0");
		assertEquals(update.output, 0, update.exit);
		assertTrue(update.output, update.output.contains("Processing profile \"Default Profile\"")
				&& update.output.contains(ProfileUpdateUtility.SUCCESS));
		// The log is written under toolDir, where the copied logging settings sit.
		assertTrue(new File(toolDir, "logs/ProfileUpdateUtility.log").length() > 0);

		File dumpDir = folder.newFolder("dump");
		assertEquals(0, tools.run(omDir, ObjectManagerLocal.class, "dump", "configuration", "OPAdministrator", PASSWORD, dumpDir.getPath()).exit);
		Element profile = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dumpDir, "op-config.xml"))
				.getElementsByTagName("objectProfile").item(0);
		NodeList types = profile.getElementsByTagName("includedObjectType");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			names.add(type.getAttribute("name"));
			assertEquals(1, type.getElementsByTagName("overview").getLength());
			List<String> views = new ArrayList<String>();
			// children searches all descendants, so fields from every field group of the type are
			// checked.
			for (Element field : children(type, "includedField")) {
				if (field.getAttribute("name").equals("Name")) {
					for (Element view : children(field, "view")) {
						views.add(view.getAttribute("name"));
					}
				}
				if (type.getAttribute("name").equals("SOXSignature")) {
					assertFalse(field.getAttribute("name").equals("Location"));
				}
			}
			// containsAll lets a Name field show further views beyond these four.
			assertTrue(names + " " + views, views.containsAll(Arrays.asList("Detail", "List", "Context", "Filtered List")));
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("SOXBusEntity", "SOXDocument", "SOXSignature")));

		ToolRun.Result refused = tools.run(toolDir, ProfileUpdateUtility.class, "OPAdministrator", PASSWORD + "x", "localhost", "0");
		// The exit status arrives as an unsigned byte, so the constant is masked: a STATUS_FAILURE
		// of -1 would appear as 255.
		assertEquals(refused.output, ProfileUpdateUtility.STATUS_FAILURE & 0xff, refused.exit);
		assertTrue(refused.output, refused.output.contains("Unable to login"));
	}

	@Test
	public void dropsTheSignatureLocationWhenItIsTheLastField() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.configFolder("om", "ObjectManager.properties", "ObjectManager-log4j.properties");
		String xml = new String(Files.readAllBytes(new File(CONFIG, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		int signature = xml.indexOf("<includedObjectType name=\"SOXSignature\"");
		// The first closing field group tag after the signature's start, so Location becomes the
		// last field of that first group.
		int end = xml.indexOf("</includedFieldGroup>", signature);
		xml = xml.substring(0, end) + "<includedField name=\"Location\"><view name=\"List\" displayOrder=\"9\"/></includedField>" + xml.substring(end);
		File toolDir = loadAndMakeToolFolder(tools, omDir, xml);

		ToolRun.Result update = tools.run(toolDir, ProfileUpdateUtility.class, "OPAdministrator", PASSWORD, "localhost", "0");
		// This run's exit status is not asserted; only the absence of the message and the dump
		// below decide the test.
		assertFalse(update.output, update.output.contains("Unable to remove location"));
		File dumpDir = folder.newFolder("dump");
		assertEquals(0, tools.run(omDir, ObjectManagerLocal.class, "dump", "configuration", "OPAdministrator", PASSWORD, dumpDir.getPath()).exit);
		String dumped = new String(Files.readAllBytes(new File(dumpDir, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		String signatureType = dumped.substring(dumped.indexOf("<includedObjectType name=\"SOXSignature\""));
		// The search is limited to the SOXSignature element, because other types may have a
		// Location field of their own.
		assertFalse(signatureType.substring(0, signatureType.indexOf("</includedObjectType>")).contains("\"Location\""));
	}

	/** Loads the configuration into the platform and makes the tool's folder, holding its logging settings. */
	private File loadAndMakeToolFolder(ToolRun tools, File omDir, String xml) throws Exception {
		Files.write(new File(omDir, "op-config.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		assertEquals(0, tools.run(omDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, omDir.getPath()).exit);
		// A folder named "tool" can be made once per test, which is why each test calls this only
		// once.
		File toolDir = folder.newFolder("tool");
		Files.copy(new File(CONFIG, "ProfileUpdateUtilityLogging.properties").toPath(),
				new File(toolDir, "ProfileUpdateUtilityLogging.properties").toPath());
		return toolDir;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		// getElementsByTagName returns all descendants in document order, not only direct
		// children.
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			result.add((Element) list.item(i));
		}
		return result;
	}
}
