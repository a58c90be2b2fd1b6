<%-- role.assign.step1.body / step2 / step3: the role assignment wizard (RoleAssignmentLoaderAction):
     the actors by name, then the role type and its templates, then the folders; finish assigns
     each template to each actor on each folder. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="assignForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.RoleAssignmentActionForm"/>
<% String step = assignForm.getCurrentStep(); %>
<html:form action='<%= "/role.assign." + step + ".do" %>' method="post">
<% if ("step1".equals(step)) { %>
  <p><label for="actorNames"><bean:message key="com.label.role.assign.actors"/></label>
     <input type="text" name="actorNames" id="actorNames" value=""/>
     <a href="#" class="actorSelector" onclick="window.open('role.assign.actor.popup.do?fromProfile=true&amp;field=actorNames', 'actorSelector', 'width=600,height=500,scrollbars=yes,resizable=yes'); return false;"><bean:message key="com.title.users"/></a></p>
  <button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
<% } else if ("step2".equals(step)) { %>
  <p><label for="roleType"><bean:message key="com.label.role.type"/></label>
     <html:select property="roleType" styleId="roleType"><html:optionsCollection property="roleTypes"/></html:select>
     <button type="submit" name="submitAction" value="refresh"><bean:message key="com.button.refresh"/></button></p>
  <table class="list">
    <logic:iterate id="role" name="assignForm" property="roleTemplates">
      <tr class="roleTemplate"><td><label><html:multibox property="selectedRoleTemplates"><bean:write name="role" property="key"/></html:multibox>
        <bean:write name="role" property="value"/></label></td></tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
  <button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
<% } else { %>
  <table class="list">
    <logic:iterate id="folder" name="assignForm" property="resourceFolders" type="com.prilaro.sdk.security.role.RoleAssignmentFolder">
      <tr class="folder"><td><label><html:multibox property="selectedResources"><%= folder.getFolderId() %></html:multibox>
        <bean:write name="folder" property="fullPath"/></label></td></tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
  <button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
<% } %>
</html:form>
