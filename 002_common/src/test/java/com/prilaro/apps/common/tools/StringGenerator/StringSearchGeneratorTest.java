/*
 * Runs StringSearchGenerator with the settings file and run helper of
 * StringKeysSearchGeneratorTest, then reads the same log. The search path holds a SQL file and a
 * properties file naming groups and a .bak file. A file beside the search path also names a group.
 * Each name must be followed by the indented path of a file that holds it and then a row of stars.
 * The .bak file and the outside file must not be listed.
 */
package com.prilaro.apps.common.tools.StringGenerator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool run from its main with the settings StringKeysSearchGenerator reads: it lists the files
 * below the search path that name the fixed SOX user and group names.
 */
public class StringSearchGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsTheFilesNamingEachGroupBelowTheSearchPath() throws Exception {
		File dir = folder.getRoot();
		File search = new File(dir, "reports");
		File users = write(new File(search, "sql/users.sql"), "select * from groups where name = 'SOXUsers';\n");
		File admins = write(new File(search, "admins.properties"), "group=SOXAdministrators\n");
		write(new File(search, "old.bak"), "SOXUsers\n");
		write(new File(dir, "outside.txt"), "SOXUsers\n");
		// No extra settings: only the shared ones apply, with the search path set to reports.
		StringKeysSearchGeneratorTest.writeSettings(dir, search, "");

		String output = StringKeysSearchGeneratorTest.run(StringSearchGenerator.class, dir);
		assertFalse(output, output.contains("Exception"));
		String log = new String(Files.readAllBytes(new File(dir, "logs/StringKeysSearchGenerator.log").toPath()), StandardCharsets.UTF_8);
		String indent = StringKeysSearchGeneratorTest.INDENT;
		assertTrue(log, log.contains("SOXUsers\n" + indent + users.getPath() + "\n*****"));
		assertTrue(log, log.contains("SOXAdministrators\n" + indent + admins.getPath() + "\n*****"));
		// a plain substring search: SOXAdministrators holds SOXAdministrator
		assertTrue(log, log.contains("SOXAdministrator\n" + indent + admins.getPath() + "\n*****"));
		assertFalse(log, log.contains("old.bak"));
		assertFalse(log, log.contains("outside.txt"));
	}

	/**
	 * Takes a full path, unlike the other test's helper, which resolves a name against the root.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
