<%-- The operations of the reporting schema or framework (ReportingListLoaderAction), or the
     sub-operations of one (title.key): name, state, start; the name opens the operation (its link
     parameters, to the tile's link.action). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="linkAction" name="link.action" classname="java.lang.String"/>
<tiles:useAttribute id="titleKey" name="title.key" classname="java.lang.String" ignore="true"/>
<h2><bean:message key='<%= titleKey == null ? "com.title.reporting.schema.operations" : titleKey %>'/></h2>
<table class="reportingOperations">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.reporting.period.state"/></th>
    <th><bean:message key="com.label.reporting.period.created"/></th>
  </tr>
  <logic:iterate id="operation" name="<%= formName %>" scope="<%= formScope %>" property="operationActionForms" type="com.prilaro.apps.common.reportingschema.util.ReportingActionForm">
    <tr class="reportingOperation">
      <td><html:link action="<%= linkAction %>" name="operation" property="linkParameters" styleClass="name"><bean:write name="operation" property="processInfo.process.name"/></html:link></td>
      <td class="state"><bean:write name="operation" property="processInfo.statusName"/></td>
      <td><%= operation.getProcessInfo().getProcess().getCreatedOn() %></td>
    </tr>
  </logic:iterate>
</table>
