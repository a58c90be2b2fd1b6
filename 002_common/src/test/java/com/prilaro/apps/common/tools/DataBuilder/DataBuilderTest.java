/*
 * Builds a platform home with ToolRun and loads the shipped configuration plus two process content
 * types with ObjectManagerLocal. Each test then runs DataBuilder in a folder of settings and
 * checks what it prints and the new-op-config.xml it writes. Some tests read that XML directly for
 * resource types, shared parents and group memberships. Others load it back with
 * ObjectManagerLocal and dump the result, showing the platform accepts it. setUp's two loads must
 * finish before any DataBuilder run, because the tool's folder paths come from the process types.
 */
package com.prilaro.apps.common.tools.DataBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * DataBuilder run from its main as users run it: in a folder holding DataBuilder.properties and
 * role-templates-include.xml, against a platform home with the shipped configuration and the two
 * process object types the tool's folder paths need, loaded by the ObjectManager.
 */
public class DataBuilderTest {
	/**
	 * ToolRun is made with this password and every tool run logs in with it;
	 * aWrongPasswordBuildsNothing appends a character to it to get a wrong one.
	 */
	private static final String PASSWORD = "db-test-secret";

	/**
	 * A configuration file holding two content types, each rooted in a folder of its own under
	 * ICDocumentation and carrying the System Fields bundle.
	 */
	private static final String PROCESS_TYPES = "<openpagesConfiguration><fileUploadContentTypes>\n"
			+ type("SOXProcess", "Processes") + type("SOXSubprocess", "Subprocesses")
			+ "</fileUploadContentTypes></openpagesConfiguration>\n";

	/**
	 * The settings end without a PASSWORD line, which toolDir appends. SOXSubprocess has zero leaf
	 * nodes, so none are built. SOXDocument_SHARED_BY_PARENT_TYPES=SOXProcess-2 is what makes each
	 * document a child of two processes, which the first test checks.
	 */
	private static final String SETTINGS = "HOST_NAME=localhost\nPORT_NUMBER=9080\nUSER_NAME=OPAdministrator\n"
			+ "ROOT_NODE_PARENT=/_op_sox/Project/Default/BusinessEntity/Global/Global.txt\n"
			+ "SOXBusEntity_RESOURCE_NAME=SOXBusEntity\nSOXBusEntity_NAMING_CONVENTION=Entity\nSOXBusEntity_LEVELS=2\n"
			+ "SOXBusEntity_LEAF_NODES=2\nSOXBusEntity_NESTED_SUBTYPE_NAME=SOXBusEntity\nSOXBusEntity_CHILD_TYPES=SOXProcess\n"
			+ "SOXProcess_RESOURCE_NAME=SOXProcess\nSOXProcess_NAMING_CONVENTION=Process\nSOXProcess_LEVELS=1\n"
			+ "SOXProcess_LEAF_NODES=2\nSOXProcess_CHILD_TYPES=SOXDocument\n"
			+ "SOXSubprocess_RESOURCE_NAME=SOXSubprocess\nSOXSubprocess_NAMING_CONVENTION=Subprocess\nSOXSubprocess_LEVELS=1\n"
			+ "SOXSubprocess_LEAF_NODES=0\n"
			+ "SOXDocument_RESOURCE_NAME=SOXDocument\nSOXDocument_NAMING_CONVENTION=Document\nSOXDocument_LEVELS=1\n"
			+ "SOXDocument_LEAF_NODES=2\nSOXDocument_SHARED_BY_PARENT_TYPES=SOXProcess-2\n"
			+ "CATEGORIZE_BY_OBJECT_TYPES=SOXBusEntity\nNESTED_OBJECT_TYPES=SOXBusEntity\n"
			+ "USER_NAMING_CONVENTION=user\nUSER_LEAF_NODES=1\nBASE_GROUP_NAME=AllEntities\nMAX_RESOURCES_PER_FOLDER=10\n"
			+ "ADMINISTRATIVE_GROUPS=OpenPagesAdministrator\nPOPULATE_NON_REQUIRED_FIELDS=false\n"
			+ "POPULATE_NON_REQUIRED_FIELDS_PERCENTAGE=0\nVALUE_ACTOR_INDICATORS=Created By\nIGNORE_INDICATORS=Comment\n"
			+ "CURRENCY_CODE_INDICATORS=Currency\nCURRENCY_CODE_VALUES=USD\nUSE_ARME_SECURITY=FALSE\n"
			+ "USE_SIMPLIFIED_SECURITY=FALSE\nROLE_TEMPLATES=Owner\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Made anew in setUp for each test, on that test's temporary folder.
	 */
	private ToolRun tools;

	/**
	 * Builds one contentType element whose root folder is ICDocumentation/<folder>. Being static,
	 * the parameter named folder has no link to the rule field of that name.
	 */
	private static String type(String name, String folder) {
		return "<contentType name=\"" + name + "\" description=\"" + name + "\" rootFolder=\"/_op_sox/Project/Default/ICDocumentation/"
				+ folder + "\" category=\"Compliance\" multiVersionable=\"false\" searchEnabled=\"true\">"
				+ "<bundleTypeAssignment name=\"System Fields\"/></contentType>\n";
	}

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		// This setting is made before any tool runs in the test.
		tools.setting("openpages.base.currency", "EUR");
		// The returned folder receives sox-op-config.xml next to the files named here, so both
		// loads below read from the same place.
		File omDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		write(new File(omDir, "sox-op-config.xml"), PROCESS_TYPES);
		// With no label the plain op-config.xml loads; with a label the last argument picks
		// <label>-op-config.xml, as the "new", "dump" and "is" loads in these tests also show. The
		// shipped configuration goes first, then the types that name its System Fields bundle.
		for (String label : new String[] { null, "sox" }) {
			List<String> args = new ArrayList<String>(Arrays.asList("load", "configuration", "OPAdministrator", PASSWORD, omDir.getPath()));
			if (label != null) {
				args.add(label);
			}
			String load = tools.run(omDir, ObjectManagerLocal.class, args.toArray(new String[0])).output;
			// A load with any exception fails the setup and shows the load's output.
			assertTrue(load, load.contains("Total exceptions: 0"));
		}
	}

	@Test
	public void buildsTheObjectTreeUsersGroupsAndSharedRelationships() throws Exception {
		File dir = toolDir(PASSWORD);
		// DataBuilder prints a count per type. With these settings that means 3 entities: Entity0
		// plus the two entities below it.
		String out = tools.run(dir, DataBuilder.class).output;
		assertTrue(out, out.contains("SOXBusEntity:  3"));
		assertTrue(out, out.contains("SOXProcess:  4"));
		assertTrue(out, out.contains("SOXDocument:  4"));
		assertTrue(out, out.contains("Folder:  20"));

		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "new-op-config.xml"));
		// Maps every resource name to its content type. Folders are resources too, with a
		// resourceType of Folder.
		Map<String, String> types = new HashMap<String, String>();
		NodeList resources = xml.getElementsByTagName("resource");
		for (int i = 0; i < resources.getLength(); i++) {
			Element resource = (Element) resources.item(i);
			types.put(resource.getAttribute("name"), resource.getAttribute("contentType"));
		}
		// Each object lives in a folder named after it. The second-level Entity0-0 sits inside the
		// first-level Entity0 under Global.
		String entity = "/_op_sox/Project/Default/BusinessEntity/Global/Entity0/Entity0-0/Entity0-0.txt";
		assertEquals("SOXBusEntity", types.get(entity));
		// The first resource written is a folder, so folders come before the objects placed in
		// them.
		assertEquals("Folder", ((Element) resources.item(0)).getAttribute("resourceType"));
		// The required Name field of the shipped System Fields is filled in
		assertEquals(11, xml.getElementsByTagName("property").getLength());

		// Each document is shared by the two processes of its entity
		Map<String, List<String>> parents = new HashMap<String, List<String>>();
		// Builds a map from each child name to the names of the resourceNode elements that list
		// it.
		NodeList nodes = xml.getElementsByTagName("resourceNode");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			NodeList children = node.getElementsByTagName("resourceNodeChild");
			for (int j = 0; j < children.getLength(); j++) {
				String child = ((Element) children.item(j)).getAttribute("name");
				if (!parents.containsKey(child)) {
					parents.put(child, new ArrayList<String>());
				}
				parents.get(child).add(node.getAttribute("name"));
			}
		}
		// Every SOXDocument must have exactly two parents, both of them SOXProcess objects, and
		// there must be 4 documents in all.
		int documents = 0;
		for (Map.Entry<String, String> resource : types.entrySet()) {
			if ("SOXDocument".equals(resource.getValue())) {
				documents++;
				List<String> of = parents.get(resource.getKey());
				assertEquals(resource.getKey() + " " + of, 2, of.size());
				for (String parent : of) {
					assertEquals(parent, "SOXProcess", types.get(parent));
				}
			}
		}
		assertEquals(4, documents);
		// The first-level entity hangs under ROOT_NODE_PARENT from the settings.
		assertTrue(parents.get("/_op_sox/Project/Default/BusinessEntity/Global/Entity0/Entity0.txt")
				.contains("/_op_sox/Project/Default/BusinessEntity/Global/Global.txt"));

		// The file is read as raw text because the membership check depends on the CRLF line break
		// and the tab the tool writes before a group's first member.
		String actors = new String(Files.readAllBytes(new File(dir, "new-op-config.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(actors.contains("<actor name=\"user0-0_0_read\""));
		// The upper entity's group is a member of the group of each entity below it
		assertTrue(actors.contains("<actorGroupMembership name=\"Entity0Group_read\">\r\n\t<group name=\"Entity0-0Group_read\"/>"));
	}

	@Test
	public void theShippedSettingsBuildDataThatLoadsBack() throws Exception {
		// No replacements are given, so this is the shipped settings with only the password filled
		// in.
		String[] run = buildLoadAndDump("shipped");
		assertTrue(run[0], run[0].contains("SOXDocument:  3"));
		assertTrue(run[1], run[1].contains("Non Form-based Resources 7 processed") && run[1].contains("Total exceptions: 0"));
		// the users join their entity's groups, and those the shipped base group
		assertTrue(run[1], run[1].contains("Actor Group Memberships 8 processed"));
		// the resource set's paths are those the objects were loaded at
		assertTrue(run[1], run[1].contains("Total validation errors: 0"));
		// The dump holds the document at the path DataBuilder chose, so the load kept that path.
		assertTrue(run[2].contains("<resource name=\"/_op_sox/Project/Default/ICDocumentation/SOXDocument/Entity0/Folder0/Document2.txt\""));
	}

	@Test
	public void everyFieldPopulatedLoadsWithItsLongTextsAndCurrencies() throws Exception {
		// The pairs turn on non-required fields, raise the percentage from 0 to 100 and cut
		// documents from 3 to 1. "FIELDS_PERCENTAGE=0" matches the tail of
		// POPULATE_NON_REQUIRED_FIELDS_PERCENTAGE=0, giving ..._PERCENTAGE=100.
		String[] run = buildLoadAndDump("populated", "POPULATE_NON_REQUIRED_FIELDS=false", "POPULATE_NON_REQUIRED_FIELDS=true",
				"FIELDS_PERCENTAGE=0", "FIELDS_PERCENTAGE=100", "SOXDocument_LEAF_NODES=3", "SOXDocument_LEAF_NODES=1");
		assertTrue(run[0], run[0].contains("SOXDocument:  1"));
		assertTrue(run[1], run[1].contains("Total validation errors: 0") && run[1].contains("Total exceptions: 0"));
		assertTrue(run[2], run[2].contains("10000"));
	}

	@Test
	public void entitiesOfTwoLevelsWithoutProcessTypesLoadUnderTheirParents() throws Exception {
		// The trailing "\n" keeps "CONVENTION=Entity" from matching a longer value. Two levels
		// with three leaf nodes give 1 + 3 = 4 entities, Site0 and Site0-0 to Site0-2, and the
		// last of these is checked in the dump.
		String[] run = buildLoadAndDump("levels", "CONVENTION=Entity\n", "CONVENTION=Site\n", "SOXBusEntity_LEVELS=1", "SOXBusEntity_LEVELS=2",
				"SOXBusEntity_LEAF_NODES=1", "SOXBusEntity_LEAF_NODES=3", "CATEGORIZE_BY_OBJECT_TYPES=\n", "CATEGORIZE_BY_OBJECT_TYPES=SOXBusEntity\n");
		assertTrue(run[0], run[0].contains("SOXBusEntity:  4"));
		assertTrue(run[1], run[1].contains("Total validation errors: 0") && run[1].contains("Total exceptions: 0"));
		assertTrue(run[2].contains("<resource name=\"/_op_sox/Project/Default/BusinessEntity/Site0/Site0-2/Site0-2.txt\""));
	}

	/**
	 * DataBuilder run in a copy of the shipped settings with the password and the replacements
	 * given (text, then its replacement), its output loaded by the ObjectManager and the folders and
	 * objects dumped: what DataBuilder printed, what the load printed and the dump.
	 */
	private String[] buildLoadAndDump(String name, String... replacements) throws Exception {
		// A fresh copy of the shipped DataBuilder and ObjectManager files under its own name, so
		// tests don't share settings.
		File dir = tools.configFolder(name, "DataBuilder.properties", "role-templates-include.xml", "ObjectManager.properties",
				"ObjectManager-log4j.properties");
		// This only fills a PASSWORD line that is empty and lies between two newlines.
		String settings = new String(Files.readAllBytes(new File(dir, "DataBuilder.properties").toPath()), StandardCharsets.UTF_8)
				.replace("\nPASSWORD=\n", "\nPASSWORD=" + PASSWORD + "\n");
		// Replacements come as text/replacement pairs. An odd count throws on replacements[i + 1].
		// Each replace changes every occurrence, and the pairs run in order, so a later pair sees
		// what earlier pairs wrote.
		for (int i = 0; i < replacements.length; i += 2) {
			settings = settings.replace(replacements[i], replacements[i + 1]);
		}
		write(new File(dir, "DataBuilder.properties"), settings);
		String out = tools.run(dir, DataBuilder.class).output;
		// The "new" label loads the new-op-config.xml DataBuilder just wrote.
		String load = tools.run(dir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, dir.getPath(), "new").output;
		File props = new File(dir, "ObjectManager.properties");
		// Dumping of non-form-based resources is switched on so the dump holds the resource
		// elements that the tests search.
		write(props, new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8).replace("dump.non.form.based.resources=false",
				"dump.non.form.based.resources=true"));
		// The dump must exit with 0 and writes dump-op-config.xml, the third element returned.
		assertEquals(0, tools.run(dir, ObjectManagerLocal.class, "dump", "configuration", "OPAdministrator", PASSWORD, dir.getPath(), "dump").exit);
		return new String[] { out, load, new String(Files.readAllBytes(new File(dir, "dump-op-config.xml").toPath()), StandardCharsets.UTF_8) };
	}

	@Test
	public void aWrongPasswordBuildsNothing() throws Exception {
		File dir = toolDir(PASSWORD + "x");
		ToolRun.Result run = tools.run(dir, DataBuilder.class);
		String out = run.output;
		assertTrue(out, out.contains("Unable to log into OPX platform"));
		assertTrue(out, run.exit != 0);
		// The file must still exist, because readAllBytes would throw otherwise, but it must hold
		// no resource element.
		assertFalse(new String(Files.readAllBytes(new File(dir, "new-op-config.xml").toPath()), StandardCharsets.UTF_8).contains("<resource "));
	}

	/**
	 * Each call makes a new folder, so tests with different passwords never share settings.
	 */
	private File toolDir(String password) throws Exception {
		File dir = folder.newFolder();
		write(new File(dir, "DataBuilder.properties"), SETTINGS + "PASSWORD=" + password + "\n");
		write(new File(dir, "role-templates-include.xml"), "<roleTemplates/>\n");
		return dir;
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
