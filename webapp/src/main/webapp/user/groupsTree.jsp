<%-- user.groups.body, group.groups.body: the groups the tile's loader puts on its form, a group with
     members opened or closed (submitAction=expand or collapse of its actionTreePath) and its name a
     link to the tile's link.forward when the tile has one. The checked groups (selectedNodes, their
     ids) are posted to the tile's form.forward with submitAction=associate; a group the loader may
     not give has no check box. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="linkForward" name="link.forward" classname="java.lang.String" ignore="true"/>
<bean:define id="treeForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<html:form action="<%= formForward %>">
<input type="hidden" name="submitAction" value="associate"/>
<table class="tree">
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% String id = node.getNodeId().substring(node.getNodeId().lastIndexOf('.') + 1); %>
    <tr class="<bean:write name="node" property="nodeName"/>">
      <td><% if (node.getCanSelectCheckBox()) { %><input type="checkbox" name="selectedNodes" value="<%= StringEscapeUtils.escapeHtml(id) %>"/><% } %></td>
      <td style="padding-left:<%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <a class="<%= node.isCollapsed() ? "expand" : "collapse" %>" href="<%= request.getContextPath() + formForward %>?submitAction=<%= node.isCollapsed() ? "expand" : "collapse" %>&amp;actionTreePath=<%= java.net.URLEncoder.encode(node.getNodeId(), "UTF-8") %>"><%= node.isCollapsed() ? "+" : "-" %></a>
        <% } %>
        <% if (linkForward != null && node.getLinkName()) { %>
          <html:link page="<%= linkForward %>" name="node" property="linkParameters"><bean:write name="node" property="name"/></html:link>
        <% } else { %>
          <bean:write name="node" property="name"/>
        <% } %>
      </td>
    </tr>
  </logic:iterate>
</table>
<button type="submit" class="associateButton"><bean:message key="com.button.add"/></button>
</html:form>
