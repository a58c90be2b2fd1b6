<%-- A reporting period (AdminReportingPeriodLoaderAction): in mode create the form of a new one,
     posted with the tile's submit.action (create.active or create.finalized), in mode edit the form
     of the one opened (update); else its details and the edit and finalize buttons. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="period" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.reportingperiod.ReportingPeriodActionForm"/>
<% boolean edit = "edit".equals(period.getMode());
   if ("create".equals(period.getMode()) || edit) { %>
<tiles:useAttribute id="submitAction" name="submit.action" classname="java.lang.String"/>
<html:form action='<%= "/reporting.period." + submitAction + ".do" %>' method="post">
<input type="hidden" name="submitAction" value="<%= submitAction %>"/>
<input type="hidden" name="mode" value="<%= period.getMode() %>"/>
<table class="reportingPeriod">
  <tr>
    <td><label for="labelName"><bean:message key="com.column.heading.name"/></label></td>
    <td><html:text property='<%= edit ? "label.name" : "labelName" %>' styleId="labelName" size="60"/></td>
  </tr>
  <tr>
    <td></td>
    <td>
      <html:submit><bean:message key="com.button.save"/></html:submit>
      <html:link action="/reporting.periods.do"><bean:message key="com.button.cancel"/></html:link>
    </td>
  </tr>
</table>
</html:form>
<% } else { %>
<table class="reportingPeriod">
  <tr><td><bean:message key="com.column.heading.name"/></td><td class="name"><bean:write name="period" property="displayName"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.state"/></td><td class="state"><bean:message key="<%= period.getLabelState() %>"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.creator"/></td><td><bean:write name="period" property="creator"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.created"/></td><td><bean:write name="period" property="creationDate"/></td></tr>
  <tr><td><bean:message key="com.label.reporting.period.finalized"/></td><td><bean:write name="period" property="finalizedDate"/></td></tr>
</table>
<p>
  <tiles:insert definition="reporting.period.edit.button" flush="false"/>
  <tiles:insert definition="reporting.period.finalize.button" flush="false"/>
  <html:link action="/reporting.periods.do"><bean:message key="com.button.back"/></html:link>
</p>
<% } %>
