<%-- header: the signed-in user's name and links to their own settings, password and the log out
     (HeaderLoaderAction puts nothing in the request). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<div class="header">
  <% String userName = (String) session.getAttribute("username"); %>
  <% if (userName != null) { %>
    <span class="user"><op:userDisplayName user="<%= userName %>"/></span>
    <html:link action="/user.settings.do"><bean:message key="com.label.user.settings"/></html:link>
    <html:link action="/user.password.edit.do"><bean:message key="com.label.change.password"/></html:link>
  <% } %>
  <html:link action="/logout"><bean:message key="com.label.logout"/></html:link>
</div>
