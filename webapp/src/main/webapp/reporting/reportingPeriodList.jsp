<%-- reporting.period.list.body: the reporting periods ReportingPeriodListLoaderAction puts on the
     list form; a period's name opens it, the selected ones can be deleted (ReportingPeriodAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.util.StringUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<p>
  <tiles:insert definition="reporting.period.add.active.button" flush="false"/>
  <html:form action="/reporting.period.do" method="post" style="display:inline">
    <input type="hidden" name="submitAction" value="add.finalized.reportingperiod"/>
    <button type="submit" class="add.finalized.reportingperiod"><bean:message key="com.button.reporting.period.add.finalized"/></button>
  </html:form>
  <html:link action="/reporting.period.select.page.do"><bean:message key="com.button.reporting.period.select"/></html:link>
</p>
<html:form action="/reporting.period.do" method="post">
<table class="reportingPeriods">
  <tr>
    <th></th>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.reporting.period.state"/></th>
    <th><bean:message key="com.label.reporting.period.creator"/></th>
    <th><bean:message key="com.label.reporting.period.created"/></th>
    <th><bean:message key="com.label.reporting.period.finalized"/></th>
  </tr>
  <logic:iterate id="period" name="<%= formName %>" scope="<%= formScope %>" property="labelActionForms" type="com.prilaro.apps.sosa.reportingperiod.ReportingPeriodActionForm">
    <% String id = StringUtil.objectIdToString(period.getLabel().getLabelId()); %>
    <tr class="reportingPeriod" id="period-<%= id %>">
      <td><input type="checkbox" name="selectedLabels" value="<%= id %>"/></td>
      <td><html:link action="/reporting.period.view.do" name="period" property="linkParameters" styleClass="name"><bean:write name="period" property="displayName"/></html:link></td>
      <td class="state"><bean:message key="<%= period.getLabelState() %>"/></td>
      <td><bean:write name="period" property="creator"/></td>
      <td><bean:write name="period" property="creationDate"/></td>
      <td><bean:write name="period" property="finalizedDate"/></td>
    </tr>
  </logic:iterate>
</table>
<logic:empty name="<%= formName %>" scope="<%= formScope %>" property="labelActionForms">
  <p><bean:message key="com.reporting.period.none"/></p>
</logic:empty>
<p><button type="submit" name="submitAction" value="delete"><bean:message key="com.button.delete"/></button></p>
</html:form>
