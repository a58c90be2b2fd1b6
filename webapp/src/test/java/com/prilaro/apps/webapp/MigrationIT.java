/*
 * Exports configuration items as a JAR and imports them back, through the migration pages and the
 * AJAX handler named migration. Each test makes an item and reads its id from the tree the handler
 * answers. It then posts an export, waits with finishedProcess for the background process,
 * downloads the JAR and checks its XML text. Finally it imports the JAR again, either from the
 * file saved on the server or by upload. Exports, validations and imports run as processes, so the
 * tests record the process list before each start and poll until a new process is finished.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static com.prilaro.apps.webapp.WebClient.download;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.upload;

import com.prilaro.apps.webapp.WebClient.Response;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * Environment migration: an object type exported as a configuration JAR, deleted, and imported
 * again from the JAR, through the pages of the running application and its AJAX handler "migration".
 */
public class MigrationIT extends AdminPages {

	/** Waits until the process list the request answers shows a process, not in the list before, finished; its name. */
	private static String finishedProcess(String request, String before) throws Exception {
		// Group 1 of a list item is the process name, and group 2 is the status text in the 25%
		// wide cell, up to &nbsp;.
		Pattern row = Pattern.compile("<li><div[^>]*>\\d+</div><div[^>]*>([^<]*)</div>.*?width:25%[^>]*>([^&<]*)&nbsp;");
		// Up to 120 polls, 500 ms apart, which is about one minute.
		for (int i = 0; i < 120; i++) {
			Matcher m = row.matcher(ObjectIT.ajax("migration", request));
			while (m.find()) {
				// A name already shown between > and < in the earlier list is skipped, as is a
				// process still Running. Any other status than Finished fails at once, with the
				// row as the message.
				if (!before.contains(">" + m.group(1) + "<") && !m.group(2).equals("Running")) {
					assertTrue(m.group(0), m.group(2).equals("Finished"));
					return m.group(1);
				}
			}
			Thread.sleep(500);
		}
		fail("no new process finished: " + ObjectIT.ajax("migration", request));
		// fail throws, so this return only satisfies Java's rule that every path returns a value.
		return null;
	}

	/** The text of the configuration XML files in the JAR. */
	private static String configuration(byte[] jar) throws Exception {
		StringBuilder text = new StringBuilder();
		// Each entry is read whole: the \\A delimiter makes next() return everything up to the end
		// of the current entry, and an empty entry adds nothing.
		ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(jar));
		while (entries.getNextEntry() != null) {
			// The Scanner is not closed, because closing it would close the ZipInputStream that
			// all the entries share.
			Scanner entry = new Scanner(entries, "UTF-8").useDelimiter("\\A");
			text.append(entry.hasNext() ? entry.next() : "");
		}
		return text.toString();
	}

	@Test
	public void objectTypeIsExportedDeletedAndImported() throws Exception {
		// The remainder keeps the name to at most five digits after the prefix.
		String name = "ITMigrated" + System.currentTimeMillis() % 100000;
		ObjectTypesIT.createObjectType(name);
		String export = get("/admin.migration.export.do");
		String id = find("id=\"(\\d+)\" name=\"99902.checkbox\"/></div><div[^>]*><img[^>]*/></div><div[^>]*>" + name + "<",
				ObjectIT.ajax("migration", "export_99902#[]"));
		// The export list before the run, so finishedProcess ignores earlier exports.
		String exports = ObjectIT.ajax("migration", "export_<<");
		// The selection string holds @ and ~ separators and is encoded as one form value.
		post("/admin.migration.export.run.do", export, "submitAction=saveMigrFile&selectedItems=" + URLEncoder.encode("99902@[]@99902~" + id, "UTF-8"));
		// The finished export's name is also the token for fetching its file and the name of the
		// JAR saved on the server.
		String file = finishedProcess("export_<<", exports);
		byte[] jar = download("/admin.migration.export.run.do?submitAction=fetchFile&processResultToken=" + file);
		assertTrue(configuration(jar).contains("<contentType name=\"" + name + "\""));

		// The id read from the export tree also selects the type on the object type list.
		post("/admin.objecttype.list.do", get("/admin.objecttypes.do"), "submitAction=delete&selectedItems=" + id);
		assertFalse(get("/admin.objecttypes.do").contains(">" + name + "</a>"));

		// The JAR the export saved on the server, chosen in /Migration Documents, shows its items
		String server = link(get("/admin.migration.import.do"), "admin.migration.import.server", "Configuration file on the server");
		// Only the part after /sox is kept from the tree link, with &amp; unescaped.
		server = get(find("href=\"/sox(/admin.migration.import.server.tree.do[^\"]*)\"", server).replace("&amp;", "&"));
		String browse = "submitAction=getSave&sourceFlag=browseserver&serverFile=";
		// Choosing no server file is refused as empty before the real file is chosen.
		assertTrue(post("/admin.migration.import.run.do", server, browse).contains("The file is empty."));
		// The saved JAR is found by its label, the export's name plus .jar.
		String chosen = post("/admin.migration.import.run.do", server, browse + find("value=\"(\\d+)\"/> " + file + "\\.jar</label>", server));
		assertTrue(chosen, chosen.contains("<u>Object types</u>&nbsp;(1)"));

		String page = get("/admin.migration.import.do");
		// A text file is refused by its extension before its content matters.
		Response refused = upload("/admin.migration.import.run.do", "localFile", "notes.txt", "notes".getBytes(StandardCharsets.UTF_8),
				"org.apache.struts.taglib.html.TOKEN", find("TOKEN\" value=\"([^\"]+)\"", page), "submitAction", "getSave", "sourceFlag", "browselocal");
		assertTrue(refused.body, refused.body.contains("Files with the extension .txt cannot be uploaded"));
		Response uploaded = upload("/admin.migration.import.run.do", "localFile", name + ".jar", jar,
				"org.apache.struts.taglib.html.TOKEN", find("TOKEN\" value=\"([^\"]+)\"", refused.body), "submitAction", "getSave", "sourceFlag", "browselocal");
		assertTrue(uploaded.body, uploaded.body.contains("<u>Object types</u>&nbsp;(1)"));
		String imports = ObjectIT.ajax("migration", "import_<<");
		post("/admin.migration.import.run.do", uploaded.body, "submitAction=import");
		// The import process is named after the one object type in the JAR.
		assertTrue(finishedProcess("import_<<", imports).equals(name));
		assertTrue(get("/admin.objecttypes.do").contains(">" + name + "</a>"));
	}

	/** The details of a locale's application strings, searched for a label of several words. */
	@Test
	public void detailsSearchFindsALabelOfSeveralWords() throws Exception {
		// The locale's id is taken from the node whose label is U.S. English, without reaching
		// into the next list item.
		String locale = find("id=\"(\\d+)\" name=\"99924.checkbox\"(?:(?!<li).)*>U.S. English<", ObjectIT.ajax("migration", "export_99907#[]"));
		String details = ObjectIT.ajax("migration", "export_99907!Object types of the profile![]!99924~" + locale);
		assertTrue(details, details.contains("com.title.object.profile.object.types"));
	}

	/** A filter made on an object type's Filters page is exported whole; its JAR is validated, then imported from the same page. */
	@Test
	public void filterIsExportedValidatedAndImported() throws Exception {
		String type = "ITMigFilters" + System.currentTimeMillis() % 100000, filter = "Open " + System.nanoTime();
		String list = link(ObjectTypesIT.createObjectType(type), "admin.objecttype.filters", "Filters");
		// One condition: the first property offered with data-type 3 must equal Open.
		post("/admin.objecttype.filter.definition.do", list, "submitAction=save&description=Migrated" + hidden(list) + "&filterName=" + URLEncoder.encode(filter, "UTF-8")
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + find("<option value=\"(\\d+)\" data-type=\"3\">", list)
				+ "\",\"dataType\":3,\"operation\":{\"operator\":\"equals\",\"value\":\"Open\"}}]", "UTF-8"));
		String typeId = find("id=\"(\\d+)\" name=\"99902.checkbox\"/></div><div[^>]*><img[^>]*/></div><div[^>]*>" + type + "<", ObjectIT.ajax("migration", "export_99902#[]"));
		// The type's node in the list of filters opens to its filter (retrieveChildren of migration.js).
		String filterId = find("id=\"(\\d+)\" name=\"99910.checkbox\"", ObjectIT.ajax("migration", "export_99910@99902~" + typeId + "@false@[]"));
		String export = get("/admin.migration.export.do"), exports = ObjectIT.ajax("migration", "export_<<");
		post("/admin.migration.export.run.do", export, "submitAction=saveMigrFile&selectedItems=" + URLEncoder.encode("99910@[]@99910~" + filterId, "UTF-8"));
		byte[] jar = download("/admin.migration.export.run.do?submitAction=fetchFile&processResultToken=" + finishedProcess("export_<<", exports));
		String configuration = configuration(jar);
		// The filter name holds only letters, a space and digits, so used as a pattern it matches
		// itself.
		assertTrue(configuration, Pattern.compile("<queryDefinition\\s+name=\"" + filter + "\"").matcher(configuration).find());
		assertTrue(configuration, configuration.contains("</openpagesConfiguration>"));

		list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list", type), "admin.objecttype.filters", "Filters");
		// The filter is deleted before the import, so the Migrated description found at the end
		// can only come from the JAR.
		post("/admin.objecttype.filter.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "name", filter) + hidden(list));
		Response uploaded = upload("/admin.migration.import.run.do", "localFile", type + ".jar", jar, "org.apache.struts.taglib.html.TOKEN",
				find("TOKEN\" value=\"([^\"]+)\"", get("/admin.migration.import.do")), "submitAction", "getSave", "sourceFlag", "browselocal");
		String before = ObjectIT.ajax("migration", "import_<<");
		String validated = post("/admin.migration.import.run.do", uploaded.body, "submitAction=validate");
		// The label of the finished validation, which the import process then carries.
		String label = finishedProcess("import_<<", before);
		post("/admin.migration.import.run.do", validated, "submitAction=import");
		// Only a Finished row of that label that is an Import Migration File process counts, not
		// the validation itself.
		Pattern imported = Pattern.compile(">" + label + "</div><div[^>]*>Import Migration File</div>.*?width:25%[^>]*>Finished&nbsp;");
		// Up to 120 polls, 500 ms apart.
		for (int i = 0; i < 120 && !imported.matcher(ObjectIT.ajax("migration", "import_<<")).find(); i++) {
			Thread.sleep(500);
		}
		assertTrue(ObjectIT.ajax("migration", "import_<<"), imported.matcher(ObjectIT.ajax("migration", "import_<<")).find());
		assertTrue(link(link(get("/admin.objecttypes.do"), "admin.objecttype.list", type), "admin.objecttype.filters", "Filters")
				.contains("<td class=\"description\">Migrated</td>"));
	}

	/** A copy of the Default Profile, whose task view "Task and signatures" holds a signature view, is exported, validated, and imported from the page that validated it. */
	@Test
	public void copiedProfileWithAMultiObjectEditViewIsExportedValidatedAndImported() throws Exception {
		String name = "ITLamps" + System.currentTimeMillis() % 100000;
		ProfilesIT.newProfile(name);
		String id = find("id=\"(\\d+)\" name=\"99901.checkbox\"/></div><div[^>]*><img[^>]*/></div><div[^>]*>" + name + "<", ObjectIT.ajax("migration", "export_99901#[]"));
		String export = get("/admin.migration.export.do"), exports = ObjectIT.ajax("migration", "export_<<");
		post("/admin.migration.export.run.do", export, "submitAction=saveMigrFile&selectedItems=" + URLEncoder.encode("99901@[]@99901~" + id, "UTF-8"));
		byte[] jar = download("/admin.migration.export.run.do?submitAction=fetchFile&processResultToken=" + finishedProcess("export_<<", exports));
		String configuration = configuration(jar);
		// The signature view has to be exported with its type and child type. A bare
		// innerObjectProfileView element with no attributes must not appear.
		assertTrue(configuration, Pattern.compile("<innerObjectProfileView\\s+type=\"ChildList\"\\s+childObjectTypeName=\"SOXSignature\"").matcher(configuration).find());
		assertFalse(configuration, Pattern.compile("<innerObjectProfileView\\s*>").matcher(configuration).find());

		Response uploaded = upload("/admin.migration.import.run.do", "localFile", name + ".jar", jar, "org.apache.struts.taglib.html.TOKEN",
				find("TOKEN\" value=\"([^\"]+)\"", get("/admin.migration.import.do")), "submitAction", "getSave", "sourceFlag", "browselocal");
		String before = ObjectIT.ajax("migration", "import_<<");
		String validated = post("/admin.migration.import.run.do", uploaded.body, "submitAction=validate");
		finishedProcess("import_<<", before);
		// The validated page offers the import button, which the next post uses.
		assertTrue(validated, validated.contains("name=\"submitAction\" value=\"import\""));
		// Imported from the same page; its process has the validation's name.
		post("/admin.migration.import.run.do", validated, "submitAction=import");
		// (?:(?!</li>).)* keeps the match within one list item. Group 1 takes any status that
		// starts with Finished, so a different ending fails at the equals check instead of by
		// waiting out the time.
		Pattern imported = Pattern.compile(">" + name + "</div><div[^>]*>Import Migration File</div>(?:(?!</li>).)*width:25%[^>]*>(Finished[^&]*)&nbsp;");
		Matcher m = imported.matcher(ObjectIT.ajax("migration", "import_<<"));
		// Up to 240 polls, about two minutes; after each miss the matcher is built again on a
		// fresh list.
		for (int i = 0; i < 240 && !m.find(); i++, m = imported.matcher(ObjectIT.ajax("migration", "import_<<"))) {
			Thread.sleep(500);
		}
		assertTrue(m.group(0), m.group(1).equals("Finished"));
	}
}
