/*
 * The links the code writes as onclick="openpages.html.navigate(event, this, url)": they open the
 * url (relative to the application) in the page.
 */
var openpages = openpages || {};
openpages.html = openpages.html || {};
openpages.html.navigate = function(event, element, url) {
	if (event) {
		event.preventDefault();
	}
	location.href = url;
};

/*
 * The sortable column headings of the list views (ObjectFilteredListSortFieldTag): posts the form
 * named with the heading's field ("label:field id"), the order (1 ascending, 2 descending) and the
 * submit action.
 */
function setSortByFieldAndOrder(form, field, order, submitAction) {
	form.sortByField.value = field;
	form.sortOrder.value = order;
	form.submitAction.value = submitAction;
	form.submit();
}
