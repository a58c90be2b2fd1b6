<%-- objectprofile.fields.body: the fields of the profile's object type (ObjectFieldsListLoaderAction);
     a name opens the field, the form takes the checked ones out of the profile (submitAction=delete). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h4><bean:message key="com.title.object.profile.fields"/></h4>
<html:form action="/objectprofile.fields.do">
<html:hidden property="submitAction" value="delete"/>
<table class="list fields">
  <tr>
    <th></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.field.group"/></th>
    <th><bean:message key="com.label.display.type"/></th>
  </tr>
  <logic:iterate id="field" name="ObjectFieldsListActionForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectFieldForm">
  <tr>
    <%-- The system fields every object has cannot be removed (as on the field's own page). --%>
    <% boolean reserved = "System Fields".equals(field.getFieldGroup()) && java.util.Arrays.asList("Name", "Location", "Creation Date",
           "Created By", "Last Modification Date", "Last Modified By").contains(field.getName()); %>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"<%= reserved ? " disabled=\"disabled\"" : "" %>/></td>
    <td class="field"><html:link action="/objectprofile.field.do" name="field" property="linkParameters"><bean:write name="field" property="label"/></html:link></td>
    <td><bean:write name="field" property="fieldGroup"/></td>
    <td class="displayType"><bean:write name="field" property="displayTypeName"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>
<html:link action="/objectprofile.views.do"><bean:message key="com.title.object.profile.views"/></html:link>
<%@ include file="profileLink.jspf" %>
