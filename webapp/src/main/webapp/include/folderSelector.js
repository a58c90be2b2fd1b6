/* The Location picker of a creation form (FolderEditRenderer): a window with the folders of the object
   type (open.folder.selector.popup.do), whose choice becomes the form's Location and the folder the
   object is saved in (parentFolderId). */
var folderSelectorInputs = null;
function openFolderSelector(valueInput, folderIdInput, action, rootFolderSelectionId, parameters) {
	if (!folderIdInput) {
		folderIdInput = document.createElement("input");
		folderIdInput.type = "hidden";
		folderIdInput.name = "parentFolderId";
		folderIdInput.value = document.getElementById(valueInput.id + ".resetFolderId").value;
		valueInput.form.appendChild(folderIdInput);
	}
	folderSelectorInputs = { value: valueInput, folderId: folderIdInput };
	window.open(action + "?folderId=" + encodeURIComponent(folderIdInput.value) + parameters, "folderSelector", "width=500,height=500,scrollbars=yes");
}
function folderSelected(folderId, path) {
	folderSelectorInputs.value.value = path;
	folderSelectorInputs.folderId.value = folderId;
}
