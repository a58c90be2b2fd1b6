<%-- group.admin.actor.search.body: the search of the picker of a new delegated administrator's name
     (the picker's link), posted to the tile's form.forward (submitAction=search,
     GroupAdminActorSearchAction: the users and groups under the application's root group matching
     the criteria, a * matching any text), and the users and groups found
     (ActorSearchLoaderAction), each picked by its name for the input of the request's field
     (include/actorSelector.js). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<bean:define id="searchForm" name="ActorSearchActionForm" scope="request" type="com.prilaro.apps.common.user.ActorSearchActionForm"/>
<% String field = StringEscapeUtils.escapeHtml(request.getParameter("field")); %>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<title><bean:message key="com.title.actor.search"/></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/actorSelector.js"></script>
</head>
<body>
<h1><bean:message key="com.title.actor.search"/></h1>
<html:form action="<%= formForward %>" method="post">
  <input type="hidden" name="submitAction" value="search"/>
  <input type="hidden" name="field" value="<%= field %>"/>
  <html:hidden property="selectorType"/>
  <table class="search">
    <tr><th><label for="loginName"><bean:message key="com.label.name"/></label></th><td><html:text property="loginName" styleId="loginName"/></td></tr>
    <tr><th><label for="firstName"><bean:message key="com.label.name.first"/></label></th><td><html:text property="firstName" styleId="firstName"/></td></tr>
    <tr><th><label for="lastName"><bean:message key="com.label.name.last"/></label></th><td><html:text property="lastName" styleId="lastName"/></td></tr>
    <tr><th><label for="emailAddress"><bean:message key="com.label.email"/></label></th><td><html:text property="emailAddress" styleId="emailAddress"/></td></tr>
    <tr><td></td><td><html:submit><bean:message key="com.button.search"/></html:submit></td></tr>
  </table>
</html:form>
<logic:notEmpty name="searchForm" property="actorSearchActionForms">
  <h2><bean:message key="com.label.search.results"/></h2>
  <table class="results">
    <logic:iterate id="found" name="searchForm" property="actorSearchActionForms" type="com.prilaro.apps.common.user.ActorSearchActionForm">
      <tr class="<%= found.getActor().isUser() ? "user" : "group" %>">
        <td><a href="#" class="pick" data-field="<%= field %>" data-name="<%= StringEscapeUtils.escapeHtml(found.getActor().getName()) %>"
           onclick="return pickActor(this)"><bean:write name="found" property="displayName"/></a></td>
        <td><bean:write name="found" property="firstName" ignore="true"/></td>
        <td><bean:write name="found" property="lastName" ignore="true"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
</body>
</html>
