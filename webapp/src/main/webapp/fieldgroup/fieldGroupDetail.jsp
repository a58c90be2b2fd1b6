<%-- admin.fieldgroup.create.body / admin.fieldgroup.detail.body: the properties of a field group
     (FieldGroupDetailLoaderAction). A new group posts submitAction=create, an existing one
     submitAction=update. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="formMode" name="form.mode" classname="java.lang.String"/>
<bean:define id="groupForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.fieldgroup.FieldGroupActionForm"/>
<% boolean create = "create".equals(formMode); %>
<h4><bean:write name="groupForm" property="objectTypeLabel"/></h4>
<html:form action='<%= create ? "/admin.fieldgroup.create.do" : "/admin.fieldgroup.update.do" %>' method="post">
  <input type="hidden" name="submitAction" value="<%= create ? "create" : "update" %>"/>
  <table class="properties">
    <tr>
      <th><bean:message key="com.label.name"/></th>
      <td><input type="text" name="genericObject.name" value="<bean:write name="groupForm" property="genericObject.name" ignore="true"/>"/></td>
    </tr>
    <tr>
      <th><bean:message key="com.label.description"/></th>
      <td><textarea name="genericObject.description"><bean:write name="groupForm" property="genericObject.description" ignore="true"/></textarea></td>
    </tr>
  </table>
  <html:submit><bean:message key='<%= create ? "com.button.create" : "com.button.save" %>'/></html:submit>
</html:form>
<html:link action="/admin.fieldgroups.do"><bean:message key="com.profile.fieldGroups"/></html:link>
