<%-- The prompt of a report opened through /reporting.report.tree or the menu's /report.tree.post
     (ReportTreeAction's prompt): a report for a business entity (fileId) asks in the entity chooser,
     one for a folder (folderId) in the folder chooser, any other (the process log report's Log_Type
     and Pick_a_Log) on the reporting server's own prompt page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.report.ReportTreeNodeListActionForm" %>
<%@ page import="com.prilaro.sdk.publisher.JspInputParam" %>
<%
	String prompt = "/reportserver";
	ReportTreeNodeListActionForm reportForm = (ReportTreeNodeListActionForm) request.getAttribute("ReportTreeNodeListActionForm");
	for (JspInputParam param : reportForm.getInteractiveParams()) {
		if ("fileId".equals(param.getJspParamName())) {
			prompt = "/reporting.report.chooser.do?contentTypeList=SOXBusEntity&prmt=folder";
		} else if ("folderId".equals(param.getJspParamName())) {
			prompt = "/reporting.report.folder.chooser.do?chooser=folder&prmt=folder";
		}
	}
%>
<jsp:forward page="<%= prompt %>"/>
