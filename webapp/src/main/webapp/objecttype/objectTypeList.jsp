<%-- admin.objecttype.list.body: the object types ObjectTypeListLoaderAction puts on
     ObjectTypeListActionForm. A name opens the object type (submitAction=link); "Delete" deletes
     the checked ones (submitAction=delete, selectedItems). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.ObjectTypeListActionForm"/>
<h4><bean:write name="listForm" property="titleText"/></h4>
<html:form action="/admin.objecttype.list.do">
<input type="hidden" name="submitAction" value="delete"/>
<table class="list">
  <tr>
    <th></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.label"/></th>
    <th><bean:message key="com.label.description"/></th>
  </tr>
  <logic:iterate id="row" name="listForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.ObjectTypeForm">
    <tr>
      <td><input type="checkbox" name="selectedItems" value="<%= row.getObjectId() %>"/></td>
      <td class="objectType"><html:link action="/admin.objecttype.list.do" name="row" property="linkParameters"><bean:write name="row" property="genericObject.name"/></html:link></td>
      <td><bean:write name="row" property="singularLabel" ignore="true"/></td>
      <td><bean:write name="row" property="genericObject.description" ignore="true"/></td>
    </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>
<html:link action="/admin.objecttype.new.do"><bean:message key="com.button.add"/></html:link>
