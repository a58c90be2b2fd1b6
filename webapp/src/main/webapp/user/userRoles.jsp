<%-- user.roles.body: the role assignments of the user of the page (RoleListLoaderAction puts a
     RoleDetailActionForm per assignment on RoleListActionForm): its role template, folder and the
     template's status. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="roleList" name="RoleListActionForm" scope="request" type="com.prilaro.apps.common.user.RoleListActionForm"/>
<h2><bean:message key="com.title.role.assignments"/></h2>
<table class="roles">
  <tr>
    <th><bean:message key="com.title.role.template"/></th>
    <th><bean:message key="com.label.folder.parent"/></th>
    <th><bean:message key="com.label.status"/></th>
  </tr>
  <logic:notEmpty name="roleList" property="actionForms">
    <logic:iterate id="role" name="roleList" property="actionForms" type="com.prilaro.apps.common.user.RoleDetailActionForm">
      <tr class="userRole">
        <td class="role"><bean:write name="role" property="roleAssignment.roleTemplateName"/></td>
        <td class="folder"><bean:write name="role" property="roleAssignment.folderFullPath" ignore="true"/></td>
        <td class="roleStatus"><bean:write name="role" property="status"/></td>
      </tr>
    </logic:iterate>
  </logic:notEmpty>
</table>
