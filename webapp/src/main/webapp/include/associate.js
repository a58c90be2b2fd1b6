/*
 * The associate wizard of the lists of a detail page (CopyAssociateButtonLoaderAction's onclick):
 * it opens the page that picks the objects of the listed type (associateObjectTypeName) from
 * their folder tree. The page's object (refObjectId) is the list's parent for associationType
 * child and its child for associationType parent; its type comes from contextObjectUrl, the link
 * of the page's object. With copyOptions the picked objects are copied below it (the copy page),
 * else the child list's picks become its children and the parent list's its parents.
 */
function showAssociateWizardDlg(options) {
	var page = {};
	options.contextObjectUrl.replace(/[?&](ctxtId|ctxt)=([^&]*)/g, function(match, name, value) { page[name] = value; });
	var type = encodeURIComponent(options.associateObjectTypeName);
	var pick = "start=compliance.objectFolderView." + type + "&target=" + type + "&efv=true&prmtId="
			+ options.associateObjectTypeId + "&prmt=" + type;
	var object = "Id=" + options.refObjectId + "&%tId=" + page.ctxtId + "&%t=" + page.ctxt;
	if (options.associationType == "parent") {
		location.href = "associate.parentobject.folder.do?" + pick + "&ctx" + object.replace(/%/g, "ctx");
	} else {
		location.href = (options.copyOptions ? "object.copy.do?" : "object.associate.do?") + pick + "&prnt" + object.replace(/%/g, "prnt");
	}
}
