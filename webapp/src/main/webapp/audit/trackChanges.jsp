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
  <% for (String name : new String[] { "tc_ovid", "tc_nvid" }) { %>
    <select name="<%= name %>">
      <logic:iterate id="version" name="changes" property="versionList" type="com.prilaro.apps.sosa.ObjectFieldTrackChangesVersionInfo">
        <option value="<%= version.getVersionId() %>"><bean:write name="version" property="modifiedDateStr"/> <bean:write name="version" property="modifiedBy"/></option>
      </logic:iterate>
    </select>
  <% } %>
  <button type="submit"><bean:message key="com.button.compare"/></button>
</form>
</logic:present>
