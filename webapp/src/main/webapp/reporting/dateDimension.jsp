<%-- A date dimension (DateDimensionLoaderAction): its name, description, label per locale and the
     level chosen in each category, posted to DateDimensionAction (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.apps.common.i18n.I18NClient" %>
<%@ page import="com.prilaro.apps.common.i18n.I18NTranslationDialogString" %>
<%@ page import="com.prilaro.apps.common.reportingframework.configuration.datedimension.DateDimensionActionForm" %>
<%@ page import="com.prilaro.apps.common.reportingframework.configuration.datedimension.DateDimensionUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="dimension" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.reportingframework.configuration.datedimension.DateDimensionActionForm"/>
<% List<I18NTranslationDialogString> labels = dimension.getTranslations() == null ? null : dimension.getTranslations().get("name");
   if (labels == null || labels.isEmpty()) {
     labels = new java.util.ArrayList<I18NTranslationDialogString>();
     labels.add(new I18NTranslationDialogString(I18NClient.getCurrentUserLocale(request).getLocaleCode(), null, null));
   } %>
<html:form action='<%= "edit".equals(mode) ? "/reporting.date.dimension.update.do" : "/reporting.date.dimension.create.do" %>' method="post">
<input type="hidden" name="submitAction" value="update"/>
<input type="hidden" name="mode" value="<%= mode %>"/>
<input type="hidden" name="id" value="<%= ResponseUtils.filter(dimension.getId()) %>"/>
<table class="dateDimension">
  <tr><td><label for="name"><bean:message key="com.column.heading.name"/></label></td>
      <td><input type="text" name="name" id="name" value="<%= ResponseUtils.filter(dimension.getName()) %>" size="60"/></td></tr>
  <tr><td><label for="description"><bean:message key="com.label.reporting.dimension.description"/></label></td>
      <td><input type="text" name="description" id="description" value="<%= ResponseUtils.filter(dimension.getDescription()) %>" size="60"/></td></tr>
  <% for (I18NTranslationDialogString label : labels) { %>
  <tr><td><bean:message key="com.label.reporting.dimension.label"/> (<%= ResponseUtils.filter(label.getLocale()) %>)</td>
      <td><input type="text" name="translation(name|<%= ResponseUtils.filter(label.getLocale()) %>|nameLabel)" value="<%= label.getNameLabel() == null ? "" : ResponseUtils.filter(label.getNameLabel()) %>" size="60"/></td></tr>
  <% } %>
  <% for (String category : DateDimensionUtil.getDateDimensionTypeCategories()) {
       String selected = dimension.getSelectedOption(category); %>
  <tr><td><label for="level-<%= category %>"><bean:message key='<%= "com.label.reporting.date.dimension." + category %>'/></label></td>
      <td><select name="selectedOption.<%= category %>" id="level-<%= category %>">
        <% for (DateDimensionActionForm.DimensionOption option : dimension.getDimensionOptions().get(category)) { %>
          <option value="<%= option.getKey() %>"<%= option.getKey().equals(selected) ? " selected=\"selected\"" : "" %>><%= ResponseUtils.filter(option.getValue()) %></option>
        <% } %>
      </select></td></tr>
  <% } %>
  <tr><td></td><td>
    <html:submit><bean:message key="com.button.save"/></html:submit>
    <html:link action="/reporting.date.dimensions.do"><bean:message key="com.button.cancel"/></html:link>
  </td></tr>
</table>
</html:form>
