<%-- file.rename.body: the object SosaRenameLoaderAction puts on ObjectFolderCreateForm, with its new
     name, posted with its id (fileId) and the page parameters (the layout shows a refusal). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="renameForm" name="ObjectFolderCreateForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm"/>
<html:form action="/file.rename.do">
  <input type="hidden" name="submitAction" value="rename"/>
  <% String fileId = request.getParameter("fileId") != null ? request.getParameter("fileId") : String.valueOf(renameForm.getResourceSummary().getResourceId().getId()); %>
  <input type="hidden" name="fileId" value="<%= StringEscapeUtils.escapeHtml(fileId) %>"/>
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(PageParameterUtil.get(request)).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
  <label><bean:message key="com.label.name"/> <input type="text" name="resourceSummary.name" value="<bean:write name="renameForm" property="resourceSummary.name"/>"/></label>
  <html:submit><bean:message key="com.button.rename"/></html:submit>
</html:form>
