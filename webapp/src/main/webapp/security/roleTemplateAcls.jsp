<%-- roletemplate.create.acls.body (mode create): the second step of a new role template, the
     object types of its role type, ticked with their write, delete and associate access, posted
     with submitAction=next (back: the first step). roletemplate.detail.acls.body (mode view): the
     access of the template in focus, with edit; roletemplate.edit.acls.body (mode edit): every
     object type of the role type, ticked and posted with submitAction=update. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="templateForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.roletemplate.RoleTemplateDetailActionForm"/>
<bean:define id="aclList" name="templateForm" property="roleTemplateACLListActionForm" type="com.prilaro.apps.common.roletemplate.RoleTemplateACLListActionForm"/>
<% boolean create = "create".equals(mode), view = "view".equals(mode);
   String[][] accesses = {{"writeAccess", "com.column.heading.acl.write"}, {"deleteAccess", "com.label.acl.delete"},
       {"associateAccess", "com.column.heading.acl.associate"}}; %>
<h4><bean:message key="com.title.role.template.acls"/></h4>
<html:form action='<%= create ? "/roletemplate.create.acls.do" : "/roletemplate.acls.do" %>' method="post">
  <table class="list roleTemplateAcls">
    <tr><% if (!view) { %><th></th><% } %><th><bean:message key="com.column.heading.object.type"/></th>
      <% for (int a = 0; a < accesses.length; a++) { %><th><bean:message key="<%= accesses[a][1] %>"/></th><% } %></tr>
    <logic:iterate id="row" name="aclList" property="actionForms" indexId="i" type="com.prilaro.apps.common.roletemplate.RoleTemplateACLActionForm">
      <tr class="acl">
        <% if (view) { %>
          <td class="objectTypes"><bean:write name="row" property="objectTypeName"/></td>
          <td class="write"><bean:write name="row" property="writeAccess"/></td>
          <td class="delete"><bean:write name="row" property="deleteAccess"/></td>
          <td class="associate"><bean:write name="row" property="associateAccess"/></td>
        <% } else { %>
          <td><html:multibox property="roleTemplateACLListActionForm.selectedItems"><%= row.getRootFolderId() %></html:multibox></td>
          <td class="objectTypes"><bean:write name="row" property="objectTypeName"/></td>
          <% for (int a = 0; a < accesses.length; a++) { %>
            <td><html:select property='<%= "roleTemplateACLListActionForm.actionForms[" + i + "]." + accesses[a][0] %>'>
              <html:option value="-1"><bean:message key="com.admin.option.denied"/></html:option>
              <html:option value="1"><bean:message key="com.admin.option.granted"/></html:option>
              <html:option value="0"><bean:message key="com.admin.option.inherited"/></html:option>
            </html:select></td>
          <% } %>
        <% } %>
      </tr>
    </logic:iterate>
  </table>
  <% if (create) { %>
    <button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
    <button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
    <html:link action="/roletemplates.do"><bean:message key="com.button.cancel"/></html:link>
  <% } else if (view) { %>
    <button type="submit" name="submitAction" value="edit"><bean:message key="com.button.edit"/></button>
  <% } else { %>
    <button type="submit" name="submitAction" value="update"><bean:message key="com.button.update"/></button>
    <button type="submit" name="submitAction" value="cancel"><bean:message key="com.button.cancel"/></button>
  <% } %>
</html:form>
