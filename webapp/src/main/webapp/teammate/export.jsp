<%-- TeamMate export (TeamMateAction, actionType=export): the processes of the set SOX.ProjectDefault
     to choose from; the chosen ones (ids) exported with the TeamMate classes, the file they make
     offered through TeamMateDownloadAction. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="java.util.*, com.prilaro.apps.common.util.HttpContext, com.prilaro.apps.common.util.StringUtil, com.prilaro.apps.sosa.SOXConfiguration,
                 com.prilaro.sdk.application.repository.ObjectSW, com.prilaro.apps.sosa.integration.teammate.*,
                 com.prilaro.sdk.repository.*, org.apache.commons.lang.StringEscapeUtils" %>
<%
	String setName = TeamMateConstants.IMPORT_DEFAULT_SOX_PROJECT;
	String[] ids = request.getParameterValues("ids");
	if (ids != null) {
		try {
			List resourceIds = new ArrayList();
			for (int i = 0; i < ids.length; i++) {
				resourceIds.add(new ResourceId(Long.parseLong(ids[i])));
			}
			SortedSet contexts = TeamMateUtil.getTestContexts(resourceIds, setName, request);
			String filePath = new TeamMateExport(request).process(contexts);
%>
<p class="message">The export holds <%= contexts.size() %> test(s):
  <a class="download" href="<%= request.getContextPath() %>/teammate.download.do?filePath=<%= java.net.URLEncoder.encode(filePath, "UTF-8") %>">Download</a></p>
<%
		} catch (Exception e) {
%>
<p class="error">The export failed: <%= StringEscapeUtils.escapeHtml(String.valueOf(e.getMessage())) %></p>
<%
		}
	}
	NodeListOptions options = new NodeListOptions();
	options.includeContentType(SOXConfiguration.getObjectTypeId("SOXProcess", request));
	List roots = HttpContext.getRepositoryService(request).listNodes(ObjectSW.getSetId(HttpContext.getOpenpagesSession(request)), options);
%>
<html:form action="/teammate" method="post">
  <input type="hidden" name="actionType" value="export"/>
  <input type="hidden" name="exportFlagEnabled" value="false"/>
  <input type="hidden" name="exportTestsWithNoResults" value="false"/>
  <input type="hidden" name="exportParentsOutOfScope" value="false"/>
  <table class="processes">
<%
	for (Iterator e = roots.iterator(); e.hasNext();) {
		ResourceNode root = (ResourceNode) e.next();
		for (Iterator p = root.getAssociations().iterator(); p.hasNext();) {
			ResourceNode process = (ResourceNode) p.next();
%>
    <tr><td><input type="checkbox" name="ids" value="<%= process.getResourceId().getId() %>"/></td>
        <td><%= StringEscapeUtils.escapeHtml(StringUtil.removeExtension(process.getResource().getName())) %></td></tr>
<%
		}
	}
%>
  </table>
  <button type="submit">Export</button>
</html:form>
