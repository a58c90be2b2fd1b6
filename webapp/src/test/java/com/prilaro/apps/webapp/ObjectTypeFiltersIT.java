package com.prilaro.apps.webapp;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The public filters of a new object type, through the pages of the running application. */
public class ObjectTypeFiltersIT extends AdminPages {

	@Test
	public void filterIsSavedOnceByNameListedAndDeleted() throws Exception {
		String type = ObjectTypesIT.createObjectType("ITFilterType" + System.nanoTime());
		String list = link(type, "admin.objecttype.filters", "Filters");
		assertTrue(list, list.contains("There are no filters."));

		Matcher field = Pattern.compile("<select name=\"field\">\\s*<option value=\"(\\d+)\" data-type=\"(\\d+)\">").matcher(list);
		assertTrue(list, field.find());
		String save = "submitAction=save&description=Open+ones" + hidden(list) + "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\""
				+ field.group(1) + "\",\"dataType\":" + field.group(2) + ",\"operation\":{\"operator\":\"containing\",\"value\":\"x\"}}]", "UTF-8") + "&filterName=";
		String saved = post("/admin.objecttype.filter.definition.do", list, save + "ITOpen");
		assertTrue(saved, saved.contains("\"success\":true") && saved.contains("\"name\":\"ITOpen\""));
		// A second filter of the same name, in other case, is refused.
		String refused = post("/admin.objecttype.filter.definition.do", list, save + "itopen");
		assertTrue(refused, refused.contains("\"success\":false"));

		list = link(type, "admin.objecttype.filters", "Filters");
		assertTrue(list, list.contains("<td class=\"description\">Open ones</td>"));
		list = post("/admin.objecttype.filter.list.do", list, "submitAction=delete&selectedItems=" + checkbox(list, "name", "ITOpen") + hidden(list));
		assertTrue(list, list.contains("There are no filters."));
	}
}
