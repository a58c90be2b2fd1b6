/*
 * Runs ObjectManagerLocal's main through ToolRun against a platform home that keeps what each run
 * loads for the runs that follow in the same test. Most tests first load the shipped
 * op-config.xml, then write a small op-config.xml of their own into a new folder. They load that
 * file and check the printed report, a dump, or the output of verify or validate. copyWith makes a
 * copy of the shipped file with exactly one change, and dumpWith switches on one dump setting
 * before dumping. runWithAnyExit builds the argument list and records lastExit, which run then
 * asserts. Edits to ObjectManager.properties in the tool folder stay in force for the rest of the
 * test.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;

/**
 * The command-line tool run from its main, each command in a JVM of its own as users run it: started
 * in a copy of config/ (ObjectManager.properties), on a platform home of its own whose store keeps
 * what one run loaded for the next.
 */
public class ObjectManagerLocalTest {
	/**
	 * Password passed to ToolRun for the home and used in the default OPAdministrator login of
	 * runWithAnyExit.
	 */
	private static final String PASSWORD = "om-test-secret";
	private static final File SHIPPED = new File("../config/op-config.xml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ToolRun tools;
	private File toolDir;
	/**
	 * Exit code of the latest run, set by runWithAnyExit so callers can assert on it after reading
	 * the output.
	 */
	private int lastExit;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
	}

	@Test
	public void loadsTheShippedConfigurationThenDumpsVerifiesAndValidatesIt() throws Exception {
		// Loading the shipped file first gives the later runs of the test its objects to dump,
		// verify or build on.
		String load = run(0, "load", toolDir);
		assertTrue(load, load.contains("Total validation errors: 0"));
		assertTrue(load, load.contains("Total exceptions: 0"));

		// A later run sees what the load stored
		File dumpDir = folder.newFolder("dump");
		run(0, "dump", dumpDir);
		// Only the fileUploadContentTypes sections are compared, as sorted maps, so their order in
		// the dumped file does not matter. The isEmpty check stops the comparison from passing on
		// two empty maps.
		Map<String, String> shipped = objectTypes(SHIPPED);
		assertFalse(shipped.isEmpty());
		assertEquals(shipped, objectTypes(new File(dumpDir, "op-config.xml")));

		String verify = run(0, "verify", toolDir);
		assertTrue(verify, verify.contains("Total verification errors: 0"));
		// The verify report must list File Upload Content Types with a count equal to the number
		// of shipped content types, followed directly by a line end.
		assertTrue(verify, Pattern.compile("File Upload Content Types\\s+" + shipped.size() + "\n").matcher(verify).find());

		// validate accepts what load accepted, and reports the faults of a field's definition
		assertTrue(run(0, "validate", toolDir).contains("Validating the configuration"));
		// The same field is written twice: once as it appears in the shipped file, and once with a
		// data type and a required value that validate must reject, so one validate run reports
		// both faults.
		String field = "name=\"Effort\" description=\"Hours of work\" dataType=\"%s\"\n"
				+ "                          minValue=\"\" maxValue=\"\" defaultValue=\"\" required=\"%s\"";
		String faulty = run(-1, "validate", copyWith(String.format(field, "Integer", "false"), String.format(field, "Text String", "perhaps")));
		assertTrue(faulty, faulty.contains("Attribute: 'dataType', Value: 'Text String' is invalid."));
		assertTrue(faulty, faulty.contains("Attribute: 'required', Value: 'perhaps' should be either 'true' or 'false'!"));

		// Renaming the field group assigned to the last file upload content type makes validate
		// report a reference to a field group that is not defined.
		File mistake = copyWith("<bundleTypeAssignment name=\"System Fields\"/>\n        </contentType>\n    </fileUploadContentTypes>",
				"<bundleTypeAssignment name=\"No Such Fields\"/>\n        </contentType>\n    </fileUploadContentTypes>");
		String validate = run(-1, "validate", mistake);
		assertTrue(validate, validate.contains("'bundleTypeAssignment', Attribute: 'name', Value: 'No Such Fields' is either not defined"));
		String category = run(-1, "validate", copyWith("name=\"com.option.report.listing\" category=\"Miscellaneous\"",
				"name=\"com.option.report.listing\" category=\"No Such Texts\""));
		assertTrue(category, category.contains("'applicationString', Attribute: 'category', Value: 'No Such Texts' is either not defined"));

		// With a wrong password the dump stops at login with exit -3, compared as 253, and writes
		// no op-config.xml.
		File refused = new File(folder.getRoot(), "refused");
		String wrongPassword = run(-3, "dump", refused, "OPAdministrator", PASSWORD + "x");
		assertTrue(wrongPassword, wrongPassword.contains("Unable to login"));
		assertFalse(new File(refused, "op-config.xml").exists());
	}

	@Test
	public void verifyReportsAValueThatDiffersFromTheLoadedOne() throws Exception {
		run(0, "load", toolDir);
		// copyWith asserts that value="None" occurs once, so the only difference from what was
		// loaded is the signature mode registry entry.
		File changed = copyWith("value=\"None\"", "value=\"Cascade\"");
		String verify = runWithAnyExit("verify", changed);
		assertTrue(verify, verify.contains("'registryEntry'(/OpenPages/Applications/GRCM/Signature/Mode) did not verify"));
		assertTrue(verify, verify.contains("Total verification errors: 1"));
		assertNotEquals("verify returns the number of errors as the exit code", 0, lastExit);
	}

	@Test
	public void verifyReportsADependentPicklistWhoseControllingFieldTheTargetLacks() throws Exception {
		run(0, "load", toolDir);
		String verify = runWithAnyExit("verify", copyWith("controllingField=\"Risk Level\"", "controllingField=\"Tide Level\""));
		assertTrue(verify, verify.contains("The dependentPicklist with controllingField (Tide Level) was not found."));
		assertTrue(verify, verify.contains("Total verification errors: 1") && verify.contains("Total exceptions: 0"));
	}

	@Test
	public void aDumpWithChannelsHoldsTheirFoldersAndPagesAndLoadsIntoAFreshHome() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("beacons");
		// The first two plain %s form the name, %2$s repeats the second argument as shortName, and
		// %1$s repeats the first as parentFolder. The next two plain %s take the third and fourth
		// arguments. For ("Beacon Net", "Signals", "Folder", "") this gives the folder
		// /_cw_channels/Beacon Net/Signals under /_cw_channels/Beacon Net, with an empty fileType.
		String resource = "<resource name=\"/_cw_channels/%s/%s\" shortName=\"%2$s\" parentFolder=\"/_cw_channels/%1$s\" resourceType=\"%s\""
				+ " subResourceType=\"Normal\" visibilityType=\"Normal\" fileType=\"%s\" contentType=\"Report\" inheritAcls=\"false\"/>\n";
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<nonFormBasedResources>\n"
				+ String.format(resource, "Beacon Net", "Signals", "Folder", "") + String.format(resource, "Beacon Net/Signals", "Fog Horn.pagespec",
						"Asset", "Page Specification") + String.format(resource, "Beacon Net", "Lamp.pagetemplate", "Asset", "Page Template")
				+ "</nonFormBasedResources>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(0, "load", own);
		// Appending this setting makes the dump include channels. The leading line break keeps it
		// off the end of the file's last line, and it stays in the properties for the rest of the
		// test.
		Files.write(new File(toolDir, "ObjectManager.properties").toPath(), "\nconfiguration.manager.dump.channels=true\n".getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		File dump = folder.newFolder("beaconsDump");
		run(0, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// The dump groups the loaded resources by channel: the template sits in the channel root
		// folder "/" and the page in "/Signals", each named without its file extension.
		assertTrue(xml, Pattern.compile("<channel name=\"Beacon Net\"[^>]*>\\s*<channelFolder name=\"/\"[^>]*>\\s*<pageTemplate name=\"Lamp\"[\\s\\S]*"
				+ "<channelFolder name=\"/Signals\"[^>]*>\\s*<page name=\"Fog Horn\"[\\s\\S]*</channels>[\\s\\S]*</openpagesConfiguration>").matcher(xml).find());

		// A second home nested in the first's temporary root. Replacing tools sends the following
		// runs there, while toolDir, with its channel setting, is kept.
		TemporaryFolder fresh = new TemporaryFolder(folder.getRoot());
		fresh.create();
		tools = new ToolRun(fresh, PASSWORD);
		// The fresh home gets the shipped configuration first, as the original home had it, before
		// the channel dump is loaded.
		run(0, "load", toolDir);
		String load = run(0, "load", dump);
		assertTrue(load, load.contains("Channels 2 processed") && load.contains("Total validation errors: 0") && load.contains("Total exceptions: 0"));
		assertTrue(run(0, "verify", dump).contains("Total verification errors: 0"));
		File again = folder.newFolder("beaconsAgain");
		run(0, "dump", again);
		String xmlAgain = new String(Files.readAllBytes(new File(again, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// who made and changed a folder, and when, are the home's own
		String who = "(creator|creationDate|modifiedBy|modificationDate)=\"[^\"]*\"";
		// Compares the channels sections of the two homes after removing the creator and
		// modification attributes from both.
		assertEquals(xml.substring(xml.indexOf("<channels>"), xml.indexOf("</channels>")).replaceAll(who, ""),
				xmlAgain.substring(xmlAgain.indexOf("<channels>"), xmlAgain.indexOf("</channels>")).replaceAll(who, ""));
	}

	@Test
	public void verifyOfJustLoadedFileTypesAndActorsReportsNoExceptions() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("own");
		// A markdown file type, a group and a user, loaded on top of the shipped configuration.
		// Afterwards, verify of either folder must report no exceptions.
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<fileTypes><fileType name=\"md (text/markdown)\""
				+ " mimeType=\"text/markdown\" fileExtension=\"md\" searchEnabled=\"true\"/></fileTypes>\n<actors>\n"
				+ "<actor name=\"Internal Audit\" type=\"Group\" description=\"\" emailAddress=\"\" locale=\"\" adminLevel=\"Default\""
				+ " enabled=\"true\" hidden=\"false\" editable=\"true\"/>\n<actor name=\"ingrid\" type=\"User\" description=\"\""
				+ " emailAddress=\"ingrid@example.org\" locale=\"\" adminLevel=\"Default\" enabled=\"true\" hidden=\"false\" editable=\"true\""
				+ " password=\"Secret-12345\" firstName=\"Ingrid\" lastName=\"Berg\"/>\n</actors>\n</openpagesConfiguration>\n")
				.getBytes(StandardCharsets.UTF_8));
		assertTrue(run(0, "load", own).contains("Actors 2 processed (2 created)"));
		for (File config : new File[] { toolDir, own }) {
			String verify = run(0, "verify", config);
			assertTrue(verify, verify.contains("Total exceptions: 0"));
		}
	}

	@Test
	public void aUserLoadedWithoutAPasswordGetsNoneAndKeepsTheOneItHas() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("pilots");
		// Both users get the fixed password from actor, and it is stripped from the second, so
		// that user is created without one.
		String petra = actor("petra", "User"), ravn = actor("ravn", "User").replace(" password=\"Secret-24680\"", "");
		// Two loads: the first creates both users, and the second reloads only the first user
		// without a password, which must leave that user's existing password in place.
		for (String actors : new String[] { petra + ravn, petra.replace(" password=\"Secret-24680\"", "") }) {
			Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<actors>\n" + actors
					+ "</actors>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
			run(0, "load", own);
		}
		for (String name : new String[] { "petra", "ravn" }) {
			// A login that uses the user name as the password is refused for both users, while the
			// first user's original password still works.
			String refused = runWithAnyExit("validate", own, name, name);
			assertTrue(refused, refused.contains("Unable to login"));
		}
		String petras = runWithAnyExit("validate", own, "petra", "Secret-24680");
		assertFalse(petras, petras.contains("Unable to login"));
	}

	@Test
	public void groupMembershipsAndAnEntitysDescriptionLoadDumpAndVerify() throws Exception {
		run(0, "load", toolDir);
		String entity = "/_op_sox/Project/Default/BusinessEntity/Ferry Dock";
		File own = folder.newFolder("members");
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<actors>\n" + actor("Quay Crew", "Group")
				+ actor("Tug Masters", "Group") + actor("petra", "User") + actor("ravn", "User") + "</actors>\n<actorGroupMemberships>\n"
				+ "<actorGroupMembership name=\"ravn\"><group name=\"Tug Masters\"/></actorGroupMembership>\n"
				+ "<actorGroupMembership name=\"petra\"><group name=\"Tug Masters\"/><group name=\"Quay Crew\"/></actorGroupMembership>\n"
				+ "</actorGroupMemberships>\n<nonFormBasedResources>\n<resource name=\"" + entity + "\" shortName=\"Ferry Dock\""
				+ " parentFolder=\"/_op_sox/Project/Default/BusinessEntity\" resourceType=\"Folder\" inheritAcls=\"true\"/>\n"
				+ "<resource name=\"" + entity + "/Ferry Dock.txt\" shortName=\"Ferry Dock.txt\" parentFolder=\"" + entity + "\""
				+ " description=\"Tidal berth\" resourceType=\"Asset\" subResourceType=\"Normal\" visibilityType=\"Normal\""
				+ " contentType=\"SOXBusEntity\" inheritAcls=\"true\"><bundle name=\"System Fields\"><property name=\"Description\"/>"
				+ "</bundle></resource>\n</nonFormBasedResources>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		String load = run(0, "load", own);
		assertTrue(load, load.contains("Actor Group Memberships 2 processed") && load.contains("Total validation errors: 0"));

		File props = new File(toolDir, "ObjectManager.properties");
		// The replace only has an effect where a setting appears as =false in the properties.
		// Switching on both settings lets the dump include memberships and non-form-based
		// resources.
		Files.write(props.toPath(), new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8)
				.replace("dump.actor.group.memberships=false", "dump.actor.group.memberships=true")
				.replace("dump.non.form.based.resources=false", "dump.non.form.based.resources=true").getBytes(StandardCharsets.UTF_8));
		File dump = folder.newFolder("membersDump");
		run(0, "dump", dump);
		String xml = new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
		// The user who belongs to two groups must be dumped with exactly two group elements, in
		// either order.
		assertTrue(xml, Pattern.compile("<actorGroupMembership name=\"petra\"[^>]*>\\s*(<group name=\"(Quay Crew|Tug Masters)\"[^>]*>\\s*){2}"
				+ "</actorGroupMembership>").matcher(xml).find());
		// The dump writes the description as a propertyValue under the Description property, with
		// CRLF line ends and this indentation, and the check matches them exactly.
		assertTrue(xml, xml.contains("<property name=\"Description\">\r\n                    <propertyValue name=\"Tidal berth\"/>"));
		String verify = run(0, "verify", dump);
		assertTrue(verify, verify.contains("Total verification errors: 0") && verify.contains("Total exceptions: 0"));
	}

	@Test
	public void aLoadNamingSomeFieldsOfAFieldGroupKeepsItsOthers() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("teammate");
		// Names only two fields of a field group that the shipped configuration already defines.
		// The shipped folder still verifying after this load shows that the group's other fields
		// remain.
		String field = "<propertyType name=\"%s\" description=\"%s\" dataType=\"Simple String\" required=\"false\" multiValued=\"false\"/>\n";
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<bundleTypes>\n<bundleType name=\"SOXIssueTeammate\">\n"
				+ String.format(field, "Sync Batch", "Batch of the last sync") + String.format(field, "Project ID", "ID of the TeamMate project")
				+ "</bundleType>\n</bundleTypes>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(run(0, "load", own).contains("Total validation errors: 0"));
		for (String verify : new String[] { run(0, "verify", toolDir), run(0, "verify", own) }) {
			assertTrue(verify, verify.contains("Total verification errors: 0"));
		}
	}

	@Test
	public void validateReportsADecimalWithTooManyPlacesAndChecksTheFieldsAfterIt() throws Exception {
		File own = folder.newFolder("harbour");
		// validate checks this file without any earlier load. The first field's default has five
		// decimal places and the second field has an invalid required value. Both reports must
		// appear, so validation goes on past the first faulty field.
		String field = "<propertyType name=\"%s\" description=\"\" dataType=\"Decimal\" minValue=\"%s\" maxValue=\"%s\" defaultValue=\"%s\""
				+ " required=\"%s\" multiValued=\"false\"/>\n";
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<bundleTypes>\n<bundleType name=\"Harbour Fees\""
				+ " type=\"Content Type\">\n" + String.format(field, "Berth Rate", "0.25", "80.5", "12.12345", "false")
				+ String.format(field, "Pilot Fee", "1.5", "", "", "often") + "</bundleType>\n</bundleTypes>\n</openpagesConfiguration>\n")
				.getBytes(StandardCharsets.UTF_8));
		String validate = run(-1, "validate", own);
		assertTrue(validate, validate.contains("'defaultValue', Value: '12.12345' is not a valid decimal!"));
		assertTrue(validate, validate.contains("'required', Value: 'often' should be either 'true' or 'false'!"));
	}

	@Test
	public void levelStringsOfARecursiveHierarchyLoadOntoItsLevels() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("fjords");
		String level = "<hierarchyLevel name=\"%s\" description=\"\" ordinalNumber=\"%d\"/>\n";
		String string = "<hierarchyLevelString hierarchyName=\"Fjord Districts\" name=\"%s\" value=\"%s\"/>\n";
		// The level strings are listed in the reverse of the level order and must both be applied.
		// The \n in the check requires the count line to end right after "2 processed".
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<recursiveHierarchies>\n<hierarchy name=\"Fjord Districts\""
				+ " description=\"\" contentType=\"SOXBusEntity\" rootFullPath=\"/_op_sox/Project/Default/BusinessEntity\" isEnabled=\"true\""
				+ " isSuppliedByVendor=\"false\">\n<hierarchyLevels>\n" + String.format(level, "Fylke", 1) + String.format(level, "Kommune", 2)
				+ "</hierarchyLevels>\n</hierarchy>\n</recursiveHierarchies>\n<recursiveHierarchyStrings>\n<localeStringSet name=\"U.S. English\">\n"
				+ String.format(string, "Kommune", "Municipality") + String.format(string, "Fylke", "County")
				+ "</localeStringSet>\n</recursiveHierarchyStrings>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		String load = run(0, "load", own);
		assertTrue(load, load.contains("Recursive Hierarchy Strings 2 processed\n") && load.contains("Total validation errors: 0"));
	}

	@Test
	public void aLaterActorOfALoadLosesAPermissionThatAnEarlierActorKeeps() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("deckhands");
		// Two loads of the same actors. Both give the first user the home page permission. The
		// second user gets the home page permission on the first load and the folders permission
		// on the second.
		for (String ravns : new String[] { "All/SOX/Home Page", "All/SOX/Folders" }) {
			Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<actors>\n"
					+ actor("petra", "User").replace("/>", "><actorApplicationPermission name=\"All/SOX/Home Page\"/></actor>")
					+ actor("ravn", "User").replace("/>", "><actorApplicationPermission name=\"" + ravns + "\"/></actor>")
					+ "</actors>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
			run(0, "load", own);
		}
		String xml = dumpWith("dump.actors", "deckhandsDump");
		// Non-greedy with DOTALL, so the match stops at the second user's own closing actor tag.
		// After the second load, that actor must hold the folders permission only.
		Matcher ravn = Pattern.compile("<actor\\s+name=\"ravn\".*?</actor>", Pattern.DOTALL).matcher(xml);
		assertTrue(xml, ravn.find());
		assertTrue(ravn.group(), ravn.group().contains("All/SOX/Folders") && !ravn.group().contains("All/SOX/Home Page"));
	}

	@Test
	public void revokingAnAdministratorWhoIsNoneGrantsNothing() throws Exception {
		run(0, "load", toolDir);
		File own = folder.newFolder("harbourmasters");
		// Revoking administrator status from a user who was never an administrator of the group
		// must not add it. The dumped administrators section therefore names the first user and
		// not the second.
		String administrator = "<groupAdministrator name=\"%s\" status=\"%s\"><actorAcl canBrowse=\"Granted\"/></groupAdministrator>\n";
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<actors>\n" + actor("Quay Crew", "Group")
				+ actor("petra", "User") + actor("ravn", "User") + "</actors>\n<administrators>\n<organizationalGroup name=\"Quay Crew\">\n"
				+ String.format(administrator, "petra", "assign") + String.format(administrator, "ravn", "revoke")
				+ "</organizationalGroup>\n</administrators>\n</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
		run(0, "load", own);
		String xml = dumpWith("dump.group.actors", "harbourmastersDump");
		Matcher administrators = Pattern.compile("<administrators.*</administrators>", Pattern.DOTALL).matcher(xml);
		assertTrue(xml, administrators.find());
		assertTrue(administrators.group(), administrators.group().matches("(?s).*name=\"petra\".*") && !administrators.group().contains("\"ravn\""));
	}

	private static String actor(String name, String type) {
		// The email is the name with spaces turned into dots. Only users get the shared fixed
		// password and first and last names; groups get neither.
		return "<actor name=\"" + name + "\" type=\"" + type + "\" description=\"\" emailAddress=\"" + name.replace(' ', '.')
				+ "@example.org\" locale=\"\" adminLevel=\"Default\" enabled=\"true\" hidden=\"false\" editable=\"true\""
				+ ("User".equals(type) ? " password=\"Secret-24680\" firstName=\"" + name + "\" lastName=\"Holm\"" : "") + "/>\n";
	}

	/** Object type name -> its attributes and field groups, from the fileUploadContentTypes of a file. */
	private static Map<String, String> objectTypes(File config) throws Exception {
		Map<String, String> types = new TreeMap<String, String>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element section = (Element) factory.newDocumentBuilder().parse(config)
				.getElementsByTagName("fileUploadContentTypes").item(0);
		NodeList list = section.getElementsByTagName("contentType");
		for (int i = 0; i < list.getLength(); i++) {
			Element type = (Element) list.item(i);
			StringBuilder text = new StringBuilder();
			for (String attribute : new String[] { "description", "rootFolder", "category", "multiVersionable", "searchEnabled" }) {
				text.append(attribute).append('=').append(type.getAttribute(attribute)).append(' ');
			}
			NodeList groups = type.getElementsByTagName("bundleTypeAssignment");
			for (int j = 0; j < groups.getLength(); j++) {
				text.append("fields=").append(((Element) groups.item(j)).getAttribute("name")).append(' ');
			}
			types.put(type.getAttribute("name"), text.toString());
		}
		return types;
	}

	/** A folder holding the shipped op-config.xml with one change. */
	private File copyWith(String text, String replacement) throws Exception {
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), StandardCharsets.UTF_8);
		// Counts occurrences by splitting with limit -1, which keeps trailing empty pieces. Text
		// found once at the very end still yields two pieces, so pieces minus one is the count,
		// and it must be exactly 1.
		assertEquals(1, xml.split(Pattern.quote(text), -1).length - 1);
		File dir = folder.newFolder();
		Files.write(new File(dir, "op-config.xml").toPath(), xml.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	/** Dumps into a new folder with the dump setting switched on; the op-config.xml it writes. */
	private String dumpWith(String setting, String dumpFolder) throws Exception {
		File props = new File(toolDir, "ObjectManager.properties");
		Files.write(props.toPath(), new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8)
				.replace(setting + "=false", setting + "=true").getBytes(StandardCharsets.UTF_8));
		File dump = folder.newFolder(dumpFolder);
		run(0, "dump", dump);
		return new String(Files.readAllBytes(new File(dump, "op-config.xml").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The expected code is masked with 0xff before comparing, so -1 is checked as 255 and -3 as
	 * 253. The output serves as the assertion message.
	 */
	private String run(int exitCode, String command, File configFolder, String... login) throws Exception {
		String output = runWithAnyExit(command, configFolder, login);
		assertEquals(output, exitCode & 0xff, lastExit);
		return output;
	}

	/** Runs "command configuration user password folder" and returns what the tool printed. */
	private String runWithAnyExit(String command, File configFolder, String... login) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(command, "configuration"));
		// With no login given, runs sign in as OPAdministrator with the test password; a login of
		// two strings replaces both.
		args.addAll(login.length > 0 ? Arrays.asList(login) : Arrays.asList("OPAdministrator", PASSWORD));
		args.add(configFolder.getAbsolutePath());
		ToolRun.Result result = tools.run(toolDir, ObjectManagerLocal.class, args.toArray(new String[0]));
		lastExit = result.exit;
		return result.output;
	}

	@Test
	public void ownReportingColumnsAndPermissionsDumpLoadIntoAFreshHomeAndDumpAlike() throws Exception {
		TemporaryFolder second = new TemporaryFolder(folder.newFolder("second"));
		second.create();
		ToolRun fresh = new ToolRun(second, PASSWORD);
		// toolDir is built from the second home's ToolRun and two dump setting names. tools still
		// points at the first home, so the shipped load and this file's load go there.
		toolDir = ObjectManagerResourcesTest.toolFolder(fresh, "dump.rps.column.definitions", "dump.app.permissions");
		run(0, "load", toolDir);
		File own = folder.newFolder("cranes");
		Files.write(new File(own, "op-config.xml").toPath(), ("<openpagesConfiguration>\n<rpsColumnDefinitions contentType=\"SOXSignature\">"
				+ "<rpsColumnDefinition columnName=\"SIG_STATE\" fieldGroupName=\"Signature Fields\" fieldName=\"Signature Status\"/>"
				+ "<rpsColumnDefinition columnName=\"SIG_NOTE\" fieldGroupName=\"System Fields\" fieldName=\"Comment\"/></rpsColumnDefinitions>\n"
				+ "<applicationPermissions><applicationPermission name=\"Cranes\" description=\"Crane rota\" parent=\"All/SOX\" fullName=\"All/SOX/Cranes\""
				+ " editable=\"false\"/><applicationPermission name=\"Night Shift\" description=\"\" parent=\"All/SOX/Cranes\""
				+ " fullName=\"All/SOX/Cranes/Night Shift\" editable=\"true\"/></applicationPermissions>\n</openpagesConfiguration>\n")
				.getBytes(StandardCharsets.UTF_8));
		run(0, "load", own);
		File dump = folder.newFolder("cranesDump");
		run(0, "dump", dump);

		// Switches to the second home: the shipped configuration is loaded first, then the first
		// home's dump. That dump must create the two application permissions and process both
		// column definitions.
		tools = fresh;
		run(0, "load", toolDir);
		String load = run(0, "load", dump);
		assertTrue(load, load.contains("Reporting Column Definitions 2 processed") && load.contains("Total validation errors: 0")
				&& Pattern.compile("Application Permissions \\d+ processed \\(2 created").matcher(load).find());
		assertTrue(run(0, "verify", dump).contains("Total verification errors: 0"));
		File again = folder.newFolder("again");
		run(0, "dump", again);
		// DOTALL with greedy bodies, so each file yields its column definitions and application
		// permissions sections in file order. The dump from each home must give the same text.
		Pattern sections = Pattern.compile("<rpsColumnDefinitions.*</rpsColumnDefinitions>|<applicationPermissions>.*</applicationPermissions>", Pattern.DOTALL);
		List<String> found = new ArrayList<String>();
		for (File dir : new File[] { dump, again }) {
			Matcher matcher = sections.matcher(new String(Files.readAllBytes(new File(dir, "op-config.xml").toPath()), StandardCharsets.UTF_8));
			StringBuilder text = new StringBuilder();
			while (matcher.find()) {
				text.append(matcher.group());
			}
			found.add(text.toString());
		}
		assertEquals(found.get(0), found.get(1));
		for (String part : new String[] { "columnName=\"SIG_STATE\"", "columnName=\"SIG_NOTE\"", "fullName=\"All/SOX/Cranes/Night Shift\"" }) {
			assertTrue(part, found.get(0).contains(part));
		}
	}
}
