<%-- admin.objecttype.fieldgroup.add.body: the field groups the object type of the page
     parameters has not (FieldGroupLoaderAction); the form gives it the checked ones
     (submitAction=associate) with the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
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
<logic:notEmpty name="groupsForm" property="objectSummaryActionForms">
  <html:form action="/admin.objecttype.fieldgroup.list.do" method="post">
  <input type="hidden" name="submitAction" value="associate"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(groupsForm.getParameters()).entrySet()) { %>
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
  <html:submit><bean:message key="com.button.add"/></html:submit>
  </html:form>
</logic:notEmpty>
