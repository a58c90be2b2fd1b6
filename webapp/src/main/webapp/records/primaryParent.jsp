<%-- object.parent.primary.body: when an object of the associate page's tree was opened (the tree
     context's current node), buttons that make the page's parent (prntId) its primary parent or
     take that parent from it (disassociate). --%>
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
		// The page's parameters and the parent, so that the page shows again after the change.
		StringBuilder hidden = new StringBuilder("<input type=\"hidden\" name=\"selectedResources\" value=\"" + StringEscapeUtils.escapeHtml(parentId) + "\"/>");
		for (String name : new String[] { "start", "prntId", "prnttId", "prntt", "prmtId", "prmt", "ctxtId", "ctxt", "efv" }) {
			if (request.getParameter(name) != null) {
				hidden.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(StringEscapeUtils.escapeHtml(request.getParameter(name))).append("\"/>");
			}
		}
%>
<html:form action="/object.parent.primary.do" styleClass="primaryParent">
  <input type="hidden" name="submitAction" value="make.primary.association"/>
  <%= hidden %>
  <span class="current"><%= StringEscapeUtils.escapeHtml(((ResourceSummary) object).getName(false)) %></span>
  <html:submit><bean:message key="com.button.make.primary"/></html:submit>
</html:form>
<html:form action="/object.parent.primary.do" styleClass="removeParent">
  <input type="hidden" name="submitAction" value="disassociate"/>
  <%= hidden %>
  <html:submit><bean:message key="com.button.remove.parent"/></html:submit>
</html:form>
<% } %>
