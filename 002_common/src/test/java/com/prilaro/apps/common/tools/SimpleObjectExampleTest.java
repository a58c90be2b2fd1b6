/*
 * Runs SimpleObjectExample in JVMs of its own through ToolRun, on a platform home where the
 * shipped configuration has first been loaded, and checks what it prints. Each run gets a login
 * user, the password, a field group, a content type, a group and a resource path. Each named
 * object is shown converted and then converted back. The second test first loads an extra
 * configuration holding an entity with a budget made of nested parts, then checks that those parts
 * are printed. It also checks that an unknown path ends the run with exit code 1 and prints the
 * path's name.
 */
package com.prilaro.apps.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/**
 * The simple-object example run from its main on a platform home with the shipped configuration:
 * objects named on its command line go to simple objects and back, those with an object id found
 * again on the platform.
 */
public class SimpleObjectExampleTest {
	/**
	 * The same value goes to ToolRun, which passes it to each started JVM as the admin-password
	 * system property, and onto each command line as OPAdministrator's password.
	 */
	private static final String PASSWORD = "so-secret";

	/**
	 * A fresh folder for each test, so the platform homes and loaded configurations of the two
	 * tests never meet.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsTheNamedObjectsAndBack() throws Exception {
		// Only one ToolRun per test: its constructor creates the folder "home", and
		// TemporaryFolder.newFolder throws if that folder already exists.
		ToolRun tools = new ToolRun(folder, PASSWORD);
		// Copies the ObjectManager settings and the shipped op-config.xml into the folder "config"
		// and loads them, failing the test on a non-zero exit. The example then runs in that same
		// folder.
		File dir = tools.loadedConfigFolder();
		String out = tools.run(dir, SimpleObjectExample.class, "OPAdministrator", PASSWORD, "Entity Fields", "SOXTask", "OPAdministrators",
				"/_op_sox/Project/Default/Reports").output;
		// Each object is printed converted and then "back ->" with its type and name. The resource
		// is named by its full path but comes back under its short name, Reports.
		for (String shown : new String[] { "BundleType -> FieldGroupSO:", "name = Entity Fields", "back -> ContentType SOXTask",
				"back -> Group OPAdministrators", "back -> User OPAdministrator", "fullPath = /_op_sox/Project/Default/Reports",
				"back -> Resource Reports" }) {
			assertTrue(out, out.contains(shown));
		}
		// The example's exit code is not checked in this test, so a printed exception is the only
		// sign of a failure that still printed the expected lines.
		assertTrue(out, !out.contains("Exception"));
	}

	/** An entity whose budget is in Swiss francs, loaded twice, goes to attribute maps and back; a path that names nothing is reported. */
	@Test
	public void convertsABudgetByItsCurrencyCodeAndReportsAMissingObject() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File dir = tools.loadedConfigFolder();
		// The asset defined in the XML below, passed again to the example as the resource to
		// convert.
		String entity = "/_op_sox/Project/Default/BusinessEntity/Lugano/Lugano.txt";
		// A folder of its own, so the load reads only this op-config.xml and not the shipped one.
		File input = folder.newFolder("budget");
		// Defines the folder Lugano first, then the asset Lugano.txt inside it, of type
		// SOXBusEntity. Its Budget property in the field group "Entity Fields" is given as three
		// nested parts: code CHF, amount 7300.5 and rate 1.25.
		Files.write(new File(input, "op-config.xml").toPath(), ("<openpagesConfiguration><nonFormBasedResources>"
				+ "<resource name=\"/_op_sox/Project/Default/BusinessEntity/Lugano\" shortName=\"Lugano\" parentFolder=\"/_op_sox/Project/Default/BusinessEntity\""
				+ " resourceType=\"Folder\" inheritAcls=\"true\"/><resource name=\"" + entity + "\" shortName=\"Lugano.txt\""
				+ " parentFolder=\"/_op_sox/Project/Default/BusinessEntity/Lugano\" resourceType=\"Asset\" subResourceType=\"Normal\""
				+ " visibilityType=\"Normal\" contentType=\"SOXBusEntity\" inheritAcls=\"true\"><bundle name=\"Entity Fields\"><property name=\"Budget\">"
				+ "<nestedProperty name=\"localCode\"><nestedPropertyValue name=\"CHF\"/></nestedProperty>"
				+ "<nestedProperty name=\"localAmount\"><nestedPropertyValue name=\"7300.5\"/></nestedProperty>"
				+ "<nestedProperty name=\"exchangeRate\"><nestedPropertyValue name=\"1.25\"/></nestedProperty></property></bundle>"
				+ "</resource></nonFormBasedResources></openpagesConfiguration>").getBytes(StandardCharsets.UTF_8));
		// The same file is loaded twice and neither result is checked, so the example below sees
		// the platform after a repeated load of these objects.
		for (int i = 0; i < 2; i++) {
			tools.run(dir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, input.getPath());
		}
		String out = tools.run(dir, SimpleObjectExample.class, "OPAdministrator", PASSWORD, "Entity Fields", "SOXBusEntity", "OPAdministrators",
				entity).output;
		// A substring check, so "back -> Resource Lugano" also matches a line that goes on with
		// ".txt".
		assertTrue(out, out.contains("back -> Resource Lugano") && !out.contains("Exception"));
		// Its field values, the budget by its parts.
		for (String shown : new String[] { "Entity Fields.Budget.localAmount = 7300.5", "Entity Fields.Budget.localCode = CHF",
				"Entity Fields.Budget.exchangeRate = 1.25" }) {
			// Each part is printed as group.field.part = value, with the numbers exactly as
			// written in the XML.
			assertTrue(out, out.contains(shown));
		}

		// A path that no loaded configuration defines.
		ToolRun.Result missing = tools.run(dir, SimpleObjectExample.class, "OPAdministrator", PASSWORD, "Entity Fields", "SOXBusEntity",
				"OPAdministrators", "/_op_sox/Project/Default/Nowhere.txt");
		// Passing the output as the message shows what the run printed when the exit code is not
		// 1.
		assertEquals(missing.output, 1, missing.exit);
		assertTrue(missing.output, missing.output.contains("Nowhere"));
	}
}
