/*
 * Builds a platform home holding the shipped configuration, nine IC content types and a link type.
 * Every IC type may take SOXDocument and SOXExternalDocument children as associations. Seed then
 * places a process and a risk in IC/Proc. The test runs DocBuilder in a folder of settings and
 * checks its printed counts, then runs Check to read back through the repository what was
 * attached. Seed and Check are started through ToolRun like the tools, and each ends with
 * System.exit(0).
 */
package com.prilaro.apps.common.tools.DocBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;

/**
 * DocBuilder run from its main as users run it: in a folder holding DocBuilder.properties and the
 * two text files shipped in config/, as the administrator (password from the platform setting),
 * against a platform home with the shipped configuration, the process object types, and a process
 * and a risk under the IC folder.
 */
public class DocBuilderTest {
	private static final String PASSWORD = "doc-test-secret";
	/**
	 * The IC objects live under this folder; DocBuilder's documents go under DOCS, where Check
	 * reads the Proc folder.
	 */
	private static final String IC = "/_op_sox/Project/Default/IC";
	private static final String DOCS = "/_op_sox/Project/Default/ICDocumentation/Docs";
	/**
	 * Each of these types gets a content type under IC, two relationships and a _Percent setting.
	 */
	private static final String[] TYPES = { "SOXProcess", "SOXSubprocess", "SOXAccount", "SOXSubaccount", "SOXControlObjective",
			"SOXRisk", "SOXControl", "SOXTest", "SOXTestResult" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ToolRun tools;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		StringBuilder types = new StringBuilder();
		StringBuilder relationships = new StringBuilder();
		for (String type : TYPES) {
			types.append(contentType(type, IC, ""));
			for (String child : new String[] { "SOXDocument", "SOXExternalDocument" }) {
				// Each type may hold documents and external documents as associations within the
				// "SOX Current" relationship set.
				relationships.append("<contentTypeRelationship parent=\"" + type + "\" child=\"" + child + "\" type=\"Association\" enabled=\"true\"/>\n");
			}
		}
		// The link type is rooted in its own Links folder and carries a bundle of its own name
		// besides System Fields.
		types.append(contentType("SOXExternalDocument", "/_op_sox/Project/Default/ICDocumentation/Links", "<bundleTypeAssignment name=\"SOXExternalDocument\"/>"));
		write(new File(omDir, "ic-op-config.xml"), "<openpagesConfiguration>\n<fileUploadContentTypes>\n" + types + "</fileUploadContentTypes>\n"
				+ "<contentTypeRelationshipSets><contentTypeRelationshipSet name=\"SOX Current\" inheritsFrom=\"\">\n" + relationships
				+ "</contentTypeRelationshipSet></contentTypeRelationshipSets>\n</openpagesConfiguration>\n");
		// The shipped configuration loads first, then ic-op-config.xml through the "ic" label.
		for (String label : new String[] { null, "ic" }) {
			List<String> args = new ArrayList<String>(Arrays.asList("load", "configuration", "OPAdministrator", PASSWORD, omDir.getPath()));
			if (label != null) {
				args.add(label);
			}
			String load = tools.run(omDir, ObjectManagerLocal.class, args.toArray(new String[0])).output;
			assertTrue(load, load.contains("Total exceptions: 0"));
		}
		// Seed gets the password as its only argument, and its marker proves it reached the end.
		String seed = tools.run(omDir, Seed.class, PASSWORD).output;
		assertTrue(seed, seed.contains("seeded"));
	}

	@Test
	public void attachesDocumentsAndLinksToTheObjectsOfTheIcFolder() throws Exception {
		File dir = folder.newFolder();
		// Two documents and two links, up to three versions each, and a 100 chance of new content
		// for every version.
		StringBuilder settings = new StringBuilder("HOSTNAME=localhost\nPORTNUMBER=9080\nDOCBUILDER_VERSION=1\nIC_ROOT_FOLDER=" + IC
				+ "\nBUS_ENTITY_ROOT_FOLDER=/_op_sox/Project/Default/BusinessEntity\nDOC_ROOT_FOLDER=" + DOCS
				+ "\nTOTAL_DOCUMENTS=2\nTOTAL_LINKS=2\nMAX_VERSIONS=3\nNEW_CONTENT_CHANCE=100\n");
		for (String type : TYPES) {
			// Only SOXProcess and SOXRisk get 50, so the two documents and two links split one
			// each, which is why both rows read 1 / 1 / 1.
			settings.append(type + "_Percent=" + (type.equals("SOXProcess") || type.equals("SOXRisk") ? 50 : 0) + "\n");
		}
		write(new File(dir, "DocBuilder.properties"), settings.toString());
		// DocBuilder's folder needs these two shipped text files next to its settings.
		for (String name : new String[] { "IcelandicDictionary.txt", "CollegeWebpages.txt" }) {
			Files.copy(new File(ToolRun.CONFIG, name).toPath(), new File(dir, name).toPath());
		}

		String out = tools.run(dir, DocBuilder.class).output;
		// The one new folder is Proc under DOCS, matching the IC/Proc folder that holds both
		// objects.
		assertTrue(out, out.contains("Created 1 new folders"));
		assertTrue(out, out.contains("TOTAL:\t\t 2 / 2 / 2 / "));
		assertTrue(out, out.contains("SOXProcess:          1 / 1 / 1 / "));
		assertTrue(out, out.contains("SOXRisk:             1 / 1 / 1 / "));
		// Each document version (the first and up to two more) has new content from a file of its own,
		// removed at the end
		int files = out.split("Creating file from").length - 1;
		assertTrue(out, out.contains("Deleted " + files + " temporary files"));

		String check = tools.run(dir, Check.class, PASSWORD).output;
		// Text before "Process0.txt:" is skipped. Each object got one document and one link, and
		// all four sit in DOCS/Proc, with as many versions as files were created.
		assertEquals(check, "Process0.txt: [SOXProcess_Document_0, SOXProcess_Link_0]\n"
				+ "Risk0.txt: [SOXRisk_Document_0, SOXRisk_Link_0]\n"
				+ "Proc: [SOXProcess_Document_0, SOXProcess_Link_0, SOXRisk_Document_0, SOXRisk_Link_0]\n"
				+ "document versions: " + files + "\n", check.substring(check.indexOf("Process0.txt:")));
	}

	/**
	 * multiVersionable is true so the documents can take the extra versions that MAX_VERSIONS
	 * allows.
	 */
	private static String contentType(String name, String rootFolder, String more) {
		return "<contentType name=\"" + name + "\" description=\"" + name + "\" rootFolder=\"" + rootFolder + "\" category=\"Compliance\""
				+ " multiVersionable=\"true\" searchEnabled=\"true\"><bundleTypeAssignment name=\"System Fields\"/>" + more + "</contentType>\n";
	}

	/** What the platform holds before DocBuilder runs: a process and a risk in IC/Proc (the file types ship with the configuration). */
	public static class Seed {
		public static void main(String[] args) throws Exception {
			OpenpagesSession session = SessionUtil.createSession("localhost", 9080, "OPAdministrator", args[0]);
			MetaDataService metaData = session.getMetaDataService();
			RepositoryService repository = session.getRepositoryService();
			repository.createFolders(new ArrayList<String>(Arrays.asList(IC + "/Proc")));
			ResourceId proc = repository.getResource(IC + "/Proc").getResourceId();
			// Both objects are created in IC/Proc with zero bytes of text content and the content
			// type named in each pair.
			for (String[] object : new String[][] { { "Process0.txt", "SOXProcess" }, { "Risk0.txt", "SOXRisk" } }) {
				repository.createResource(new Resource(object[0], "", new ResourceTypeId(1L), new SubResourceTypeId(1L), proc, true, null,
						metaData.getFileType("txt (text/plain)").getFileTypeId(), metaData.getContentType(object[1]).getContentTypeId(), null,
						new VisibilityTypeId(1L), true), new ByteArrayInputStream(new byte[0]));
			}
			// The marker is printed after logout, so its presence shows the whole seeding ran.
			session.logout();
			System.out.println("seeded");
			System.exit(0);
		}
	}

	/** Prints the set children of the two objects, what the document folder of IC/Proc holds and the versions of its documents. */
	public static class Check {
		public static void main(String[] args) throws Exception {
			OpenpagesSession session = SessionUtil.createSession("localhost", 9080, "OPAdministrator", args[0]);
			RepositoryService repository = session.getRepositoryService();
			// Associations are read within this set.
			ResourceSet set = repository.getSet("SOX.ProjectDefault");
			StringBuilder out = new StringBuilder();
			for (String name : new String[] { "Process0.txt", "Risk0.txt" }) {
				// A TreeSet sorts the names, so the printed lines can be compared as exact text.
				TreeSet<String> children = new TreeSet<String>();
				ResourceNode node = repository.getNodes(set.getSetId(), repository.getResource(IC + "/Proc/" + name).getResourceId(), 1);
				for (ResourceNode child : node.getAssociations()) {
					children.add(repository.getResource(child.getResourceId()).getName());
				}
				out.append(name + ": " + children + "\n");
			}
			TreeSet<String> documents = new TreeSet<String>();
			int versions = 0;
			// getAccessibleChildren is iterated as plain Objects and each one is cast to
			// ResourceSummary.
			for (Object child : repository.getAccessibleChildren(repository.getResource(DOCS + "/Proc").getResourceId())) {
				documents.add(((ResourceSummary) child).getName());
				// Only documents add to the count; links have no versions here, matching
				// DocBuilder's count of created files.
				if (((ResourceSummary) child).getName().contains("_Document_")) {
					versions += repository.getResource(((ResourceSummary) child).getResourceId()).getVersions().size();
				}
			}
			out.append("Proc: " + documents + "\ndocument versions: " + versions + "\n");
			session.logout();
			System.out.print(out);
			System.exit(0);
		}
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
