<%-- users.tree.body: the top groups (ActorTreeLoaderAction puts them on ActorTreeActionForm, with
     the members of the groups that are open; + and - open and close a group). A name links to /actor.list.do with the node's tree
     context (submitAction=link, start, currentNode, node.N.<type>.<level>). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="treeForm" name="ActorTreeActionForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<table class="tree">
  <tr>
    <th><bean:message key="com.label.name"/></th>
    <logic:notEmpty name="treeForm" property="columnHeadings">
      <logic:iterate id="heading" name="treeForm" property="columnHeadings" type="java.lang.String">
        <th><bean:write name="heading"/></th>
      </logic:iterate>
    </logic:notEmpty>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="<bean:write name="node" property="nodeName"/>">
      <td style="padding-left:<%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { String op = node.isCollapsed() ? "expand" : "collapse"; %>
          <a class="<%= op %>" href="<%= request.getContextPath() %>/actor.tree.do?submitAction=<%= op %>&amp;actionTreePath=<%= java.net.URLEncoder.encode(node.getNodeId(), "UTF-8") %>"><%= node.isCollapsed() ? "+" : "-" %></a>
        <% } %>
        <% if (node.getLinkName()) { %>
          <html:link action="/actor.list.do" name="node" property="linkParameters"><bean:write name="node" property="name"/></html:link>
        <% } else { %>
          <bean:write name="node" property="name"/>
        <% } %>
      </td>
      <logic:notEmpty name="node" property="elements">
        <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <td><bean:write name="element" property="value" ignore="true"/></td>
        </logic:iterate>
      </logic:notEmpty>
    </tr>
  </logic:iterate>
</table>
<p><html:link page="/actor.search.page.do?profileObjectTypeId=-1&amp;profileFieldId=-1"><bean:message key="com.title.actor.search"/></html:link></p>
