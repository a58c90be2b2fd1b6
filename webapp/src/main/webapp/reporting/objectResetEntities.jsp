<%-- reporting.object.reset.entities.body: the entities EntitySelectionTreeLoaderAction puts on the
     tree node list form, each with its checkbox (selectedNodes). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<table class="entities">
  <logic:iterate id="node" name="<%= formName %>" scope="<%= formScope %>" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="entity">
      <td><input type="checkbox" name="selectedNodes" value="<%= node.getResourceId() %>"/></td>
      <td style="padding-left: <%= node.getIndent() %>px" class="name"><bean:write name="node" property="name"/></td>
    </tr>
  </logic:iterate>
</table>
