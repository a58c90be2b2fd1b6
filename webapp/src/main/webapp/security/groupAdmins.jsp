<%-- group.admins.body: the delegated administrators of the group in focus
     (GroupAdminACLListLoaderAction) with the accesses each is given (3 granted); revoke takes the
     ticked ones back. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.ActorListActionForm"/>
<h4><bean:message key="com.title.group.administrators"/></h4>
<html:form action="/group.admin.revoke.do" method="post">
<table class="list">
  <tr><th></th><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.group.admin.manage"/></th>
      <th><bean:message key="com.label.group.admin.reset.passwords"/></th></tr>
  <logic:iterate id="row" name="listForm" property="actorActionForms" type="com.prilaro.apps.common.user.GroupAdminACLActionForm">
    <tr class="groupAdmin">
      <td><html:multibox property="selectedActors"><bean:write name="row" property="actorACLId"/></html:multibox></td>
      <td class="admin"><html:link action="/group.admin.edit.do" name="row" property="linkParams"><bean:write name="row" property="actorName"/></html:link></td>
      <td><bean:message key='<%= "3".equals(row.getManageAccess()) ? "com.label.yes" : "com.label.no" %>'/></td>
      <td><bean:message key='<%= "3".equals(row.getResetPasswordsAccess()) ? "com.label.yes" : "com.label.no" %>'/></td>
    </tr>
  </logic:iterate>
</table>
<button type="submit" name="submitAction" value="revoke"><bean:message key="com.button.revoke"/></button>
</html:form>
