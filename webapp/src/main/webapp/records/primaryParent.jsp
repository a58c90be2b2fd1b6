<%-- object.parent.primary.body: when an object of the associate page's tree was opened (the tree
     context's current node), a button that makes the page's parent (prntId) its primary parent. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.tree.ObjectTreeNode" %>
<%@ page import="com.prilaro.apps.common.util.HttpContext" %>
<%@ page import="com.prilaro.sdk.repository.ResourceSummary" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%
	Object current = HttpContext.getTreeContext(request).getCurrentTreeNode();
	Object object = current instanceof ObjectTreeNode ? ((ObjectTreeNode) current).getObject() : null;
	String parentId = request.getParameter("prntId");
	if (object instanceof ResourceSummary && parentId != null) {
%>
<html:form action="/object.parent.primary.do" styleClass="primaryParent">
  <input type="hidden" name="submitAction" value="make.primary.association"/>
  <input type="hidden" name="selectedResources" value="<%= StringEscapeUtils.escapeHtml(parentId) %>"/>
  <% for (String name : new String[] { "start", "prntId", "prnttId", "prntt", "prmtId", "prmt", "ctxtId", "ctxt", "efv" }) { %>
    <% if (request.getParameter(name) != null) { %>
      <input type="hidden" name="<%= name %>" value="<%= StringEscapeUtils.escapeHtml(request.getParameter(name)) %>"/>
    <% } %>
  <% } %>
  <span class="current"><%= StringEscapeUtils.escapeHtml(((ResourceSummary) object).getName()) %></span>
  <html:submit><bean:message key="com.button.make.primary"/></html:submit>
</html:form>
<% } %>
