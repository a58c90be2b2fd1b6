<%-- reporting.object.reset.log.body: the run's log entries SCORLogLoaderAction shows at the
     logging level of the setting (errors; warnings from MEDIUM; information at HIGH). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="log" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.scor.SCORLogActionForm"/>
<h3><bean:message key="com.label.object.reset.log"/></h3>
<table class="log">
  <% String[] kinds = { "error", "warning", "info" };
     java.util.List[] lists = { log.getErrorLogEntries(), log.getWarningLogEntries(), log.getInfoLogEntries() };
     for (int i = 0; i < kinds.length; i++) {
       if (lists[i] == null) continue;
       for (Object each : lists[i]) { com.prilaro.sdk.rule.RulesetExecuteLogEntry entry = (com.prilaro.sdk.rule.RulesetExecuteLogEntry) each; %>
    <tr class="<%= kinds[i] %>"><td><%= entry.getTimeLogged() %></td><td><%= org.apache.struts.util.ResponseUtils.filter(entry.getMessage()) %></td></tr>
  <% } } %>
</table>
