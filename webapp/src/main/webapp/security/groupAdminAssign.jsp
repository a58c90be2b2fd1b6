<%-- group.admin.assign.body: a new delegated administrator of the group in focus: the user name
     and the accesses the session's user may give (GroupAdminACLLoaderAction), posted to
     GroupAdminACLAction (submitAction=assign). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="adminForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.GroupAdminACLActionForm"/>
<% if (!adminForm.getAssignedPermissions().isEmpty()) { %>
<html:form action="/group.admin.assign.do" method="post">
  <input type="hidden" name="submitAction" value="assign"/>
  <html:hidden property="mode"/>
  <html:hidden property="browseActorsAccess"/>
  <p><label for="actorName"><bean:message key="com.admin.acl.select.user"/></label> <html:text property="actorName" styleId="actorName"/>
     <a href="#" class="actorSelector" onclick="window.open('group.admin.user.popup.do?field=actorName', 'actorSelector', 'width=600,height=500,scrollbars=yes,resizable=yes'); return false;"><bean:message key="com.title.users"/></a></p>
  <% String[] accesses = {"manageAccess", "lockActorsAccess", "unLockActorsAccess", "resetPasswordsAccess", "assignRolesAccess"};
     for (int i = 0; i < accesses.length; i++) {
       if (adminForm.getAssignedPermissions().contains(accesses[i])) { %>
    <label><input type="checkbox" name="<%= accesses[i] %>" value="3"/> <bean:message key='<%= "com.label.group.admin." + accesses[i] %>'/></label>
  <% } } %>
  <tiles:insert definition="group.admin.assign.button" flush="false"/>
</html:form>
<% } %>
