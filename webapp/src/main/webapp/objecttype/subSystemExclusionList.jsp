<%-- admin.objecttype.subsystem.list.body: the fields of the object type of the page parameters
     and the sub-systems that leave them out (SubSystemExclusionListLoaderAction); the form removes
     the checked fields' exclusions (submitAction=remove); a field's "Edit" changes its sub-systems. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil, com.prilaro.sdk.admin.system.SubSystem" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.FieldGroupListActionForm"/>
<% Map<String, String> pageParameters = PageParameterUtil.createMap(PageParameterUtil.get(request));
   pageContext.setAttribute("pageParameters", pageParameters); %>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="objectSummaryActionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="objectSummaryActionForms">
  <html:form action="/admin.objecttype.subsystem.list.do" method="post">
  <input type="hidden" name="submitAction" value="remove"/>
  <% for (Map.Entry<String, String> parameter : pageParameters.entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="list">
    <tr><th></th><th><bean:message key="com.label.field"/></th><th><bean:message key="com.label.subsystems"/></th></tr>
    <logic:iterate id="row" name="listForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.subSystemExclusion.SubSystemExclusionActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getPropertyType().getPropertyTypeId().getId() %>"/></td>
        <td class="field"><bean:write name="row" property="fieldName"/></td>
        <td class="subSystems"><% for (Object subSystem : row.getFieldSubSystems()) { %><%= ((SubSystem) subSystem).getName() %> <% } %></td>
        <% Map<String, String> editLink = new HashMap<String, String>(pageParameters);
           editLink.put("propertyTypeId", String.valueOf(row.getPropertyType().getPropertyTypeId().getId()));
           pageContext.setAttribute("editLink", editLink); %>
        <td><html:link action="/admin.objecttype.subsystem.edit.do" name="editLink"><bean:message key="com.button.edit"/></html:link></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.remove"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:link action="/admin.objecttype.subsystem.new.do" name="pageParameters"><bean:message key="com.button.add"/></html:link>
