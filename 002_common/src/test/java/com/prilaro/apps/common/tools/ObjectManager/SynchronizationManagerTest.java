/*
 * Exercises the ObjectManager "sync configuration" command end to end, only through separate tool
 * runs of mains. setUp loads the shipped configuration, creates three business entity sites
 * through the nested Sites main, and writes a source configuration holding one registry entry for
 * the Global/NA contact. Each test then appends sync settings naming its target sites, runs sync
 * on the source folder, and reads the outcome back by dumping the platform's configuration into
 * registryEntry name/value pairs. The settings must be appended before sync runs, because they go
 * into the ObjectManager.properties in toolDir, the folder each run is given.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;

/**
 * The sync command run from the ObjectManager's main as users run it: the settings in
 * ObjectManager.properties, the shipped transformation template, a source configuration written
 * for one business entity (site), loaded once per target site of a platform that holds the
 * shipped configuration and the sites.
 */
public class SynchronizationManagerTest {
	private static final String PASSWORD = "om-sync-secret";
	private static final File SHIPPED = new File("../config/op-config.xml");
	/**
	 * %s takes the last segment of a site path, so "EU" gives
	 * /OpenPages/Applications/GRCM/Sites/Global/EU/Contact.
	 */
	private static final String CONTACT = "/OpenPages/Applications/GRCM/Sites/Global/%s/Contact";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ToolRun tools;
	private File toolDir;
	private File source;

	@Before
	public void setUp() throws Exception {
		tools = new ToolRun(folder, PASSWORD);
		toolDir = tools.configFolder("config", "ObjectManager.properties", "ObjectManager-log4j.properties", "op-config.xml");
		// Loads the shipped configuration copied into toolDir, so the next step's lookup of the
		// SOXBusEntity content type runs against a platform that holds it.
		run(ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, toolDir.getPath());
		// Global/NA is the source site, and EU and APAC are targets; Global/Nowhere is never
		// created, so the second test can name a site that is not a business entity.
		run(Sites.class, "Global/NA", "Global/EU", "Global/APAC");

		source = folder.newFolder("source");
		// Both the entry's name and its value carry "Global/NA", so the asserted values for EU and
		// APAC show that sync rewrites the site in both.
		Files.write(new File(source, "op-config.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<openpagesConfiguration xmlFormatVersion=\"1.31\">\n"
				+ "    <registry>\n"
				+ "        <registryEntry name=\"" + String.format(CONTACT, "NA") + "\" description=\"Contact of Global/NA\"\n"
				+ "                       hidden=\"false\" encrypted=\"false\" protected=\"false\" value=\"office of Global/NA\"/>\n"
				+ "    </registry>\n"
				+ "</openpagesConfiguration>\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void loadsTheSourceSiteConfigurationForEachTargetSite() throws Exception {
		settings("Global/EU", "Global/APAC");
		String sync = run(ObjectManagerLocal.class, "sync", "configuration", "OPAdministrator", PASSWORD, source.getPath());
		assertTrue(sync, sync.contains("Target Sites processed: 2"));
		assertTrue(sync, sync.contains("Total exceptions: 0"));

		Map<String, String> registry = dumpedRegistry();
		assertEquals("office of Global/EU", registry.get(String.format(CONTACT, "EU")));
		assertEquals("office of Global/APAC", registry.get(String.format(CONTACT, "APAC")));
		assertFalse("the source site itself is not loaded", registry.containsKey(String.format(CONTACT, "NA")));
	}

	@Test
	public void stopsAtATargetSiteThatIsNoBusinessEntity() throws Exception {
		// Nowhere sits between EU and APAC, so the dump shows where processing halts; run() still
		// requires exit 0, so this validation error does not change the exit status.
		settings("Global/EU", "Global/Nowhere", "Global/APAC");
		String sync = run(ObjectManagerLocal.class, "sync", "configuration", "OPAdministrator", PASSWORD, source.getPath());
		assertTrue(sync, sync.contains("SYNCHRONIZATION VALIDATION ERROR: Global/Nowhere is not a valid Business Entity."));

		Map<String, String> registry = dumpedRegistry();
		assertTrue("a site before it stays loaded", registry.containsKey(String.format(CONTACT, "EU")));
		assertFalse(registry.containsKey(String.format(CONTACT, "Nowhere")));
		// APAC is numbered after Nowhere, so its absence shows that the target sites are taken in
		// key order and the run stops at the first invalid one.
		assertFalse("no site after it is loaded", registry.containsKey(String.format(CONTACT, "APAC")));
	}

	/** The sync settings, added to the tool's ObjectManager.properties. */
	private void settings(String... targetSites) throws Exception {
		// Starts with a newline so the first appended key begins its own line even if the copied
		// file has no trailing newline.
		StringBuilder text = new StringBuilder("\n");
		// Backslashes become forward slashes because a properties file treats a backslash as an
		// escape and would otherwise drop Windows separators.
		text.append("synchronization.manager.transformation.template=")
				.append(new File(SHIPPED.getParentFile(), "ObjectManager-sync.xsl").getAbsolutePath().replace('\\', '/')).append('\n');
		text.append("synchronization.manager.temp.folder=").append(new File(folder.getRoot(), "sync").getPath().replace('\\', '/')).append('\n');
		text.append("synchronization.manager.source.site=Global/NA\n");
		// Keys count from 1: ("Global/EU", "Global/APAC") gives target.site.1=Global/EU and
		// target.site.2=Global/APAC.
		for (int i = 0; i < targetSites.length; i++) {
			text.append("synchronization.manager.target.site.").append(i + 1).append('=').append(targetSites[i]).append('\n');
		}
		// APPEND keeps the settings already copied into the file; each test gets a fresh temporary
		// folder, so settings never pile up across tests.
		Files.write(new File(toolDir, "ObjectManager.properties").toPath(), text.toString().getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
	}

	/** Registry entry name -> value, from a dump of the platform. */
	private Map<String, String> dumpedRegistry() throws Exception {
		// An unnamed new folder per call, so repeated dumps within one test don't overwrite each
		// other.
		File dump = folder.newFolder();
		run(ObjectManagerLocal.class, "dump", "configuration", "OPAdministrator", PASSWORD, dump.getPath());
		// If a name occurs twice, the later value wins.
		Map<String, String> registry = new TreeMap<String, String>();
		NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dump, "op-config.xml"))
				.getElementsByTagName("registryEntry");
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			registry.put(entry.getAttribute("name"), entry.getAttribute("value"));
		}
		return registry;
	}

	/** Runs the main of the class in a JVM of its own on the platform home; fails unless it ends with 0. */
	private String run(Class<?> mainClass, String... args) throws Exception {
		ToolRun.Result result = tools.run(toolDir, mainClass, args);
		// The tool output is the assertion message, so a failed run shows what the tool printed.
		assertEquals(result.output, 0, result.exit);
		return result.output;
	}

	/**
	 * Puts business entities (sites) into the platform, as the application does when they are
	 * created: each in a folder of its own below the business entity root folder.
	 */
	public static class Sites {
		/**
		 * Each argument is a path such as "Global/NA"; for it, a folder is made and then an empty
		 * resource named after the last segment ("NA.txt", name "NA") of content type SOXBusEntity
		 * is put in that folder.
		 */
		public static void main(String[] sites) throws Exception {
			ContentTypeId type = new MetaDataService().getContentType("SOXBusEntity").getContentTypeId();
			RepositoryService repository = new RepositoryService(null);
			for (String site : sites) {
				String path = "/_op_sox/Project/Default/BusinessEntity/" + site;
				// The folder must exist before getResourceId(path) looks up the parent id for the
				// resource.
				repository.createFolders(new ArrayList<String>(Collections.singletonList(path)));
				String name = site.substring(site.lastIndexOf('/') + 1);
				repository.createResource(new Resource(name + ".txt", name, new ResourceTypeId(1L), new SubResourceTypeId(1L),
						repository.getResourceId(path), false, null, null, type, null, new VisibilityTypeId(1L), true),
						new ByteArrayInputStream(new byte[0]));
			}
		}
	}
}
