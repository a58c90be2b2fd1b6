<%-- objectprofile.activityview.types.body: step 2 of the activity view wizard: each chosen object
     type with the types below it to choose (update), each chosen type below another with its paths,
     filter and sort order, then next (which updates the types chosen first) or back. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="wizard" name="ActivityViewDetailActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.ActivityViewDetailActionForm"/>
<h4><bean:write name="wizard" property="name"/> (<bean:write name="wizard" property="viewType"/>)</h4>
<% for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType type : wizard.getObjectTypes()) {
     if (!type.isSelected() || type.getChildObjectTypes().isEmpty()) continue; %>
<html:form action="/objectprofile.activityview.step2.do" styleClass="activityViewUpdate">
<input type="hidden" name="submitAction" value="update"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<p class="objectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getDisplayLabel()) %></p>
<table class="list childObjectTypes">
<% for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType child : type.getChildObjectTypes()) { %>
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= child.getProfileObjectTypeId() %>"<%= child.isSelected() ? " checked=\"checked\"" : "" %>/></td>
    <td class="childObjectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(child.getDisplayLabel()) %></td>
  </tr>
<% } %>
</table>
<html:submit><bean:message key="com.button.update"/></html:submit>
</html:form>
<% } %>
<%-- Each chosen child type's choices as getActionPaths names them: its paths (attach, indexes into
     its paths), its filter (add; with path, the filter taken off) and its sort order (associate,
     "fieldId,0" ascending or "fieldId,1" descending per place; a place left at none is not sent). --%>
<script type="text/javascript">
  function activityViewSortPlaces(form) {
    Array.prototype.forEach.call(form.querySelectorAll('select.sortField'), function (place) { place.disabled = !place.value; });
  }
</script>
<% java.util.List<com.prilaro.apps.common.objectprofile.ActivityViewObjectType> allTypes = wizard.getObjectTypes();
   for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType child : allTypes) {
     if (!child.isSelected() || child.getParentActivityViewObjectType() == null) continue; %>
<div class="childSettings">
<p class="childObjectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(child.getDisplayLabel()) %></p>
<% for (org.apache.struts.util.LabelValueBean action : child.getActions()) {
     String dialog = action.getLabel(); %>
<html:form action="/objectprofile.activityview.step2.do" styleId="<%= dialog %>" onsubmit="activityViewSortPlaces(this);">
<input type="hidden" name="parentObjectIdPath" value="<%= child.getNodePath() %>"/>
<p class="action"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(action.getValue()) %></p>
<% if (dialog.startsWith(com.prilaro.apps.common.objectprofile.ObjectProfileConstants.OBJECT_PATHS_SELECTION_DIALOG_CONTENT_NAME)) {
     java.util.List<String> chosen = java.util.Arrays.asList(child.getObjectPathIds()); %>
<input type="hidden" name="submitAction" value="attach"/>
<% for (int i = 0; i < child.getAllObjectTypePaths().size(); i++) { %>
  <div class="objectPath"><label><input type="checkbox" name="selectedObjectPathItems" value="<%= i %>"<%= chosen.contains(String.valueOf(i)) ? " checked=\"checked\"" : "" %>/><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(child.getAllObjectTypePaths().get(i)) %></label></div>
<% } %>
<html:submit><bean:message key="com.button.update"/></html:submit>
<% } else if (dialog.startsWith(com.prilaro.apps.common.objectprofile.ObjectProfileConstants.FILTER_SELECTION_DIALOG_CONTENT_NAME)) {
     String current = child.getSelectedFilterIds()[0]; %>
<input type="hidden" name="submitAction" value="add"/>
<select name="objectTypes[<%= allTypes.indexOf(child) %>].currentQueryDefId">
<% for (com.prilaro.sdk.search.definition.QueryDefinition filter : child.getDefinitionsList()) {
     String id = filter.getQueryDefinitionId().toString(); %>
  <option value="<%= id %>"<%= id.equals(current) ? " selected=\"selected\"" : "" %>><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(filter.getName()) %></option>
<% } %>
</select>
<html:submit><bean:message key="com.button.add"/></html:submit>
<% if (current != null) { %><button type="submit" name="path" value="remove"><bean:message key="com.button.remove"/></button><% } %>
<% } else { %>
<input type="hidden" name="submitAction" value="associate"/>
<% java.util.List<String[]> fields = new java.util.ArrayList<String[]>();
   for (com.prilaro.apps.common.objectprofile.FieldWrapper sorted : child.getSortedFields()) {
     fields.add(new String[] { sorted.getFieldName().getValue(), sorted.getFieldName().getLabel() });
   }
   for (com.prilaro.sdk.metadata.PropertyType field : child.getAvailableFields()) {
     fields.add(new String[] { com.prilaro.apps.common.util.StringUtil.objectIdToString(field.getPropertyTypeId()), field.getName() });
   }
   for (int place = 0; place < child.getSortedFields().size() + 2; place++) {
     String chosen = "";
     if (place < child.getSortedFields().size()) {
       com.prilaro.apps.common.objectprofile.FieldWrapper sorted = child.getSortedFields().get(place);
       chosen = sorted.getFieldName().getValue() + ("/images/icon-sort-arrowup.gif".equals(sorted.getIcon()) ? ",0" : ",1");
     } %>
  <select name="sortSelectedItems" class="sortField">
    <option value="">-</option>
<% for (String[] field : fields) {
     for (int key = 0; key < 2; key++) {
       String value = field[0] + "," + key, direction = key == 0 ? "com.ascending.message.key" : "com.descending.message.key"; %>
    <option value="<%= value %>"<%= value.equals(chosen) ? " selected=\"selected\"" : "" %>><bean:message key="<%= direction %>" arg0="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(field[1]) %>"/></option>
<% } } %>
  </select>
<% } %>
<html:submit><bean:message key="com.button.update"/></html:submit>
<% } %>
</html:form>
<% } %>
</div>
<% } %>
<%@ include file="activityViewUpdates.jspf" %>
<html:form action="/objectprofile.activityview.step2.do" onsubmit="return activityViewUpdates(this, event);">
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
</html:form>
