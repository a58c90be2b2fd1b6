<%-- admin.objecttype.dependency.controllers.body: the controlling fields of the new dependency
     (ControllerListLoaderAction), each with the link to change its values. The first form adds a controlling field with the checked values
     of it, or the text of a user-selector field (submitAction=add), the second saves the dependency (submitAction=create). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.sdk.metadata.EnumVal, com.prilaro.sdk.metadata.PropertyType, org.apache.struts.util.LabelValueBean, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="dependencyForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.dependency.DependencyActionForm"/>
<% com.prilaro.apps.common.objecttype.dependency.FieldControllerListActionForm controllers = dependencyForm.getFieldControllerListActionForm(); %>
<h4><bean:write name="dependencyForm" property="titleText"/></h4>
<table class="list">
  <tr><th><bean:message key="com.column.heading.controlling.field"/></th><th><bean:message key="com.column.heading.controlling.values"/></th><th></th></tr>
  <logic:iterate id="row" name="dependencyForm" property="fieldControllerListActionForm.actionForms" type="com.prilaro.apps.common.objecttype.dependency.ControllerActionForm">
    <tr>
      <% java.util.Map<String, String> editLink = com.prilaro.apps.common.state.PageParameterUtil.createMap(com.prilaro.apps.common.state.PageParameterUtil.get(request));
         editLink.put("propertyTypeId", row.getPropertyId()); pageContext.setAttribute("editLink", editLink); %>
      <td class="controller"><bean:write name="row" property="controllerName"/></td>
      <td class="values"><% for (EnumVal value : row.getControllingValues()) { %><%= value.getName() %> <% } for (String value : row.getActorControllingValues()) { %><%= StringEscapeUtils.escapeHtml(value) %> <% } %></td>
      <td class="edit"><html:link action="/admin.objecttype.dependency.controller.edit.do" name="editLink"><bean:message key="com.button.edit"/></html:link></td>
    </tr>
  </logic:iterate>
</table>
<html:form action="/admin.objecttype.dependency.controller.do" method="post">
  <input type="hidden" name="submitAction" value="add"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="properties">
    <tr>
      <th><bean:message key="com.column.heading.controlling.field"/></th>
      <td><select name="fieldControllerListActionForm.propertyId">
        <option value="0"></option>
      <% for (java.util.List<LabelValueBean> group : controllers.getFieldGroups().values()) for (LabelValueBean field : group) { %>
        <option value="<%= field.getValue() %>"><%= field.getLabel() %></option>
      <% } %>
      </select></td>
    </tr>
    <tr>
      <th><bean:message key="com.column.heading.controlling.values"/></th>
      <td><% if (controllers.getControllingFields() != null) for (PropertyType field : controllers.getControllingFields()) {
               if (field.getEnumType() != null) for (Object value : field.getEnumType().getValues()) { EnumVal enumVal = (EnumVal) value; %>
        <label data-field="<%= field.getPropertyTypeId().getId() %>"><input type="checkbox" name="fieldControllerListActionForm.selectedControllingValues" value="<%= enumVal.getEnumValId().getId() %>"/><span class="value"><%= enumVal.getName() %></span></label>
      <% } else { %>
        <label data-field="<%= field.getPropertyTypeId().getId() %>"><input type="text" name="fieldControllerListActionForm.actorValue(<%= field.getPropertyTypeId().getId() %>)" value=""/></label>
      <% } } %></td>
    </tr>
  </table>
  <html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
<%-- Only the chosen controlling field's values show; the others are hidden and not posted. --%>
<script type="text/javascript">
  (function (field) {
    function show() {
      var values = field.form.querySelectorAll('label[data-field]');
      for (var i = 0; i < values.length; i++) {
        values[i].hidden = values[i].firstChild.disabled = values[i].getAttribute('data-field') != field.value;
      }
    }
    field.addEventListener('change', show);
    show();
  })(document.querySelector('select[name="fieldControllerListActionForm.propertyId"]'));
</script>
<html:form action="/admin.objecttype.dependency.save.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <%@ include file="pageParameters.jspf" %>
  <bean:message key="com.label.operator"/>
  <select name="fieldControllerListActionForm.operator">
  <% if (controllers.getOperators() != null) for (LabelValueBean operator : controllers.getOperators()) { %>
    <option value="<%= operator.getLabel() %>"><%= operator.getValue() %></option>
  <% } %>
  </select>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
