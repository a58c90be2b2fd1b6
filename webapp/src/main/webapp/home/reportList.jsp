<%-- home.reports.list.body and home.inline.report.body: the reports MyReportsListLoaderAction /
     HomePageReportListLoaderAction put on their tree node list form; a report's link runs it
     (ReportTreeAction, its link parameters). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="reportsForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<h4><bean:write name="reportsForm" property="titleText"/></h4>
<logic:empty name="reportsForm" property="treeNodeActionForms">
  <p><bean:write name="reportsForm" property="emptyTableText"/></p>
</logic:empty>
<ul>
  <logic:iterate id="node" name="reportsForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <li><html:link action="/reporting.report.tree.do" name="node" property="linkParameters" styleClass="report"><bean:write name="node" property="name"/></html:link></li>
  </logic:iterate>
</ul>
