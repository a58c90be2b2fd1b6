<%-- object.folder.view.body: the tree ObjectFolderLoaderAction puts on ObjectFolderTreeForm (the
     type's root folder, then its folders and objects); object.overview.body: the tree of objects
     OverviewLoaderAction puts on ObjectOverviewTreeForm (tree.action names the tree's action,
     folder.create whether the new folder form shows, folder.page the page a folder's Properties link opens; object.associate.body: the tree to pick objects
     from, tree.select the submitAction its form posts with the picked selectedNodes, tree.select.body
     more fields of that form, tree.select.key the text of its button; object.copy.body: the same to pick what to copy). A node that can collapse gets expand or
     collapse with its node id path; a linking node links with its tree context parameters. Every
     link and the new folder form carry the page parameters (the object type). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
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
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="treeActionPath" name="tree.action" classname="java.lang.String"/>
<tiles:useAttribute id="folderCreate" name="folder.create" classname="java.lang.String"/>
<tiles:useAttribute id="treeSelect" name="tree.select" classname="java.lang.String"/>
<tiles:useAttribute id="treeSelectKey" name="tree.select.key" classname="java.lang.String" ignore="true"/>
<tiles:useAttribute id="folderPage" name="folder.page" classname="java.lang.String" ignore="true"/>
<bean:define id="treeForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<%
	String treeAction = request.getContextPath() + "/" + treeActionPath;
	Map<String, String> pageParameters = PageParameterUtil.createMap(treeForm.getParameters());
	String pageQuery = query(pageParameters).replace("&", "&amp;");
	boolean select = treeSelect.length() > 0;
%>
<% if (select) { %>
<form method="post" action="<%= treeAction %>">
  <input type="hidden" name="<%= org.apache.struts.taglib.html.Constants.TOKEN_KEY %>" value="<%= StringEscapeUtils.escapeHtml((String) session.getAttribute(org.apache.struts.Globals.TRANSACTION_TOKEN_KEY)) %>"/>
  <input type="hidden" name="submitAction" value="<%= StringEscapeUtils.escapeHtml(treeSelect) %>"/>
  <% for (Map.Entry<String, String> parameter : pageParameters.entrySet()) { %>
    <input type="hidden" name="<%= StringEscapeUtils.escapeHtml(parameter.getKey()) %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
<% } %>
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
        <% if (select && (node.getNodeLevel() > 0 || !node.getResourceSummary().getIsFolder()) && (!node.getResourceSummary().getIsFolder() || "move".equals(treeSelect))) { %>
          <input type="checkbox" name="selectedNodes" value="<%= StringEscapeUtils.escapeHtml(node.getNodeId()) %>"/>
        <% } %>
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= treeAction %>?submitAction=expand&amp;actionTreePath=<%= path %>&amp;<%= pageQuery %>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= treeAction %>?submitAction=collapse&amp;actionTreePath=<%= path %>&amp;<%= pageQuery %>">-</a>
          <% } %>
        <% } %>
        <% if (node.getLinkName()) { %>
          <a class="link" href="<%= treeAction %>?submitAction=link&amp;<%= query(node.getLinkParameters()).replace("&", "&amp;") %><%= select ? "&amp;" + pageQuery : "" %>"><bean:write name="node" property="name"/></a>
        <% } else { %>
          <span class="name"><bean:write name="node" property="name"/></span>
        <% } %>
        <% if (folderPage != null && node.getResourceSummary().getIsFolder()) { long folderId = node.getResourceSummary().getResourceId().getId(); %>
          <a class="folderPage" href="<%= request.getContextPath() + "/" + folderPage %>?folderId=<%= folderId %>&amp;prmId=<%= folderId %>&amp;prmt=<%= URLEncoder.encode(String.valueOf(pageParameters.get("prmt")), "UTF-8") %>"><bean:message key="com.label.folder.properties"/></a>
        <% } %>
        <% if ("true".equals(folderCreate) && node.getNodeLevel() > 0 && node.getResourceSummary().getIsFolder()) { %>
          <a class="rename" href="<%= request.getContextPath() %>/object.folder.rename.page.do?folderId=<%= node.getResourceSummary().getResourceId().getId() %>&amp;<%= pageQuery %>"><bean:message key="com.label.rename"/></a>
        <% } %>
        <% if ("true".equals(folderCreate) && node.getResourceSummary().getIsFolder()) { %>
          <a class="addFolder" href="<%= request.getContextPath() %>/object.folder.add.page.do?folderId=<%= node.getResourceSummary().getResourceId().getId() %>&amp;<%= pageQuery %>"><bean:message key="com.title.folder.new"/></a>
        <% } %>
      </td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
        <td><bean:write name="element" property="value"/></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>
<% if (select) { %>
  <tiles:insert attribute="tree.select.body" ignore="true"/>
  <html:submit><bean:message key="<%= treeSelectKey %>"/></html:submit>
</form>
<% } %>

<% if ("true".equals(folderCreate)) { %>
<h2><bean:message key="com.title.folder.new"/></h2>
<html:form action="/object.folder.create.do">
  <input type="hidden" name="submitAction" value="create"/>
  <% for (Map.Entry<String, String> parameter : pageParameters.entrySet()) { %>
    <input type="hidden" name="<%= StringEscapeUtils.escapeHtml(parameter.getKey()) %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
  <label><bean:message key="com.label.folder.parent"/>
    <select name="folderId">
      <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
        <% if (node.getResourceSummary().getIsFolder()) { %>
          <option value="<%= node.getResourceSummary().getResourceId().getId() %>"><bean:write name="node" property="name"/></option>
        <% } %>
      </logic:iterate>
    </select>
  </label>
  <label><bean:message key="com.label.name"/> <input type="text" name="resourceSummary.name"/></label>
  <label><bean:message key="com.label.description"/> <input type="text" name="resourceSummary.description"/></label>
  <html:submit><bean:message key="com.button.create"/></html:submit>
</html:form>
<% } %>
