<%-- user.detail.body: the user of the request's userId (UserLoaderAction puts it on the session's
     UserInfoActionForm), and its buttons: they post submitAction (edit, enable, disable, lock,
     unlock) with the userId to /user.state.do (UserInfoAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="userForm" name="UserInfoActionForm" scope="session" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
<% String userId = String.valueOf(userForm.getUser().getActorId()); %>
<table class="user">
  <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="userForm" property="user.name"/></td></tr>
  <tr><th><bean:message key="com.label.name.first"/></th><td class="firstName"><bean:write name="userForm" property="user.firstName" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.name.last"/></th><td class="lastName"><bean:write name="userForm" property="user.lastName" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.email"/></th><td class="email"><bean:write name="userForm" property="user.emailAddress" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td class="description"><bean:write name="userForm" property="user.description" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.status"/></th><td class="status"><bean:write name="userForm" property="status"/></td></tr>
  <tr><th><bean:message key="com.label.user.locked"/></th>
      <td class="locked"><% if (userForm.getIsLocked()) { %><bean:message key="com.label.yes"/><% } else { %><bean:message key="com.label.no"/><% } %></td></tr>
  <tr><th><bean:message key="com.label.user.profile"/></th><td class="profile"><bean:write name="userForm" property="profileName" ignore="true"/></td></tr>
</table>

<% String[][] buttons = {
       {"edit", "com.button.edit"},
       {Boolean.TRUE.equals(userForm.getUser().getIsEnabled()) ? "disable" : "enable",
        Boolean.TRUE.equals(userForm.getUser().getIsEnabled()) ? "com.button.disable" : "com.button.enable"},
       {userForm.getIsLocked() ? "unlock" : "lock", userForm.getIsLocked() ? "com.button.unlock" : "com.button.lock"}};
   for (int i = 0; i < buttons.length; i++) { %>
  <op:form action="/user.state.do" method="post">
    <input type="hidden" name="userId" value="<%= userId %>"/>
    <input type="hidden" name="submitAction" value="<%= buttons[i][0] %>"/>
    <html:submit><bean:message key="<%= buttons[i][1] %>"/></html:submit>
  </op:form>
<% } %>
<logic:equal name="userForm" property="resetPasswordPermission" value="true">
  <p><html:link page='<%= "/user.password.reset.page.do?userId=" + userId %>'><bean:message key="com.button.reset.password"/></html:link></p>
</logic:equal>
