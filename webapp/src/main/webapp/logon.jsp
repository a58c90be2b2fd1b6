<%-- logon.page: the logon form, posted to /logon.do (SosaAuthenticationAction). --%>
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
<html:messages id="message" message="true">
  <div class="message"><bean:write name="message"/></div>
</html:messages>

<op:form action="/logon" method="post" focus="username">
  <table>
    <tr>
      <td><label for="username"><bean:message key="com.label.logon.username"/></label></td>
      <td><html:text property="username" styleId="username"/></td>
    </tr>
    <tr>
      <td><label for="password"><bean:message key="com.label.logon.password"/></label></td>
      <td><html:password property="password" styleId="password" redisplay="false"/></td>
    </tr>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.submit"/></html:submit></td>
    </tr>
  </table>
</op:form>

</body>
</html:html>
