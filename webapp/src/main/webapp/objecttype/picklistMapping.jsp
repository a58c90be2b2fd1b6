<%-- admin.objecttype.picklist.mapping.body: a row for each value of the dependent picklist, a
     column for each value of the controlling one (DependentPicklistMappingLoaderAction). The form
     sends the checked pairs as one list (picklistMappingActionForm.ids) with submitAction=create. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.actionForm.RowElementActionForm, com.prilaro.apps.common.resource.ResourceRowActionForm, org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="picklistForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.dependency.PicklistActionForm"/>
<% com.prilaro.apps.common.objecttype.dependency.PicklistMappingActionForm mapping = picklistForm.getPicklistMappingActionForm(); %>
<h4><bean:write name="picklistForm" property="dependentControllingText"/></h4>
<html:form action="/admin.objecttype.picklist.mapping.do" method="post"
           onsubmit="var ids = ''; var boxes = this.elements['mapping']; for (var i = 0; boxes && i < boxes.length; i++) { if (boxes[i].checked) ids += boxes[i].value + ','; } this.elements['picklistMappingActionForm.ids'].value = ids;">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="picklistMappingActionForm.ids" value=""/>
  <%@ include file="pageParameters.jspf" %>
  <table class="list">
    <tr><% for (Object heading : mapping.getColumnHeadings()) { %><th><%= ((LabelValueBean) heading).getValue() %></th><% } %></tr>
    <% for (Object row : mapping.getActionForms()) { boolean first = true; %>
    <tr>
      <% for (RowElementActionForm element : ((ResourceRowActionForm) row).getElements()) {
           if (first) { first = false; %><td><%= element.getValue() %></td><% continue; } %>
      <td><label><input type="checkbox" name="mapping" value="<%= element.getObjectId() %>"/><span class="value"><%= element.getValue() %></span></label></td>
      <% } %>
    </tr>
    <% } %>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
