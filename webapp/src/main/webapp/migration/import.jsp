<%-- admin.migration.import.body: the upload of a configuration JAR, the items it holds by type
     (ImportConfigurationAction, getSave), the start of its import, and the import processes (their
     list comes from the AJAX handler "migration"; ImportConfigurationLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map, com.prilaro.apps.common.migration.ImportConfigurationActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<script type="text/javascript" src="migration/migration.js"></script>
<bean:define id="importForm" name="ImportConfigurationActionForm" scope="request" type="com.prilaro.apps.common.migration.ImportConfigurationActionForm"/>
<html:form action="/admin.migration.import.run.do" enctype="multipart/form-data">
  <input type="hidden" name="submitAction" value="getSave"/>
  <input type="hidden" name="sourceFlag" value="browselocal"/>
  <bean:message key="com.label.migration.localdisk"/> <input type="file" name="localFile"/>
  <html:submit><bean:message key="com.button.migration.upload"/></html:submit>
</html:form>
<html:link action="/admin.migration.import.server.do"><bean:message key="com.label.migration.server"/></html:link>
<% boolean hasItems = importForm.getSelectedItemsFromXML() != null && !importForm.getSelectedItemsFromXML().isEmpty();
   if (hasItems) { %>
<h4><bean:message key="com.title.migration.import.items"/></h4>
<ul class="migrationItems">
<% for (Map.Entry<Integer, String> review : importForm.getSelectedItemsReviewMap().entrySet()) {
       if (review.getValue().length() > 0) { %>
  <li><%= review.getValue() %></li>
<% } } %>
</ul>
<% }
   // the JAR uploaded last stays offered for Validate and Import
   if (hasItems || session.getAttribute("filename") != null) { %>
<html:form action="/admin.migration.import.run.do" style="display:inline">
  <input type="hidden" name="submitAction" value="validate"/>
  <html:submit><bean:message key="com.button.migration.validate"/></html:submit>
</html:form>
<html:form action="/admin.migration.import.run.do" style="display:inline">
  <input type="hidden" name="submitAction" value="import"/>
  <html:submit><bean:message key="com.button.migration.import"/></html:submit>
</html:form>
<% } %>
<h4><bean:message key="com.title.migration.import.processes"/></h4>
<div id="migrationProcesses"></div>
<script type="text/javascript">
migrationAjax("import_<<", "migrationProcesses");
</script>
