<%-- admin.fielddefinition.list.body: the fields of the current field group
     (FieldDefinitionListLoaderAction). A name opens the field. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="fieldsForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.fieldgroup.FieldDefinitionListActionForm"/>
<h4><bean:write name="fieldsForm" property="titleText"/></h4>
<logic:empty name="fieldsForm" property="fieldSummaryActionForms">
  <p><bean:write name="fieldsForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="fieldsForm" property="fieldSummaryActionForms">
  <table class="list">
    <tr>
      <th><bean:message key="com.label.name"/></th>
      <th><bean:message key="com.label.label"/></th>
      <th><bean:message key="com.label.data.type"/></th>
    </tr>
    <logic:iterate id="row" name="fieldsForm" property="fieldSummaryActionForms" type="com.prilaro.apps.common.fieldgroup.FieldDefinitionActionForm">
      <tr>
        <td class="field"><html:link action="/admin.fielddefinition.list.do" name="row" property="linkParameters"><bean:write name="row" property="genericObject.name"/></html:link></td>
        <td><bean:write name="row" property="label" ignore="true"/></td>
        <td><bean:write name="row" property="dataTypeString" ignore="true"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
<html:link action="/admin.fielddefinition.list.do?submitAction=add" transaction="true"><bean:message key="com.button.add"/></html:link>
<tiles:insert definition="admin.fieldgroup.validate.button"/>
