<%--
  Stand-in for the platform's global search page (app/jspview/search): the objects of the search
  index (built on the global search administration page) whose names hold the words asked for, in
  any case, each linking its detail page.
--%><%@ page contentType="text/html; charset=UTF-8" %><%@ page import="java.util.Map, org.apache.commons.lang.StringEscapeUtils, com.prilaro.sdk.admin.AdminService" %>
<html>
<head><title>Search</title></head>
<body>
<% String words = request.getParameter("q") == null ? "" : request.getParameter("q").trim().toLowerCase(); %>
<h1>Search: <%= StringEscapeUtils.escapeHtml(words) %></h1>
<ul class="searchResults">
<% if (new AdminService().getGlobalSearchStatus().getIsReadyForUse() && words.length() > 0) {
     for (Map.Entry<Long, String> found : new AdminService().getBuiltSearchIndex().entrySet()) {
       if (found.getValue() != null && found.getValue().toLowerCase().contains(words)) { %>
  <li><a href="<%= request.getContextPath() %>/view.resource.do?fileId=<%= found.getKey() %>"><%= StringEscapeUtils.escapeHtml(found.getValue()) %></a></li>
<%     }
     }
   } %>
</ul>
</body>
</html>
