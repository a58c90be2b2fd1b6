<%-- reporting.report.folder.chooser.body: the prompt of a report for a folder (the request's
     reportId): the folders InteractiveFolderReportTreeLoaderAction puts on ReportFolderTreeForm, the
     one chosen (folderId) posted to ReportTreeAction (submitAction=preview, alreadyPropmted) to run
     the report, a missing one showing the report's message here again. Expand and collapse go
     through SosaTreeAction (chooser=folder keeps this prompt). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.report.ReportTreeNodeListActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="treeForm" name="ReportFolderTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<%
	String reportId = StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("reportId")));
	String treeAction = request.getContextPath() + "/reporting.report.folder.chooser.action.do?chooser=folder&amp;prmt=folder&amp;reportId=" + reportId;
	ReportTreeNodeListActionForm reportForm = (ReportTreeNodeListActionForm) request.getAttribute("ReportTreeNodeListActionForm");
%>
<%@ include file="folderPrompt.jspf" %>
<% if (folderPrompt) { %>
<% if (reportForm != null) { for (String message : reportForm.getValidationErrors()) { %>
  <div class="error"><%= StringEscapeUtils.escapeHtml(message) %></div>
<% } } %>
<form method="post" action="<%= request.getContextPath() %>/reporting.report.tree.do" class="folderPrompt">
  <input type="hidden" name="<%= org.apache.struts.taglib.html.Constants.TOKEN_KEY %>" value="<%= StringEscapeUtils.escapeHtml((String) session.getAttribute(org.apache.struts.Globals.TRANSACTION_TOKEN_KEY)) %>"/>
  <input type="hidden" name="submitAction" value="preview"/>
  <input type="hidden" name="reportId" value="<%= reportId %>"/>
  <input type="hidden" name="alreadyPropmted" value="true"/>
  <table class="tree">
    <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
      <tr class="folder">
        <td style="padding-left:<%= node.getNodeLevel() * node.getIndent() %>px">
          <input type="radio" name="folderId" value="<%= node.getResourceSummary().getResourceId().getId() %>"/>
          <% if (node.getCanCollapse()) { %>
            <a class="<%= node.isCollapsed() ? "expand" : "collapse" %>" href="<%= treeAction %>&amp;submitAction=<%= node.isCollapsed() ? "expand" : "collapse" %>&amp;actionTreePath=<%= java.net.URLEncoder.encode(node.getNodeId(), "UTF-8") %>"><%= node.isCollapsed() ? "+" : "-" %></a>
          <% } %>
          <span class="name"><bean:write name="node" property="name"/></span>
        </td>
      </tr>
    </logic:iterate>
  </table>
  <p><button type="submit"><bean:message key="com.button.reporting.report.run"/></button></p>
</form>
<% } %>
