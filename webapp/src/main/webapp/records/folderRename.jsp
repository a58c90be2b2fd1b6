<%-- object.folder.rename.body: the folder SosaRenameLoaderAction puts on ObjectFolderCreateForm,
     with its new name; the page parameters go along back to the folder view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<bean:define id="renameForm" name="ObjectFolderCreateForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm"/>
<html:form action="/object.folder.rename.do">
  <input type="hidden" name="submitAction" value="rename"/>
  <% for (String name : new String[] { "folderId", "start", "target", "efv", "prmt", "prmtId", "ctxt", "ctxtId" }) { %>
    <% if (request.getParameter(name) != null) { %>
      <input type="hidden" name="<%= name %>" value="<%= StringEscapeUtils.escapeHtml(request.getParameter(name)) %>"/>
    <% } %>
  <% } %>
  <label><bean:message key="com.label.name"/> <input type="text" name="resourceSummary.name" value="<bean:write name="renameForm" property="resourceSummary.name"/>"/></label>
  <html:submit><bean:message key="com.button.rename"/></html:submit>
</html:form>
