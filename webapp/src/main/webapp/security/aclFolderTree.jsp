<%-- admin.acls.tree.body: the folders from the root that FolderTreeAclLoaderAction puts on
     AclFolderTreeForm. A node that can collapse gets expand or collapse with its node id path; a
     folder links to its ACLs with its tree context parameters and its folderId; the ACLs set on it
     (FolderTreeAclLoaderAction's ACLActionForms) follow its name. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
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
<bean:define id="treeForm" name="AclFolderTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<%
	String treeAction = request.getContextPath() + "/admin.acls.tree.do";
	Map<String, String> pageParameters = PageParameterUtil.createMap(treeForm.getParameters());
	String pageQuery = query(pageParameters).replace("&", "&amp;");
%>
<table class="tree">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <logic:iterate id="heading" name="treeForm" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% String path = URLEncoder.encode(node.getNodeId(), "UTF-8"); %>
    <tr class="<%= node.getNodeName() %>">
      <td style="padding-left:<%= node.getNodeLevel() * node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= treeAction %>?submitAction=expand&amp;actionTreePath=<%= path %>&amp;<%= pageQuery %>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= treeAction %>?submitAction=collapse&amp;actionTreePath=<%= path %>&amp;<%= pageQuery %>">-</a>
          <% } %>
        <% } %>
        <% if (node.getLinkName()) { %>
          <a class="link" href="<%= treeAction %>?submitAction=link&amp;<%= query(node.getLinkParameters()).replace("&", "&amp;") %>&amp;folderId=<%= node.getResourceSummary().getResourceId().getId() %>"><bean:write name="node" property="name"/></a>
        <% } else { %>
          <span class="name"><bean:write name="node" property="name"/></span>
        <% } %>
      </td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.admin.ACLActionForm">
        <td class="acl"><bean:write name="element" property="displayName"/>: <bean:message key="com.column.heading.acl.read"/> <bean:write name="element" property="canRead"/>,
          <bean:message key="com.column.heading.acl.write"/> <bean:write name="element" property="canWrite"/>,
          <bean:message key="com.label.acl.delete"/> <bean:write name="element" property="canDelete"/>,
          <bean:message key="com.column.heading.acl.associate"/> <bean:write name="element" property="canAssociate"/></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>

