<%-- actor.security.links.body: the security pages of the group in focus in the users tree. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<p class="actorSecurity">
  <html:link action="/actor.permissions.do"><bean:message key="com.title.permissions"/></html:link>
</p>
