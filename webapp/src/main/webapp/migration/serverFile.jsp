<%-- admin.migration.import.server.body: the folders and files of /Migration Documents
     (PopupResourceSelectorLoaderAction), a file each a choice (serverFile, its resource id) posted to
     the import with sourceFlag browseserver; expand / collapse links through
     /admin.migration.import.server.tree. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder, org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="fileTree" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<h4><bean:message key="com.label.migration.server"/></h4>
<html:form action="/admin.migration.import.run.do">
<input type="hidden" name="submitAction" value="getSave"/>
<input type="hidden" name="sourceFlag" value="browseserver"/>
<table class="serverFiles">
  <tr>
    <th></th>
    <logic:iterate id="heading" name="fileTree" property="columnHeadings">
      <th><bean:write name="heading"/></th>
    </logic:iterate>
  </tr>
  <logic:iterate id="node" name="fileTree" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% String nodeParameter = URLEncoder.encode(node.getNodeId(), "UTF-8"); %>
    <tr>
      <td style="padding-left: <%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= request.getContextPath() %>/admin.migration.import.server.tree.do?submitAction=expand&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.expand"/>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= request.getContextPath() %>/admin.migration.import.server.tree.do?submitAction=collapse&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.collapse"/>">-</a>
          <% } %>
        <% } %>
        <label><% if (node.getCheckbox()) { %><input type="radio" name="serverFile" value="<%= node.getResourceId() %>"/> <% } %><bean:write name="node" property="name"/></label>
      </td>
      <logic:iterate id="element" name="node" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
        <td><% if (element.getValue() != null) { %><%= ResponseUtils.filter(element.getValue()) %><% } %></td>
      </logic:iterate>
    </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.ok"/></html:submit>
</html:form>
