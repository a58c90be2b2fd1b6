<%-- group.detail.body: the group of the tree context (GroupLoaderAction puts it on the session's
     GroupActionForm), with its buttons: enable or disable (posted to /group.state.do) and a new
     group in it (group.new.button). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="groupForm" name="GroupActionForm" scope="session" type="com.prilaro.apps.common.user.GroupActionForm"/>
<table class="group">
  <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="groupForm" property="group.name"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><bean:write name="groupForm" property="group.description" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.email"/></th><td><bean:write name="groupForm" property="group.emailAddress" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.status"/></th><td class="status"><bean:write name="groupForm" property="status"/></td></tr>
</table>
<% boolean enabled = Boolean.TRUE.equals(groupForm.getGroup().getIsEnabled()); %>
<op:form action="/group.state.do" method="post">
  <input type="hidden" name="submitAction" value="<%= enabled ? "disable" : "enable" %>"/>
  <html:submit><bean:message key='<%= enabled ? "com.button.disable" : "com.button.enable" %>'/></html:submit>
</op:form>
<tiles:insert definition="group.new.button" flush="false"/>
<p>
  <html:link page="/actor.search.page.do?profileObjectTypeId=-1&amp;profileFieldId=-1"><bean:message key="com.label.group.find.members"/></html:link>
  <html:link action="/users"><bean:message key="com.title.users.groups"/></html:link>
</p>
