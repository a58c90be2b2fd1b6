<%-- group.admin.edit.body: the accesses a delegated administrator of the group in focus is given
     (GroupAdminACLLoaderAction, form.mode edit: the ACL of the request's actorAclId; none to give
     on one's own), posted to /group.admin.update.do (GroupAdminACLAction, submitAction=update) with
     the Save button of group.admin.save.button. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="adminForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.user.GroupAdminACLActionForm"/>
<html:form action="/group.admin.update.do" method="post">
  <html:hidden property="mode"/>
  <html:hidden property="actorName"/>
  <html:hidden property="browseActorsAccess"/>
  <p class="admin"><bean:write name="adminForm" property="actorName"/></p>
  <% String[] accesses = {"manageAccess", "lockActorsAccess", "unLockActorsAccess", "resetPasswordsAccess", "assignRolesAccess"};
     for (int i = 0; i < accesses.length; i++) {
       if (adminForm.getAssignedPermissions().contains(accesses[i])) {
         boolean given = "3".equals(org.apache.commons.beanutils.PropertyUtils.getProperty(adminForm, accesses[i])); %>
    <label><input type="checkbox" name="<%= accesses[i] %>" value="3"<%= given ? " checked=\"checked\"" : "" %>/> <bean:message key='<%= "com.label.group.admin." + accesses[i] %>'/></label>
  <% } } %>
  <tiles:insert definition="group.admin.save.button" flush="false"/>
</html:form>
