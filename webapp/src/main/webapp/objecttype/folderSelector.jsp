<%-- open.folder.selector.popup.page: the Location picker's window, the folders SoxSelectFolderLoaderAction
     puts on the form; a folder chosen is handed to the creation form that opened it (folderSelected of
     include/folderSelector.js) and the window closes. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="folderTree" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<html>
<head><title><bean:message key="com.alt.text.folder.selector"/></title></head>
<body>
<html:messages id="error"><div class="error"><bean:write name="error"/></div></html:messages>
<ul class="folders">
<% java.util.List<String> names = new java.util.ArrayList<String>(); %>
<logic:iterate id="node" name="folderTree" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
  <% // the Location shows the names of the folders from the root down, as the form does
     names = new java.util.ArrayList<String>(names.subList(0, Math.min(names.size(), node.getNodeLevel())));
     names.add(node.getName());
     String path = org.apache.commons.lang.StringUtils.join(names, " / ");
     boolean selected = java.util.Arrays.asList(folderTree.getSelectedNodes()).contains(node.getNodeId()); %>
  <li style="padding-left:<%= node.getNodeLevel() * node.getIndent() %>px"<%= selected ? " class=\"selected\"" : "" %>>
    <a href="#" onclick="window.opener.folderSelected('<%= node.getResourceSummary().getResourceId() %>', '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(path)) %>'); window.close(); return false;"><bean:write name="node" property="name"/></a>
  </li>
</logic:iterate>
</ul>
</body>
</html>
