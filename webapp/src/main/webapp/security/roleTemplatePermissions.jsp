<%-- roletemplate.create.permissions.body (mode create): the application permissions of the new
     role template, ticked and posted with submitAction=finish (back: the access step).
     roletemplate.detail.permissions.body (mode view): those of the template in focus, with edit;
     roletemplate.edit.permissions.body (mode edit): ticked and posted with submitAction=update. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="templateForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.roletemplate.RoleTemplateDetailActionForm"/>
<% boolean create = "create".equals(mode), view = "view".equals(mode); %>
<h4><bean:message key="com.title.permissions"/></h4>
<html:form action='<%= create ? "/roletemplate.create.do" : "/roletemplate.permissions.do" %>' method="post">
  <table class="permissions">
    <logic:iterate id="row" name="templateForm" property="permissionListActionForm.permissionActionForms" type="com.prilaro.apps.common.user.PermissionActionForm">
      <tr class="permission">
        <td style="padding-left: <%= row.getIndent() * 20 %>px">
          <label><html:multibox property="permissionListActionForm.selectedPermissions" disabled="<%= view %>"><%= row.getPermission().getFullName() %></html:multibox>
          <bean:write name="row" property="permission.name"/></label>
        </td>
      </tr>
    </logic:iterate>
  </table>
  <% if (create) { %>
    <button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
    <button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
    <html:link action="/roletemplates.do"><bean:message key="com.button.cancel"/></html:link>
  <% } else if (view) { %>
    <button type="submit" name="submitAction" value="edit"><bean:message key="com.button.edit"/></button>
  <% } else { %>
    <button type="submit" name="submitAction" value="update"><bean:message key="com.button.update"/></button>
    <button type="submit" name="submitAction" value="cancel"><bean:message key="com.button.cancel"/></button>
  <% } %>
</html:form>
