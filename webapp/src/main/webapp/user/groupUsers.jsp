<%-- group.users.body: the users of the group (UserListLoaderAction puts a UserInfoActionForm per
     user on ActorListActionForm, a page of them unless "Show all" (ActorListAction.handleShowAll)
     was clicked). A name links to /actor.list.do with the user's tree context; "remove" takes the
     checked users (selectedActors) out of the group (ActorListAction.handleDisassociate); "add"
     opens the new user form (group.add.user.button). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="listForm" name="ActorListActionForm" scope="request" type="com.prilaro.apps.common.user.ActorListActionForm"/>
<h2><bean:message key="com.title.users"/></h2>
<op:form action="/actor.list.do" method="post">
<input type="hidden" name="submitAction" value="disassociate"/>
<table class="users">
  <tr>
    <th></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.name.first"/></th>
    <th><bean:message key="com.label.name.last"/></th>
    <th><bean:message key="com.label.email"/></th>
    <th><bean:message key="com.label.status"/></th>
  </tr>
  <logic:iterate id="userForm" name="listForm" property="actorActionForms" type="com.prilaro.apps.common.user.UserInfoActionForm">
    <tr class="user">
      <td><input type="checkbox" name="selectedActors" value="<%= userForm.getUser().getActorId() %>"/></td>
      <td><html:link action="/actor.list.do" name="userForm" property="linkParameters"><bean:write name="userForm" property="user.name"/></html:link></td>
      <td><bean:write name="userForm" property="user.firstName" ignore="true"/></td>
      <td><bean:write name="userForm" property="user.lastName" ignore="true"/></td>
      <td><bean:write name="userForm" property="user.emailAddress" ignore="true"/></td>
      <td class="status"><bean:write name="userForm" property="status"/></td>
    </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.remove"/></html:submit>
</op:form>
<% if (Boolean.TRUE.equals(listForm.getDisplayShowAllButton())) { %>
<op:form action="/actor.list.do" method="post">
  <input type="hidden" name="submitAction" value="showAll"/>
  <html:submit><bean:message key="com.button.acl.showall"/></html:submit>
</op:form>
<% } %>
<tiles:insert definition="group.add.user.button" flush="false"/>
