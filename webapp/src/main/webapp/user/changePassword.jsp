<%-- logon.user.password.page: the new password form, posted to /user.password.do (PasswordAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<html:html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
</head>
<body>

<html:messages id="error">
  <div class="error"><bean:write name="error"/></div>
</html:messages>

<op:form action="/user.password.do" method="post" focus="currentPassword">
  <input type="hidden" name="submitAction" value="update"/>
  <table>
    <tr>
      <td><label for="currentPassword"><bean:message key="com.label.user.password.current"/></label></td>
      <td><html:password property="currentPassword" styleId="currentPassword" redisplay="false"/></td>
    </tr>
    <tr>
      <td><label for="password"><bean:message key="com.label.user.password.new"/></label></td>
      <td><html:password property="password" styleId="password" redisplay="false"/></td>
    </tr>
    <tr>
      <td><label for="passwordConfirm"><bean:message key="com.label.user.password.confirm"/></label></td>
      <td><html:password property="passwordConfirm" styleId="passwordConfirm" redisplay="false"/></td>
    </tr>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.save"/></html:submit></td>
    </tr>
  </table>
</op:form>

</body>
</html:html>
