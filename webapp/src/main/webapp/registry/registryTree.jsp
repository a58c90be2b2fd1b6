<%-- registry.tree.body: the settings under /OpenPages that RegistryTreeLoaderAction puts on the tree
     node list form. Expand / collapse links, a setting's name opens it (its link parameters),
     folders offer a new setting or folder, and the selected entries can be deleted or copied to
     the folder chosen in the folder tree (all through /registry.tree, RegistryTreeAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.apps.common.actionForm.RowElementActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="treeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<tiles:insert definition="registry.create.delete.button" flush="false"/>
<bean:define id="createDeleteButton" name="RegistryCreateDeleteButtonForm" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% boolean canCreateDelete = !createDeleteButton.isHidden(); %>
<h2><bean:write name="treeForm" property="titleText"/></h2>
<html:form action="/registry.tree.do" method="post">
<table class="registryTree">
  <tr>
    <th></th>
    <th><bean:message key="com.column.heading.name"/></th>
    <logic:iterate id="heading" name="treeForm" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
    <th></th>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% boolean isFolder = "registryEntryFolder".equals(node.getNodeName());
       RowElementActionForm valueElement = node.getElements().isEmpty() ? null : (RowElementActionForm) node.getElements().get(0);
       String nodeParameter = URLEncoder.encode(node.getNodeId(), "UTF-8"); %>
    <tr class="<%= node.getNodeName() %>" id="entry-<%= node.getResourceId() %>">
      <td><input type="checkbox" name="selectedNodes" value="<%= node.getResourceId() %>" title="<%= ResponseUtils.filter(node.getObjectTypeLabel()) %>"/></td>
      <td style="padding-left: <%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= request.getContextPath() %>/registry.tree.do?submitAction=expand&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.expand"/>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= request.getContextPath() %>/registry.tree.do?submitAction=collapse&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.collapse"/>">-</a>
          <% } %>
        <% } %>
        <% if (node.getLinkName()) { %>
          <html:link action="/registry.tree.do" name="node" property="linkParameters" styleClass="name"><bean:write name="node" property="name"/></html:link>
        <% } else { %>
          <span class="name"><bean:write name="node" property="name"/></span>
        <% } %>
      </td>
      <td class="value"><% if (valueElement != null && valueElement.getValue() != null) { %><%= ResponseUtils.filter(valueElement.getValue()) %><% } %></td>
      <td>
        <% if (isFolder && canCreateDelete) { %>
          <a class="newSetting" href="<%= request.getContextPath() %>/registry.setting.new.do?folderId=<%= node.getResourceId() %>"><bean:message key="com.button.registry.new.setting"/></a>
          <a class="newFolder" href="<%= request.getContextPath() %>/registry.folder.new.do?folderId=<%= node.getResourceId() %>"><bean:message key="com.button.registry.new.folder"/></a>
        <% } %>
      </td>
    </tr>
  </logic:iterate>
</table>
<logic:empty name="treeForm" property="treeNodeActionForms">
  <p><bean:message key="com.registry.no.settings"/></p>
</logic:empty>
<% if (canCreateDelete) { %>
<p>
  <button type="submit" name="submitAction" value="delete"><bean:message key="com.button.delete"/></button>
</p>
<% } %>
<p>
  <bean:message key="com.label.registry.copy.to"/>
  <tiles:insert definition="registry.folder.tree.body" flush="false"/>
  <label for="newName"><bean:message key="com.label.registry.copy.new.name"/></label>
  <input type="text" name="newName" id="newName" value=""/>
  <button type="submit" name="submitAction" value="copy"><bean:message key="com.button.copy"/></button>
</p>
</html:form>
