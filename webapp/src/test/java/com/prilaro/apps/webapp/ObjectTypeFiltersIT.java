/*
 * Integration tests of an object type's public filters, run through the admin pages. They use the
 * helpers inherited from AdminPages: link, post, hidden and checkbox. A filter is saved by posting
 * its conditions as URL-encoded JSON to the definition endpoint, which answers with a JSON success
 * flag. Field, data type and picklist value ids are scraped from the selects on the filter list
 * page. Names take a System.nanoTime suffix so that reruns against the same application do not
 * clash.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The public filters of a new object type, through the pages of the running application. */
public class ObjectTypeFiltersIT extends AdminPages {

	@Test
	public void filterIsSavedOnceByNameListedAndDeleted() throws Exception {
		// A new object type with a unique name starts with no filters.
		String type = ObjectTypesIT.createObjectType("ITFilterType" + System.nanoTime());
		String list = link(type, "admin.objecttype.filters", "Filters");
		assertTrue(list, list.contains("There are no filters."));

		// Takes the first field offered: group 1 is its id and group 2 its data type.
		Matcher field = Pattern.compile("<select name=\"field\">\\s*<option value=\"(\\d+)\" data-type=\"(\\d+)\">").matcher(list);
		assertTrue(list, field.find());
		// The conditions hold one containing test on x. filterName is left last so the same string
		// can be posted under two names.
		String save = "submitAction=save&description=Open+ones" + hidden(list) + "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\""
				+ field.group(1) + "\",\"dataType\":" + field.group(2) + ",\"operation\":{\"operator\":\"containing\",\"value\":\"x\"}}]", "UTF-8") + "&filterName=";
		String saved = post("/admin.objecttype.filter.definition.do", list, save + "ITOpen");
		assertTrue(saved, saved.contains("\"success\":true") && saved.contains("\"name\":\"ITOpen\""));
		// A second filter of the same name, in other case, is refused.
		String refused = post("/admin.objecttype.filter.definition.do", list, save + "itopen");
		assertTrue(refused, refused.contains("\"success\":false"));

		list = link(type, "admin.objecttype.filters", "Filters");
		assertTrue(list, list.contains("<td class=\"description\">Open ones</td>"));
		// checkbox gives the value of the row's checkbox whose name cell is ITOpen.
		list = post("/admin.objecttype.filter.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "name", "ITOpen") + hidden(list));
		assertTrue(list, list.contains("There are no filters."));
	}

	@Test
	public void filterOnAPicklistTakesTheChosenValue() throws Exception {
		String list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask"), "admin.objecttype.filters", "Filters");
		// Each picklist field has a hidden select of its values: group 1 is the field id and group
		// 2 the id of Minor.
		Matcher choice = Pattern.compile("<select class=\"choices\" data-field=\"(\\d+)\" hidden>\\s*<option value=\"(\\d+)\">Minor</option>").matcher(list);
		assertTrue(list, choice.find());
		// The field's data type is read from its option in the field select.
		Matcher type = Pattern.compile("<option value=\"" + choice.group(1) + "\" data-type=\"(\\d+)\">Risk Level<").matcher(list);
		assertTrue(list, type.find());
		String saved = post("/admin.objecttype.filter.definition.do", list, "submitAction=save&filterName=Minor+risks" + System.nanoTime() + hidden(list)
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + choice.group(1) + "\",\"dataType\":" + type.group(1)
				+ ",\"operation\":{\"operator\":\"equals\",\"value\":[\"" + choice.group(2) + "\"]}}]", "UTF-8"));
		assertTrue(saved, saved.contains("\"success\":true"));
	}
	/** A public filter on a picklist, made a home page list of a profile, lists only its value's objects. */
	@Test
	public void picklistFilterListsOnlyTheObjectsOfItsValue() throws Exception {
		String list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXTask"), "admin.objecttype.filters", "Filters");
		// Matches the field whose values list Minor and then Major, capturing the field id and the
		// id of Major.
		Matcher major = Pattern.compile("<select class=\"choices\" data-field=\"(\\d+)\" hidden>\\s*<option value=\"\\d+\">Minor</option>\\s*<option value=\"(\\d+)\">Major<").matcher(list);
		assertTrue(list, major.find());
		String filter = "Major hazards " + System.nanoTime();
		String saved = post("/admin.objecttype.filter.definition.do", list, "submitAction=save&filterName=" + URLEncoder.encode(filter, "UTF-8") + hidden(list)
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + major.group(1) + "\",\"dataType\":7"
				+ ",\"operation\":{\"operator\":\"equals\",\"value\":[\"" + major.group(2) + "\"]}}]", "UTF-8"));
		assertTrue(saved, saved.contains("\"success\":true"));
		String levee = "Levee " + System.nanoTime(), culvert = "Culvert " + System.nanoTime();
		Map<String, String> task = ObjectIT.task(levee, "Major");
		// The task map's risk level entry is overwritten with the scraped id of Major.
		task.put("task___fields.risk___level", major.group(2));
		ObjectIT.createTask(task);
		// A task with no level, which the filter must leave out.
		ObjectIT.createTask(ObjectIT.task(culvert, "No level"));

		String profile = "Hazards " + System.nanoTime();
		ProfilesIT.newProfile(profile);
		String filters = link(link(get(ProfilesIT.linkTo(get(ProfilesIT.LIST), profile)), "objectprofile.homepage.lists", "Home page lists"),
				"objectprofile.homepage.filters", "Filters");
		// Ticks the filter among the home page filters by its label, which is its name followed by
		// a space and a parenthesis, then finishes the fields step.
		String fields = post("/objectprofile.homepage.filters.do", filters, "submitAction=next&selectedItems="
				+ find("value=\"(\\d+)\"/></td>\\s*<td>" + Pattern.quote(filter) + " \\(", filters));
		assertTrue(post("/objectprofile.homepage.fields.do", fields, "submitAction=finish").contains("<td>" + filter + " ("));
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		String user = "hazuser" + System.nanoTime();
		// A new administrator is allowed only this profile and uses it.
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		// The log length is taken now, so logSince reports only what the server writes after this
		// point.
		long log = WebClient.LOG.length();
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		// (the home page first, which starts the user's tree the rows link through)
		get("/home.do");
		String portlets = get("/home.portlets.do?submitAction=link&partialPageRefresh=true");
		// (the filter's own list: the profile's copied My Tasks lists every task)
		portlets = portlets.substring(portlets.indexOf("<h4>" + filter + " (")).split("</div>")[0];
		// (other tests' tasks may be Major too)
		assertTrue(portlets, portlets.contains("<h4>" + filter + " ("));
		assertTrue(portlets, portlets.contains(">" + levee + "</a>"));
		assertFalse(portlets, portlets.contains(">" + culvert + "</a>"));
		// The server log written during the steps above must contain no Exception.
		assertFalse(WebClient.logSince(log), WebClient.logSince(log).contains("Exception"));
	}
}
