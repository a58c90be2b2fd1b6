<%-- admin.fielddefinition.create.body / admin.fielddefinition.detail.body: a field of the current
     field group (FieldDefinitionDetailLoaderAction). In create mode the form posts the new field
     (submitAction=create): name, description, data type, required, and for an enumerated field
     its values (enumNames, one parameter per value: Add gives another box) and default (enumDefaultValue), and the
     computation attributes (computationAttributes[i].attributeValue). In modify mode
     the field's description, required flag and default are saved (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="formMode" name="form.mode" classname="java.lang.String"/>
<bean:define id="fieldForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.fieldgroup.FieldDefinitionActionForm"/>
<h4><bean:write name="fieldForm" property="objectTypeLabel" ignore="true"/></h4>
<% if ("create".equals(formMode)) { %>
<html:form action="/admin.fielddefinition.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="mode" value="create"/>
  <table class="properties">
    <tr><th><bean:message key="com.label.name"/></th><td><input type="text" name="genericObject.name"/></td></tr>
    <tr><th><bean:message key="com.label.description"/></th><td><textarea name="genericObject.description"></textarea></td></tr>
    <tr><th><bean:message key="com.label.data.type"/></th>
      <td><select name="dataType">
        <logic:iterate id="type" name="fieldForm" property="dataTypes" type="com.prilaro.apps.common.fieldgroup.DataType">
          <option value="<bean:write name="type" property="dataTypeId"/>"><bean:write name="type" property="dataTypeName"/></option>
        </logic:iterate>
      </select></td></tr>
    <tr><th><bean:message key="com.label.required"/></th><td><input type="checkbox" name="required"/></td></tr>
    <tr><th><bean:message key="com.label.enumeration.values"/></th><td><span class="enumNames"><input type="text" name="enumNames"/></span>
      <input type="button" value="<bean:message key="com.button.add"/>" onclick="var box = document.createElement('input'); box.type = 'text'; box.name = 'enumNames'; this.previousElementSibling.appendChild(box);"/></td></tr>
    <tr><th><bean:message key="com.label.default.value"/></th><td><input type="text" name="enumDefaultValue"/></td></tr>
    <%-- The attributes of the computation handlers, the data type's handler taking its own
         (a classifier: Classifier Name, Classifying Field). --%>
    <logic:iterate id="attribute" name="fieldForm" property="computationAttributes" indexId="index" type="com.prilaro.apps.common.fieldgroup.ComputationHandlerAttributeWrapper">
      <tr><th><bean:write name="attribute" property="attributeName"/></th>
        <td><input type="text" name="computationAttributes[<%= index %>].attributeValue" id="<%= attribute.getElementId() %>"
          value="<bean:write name="attribute" property="attributeValue"/>"/></td></tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.create"/></html:submit>
</html:form>
<% } else { %>
<table class="properties">
  <tr><th><bean:message key="com.label.name"/></th><td class="fieldName"><bean:write name="fieldForm" property="genericObject.name"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><bean:write name="fieldForm" property="genericObject.description" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.data.type"/></th><td><bean:write name="fieldForm" property="dataTypeString" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.required"/></th><td><bean:write name="fieldForm" property="required"/></td></tr>
  <tr><th><bean:message key="com.label.default.value"/></th><td class="defaultValue"><bean:write name="fieldForm" property="defaultValue" ignore="true"/></td></tr>
</table>
<% if ("modify".equals(formMode)) { boolean picklist = "7".equals(fieldForm.getDataType()); %>
<html:form action="/admin.fielddefinition.update.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="mode" value="modify"/>
  <input type="hidden" name="dataType" value="<bean:write name="fieldForm" property="dataType"/>"/>
  <table class="properties">
    <tr><th><bean:message key="com.label.description"/></th><td><textarea name="genericObject.description"><bean:write name="fieldForm" property="genericObject.description" ignore="true"/></textarea></td></tr>
    <tr><th><bean:message key="com.label.required"/></th><td><input type="checkbox" name="required"<%= fieldForm.getRequired() ? " checked=\"checked\"" : "" %>/></td></tr>
    <tr><th><bean:message key="com.label.default.value"/></th>
      <td><input type="text" name="<%= picklist ? "enumDefaultValue" : "defaultValue" %>" value="<bean:write name="fieldForm" property="defaultValue" ignore="true"/>"/></td></tr>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<% } %>
<tiles:insert definition="admin.fielddefinition.delete.button"/> <tiles:insert definition="admin.fielddefinition.validate.button"/>
<% } %>
