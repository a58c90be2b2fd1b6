<%-- admin.securityrules.list.body: the object types SecurityRulesListLoaderAction puts on the form,
     each linked to its security rules (submitAction=link, node securityRuleSummary), with whether
     rules are defined and enabled. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.ObjectTypeListActionForm"/>
<table class="list">
  <tr>
    <th><bean:message key="com.column.heading.object.type"/></th>
    <th><bean:message key="com.label.rls.defined"/></th>
    <th><bean:message key="com.label.rls.enabled"/></th>
  </tr>
  <logic:iterate id="row" name="listForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.ObjectTypeForm">
    <tr class="objectType">
      <td><html:link action="/admin.object.type.for.securityRules.do" name="row" property="linkParameters"><bean:write name="row" property="singularLabel"/></html:link></td>
      <td class="defined"><%= row.getIsRlsDefined() %></td>
      <td class="enabled"><%= row.getIsRlsEnabled() %></td>
    </tr>
  </logic:iterate>
</table>
