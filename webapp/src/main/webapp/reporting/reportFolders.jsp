<%-- reporting.reports.folders.body: the reports of each folder of the reporting root
     (ReportLoaderAction puts, for each folder with reports, the folder then its page specs on
     ReportActionForm); a report opens its preview on the reports page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, com.prilaro.sdk.repository.ResourceSummary" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils, com.prilaro.apps.common.util.StringUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="reportForm" name="ReportActionForm" scope="request" type="com.prilaro.apps.common.report.ReportActionForm"/>
<% for (Object item : reportForm.getReports()) { List folder = (List) item; %>
  <h4 class="reportFolder"><%= StringEscapeUtils.escapeHtml(((ResourceSummary) folder.get(0)).getName()) %></h4>
  <ul class="reportFolder">
  <% for (Object report : folder.subList(1, folder.size())) { ResourceSummary summary = (ResourceSummary) report; %>
    <li><a href="<%= request.getContextPath() %>/reporting.report.tree.do?submitAction=refresh&amp;label=&amp;reportId=<%= summary.getResourceId().getId() %>"><%= StringEscapeUtils.escapeHtml(StringUtil.removeExtension(summary.getName())) %></a></li>
  <% } %>
  </ul>
<% } %>
