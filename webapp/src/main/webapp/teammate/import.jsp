<%-- TeamMate import (TeamMateAction, actionType=import): the upload of a TeamMate file (file, and
     update to update the objects an earlier import made), read by TeamMateXMLDOMReader; what it
     made or updated, the problems it reports and the notifications it leaves. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="java.util.*, java.io.*, com.prilaro.apps.sosa.integration.teammate.*,
                 com.prilaro.apps.common.util.RenderScriptVariablesUtil, com.prilaro.sdk.repository.ResourceSummary, org.apache.commons.fileupload.FileItem,
                 org.apache.commons.fileupload.disk.DiskFileItemFactory, org.apache.commons.io.IOUtils,
                 org.apache.commons.lang.StringEscapeUtils, org.apache.struts.upload.FormFile,
                 org.apache.struts.upload.MultipartRequestHandler" %>
<%
	TeamMateActionForm tmForm = (TeamMateActionForm) request.getAttribute("TeamMateActionForm");
	MultipartRequestHandler upload = tmForm == null ? null : tmForm.getMultipartRequestHandler();
	FormFile formFile = upload == null ? null : (FormFile) upload.getFileElements().get("file");
	if (formFile != null && formFile.getFileSize() > 0) {
		String[] update = (String[]) upload.getTextElements().get("update");
		FileItem fileItem = new DiskFileItemFactory().createItem("file", formFile.getContentType(), false, formFile.getFileName());
		OutputStream content = fileItem.getOutputStream();
		IOUtils.copy(formFile.getInputStream(), content);
		content.close();
		try {
			List objects = new TeamMateXMLDOMReader().parseXMLStream(fileItem, update != null && "true".equals(update[0]), request);
%>
<ul class="imported">
<%
			for (Iterator i = objects.iterator(); i.hasNext();) {
				Object next = i.next();
				String text;
				if (next instanceof ResourceSummary[]) {
					ResourceSummary[] made = (ResourceSummary[]) next;
					text = made[0].getName() + " (under " + made[1].getName() + ")";
				} else if (next instanceof ResourceSummary) {
					text = ((ResourceSummary) next).getName();
				} else {
					text = "Error: " + ((Exception) next).getMessage();
				}
%>
  <li><%= StringEscapeUtils.escapeHtml(text) %></li>
<%
			}
%>
</ul>
<%
		} catch (Exception e) {
%>
<p class="error">The import failed: <%= StringEscapeUtils.escapeHtml(String.valueOf(e.getMessage())) %></p>
<%
		}
		// The notifications the import left (objects associated ...): the layout wrote the page's
		// before the import ran, so they are written here once, not on the next page.
		Map notifications = (Map) RenderScriptVariablesUtil.getScriptVariables(request).remove("onLoadNotifications");
		for (int index = 0; notifications != null && index < notifications.size(); index++) {
%>
<div class="message"><%= StringEscapeUtils.escapeHtml((String) notifications.get(String.valueOf(index))) %></div>
<%
		}
	}
%>
<html:form action="/teammate" method="post" enctype="multipart/form-data">
  <input type="hidden" name="actionType" value="import"/>
  <p>TeamMate file (XML, or a zip holding <code>teammate.xml</code>): <input type="file" name="file"/></p>
  <p><input type="checkbox" name="update" value="true"/> Update the objects an earlier import made</p>
  <button type="submit">Import</button>
</html:form>
