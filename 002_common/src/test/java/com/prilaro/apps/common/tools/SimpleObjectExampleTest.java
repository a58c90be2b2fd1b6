package com.prilaro.apps.common.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/**
 * The simple-object example run from its main on a platform home with the shipped configuration:
 * objects named on its command line go to simple objects and back, those with an object id found
 * again on the platform.
 */
public class SimpleObjectExampleTest {
	private static final String PASSWORD = "so-secret";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsTheNamedObjectsAndBack() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File dir = tools.loadedConfigFolder();
		String out = tools.run(dir, SimpleObjectExample.class, "OPAdministrator", PASSWORD, "Entity Fields", "SOXTask", "OPAdministrators",
				"/_op_sox/Project/Default/Reports").output;
		for (String shown : new String[] { "BundleType -> FieldGroupSO:", "name = Entity Fields", "back -> ContentType SOXTask",
				"back -> Group OPAdministrators", "back -> User OPAdministrator", "fullPath = /_op_sox/Project/Default/Reports",
				"back -> Resource Reports" }) {
			assertTrue(out, out.contains(shown));
		}
		assertTrue(out, !out.contains("Exception"));
	}
}
