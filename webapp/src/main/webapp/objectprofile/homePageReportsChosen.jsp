<%-- objectprofile.homepage.reports.chosen.body: the reports chosen so far for the profile's home
     page (the session form's, named from its reports), put there by "finish". --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="reportsForm" name="HomePageReportActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.HomePageReportActionForm"/>
<ul class="chosenReports">
<logic:iterate id="node" name="reportsForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
  <% if (reportsForm.getResourceIds().contains(com.prilaro.apps.common.util.StringUtil.stringToResourceId(node.getResourceId()))) { %>
  <li class="chosenReport"><bean:write name="node" property="name"/></li>
  <% } %>
</logic:iterate>
</ul>
<html:form action="/objectprofile.homepage.reports.select.do" method="post">
  <input type="hidden" name="submitAction" value="finish"/>
  <html:submit><bean:message key="com.button.finish"/></html:submit>
</html:form>
