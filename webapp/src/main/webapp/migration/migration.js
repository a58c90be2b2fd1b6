/* Environment migration pages: the requests to the AJAX handler "migration" (MigrationAjaxRequestHandler)
   and the calls of the HTML it answers (fetchAction, refreshStatus; openReport is the page layout's). */
function migrationAjax(body, target) {
	var request = new XMLHttpRequest();
	request.open("POST", "ajax/migration", true);
	request.setRequestHeader("ajaxSessionId", "migration" + new Date().getTime());
	request.onload = function() { document.getElementById(target).innerHTML = request.responseText; };
	request.send(body);
}
/* The selections of the item lists as ExportConfigurationAction reads them: type@[]@type~id@... per type, joined by #. */
function migrationSelection(form, types) {
	var selection = [];
	for (var i = 0; i < types.length; i++) {
		var boxes = document.getElementsByName(types[i] + ".checkbox"), ids = [];
		for (var j = 0; j < boxes.length; j++) {
			if (boxes[j].checked) ids.push(types[i] + "~" + boxes[j].id);
		}
		if (ids.length > 0) selection.push(types[i] + "@[]@" + ids.join("@"));
	}
	form.selectedItems.value = selection.join("#");
	return true;
}
function fetchAction(name, action) {
	var form = document.getElementById("migrationFetch");
	form.processResultToken.value = name;
	form.submitAction.value = action;
	form.submit();
}
function refreshStatus(processId) {
	window.location.reload();
}
