<%-- file.folder.body: the folder (SoxResourceSummaryLoaderAction puts its summary, with the display
     names of its owner and last modifier, on FolderSummaryForm). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="folderForm" name="FolderSummaryForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm"/>
<table class="properties folder">
  <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="folderForm" property="resourceSummary.name"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td class="description"><bean:write name="folderForm" property="resourceSummary.description" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.owner"/></th><td class="owner"><bean:write name="folderForm" property="owner" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.column.heading.modified.by"/></th><td class="modifiedBy"><bean:write name="folderForm" property="modifiedBy" ignore="true"/></td></tr>
</table>
