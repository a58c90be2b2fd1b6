<%-- admin.migration.export.body: the configuration items to export, by type (their lists come from
     the AJAX handler "migration"), and the export processes with the download of their JARs
     (ExportConfigurationLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map, com.prilaro.apps.common.migration.MigrationConstants" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<script type="text/javascript" src="migration/migration.js"></script>
<% StringBuilder types = new StringBuilder();
   for (Integer type : MigrationConstants.migrationTypeNamesMap.keySet()) {
       types.append(types.length() == 0 ? "" : ",").append(type);
   } %>
<h4><bean:message key="com.title.migration.export.items"/></h4>
<html:form action="/admin.migration.export.run.do" onsubmit="return migrationSelection(this, migrationTypes)">
  <input type="hidden" name="submitAction" value="saveMigrFile"/>
  <input type="hidden" name="selectedItems" value=""/>
  <p class="error" id="migrationErrors" data-empty="<bean:message key="com.label.migration.select.items"/>"></p>
<% for (Map.Entry<Integer, String> type : MigrationConstants.migrationTypeNamesMap.entrySet()) { %>
  <fieldset><legend><bean:message key="<%= type.getValue() %>"/></legend>
    <div id="items.<%= type.getKey() %>"></div>
  </fieldset>
<% } %>
  <html:submit><bean:message key="com.button.migration.export"/></html:submit>
</html:form>
<form id="migrationFetch" action="admin.migration.export.run.do" method="get">
  <input type="hidden" name="submitAction" value=""/>
  <input type="hidden" name="processResultToken" value=""/>
</form>
<h4><bean:message key="com.title.migration.export.processes"/></h4>
<div id="migrationProcesses"></div>
<script type="text/javascript">
var migrationTypes = [<%= types %>];
for (var i = 0; i < migrationTypes.length; i++) {
	migrationAjax("export_" + migrationTypes[i] + "#[]", "items." + migrationTypes[i]);
}
migrationAjax("export_<<", "migrationProcesses");
</script>
