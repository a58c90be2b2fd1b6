<%-- select.user.popup.body and the pickers of the security pages (tiles *.popup.body): the actors
     for the input of the request's field (include/actorSelector.js). The tile's loader puts them on
     the tile's form, users under buckets when there are more than the bucket size; a bucket opens
     (submitAction=expand of its node, posted to the tile's form.forward) or closes. An actor is
     picked by its name (the node's hidden field userName.<id>) and shown by its display name. With
     the tile's search.forward, a link opens the picker's search. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="titleKey" name="title.key" classname="java.lang.String"/>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="searchForward" name="search.forward" classname="java.lang.String" ignore="true"/>
<bean:define id="treeForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<%
	String field = StringEscapeUtils.escapeHtml(request.getParameter("field"));
	StringBuilder hidden = new StringBuilder("<input type=\"hidden\" name=\"field\" value=\"" + field + "\"/>")
			.append("<input type=\"hidden\" name=\"org.apache.struts.taglib.html.TOKEN\" value=\"")
			.append(session.getAttribute("org.apache.struts.action.TOKEN")).append("\"/>");
	for (Object item : treeForm.getHiddenFields()) {
		LabelValueBean bean = (LabelValueBean) item;
		hidden.append("<input type=\"hidden\" name=\"").append(bean.getLabel()).append("\" value=\"")
				.append(StringEscapeUtils.escapeHtml(bean.getValue())).append("\"/>");
	}
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<title><bean:message key="<%= titleKey %>"/></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/actorSelector.js"></script>
</head>
<body>
<h1><bean:message key="<%= titleKey %>"/></h1>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<table class="tree">
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="<bean:write name="node" property="nodeName"/>">
      <td style="padding-left:<%= node.getIndent() %>px">
        <% if (node.getCheckbox()) {
             java.util.List fields = node.getHiddenFields(); %>
          <a href="#" class="pick" data-field="<%= field %>" data-name="<%= StringEscapeUtils.escapeHtml(((LabelValueBean) fields.get(0)).getValue()) %>"
             onclick="return pickActor(this)"><bean:write name="node" property="name"/></a>
        <% } else if (node.getCanCollapse()) { %>
          <form action="<%= request.getContextPath() + formForward %>" method="post">
            <%= hidden %>
            <input type="hidden" name="actionTreePath" value="<%= StringEscapeUtils.escapeHtml(node.getNodeId()) %>"/>
            <button type="submit" name="submitAction" value="<%= node.isCollapsed() ? "expand" : "collapse" %>"><%= node.isCollapsed() ? "+" : "-" %></button>
            <bean:write name="node" property="name"/>
          </form>
        <% } else { %>
          <bean:write name="node" property="name"/>
        <% } %>
      </td>
    </tr>
  </logic:iterate>
</table>
<% if (searchForward != null) { %>
  <p><a class="search" href="<%= request.getContextPath() + searchForward %>?field=<%= field %>"><bean:message key="com.title.actor.search"/></a></p>
<% } %>
</body>
</html>
