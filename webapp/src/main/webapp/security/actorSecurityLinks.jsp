<%-- actor.security.links.body: the security pages of the group in focus in the users tree, and
     its role assignments and delegated administrators. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<p class="actorSecurity">
  <html:link action="/actor.permissions.do"><bean:message key="com.title.permissions"/></html:link>
  <tiles:insert definition="role.assign.button" flush="false"/>
</p>
<tiles:insert definition="role.assignments.body" flush="false"/>
<tiles:insert definition="group.admins.body" flush="false"/>
<tiles:insert definition="group.admin.assign.body" flush="false"/>
