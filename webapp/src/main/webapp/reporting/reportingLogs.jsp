<%-- The log of an operation (ReportingLogsListLoaderAction): one row per entry, its time. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<h2><bean:message key="com.title.reporting.operation.log"/></h2>
<table class="reportingLog">
  <logic:iterate id="entry" name="<%= formName %>" scope="<%= formScope %>" property="operationActionForms" type="com.prilaro.apps.common.reportingschema.util.ReportingActionForm">
    <tr class="logEntry">
      <td><%= entry.getProcessInfo().getLogTime() %></td>
      <td><bean:write name="entry" property="processInfo.process.name"/></td>
    </tr>
  </logic:iterate>
</table>
