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
