/*
 * Runs the object manager tool end to end in separate tool runs. Each test writes an op-config.xml
 * into a temporary folder, loads the shipped configuration and then that input into one home, and
 * dumps the home. It then checks the dump text, or loads and verifies the dump in a second home
 * built on the other temporary folder. toolFolder prepares the configuration folder with the named
 * dump settings switched on. run launches ObjectManagerLocal with a command and a folder and fails
 * unless the output reports zero exceptions and the exit code is 0. folder, object and node build
 * the XML fragments that the inputs are assembled from.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;

/**
 * Folders and objects loaded into one platform home are dumped with the non form-based resources
 * and load back into a fresh home, where the dump verifies.
 */
public class ObjectManagerResourcesTest {
	/**
	 * Given both to each ToolRun and, as the administrator's password, on every tool command line.
	 */
	private static final String PASSWORD = "om-resources-secret";
	/**
	 * Created as a folder in the first test, with an entity object inside whose name repeats the
	 * last path segment.
	 */
	private static final String ENTITY = "/_op_sox/Project/Default/BusinessEntity/Bergen Office";
	/**
	 * No input here declares this folder or PROCESSES as a folder resource, yet objects are placed
	 * straight into them.
	 */
	private static final String DOCUMENTS = "/_op_sox/Project/Default/ICDocumentation/SOXDocument";
	private static final String PROCESSES = "/_op_sox/Project/Default/ICDocumentation/SOXProcess";

	/**
	 * Home of the source side; JUnit makes a new folder for each test.
	 */
	@Rule
	public TemporaryFolder first = new TemporaryFolder();
	/**
	 * Home that none of the source objects reach, so whatever it holds after loading a dump came
	 * from that dump.
	 */
	@Rule
	public TemporaryFolder second = new TemporaryFolder();

	/**
	 * Five resources (two archive folders, the entity folder, an entity object and a document)
	 * must all be processed on load. The source dump then loads and verifies in the fresh home,
	 * and a second dump taken there still holds the nested folder, the object paths and both field
	 * values.
	 */
	@Test
	public void aDumpOfFoldersAndObjectsLoadsIntoAFreshHome() throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		// With dump.non.form.based.resources switched on, the dump includes folders and objects as
		// resource elements.
		File toolDir = toolFolder(source, "dump.non.form.based.resources");
		File input = first.newFolder("input");
		// Each folder is listed before the subfolders and objects that name it as parentFolder.
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<nonFormBasedResources>\n"
				+ folder("/Archive", "/") + folder("/Archive/2025", "/Archive")
				+ folder(ENTITY, "/_op_sox/Project/Default/BusinessEntity")
				+ object(ENTITY + "/Bergen Office", ENTITY, "SOXBusEntity", "Comment", "west coast")
				+ object(DOCUMENTS + "/Minutes.txt", DOCUMENTS, "SOXDocument", "Description", "board minutes")
				+ "</nonFormBasedResources>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		// The tool folder holds the shipped op-config.xml, so this loads the shipped configuration
		// before the test's own input, as every test here does.
		run(source, toolDir, "load", toolDir);
		String loaded = run(source, toolDir, "load", input);
		// The count 5 is the three folders plus the two objects in the input.
		assertTrue(loaded, loaded.contains("Non Form-based Resources 5 processed"));
		File dump = first.newFolder("dump");
		run(source, toolDir, "dump", dump);

		ToolRun fresh = new ToolRun(second, PASSWORD);
		run(fresh, toolDir, "load", toolDir);
		run(fresh, toolDir, "load", dump);
		// Called without the helper, so for this verify only the error total is checked, not the
		// exception total or the exit code.
		String verify = fresh.run(toolDir, ObjectManagerLocal.class, "verify", "configuration", "OPAdministrator", PASSWORD,
				dump.getAbsolutePath()).output;
		assertTrue(verify, verify.contains("Total verification errors: 0"));
		File again = second.newFolder("again");
		run(fresh, toolDir, "dump", again);
		String xml = new String(Files.readAllBytes(new File(again, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// The entity object was given without an extension but must come back as Bergen
		// Office.txt. Each name is matched as a whole quoted attribute value.
		for (String name : new String[] { "/Archive/2025", ENTITY + "/Bergen Office.txt", DOCUMENTS + "/Minutes.txt", "west coast", "board minutes" }) {
			assertTrue(name, xml.contains("\"" + name + "\""));
		}
	}

	/**
	 * With only the shipped settings, a dump of the shipped configuration loads into a home given
	 * nothing before it. The load must report exactly one validation error, the named missing
	 * query definition, and no exceptions.
	 */
	@Test
	public void aDumpWithTheShippedSettingsLoadsIntoAnEmptyHome() throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		// No settings are named, so ObjectManager.properties stays as shipped.
		File toolDir = toolFolder(source);
		run(source, toolDir, "load", toolDir);
		File dump = first.newFolder("shippedDump");
		run(source, toolDir, "dump", dump);
		// The object strings of the form-based type SOXForm load with the type. The one error left is
		// the Default Profile's home page filter: a profile's homePageView only compares the filters it
		// names with those the profile views associate, which this dump's settings leave out.
		ToolRun.Result loaded = new ToolRun(second, PASSWORD).run(toolDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator",
				PASSWORD, dump.getAbsolutePath());
		// One combined condition, so a failure of any part prints the whole load output.
		assertTrue(loaded.output, loaded.output.contains("Total validation errors: 1") && loaded.output.contains("Total exceptions: 0")
				&& loaded.output.contains("Associated Query Definition(My Tasks) does not exist."));
	}

	/**
	 * Loading the same entity twice must end without exceptions both times. Its currency field's
	 * three nested values must survive the dump unchanged, and that dump must load and verify in a
	 * fresh home.
	 */
	@Test
	public void anEntityWithACurrencyValueLoadsTwiceAndItsDumpLoadsAndVerifiesInAFreshHome() throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		File toolDir = toolFolder(source, "dump.non.form.based.resources");
		String entities = "/_op_sox/Project/Default/BusinessEntity/Tromso";
		File input = first.newFolder("budget");
		// The Budget property of the Entity Fields bundle carries nested values (code NOK, amount
		// 250000.75, rate 0.125) rather than one propertyValue.
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<nonFormBasedResources>\n"
				+ folder(entities, "/_op_sox/Project/Default/BusinessEntity") + "<resource name=\"" + entities + "/Tromso.txt\" shortName=\"Tromso.txt\""
				+ " parentFolder=\"" + entities + "\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXBusEntity\""
				+ " inheritAcls=\"true\"><bundle name=\"Entity Fields\"><property name=\"Budget\">"
				+ "<nestedProperty name=\"localCode\"><nestedPropertyValue name=\"NOK\"/></nestedProperty>"
				+ "<nestedProperty name=\"localAmount\"><nestedPropertyValue name=\"250000.75\"/></nestedProperty>"
				+ "<nestedProperty name=\"exchangeRate\"><nestedPropertyValue name=\"0.125\"/></nestedProperty>"
				+ "</property></bundle><bundle name=\"System Fields\"><property name=\"Name\"><propertyValue name=\"Tromso\"/></property>"
				+ "</bundle></resource>\n</nonFormBasedResources>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(source, toolDir, "load", toolDir);
		run(source, toolDir, "load", input);
		// The second load meets an entity that already exists; run still requires zero exceptions
		// and exit code 0.
		run(source, toolDir, "load", input);
		File dump = first.newFolder("budgetDump");
		run(source, toolDir, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// Each value is matched as an empty nestedPropertyValue element, so 250000.75 must be
		// written exactly so, not reformatted.
		for (String value : new String[] { "NOK", "250000.75", "0.125" }) {
			assertTrue(value, xml.contains("<nestedPropertyValue name=\"" + value + "\"/>"));
		}

		ToolRun fresh = new ToolRun(second, PASSWORD);
		run(fresh, toolDir, "load", toolDir);
		run(fresh, toolDir, "load", dump);
		String verify = fresh.run(toolDir, ObjectManagerLocal.class, "verify", "configuration", "OPAdministrator", PASSWORD,
				dump.getAbsolutePath()).output;
		assertTrue(verify, verify.contains("Total verification errors: 0") && verify.contains("Total exceptions: 0"));
	}

	/**
	 * A channel with a folder, two page templates and a page must dump its templates and page as
	 * files, load into a fresh home without validation errors, verify, and appear the same in a
	 * second dump.
	 */
	@Test
	public void loadedChannelsDumpWithTheirFilesAndLoadIntoAFreshHome() throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		// Both settings are needed: resources for the channel files, channels for the channel
		// structure itself.
		File toolDir = toolFolder(source, "dump.non.form.based.resources", "dump.channels");
		File input = first.newFolder("quays");
		// The page refers to the second template by its path within the channel, /Piers/Berth
		// List.
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<channels>\n<channel name=\"Quay Board\" description=\"\""
				+ " type=\"Website\"><channelFolder name=\"/Piers\" shortName=\"Piers\" parentFolder=\"/\" description=\"\" inheritAcls=\"true\">"
				+ "<pageTemplate name=\"Crane Rota\" description=\"\" outputFileExtension=\"htm\" jspResource=\"/cranes.jsp\"/>"
				+ "<pageTemplate name=\"Berth List\" description=\"Berths\" outputFileExtension=\"html\" jspResource=\"/berths.jsp\"/>"
				+ "<page name=\"Monday\" description=\"\" pageTemplate=\"/Piers/Berth List\"/></channelFolder></channel>\n</channels>\n"
				+ "</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(source, toolDir, "load", toolDir);
		run(source, toolDir, "load", input);
		File dump = first.newFolder("quayDump");
		run(source, toolDir, "dump", dump);

		ToolRun fresh = new ToolRun(second, PASSWORD);
		run(fresh, toolDir, "load", toolDir);
		// Beyond the helper's exception check, this load must also report no validation errors.
		assertTrue(run(fresh, toolDir, "load", dump).contains("Total validation errors: 0"));
		assertTrue(run(fresh, toolDir, "verify", dump).contains("Total verification errors: 0"));
		File again = second.newFolder("quayAgain");
		run(fresh, toolDir, "dump", again);
		String xml = new String(Files.readAllBytes(new File(again, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// The second dump must hold the template and page as resources under /_cw_channels/Quay
		// Board/Piers, with .pagetemplate and .pagespec names and the Page Template file type. It
		// must also hold both pageTemplate elements and the page's template reference.
		for (String part : new String[] { "<resource name=\"/_cw_channels/Quay Board/Piers/Crane Rota.pagetemplate\"", "fileType=\"Page Template\"",
				"<resource name=\"/_cw_channels/Quay Board/Piers/Monday.pagespec\"", "<pageTemplate name=\"Crane Rota\"", "<pageTemplate name=\"Berth List\"",
				"pageTemplate=\"/Piers/Berth List\"" }) {
			assertTrue(part, xml.contains(part));
		}
	}

	/**
	 * The Broken set's only rule filters on a field, Colour, that the load reports as not
	 * existing. That set is skipped while Quarter close is created, so only Quarter close reaches
	 * the dump, with its rule details intact.
	 */
	@Test
	public void ruleSetsLoadAndDumpBackAndAWrongFieldKeepsOneOut() throws Exception {
		ToolRun tools = new ToolRun(first, PASSWORD);
		File toolDir = toolFolder(tools, "dump.rule.sets");
		String rules = "<openpagesConfiguration><ruleSets>\n"
				+ "<ruleSet name=\"Quarter close\" description=\"Resets signatures\" type=\"Object Reset\">\n"
				+ "<rule name=\"Mark\" description=\"\" type=\"Property Update\"><propertyUpdateRule contentType=\"SOXSignature\">"
				+ "<bundle name=\"System Fields\"><property name=\"Comment\" useDefaultValue=\"false\"><propertyValue name=\"reopened\"/>"
				+ "</property></bundle></propertyUpdateRule><criteria logicalOperator=\"or\"><criterion bundle=\"System Fields\" property=\"Name\""
				+ " operator=\"=\"><propertyValue name=\"Q4\"/></criterion></criteria></rule>\n"
				+ "<rule name=\"Unlink\" description=\"\" type=\"Object Disassociate\"><objectDisassociateRule parentContentType=\"SOXBusEntity\""
				+ " childContentType=\"SOXDocument\"/></rule>\n</ruleSet>\n"
				+ "<ruleSet name=\"Broken\" description=\"\" type=\"Object Reset\"><rule name=\"Wrong\" description=\"\" type=\"Object Delete\">"
				+ "<objectDeleteRule contentType=\"SOXDocument\"/><criteria logicalOperator=\"and\"><criterion bundle=\"System Fields\""
				+ " property=\"Colour\" operator=\"=\"><propertyValue name=\"red\"/></criterion></criteria></rule></ruleSet>\n"
				+ "</ruleSets></openpagesConfiguration>\n";
		File input = first.newFolder("rules");
		Files.write(new File(input, "op-config.xml").toPath(), rules.getBytes(StandardCharsets.UTF_8));
		run(tools, toolDir, "load", toolDir);
		// Called without the helper, so the exception total and exit code of this load are not
		// checked.
		String loaded = tools.run(toolDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, input.getPath()).output;
		// 2 processed counts both sets: the 1 created is Quarter close and the 1 skipped is
		// Broken.
		assertTrue(loaded, loaded.contains("Field (Colour) does not exist") && loaded.contains("Rule Sets 2 processed (1 created, 1 skipped)"));
		File dump = first.newFolder("ruleDump");
		run(tools, toolDir, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// The skipped set must leave nothing in the dump, not even its name.
		assertTrue(xml, xml.contains("<ruleSet name=\"Quarter close\"") && !xml.contains("Broken"));
		// The disassociate rule's parent type, the or operator, the update value reopened and the
		// criterion value Q4 must all be dumped back.
		for (String part : new String[] { "<objectDisassociateRule parentContentType=\"SOXBusEntity\"", "<criteria logicalOperator=\"or\">",
				"<propertyValue name=\"reopened\"/>", "<propertyValue name=\"Q4\"/>" }) {
			assertTrue(part, xml.contains(part));
		}
	}

	/**
	 * A field-level rule on SOXSignature grants read and update on Comment, with readOnly left
	 * empty and its condition in a CDATA section. Its dump must keep readAndUpdate="Grant".
	 */
	@Test
	public void aFieldRuleGrantingReadAndUpdateDumpsItsAccess() throws Exception {
		ToolRun tools = new ToolRun(first, PASSWORD);
		File toolDir = toolFolder(tools, "dump.record.level.security.rulesets");
		File input = first.newFolder("fieldRules");
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration><rlsRuleSets>\n<rlsRuleSet contentType=\"SOXSignature\">"
				+ "<flsRule name=\"Reviewers\" description=\"\" enabled=\"true\"><flsPropertyAccessList><flsPropertyAccess propertyType=\"Comment\""
				+ " readOnly=\"\" readAndUpdate=\"Grant\" bundleType=\"System Fields\"/></flsPropertyAccessList>"
				+ "<![CDATA[[$Current User$] = 'OPAdministrator']]></flsRule></rlsRuleSet>\n</rlsRuleSets></openpagesConfiguration>\n")
				.getBytes(StandardCharsets.UTF_8));
		run(tools, toolDir, "load", toolDir);
		run(tools, toolDir, "load", input);
		File dump = first.newFolder("fieldRuleDump");
		run(tools, toolDir, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("readAndUpdate=\"Grant\""));
	}

	/**
	 * The input's &amp; gives the name Tides & Seasons. The dump is loaded back into the same
	 * home, where the one association must be processed with no validation errors, and the dump
	 * must verify.
	 */
	@Test
	public void aDateDimensionWithAnAmpersandInItsNameDumpsAndLoadsBack() throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		// Both the hierarchy and its association to Creation Date are dumped only with these two
		// settings on.
		File toolDir = toolFolder(source, "dump.date.dimension.type", "dump.date.dimension.type.associations");
		File input = first.newFolder("tides");
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<dateDimensionTypes>\n<hierarchy name=\"Tides &amp; Seasons\""
				+ " description=\"\" isEnabled=\"true\" isSuppliedByVendor=\"false\"><hierarchyLevels><hierarchyLevel name=\"Year\" description=\"\""
				+ " ordinalNumber=\"1\" typeForDates=\"Year\"/></hierarchyLevels></hierarchy>\n</dateDimensionTypes>\n"
				+ "<dateDimensionTypeAssociations explicitListing=\"false\">\n<dateDimensionTypeAssociation bundleName=\"System Fields\""
				+ " propertyName=\"Creation Date\"><dateDimensionType name=\"Tides &amp; Seasons\"/></dateDimensionTypeAssociation>\n"
				+ "</dateDimensionTypeAssociations>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(source, toolDir, "load", toolDir);
		run(source, toolDir, "load", input);
		File dump = first.newFolder("tidesDump");
		run(source, toolDir, "dump", dump);
		// Reloaded into the source home itself, where the hierarchy and association already exist.
		String loaded = run(source, toolDir, "load", dump);
		assertTrue(loaded, loaded.contains("Date Dimension Type Associations 1 processed") && loaded.contains("Total validation errors: 0"));
		assertTrue(run(source, toolDir, "verify", dump).contains("Total verification errors: 0"));
	}

	@Test
	public void resourceSetsDumpWholeAndLoadIntoAFreshHome() throws Exception {
		// Resources are dumped here as well, so the set's nodes can name objects present in the
		// dump.
		String xml = dumpOfOwnSets("dump.non.form.based.resources", "dump.resource.sets");
		assertTrue(xml, xml.contains("<resourceSet name=\"Vendor Review\"") && xml.contains("<resourceNodeChild name=\"" + PROCESSES + "/Refunds.txt\""));
	}

	@Test
	public void associatedResourcesDumpWholeAndLoadIntoAFreshHome() throws Exception {
		String xml = dumpOfOwnSets("dump.associated.resources");
		// Default.txt appears as a node although no input here creates it.
		assertTrue(xml, xml.contains("<resource name=\"" + PROCESSES + "/Refunds.txt\"") && xml.contains("<resourceNode name=\"/_op_sox/Project/Default/Default.txt\">"));
	}

	/** Loads entities, processes and two sets of them, dumps them with the settings named; the dump is whole, loads into a fresh home and verifies. */
	private String dumpOfOwnSets(String... dumpSettings) throws Exception {
		ToolRun source = new ToolRun(first, PASSWORD);
		File toolDir = toolFolder(source, dumpSettings);
		// faro and braga are entity objects, each inside its own folder of the same name.
		String entities = "/_op_sox/Project/Default/BusinessEntity", faro = entities + "/Faro/Faro.txt", braga = entities + "/Braga/Braga.txt";
		File input = first.newFolder("sets");
		// SOX.ProjectDefault gets two nodes and Vendor Review one. In node(faro, braga,
		// Onboarding) faro is the parent with braga and the Onboarding process as children.
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<nonFormBasedResources>\n" + folder(entities + "/Faro", entities)
				+ folder(entities + "/Braga", entities) + object(faro, entities + "/Faro", "SOXBusEntity", "Comment", "south")
				+ object(braga, entities + "/Braga", "SOXBusEntity", "Comment", "north") + object(PROCESSES + "/Onboarding.txt", PROCESSES, "SOXProcess", "Comment", "hr")
				+ object(PROCESSES + "/Refunds.txt", PROCESSES, "SOXProcess", "Comment", "finance") + "</nonFormBasedResources>\n<resourceSets>\n"
				+ "<resourceSet name=\"SOX.ProjectDefault\" description=\"\">" + node(faro, braga, PROCESSES + "/Onboarding.txt") + node(braga, PROCESSES + "/Refunds.txt")
				+ "</resourceSet>\n<resourceSet name=\"Vendor Review\" description=\"Suppliers\">" + node(braga, PROCESSES + "/Onboarding.txt")
				+ "</resourceSet>\n</resourceSets>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(source, toolDir, "load", toolDir);
		run(source, toolDir, "load", input);
		File dump = first.newFolder("setDump");
		run(source, toolDir, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// A dump written only part way would lack the closing root element.
		assertTrue(xml, xml.trim().endsWith("</openpagesConfiguration>"));

		ToolRun fresh = new ToolRun(second, PASSWORD);
		run(fresh, toolDir, "load", toolDir);
		String loaded = run(fresh, toolDir, "load", dump);
		assertTrue(loaded, loaded.contains("Total validation errors: 0"));
		String verify = run(fresh, toolDir, "verify", dump);
		assertTrue(verify, verify.contains("Total verification errors: 0"));
		return xml;
	}

	/**
	 * Builds one resourceNode for parent, with a resourceNodeChild per child; with no children the
	 * element is empty. Paths go in unescaped, so they must hold no quote or ampersand.
	 */
	private static String node(String parent, String... children) {
		StringBuilder xml = new StringBuilder("<resourceNode name=\"" + parent + "\">");
		for (String child : children) {
			xml.append("<resourceNodeChild name=\"" + child + "\"/>");
		}
		return xml.append("</resourceNode>\n").toString();
	}

		/** A copy of the shipped configuration and settings, with the dump settings named switched on. */
	static File toolFolder(ToolRun tools, String... dumpSettings) throws Exception {
		File toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		File props = new File(toolDir, "ObjectManager.properties");
		String settings = new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8);
		for (String dumpSetting : dumpSettings) {
			// Plain text replacement: a setting missing from the file, or not written exactly as
			// name=false, stays unchanged without any error.
			settings = settings.replace(dumpSetting + "=false", dumpSetting + "=true");
		}
		Files.write(props.toPath(), settings.getBytes(StandardCharsets.UTF_8));
		return toolDir;
	}

	private static String folder(String path, String parent) {
		// shortName is the text after the last slash: /Archive/2025 gives 2025. A path without a
		// slash gives index -1 + 1 = 0, so the whole path.
		return "<resource name=\"" + path + "\" shortName=\"" + path.substring(path.lastIndexOf('/') + 1) + "\" parentFolder=\""
				+ parent + "\" resourceType=\"Folder\" inheritAcls=\"true\"/>\n";
	}

	/**
	 * One property in System Fields with one value. The shortName rule is the same as in folder,
	 * so ENTITY + "/Bergen Office" gives Bergen Office.
	 */
	private static String object(String path, String parent, String type, String field, String value) {
		return "<resource name=\"" + path + "\" shortName=\"" + path.substring(path.lastIndexOf('/') + 1) + "\" parentFolder=\""
				+ parent + "\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"" + type
				+ "\" inheritAcls=\"true\"><bundle name=\"System Fields\"><property name=\"" + field + "\"><propertyValue name=\""
				+ value + "\"/></property></bundle></resource>\n";
	}

	/** Runs "command configuration user password folder" on the tool run's home; it must end without exceptions. */
	private static String run(ToolRun tools, File toolDir, String command, File folder) throws Exception {
		ToolRun.Result result = tools.run(toolDir, ObjectManagerLocal.class, command, "configuration", "OPAdministrator", PASSWORD,
				folder.getAbsolutePath());
		// Both failure messages carry the whole output, and the exception total is checked first.
		assertTrue(result.output, result.output.contains("Total exceptions: 0"));
		assertEquals(result.output, 0, result.exit);
		return result.output;
	}
}
