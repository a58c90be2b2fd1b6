<%-- file.folder.contents.body: what the folder holds (ResourceSummaryListLoaderAction: the folders,
     then the documents, on FolderContentsForm); a folder opens its own page, a document its page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.sdk.repository.ResourceSummary" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="FolderContentsForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryListActionForm"/>
<h4><bean:message key="com.label.folder.contents"/></h4>
<table class="list folderContents">
  <logic:iterate id="row" name="listForm" property="foldersAndFiles" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm">
    <% ResourceSummary summary = row.getResourceSummary(); long id = summary.getResourceId().getId(); %>
    <tr class="<%= summary.getIsFolder() ? "folder" : "file" %>">
      <td><a href="<%= request.getContextPath() %>/<%= summary.getIsFolder() ? "file.folder.do?folderId=" + id + "&amp;" : "file.resource.do?" %>prmId=<%= id %>&amp;prmt=SOXDocument"><bean:write name="row" property="resourceSummary.name"/></a></td>
      <td><bean:write name="row" property="resourceSummary.description" ignore="true"/></td>
    </tr>
  </logic:iterate>
</table>
