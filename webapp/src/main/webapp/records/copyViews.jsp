<%-- object.copy.views: the ways to pick what is copied below the page's parent, the folder
     tree, the tree of the type's objects and the filtered list, with the page's parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	StringBuilder query = new StringBuilder("start=compliance.objectFolderView." + request.getParameter("prmt"));
	for (String name : new String[] { "target", "efv", "ctxtId", "ctxt", "prmtId", "prmt", "prnttId", "prntt", "prntId" }) {
		if (request.getParameter(name) != null) {
			query.append('&').append(name).append('=').append(request.getParameter(name));
		}
	}
	String parameters = StringEscapeUtils.escapeHtml(query.toString());
%>
<ul class="views">
  <li><a class="folderView" href="<%= request.getContextPath() %>/object.copy.do?<%= parameters %>"><bean:message key="com.object.type.folder.view"/></a></li>
  <li><a class="treeView" href="<%= request.getContextPath() %>/copy.childobject.folder.do?<%= parameters %>"><bean:message key="com.object.type.overview"/></a></li>
  <li><a class="listView" href="<%= request.getContextPath() %>/copy.childobject.filter.select.do?<%= parameters %>"><bean:message key="com.object.type.filtered.list.view"/></a></li>
</ul>
