<%-- object.audit.trail.list: each audit trail body AuditTrailBodyLoaderAction names (AuditTrailList),
     in its order. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="auditTrailList" name="AuditTrailList" classname="java.util.List"/>
<% for (Object definition : auditTrailList) { %>
  <tiles:insert definition="<%= (String) definition %>" flush="false"/>
<% } %>
