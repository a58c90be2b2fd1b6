<%-- objectprofile.users.tree.body: the top groups and the users the profile has not
     (ProfileActorTreeLoaderAction); the form gives the profile the checked ones (selectedNodes; a
     group gives it its users) with submitAction=associate; its button
     (EnableAssociateProfileButtonLoaderAction) is off while the profile is disabled. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="treeForm" name="ProfileActorTreeForm" scope="request" type="com.prilaro.apps.common.tree.TreeNodeListActionForm"/>
<h4><bean:message key="com.title.object.profile.users.add"/></h4>
<html:form action="/objectprofile.users.tree.do">
<input type="hidden" name="submitAction" value="associate"/>
<table class="tree">
  <logic:iterate id="node" name="treeForm" property="treeNodeActionForms" type="com.prilaro.apps.common.tree.TreeNodeActionForm">
    <tr class="<bean:write name="node" property="nodeName"/>">
      <td><input type="checkbox" name="selectedNodes" value="<%= node.getNodeId().substring(node.getNodeId().lastIndexOf('.') + 1) %>"/></td>
      <td class="actor" style="padding-left:<%= node.getIndent() %>px"><bean:write name="node" property="name"/></td>
    </tr>
  </logic:iterate>
</table>
<tiles:insert definition="objectprofile.users.associate.button"/>
</html:form>
