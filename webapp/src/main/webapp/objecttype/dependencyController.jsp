<%-- admin.objecttype.dependency.controller.body: a controlling field of the new dependency
     (ControllerDetailLoaderAction puts it on the session's DependencyActionForm: its name, the
     values of a picklist field with those it has checked, or its free-form value); the form replaces
     them (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Arrays, com.prilaro.sdk.metadata.EnumVal, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="dependencyForm" name="DependencyActionForm" scope="session" type="com.prilaro.apps.common.objecttype.dependency.DependencyActionForm"/>
<% com.prilaro.apps.common.objecttype.dependency.FieldControllerListActionForm controller = dependencyForm.getFieldControllerListActionForm();
   java.util.List<String> checked = Arrays.asList(controller.getSelectedControllingValues()); %>
<h4 class="controllerName"><%= StringEscapeUtils.escapeHtml(controller.getControllerName()) %></h4>
<html:form action="/admin.objecttype.dependency.controller.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="fieldControllerListActionForm.propertyId" value="<%= StringEscapeUtils.escapeHtml(controller.getPropertyId()) %>"/>
  <%@ include file="pageParameters.jspf" %>
  <% if (controller.getControllerDataType() == 7) {
       for (Object value : controller.getControllingFields()) { EnumVal enumVal = (EnumVal) value; String id = String.valueOf(enumVal.getEnumValId().getId()); %>
    <label><input type="checkbox" name="fieldControllerListActionForm.selectedControllingValues" value="<%= id %>"<%= checked.contains(id) ? " checked=\"checked\"" : "" %>/><span class="value"><%= StringEscapeUtils.escapeHtml(enumVal.getName()) %></span></label>
  <% } } else { %>
    <input type="text" name="fieldControllerListActionForm.actorValue(<%= controller.getPropertyId() %>)" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(controller.getActorValuesMap().get(controller.getPropertyId()))) %>"/>
  <% } %>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
