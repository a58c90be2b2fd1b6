<%-- objectprofile.homepage.fields.body and .excluded.body: the fields of the Home Page view of the
     chosen filter's type (HomePageFieldsListLoaderAction). The view's fields are taken out
     (submitAction=delete, the checked selectedItems) or ordered (updateOrder, objectHidden<row>),
     and the wizard ends (finish) or goes back to the filters; the fields it has not are added
     (attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="tableType" name="table.type" classname="java.lang.String"/>
<bean:define id="listForm" name="HomePageFilterListActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.HomePageFilterListActionForm"/>
<% if ("included.field".equals(tableType)) { %>
<h4><bean:write name="listForm" property="viewTypeName"/></h4>
<html:form action="/objectprofile.homepage.fields.do">
<table class="list homePageFields">
  <tr><th></th><th><bean:message key="com.label.order"/></th><th><bean:message key="com.label.name"/></th></tr>
  <logic:iterate id="field" name="listForm" property="actionForms" indexId="row" type="com.prilaro.apps.common.objectprofile.ObjectFieldViewForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"/></td>
    <td><input type="text" size="3" name="objectHidden<%= row %>" value="<%= field.getObjectOrder() %>"/></td>
    <td class="homePageField"><bean:write name="field" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<button type="submit" name="submitAction" value="delete"><bean:message key="com.button.remove"/></button>
<button type="submit" name="submitAction" value="updateOrder"><bean:message key="com.label.order"/></button>
<button type="submit" name="submitAction" value="back"><bean:message key="com.button.back"/></button>
<button type="submit" name="submitAction" value="finish"><bean:message key="com.button.finish"/></button>
</html:form>
<% } else { %>
<logic:notEmpty name="listForm" property="invisibleForms">
<h4><bean:message key="com.title.object.profile.fields.excluded"/></h4>
<html:form action="/objectprofile.homepage.fields.do">
<input type="hidden" name="submitAction" value="attach"/>
<table class="list excludedHomePageFields">
  <logic:iterate id="field" name="listForm" property="invisibleForms" type="com.prilaro.apps.common.objectprofile.ObjectFieldNotIncludedForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"/></td>
    <td class="excludedHomePageField"><bean:write name="field" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
</logic:notEmpty>
<% } %>
