<%-- user.detail.body: the user of the request's userId (UserLoaderAction puts it on the session's
     UserInfoActionForm), and its buttons (tiles-defs-users.xml): they post submitAction (edit,
     enable, disable, lock, unlock) with the userId to /user.state.do (UserInfoAction), or open the
     reset password page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="userForm" name="UserInfoActionForm" scope="session" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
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

<tiles:insert definition="user.edit.button" flush="false"/>
<tiles:insert definition="user.enable.button" flush="false"/>
<tiles:insert definition="user.lock.button" flush="false"/>
<tiles:insert definition="user.reset.password.button" flush="false"/>
