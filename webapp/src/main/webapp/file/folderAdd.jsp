<%-- file.folder.add.body: a new folder in the folder (AddFolderLoaderAction puts the folderId on
     ObjectFolderCreateForm as its parent), posted with the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="addForm" name="ObjectFolderCreateForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm"/>
<html:form action="/file.folder.create.do">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="parentFolderId" value="<bean:write name="addForm" property="parentFolderId"/>"/>
  <% for (String name : new String[] { "folderId", "prmId", "prmt" }) { %>
    <% if (request.getParameter(name) != null) { %>
      <input type="hidden" name="<%= name %>" value="<%= StringEscapeUtils.escapeHtml(request.getParameter(name)) %>"/>
    <% } %>
  <% } %>
  <label><bean:message key="com.label.name"/> <input type="text" name="resourceSummary.name"/></label>
  <label><bean:message key="com.label.description"/> <input type="text" name="resourceSummary.description"/></label>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
