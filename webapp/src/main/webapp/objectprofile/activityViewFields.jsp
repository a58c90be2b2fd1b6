<%-- objectprofile.activityview.fields.body: step 3 of the activity view wizard
     (ActivityViewAssociatedFieldsLoaderAction): the fields of each chosen object type (update), each
     chosen row's read-only tick and in a grid its Visible and Compact (acivityViewRows[i].readOnly,
     .isVisible, .isCompactMode, read back with Order, Back and Next; the forms that show the page
     again carry them by field in path), the orders of its chosen rows (updateOrder of objectType,
     activityViewRow[i].objectOrder) and its sections (add with sectionName, its labels and
     selectedRowId, the field it goes before; link with row renames one, delete with selectedRowId
     its row takes it out), then back, or (which updates them all first) next to a multi-object
     edit view's listing step or finish, which saves the view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="wizard" name="ActivityViewDetailActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.ActivityViewDetailActionForm"/>
<h4><bean:write name="wizard" property="name"/> (<bean:write name="wizard" property="viewType"/>)</h4>
<% java.util.List<com.prilaro.apps.common.objectprofile.ActivityViewRowType> rows = wizard.getAcivityViewRows();
   boolean grid = "Grid".equals(wizard.getViewType());
   int t = 0;
   for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType type : wizard.getObjectTypes()) {
     if (!type.isSelected()) continue;
     String order = "activityViewOrder" + t++; %>
<html:form action="/objectprofile.activityview.step3.do" styleClass="activityViewUpdate">
<input type="hidden" name="submitAction" value="update"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<p class="objectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getDisplayLabel()) %></p>
<input type="hidden" name="path" class="activityViewPath"/>
<table class="list activityViewFields">
  <tr><th></th><th></th><th><bean:message key="com.label.order"/></th><th><bean:message key="com.label.activity.view.read.only"/></th>
    <% if (grid) { %><th><bean:message key="com.label.visible"/></th><th><bean:message key="com.label.activity.view.compact"/></th><% } %></tr>
<% for (com.prilaro.apps.common.objectprofile.ActivityViewRowType row : type.getFieldAndSectionRows()) {
     int i = rows.indexOf(row);
     if (row.isSectionType()) {
       if (i < 0) continue; %>
  <tr class="section">
    <td></td>
    <td class="section"><input type="text" name="activityViewRow[<%= i %>].name" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getName()) %>" form="section<%= i %>"/>
      <% for (int l = 0; l < row.getNameI18NLabels().size(); l++) { String label = row.getNameI18NLabels().get(l).getNameLabel(); %>
      <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getNameI18NLabels().get(l).getLocaleLabel()) %> <input type="text" name="activityViewRow[<%= i %>].nameI18NLabel[<%= l %>].nameLabel" value="<%= label == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(label) %>" form="section<%= i %>"/><% } %>
      <button type="submit" form="section<%= i %>"><bean:message key="com.button.rename"/></button>
      <button type="submit" form="sectionDelete<%= i %>"><bean:message key="com.button.delete"/></button></td>
    <td><input type="text" size="3" name="activityViewRow[<%= i %>].objectOrder" value="<%= row.getObjectOrder() %>" form="<%= order %>"/></td>
  </tr>
<%     continue;
     }
     String key = row.getProfileObjectTypeId() + "." + row.getId(); %>
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= row.getId() %>"<%= row.isSelected() ? " checked=\"checked\"" : "" %><%= row.isDisabled() ? " disabled=\"disabled\"" : "" %>/></td>
    <td class="<%= row.isSelected() ? "viewField" : "field" %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getName()) %></td>
    <td><% if (i >= 0) { %><input type="text" size="3" name="activityViewRow[<%= i %>].objectOrder" value="<%= row.getObjectOrder() %>" form="<%= order %>"/><% } %></td>
    <% if (i >= 0) { %>
    <td><input type="checkbox" class="activityViewSetting" data-key="readonly_<%= key %>" name="acivityViewRows[<%= i %>].readOnly"<%= row.isReadOnly() ? " checked=\"checked\"" : "" %><%= row.isEditable() ? "" : " disabled=\"disabled\"" %>/></td>
    <% if (grid) { %>
    <td><input type="checkbox" class="activityViewSetting" data-key="visible_<%= key %>" name="acivityViewRows[<%= i %>].isVisible"<%= row.getIsVisible() ? " checked=\"checked\"" : "" %><%= row.isSystemNameField() ? " disabled=\"disabled\"" : "" %>/></td>
    <td><input type="checkbox" class="activityViewSetting" data-key="cm_<%= key %>" name="acivityViewRows[<%= i %>].isCompactMode"<%= row.getIsCompactMode() ? " checked=\"checked\"" : "" %><%= row.isSystemNameField() ? " disabled=\"disabled\"" : "" %>/></td>
    <% } } %>
  </tr>
<% } %>
</table>
<html:submit><bean:message key="com.button.update"/></html:submit>
</html:form>
<html:form action="/objectprofile.activityview.step3.do" styleId="<%= order %>" onsubmit="return activityViewSettings(document, this);">
<input type="hidden" name="submitAction" value="updateOrder"/>
<input type="hidden" name="objectType" value="<%= type.getNodePath() %>"/>
<html:submit><bean:message key="com.label.order"/></html:submit>
</html:form>
<% for (int i = 0; i < rows.size(); i++) {
     if (!rows.get(i).isSectionType() || !type.getNodePath().equals(rows.get(i).getParentNodePath())) continue;
     boolean before = i + 1 < rows.size() && type.getNodePath().equals(rows.get(i + 1).getParentNodePath()); %>
<html:form action="/objectprofile.activityview.step3.do" styleId='<%= "section" + i %>'>
<input type="hidden" name="submitAction" value="link"/>
<input type="hidden" name="row" value="<%= i %>"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<input type="hidden" name="selectedRowId" value="<%= before ? rows.get(i + 1).getId() : 0 %>"/>
<input type="hidden" name="path" class="activityViewPath"/>
</html:form>
<html:form action="/objectprofile.activityview.step3.do" styleId='<%= "sectionDelete" + i %>'>
<input type="hidden" name="submitAction" value="delete"/>
<input type="hidden" name="selectedRowId" value="<%= i %>"/>
<input type="hidden" name="path" class="activityViewPath"/>
</html:form>
<% }
   if (!grid) { %>
<html:form action="/objectprofile.activityview.step3.do" styleClass="activityViewSection">
<input type="hidden" name="submitAction" value="add"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<input type="hidden" name="path" class="activityViewPath"/>
<input type="text" name="sectionName"/>
<% for (int l = 0; l < wizard.getSectionNameI18NLabels().size(); l++) { %>
<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(wizard.getSectionNameI18NLabels().get(l).getLocaleLabel()) %> <input type="text" name="sectionNameI18NLabel[<%= l %>].nameLabel"/>
<% } %>
<bean:message key="com.label.activity.view.section.before"/>
<select name="selectedRowId">
<% for (com.prilaro.apps.common.objectprofile.ActivityViewRowType row : rows) {
     if (row.isFieldType() && type.getNodePath().equals(row.getParentNodePath())) { %>
  <option value="<%= row.getId() %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getName()) %></option>
<% } } %>
</select>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
<% }
 } %>
<%@ include file="activityViewUpdates.jspf" %>
<script type="text/javascript">
  // Each form that shows this page again carries the rows' settings by field (path); Order, Back,
  // Next and Finish by the rows' places, which the updates Next and Finish post first may change: after
  // a changed choice of fields, by the places of the page those updates give back.
  function activityViewPath() {
    var path = Array.prototype.map.call(document.querySelectorAll('input.activityViewSetting'), function (box) {
      return box.getAttribute('data-key') + ',' + box.checked;
    }).join(':');
    Array.prototype.forEach.call(document.querySelectorAll('input.activityViewPath'), function (input) { input.value = path; });
  }
  function activityViewSettings(page, form) {
    Array.prototype.forEach.call(page.querySelectorAll('input.activityViewSetting:checked'), function (box) {
      var copy = document.createElement('input');
      copy.type = 'hidden';
      copy.name = box.name;
      copy.value = 'on';
      form.appendChild(copy);
    });
    return true;
  }
  var activityViewPosts = activityViewUpdates;
  activityViewUpdates = function (form, event) {
    var button = event.submitter, chain = Promise.resolve();
    var changed = Array.prototype.some.call(document.querySelectorAll('input[name=selectedItems]'), function (box) { return box.checked != box.defaultChecked; });
    if (!button || button.value == 'back' || !changed) {
      activityViewSettings(document, form);
      return activityViewPosts(form, event);
    }
    Array.prototype.forEach.call(document.querySelectorAll('form.activityViewUpdate'), function (update) {
      chain = chain.then(function () { return fetch(update.action, {method: 'POST', body: new URLSearchParams(new FormData(update))}); })
        .then(function (response) { return response.text(); });
    });
    chain.then(function (page) {
      activityViewSettings(new DOMParser().parseFromString(page, 'text/html'), form);
      activityViewPosts(form, {submitter: button});
    });
    return false;
  };
  document.addEventListener('change', activityViewPath);
  activityViewPath();
</script>
<html:form action="/objectprofile.activityview.step3.do" onsubmit="return activityViewUpdates(this, event);">
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<% if ("MOE Top".equals(wizard.getViewType())) { %>
<button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
<% } else { %>
<button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
<% } %>
</html:form>
