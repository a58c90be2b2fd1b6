<%-- reporting.report.chooser.body: the prompt of an interactive report (the request's reportId):
     the overview tree InteractiveFileChooserLoaderAction puts on the form, the nodes of the type
     asked for (contentTypeList) with a check box named by the node (fileId); the choice posted to
     ReportTreeAction (submitAction=preview, alreadyPropmted) runs the report, a missing one shows
     the report's messages here again. Expand and collapse go through InteractiveFileChooserAction.
     A report for a folder asks for it in reportFolderChooser.jsp instead. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.report.ReportTreeNodeListActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="treeForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<%
	String reportId = StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("reportId")));
	String contentTypeList = StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("contentTypeList")));
	String treeAction = request.getContextPath() + "/reporting.report.chooser.action.do?prmt=folder&amp;reportId=" + reportId + "&amp;contentTypeList=" + contentTypeList;
	ReportTreeNodeListActionForm reportForm = (ReportTreeNodeListActionForm) request.getAttribute("ReportTreeNodeListActionForm");
%>
<%@ include file="folderPrompt.jspf" %>
<% if (!folderPrompt) { %>
<% if (reportForm != null) { for (String message : reportForm.getValidationErrors()) { %>
  <div class="error"><%= StringEscapeUtils.escapeHtml(message) %></div>
<% } } %>
<form method="post" action="<%= request.getContextPath() %>/reporting.report.tree.do">
  <input type="hidden" name="<%= org.apache.struts.taglib.html.Constants.TOKEN_KEY %>" value="<%= StringEscapeUtils.escapeHtml((String) session.getAttribute(org.apache.struts.Globals.TRANSACTION_TOKEN_KEY)) %>"/>
  <input type="hidden" name="submitAction" value="preview"/>
  <input type="hidden" name="reportId" value="<%= reportId %>"/>
  <input type="hidden" name="alreadyPropmted" value="true"/>
  <table class="tree">
    <tr>
      <th><bean:message key="com.column.heading.name"/></th>
      <logic:iterate id="heading" name="treeForm" property="columnHeadings">
        <th><bean:write name="heading"/></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
      <tr class="<%= node.getNodeName() %>">
        <td style="padding-left:<%= node.getNodeLevel() * node.getIndent() %>px">
          <% if (node.getCheckbox()) { %>
            <input type="radio" name="<%= node.getCheckboxId() %>" value="<%= node.getResourceSummary().getResourceId().getId() %>"/>
          <% } %>
          <% if (node.getCanCollapse()) { %>
            <a class="<%= node.isCollapsed() ? "expand" : "collapse" %>" href="<%= treeAction %>&amp;submitAction=<%= node.isCollapsed() ? "expand" : "collapse" %>&amp;actionTreePath=<%= java.net.URLEncoder.encode(node.getNodeId(), "UTF-8") %>"><%= node.isCollapsed() ? "+" : "-" %></a>
          <% } %>
          <span class="name" title="<%= StringEscapeUtils.escapeHtml(node.getParentPath()) %>"><bean:write name="node" property="name"/></span>
        </td>
        <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <td><% if (element.getValue() != null) { %><%= StringEscapeUtils.escapeHtml(element.getValue()) %><% } %></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <p><button type="submit"><bean:message key="com.button.reporting.report.run"/></button></p>
</form>
<% } %>
