<%-- user.create.body / user.edit.body: the user form (UserLoaderAction fills the session's form of the
     tile's form.name: NewUserInfoActionForm for a new user, UserInfoActionForm for the user opened;
     form.mode create or edit). A new user is posted to /user.create.do
     (submitAction=create, the group of the tree context becomes its group), an edited one to
     /user.update.do (submitAction=update). UserInfoAction reads the user.isTemporaryPassword and
     cannotChangePassword check boxes ("on") from the request. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="userForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
<% boolean create = "create".equals(userForm.getMode()); %>
<op:form action='<%= create ? "/user.create.do" : "/user.update.do" %>' method="post">
  <input type="hidden" name="submitAction" value="<%= create ? "create" : "update" %>"/>
  <html:hidden property="mode"/>
  <% if (!create) { %><input type="hidden" name="userId" value="<%= userForm.getUser().getActorId() %>"/><% } %>
  <table class="user">
    <tr>
      <th><label for="userName"><bean:message key="com.label.name"/></label></th>
      <td><% if (create) { %><html:text property="user.name" styleId="userName"/><% } else { %><bean:write name="userForm" property="user.name"/><% } %></td>
    </tr>
    <tr><th><label for="firstName"><bean:message key="com.label.name.first"/></label></th><td><html:text property="user.firstName" styleId="firstName"/></td></tr>
    <tr><th><label for="lastName"><bean:message key="com.label.name.last"/></label></th><td><html:text property="user.lastName" styleId="lastName"/></td></tr>
    <tr><th><label for="email"><bean:message key="com.label.email"/></label></th><td><html:text property="user.emailAddress" styleId="email"/></td></tr>
    <tr><th><label for="description"><bean:message key="com.label.description"/></label></th><td><html:text property="user.description" styleId="description"/></td></tr>
    <tr><th><label for="password"><bean:message key="com.label.user.password.new"/></label></th><td><html:password property="password" styleId="password" redisplay="false"/></td></tr>
    <tr><th><label for="passwordConfirm"><bean:message key="com.label.user.password.confirm"/></label></th><td><html:password property="passwordConfirm" styleId="passwordConfirm" redisplay="false"/></td></tr>
    <tr>
      <th><bean:message key="com.label.user.password.expires"/></th>
      <td>
        <label><html:radio property="passwordExpires" value="passwordNeverExpiresRadio"/><bean:message key="com.label.user.password.never.expires"/></label>
        <label><html:radio property="passwordExpires" value="passwordExpiresInDaysRadio"/><bean:message key="com.label.user.password.expires.days"/></label>
        <html:text property="user.passwordExpiresInDays" size="4"/>
      </td>
    </tr>
    <tr>
      <th></th>
      <td>
        <label><input type="checkbox" name="user.isTemporaryPassword"<%= userForm.getIsTemporaryPassword() || Boolean.TRUE.equals(userForm.getUser().getIsTemporaryPassword()) ? " checked=\"checked\"" : "" %>/><bean:message key="com.label.user.password.temporary"/></label>
        <label><input type="checkbox" name="cannotChangePassword"<%= userForm.getCannotChangePassword() ? " checked=\"checked\"" : "" %>/><bean:message key="com.label.user.password.cannot.change"/></label>
      </td>
    </tr>
    <tr>
      <th><label for="locale"><bean:message key="com.label.locale"/></label></th>
      <td>
        <html:select property="actorLocale" styleId="locale">
          <logic:notEmpty name="userForm" property="enabledLocales">
            <html:optionsCollection name="userForm" property="enabledLocales" label="name" value="localeId"/>
          </logic:notEmpty>
        </html:select>
      </td>
    </tr>
    <tr>
      <th><label for="profiles"><bean:message key="com.label.user.profiles"/></label></th>
      <td>
        <html:select property="allowedProfileIds" multiple="true" styleId="profiles">
          <logic:notEmpty name="userForm" property="enabledProfiles">
            <html:optionsCollection name="userForm" property="enabledProfiles"/>
          </logic:notEmpty>
        </html:select>
      </td>
    </tr>
    <tr>
      <th><label for="profile"><bean:message key="com.label.user.profile"/></label></th>
      <td>
        <html:select property="actorProfileID" styleId="profile">
          <logic:notEmpty name="userForm" property="enabledProfiles">
            <html:optionsCollection name="userForm" property="enabledProfiles"/>
          </logic:notEmpty>
        </html:select>
      </td>
    </tr>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.save"/></html:submit></td>
    </tr>
  </table>
</op:form>
