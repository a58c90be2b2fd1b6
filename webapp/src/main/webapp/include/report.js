/* The report links of the pages (menu Reporting items, My Reports, report tabs, the migration pages'
   "View Log"): openReport(url[, title]) opens the report in a window of its own, named after the title. */
function openReport(url, title) {
	window.open(url, title ? title.replace(/\W/g, "_") : "_blank");
}
