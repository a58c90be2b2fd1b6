<%-- objectprofile.view.types.body and objectprofile.view.types.excluded.body: the object types the
     Overview view shows, or those it can show besides (ObjectViewDetailListLoaderAction); the form
     takes the checked ones out (delete) or adds them (attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="tableType" name="table.type" classname="java.lang.String"/>
<% boolean included = "included.object.type".equals(tableType); %>
<h4><bean:message key='<%= included ? "com.title.object.profile.view.types" : "com.title.object.profile.view.types.excluded" %>'/></h4>
<html:form action="/objectprofile.view.fields.do">
<html:hidden property="submitAction" value='<%= included ? "delete" : "attach" %>'/>
<table class="list">
  <logic:iterate id="type" name="ObjectViewDetailListActionForm" property='<%= included ? "objectSummaryForms" : "invisibleForms" %>' type="com.prilaro.apps.common.objectprofile.ObjectTypeHierarchyForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= type.getObjectId() %>"/></td>
    <td class="<%= included ? "viewType" : "excludedViewType" %>"><bean:write name="type" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><% if (included) { %><bean:message key="com.button.remove"/><% } else { %><bean:message key="com.button.add"/><% } %></html:submit>
</html:form>
