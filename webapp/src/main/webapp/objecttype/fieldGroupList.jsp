<%-- admin.objecttype.fieldgroup.list.body: the field groups of the object type of the page
     parameters (objecttype.FieldGroupListLoaderAction). "Add" lists the groups it has not; the
     form takes the checked ones away (submitAction=delete). Both carry the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="groupsForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.FieldGroupListActionForm"/>
<h4><bean:write name="groupsForm" property="titleText"/></h4>
<logic:empty name="groupsForm" property="objectSummaryActionForms">
  <p><bean:write name="groupsForm" property="emptyTableText"/></p>
</logic:empty>
<% Map<String, String> pageParameters = PageParameterUtil.createMap(groupsForm.getParameters());
   Map<String, String> addLink = new HashMap<String, String>(pageParameters);
   addLink.put("submitAction", "add");
   pageContext.setAttribute("addLink", addLink); %>
<logic:notEmpty name="groupsForm" property="objectSummaryActionForms">
  <html:form action="/admin.objecttype.fieldgroup.list.do" method="post">
  <input type="hidden" name="submitAction" value="delete"/>
  <% for (Map.Entry<String, String> parameter : pageParameters.entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="list">
    <tr><th></th><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.description"/></th></tr>
    <logic:iterate id="row" name="groupsForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.fieldgroup.FieldGroupActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getGenericObject().getBundleTypeId().getId() %>"/></td>
        <td class="fieldGroup"><bean:write name="row" property="genericObject.name"/></td>
        <td><bean:write name="row" property="genericObject.description" ignore="true"/></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.delete"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:link action="/admin.objecttype.fieldgroup.list.do" name="addLink" transaction="true"><bean:message key="com.button.add"/></html:link>
<tiles:insert definition="admin.objecttype.validate.button"/>
