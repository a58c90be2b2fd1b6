/*
 * Drives the reporting date dimension pages through WebClient's get and post, signed in once for
 * the class. The create helper posts the create form and follows its 302 redirect to the dimension
 * list, and that list page is what the tests match and post from next. The first test takes one
 * pair of dimensions through refusal, creation, opening, renaming, disabling and deletion. The
 * second checks that a name already taken is refused and that a new form opened afterwards starts
 * without errors or values. Dimensions stay stored on the server between tests.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.PASSWORD;
import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;
import static com.prilaro.apps.webapp.WebClient.logon;
import static com.prilaro.apps.webapp.WebClient.post;

import com.prilaro.apps.webapp.WebClient.Response;

import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Date dimensions of the reporting framework (/reporting.date.dimensions.do): created with their
 * levels, opened, changed, disabled and deleted.
 */
public class DateDimensionsIT {

	@BeforeClass
	public static void logOn() throws Exception {
		// Waits for the application, starts a fresh browser and expects the sign-on to answer with
		// a redirect.
		WebClient.waitForApplication();
		WebClient.newBrowser();
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void dimensionsAreCreatedChangedDisabledAndDeleted() throws Exception {
		assertFalse(get("/reporting.date.dimensions.do").contains("missing:"));
		String form = get("/reporting.date.dimension.new.do");
		// The new form offers the Quarter level under its key QUARTER_YEAR_NUMBER.
		assertTrue(form, form.contains("<option value=\"QUARTER_YEAR_NUMBER\">Quarter</option>"));
		// A name and one level are required
		Response refused = post("/reporting.date.dimension.create.do", form, "submitAction=update&mode=create&name=&selectedOption.YEAR=");
		assertTrue(refused.body, refused.body.contains("Enter a name."));
		assertTrue(refused.body, refused.body.contains("Choose a level in at least one category."));
		// A refused post re-renders the whole form, including the WEEK category, so the refused
		// page can serve as the form of the next post.
		assertTrue(refused.body, refused.body.contains("name=\"selectedOption.WEEK\""));

		// The refused page is used as the form here. Each level is posted as
		// selectedOption.<category>=<level key>, one parameter per category.
		String list = create(refused.body, "Fiscal Quarters", "selectedOption.YEAR=YEAR_KEY&selectedOption.QUARTER=QUARTER_YEAR_NUMBER");
		list = create(get("/reporting.date.dimension.new.do"), "Weeks", "selectedOption.WEEK=WEEK_YEAR_NUMBER_MON");
		// The levels cell lists each level's label followed by <br/>, in category order.
		assertTrue(list, list.contains("<td class=\"levels\">Year<br/>Quarter<br/></td>"));
		assertTrue(list, list.contains("<td class=\"levels\">Week of Year (Starts Monday)<br/></td>"));

		// Opened from its name and changed
		String weeks = find("(/reporting.date.dimension.do\\?submitAction=edit&amp;objectId=(\\d+))\" class=\"name\">Weeks<", list);
		// The captured link carries &amp;, which must become & before it is requested.
		String edit = get(weeks.replace("&amp;", "&"));
		assertTrue(edit, edit.contains("value=\"WEEK_YEAR_NUMBER_MON\" selected=\"selected\""));
		// The update post must carry the dimension's id from the edit form's hidden field.
		String id = find("name=\"id\" value=\"(\\d+)\"", edit);
		Response saved = post("/reporting.date.dimension.update.do", edit, "submitAction=update&mode=edit&id=" + id + "&name=ISO+Weeks&description=Monday+weeks"
				+ "&translation(name|en_US|nameLabel)=ISO+weeks&selectedOption.WEEK=WEEK_YEAR_NUMBER_MON&selectedOption.DAY=DAY_OF_WEEK_NAME");
		list = get(saved.location);
		// The match includes the list's newline and indentation, so a change in the page's
		// whitespace fails this assertion.
		assertTrue(list, list.contains("ISO Weeks</a></td>\n      <td>Monday weeks</td>\n      <td class=\"levels\">Week of Year (Starts Monday)<br/>Day of Week<br/></td>"));
		assertFalse(list, list.contains(">Weeks</a>"));

		// Disabled, then the other one deleted
		list = get(post("/reporting.date.dimension.do", list, "submitAction=disable&objectId=" + id).location);
		// DOTALL with the negative lookahead keeps the match inside the ISO Weeks row: an enable
		// button before the row ends shows that it is disabled.
		assertTrue(list, Pattern.compile("ISO Weeks</a>((?!</tr>).)*value=\"enable\"", Pattern.DOTALL).matcher(list).find());
		String quarters = find("objectId=(\\d+)\" class=\"name\">Fiscal Quarters<", list);
		list = get(post("/reporting.date.dimension.do", list, "submitAction=delete&objectId=" + quarters).location);
		assertFalse(list, list.contains("Fiscal Quarters"));
		assertTrue(list, list.contains("ISO Weeks"));
	}

	@Test
	public void aNameTakenIsRefusedAndTheNextNewFormIsEmpty() throws Exception {
		// The name is posted as raw text here. The second post sends the same name percent-encoded
		// as UTF-8, so the two must compare equal on the server.
		String list = create(get("/reporting.date.dimension.new.do?submitAction=add"), "Halvår", "selectedOption.YEAR=YEAR_KEY");
		Response taken = post("/reporting.date.dimension.create.do", get("/reporting.date.dimension.new.do?submitAction=add"),
				"submitAction=update&mode=create&name=Halv%C3%A5r&selectedOption.MONTH=MONTH_YEAR_NUMBER");
		// The refused page names the duplicate, with its message code.
		assertTrue(taken.body, taken.body.contains("OP-1200: The name Halvår is already taken."));
		// The refused page can be posted again; an empty name is now refused for itself.
		assertTrue(post("/reporting.date.dimension.create.do", taken.body, "submitAction=update&mode=create&name=").body.contains("Enter a name."));
		// The list's New Dimension after the form refused
		String form = get(find("href=\"/sox(/reporting.date.dimension.new.do[^\"]*)\"", list));
		assertFalse(form, form.contains("class=\"error\""));
		// The form must start with an empty name, not the one refused before.
		assertTrue(form, form.contains("<input type=\"text\" name=\"name\" id=\"name\" value=\"\""));
	}

	/**
	 * Posts a new dimension and answers the list page it redirects to.
	 */
	private static String create(String form, String name, String levels) throws Exception {
		// Spaces become + for form encoding. The name is posted both as the name and as its en_US
		// label translation.
		Response created = post("/reporting.date.dimension.create.do", form, "submitAction=update&mode=create&name=" + name.replace(' ', '+')
				+ "&translation(name|en_US|nameLabel)=" + name.replace(' ', '+') + "&" + levels);
		// A created dimension answers with a 302 redirect; a refusal answers with a page instead.
		assertEquals(created.body, 302, created.status);
		return get(created.location);
	}

}
