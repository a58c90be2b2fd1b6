<%-- user.reset.body: a new password for the user of the request's userId, posted to
     /user.password.reset.do (submitAction=resetpassword; UserInfoAction saves the user with it). The
     form's edit mode reads two empty fields as "keep the password", so the page asks for both. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="userForm" name="UserInfoActionForm" scope="session" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
<op:form action="/user.password.reset.do" method="post" focus="password">
  <input type="hidden" name="submitAction" value="resetpassword"/>
  <input type="hidden" name="userId" value="<%= userForm.getUser().getActorId() %>"/>
  <html:hidden property="mode"/>
  <table class="user">
    <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="userForm" property="user.name"/></td></tr>
    <tr><th><label for="password"><bean:message key="com.label.user.password.new"/></label></th><td><input type="password" name="password" id="password" required="required"/></td></tr>
    <tr><th><label for="passwordConfirm"><bean:message key="com.label.user.password.confirm"/></label></th><td><input type="password" name="passwordConfirm" id="passwordConfirm" required="required"/></td></tr>
    <tr><td></td><td><html:submit><bean:message key="com.button.save"/></html:submit></td></tr>
  </table>
</op:form>
