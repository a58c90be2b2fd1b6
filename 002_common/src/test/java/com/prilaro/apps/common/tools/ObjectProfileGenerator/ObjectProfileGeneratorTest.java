package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

/**
 * The tool run from its main as users run it: in a folder holding the shipped settings (only the
 * password filled in) and a legacy application under sosa/ (Struts configuration, Tiles definitions
 * of the views named in the settings, legacy settings), on a platform home where the ObjectManager
 * loaded the object types of the financial controls module, each with a field group "<type> Fields"
 * holding the field Owner.
 */
public class ObjectProfileGeneratorTest {
	private static final String PASSWORD = "opg-test-secret";
	private static final File CONFIG = new File("../config");
	/** Object types of the financial controls module and the word their settings keys use. */
	private static final Map<String, String> TYPES = new LinkedHashMap<String, String>();
	static {
		String[] names = { "busentity", "SOXBusEntity", "process", "SOXProcess", "subprocess", "SOXSubprocess", "risk", "SOXRisk",
				"control", "SOXControl", "test", "SOXTest", "testresult", "SOXTestResult", "milestone", "SOXMilestone", "task",
				"SOXTask", "issue", "SOXIssue", "signature", "SOXSignature", "", "ProjectActionItem", "", "SOXExternalDocument",
				"account", "SOXAccount", "subaccount", "SOXSubaccount", "controlobjective", "SOXControlObjective" };
		for (int i = 0; i < names.length; i += 2) {
			TYPES.put(names[i + 1], names[i]);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatesProfilesStringsAndRegistrySettingsFromTheLegacyViews() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.configFolder("om", "ObjectManager.properties", "ObjectManager-log4j.properties");
		write(new File(omDir, "op-config.xml"), platformConfiguration());
		assertEquals(0, tools.run(omDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, omDir.getPath()).exit);

		File toolDir = folder.newFolder("tool");
		String settings = read(new File(CONFIG, "ObjectProfileGenerator.properties"));
		write(new File(toolDir, "ObjectProfileGenerator.properties"),
				settings.replace("object.profile.generator.password=\n", "object.profile.generator.password=" + PASSWORD + "\n"));
		Files.copy(new File(CONFIG, "ObjectProfileGenerator-log4j.properties").toPath(), new File(toolDir, "ObjectProfileGenerator-log4j.properties").toPath());
		write(new File(toolDir, "sosa-to-registry.properties"), read(new File(CONFIG, "sosa-to-registry.properties"))
				+ "date.format=/OpenPages/Applications/GRCM/Date Field Display Format\n");
		File webInf = new File(toolDir, "sosa/WEB-INF");
		webInf.mkdirs();
		write(new File(webInf, "sosa.properties"), "date.format=MM/dd/yyyy\nsignature.autolock=true\n");
		write(new File(webInf, "struts-config.xml"), "<struts-config><plug-in className=\"org.apache.struts.tiles.TilesPlugin\">"
				+ "<set-property property=\"definitions-config\" value=\"/WEB-INF/tiles-defs.xml\"/></plug-in></struts-config>\n");
		write(new File(webInf, "tiles-defs.xml"), tiles(settings));

		ToolRun.Result result = tools.run(toolDir, ObjectProfileGenerator.class);
		// a run that succeeds ends with exit status 0
		assertEquals(result.output, 0, result.exit);
		assertTrue(result.output, result.output.contains("Successfully generated object-profiles-op-config.xml file")
				&& result.output.contains("Successfully generated object-strings-op-config.xml file")
				&& result.output.contains("Successfully generated registry-settings-op-config.xml file"));

		// Profiles: every object type, in the tool's order, with the legacy views' fields
		Element profile = (Element) parse(new File(toolDir, "object-profiles-op-config.xml")).getElementsByTagName("objectProfile").item(0);
		List<String> names = new ArrayList<String>();
		for (Element type : children(profile, "includedObjectType")) {
			String name = type.getAttribute("name");
			names.add(name);
			Map<String, String> views = new TreeMap<String, String>();
			for (Element group : children(type, "includedFieldGroup")) {
				for (Element field : children(group, "includedField")) {
					if (field.getAttribute("name").equals("Owner")) {
						// (the action items take the task views, with the task field group renamed)
						assertEquals(name, name + " Fields", group.getAttribute("name"));
						for (Element view : children(field, "view")) {
							views.put(view.getAttribute("name"), view.getAttribute("displayOrder"));
						}
					}
				}
			}
			if (name.equals("SOXExternalDocument")) {
				// Not in the legacy views: every field of its groups, in the detail view only
				assertEquals(name, "[Detail]", views.keySet().toString());
			} else if (name.equals("SOXRisk")) {
				// The custom detail view of the legacy application wins over the default one
				assertEquals(name, "{Folder=2, List=2}", views.toString());
			} else if (Arrays.asList("SOXBusEntity", "SOXSignature", "SOXMilestone", "ProjectActionItem").contains(name)) {
				assertEquals(name, "[Detail, List]", views.keySet().toString());
			} else {
				assertEquals(name, "[Detail, Folder, List]", views.keySet().toString());
			}
			if (name.equals("SOXBusEntity")) {
				// after the seven system fields
				assertEquals("8", views.get("Detail"));
			}
		}
		assertEquals(new ArrayList<String>(TYPES.keySet()), names);
		// The profiles file validates and loads with the ObjectManager (its system fields by the
		// platform's names, Name, Creation Date ..., also for a type not in the legacy views)
		ToolRun.Result validate = tools.run(omDir, ObjectManagerLocal.class, "validate", "configuration", "OPAdministrator", PASSWORD,
				toolDir.getPath(), "object-profiles");
		assertTrue(validate.output, validate.exit == 0 && !validate.output.contains("Validation Error"));
		String load = tools.run(omDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, toolDir.getPath(),
				"object-profiles").output;
		assertTrue(load, load.contains("Object Profiles 1 processed") && load.contains("Total validation errors: 0")
				&& load.contains("Total exceptions: 0"));
		Element overview = children(children(profile, "includedObjectType").get(0), "overview").get(0);
		assertEquals("SOXBusEntity", children(overview, "objectTypeReference").get(0).getAttribute("name"));

		// Strings: the labels of the settings and of the legacy views
		Document strings = parse(new File(toolDir, "object-strings-op-config.xml"));
		Element busEntity = children(strings.getDocumentElement(), "objectTypeString").get(0);
		assertEquals("SOXBusEntity Business Entity Business Entities", busEntity.getAttribute("name") + " "
				+ busEntity.getAttribute("singularValue") + " " + busEntity.getAttribute("pluralValue"));
		assertEquals(TYPES.size(), children(strings.getDocumentElement(), "objectTypeString").size());

		// Registry settings: the mapped legacy setting, the signature mode and the actor selector fields
		Map<String, String> registry = new TreeMap<String, String>();
		for (Element entry : children(parse(new File(toolDir, "registry-settings-op-config.xml")).getDocumentElement(), "registryEntry")) {
			registry.put(entry.getAttribute("name"), entry.getAttribute("value"));
		}
		assertEquals("{/OpenPages/Applications/Common/Actor Selector/Fields=%FN;_%LN;, "
				+ "/OpenPages/Applications/GRCM/Date Field Display Format=MM/dd/yyyy, /OpenPages/Applications/GRCM/Signature/Mode=Autolock}",
				registry.toString());
	}

	/** The tiles the settings name: one field (Owner) per view, the overviews listing their own type. */
	private static String tiles(String settings) throws Exception {
		StringBuilder xml = new StringBuilder("<tiles-definitions>\n");
		for (Map.Entry<String, String> type : TYPES.entrySet()) {
			String word = type.getValue();
			if (word.isEmpty()) {
				continue;
			}
			for (String view : new String[] { "detail.view", "list.view", "tree.view", "overview" }) {
				String tile = setting(settings, "default.definition." + word + "." + view);
				if (tile == null) {
					continue;
				}
				String list = view.equals("overview") ? "<putList name=\"types.list\"><add value=\"" + type.getKey() + "\"/></putList>"
						: "<putList name=\"fields\"><add value=\"" + word + ".owner\"/></putList>";
				xml.append("<definition name=\"").append(tile).append("\">").append(list).append("</definition>\n");
			}
			xml.append("<definition name=\"").append(word).append(".owner\"><put name=\"bundle\" value=\"").append(type.getKey())
					.append(" Fields\"/><put name=\"property\" value=\"Owner\"/><put name=\"label\" value=\"Owner\"/></definition>\n");
		}
		xml.append("<definition name=\"").append(setting(settings, "custom.definition.risk.detail.view")).append("\"/>\n");
		xml.append("<definition name=\"").append(setting(settings, "default.definition.selector.table.field.list"))
				.append("\"><putList name=\"fields\"><add value=\"firstname\"/><add value=\"lastName\"/></putList></definition>\n");
		return xml.append("</tiles-definitions>\n").toString();
	}

	/** System fields (as shipped), a field group per object type and the groups of the status settings. */
	private static String platformConfiguration() throws Exception {
		String shipped = read(new File(CONFIG, "op-config.xml"));
		int start = shipped.indexOf("<bundleType name=\"System Fields\"");
		StringBuilder xml = new StringBuilder("<openpagesConfiguration xmlFormatVersion=\"1.31\">\n<bundleTypes>\n")
				.append(shipped, start, shipped.indexOf("</bundleType>", start) + "</bundleType>".length());
		Map<String, String[]> groups = new LinkedHashMap<String, String[]>();
		for (String type : TYPES.keySet()) {
			groups.put(type + " Fields", new String[] { "Owner" });
		}
		groups.put("SOXIssue", new String[] { "Status", "Assignee" });
		groups.put("SOXTask", new String[] { "Percent Complete", "Assignee" });
		groups.put("SOXSignature", new String[] { "Status" });
		groups.put("ProjectActionItem", new String[] { "Percent Complete", "Assignee" });
		for (Map.Entry<String, String[]> group : groups.entrySet()) {
			xml.append("\n<bundleType name=\"").append(group.getKey()).append("\" description=\"\" type=\"Standard\">");
			for (String field : group.getValue()) {
				boolean number = field.equals("Percent Complete");
				xml.append("<propertyType name=\"").append(field).append("\" description=\"\" dataType=\"")
						.append(number ? "Integer" : "Simple String").append("\" minValue=\"\" maxValue=\"").append(number ? "100" : "")
						.append("\" defaultValue=\"\" required=\"false\" encrypted=\"false\" currencyCode=\"\" isDimension=\"false\"")
						.append(" isFact=\"false\" multiValued=\"false\" searchEnabled=\"false\"/>");
			}
			xml.append("</bundleType>");
		}
		xml.append("\n</bundleTypes>\n<fileUploadContentTypes>");
		for (String type : TYPES.keySet()) {
			xml.append("\n<contentType name=\"").append(type).append("\" description=\"\" rootFolder=\"/_op_sox/Project/Default/")
					.append(type).append("\" category=\"Compliance\" multiVersionable=\"false\" searchEnabled=\"false\">")
					.append("<bundleTypeAssignment name=\"System Fields\"/><bundleTypeAssignment name=\"").append(type)
					.append(" Fields\"/></contentType>");
		}
		return xml.append("\n</fileUploadContentTypes>\n</openpagesConfiguration>\n").toString();
	}

	private static String setting(String settings, String key) {
		for (String line : settings.split("\n")) {
			if (line.startsWith(key + "=")) {
				return line.substring(key.length() + 1).trim();
			}
		}
		return null;
	}

	private static Document parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			result.add((Element) list.item(i));
		}
		return result;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
