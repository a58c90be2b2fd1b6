<%-- objectprofile.activityview.fields.body: step 3 of the activity view wizard
     (ActivityViewAssociatedFieldsLoaderAction): the fields of each chosen object type (update),
     then back, or (which updates them all first) next to a multi-object edit view's listing step or
     finish, which saves the view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="wizard" name="ActivityViewDetailActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.ActivityViewDetailActionForm"/>
<h4><bean:write name="wizard" property="name"/> (<bean:write name="wizard" property="viewType"/>)</h4>
<% for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType type : wizard.getObjectTypes()) {
     if (!type.isSelected()) continue; %>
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
  </tr>
<% } %>
</table>
<html:submit><bean:message key="com.button.update"/></html:submit>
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
