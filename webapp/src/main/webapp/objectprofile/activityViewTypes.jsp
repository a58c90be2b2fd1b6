<%-- objectprofile.activityview.types.body: step 2 of the activity view wizard: each chosen object
     type with the types below it to choose (update), then next (which updates them all first) or back. --%>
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
<%@ include file="activityViewUpdates.jspf" %>
<html:form action="/objectprofile.activityview.step2.do" onsubmit="return activityViewUpdates(this, event);">
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<button type="submit" name="submitAction" value="next"><bean:message key="com.button.next"/></button>
</html:form>
