<%-- registry.setting.edit.body / registry.setting.create.body: the setting RegistryLoaderAction put
     on the RegistryActionForm (form.mode edit), or a new setting in the folder folderId (form.mode
     create). Posted to RegistryDetailAction: update keeps the path and takes the value (the
     request's settingValue for an encrypted setting, whose value is not shown) and the encrypted
     flag; create takes the folder, name, value and description. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="settingForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.registry.RegistryActionForm"/>
<% boolean isEdit = "edit".equals(settingForm.getMode()); %>
<html:form action='<%= isEdit ? "/registry.setting.update.do" : "/registry.setting.create.do" %>' method="post">
<input type="hidden" name="submitAction" value="<%= isEdit ? "update" : "create" %>"/>
<table class="registrySetting">
  <% if (isEdit) { %>
    <html:hidden property="registryEntrySummary.path"/>
    <html:hidden property="registryEntrySummary.name"/>
    <html:hidden property="registryEntrySummary.isHidden"/>
    <html:hidden property="registryEntrySummary.isProtected"/>
    <tr>
      <td><bean:message key="com.label.registryname"/></td>
      <td class="path"><bean:write name="settingForm" property="registryEntrySummary.path"/></td>
    </tr>
  <% } else { %>
    <html:hidden property="folderId"/>
    <tr>
      <td><label for="name"><bean:message key="com.label.registryname"/></label></td>
      <td><html:text property="registryEntrySummary.name" styleId="name" size="60"/></td>
    </tr>
  <% } %>
  <tr>
    <td><label for="value"><bean:message key="com.column.heading.value"/></label></td>
    <td>
      <% if (isEdit && settingForm.getRegistryEntrySummary().getIsEncrypted()) { %>
        <html:hidden property="registryEntrySummary.value"/>
        <input type="password" name="settingValue" id="value" size="60" value=""/>
      <% } else { %>
        <html:text property="registryEntrySummary.value" styleId="value" size="60"/>
      <% } %>
    </td>
  </tr>
  <tr>
    <td><label for="description"><bean:message key="com.label.description"/></label></td>
    <td><html:text property="registryEntrySummary.description" styleId="description" size="60"/></td>
  </tr>
  <tr>
    <td><label for="encrypted"><bean:message key="com.label.registry.encrypted"/></label></td>
    <td><html:checkbox property="registryEntrySummary.isEncrypted" styleId="encrypted"/></td>
  </tr>
  <tr>
    <td></td>
    <td>
      <html:submit><bean:message key="com.button.save"/></html:submit>
      <html:link action="/registry"><bean:message key="com.button.cancel"/></html:link>
    </td>
  </tr>
</table>
</html:form>
