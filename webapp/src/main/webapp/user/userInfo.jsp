<%-- user.info.body: the signed-in user (UserInfoLoaderAction puts it on OwnUserInfoForm). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="infoForm" name="OwnUserInfoForm" scope="request" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
<table class="userInfo">
  <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="infoForm" property="user.name"/></td></tr>
  <tr><th><bean:message key="com.label.name.first"/></th><td class="firstName"><bean:write name="infoForm" property="user.firstName" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.name.last"/></th><td class="lastName"><bean:write name="infoForm" property="user.lastName" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.email"/></th><td class="email"><bean:write name="infoForm" property="user.emailAddress" ignore="true"/></td></tr>
</table>
