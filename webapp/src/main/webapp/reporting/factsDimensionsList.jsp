<%-- The object types of the facts and dimensions configuration (FactsDimensionsListLoaderAction):
     each links to its fields (FactsDimensionsAction, submitAction=link) and says whether it has
     facts and dimensions. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<table class="factsDimensions">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.reporting.facts"/></th>
    <th><bean:message key="com.label.reporting.dimensions"/></th>
  </tr>
  <logic:iterate id="objectType" name="<%= formName %>" scope="<%= formScope %>" property="actionForms" type="com.prilaro.apps.common.objecttype.ObjectTypeActionForm">
    <tr class="objectType">
      <td><html:link action="/reporting.facts.dimensions.edit.do" name="objectType" property="linkParameters"><bean:write name="objectType" property="singularLabel"/></html:link></td>
      <td class="facts"><bean:message key='<%= objectType.getHasFacts() ? "com.label.yes" : "com.label.no" %>'/></td>
      <td class="dimensions"><bean:message key='<%= objectType.getHasDimensions() ? "com.label.yes" : "com.label.no" %>'/></td>
    </tr>
  </logic:iterate>
</table>
