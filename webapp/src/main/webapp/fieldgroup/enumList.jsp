<%-- admin.enum.list.body: the picklist values of the current field (EnumListLoaderAction). The
     form deletes the checked values (submitAction=delete), hides the checked shown values and shows
     the checked hidden ones (submitAction=hiddenselected) or saves the orders typed in
     (submitAction=updateOrder, objectHidden<i> of the i-th row). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="enumsForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.fieldgroup.EnumListActionForm"/>
<% if (enumsForm.getPropertyType() != null && enumsForm.getPropertyType().getDataType() == 7) { %>
<h4><bean:write name="enumsForm" property="titleText"/></h4>
<html:form action="/admin.enum.list.do" method="post">
  <input type="hidden" name="fieldGroupId" value="<bean:write name="enumsForm" property="fieldGroupId"/>"/>
  <logic:empty name="enumsForm" property="fieldSummaryActionForms">
    <p><bean:write name="enumsForm" property="emptyTableText"/></p>
  </logic:empty>
  <logic:notEmpty name="enumsForm" property="fieldSummaryActionForms">
    <table class="list">
      <tr>
        <th></th>
        <th><bean:message key="com.label.name"/></th>
        <th><bean:message key="com.label.label"/></th>
        <th><bean:message key="com.label.order"/></th>
        <th></th>
      </tr>
      <logic:iterate id="row" name="enumsForm" property="fieldSummaryActionForms" type="com.prilaro.apps.common.fieldgroup.EnumValActionForm" indexId="i">
        <tr>
          <td><input type="checkbox" name="selectedItems" value="<%= row.getObjectId() %>"/></td>
          <td class="enumName"><bean:write name="row" property="genericObject.name"/></td>
          <td><bean:write name="row" property="label" ignore="true"/></td>
          <td><input type="text" name="objectHidden<%= i %>" value="<bean:write name="row" property="order" ignore="true"/>" size="4"/></td>
          <td class="enumHidden"><bean:message key='<%= row.getGenericObject().getIsHidden() ? "com.label.hidden" : "com.label.visible" %>'/></td>
        </tr>
      </logic:iterate>
    </table>
    <button type="submit" name="submitAction" value="updateOrder"><bean:message key="com.button.save"/></button>
    <button type="submit" name="submitAction" value="hiddenselected"><bean:message key="com.action.link.hide.label"/>/<bean:message key="com.action.link.show.label"/></button>
    <button type="submit" name="submitAction" value="delete"><bean:message key="com.button.delete"/></button>
  </logic:notEmpty>
</html:form>
<html:link action="/admin.enum.list.do?submitAction=add" transaction="true"><bean:message key="com.button.add"/></html:link>
<% } %>
