<%-- admin.object.text.edit.body: an object's label in one locale (ObjectLabelLoaderAction), with the
     plural label of an object type; saved by ObjectLabelAction (ObjectLabelUtil.updateI18NObjectString). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="labelForm" name="ObjectTextForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm"/>
<% boolean plural = "true".equals(labelForm.getHasPluralLabel()); %>
<op:form action="/admin.object.text.post.do" method="post" focus="value">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="objectType" value="<bean:write name="labelForm" property="objectTypeName"/>"/>
  <html:hidden property="objectId"/>
  <html:hidden property="localeId"/>
  <html:hidden property="hasPluralLabel"/>
  <table class="edit">
    <tr>
      <td><bean:message key="com.label.locale"/></td>
      <td class="name"><bean:write name="labelForm" property="name"/></td>
    </tr>
    <tr>
      <td><label for="value"><bean:message key='<%= plural ? "com.type.singular" : "com.column.heading.label" %>'/></label></td>
      <td><html:text property="value" styleId="value" size="80"/></td>
    </tr>
    <% if (plural) { %>
    <tr>
      <td><label for="pluralLabel"><bean:message key="com.type.plural"/></label></td>
      <td><html:text property="pluralLabel" styleId="pluralLabel" size="80"/></td>
    </tr>
    <% } %>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.save"/></html:submit></td>
    </tr>
  </table>
</op:form>
