/* The report links of the pages (menu Reporting items, My Reports, report tabs, the migration pages'
   "View Log"): openReport(url[, title]) opens the report in a window of its own, named after the title. */
function openReport(url, title) {
	window.open(url, title ? title.replace(/\W/g, "_") : "_blank");
}

/*
 * The links of the report pages (the report tags' navigateParent links): a report opened from the
 * application shows the object in the window that opened it, one opened on its own in its own window.
 */
function navigateParent(link) {
	var target = window.opener && !window.opener.closed ? window.opener : window;
	target.location.href = link;
	target.focus();
	return false;
}
