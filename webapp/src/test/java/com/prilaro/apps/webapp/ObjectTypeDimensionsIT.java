/*
 * Integration tests of the dimension pages, built from a chain of object type levels. One logon in
 * the class setup serves every test, and all tests share that browser session. Each test builds
 * its levels by posting the create form with a submitAction: refresh sets the top type,
 * updateObjectTypes adds the selected type below the level named in rootObjectTypeId, and create
 * saves. Saves and list actions redirect, and the test then follows the response location. Object
 * type ids are scraped from the form options by their labels.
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

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Object-type hierarchy dimensions of the reporting framework (/reporting.object.type.dimensions.do):
 * levels chosen from the top object type down, saved, opened, renamed, disabled and deleted.
 */
public class ObjectTypeDimensionsIT {

	@BeforeClass
	public static void logOn() throws Exception {
		WebClient.waitForApplication();
		WebClient.newBrowser();
		// A successful logon answers with a 302 redirect.
		assertEquals(302, logon("OPAdministrator", PASSWORD).status);
	}

	@Test
	public void dimensionLevelsAreChosenSavedAndChanged() throws Exception {
		// The list page must show no text containing missing:.
		assertFalse(get("/reporting.object.type.dimensions.do").contains("missing:"));
		String form = get("/reporting.object.type.dimension.new.do");
		String entity = find("<option value=\"([^\"]+)\">SOXBusEntity<", form);
		String document = find("<option value=\"([^\"]+)\">SOXDocument<", form);
		String signature = find("<option value=\"([^\"]+)\">SOXSignature<", form);

		// No level chosen yet, no name: refused
		Response refused = post("/reporting.object.type.dimension.create.do", form, "submitAction=create&object.name=");
		assertTrue(refused.body, refused.body.contains("Enter a name."));
		// Both messages come back in one response, so the name and the levels are validated
		// together.
		assertTrue(refused.body, refused.body.contains("Choose the object types of the levels."));

		// refresh sets the business entity as the top level before any level can be added.
		form = post("/reporting.object.type.dimension.create.do", refused.body, "submitAction=refresh&rootSelectionId=" + entity).body;
		// First Document is added below Business Entity, then Signature below Document, giving
		// three levels.
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=updateObjectTypes&rootSelectionId=" + entity
				+ "&rootObjectTypeId=" + entity + "&selectedObjectTypeId=" + document).body;
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=updateObjectTypes&rootSelectionId=" + entity
				+ "&rootObjectTypeId=" + document + "&selectedObjectTypeId=" + signature).body;
		assertTrue(form, form.contains("<td class=\"levels\">Business Entity &gt; Document &gt; Signature</td>"));
		// The label field's name, with its parentheses and pipes, is sent unencoded as the form
		// names it.
		Response saved = post("/reporting.object.type.dimension.create.do", form, "submitAction=create&object.name=Entity+Sign-off"
				+ "&object.description=Signatures&translation(name|en_US|nameLabel)=Entity+sign-off&rootSelectionId=" + entity);
		String list = get(saved.location);
		// The exact markup, including the newline and six-space indent between cells, must match
		// the rendered row.
		assertTrue(list, list.contains("Entity Sign-off</a></td>\n      <td class=\"levels\">Business Entity &gt; Document &gt; Signature</td>\n      <td class=\"status\">Enabled</td>"));

		// Opened from its name and renamed; then disabled and deleted
		String edit = get(find("href=\"/sox(/reporting.object.type.dimension.edit.do[^\"]+)\" class=\"name\">Entity Sign-off<", list).replace("&amp;", "&"));
		assertTrue(edit, edit.contains("value=\"Entity Sign-off\""));
		list = get(post("/reporting.object.type.dimension.edit.do", edit, "submitAction=update&object.name=Sign-off+Chain"
				+ "&object.description=Signatures&translation(name|en_US|nameLabel)=Sign-off+chain").location);
		assertTrue(list, list.contains(">Sign-off Chain</a>"));
		assertFalse(list, list.contains("Entity Sign-off"));
		// The id of the renamed dimension is scraped from a hidden objectId field on the list.
		String id = find("name=\"objectId\" value=\"(\\d+)\"", list);
		// Disabling keeps the row, shown as Disabled; deleting then removes it.
		list = get(post("/reporting.object.type.dimension.list.do", list, "submitAction=disable&objectId=" + id).location);
		assertTrue(list, list.contains("<td class=\"status\">Disabled</td>"));
		list = get(post("/reporting.object.type.dimension.list.do", list, "submitAction=delete&objectId=" + id).location);
		assertFalse(list, list.contains("Sign-off Chain"));
	}

	@Test
	public void labelTypedBeforeTheLevelsAreChosenIsSaved() throws Exception {
		String form = get("/reporting.object.type.dimension.new.do?submitAction=add");
		String document = find("<option value=\"([^\"]+)\">SOXDocument<", form);
		String signature = find("<option value=\"([^\"]+)\">SOXSignature<", form);
		String label = "translation(name|en_US|nameLabel)";
		// A label typed on refresh, before any level exists, must stay in the form.
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=refresh&object.name=Document+Sign&" + label + "=Documents+signed&rootSelectionId=" + document).body;
		assertTrue(form, form.contains("value=\"Documents signed\""));
		// A label changed while a level is added must also survive that post.
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=updateObjectTypes&" + label + "=Signed+documents&rootSelectionId=" + document
				+ "&rootObjectTypeId=" + document + "&selectedObjectTypeId=" + signature).body;
		assertTrue(form, form.contains("value=\"Signed documents\""));
		// Saved as the page posts it, its label field as shown.
		String list = get(post("/reporting.object.type.dimension.create.do", form, "submitAction=create&object.name=Document+Sign&" + label + "="
				+ find("name=\"translation\\(name\\|en_US\\|nameLabel\\)\" value=\"([^\"]*)\"", form).replace(' ', '+') + "&rootSelectionId=" + document).location);
		String id = find("objectId=(\\d+)\" class=\"name\">Document Sign<", list);
		// The saved dimension's edit page must hold the label from the last level step, not the
		// one typed first.
		assertTrue(get("/reporting.object.type.dimension.edit.do?submitAction=edit&objectId=" + id).contains("value=\"Signed documents\""));
		// Deletes the dimension so the shared list does not keep it.
		post("/reporting.object.type.dimension.list.do", list, "submitAction=delete&objectId=" + id);
	}

	@Test
	public void aNameTakenIsRefusedAndTheNextNewFormIsEmpty() throws Exception {
		String form = get("/reporting.object.type.dimension.new.do?submitAction=add");
		String signature = find("<option value=\"([^\"]+)\">SOXSignature<", form);
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=refresh&rootSelectionId=" + signature).body;
		// Saves a one-level dimension named Signaturer so the second save below hits the name
		// check.
		String list = get(post("/reporting.object.type.dimension.create.do", form, "submitAction=create&object.name=Signaturer&rootSelectionId=" + signature).location);
		form = get(find("href=\"/sox(/reporting.object.type.dimension.new.do[^\"]*)\"", list));
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=refresh&rootSelectionId=" + signature).body;
		// A second create with the same name is refused with the numbered message.
		Response taken = post("/reporting.object.type.dimension.create.do", form, "submitAction=create&object.name=Signaturer&rootSelectionId=" + signature);
		assertTrue(taken.body, taken.body.contains("OP-1200: The name Signaturer is already taken."));
		// The refused form, posted again with an empty name, gives the name error rather than the
		// taken one.
		assertTrue(post("/reporting.object.type.dimension.create.do", taken.body, "submitAction=create&object.name=").body.contains("Enter a name."));
		// The list's New Dimension after the form refused
		form = get(find("href=\"/sox(/reporting.object.type.dimension.new.do[^\"]*)\"", list));
		// The New Dimension form opened after the refusals carries no levels from the refused
		// form.
		assertTrue(form, form.contains("<td class=\"levels\"></td>"));
	}

	@Test
	public void aLevelIsAddedOnlyBelowALevelThatStands() throws Exception {
		String form = get("/reporting.object.type.dimension.new.do?submitAction=add");
		String entity = find("<option value=\"([^\"]+)\">SOXBusEntity<", form);
		String signature = find("<option value=\"([^\"]+)\">SOXSignature<", form);
		// No Add Level before Start Levels; then only below the levels that stand
		assertFalse(form, form.contains("updateObjectTypes") || form.contains("rootObjectTypeId"));
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=refresh&rootSelectionId=" + entity).body;
		form = post("/reporting.object.type.dimension.create.do", form, "submitAction=updateObjectTypes&rootSelectionId=" + entity
				+ "&rootObjectTypeId=" + find("name=\"rootObjectTypeId\" id=\"above\">\\s*<option value=\"([^\"]+)\"", form) + "&selectedObjectTypeId=" + signature).body;
		// After the add, the above list holds both levels with the new one selected. Whitespace
		// between tags is collapsed so that only the options are compared.
		assertEquals("<option value=\"" + entity + "\">Business Entity</option><option value=\"" + signature + "\" selected=\"selected\">Signature</option>",
				find("id=\"above\">(.*?)</select>", form).replaceAll(">\\s+<", "><").trim());
	}

}
