/*
 * Builds the two Excel workbooks USSGenerator reads with POI: one holds object labels, overviews
 * and fields, the other relations. It runs the tool in a JVM of its own, in a folder holding the
 * shipped settings, and checks the generated XML files by XPath. settingsIn both copies and loads
 * those settings, so each workbook is written, and each output read, at the relative path its key
 * names. The first two tests also load generated files with ObjectManagerLocal through ToolRun
 * into a platform home holding the shipped configuration. They require that each load reports zero
 * validation errors and zero exceptions.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * The tool run from its main as users run it, in a JVM of its own: started in a folder holding the shipped
 * settings (common/tools/USSGenerator/conf/USSGenerator.properties) and the two workbooks they name.
 */
public class USSGeneratorTest {
	/**
	 * Relative to the test JVM's working directory.
	 */
	private static final File SHIPPED = new File("../config/common/tools/USSGenerator/conf/USSGenerator.properties");
	/**
	 * The header row of the ObjectLabels sheet. Each data row below follows this column order.
	 */
	private static final Object[] LABELS = { "Object Name", "Singular Label", "Plural Label", "FCM Display Order",
		"ORM Display Order", "ALL Display Order", "Signature Permission", "Signature Cascade ALL", "Autonamed",
		"Autoname Can be Edited", "Autoname Default Parent Name", "Autoname Format" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheConfigurationFilesOfTheWorkbooks() throws Exception {
		// The root is the tool's working folder. The ToolRun created later adds its "home" and
		// "om" folders to the same root.
		File dir = folder.getRoot();
		Properties settings = settingsIn(dir);

		HSSFWorkbook schema = new HSSFWorkbook();
		sheet(schema, "ObjectLabels", new Object[][] {
			LABELS,
			{ "SOXBusEntity", "Business Entity", "Business Entities", 1, 1, 1, null, null, null, null, null, null },
			{ "SOXRisk", "Risk", "Risks", 2, 2, 2, "OpenPagesAdministrators", "SOXControl", "YES", "YES", "Risks", "RSK-{0}" },
			{ "SOXControl", "Control", "Controls", 3, null, 3, null, null, null, null, null, null } });
		sheet(schema, "Overviews", new Object[][] {
			{ "Object", "FCM", "ALL" },
			{ "SOXBusEntity", "SOXRisk;SOXControl", "SOXRisk;SOXControl" } });
		// A row holding only # and ObjectType opens a type by its singular label; the field rows
		// after it belong to that type. Rating is marked in both the FCM and ORM views, so it goes
		// to the shared file. Owner is marked for FCM only, so it goes to the FCM file.
		sheet(schema, "OpenPages", new Object[][] {
			{ "#", "ObjectType", "Field Group Name", "Field Name", "Possible Values", "Type", "Required", "Display Value",
				"Default", "Description", "FCM Detail View", "ORM Detail View", "FCM Detail Seq", "ORM Detail Seq",
				"ALL Detail Seq", "FCM List View", "ALL List View" },
			{ 1, "Business Entity" },
			{ 2, null, "Entity", "Name", null, "Text", "YES", null, null, "Entity name", "X", "X", 1, 1, 1, 1, 1 },
			{ 3, null, "Entity", "Region", "North;South", "Drop Down", "NO", null, "South", "Where", "X", "X", 2, 2, 2, null, null },
			{ 4, "Risk" },
			{ 5, null, "Risk", "Name", null, "Text", "YES", null, null, "Risk name", "X", "X", 1, 1, 1, 1, 1 },
			{ 6, null, "Risk", "Rating", "Low;Medium;High", "Drop Down", "YES", "Risk Rating", "High", "How bad", "X", "X", 2, 2, 2, 2, 2 },
			{ 7, null, "Risk", "Owner", null, "User Selector", "NO", null, null, "Who owns it", "X", null, 3, null, 3, null, null },
			{ 8, "Control" },
			{ 9, null, "Control", "Name", null, "Text", "YES", null, null, "Control name", "X", null, 1, null, 1, 1, 1 },
			{ 10, null, "Control", "Due", null, "Date", "NO", null, null, "When", "X", null, 2, null, 2, null, null } });
		// Written at the path the settings name, relative to the folder the tool starts in.
		write(schema, new File(dir, settings.getProperty("op.schema.config.xls.file.path")));
		HSSFWorkbook relations = new HSSFWorkbook();
		sheet(relations, "Relation1", new Object[][] {
			{ "Parent", "Child", "FCM Enabled", "ORM Enabled", "ALL Enabled" },
			{ "SOXBusEntity", "SOXRisk", "X", "X", "X" },
			{ "SOXRisk", "SOXControl", "X", null, "X" } });
		sheet(relations, "Relation2", new Object[][] {
			{ "Child Object", "Can Create Child Standalone?", "Child Can Be Shared?" },
			{ "SOXRisk", "NO", "YES" },
			{ "SOXControl", "YES", "NO" } });
		write(relations, new File(dir, settings.getProperty("op.object.relation.xls.file.path")));

		File log = new File(dir, "run.log");
		// Started directly rather than through ToolRun, so no platform home or admin password is
		// passed. Generation must succeed without them.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), USSGenerator.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		// A run still going after two minutes is killed before the test fails.
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			fail("the tool did not finish");
		}
		String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.exitValue());

		// Fields checked for two or more modules go to the shared part, the others to their module
		Document shared = parse(dir, settings, "op.shared.op.config.xml.file.path");
		// The Rating field of the Risk field group, the prefix of the next five checks.
		String rating = "//bundleType[@name='Risk']/propertyType[@name='Rating']";
		assertEquals("Low Medium High", values(shared, rating + "/enumType/enumValue/@name"));
		// Enum values are numbered by position in steps of ten: Low is 10, Medium is 20, High is
		// 30.
		assertEquals("10 20 30", values(shared, rating + "/enumType/enumValue/@value"));
		assertEquals("Enumerated String", values(shared, rating + "/@dataType"));
		// The default "High" is written as its value, 30.
		assertEquals("30", values(shared, rating + "/@defaultValue"));
		// Required YES becomes "true".
		assertEquals("true", values(shared, rating + "/@required"));
		// The root folder ends in the plural label, Risks.
		assertEquals("/_op_sox/Project/Default/ICDocumentation/Risks",
				values(shared, "//jspBasedContentTypes/contentType[@name='SOXRisk']/@rootFolder"));
		assertEquals("1", values(shared, "//contentTypeRelationship[@parent='SOXBusEntity' and @child='SOXRisk']/@minParents"));
		Document fcm = parse(dir, settings, "op.fcm.op.config.xml.file.path");
		// Only Owner, because Name and Rating are marked for more than one module and went to the
		// shared file.
		assertEquals("Owner", values(fcm, "//bundleType[@name='Risk']/propertyType/@name"));
		// SOXControl's fields are marked only for FCM, so its field-group assignment lands in the
		// FCM file.
		assertEquals("Control", values(fcm, "//contentType[@name='SOXControl']/bundleTypeAssignment/@name"));
		assertEquals("1", values(fcm, "//contentTypeRelationship[@parent='SOXRisk' and @child='SOXControl']/@maxParents"));

		Document strings = parse(dir, settings, "op.shared.object.string.op.config.xml.file.path");
		// The Display Value column becomes the field's label in the strings file.
		assertEquals("Risk Rating", values(strings, "//fieldString[@name='Rating']/@singularValue"));

		Document profile = parse(dir, settings, "op.fcm.object.profile.op.config.xml.file.path");
		// Listed in FCM Display Order: 1, 2, 3.
		assertEquals("SOXBusEntity SOXRisk SOXControl", values(profile, "//includedObjectType/@name"));
		assertEquals("SOXRisk SOXControl", values(profile, "//includedObjectType[@name='SOXBusEntity']/overview/objectTypeReference/@name"));
		// A Drop Down field is shown as Enumerated String, while User Selector keeps its name.
		assertEquals("Enumerated String", values(profile, "//includedField[@name='Rating']/displayType/@name"));
		assertEquals("User Selector", values(profile, "//includedField[@name='Owner']/displayType/@name"));
		Document ormProfile = parse(dir, settings, "op.orm.object.profile.op.config.xml.file.path");
		assertEquals("SOXBusEntity SOXRisk", values(ormProfile, "//includedObjectType/@name"));

		Document registry = parse(dir, settings, "op.core.registry.setting.op.config.xml.file.path");
		// The %s is filled in with String.format for each entry below.
		String entry = "//registryEntry[@name='/OpenPages/Applications/GRCM/%s']/@value";
		// Comma-separated and in display order.
		assertEquals("SOXBusEntity,SOXRisk,SOXControl", values(registry, String.format(entry, "ObjectTypes")));
		assertEquals("OpenPagesAdministrators", values(registry, String.format(entry, "Signature/Permission/SOXRisk")));
		assertEquals("SOXControl", values(registry, String.format(entry, "Signature/Cascade/SOXRisk")));
		// The field group and name of the Risk type's User Selector field.
		assertEquals("Risk.Owner", values(registry, String.format(entry, "Special Object Fields/SOXRisk Assignee Field")));
		assertEquals("RSK-{0}", values(registry, String.format(entry, "Auto Naming/SOXRisk/Format")));
		// Each permission name is "My" followed by a plural label, in display order.
		assertEquals("My Business Entities My Risks My Controls", values(registry, "//applicationPermission/@name"));

		// The shared part loads into a platform that holds the shipped configuration
		ToolRun tools = new ToolRun(folder, "uss-test-secret");
		// Only copied, not loaded like loadedConfigFolder, so the loop below performs both loads
		// itself.
		File omDir = tools.configFolder("om", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		// The shared file's setting with its "-op-config.xml" ending removed. Together with dir,
		// it names the file to load.
		String label = settings.getProperty("op.shared.op.config.xml.file.path").replace("-op-config.xml", "");
		// Two loads in order: the shipped folder first, then the generated shared file from dir.
		for (String[] config : new String[][] { { omDir.getPath() }, { dir.getPath(), label } }) {
			List<String> args = new ArrayList<String>(Arrays.asList("load", "configuration", "OPAdministrator", "uss-test-secret"));
			args.addAll(Arrays.asList(config));
			// Run in omDir, where the ObjectManager settings were copied. The exit code is not
			// checked here; the printed totals are.
			String load = tools.run(omDir, ObjectManagerLocal.class, args.toArray(new String[0])).output;
			assertTrue(load, load.contains("Total validation errors: 0") && load.contains("Total exceptions: 0"));
		}
	}

	@Test
	public void aModulesFilesLoadAfterTheSharedOnes() throws Exception {
		// A subfolder, because the root also receives ToolRun's "home" and "config" folders.
		File dir = folder.newFolder("uss");
		Properties settings = settingsIn(dir);
		HSSFWorkbook schema = new HSSFWorkbook();
		sheet(schema, "ObjectLabels", new Object[][] {
			LABELS,
			{ "SOXIssue", "Observation", "Observations", 1, 1, 1, null, null, "YES", "NO", "Observations", "OBS-{0}" } });
		// No ALL columns. Impact is marked for FCM and ORM; Root Cause and Observer for FCM only.
		// By FCM sequence the order is Root Cause, Impact, Observer.
		sheet(schema, "OpenPages", new Object[][] {
			{ "#", "ObjectType", "Field Group Name", "Field Name", "Possible Values", "Type", "Required", "Display Value",
				"Default", "Description", "FCM Detail View", "ORM Detail View", "FCM Detail Seq", "ORM Detail Seq" },
			{ 1, "Observation" },
			{ 2, null, "Observation", "Impact", "Minor;Major", "Drop Down", "NO", null, "Major", "How much", "X", "X", 2, 1 },
			{ 3, null, "Observation", "Root Cause", null, "Text", "NO", null, null, "Why", "X", null, 1, null },
			{ 4, null, "Observation", "Observer", null, "User Selector", "NO", null, null, "Who saw it", "X", null, 3, null } });
		write(schema, new File(dir, settings.getProperty("op.schema.config.xls.file.path")));
		HSSFWorkbook relations = new HSSFWorkbook();
		// Header rows only, so the workbook defines no relations.
		sheet(relations, "Relation1", new Object[][] { { "Parent", "Child", "FCM Enabled", "ORM Enabled" } });
		sheet(relations, "Relation2", new Object[][] { { "Child Object", "Can Create Child Standalone?", "Child Can Be Shared?" } });
		write(relations, new File(dir, settings.getProperty("op.object.relation.xls.file.path")));

		ToolRun tools = new ToolRun(folder, "uss-module-secret");
		ToolRun.Result generated = tools.run(dir, USSGenerator.class);
		assertEquals(generated.output, 0, generated.exit);
		// Loads the shipped configuration first and fails the test if that load exits non-zero.
		File omDir = tools.loadedConfigFolder();
		// Shared definitions first, then the FCM ones, then the strings in the same order, then
		// the profile. Each load is a separate JVM, and they share only the platform home.
		for (String key : new String[] { "op.shared.op.config.xml.file.path", "op.fcm.op.config.xml.file.path",
				"op.shared.object.string.op.config.xml.file.path", "op.fcm.object.string.op.config.xml.file.path",
				"op.fcm.object.profile.op.config.xml.file.path" }) {
			String load = tools.run(omDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", "uss-module-secret",
					dir.getPath(), settings.getProperty(key).replace("-op-config.xml", "")).output;
			assertTrue(load, load.contains("Total validation errors: 0") && load.contains("Total exceptions: 0"));
		}
	}

	@Test
	public void aTypeWithoutFieldsLeavesTheLaterTypesInTheProfile() throws Exception {
		File dir = folder.newFolder("uss");
		Properties settings = settingsIn(dir);
		HSSFWorkbook schema = new HSSFWorkbook();
		sheet(schema, "ObjectLabels", new Object[][] {
			LABELS,
			{ "SOXBusEntity", "Business Entity", "Business Entities", 1, 1, 1, null, null, null, null, null, null },
			{ "SOXRisk", "Risk", "Risks", 2, 2, 2, null, null, null, null, null, null },
			{ "SOXControl", "Control", "Controls", 3, 3, 3, null, null, null, null, null, null } });
		// Only Business Entity and Control have field rows, so SOXRisk has no field group.
		sheet(schema, "OpenPages", new Object[][] {
			{ "#", "ObjectType", "Field Group Name", "Field Name", "Possible Values", "Type", "Required", "Display Value",
				"Default", "Description", "FCM Detail View", "FCM Detail Seq" },
			{ 1, "Business Entity" },
			{ 2, null, "Entity", "Name", null, "Text", "YES", null, null, "Entity name", "X", 1 },
			{ 3, "Control" },
			{ 4, null, "Control", "Name", null, "Text", "YES", null, null, "Control name", "X", 1 } });
		write(schema, new File(dir, settings.getProperty("op.schema.config.xls.file.path")));
		HSSFWorkbook relations = new HSSFWorkbook();
		// The only relation skips SOXRisk.
		sheet(relations, "Relation1", new Object[][] { { "Parent", "Child", "FCM Enabled" },
			{ "SOXBusEntity", "SOXControl", "X" } });
		sheet(relations, "Relation2", new Object[][] { { "Child Object", "Can Create Child Standalone?", "Child Can Be Shared?" } });
		write(relations, new File(dir, settings.getProperty("op.object.relation.xls.file.path")));

		// A ToolRun of its own, used here only to start the tool.
		ToolRun.Result generated = new ToolRun(folder, "uss-profile-secret").run(dir, USSGenerator.class);
		assertEquals(generated.output, 0, generated.exit);
		Document profile = parse(dir, settings, "op.fcm.object.profile.op.config.xml.file.path");
		// SOXRisk has no field group, SOXControl comes after it
		assertEquals("SOXBusEntity SOXControl", values(profile, "//includedObjectType/@name"));
	}

	/** The shipped settings, copied where the tool reads them when started in the folder. */
	private static Properties settingsIn(File dir) throws Exception {
		File conf = new File(dir, "common/tools/USSGenerator/conf");
		conf.mkdirs();
		// Files.copy without a replace option throws if the target exists, so this runs once per
		// folder.
		Files.copy(SHIPPED.toPath(), new File(conf, "USSGenerator.properties").toPath());
		Properties settings = new Properties();
		// Read from the shipped file itself, which has the same content as the copy just made.
		try (InputStream in = new FileInputStream(SHIPPED)) {
			settings.load(in);
		}
		return settings;
	}

	/** A sheet of the given rows: text, numbers, and blank cells for null. */
	private static void sheet(HSSFWorkbook workbook, String name, Object[][] rows) {
		HSSFSheet sheet = workbook.createSheet(name);
		for (int i = 0; i < rows.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				Object value = rows[i][j];
				// Numbers are stored as numeric cells holding doubles, so 1 becomes 1.0.
				if (value instanceof Number) {
					row.createCell(j).setCellValue(((Number) value).doubleValue());
				} else if (value != null) {
					row.createCell(j).setCellValue((String) value);
				} else {
					// A null still creates an empty cell at its column. A row shorter than the
					// header, such as a type row, simply has fewer cells.
					row.createCell(j);
				}
			}
		}
	}

	private static void write(HSSFWorkbook workbook, File file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	private static Document parse(File dir, Properties settings, String key) throws Exception {
		// The path comes from the settings key, relative to the tool's working folder.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, settings.getProperty(key)));
	}

	/** The values the expression selects, separated by spaces. */
	private static String values(Document document, String expression) throws Exception {
		// For the attribute nodes these expressions select, getNodeValue returns the attribute's
		// value.
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(expression, document, XPathConstants.NODESET);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Joined by single spaces, as in "Low Medium High". An empty selection gives an empty
			// string.
			text.append(i > 0 ? " " : "").append(nodes.item(i).getNodeValue());
		}
		return text.toString();
	}
}
