<%-- objectprofile.types.add.body: the object types that are not in the profile (ObjectTypeListAction.handleAdd);
     the selected ones are attached to it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:form action="/objectprofile.types.do">
<html:hidden property="submitAction" value="attach"/>
<table class="list objectTypes">
  <logic:iterate id="objectType" name="ObjectTypesListActionForm" property="invisibleForms" type="com.prilaro.apps.common.objectprofile.ObjectTypeNotIncludedForm">
  <tr class="objectType">
    <td><input type="checkbox" name="selectedItems" value="<%= objectType.getObjectId() %>"/></td>
    <td><bean:write name="objectType" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>

<html:link action="/objectprofile.types.do?submitAction=refresh"><bean:message key="com.title.object.profile.object.types"/></html:link>
