<%-- objectprofile.fields.excluded.body: the fields of the object type the profile leaves out
     (ObjectFieldsListLoaderAction); the form adds the checked ones (submitAction=attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<logic:notEmpty name="ObjectFieldsListActionForm" property="invisibleForms">
<h4><bean:message key="com.title.object.profile.fields.excluded"/></h4>
<html:form action="/objectprofile.fields.do">
<html:hidden property="submitAction" value="attach"/>
<table class="list excludedFields">
  <logic:iterate id="field" name="ObjectFieldsListActionForm" property="invisibleForms" type="com.prilaro.apps.common.objectprofile.ObjectFieldNotIncludedForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"/></td>
    <td class="excludedField"><bean:write name="field" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
</logic:notEmpty>
