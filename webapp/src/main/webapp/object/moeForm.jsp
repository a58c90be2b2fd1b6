<%-- activityview.moe.parent, activityview.moe.child: the fields MultipleObjectEditLoaderAction puts
     on MultipleObjectEditActionForm (the object's, and with a child chosen the child's too, each
     under its object's name), posted together with the form key as submitAction update. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/tld/object.tld" prefix="object" %>
<%-- A refused post shows the posted form (the session's, by its form key) with its values again. --%>
<% if (request.getAttribute(org.apache.struts.Globals.ERROR_KEY) != null && session.getAttribute("MultipleObjectEditActionForm") != null) {
     request.setAttribute("MultipleObjectEditActionForm", session.getAttribute("MultipleObjectEditActionForm"));
   } %>
<bean:define id="moeForm" name="MultipleObjectEditActionForm" scope="request" type="com.prilaro.apps.sosa.activityview.moe.MultipleObjectEditActionForm"/>
<html:form action="/activityview.moe.do">
  <input type="hidden" name="formKey" value="<%= StringEscapeUtils.escapeHtml(moeForm.getFormKey()) %>"/>
  <input type="hidden" name="viewId" value="<%= StringEscapeUtils.escapeHtml(request.getParameter("viewId")) %>"/>
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(PageParameterUtil.get(request)).entrySet()) {
       if (parameter.getValue() != null) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } } %>
  <%-- A section of the view (its layout's Section) heads the first of its fields. --%>
  <% java.util.Map<Object, String> headings = new java.util.HashMap<Object, String>();
     String heading = null;
     for (Object item : moeForm.getDetailTableLayout() == null ? java.util.Collections.emptyList() : moeForm.getDetailTableLayout().getItems()) {
       if (item instanceof com.prilaro.apps.common.propertyForm.DetailTableLayout.Section) {
         heading = ((com.prilaro.apps.common.propertyForm.DetailTableLayout.Section) item).getLocalizedText();
       } else if (heading != null && item instanceof com.prilaro.apps.common.propertyForm.DetailTableLayout.Field) {
         headings.put(((com.prilaro.apps.common.propertyForm.DetailTableLayout.Field) item).getPropertyActionForm(), heading);
         heading = null;
       }
     } %>
  <table class="properties">
    <logic:iterate id="propertyActionForm" name="moeForm" property="propertyActionForms" type="com.prilaro.apps.common.propertyForm.PropertyActionForm">
      <% if (headings.containsKey(propertyActionForm)) { %>
      <tr class="section"><th colspan="2"><%= StringEscapeUtils.escapeHtml(headings.get(propertyActionForm)) %></th></tr>
      <% } %>
      <tr class="field">
        <th><%= StringEscapeUtils.escapeHtml(moeForm.getHierarchyResourcesMap().get(com.prilaro.apps.common.util.StringUtil.stringToResourceId(propertyActionForm.getResourceId())).getName()) %>:
            <%= StringEscapeUtils.escapeHtml(propertyActionForm.getRawLabel()) %></th>
        <td><object:renderProperty name="propertyActionForm" formName="MultipleObjectEditActionForm" componentMode="edit"
              pageMode="edit" indexNumber="<%= propertyActionForm.getIndexNumber() %>"/></td>
      </tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="update"><bean:message key="com.button.save"/></button>
</html:form>
<%-- The fields' errors of a refused post (kept in the session for the page that shows them) are shown once. --%>
<% session.removeAttribute("com.openpagesactivityViewErrors"); %>
<%-- A user field's picker (UserEditRenderer's onclick) opens from the script of the property form. --%>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/actorSelector.js"></script>
<jsp:include page="/include/widgets.jsp"/>
