<%-- role.assignments.body: the role assignments of the group in focus and of its members
     (RoleAssignmentListLoaderAction); revoke takes the ticked ones back. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.ActorListActionForm"/>
<h4><bean:message key="com.title.role.assignments"/></h4>
<html:form action="/role.assignments.do" method="post">
<table class="list">
  <logic:iterate id="row" name="listForm" property="actorActionForms" type="com.prilaro.apps.common.user.RoleAssignmentActionForm">
    <% com.prilaro.sdk.security.role.RoleAssignment ra = row.getRoleAssignment(); %>
    <tr class="roleAssignment">
      <td><html:multibox property="selectedActors"><%= ra.getRoleTemplateId() + "," + ra.getActorId() + "," + ra.getFolderId() %></html:multibox></td>
      <td class="actor"><%= org.apache.struts.util.ResponseUtils.filter(ra.getActorName()) %></td>
      <td class="role"><%= org.apache.struts.util.ResponseUtils.filter(ra.getRoleTemplateName()) %></td>
      <td class="folder"><%= org.apache.struts.util.ResponseUtils.filter(ra.getFolderFullPath()) %></td>
      <td><bean:write name="row" property="assigner"/></td>
    </tr>
  </logic:iterate>
</table>
<button type="submit" name="submitAction" value="revoke"><bean:message key="com.button.revoke"/></button>
</html:form>
