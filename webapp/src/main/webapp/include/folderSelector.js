/*
 * The folder selector of a new object's Location field (FolderEditRenderer's onclick on the field's
 * read-only input and its icon): openFolderSelector opens the selector page (the action given) in a
 * window of its own, on the folder of the form's parentFolderId (or the root folder selection), with
 * the page parameters (a form without parentFolderId gets one, starting from the field's
 * resetFolderId). The selector page (records/folderSelector.jsp) calls pickFolder, which puts the
 * picked folder's path in the field and its id in parentFolderId.
 */
var folderSelectorTarget = null;

function openFolderSelector(field, folderIdField, action, rootFolderSelectionId, parameters) {
	if (folderIdField == null) {
		folderIdField = document.createElement("input");
		folderIdField.type = "hidden";
		folderIdField.name = "parentFolderId";
		folderIdField.value = document.getElementById(field.id + ".resetFolderId").value;
		field.form.appendChild(folderIdField);
	}
	folderSelectorTarget = { field: field, folderId: folderIdField };
	var folderId = folderIdField.value ? folderIdField.value : rootFolderSelectionId;
	window.open(action + "?folderId=" + encodeURIComponent(folderId) + parameters, "folderSelector",
			"width=600,height=500,scrollbars=yes,resizable=yes");
	return false;
}

function pickFolder(link) {
	var target = window.opener.folderSelectorTarget;
	target.field.value = link.getAttribute("data-path");
	target.folderId.value = link.getAttribute("data-id");
	window.close();
	return false;
}
