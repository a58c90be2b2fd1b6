<%-- objectprofile.users.body: the users of the profile (ProfileUserListLoaderAction: a page of them
     unless "Show all" (submitAction=showAll) was clicked); the form takes the checked ones
     (selectedActors) out of it (submitAction=disassociate). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="ProfileUserListForm" scope="request" type="com.prilaro.apps.common.user.ActorListActionForm"/>
<h4><bean:message key="com.title.object.profile.users"/></h4>
<html:form action="/objectprofile.users.list.do">
<input type="hidden" name="submitAction" value="disassociate"/>
<table class="list users">
  <tr><th></th><th><bean:message key="com.label.name"/></th></tr>
  <logic:iterate id="userForm" name="listForm" property="actorActionForms" type="com.prilaro.apps.common.user.UserInfoActionForm">
    <tr>
      <td><input type="checkbox" name="selectedActors" value="<%= userForm.getUser().getActorId() %>"/></td>
      <td class="user"><bean:write name="userForm" property="user.name"/></td>
    </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.remove"/></html:submit>
</html:form>
<% if (Boolean.TRUE.equals(listForm.getDisplayShowAllButton())) { %>
<html:form action="/objectprofile.users.list.do">
  <input type="hidden" name="submitAction" value="showAll"/>
  <html:submit><bean:message key="com.button.acl.showall"/></html:submit>
</html:form>
<% } %>
<%@ include file="profileLink.jspf" %>
