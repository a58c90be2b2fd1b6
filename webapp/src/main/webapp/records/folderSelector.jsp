<%-- folder.selector.popup.body: the folders SoxSelectFolderLoaderAction puts on FolderSelectorForm
     (the selected one marked), each with children opened or closed through SosaTreeAction; a folder picked (include/folderSelector.js's pickFolder) fills the
     Location field of the page that opened the selector with its path and its parentFolderId with
     its id. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Arrays, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="treeForm" name="FolderSelectorForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<title><bean:message key="com.alt.text.folder.selector"/></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/folderSelector.js"></script>
</head>
<body>
<h1><bean:message key="com.alt.text.folder.selector"/></h1>
<table class="tree">
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% boolean selected = Arrays.asList(treeForm.getSelectedNodes()).contains(node.getNodeId()); %>
    <tr class="folder<%= selected ? " selected" : "" %>">
      <td style="padding-left:<%= node.getNodeLevel() * node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <a class="<%= node.isCollapsed() ? "expand" : "collapse" %>" href="<%= request.getContextPath() %>/open.folder.selector.popup.action.do?submitAction=<%= node.isCollapsed() ? "expand" : "collapse" %>&amp;actionTreePath=<%= java.net.URLEncoder.encode(node.getNodeId(), "UTF-8") %>&amp;folderId=<%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("folderId"))) %>&amp;prmt=<%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("prmt"))) %>"><%= node.isCollapsed() ? "+" : "-" %></a>
        <% } %>
        <a href="#" class="pick" data-id="<%= node.getResourceSummary().getResourceId().getId() %>"
           data-path="<%= StringEscapeUtils.escapeHtml(node.getParentPath()) %>" onclick="return pickFolder(this)"><bean:write name="node" property="name"/></a>
      </td>
    </tr>
  </logic:iterate>
</table>
</body>
</html>
