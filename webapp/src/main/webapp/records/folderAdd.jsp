<%-- object.folder.add.body: the parent folder and the object type CreateFolderLoaderAction puts on
     ObjectFolderCreateForm, with the new folder's name and description; the page parameters go
     along back to the folder view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<bean:define id="addForm" name="ObjectFolderCreateForm" scope="request" type="com.prilaro.apps.common.resource.ResourceSummaryActionForm"/>
<html:form action="/object.folder.add.do">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="folderId" value="<bean:write name="addForm" property="parentFolderId"/>"/>
  <input type="hidden" name="objectTypeName" value="<bean:write name="addForm" property="objectTypeName"/>"/>
  <% for (String name : new String[] { "start", "target", "efv", "prmt", "prmtId", "ctxt", "ctxtId" }) { %>
    <% if (request.getParameter(name) != null) { %>
      <input type="hidden" name="<%= name %>" value="<%= StringEscapeUtils.escapeHtml(request.getParameter(name)) %>"/>
    <% } %>
  <% } %>
  <label><bean:message key="com.label.name"/> <input type="text" name="resourceSummary.name"/></label>
  <label><bean:message key="com.label.description"/> <input type="text" name="resourceSummary.description"/></label>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
