/*
 * The picker of a user field on a record form (UserEditRenderer's onclick on the field's read-only
 * input and its icon): openActorSelector opens the picker page of the field's display type in a
 * window of its own, with the field's profile ids, its object (or, for a new object, its folder)
 * and the id of its hidden input. The picker page (user/actorSelector.jsp) calls pickActor, which
 * puts the picked actor's name in the hidden input (firing its change) and its display name in the read-only input
 * (the hidden input's id + ".2"); the security pages' pickers fill their page's name input alone.
 */
var dojo = window.dojo || { byId: function(id) { return document.getElementById(id); } };

function openActorSelector(input, displayType, profileObjectTypeId, profileFieldId, resourceId) {
	var path = displayType.indexOf("User") < 0 ? "select.group.popup.do" : displayType.indexOf("Group") < 0 ? "select.user.popup.do" : "select.user.group.popup.do";
	var url = path + "?mainContentOnly=true&field=" + encodeURIComponent(input.id) + "&profileObjectTypeId=" + profileObjectTypeId
			+ "&profileFieldId=" + profileFieldId + (resourceId == null ? "" : "&fileId=" + resourceId);
	window.open(url, "actorSelector", "width=600,height=500,scrollbars=yes,resizable=yes");
	return false;
}

function pickActor(link) {
	var field = link.getAttribute("data-field");
	var input = window.opener.document.getElementById(field);
	input.value = link.getAttribute("data-name");
	var shown = window.opener.document.getElementById(field + ".2");
	if (shown != null) {
		shown.value = link.textContent;
	}
	// the form's field widget (include/widget.js) hears the change and tells the fields that depend on it
	input.dispatchEvent(new Event("change"));
	window.close();
	return false;
}
