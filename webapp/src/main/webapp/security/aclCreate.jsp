<%-- admin.acl.create.body: a new ACL on the folder of the request's folderId (ACLLoaderAction):
     the actor among the tile's "users", and each access Granted, Denied or Inherited. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="users" name="users" classname="java.util.Collection" ignore="true"/>
<bean:define id="createForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.admin.ACLActionForm"/>
<% if (users != null) { %>
<h4><bean:message key="com.title.acl.new"/></h4>
<html:form action="/admin.acl.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <html:hidden property="resourceId" value="<%= createForm.getResourceId() %>"/>
  <html:hidden property="folderId" value="<%= createForm.getFolderId() %>"/>
  <p><label for="actorId"><bean:message key="com.column.heading.acl.name"/></label>
    <select name="actorId" id="actorId">
      <logic:iterate id="user" collection="<%= users %>" type="com.prilaro.apps.common.user.ActorWrapper">
        <option value="<%= user.getActor().getActorId() %>"><bean:write name="user" property="displayName"/></option>
      </logic:iterate>
    </select></p>
  <% String[][] accesses = {{"canRead", "com.column.heading.acl.read"}, {"canWrite", "com.column.heading.acl.write"},
         {"canDelete", "com.label.acl.delete"}, {"canAssociate", "com.column.heading.acl.associate"}};
     for (int i = 0; i < accesses.length; i++) { %>
    <label><bean:message key="<%= accesses[i][1] %>"/>
      <html:select property="<%= accesses[i][0] %>">
        <html:option value="Granted"><bean:message key="com.admin.option.granted"/></html:option>
        <html:option value="Denied"><bean:message key="com.admin.option.denied"/></html:option>
        <html:option value="Inherited"><bean:message key="com.admin.option.inherited"/></html:option>
      </html:select></label>
  <% } %>
  <html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
<% } %>
