/*
 * The folder selector of a new object's Location field (FolderEditRenderer's onclick on the field's
 * read-only input and its icon): openFolderSelector opens the selector page (the action given) in a
 * window of its own, on the folder of the form's parentFolderId (or the root folder selection), with
 * the page parameters. The selector page (records/folderSelector.jsp) calls pickFolder, which puts
 * the picked folder's path in the field and its id in parentFolderId.
 */
var folderSelectorTarget = null;

function openFolderSelector(field, folderIdField, action, rootFolderSelectionId, parameters) {
	folderSelectorTarget = { field: field, folderId: folderIdField };
	var folderId = folderIdField != null && folderIdField.value ? folderIdField.value : rootFolderSelectionId;
	window.open(action + "?folderId=" + encodeURIComponent(folderId) + parameters, "folderSelector",
			"width=600,height=500,scrollbars=yes,resizable=yes");
	return false;
}

function pickFolder(link) {
	var target = window.opener.folderSelectorTarget;
	target.field.value = link.getAttribute("data-path");
	if (target.folderId != null) {
		target.folderId.value = link.getAttribute("data-id");
	}
	window.close();
	return false;
}
