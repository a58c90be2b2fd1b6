<%-- admin.application.text.tree.body: the tree ApplicationTextTreeLoaderAction puts on
     ApplicationTextTreeForm (key categories, their keys, each key's string per locale). A node's
     name links with its tree context parameters; a node that can collapse gets expand or
     collapse with its node id path; actionLinks ("add" on the Custom category) post the same path
     with the form's token. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="java.util.Map" %>
<%@ page import="com.prilaro.apps.common.actionForm.RowElementActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<%!
	private static String query(Map<String, String> parameters) throws java.io.UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			if (parameter.getValue() != null) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}
%>
<% String treeAction = request.getContextPath() + "/admin.application.text.tree.do"; %>
<bean:define id="treeForm" name="ApplicationTextTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<table class="tree">
  <tr>
    <th></th>
    <logic:iterate id="heading" name="treeForm" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% String path = URLEncoder.encode(node.getNodeId(), "UTF-8"); %>
    <tr class="<%= node.getNodeName() %>">
      <td style="padding-left:<%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= treeAction %>?submitAction=expand&amp;actionTreePath=<%= path %>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= treeAction %>?submitAction=collapse&amp;actionTreePath=<%= path %>">-</a>
          <% } %>
        <% } %>
        <% if (node.getLinkName()) { %>
          <a class="link" href="<%= treeAction %>?<%= query(node.getLinkParameters()).replace("&", "&amp;") %>"><bean:write name="node" property="name"/></a>
        <% } else { %>
          <bean:write name="node" property="name"/>
        <% } %>
        <% if (node.getActionLinks() != null) { for (Map.Entry<String, String> actionLink : node.getActionLinks().entrySet()) { %>
          <op:form action="/admin.application.text.tree.do" method="post" styleId="<%= actionLink.getKey() + node.getNodeId() %>">
            <input type="hidden" name="submitAction" value="<%= actionLink.getKey() %>"/>
            <input type="hidden" name="actionTreePath" value="<%= node.getNodeId() %>"/>
            <html:submit styleClass="<%= actionLink.getKey() %>"><bean:message key="<%= actionLink.getValue() %>"/></html:submit>
          </op:form>
        <% } } %>
      </td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
        <td><bean:write name="element" property="value"/></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>
