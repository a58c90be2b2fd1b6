<%-- objectprofile.types.body: the object types of the profile (ObjectTypesListLoaderAction) with their
     order (objectHidden<i>, updateOrder), delete of the selected ones and add (ObjectTypeListAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:form action="/objectprofile.types.do" styleId="orderForm">
<html:hidden property="submitAction" value="updateOrder"/>
<table class="list objectTypes">
  <tr>
    <th></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.object.profile.object.type.order"/></th>
  </tr>
  <logic:iterate id="objectType" name="ObjectTypesListActionForm" property="objectSummaryForms" indexId="i" type="com.prilaro.apps.common.objectprofile.ObjectTypeForm">
  <tr class="objectType">
    <td><input type="checkbox" name="selectedItems" value="<%= objectType.getObjectId() %>" form="deleteForm"/></td>
    <td><html:link action="/objectprofile.fields.do" name="objectType" property="linkParameters"><bean:write name="objectType" property="label"/></html:link></td>
    <td><input type="text" name="objectHidden<%= i %>" value="<%= objectType.getObjectOrder() %>" size="4"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>

<html:form action="/objectprofile.types.do" styleId="deleteForm">
<html:hidden property="submitAction" value="delete"/>
<html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>

<html:form action="/objectprofile.types.do" styleId="addForm">
<html:hidden property="submitAction" value="add"/>
<html:submit><bean:message key="com.title.object.profile.object.types.add"/></html:submit>
</html:form>

<%@ include file="profileLink.jspf" %>
