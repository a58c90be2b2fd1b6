package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.get;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The filters of a profile's views and the activity view wizard, through the pages of the running application. */
public class ProfileViewsIT extends AdminPages {

	/** Saves a public filter of Business Entity from its object type's filters page. */
	static void newBusinessEntityFilter(String name) throws Exception {
		String list = link(link(get("/admin.objecttypes.do"), "admin.objecttype.list.do", "SOXBusEntity"), "admin.objecttype.filters", "Filters");
		Matcher field = Pattern.compile("<select name=\"field\">\\s*<option value=\"(\\d+)\" data-type=\"(\\d+)\">").matcher(list);
		assertTrue(list, field.find());
		String saved = post("/admin.objecttype.filter.definition.do", list, "submitAction=save&description=IT" + hidden(list) + "&filterName=" + name
				+ "&conditions=" + URLEncoder.encode("[{\"id\":\"1\",\"propertyTypeId\":\"" + field.group(1) + "\",\"dataType\":" + field.group(2)
				+ ",\"operation\":{\"operator\":\"containing\",\"value\":\"x\"}}]", "UTF-8"));
		assertTrue(saved, saved.contains("\"success\":true"));
	}

	@Test
	public void filteredListViewGetsAFilterThatTheProfilesUserSees() throws Exception {
		String first = "ITViewFilter" + System.nanoTime(), second = "ITViewOther" + System.nanoTime();
		newBusinessEntityFilter(first);
		newBusinessEntityFilter(second);
		String profile = "View filters " + System.nanoTime();
		String views = link(ProfilePagesIT.businessEntityFields(profile), "objectprofile.views.do", "Views");
		String view = link(views, "objectprofile.views.list", "Filtered List");
		view = post("/objectprofile.view.filters.do", view, "submitAction=associate" + hidden(view)
				+ "&selectedItems=" + checkbox(view, "notAssociatedFilter", first) + "&selectedItems=" + checkbox(view, "notAssociatedFilter", second));
		assertTrue(view, view.contains("<td class=\"associatedFilter\">" + first + "</td>"));
		view = post("/objectprofile.view.filters.do", view, "submitAction=disassociate" + hidden(view)
				+ "&selectedItems=" + checkbox(view, "associatedFilter", second));
		assertTrue(view, view.contains("<td class=\"notAssociatedFilter\">" + second + "</td>"));
		assertFalse(view, view.contains("<td class=\"associatedFilter\">" + second + "</td>"));

		// A user of that profile finds the filter on the Business Entities list; the administrator,
		// of the Default Profile, does not.
		String profileId = ProfilesIT.profileId(get(ProfilesIT.LIST), profile);
		String user = "pvuser" + System.nanoTime();
		ProfilePagesIT.newAdministrator(user, "&allowedProfileIds=" + profileId + "&actorProfileID=" + profileId);
		assertFalse(link(get("/home.do"), "object.list.view.do", "Business Entities List").contains(">" + first + "</option>"));
		WebClient.newBrowser();
		assertEquals(302, WebClient.logon(user, "Secret-1").status);
		String list = link(get("/home.do"), "object.list.view.do", "Business Entities List");
		assertTrue(list, list.contains(">" + first + "</option>"));
		assertFalse(list, list.contains(">" + second + "</option>"));
	}
}
