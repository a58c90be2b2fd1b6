<%-- object.track.changes.body: ObjectFieldTrackChangesLoadAction's ObjectFieldTrackChangesActionForm
     (request): a field's value before and after the chosen revision, and the revisions of the field
     to compare two of (track.changes.compare.do answers their values). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<logic:present name="ObjectFieldTrackChangesActionForm" scope="request">
<bean:define id="changes" name="ObjectFieldTrackChangesActionForm" scope="request" type="com.prilaro.apps.sosa.ObjectFieldTrackChangesActionForm"/>
<table class="trackChanges">
  <tr><th><bean:message key="com.column.heading.old.value"/></th><th><bean:message key="com.column.heading.new.value"/></th></tr>
  <tr><td class="old"><bean:write name="changes" property="oldValue"/></td><td class="new"><bean:write name="changes" property="newValue"/></td></tr>
</table>
<form class="compare" method="get" action="<%= request.getContextPath() %>/track.changes.compare.do">
  <input type="hidden" name="submitAction" value="ajax"/>
  <input type="hidden" name="org.apache.struts.taglib.html.TOKEN" value="<%= session.getAttribute("org.apache.struts.action.TOKEN") %>"/>
  <input type="hidden" name="tc_rid" value="<%= changes.getResourceId() %>"/>
  <input type="hidden" name="tc_ptid" value="<%= changes.getPropertyTypeId() %>"/>
  <%-- The revisions the loader selected: the shown one (the first) and the one before it (the last). --%>
  <% int first = -1, last = -1;
     for (int i = 0; i < changes.getVersionList().size(); i++) {
       if (changes.getVersionList().get(i).getSelected()) { last = i; if (first < 0) { first = i; } }
     }
     for (String name : new String[] { "tc_ovid", "tc_nvid" }) {
       int selected = "tc_ovid".equals(name) ? last : first; %>
    <select name="<%= name %>">
      <logic:iterate id="version" name="changes" property="versionList" type="com.prilaro.apps.sosa.ObjectFieldTrackChangesVersionInfo" indexId="index">
        <option value="<%= version.getVersionId() %>"<%= index.intValue() == selected ? " selected=\"selected\"" : "" %>><bean:write name="version" property="modifiedDateStr"/> <bean:write name="version" property="modifiedBy"/></option>
      </logic:iterate>
    </select>
  <% } %>
  <button type="submit"><bean:message key="com.button.compare"/></button>
</form>
<%-- Compare asks the AJAX handler for the two revisions' values ({ov : "...", nv : "..."}, each a
     JSON string) and shows them in the table. --%>
<script type="text/javascript">
(function() {
	var form = document.querySelector("form.compare");
	form.onsubmit = function() {
		var query = [];
		for (var i = 0; i < form.elements.length; i++) {
			if (form.elements[i].name) { query.push(encodeURIComponent(form.elements[i].name) + "=" + encodeURIComponent(form.elements[i].value)); }
		}
		var request = new XMLHttpRequest();
		request.open("GET", form.action + "?" + query.join("&"));
		request.onload = function() {
			var answer = /^\{ov : ("(?:[^"\\]|\\.)*"), nv : ("(?:[^"\\]|\\.)*")\}$/.exec(request.responseText);
			document.querySelector("table.trackChanges td.old").textContent = answer ? JSON.parse(answer[1]) : request.responseText;
			document.querySelector("table.trackChanges td.new").textContent = answer ? JSON.parse(answer[2]) : "";
		};
		request.send();
		return false;
	};
})();
</script>
</logic:present>
