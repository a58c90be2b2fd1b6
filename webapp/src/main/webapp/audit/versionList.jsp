<%-- object.version.list.body: the versions VersionListLoaderAction puts on VersionListActionForm, a
     row each with the cells of the tile's table.field.list; a linked cell downloads its version. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.actionForm.RowElementActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="versionForm" name="VersionListActionForm" scope="request" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<table class="versionList">
  <tr>
    <logic:iterate id="heading" name="versionForm" property="columnHeadings" type="java.lang.String">
      <th><%= StringEscapeUtils.escapeHtml(heading) %></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="row" name="versionForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
    <tr class="version">
      <% for (RowElementActionForm cell : row.getElements()) {
           String value = StringEscapeUtils.escapeHtml(cell.getValue()); %>
        <td class="<%= cell.getName() %>"><% if ("true".equals(cell.getIsLinked())) { %><a class="download" href="<%= request.getContextPath() %>/download.file.do?fileId=<%= cell.getLinkParameters().get("fileId") %>&amp;versionId=<%= cell.getLinkParameters().get("versionId") %>"><%= value %></a><% } else { %><%= value %><% } %></td>
      <% } %>
    </tr>
  </logic:iterate>
</table>
