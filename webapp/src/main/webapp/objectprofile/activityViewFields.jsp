<%-- objectprofile.activityview.fields.body: step 3 of the activity view wizard
     (ActivityViewAssociatedFieldsLoaderAction): the fields of each chosen object type (update) and
     the orders of its chosen ones (updateOrder of objectType, activityViewRow[i].objectOrder, with
     the rows' read-only and grid settings it reads back), then back, or (which updates them all
     first) next to a multi-object edit view's listing step or finish, which saves the view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="wizard" name="ActivityViewDetailActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.ActivityViewDetailActionForm"/>
<h4><bean:write name="wizard" property="name"/> (<bean:write name="wizard" property="viewType"/>)</h4>
<% java.util.List<com.prilaro.apps.common.objectprofile.ActivityViewRowType> rows = wizard.getAcivityViewRows();
   int t = 0;
   for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType type : wizard.getObjectTypes()) {
     if (!type.isSelected()) continue;
     String order = "activityViewOrder" + t++; %>
<html:form action="/objectprofile.activityview.step3.do" styleClass="activityViewUpdate">
<input type="hidden" name="submitAction" value="update"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<p class="objectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getDisplayLabel()) %></p>
<table class="list activityViewFields">
<% for (com.prilaro.apps.common.objectprofile.ActivityViewRowType row : type.getFieldAndSectionRows()) {
     if (row.isSectionType()) continue; %>
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= row.getId() %>"<%= row.isSelected() ? " checked=\"checked\"" : "" %><%= row.isDisabled() ? " disabled=\"disabled\"" : "" %>/></td>
    <td class="<%= row.isSelected() ? "viewField" : "field" %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getName()) %></td>
    <td><% if (rows.contains(row)) { %><input type="text" size="3" name="activityViewRow[<%= rows.indexOf(row) %>].objectOrder" value="<%= row.getObjectOrder() %>" form="<%= order %>"/><% } %></td>
  </tr>
<% } %>
</table>
<html:submit><bean:message key="com.button.update"/></html:submit>
</html:form>
<html:form action="/objectprofile.activityview.step3.do" styleId="<%= order %>">
<input type="hidden" name="submitAction" value="updateOrder"/>
<input type="hidden" name="objectType" value="<%= type.getNodePath() %>"/>
<% for (int i = 0; i < rows.size(); i++) {
     if (rows.get(i).isReadOnly()) { %><input type="hidden" name="acivityViewRows[<%= i %>].readOnly" value="on"/><% }
     if ("Grid".equals(wizard.getViewType()) && rows.get(i).getIsVisible()) { %><input type="hidden" name="acivityViewRows[<%= i %>].isVisible" value="on"/><% }
     if ("Grid".equals(wizard.getViewType()) && rows.get(i).getIsCompactMode()) { %><input type="hidden" name="acivityViewRows[<%= i %>].isCompactMode" value="on"/><% }
   } %>
<html:submit><bean:message key="com.label.order"/></html:submit>
</html:form>
<% } %>
<%@ include file="activityViewUpdates.jspf" %>
<html:form action="/objectprofile.activityview.step3.do" onsubmit="return activityViewUpdates(this, event);">
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<% if ("MOE Top".equals(wizard.getViewType())) { %>
<button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
<% } else { %>
<button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
<% } %>
</html:form>
