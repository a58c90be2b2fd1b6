<%-- reporting.profile.reports.body / .add.body: the reports the loader puts on the tree node list
     form, each with a checkbox; the checked ones (selectedNodes) are posted to the tile's action
     with its submitAction (disassociate from or associate to the profile); the profile's list
     also opens the reports to add (associate). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="action" name="action" classname="java.lang.String"/>
<tiles:useAttribute id="submitAction" name="submitAction" classname="java.lang.String"/>
<tiles:useAttribute id="buttonKey" name="button.key" classname="java.lang.String"/>
<bean:define id="treeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<html:form action="<%= action %>" method="post">
<table class="reports">
  <tr>
    <th></th>
    <logic:iterate id="heading" name="treeForm" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="report">
      <td><input type="checkbox" name="selectedNodes" value="<%= node.getResourceId() %>"/></td>
      <td class="name"><bean:write name="node" property="name"/></td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
        <td><% if (element.getValue() != null) { %><%= ResponseUtils.filter(element.getValue()) %><% } %></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>
<logic:empty name="treeForm" property="treeNodeActionForms">
  <p><bean:message key="com.reporting.no.reports"/></p>
</logic:empty>
<p>
  <button type="submit" name="submitAction" value="<%= submitAction %>"><bean:message key="<%= buttonKey %>"/></button>
  <% if ("disassociate".equals(submitAction)) { %>
    <button type="submit" name="submitAction" value="associate"><bean:message key="com.button.reporting.profile.reports.add"/></button>
  <% } %>
</p>
</html:form>
