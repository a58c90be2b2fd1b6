<%-- objectprofile.view.fields.body: the fields of the view (ObjectViewDetailListLoaderAction); the
     form takes the checked ones out of it (submitAction=delete), the second saves their orders
     (submitAction=updateOrder, objectHidden<row>); the Detail view's (table.type included.field.read.only) saves
     with them whether each field is read-only (submitAction=saveReadOnly, readOnlyObjectHidden<row>), where its
     row may change (isEditable). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="tableType" name="table.type" classname="java.lang.String"/>
<% boolean readOnlyTable = "included.field.read.only".equals(tableType); %>
<h4><bean:write name="ObjectViewDetailListActionForm" property="viewTypeName"/></h4>
<html:form action="/objectprofile.view.fields.do">
<html:hidden property="submitAction" value="delete"/>
<%@ include file="../objecttype/pageParameters.jspf" %>
<table class="list viewFields">
  <tr><th></th><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.field.group"/></th><th><bean:message key="com.label.order"/></th><% if (readOnlyTable) { %><th></th><% } %></tr>
  <logic:iterate id="field" name="ObjectViewDetailListActionForm" property="objectSummaryForms" indexId="row" type="com.prilaro.apps.common.objectprofile.ObjectFieldViewForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"/></td>
    <td class="viewField"><bean:write name="field" property="label"/></td>
    <td><bean:write name="field" property="fieldGroup" ignore="true"/></td>
    <td><input type="text" size="3" name="objectHidden<%= row %>" value="<%= field.getObjectOrder() %>" form="viewFieldOrders"/></td>
<% if (readOnlyTable && field.getIsEditable()) { %>
    <td><label><input type="radio" name="readOnlyObjectHidden<%= row %>" value="readOnly<%= row %>" form="viewFieldOrders"<%= field.getReadOnly() ? " checked=\"checked\"" : "" %>/><bean:message key="com.field.dependency.state.read.only"/></label>
      <label><input type="radio" name="readOnlyObjectHidden<%= row %>" value="editable<%= row %>" form="viewFieldOrders"<%= field.getReadOnly() ? "" : " checked=\"checked\"" %>/><bean:message key="com.field.dependency.state.editable"/></label></td>
<% } else if (readOnlyTable) { %>
    <td class="fixed"><input type="hidden" name="readOnlyObjectHidden<%= row %>" value="" form="viewFieldOrders"/><bean:message key='<%= field.getReadOnly() ? "com.field.dependency.state.read.only" : "com.field.dependency.state.editable" %>'/></td>
<% } %>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.remove"/></html:submit>
</html:form>
<html:form action="/objectprofile.view.fields.do" styleId="viewFieldOrders">
<html:hidden property="submitAction" value='<%= readOnlyTable ? "saveReadOnly" : "updateOrder" %>'/>
<%@ include file="../objecttype/pageParameters.jspf" %>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<html:link action="/objectprofile.views.do"><bean:message key="com.title.object.profile.views"/></html:link>
