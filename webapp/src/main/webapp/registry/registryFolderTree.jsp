<%-- registry.folder.tree.body: the registry folders under /OpenPages (RegistryFolderTreeLoaderAction),
     each a choice of the copy's target folder (folderId, the first chosen until another is);
     expand / collapse links through /registry.folder.tree. Inserted in the form of the settings
     tree. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="folderTree" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<table class="registryFolderTree">
  <logic:iterate id="node" name="folderTree" property="treeNodeActionForms" indexId="i" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <% String nodeParameter = URLEncoder.encode(node.getNodeId(), "UTF-8"); %>
    <tr id="folder-<%= node.getResourceId() %>">
      <td style="padding-left: <%= node.getIndent() %>px">
        <% if (node.getCanCollapse()) { %>
          <% if (node.isCollapsed()) { %>
            <a class="expand" href="<%= request.getContextPath() %>/registry.folder.tree.do?submitAction=expand&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.expand"/>">+</a>
          <% } else { %>
            <a class="collapse" href="<%= request.getContextPath() %>/registry.folder.tree.do?submitAction=collapse&amp;actionTreePath=<%= nodeParameter %>" title="<bean:message key="com.button.collapse"/>">-</a>
          <% } %>
        <% } %>
        <label><input type="radio" name="folderId" value="<%= node.getResourceId() %>"<%= i.intValue() == 0 ? " checked=\"checked\"" : "" %>/> <bean:write name="node" property="name"/></label>
      </td>
    </tr>
  </logic:iterate>
</table>
