<%-- object.folder.move.body: in the folder view's form, the folder of the tree the picked folders
     and objects move to (or are copied to: isCopy). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="treeForm" name="ObjectFolderTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<div class="move">
  <input type="hidden" name="objectTypeName" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("prmt")) %>"/>
  <label><bean:message key="com.label.folder.target"/>
    <select name="folderId">
      <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
        <% if (node.getResourceSummary().getIsFolder()) { %>
          <option value="<%= node.getResourceSummary().getResourceId().getId() %>"><bean:write name="node" property="name"/></option>
        <% } %>
      </logic:iterate>
    </select>
  </label>
  <button type="submit" name="isCopy" value="true"><bean:message key="com.button.copy"/></button>
</div>
