<%-- An operation of the reporting schema or framework (ReportingDetailLoaderAction): name, state,
     what was asked, who started it and when. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="operation" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.reportingschema.util.ReportingActionForm"/>
<table class="reportingOperation">
  <tr><td><bean:message key="com.column.heading.name"/></td><td class="name"><bean:write name="operation" property="processInfo.process.name"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.state"/></td><td class="state"><bean:write name="operation" property="processInfo.statusName"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.creator"/></td><td><bean:write name="operation" property="createdBy"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.created"/></td><td><%= operation.getProcessInfo().getProcess().getCreatedOn() %></td></tr>
  <tr><td><bean:message key="com.label.reporting.operation.settings"/></td><td class="description"><bean:write name="operation" property="processInfo.process.description"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.operation.complete"/></td><td><%= operation.getProcessInfo().getProcess().getPercentComplete() %>%</td></tr>
</table>
