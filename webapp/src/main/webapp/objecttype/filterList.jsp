<%-- admin.objecttype.filter.list.body: the public filters of the object type of the page parameters
     (ObjectTypeFilterListLoaderAction); the list deletes the checked ones, the form below saves a
     new filter of one condition through the loader's filter definition action, which answers in
     JSON. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.ibm.json.java.JSONArray, com.ibm.json.java.JSONObject, com.prilaro.apps.common.filter.FilterUtil, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.filter.FilterListActionForm"/>
<% Map<String, String> filterDef = FilterUtil.getDojoFilterDefAttributes(request);
   String filterAction = "/" + filterDef.get("formAction"); %>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="actionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="actionForms">
  <html:form action="/admin.objecttype.filter.list.do" method="post">
  <input type="hidden" name="submitAction" value="delete"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="list">
    <tr><th></th><logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String"><th><%= StringEscapeUtils.escapeHtml(heading) %></th></logic:iterate></tr>
    <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getResourceId() %>"/></td>
        <logic:iterate id="cell" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <td class="<%= cell.getName() %>"><bean:write name="cell" property="value" ignore="true"/></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.delete"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:form action="<%= filterAction %>" method="post" styleClass="filterDefinition"
      onsubmit="var f = this; f.conditions.value = JSON.stringify([{id: '1', propertyTypeId: f.field.value, dataType: Number(f.field.options[f.field.selectedIndex].getAttribute('data-type')), operation: {operator: f.operator.value, value: f.querySelector('select.choices:not([hidden])') ? [f.querySelector('select.choices:not([hidden])').value] : f.value.value}}]);
        fetch(f.action, {method: 'POST', body: new URLSearchParams(new FormData(f))}).then(function (r) { return r.json(); }).then(function (json) {
          if (json.success) { location.reload(); } else { document.getElementById('filterErrors').textContent = json.errors.join(' '); } }); return false;">
  <%@ include file="pageParameters.jspf" %>
  <input type="hidden" name="submitAction" value="save"/>
  <input type="hidden" name="filterContext" value="<%= filterDef.get("filterContext") %>"/>
  <input type="hidden" name="objectTypeName" value="<%= filterDef.get("objectTypeName") %>"/>
  <input type="hidden" name="logicInput" value="1"/>
  <input type="hidden" name="conditions"/>
  <p class="error" id="filterErrors"></p>
  <label><bean:message key="com.label.name"/> <input type="text" name="filterName"/></label>
  <label><bean:message key="com.label.description"/> <input type="text" name="description"/></label>
  <select name="field">
<% for (Object o : JSONArray.parse(filterDef.get("fields"))) { JSONObject field = (JSONObject) o; %>
    <option value="<%= field.get("propertyTypeId") %>" data-type="<%= field.get("type") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(field.get("label"))) %></option>
<% } %>
  </select>
  <select name="operator">
    <option value="containing"><bean:message key="filter.label.operator.containing"/></option>
    <option value="equals"><bean:message key="filter.label.operator.equal"/></option>
  </select>
  <input type="text" name="value"/>
<%-- An enumerated field offers its values; the filter takes the chosen value's id in a list. --%>
<% for (Object o : JSONArray.parse(filterDef.get("fields"))) { JSONObject field = (JSONObject) o; if (field.get("options") == null) continue; %>
  <select class="choices" data-field="<%= field.get("propertyTypeId") %>" hidden>
<%   for (Object v : (JSONArray) field.get("options")) { JSONObject option = (JSONObject) v; if (Boolean.TRUE.equals(option.get("isHidden"))) continue; %>
    <option value="<%= option.get("value") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(option.get("label"))) %></option>
<%   } %>
  </select>
<% } %>
  <input type="submit" value="<bean:message key="com.button.save"/>"/>
</html:form>
<script type="text/javascript">
  (function (f) {
    function show() {
      var choices = f.querySelectorAll('select.choices');
      for (var i = 0; i < choices.length; i++) { choices[i].hidden = choices[i].getAttribute('data-field') != f.field.value; }
      f.value.hidden = !!f.querySelector('select.choices:not([hidden])');
    }
    f.field.addEventListener('change', show);
    show();
  })(document.querySelector('form.filterDefinition'));
</script>
