<%-- object.audit.trail.body: the field changes ObjectAuditTrailLoaderAction puts on (values escaped by it)
     ResourceAuditTrailActionForm, newest first: field, old value, new value (long texts: a link to
     their track changes), who and when. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="auditForm" name="ResourceAuditTrailActionForm" scope="request" type="com.prilaro.apps.common.resource.ResourceAuditTrailActionForm"/>
<h2><bean:write name="auditForm" property="summary.name"/></h2>
<table class="auditTrail">
  <tr>
    <th><bean:message key="com.column.heading.field"/></th>
    <th><bean:message key="com.column.heading.old.value"/></th>
    <th><bean:message key="com.column.heading.new.value"/></th>
    <th><bean:message key="com.column.heading.modified.by"/></th>
    <th><bean:message key="com.column.heading.modified.date"/></th>
  </tr>
  <logic:iterate id="change" name="auditForm" property="auditTrailLog" type="com.prilaro.apps.common.resource.ResourceLogActionForm">
    <tr class="change">
      <td class="field"><bean:write name="change" property="name"/></td>
      <% if (change.getDisplayTrackChangesLink()) { %>
        <td class="old" colspan="2"><a class="track-changes" href="<%= request.getContextPath() %>/track.changes.do?tc_rid=<%= change.getResourceId() %>&amp;tc_ptid=<%= change.getPropertyTypeId() %>&amp;tc_nvid=<%= change.getVersionId() %>&amp;tc_shs=false"><bean:message key="com.button.track.changes"/></a></td>
      <% } else { %>
        <td class="old"><bean:write name="change" property="oldValue" filter="false"/></td>
        <td class="new"><bean:write name="change" property="newValue" filter="false"/></td>
      <% } %>
      <td class="by"><bean:write name="change" property="modifiedBy"/></td>
      <td class="date"><bean:write name="change" property="formattedDate"/></td>
    </tr>
  </logic:iterate>
</table>
