<%-- An object-type hierarchy dimension (ObjectTypeHierarchyDimensionLoaderAction): name, description,
     label, its levels from the top object type down; a type chosen starts the levels again
     (refresh), another adds a level below one of the levels made (updateObjectTypes); saved with create or update. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.apps.common.FrameworkConfiguration" %>
<%@ page import="com.prilaro.apps.common.i18n.I18NClient" %>
<%@ page import="com.prilaro.apps.common.i18n.I18NTranslationDialogString" %>
<%@ page import="com.prilaro.apps.common.objecttype.GRCObjectType" %>
<%@ page import="com.prilaro.apps.common.util.ObjectUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="dimension" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension.ObjectTypeHierarchyDimensionActionForm"/>
<% String action = "edit".equals(mode) ? "/reporting.object.type.dimension.edit.do" : "/reporting.object.type.dimension.create.do";
   List<GRCObjectType> types = FrameworkConfiguration.getGRCObjectTypes(request);
   List<I18NTranslationDialogString> labels = dimension.getTranslations() == null ? null : dimension.getTranslations().get("name");
   if (labels == null || labels.isEmpty()) {
     labels = new java.util.ArrayList<I18NTranslationDialogString>();
     labels.add(new I18NTranslationDialogString(I18NClient.getCurrentUserLocale(request).getLocaleCode(), null, null));
   }
   String name = dimension.getHierarchy().getName(), description = dimension.getHierarchy().getDescription(); %>
<% StringBuilder levels = new StringBuilder();
   List<String> levelTexts = new java.util.ArrayList<String>();
   for (com.prilaro.apps.common.actionForm.SDKObjectActionForm level : dimension.getSelectionActionForms()) {
     String text = level.getLabel();
     if (text == null && level.getObject() instanceof com.prilaro.sdk.metadata.ContentTypeSummary) {
       text = ((com.prilaro.sdk.metadata.ContentTypeSummary) level.getObject()).getName();
     }
     levels.append(levels.length() == 0 ? "" : " > ").append(text);
     levelTexts.add(text);
   } %>
<html:form action="<%= action %>" method="post">
<table class="objectTypeDimension">
  <tr><td><label for="name"><bean:message key="com.column.heading.name"/></label></td>
      <td><input type="text" name="object.name" id="name" value="<%= name == null ? "" : ResponseUtils.filter(name) %>" size="60"/></td></tr>
  <tr><td><label for="description"><bean:message key="com.label.reporting.dimension.description"/></label></td>
      <td><input type="text" name="object.description" id="description" value="<%= description == null ? "" : ResponseUtils.filter(description) %>" size="60"/></td></tr>
  <% for (I18NTranslationDialogString label : labels) { %>
  <tr><td><bean:message key="com.label.reporting.dimension.label"/> (<%= ResponseUtils.filter(label.getLocale()) %>)</td>
      <td><input type="text" name="translation(name|<%= ResponseUtils.filter(label.getLocale()) %>|nameLabel)" value="<%= label.getNameLabel() == null ? "" : ResponseUtils.filter(label.getNameLabel()) %>" size="60"/></td></tr>
  <% } %>
  <tr><td><bean:message key="com.label.reporting.dimension.levels"/></td><td class="levels"><%= ResponseUtils.filter(levels.toString()) %></td></tr>
  <tr><td><label for="root"><bean:message key="com.label.reporting.dimension.top.type"/></label></td>
      <td><select name="rootSelectionId" id="root">
        <% for (GRCObjectType type : types) { String id = ObjectUtil.assembleCompositeId(type.getContentTypeId()); %>
          <option value="<%= id %>"<%= id.equals(dimension.getRootSelectionId()) ? " selected=\"selected\"" : "" %>><%= ResponseUtils.filter(type.getName()) %></option>
        <% } %>
      </select>
      <button type="submit" name="submitAction" value="refresh"><bean:message key="com.button.reporting.dimension.start"/></button></td></tr>
  <%-- A level is added below one of the levels that stand (the last one first), so only once Start Levels made one. --%>
  <% if (!levelTexts.isEmpty()) { %>
  <tr><td><label for="below"><bean:message key="com.label.reporting.dimension.next.type"/></label></td>
      <td><label for="above"><bean:message key="com.label.reporting.dimension.below"/></label> <select name="rootObjectTypeId" id="above">
        <% for (int i = 0; i < levelTexts.size(); i++) { %>
          <option value="<%= ResponseUtils.filter(dimension.getSelectionActionForms().get(i).getObjectId()) %>"<%= i == levelTexts.size() - 1 ? " selected=\"selected\"" : "" %>><%= ResponseUtils.filter(levelTexts.get(i)) %></option>
        <% } %>
      </select>
      <select name="selectedObjectTypeId" id="below">
        <% for (GRCObjectType type : types) { %>
          <option value="<%= ObjectUtil.assembleCompositeId(type.getContentTypeId()) %>"><%= ResponseUtils.filter(type.getName()) %></option>
        <% } %>
      </select>
      <button type="submit" name="submitAction" value="updateObjectTypes"><bean:message key="com.button.reporting.dimension.add.level"/></button></td></tr>
  <% } %>
  <tr><td></td><td>
    <button type="submit" name="submitAction" value='<%= "edit".equals(mode) ? "update" : "create" %>'><bean:message key="com.button.save"/></button>
    <html:link action="/reporting.object.type.dimensions.do"><bean:message key="com.button.cancel"/></html:link>
  </td></tr>
</table>
</html:form>
