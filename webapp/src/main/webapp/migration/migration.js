/* Environment migration pages: the requests to the AJAX handler "migration" (MigrationAjaxRequestHandler)
   and the calls of the HTML it answers (fetchAction, refreshStatus, and the item trees' retrieveChildren and
   toggleSelectionOfTreeNodes, MigrationRenderUtil; openReport is the page layout's). */
function migrationAjax(body, target) {
	var request = new XMLHttpRequest();
	request.open("POST", "ajax/migration", true);
	request.setRequestHeader("ajaxSessionId", "migration" + new Date().getTime());
	request.onload = function() {
		// the answer's HTML is the text of its result element
		var result = request.responseXML ? request.responseXML.getElementsByTagName("result")[0] : null;
		document.getElementById(target).innerHTML = result ? result.textContent : request.responseText;
	};
	request.send(body);
}
/* The selections of the item lists as MigrationProcess reads them: type@[]@itemtype~id@... per list, joined by #
   (a node of a list may be of another type than the list's, e.g. the object types of the filters). */
function migrationSelection(form, types) {
	var selection = [];
	for (var i = 0; i < types.length; i++) {
		var boxes = document.getElementById("items." + types[i]).getElementsByTagName("input"), ids = [];
		for (var j = 0; j < boxes.length; j++) {
			if (boxes[j].checked) ids.push(boxes[j].name.split(".")[0] + "~" + boxes[j].id);
		}
		if (ids.length > 0) selection.push(types[i] + "@[]@" + ids.join("@"));
	}
	form.selectedItems.value = selection.join("#");
	// with nothing ticked there is nothing to export
	var errors = document.getElementById("migrationErrors");
	if (errors) errors.textContent = selection.length > 0 ? "" : errors.getAttribute("data-empty");
	return selection.length > 0;
}
/* The node's container of children: its id is list type.node type.node id.container. */
function migrationChildContainer(element) {
	while (element.tagName != "LI") element = element.parentNode;
	var divs = element.getElementsByTagName("div");
	for (var i = divs.length - 1; i >= 0; i--) {
		if (/\.container$/.test(divs[i].id) && divs[i].parentNode == element) return divs[i];
	}
	return null;
}
/* The expander of a node: its children, from the handler of the list's type, shown or hidden. */
function retrieveChildren(image) {
	var container = migrationChildContainer(image), parts = container.id.split(".");
	var box = container.parentNode.getElementsByTagName("input")[0];
	if (image.getAttribute("state") == "collapsed") {
		image.setAttribute("state", "expanded");
		container.style.display = "";
		migrationAjax("export_" + parts[0] + "@" + parts[1] + "~" + parts[2] + "@" + box.checked + "@[]", container.id);
	} else {
		image.setAttribute("state", "collapsed");
		container.style.display = "none";
	}
}
/* A ticked or cleared node ticks or clears the children shown below it. */
function toggleSelectionOfTreeNodes(box) {
	var container = migrationChildContainer(box);
	var children = container ? container.getElementsByTagName("input") : [];
	for (var i = 0; i < children.length; i++) {
		if (children[i].type == "checkbox") children[i].checked = box.checked;
	}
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
