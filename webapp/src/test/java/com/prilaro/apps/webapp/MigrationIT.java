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
		Pattern row = Pattern.compile("<li><div[^>]*>\\d+</div><div[^>]*>([^<]*)</div>.*?width:25%[^>]*>([^&<]*)&nbsp;");
		for (int i = 0; i < 120; i++) {
			Matcher m = row.matcher(ObjectIT.ajax("migration", request));
			while (m.find()) {
				if (!before.contains(">" + m.group(1) + "<") && !m.group(2).equals("Running")) {
					assertTrue(m.group(0), m.group(2).equals("Finished"));
					return m.group(1);
				}
			}
			Thread.sleep(500);
		}
		fail("no new process finished: " + ObjectIT.ajax("migration", request));
		return null;
	}

	/** The text of the configuration XML files in the JAR. */
	private static String configuration(byte[] jar) throws Exception {
		StringBuilder text = new StringBuilder();
		ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(jar));
		while (entries.getNextEntry() != null) {
			Scanner entry = new Scanner(entries, "UTF-8").useDelimiter("\\A");
			text.append(entry.hasNext() ? entry.next() : "");
		}
		return text.toString();
	}

	@Test
	public void objectTypeIsExportedDeletedAndImported() throws Exception {
		String name = "ITMigrated" + System.currentTimeMillis() % 100000;
		ObjectTypesIT.createObjectType(name);
		String export = get("/admin.migration.export.do");
		String id = find("id=\"(\\d+)\" name=\"99902.checkbox\"/></div><div[^>]*><img[^>]*/></div><div[^>]*>" + name + "<",
				ObjectIT.ajax("migration", "export_99902#[]"));
		String exports = ObjectIT.ajax("migration", "export_<<");
		post("/admin.migration.export.run.do", export, "submitAction=saveMigrFile&selectedItems=" + URLEncoder.encode("99902@[]@99902~" + id, "UTF-8"));
		byte[] jar = download("/admin.migration.export.run.do?submitAction=fetchFile&processResultToken=" + finishedProcess("export_<<", exports));
		assertTrue(configuration(jar).contains("<contentType name=\"" + name + "\""));

		post("/admin.objecttype.list.do", get("/admin.objecttypes.do"), "submitAction=delete&selectedItems=" + id);
		assertFalse(get("/admin.objecttypes.do").contains(">" + name + "</a>"));

		// The JAR the export saved on the server, chosen in /Migration Documents, shows its items
		String server = link(get("/admin.migration.import.do"), "admin.migration.import.server", "Configuration file on the server");
		server = get(find("href=\"/sox(/admin.migration.import.server.tree.do[^\"]*)\"", server).replace("&amp;", "&"));
		String browse = "submitAction=getSave&sourceFlag=browseserver&serverFile=";
		assertTrue(post("/admin.migration.import.run.do", server, browse).contains("The file is empty."));
		String chosen = post("/admin.migration.import.run.do", server, browse + find("value=\"(\\d+)\"/> [^<]*\\.jar</label>", server));
		assertTrue(chosen, chosen.contains("<u>Object types</u>&nbsp;(1)"));

		String page = get("/admin.migration.import.do");
		Response refused = upload("/admin.migration.import.run.do", "localFile", "notes.txt", "notes".getBytes(StandardCharsets.UTF_8),
				"org.apache.struts.taglib.html.TOKEN", find("TOKEN\" value=\"([^\"]+)\"", page), "submitAction", "getSave", "sourceFlag", "browselocal");
		assertTrue(refused.body, refused.body.contains("Files with the extension .txt cannot be uploaded"));
		Response uploaded = upload("/admin.migration.import.run.do", "localFile", name + ".jar", jar,
				"org.apache.struts.taglib.html.TOKEN", find("TOKEN\" value=\"([^\"]+)\"", refused.body), "submitAction", "getSave", "sourceFlag", "browselocal");
		assertTrue(uploaded.body, uploaded.body.contains("<u>Object types</u>&nbsp;(1)"));
		String imports = ObjectIT.ajax("migration", "import_<<");
		post("/admin.migration.import.run.do", uploaded.body, "submitAction=import");
		assertTrue(finishedProcess("import_<<", imports).equals(name));
		assertTrue(get("/admin.objecttypes.do").contains(">" + name + "</a>"));
	}
}
