<%-- actor.permissions.body: the application permissions (ActorPermissionLoaderAction), indented
     under "All", those granted to the actor ticked; posted to ActorPermissionAction
     (submitAction=update) with the actor's userId or groupId. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="permissionsForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.PermissionListActionForm"/>
<html:form action="/actor.permissions.update.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <html:hidden property="userId"/>
  <html:hidden property="groupId"/>
  <table class="permissions">
    <logic:iterate id="row" name="permissionsForm" property="permissionActionForms" type="com.prilaro.apps.common.user.PermissionActionForm">
      <tr class="permission">
        <td style="padding-left: <%= row.getIndent() * 20 %>px">
          <label><html:multibox property="selectedPermissions"><%= row.getPermission().getFullName() %></html:multibox>
          <bean:write name="row" property="permission.name"/></label>
        </td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
