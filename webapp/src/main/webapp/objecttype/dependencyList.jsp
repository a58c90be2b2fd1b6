<%-- admin.objecttype.dependency.list.body: the field dependencies of the object type of the page
     parameters (FieldDependencyListLoaderAction); the form deletes the checked ones, "Add" starts
     a new one. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.List, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.dependency.FieldDependencyListActionForm"/>
<% Map<String, String> addLink = new HashMap<String, String>(PageParameterUtil.createMap(PageParameterUtil.get(request)));
   addLink.put("submitAction", "add");
   pageContext.setAttribute("addLink", addLink); %>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="actionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="actionForms">
  <html:form action="/admin.objecttype.dependency.list.do" method="post">
  <input type="hidden" name="submitAction" value="delete"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="list">
    <tr><th></th><th><bean:message key="com.field.dependent"/></th><th><bean:message key="com.column.heading.field.behavior"/></th>
      <th><bean:message key="com.column.heading.controlling.field"/></th><th><bean:message key="com.label.operator"/></th></tr>
    <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.objecttype.dependency.FieldDependencyActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getDependency().getDependencyId().getId() %>"/></td>
        <td class="dependentField"><bean:write name="row" property="dependentField"/></td>
        <td class="behavior"><bean:write name="row" property="behaviorType"/></td>
        <td class="controllers"><% for (Object controller : ((Map<?, ?>) row.getControllingFields()).entrySet()) { Map.Entry<?, ?> entry = (Map.Entry<?, ?>) controller; %><%= ((org.apache.struts.util.LabelValueBean) entry.getKey()).getLabel() %>: <%= entry.getValue() %> <% } %></td>
        <td><bean:write name="row" property="operator" ignore="true"/></td>
        <% Map<String, String> copyLink = new HashMap<String, String>(PageParameterUtil.createMap(PageParameterUtil.get(request)));
           copyLink.put("submitAction", "copy");
           copyLink.put("selectedItems", String.valueOf(row.getDependency().getDependencyId().getId()));
           pageContext.setAttribute("copyLink", copyLink); %>
        <td><html:link action="/admin.objecttype.dependency.copy.do" name="copyLink" transaction="true"><bean:message key="com.button.copy"/></html:link></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.delete"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:link action="/admin.objecttype.dependency.do" name="addLink" transaction="true"><bean:message key="com.button.add"/></html:link>
