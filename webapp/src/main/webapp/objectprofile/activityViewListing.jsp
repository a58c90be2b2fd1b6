<%-- objectprofile.activityview.listing.body: step 4 of the activity view wizard for a multi-object
     edit view (ActivityViewAssociatedFieldsLoaderAction, load context "associated"): each child type
     it lists and the fields of that list (update) and their orders (updateOrder of objectType,
     listingRows[i].objectOrder), then back or finish, which updates them all first and saves the
     view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="wizard" name="ActivityViewDetailActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.ActivityViewDetailActionForm"/>
<h4><bean:write name="wizard" property="name"/> (<bean:write name="wizard" property="viewType"/>)</h4>
<% java.util.List<com.prilaro.apps.common.objectprofile.ActivityViewRowType> rows = wizard.getListingRows();
   int t = 0;
   for (com.prilaro.apps.common.objectprofile.ActivityViewObjectType type : wizard.getChildListingObjectTypes()) {
     String order = "activityViewOrder" + t++; %>
<html:form action="/objectprofile.activityview.step4.do" styleClass="activityViewUpdate">
<input type="hidden" name="submitAction" value="update"/>
<input type="hidden" name="parentObjectIdPath" value="<%= type.getNodePath() %>"/>
<p class="objectType"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getDisplayLabel()) %></p>
<table class="list activityViewListing">
<% for (com.prilaro.apps.common.objectprofile.ActivityViewRowType row : type.getFieldRows()) { %>
  <tr>
    <td><input type="checkbox" name="selectedListingItems" value="<%= row.getId() %>"<%= row.isListingSelected() ? " checked=\"checked\"" : "" %><%= row.isDisabled() || "Name".equals(row.getName()) ? " disabled=\"disabled\"" : "" %>/></td>
    <td class="<%= row.isListingSelected() ? "listingField" : "field" %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getName()) %></td>
    <td><% if (rows.contains(row)) { %><input type="text" size="3" name="listingRows[<%= rows.indexOf(row) %>].objectOrder" value="<%= row.getObjectOrder() %>" form="<%= order %>"/><% } %></td>
  </tr>
<% } %>
</table>
<html:submit><bean:message key="com.button.update"/></html:submit>
</html:form>
<html:form action="/objectprofile.activityview.step4.do" styleId="<%= order %>">
<input type="hidden" name="submitAction" value="updateOrder"/>
<input type="hidden" name="objectType" value="<%= type.getNodePath() %>"/>
<html:submit><bean:message key="com.label.order"/></html:submit>
</html:form>
<% } %>
<%@ include file="activityViewUpdates.jspf" %>
<html:form action="/objectprofile.activityview.step4.do" onsubmit="return activityViewUpdates(this, event);">
<%-- Finish of a view opened again reads the rows' settings of step 3 once more: they go as they are. --%>
<% for (int i = 0; i < wizard.getAcivityViewRows().size(); i++) {
     com.prilaro.apps.common.objectprofile.ActivityViewRowType row = wizard.getAcivityViewRows().get(i);
     if (row.isReadOnly()) { %><input type="hidden" name="acivityViewRows[<%= i %>].readOnly" value="on"/><% }
   } %>
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
</html:form>
