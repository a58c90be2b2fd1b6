<%-- reporting.reports.body: the published reports ReportTreeLoaderAction puts on the tree node list
     form; a report's link (its link parameters) shows it below the list, run on the reporting
     server through /reporting.report.tree (submitAction=preview). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="treeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<p><a class="publish" href="<%= request.getContextPath() %>/reporting.report.publish.do"><bean:message key="com.button.reporting.report.publish"/></a></p>
<table class="reports">
  <tr>
    <logic:iterate id="heading" name="treeForm" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="report">
      <td style="padding-left: <%= node.getIndent() %>px">
        <% if (node.getLinkName()) { %>
          <html:link action="/reporting.report.tree.do" name="node" property="linkParameters" styleClass="name"><bean:write name="node" property="name"/></html:link>
        <% } else { %>
          <span class="name"><bean:write name="node" property="name"/></span>
        <% } %>
      </td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
        <td><% if (element.getValue() != null) { %><%= ResponseUtils.filter(element.getValue()) %><% } %></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>
<logic:empty name="treeForm" property="treeNodeActionForms">
  <p><bean:message key="com.reporting.no.reports"/></p>
</logic:empty>
<% String reportId = request.getParameter("reportId");
   if ("true".equals(request.getAttribute("REFRESH-AND-PREVIEW")) && reportId != null) { %>
  <iframe class="preview" width="100%" height="400"
          src="<%= request.getContextPath() %>/reporting.report.tree.do?submitAction=preview&amp;reportId=<%= ResponseUtils.filter(reportId) %>"></iframe>
<% } %>
