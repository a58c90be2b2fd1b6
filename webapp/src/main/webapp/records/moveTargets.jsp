<%-- object.list.move.targets: in the list view's form, where the picked objects move to
     (MoveSelectionTreeLoaderAction: for business entities the entities, from the top level down). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="targets" name="ObjectMoveTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<label><bean:message key="com.label.folder.target"/>
  <select name="folderId">
    <logic:iterate id="node" name="targets" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
      <option value="<%= node.getResourceSummary().getResourceId().getId() %>"><%= org.apache.commons.lang.StringUtils.repeat("&nbsp;&nbsp;", node.getNodeLevel()) %><bean:write name="node" property="name"/></option>
    </logic:iterate>
  </select>
</label>
