<%-- group.subgroups.body: the groups in the group (ActorListLoaderAction puts a GroupActionForm per
     group on ActorListActionForm). A name links to /actor.list.do with the group's tree context. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="ActorListActionForm" scope="request" type="com.prilaro.apps.common.user.ActorListActionForm"/>
<h2><bean:message key="com.title.groups"/></h2>
<table class="groups">
  <tr>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.description"/></th>
    <th><bean:message key="com.label.status"/></th>
  </tr>
  <logic:notEmpty name="listForm" property="actorActionForms">
    <logic:iterate id="groupForm" name="listForm" property="actorActionForms" type="com.prilaro.apps.common.user.GroupActionForm">
      <tr class="group">
        <td><html:link action="/actor.list.do" name="groupForm" property="linkParameters"><bean:write name="groupForm" property="group.name"/></html:link></td>
        <td><bean:write name="groupForm" property="group.description" ignore="true"/></td>
        <td class="status"><bean:write name="groupForm" property="status"/></td>
      </tr>
    </logic:iterate>
  </logic:notEmpty>
</table>
