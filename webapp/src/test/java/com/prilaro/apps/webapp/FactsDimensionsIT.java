/*
 * Drives the admin reporting pages over HTTP to check that facts and dimensions chosen for an
 * object type are stored and shown again. The first test builds its own object type with a field
 * group and a new date dimension. It then enables one numeric field, one enumerated field and the
 * new dimension on a date field. Finally it checks the list's Yes/No columns and each select's
 * preselected option after reopening the page. The second test makes a shipped type's numeric
 * field a fact and then posts it back to No.
 */
package com.prilaro.apps.webapp;

import static org.junit.Assert.assertTrue;

import static com.prilaro.apps.webapp.WebClient.find;
import static com.prilaro.apps.webapp.WebClient.get;

import org.junit.Test;

/**
 * Facts and dimensions of the reporting framework (/reporting.facts.dimensions.do): an object type's
 * numeric field made a fact, an enumerated field a dimension and a date field given a date
 * dimension, saved and shown again.
 */
public class FactsDimensionsIT extends AdminPages {

	/**
	 * Exact markup of a Yes/No select with No preselected; assertions append it right after a
	 * select's opening tag, so they check the saved value and not only that the field exists.
	 */
	private static final String NO = "<option value=\"true\">Yes</option><option value=\"false\" selected=\"selected\">No</option>";
	/**
	 * The same select with Yes preselected, as the page must render a field saved as enabled.
	 */
	private static final String YES = "<option value=\"true\" selected=\"selected\">Yes</option><option value=\"false\">No</option>";

	@Test
	public void factsAndDimensionsAreSavedAndShown() throws Exception {
		// Both names carry nanoTime so reruns against the same server do not collide with a type
		// or date dimension left by an earlier run.
		String name = "ITFacts" + System.nanoTime(), months = "Months" + System.nanoTime();
		// Creates the type, then follows the Add link of its field-group list; groups holds that
		// page's form.
		String groups = link(ObjectTypesIT.createObjectType(name), "admin.objecttype.fieldgroup.list", "Add");
		// Attaches the Task Fields group, whose Effort, Priority, Status and Creation Date fields
		// the later assertions name.
		post("/admin.objecttype.fieldgroup.list.do", groups, "submitAction=associate&selectedItems=" + checkbox(groups, "fieldGroup", "Task Fields") + hidden(groups));
		// The date dimension is created before the edit page is opened, so it is among the date
		// field's choices there and can be found by its run-unique name.
		post("/reporting.date.dimension.create.do", get("/reporting.date.dimension.new.do"), "submitAction=update&mode=create&name=" + months + "&translation(name|en_US|nameLabel)=" + months
				+ "&selectedOption.YEAR=YEAR_KEY&selectedOption.MONTH=MONTH_YEAR_NUMBER");

		String list = link(get("/home.do"), "reporting.facts.dimensions.do", "Facts and Dimensions");
		// A new type shows No in both columns; the literal newline and indentation tie the check
		// to the list's exact layout.
		assertTrue(list, list.contains(">" + name + "</a></td>\n      <td class=\"facts\">No</td>\n      <td class=\"dimensions\">No</td>"));
		String fields = link(list, "reporting.facts.dimensions.edit", name);
		assertTrue(fields, fields.contains("<td>Effort</td><td>Task Fields</td>\n      <td><select name=\"numericFields[0].enabled\" title=\"Effort of the field group Task Fields\">" + NO));
		// The new dimension's index among the date field's dimensions is not fixed, so the field
		// name is read from the select whose title names this run's dimension as not selected. The
		// page is flattened to one line so the match can span from the row's label to that select.
		String month = find("<td>Creation Date</td>.*?name=\"(dateFields\\[0\\]\\.dateDimensions\\[\\d+\\]\\.enabled)\" title=\"" + months + ": not selected\"", fields.replace("\n", " "));
		// Enables the first numeric field (Effort), the second enumerated field (Status) and the
		// month dimension found above, together with the form's hidden fields.
		list = post("/reporting.facts.dimensions.edit.do", fields, "submitAction=update&numericFields[0].enabled=true&enumFields[1].enabled=true&"
				+ month + "=true" + hidden(fields));
		// With one fact and dimensions saved, both columns of the type's row turn Yes.
		assertTrue(list, list.contains(">" + name + "</a></td>\n      <td class=\"facts\">Yes</td>\n      <td class=\"dimensions\">Yes</td>"));

		// Reopening reads the settings back from the server rather than from the posted form.
		fields = link(list, "reporting.facts.dimensions.edit", name);
		assertTrue(fields, fields.contains("name=\"numericFields[0].enabled\" title=\"Effort of the field group Task Fields\">" + YES));
		// Priority was left out of the post and must still read No, so only the posted fields
		// changed.
		assertTrue(fields, fields.contains("name=\"enumFields[0].enabled\" title=\"Priority of the field group Task Fields\">" + NO));
		assertTrue(fields, fields.contains("name=\"enumFields[1].enabled\" title=\"Status of the field group Task Fields\">" + YES));
		assertTrue(fields, fields.contains("name=\"" + month + "\" title=\"" + months + ": selected\">" + YES));
	}

	/**
	 * Uses the shipped Business Entity type and posts its Budget field back to No at the end.
	 */
	@Test
	public void shippedTypesAreListedAndACurrencyFieldIsAFact() throws Exception {
		String list = link(get("/home.do"), "reporting.facts.dimensions.do", "Facts and Dimensions");
		// Signature, a shipped type, is expected without facts.
		assertTrue(list, list.contains(">Signature</a></td>\n      <td class=\"facts\">No</td>"));
		String fields = link(list, "reporting.facts.dimensions.edit", "Business Entity");
		assertTrue(fields, fields.contains("name=\"numericFields[0].enabled\" title=\"Budget of the field group Entity Fields\">" + NO));
		list = post("/reporting.facts.dimensions.edit.do", fields, "submitAction=update&numericFields[0].enabled=true" + hidden(fields));
		assertTrue(list, list.contains(">Business Entity</a></td>\n      <td class=\"facts\">Yes</td>"));
		fields = link(list, "reporting.facts.dimensions.edit", "Business Entity");
		// Resets Budget to not a fact; the response is not checked.
		post("/reporting.facts.dimensions.edit.do", fields, "submitAction=update&numericFields[0].enabled=false" + hidden(fields));
	}

}
