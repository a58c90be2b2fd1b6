<%-- admin.objecttype.detail.body: the object type of the page parameters
     (ObjectTypeDetailLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="typeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.ObjectTypeForm"/>
<h4><bean:write name="typeForm" property="objectTypeLabel" ignore="true"/></h4>
<logic:notEmpty name="typeForm" property="contentType">
<table class="properties">
  <tr><th><bean:message key="com.label.name"/></th><td class="objectTypeName"><bean:write name="typeForm" property="contentType.name"/></td></tr>
  <tr><th><bean:message key="com.label.label"/></th><td><bean:write name="typeForm" property="singularLabel" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><bean:write name="typeForm" property="contentType.description" ignore="true"/></td></tr>
</table>
</logic:notEmpty>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- The pages of the object type beyond its field groups and file types, with its page parameters. --%>
<% pageContext.setAttribute("typeLink", com.prilaro.apps.common.state.PageParameterUtil.createMap(typeForm.getParameters())); %>
<p class="objectTypeLinks">
  <html:link action="/admin.objecttype.associations.do" name="typeLink"><bean:message key="com.title.associations"/></html:link>
  <html:link action="/admin.objecttype.subsystems.do" name="typeLink"><bean:message key="com.title.subsystem.exclusion"/></html:link>
  <html:link action="/admin.objecttype.dependencies.do" name="typeLink"><bean:message key="com.title.field.dependencies"/></html:link>
  <html:link action="/admin.objecttype.picklists.do" name="typeLink"><bean:message key="com.title.dependent.picklists"/></html:link>
  <html:link action="/admin.objecttype.hierarchies.do" name="typeLink"><bean:message key="com.title.recursive.hierarchies"/></html:link>
  <html:link action="/admin.objecttype.filters.do" name="typeLink"><bean:message key="com.label.filters.container.name"/></html:link>
</p>
