<%-- roletemplate.create.info.body (mode create): the first step of a new role template, name,
     description and role type, posted with submitAction=next. roletemplate.detail.info.body (mode
     view): the template in focus, with its enable or disable and unlock buttons. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="templateForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.roletemplate.RoleTemplateDetailActionForm"/>
<% if ("create".equals(mode)) { %>
<html:form action="/roletemplate.create.do" method="post">
  <input type="hidden" name="submitAction" value="next"/>
  <table class="roleTemplate">
    <tr><td><label for="name"><bean:message key="com.label.name"/></label></td><td><html:text property="roleTemplate.name" styleId="name" size="40"/></td></tr>
    <tr><td><label for="description"><bean:message key="com.label.description"/></label></td><td><html:text property="roleTemplate.description" styleId="description" size="60"/></td></tr>
    <tr><td><label for="roleType"><bean:message key="com.label.role.type"/></label></td>
      <td><html:select property="roleType" styleId="roleType"><html:optionsCollection property="roleTypes"/></html:select></td></tr>
  </table>
  <html:submit><bean:message key="com.button.next"/></html:submit>
  <html:link action="/roletemplates.do"><bean:message key="com.button.cancel"/></html:link>
</html:form>
<% } else { %>
<table class="roleTemplate">
  <tr><td><bean:message key="com.label.name"/></td><td class="name"><bean:write name="templateForm" property="roleTemplate.name"/></td></tr>
  <tr><td><bean:message key="com.label.description"/></td><td><bean:write name="templateForm" property="roleTemplate.description" ignore="true"/></td></tr>
  <tr><td><bean:message key="com.label.role.type"/></td><td class="roleType"><bean:write name="templateForm" property="objectTypeLabel" ignore="true"/></td></tr>
  <tr><td><bean:message key="com.label.status"/></td><td class="status"><bean:write name="templateForm" property="status"/></td></tr>
</table>
<tiles:insert definition="roletemplate.enable.button" flush="false"/>
<tiles:insert definition="roletemplate.unlock.button" flush="false"/>
<html:link action="/roletemplates.do"><bean:message key="com.button.back"/></html:link>
<% } %>
