<%-- admin.fieldgroup.list.body: the field groups FieldGroupListLoaderAction puts on
     FieldGroupListActionForm. A name opens the group (submitAction=link with the tree context
     parameters); the form adds a group or deletes the checked ones. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.fieldgroup.FieldGroupListActionForm"/>
<h4><bean:write name="listForm" property="titleText"/></h4>
<html:form action="/admin.fieldgroup.list.do" method="post">
  <html:hidden property="submitAction" value="delete"/>
  <logic:empty name="listForm" property="fieldSummaryActionForms">
    <p><bean:write name="listForm" property="emptyTableText"/></p>
  </logic:empty>
  <logic:notEmpty name="listForm" property="fieldSummaryActionForms">
    <table class="list">
      <tr>
        <th></th>
        <th><bean:message key="com.label.name"/></th>
        <th><bean:message key="com.label.description"/></th>
      </tr>
      <logic:iterate id="row" name="listForm" property="fieldSummaryActionForms" type="com.prilaro.apps.common.fieldgroup.FieldGroupActionForm">
        <tr>
          <td><input type="checkbox" name="selectedItems" value="<%= row.getObjectId() %>"/></td>
          <td class="fieldGroup"><html:link action="/admin.fieldgroup.list.do" name="row" property="linkParameters"><bean:write name="row" property="genericObject.name"/></html:link></td>
          <td><bean:write name="row" property="genericObject.description" ignore="true"/></td>
        </tr>
      </logic:iterate>
    </table>
    <html:submit><bean:message key="com.button.delete"/></html:submit>
  </logic:notEmpty>
</html:form>
<html:link action="/admin.fieldgroup.list.do?submitAction=add" transaction="true"><bean:message key="com.button.add"/></html:link>
