<%-- admin.securityrule.field.picker.body: the fields a condition may name. The object type comes
     from OBJECTTYPE or the one chosen here (submitAction=update keeps it); the fields are those
     SecurityRuleFieldPickerLoaderAction puts in the filter attributes (system fields, then the
     type's own). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="org.apache.struts.util.LabelValueBean" %>
<%@ page import="com.ibm.json.java.JSONArray" %>
<%@ page import="com.ibm.json.java.JSONObject" %>
<%@ page import="com.prilaro.apps.common.filter.FilterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="pickerForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.securityrule.SecurityRuleFieldPickerActionForm"/>
<html:form action="/admin.securityrule.field.picker.do" method="post">
  <select name="selectedObjectTypeName">
    <% for (LabelValueBean type : pickerForm.getRLSObjectTypes()) { %>
      <option value="<%= StringEscapeUtils.escapeHtml(type.getValue()) %>"<%= type.getValue().equals(pickerForm.getSelectedObjectTypeName()) ? " selected=\"selected\"" : "" %>><%= StringEscapeUtils.escapeHtml(type.getLabel()) %></option>
    <% } %>
  </select>
  <button type="submit" name="submitAction" value="update"><bean:message key="com.button.next"/></button>
</html:form>
<ul class="fields">
  <% Map<String, String> attributes = FilterUtil.getDojoFilterDefAttributes(request);
     JSONArray fields = attributes.get("fields") == null ? new JSONArray() : JSONArray.parse(attributes.get("fields"));
     for (Object field : fields) { %>
    <% String name = StringEscapeUtils.escapeHtml("[" + ((JSONObject) field).get("name") + "]"); %>
    <li class="field"><a href="#" class="choose" data-value="<%= name %>" onclick="window.opener &amp;&amp; opener.ORLS &amp;&amp; opener.ORLS.fInsertCondition(this.getAttribute('data-value')); window.close(); return false;"><%= StringEscapeUtils.escapeHtml(String.valueOf(((JSONObject) field).get("label"))) %></a>
      <code><%= name %></code></li>
  <% } %>
</ul>
