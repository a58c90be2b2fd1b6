<%-- roletemplate.list.body: the role templates (RoleTemplateListLoaderAction), each linked to its
     page by its tree context; a new one starts the wizard, delete removes the ticked ones. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.roletemplate.RoleTemplateListActionForm"/>
<html:form action="/roletemplate.list.do" method="post">
<table class="list">
  <tr><th></th><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.description"/></th><th><bean:message key="com.label.status"/></th></tr>
  <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.roletemplate.RoleTemplateDetailActionForm">
    <tr class="roleTemplate">
      <td><html:multibox property="selectedItems"><%= row.getRoleTemplate().getRoleTemplateId() %></html:multibox></td>
      <td><html:link action="/roletemplate.list.do" name="row" property="linkParams"><bean:write name="row" property="roleTemplate.name"/></html:link></td>
      <td><bean:write name="row" property="roleTemplate.description" ignore="true"/></td>
      <td class="status"><bean:write name="row" property="status"/></td>
    </tr>
  </logic:iterate>
</table>
<button type="submit" name="submitAction" value="delete"><bean:message key="com.button.delete"/></button>
</html:form>
<html:form action="/roletemplate.new.do" method="post">
  <button type="submit" name="submitAction" value="add"><bean:message key="com.button.new"/></button>
</html:form>
