<%-- admin.objecttype.dependency.copy.body: the fields of the object type a dependency can be
     copied to (FieldDependencyCopyControllersLoaderAction), each with the behaviours to give it;
     the form creates them (submitAction=create). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="copyForm" name="FieldDependencyListActionForm" scope="session" type="com.prilaro.apps.common.objecttype.dependency.FieldDependencyListActionForm"/>
<h4><bean:message key="com.title.field.dependencies"/></h4>
<html:form action="/admin.objecttype.dependency.copy.save.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="list">
    <tr><th><bean:message key="com.field.dependent"/></th><th><bean:message key="com.label.field.group"/></th>
      <th><bean:message key="com.option.behavior.type.visibility"/></th><th><bean:message key="com.option.behavior.type.required"/></th>
      <th><bean:message key="com.option.behavior.type.editable"/></th></tr>
    <logic:iterate id="row" name="copyForm" property="actionForms" indexId="i" type="com.prilaro.apps.common.objecttype.dependency.FieldDependencyActionForm">
      <tr>
        <td class="dependentField"><bean:write name="row" property="dependentField"/></td>
        <td><bean:write name="row" property="fieldGroupName"/></td>
        <td><input type="checkbox" name="actionForms[<%= i %>].visibility" value="8"/></td>
        <td><input type="checkbox" name="actionForms[<%= i %>].required" value="16"/></td>
        <td><input type="checkbox" name="actionForms[<%= i %>].editable" value="12"/></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
