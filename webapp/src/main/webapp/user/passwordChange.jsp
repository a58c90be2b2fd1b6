<%-- user.password.change.body: the signed-in user's new password, posted to /user.password.change.do
     (SosaPasswordAction, submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<op:form action="/user.password.change.do" method="post" focus="currentPassword">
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
