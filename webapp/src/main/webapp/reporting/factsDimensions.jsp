<%-- The facts and dimensions of one object type (FactsDimensionsLoaderAction), labelled with the
     project's label tags: its numeric fields as facts, its enumerated fields (and the fields depending on them) as dimensions, its date fields
     with each enabled date dimension; saved by FactsDimensionsAction (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.reportingframework.configuration.factsdimensions.DateDimensionAssociation" %>
<%@ page import="com.prilaro.apps.common.reportingframework.configuration.factsdimensions.FactsDimensionsField" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/sosa.tld" prefix="sosa" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="fd" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.reportingframework.configuration.factsdimensions.FactsDimensionsActionForm"/>
<%! String choice(String name, boolean enabled, String title, String yes, String no) {
      return "<select name=\"" + name + "\" title=\"" + ResponseUtils.filter(title) + "\"><option value=\"true\""
          + (enabled ? " selected=\"selected\"" : "") + ">" + yes + "</option><option value=\"false\""
          + (enabled ? "" : " selected=\"selected\"") + ">" + no + "</option></select>";
    } %>
<% String yes = ResponseUtils.filter(com.prilaro.apps.common.util.RequestUtil.getMessage(request, "com.label.yes"));
   String no = ResponseUtils.filter(com.prilaro.apps.common.util.RequestUtil.getMessage(request, "com.label.no")); %>
<h2><sosa:objectTypeLabel objectTypeName="<%= fd.getObjectTypeName() %>"/></h2>
<html:form action="/reporting.facts.dimensions.edit.do" method="post">
<% for (Map.Entry<String, String> p : PageParameterUtil.createMap(fd.getParameters()).entrySet()) { %>
  <input type="hidden" name="<%= ResponseUtils.filter(p.getKey()) %>" value="<%= ResponseUtils.filter(p.getValue()) %>"/>
<% } %>
<h3><bean:message key="com.label.reporting.facts.numeric.fields"/></h3>
<table class="numericFields">
  <tr><th><bean:message key="com.column.heading.name"/></th><th><bean:message key="com.label.reporting.facts.field.group"/></th><th><bean:message key="com.label.reporting.facts"/></th></tr>
  <% List<FactsDimensionsField> fields = fd.getNumericFields();
     for (int i = 0; i < fields.size(); i++) { FactsDimensionsField f = fields.get(i); %>
  <tr class="field"><td><sosa:objectPropertyLabel objectTypeName="<%= fd.getObjectTypeName() %>" bundleName="<%= f.getFieldGroupName() %>" propertyName="<%= f.getFieldName() %>"/></td><td><%= ResponseUtils.filter(f.getFieldGroupName()) %></td>
      <td><%= choice("numericFields[" + i + "].enabled", f.getEnabled(), f.getToolTipText(), yes, no) %></td></tr>
  <% } %>
</table>
<h3><bean:message key="com.label.reporting.facts.enum.fields"/></h3>
<table class="enumFields">
  <tr><th><bean:message key="com.column.heading.name"/></th><th><bean:message key="com.label.reporting.facts.field.group"/></th><th><bean:message key="com.label.reporting.dimensions"/></th></tr>
  <% fields = fd.getEnumFields();
     for (int i = 0; i < fields.size(); i++) { FactsDimensionsField f = fields.get(i); %>
  <tr class="field"><td><sosa:objectPropertyLabel objectTypeName="<%= fd.getObjectTypeName() %>" bundleName="<%= f.getFieldGroupName() %>" propertyName="<%= f.getFieldName() %>"/></td><td><%= ResponseUtils.filter(f.getFieldGroupName()) %></td>
      <td><%= choice("enumFields[" + i + "].enabled", f.getEnabled(), f.getToolTipText(), yes, no) %></td></tr>
    <% List<FactsDimensionsField> dependencies = f.getDependencies();
       for (int j = 0; j < dependencies.size(); j++) { FactsDimensionsField d = dependencies.get(j); %>
  <tr class="dependency"><td>&nbsp;&nbsp;<sosa:objectPropertyLabel objectTypeName="<%= fd.getObjectTypeName() %>" bundleName="<%= d.getFieldGroupName() %>" propertyName="<%= d.getFieldName() %>"/> (<bean:message key="com.label.reporting.facts.dependent"/>)</td><td><%= ResponseUtils.filter(d.getFieldGroupName()) %></td>
      <td><%= choice("enumFields[" + i + "].dependencies[" + j + "].enabled", d.getEnabled(), d.getToolTipText(), yes, no) %></td></tr>
    <% } %>
  <% } %>
</table>
<h3><bean:message key="com.label.reporting.facts.date.fields"/></h3>
<table class="dateFields">
  <tr><th><bean:message key="com.column.heading.name"/></th><th><bean:message key="com.label.reporting.facts.field.group"/></th>
  <% for (String type : fd.getDateDimensionTypes()) { %><th><%= ResponseUtils.filter(type) %></th><% } %></tr>
  <% fields = fd.getDateFields();
     for (int i = 0; i < fields.size(); i++) { FactsDimensionsField f = fields.get(i); %>
  <tr class="field"><td><sosa:objectPropertyLabel objectTypeName="<%= fd.getObjectTypeName() %>" bundleName="<%= f.getFieldGroupName() %>" propertyName="<%= f.getFieldName() %>"/></td><td><%= ResponseUtils.filter(f.getFieldGroupName()) %></td>
    <% List<DateDimensionAssociation> dimensions = f.getDateDimensions();
       for (int j = 0; j < dimensions.size(); j++) { DateDimensionAssociation d = dimensions.get(j); %>
      <td><%= choice("dateFields[" + i + "].dateDimensions[" + j + "].enabled", d.getEnabled(), d.getEnabled() ? d.getToolTipSelectedText() : d.getToolTipUnselectedText(), yes, no) %></td>
    <% } %></tr>
  <% } %>
</table>
<p>
  <button type="submit" name="submitAction" value="update"><bean:message key="com.button.save"/></button>
  <html:link action="/reporting.facts.dimensions.do"><bean:message key="com.button.cancel"/></html:link>
</p>
</html:form>
