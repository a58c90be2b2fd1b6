<%-- admin.acl.inherit.button: inherit or stop inheriting the parent's ACLs for the folder in focus
     (AclInheritButtonLoaderAction), posted to /admin.acl.inherit with the folder's id. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden() && buttonForm.getKey() != null) { %>
<html:form action="/admin.acl.inherit.do" method="post" styleClass="aclInheritButton">
  <input type="hidden" name="folderId" value="<%= com.prilaro.apps.common.tree.TreeUtil.getCurrentNode(request).getResourceId() %>"/>
  <button type="submit" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
