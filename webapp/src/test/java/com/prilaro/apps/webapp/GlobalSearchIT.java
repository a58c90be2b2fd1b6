package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The global search index administration page of the running application. */
public class GlobalSearchIT extends AdminPages {

	/** How many processes of that name and description the page lists. */
	private static int processes(String page, String name, String description) {
		Matcher m = Pattern.compile("<td class=\"process\"><a href=\"[^\"]*\">" + name + "</a></td>\\s*<td>Finished</td>\\s*<td class=\"processDescription\">" + description + "</td>").matcher(page);
		int count = 0;
		while (m.find()) {
			count++;
		}
		return count;
	}

	@Test
	public void indexIsBuiltCheckedAndDropped() throws Exception {
		String name = "Indexed " + System.nanoTime();
		ObjectIT.createTask(ObjectIT.task(name, "Index"));
		String page = get("/admin.globalsearch.do");
		int built = processes(page, "CREATE_INDEX", "\\d+ objects indexed");
		page = post("/admin.globalsearch.run.do", page, "submitAction=create");
		assertEquals(page, built + 1, processes(page, "CREATE_INDEX", "[1-9]\\d* objects indexed"));
		// The header's search box, once the index is ready, finds the task by its name in any case.
		assertTrue(page, page.contains("<form class=\"globalSearch\""));
		String found = get("/app/jspview/search?q=" + name.toUpperCase().replace(' ', '+'));
		assertTrue(found, found.contains(">" + name + "</a>"));
		int checked = processes(page, "CHECK_FOR_UPDATES", "The index is up to date");
		page = post("/admin.globalsearch.run.do", page, "submitAction=check");
		assertEquals(page, checked + 1, processes(page, "CHECK_FOR_UPDATES", "The index is up to date"));
		// The index ready: no Build button.
		assertFalse(page, page.contains("class=\"createButton\""));
		page = post("/admin.globalsearch.run.do", page, "submitAction=delete");
		assertTrue(page, processes(page, "DROP_INDEX", "DROP_INDEX") > 0);
		// A process of the list opens its log.
		String log = link(page, "admin.globalsearch.process.do", "CHECK_FOR_UPDATES");
		assertTrue(log, log.contains("<td class=\"logTime\">"));
	}
	/** A disabled search keeps its index and offers Enable, not Build; a rebuilt index is in use. */
	@Test
	public void disabledSearchIsEnabledAgainAndARebuiltIndexIsInUse() throws Exception {
		String name = "Lantern " + System.nanoTime();
		ObjectIT.createTask(ObjectIT.task(name, "Found after enabling"));
		String search = "/app/jspview/search?q=" + name.toLowerCase().replace(' ', '+');
		String page = post("/admin.globalsearch.run.do", get("/admin.globalsearch.do"), "submitAction=create");
		page = post("/admin.globalsearch.run.do", page, "submitAction=disable");
		assertFalse(get(search).contains(">" + name + "</a>"));
		assertFalse(page, page.contains("class=\"createButton\""));
		assertTrue(page, page.contains("class=\"enableButton\"") && page.contains("class=\"updateButton\""));
		page = post("/admin.globalsearch.run.do", page, "submitAction=enable");
		assertTrue(get(search).contains(">" + name + "</a>"));
		page = post("/admin.globalsearch.run.do", post("/admin.globalsearch.run.do", page, "submitAction=disable"), "submitAction=delete");
		page = post("/admin.globalsearch.run.do", page, "submitAction=create");
		assertTrue(get(search).contains(">" + name + "</a>"));
		post("/admin.globalsearch.run.do", page, "submitAction=delete");
	}

	/** An object that has a folder of its name is found once, and its hit opens its page. */
	@Test
	public void objectIsFoundOnceBesideAFolderOfItsName() throws Exception {
		String name = "Twin" + System.nanoTime();
		ObjectIT.createTask(ObjectIT.task(name, "Found once"));
		String view = get(RecordsIT.FOLDER_VIEW);
		post("/object.folder.create.do", view, "submitAction=create&ctxt=SOXBusEntity&prmt=SOXBusEntity&folderId="
				+ find("<option value=\"(\\d+)\">BusinessEntity</option>", view) + "&resourceSummary.name=" + name + "&resourceSummary.description=");
		String page = post("/admin.globalsearch.run.do", get("/admin.globalsearch.do"), "submitAction=create");
		String found = get("/app/jspview/search?q=" + name.toLowerCase());
		assertEquals(found, 1, TriggersIT.count(found, ">" + name + "</a>"));
		String task = get(find("<a href=\"/sox(/view.resource.do\\?fileId=\\d+)\">" + name + "<", found));
		assertTrue(task, task.contains(">Found once</span>"));
		post("/admin.globalsearch.run.do", page, "submitAction=delete");
	}
}
