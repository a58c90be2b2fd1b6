<%-- roletemplate.create.permissions.body (mode create): the application permissions of the new
     role template, ticked and posted with submitAction=finish. roletemplate.detail.permissions.body
     (mode view): those of the template in focus. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="templateForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.roletemplate.RoleTemplateDetailActionForm"/>
<% boolean create = "create".equals(mode); %>
<h4><bean:message key="com.title.permissions"/></h4>
<html:form action="/roletemplate.create.do" method="post">
  <input type="hidden" name="submitAction" value="finish"/>
  <table class="permissions">
    <logic:iterate id="row" name="templateForm" property="permissionListActionForm.permissionActionForms" type="com.prilaro.apps.common.user.PermissionActionForm">
      <tr class="permission">
        <td style="padding-left: <%= row.getIndent() * 20 %>px">
          <label><html:multibox property="permissionListActionForm.selectedPermissions" disabled="<%= !create %>"><%= row.getPermission().getFullName() %></html:multibox>
          <bean:write name="row" property="permission.name"/></label>
        </td>
      </tr>
    </logic:iterate>
  </table>
  <% if (create) { %>
    <html:submit><bean:message key="com.button.finish"/></html:submit>
    <html:link action="/roletemplates.do"><bean:message key="com.button.cancel"/></html:link>
  <% } %>
</html:form>
