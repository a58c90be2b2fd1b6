<%-- user.groups.link.body, group.groups.link.body: the link (the tile's link and key), unless
     CheckPermissionLoaderAction hid the tile (the signed-in user does not hold its permission). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="hidden" name="hidden" classname="java.lang.String" ignore="true"/>
<tiles:useAttribute id="link" name="link" classname="java.lang.String"/>
<tiles:useAttribute id="key" name="key" classname="java.lang.String"/>
<% if (!"true".equals(hidden)) { %>
  <p class="groupsLink"><html:link page="<%= link %>"><bean:message key="<%= key %>"/></html:link></p>
<% } %>
