<%-- objectprofile.field.body: a field of the profile (ObjectFieldDetailLoaderAction): its display
     type among those its data type can take, and whether it is required (submitAction=update); the button that takes it out of the profile
     (ProfileObjectFieldButtonLoaderAction: not for the fields every object has). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.sdk.admin.DisplayType" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="fieldForm" name="ObjectFieldForm" scope="session" type="com.prilaro.apps.common.objectprofile.ObjectFieldForm"/>
<h4><bean:write name="fieldForm" property="label"/></h4>
<html:form action="/objectprofile.field.update.do">
<html:hidden property="submitAction" value="update"/>
<table class="properties">
  <tr><th><bean:message key="com.label.name"/></th><td class="fieldName"><bean:write name="fieldForm" property="name"/></td></tr>
  <tr><th><bean:message key="com.label.field.group"/></th><td><bean:write name="fieldForm" property="fieldGroup"/></td></tr>
  <tr><th><bean:message key="com.label.display.type"/></th>
    <td><select name="displayTypeId">
    <% if (fieldForm.getDisplayTypes() != null) for (DisplayType displayType : fieldForm.getDisplayTypes()) { long id = displayType.getDisplayTypeId().getId(); %>
      <option value="<%= id %>"<%= id == fieldForm.getDisplayTypeId() ? " selected=\"selected\"" : "" %>><%= displayType.getName() %></option>
    <% } %>
    </select></td></tr>
  <tr><th><bean:message key="com.label.required"/></th>
    <td><input type="checkbox" name="isRequired"<%= fieldForm.getIsRequired() ? " checked=\"checked\"" : "" %><%= "false".equals(fieldForm.getIsRequiredEditable()) ? " disabled=\"disabled\"" : "" %>/></td></tr>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<tiles:insert definition="objectprofile.field.remove.button"/>
<html:link action="/objectprofile.field.displaytype.do"><bean:message key="com.title.object.profile.field.displaytype"/></html:link>
<%@ include file="profileLink.jspf" %>
