<%-- admin.acl.list.body: the ACLs of the folder in focus (ACLListLoaderAction), each actor with its
     accesses; delete removes the ticked ones; the inherit button below. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.admin.ACLListActionForm"/>
<html:form action="/admin.acl.delete.do" method="post">
  <input type="hidden" name="submitAction" value="delete"/>
  <html:hidden property="resourceId"/>
  <html:hidden property="folderId" value="<%= listForm.getResourceId() %>"/>
  <table class="list">
    <tr><th></th><th><bean:message key="com.column.heading.acl.name"/></th><th><bean:message key="com.column.heading.acl.read"/></th>
        <th><bean:message key="com.column.heading.acl.write"/></th><th><bean:message key="com.label.acl.delete"/></th>
        <th><bean:message key="com.column.heading.acl.associate"/></th></tr>
    <logic:iterate id="row" name="listForm" property="ACLActionForms" type="com.prilaro.apps.common.admin.ACLActionForm">
      <tr class="acl">
        <td><html:multibox property="selectedItems"><%= row.getAcl().getAclId() %></html:multibox></td>
        <td class="actor"><bean:write name="row" property="displayName"/></td>
        <td class="read"><bean:write name="row" property="canRead"/></td>
        <td class="write"><bean:write name="row" property="canWrite"/></td>
        <td><bean:write name="row" property="canDelete"/></td>
        <td><bean:write name="row" property="canAssociate"/></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>
<tiles:insert definition="admin.acl.inherit.button" flush="false"/>
