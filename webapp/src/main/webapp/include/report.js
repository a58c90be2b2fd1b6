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
