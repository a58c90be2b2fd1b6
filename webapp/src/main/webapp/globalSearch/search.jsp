<%--
  Stand-in for the platform's global search page (app/jspview/search): the objects of the search
  index (built on the global search administration page) whose names hold the words asked for, in
  any case, that the signed-in user may read, each linking its detail page.
--%><%@ page contentType="text/html; charset=UTF-8" %><%@ page import="java.util.ArrayList, java.util.List, java.util.Map, org.apache.commons.lang.StringEscapeUtils, com.prilaro.apps.common.util.HttpContext, com.prilaro.sdk.admin.AdminService, com.prilaro.sdk.repository.Resource, com.prilaro.sdk.repository.ResourceId" %>
<html>
<head><title>Search</title></head>
<body>
<% String words = request.getParameter("q") == null ? "" : request.getParameter("q").trim().toLowerCase(); %>
<h1>Search: <%= StringEscapeUtils.escapeHtml(words) %></h1>
<ul class="searchResults">
<% if (new AdminService().getGlobalSearchStatus().getIsReadyForUse() && words.length() > 0 && HttpContext.getOpenpagesSession(request) != null) {
     Map<Long, String> index = new AdminService().getBuiltSearchIndex();
     List<ResourceId> ids = new ArrayList<ResourceId>();
     for (Map.Entry<Long, String> found : index.entrySet()) {
       if (found.getValue() != null && found.getValue().toLowerCase().contains(words)) {
         ids.add(new ResourceId(found.getKey()));
       }
     }
     // The repository lists only those the user may read.
     for (Object readable : HttpContext.getRepositoryService(request).getResources(ids, null)) {
       long id = ((Resource) readable).getResourceId().getId(); %>
  <li><a href="<%= request.getContextPath() %>/view.resource.do?fileId=<%= id %>"><%= StringEscapeUtils.escapeHtml(index.get(id)) %></a></li>
<%   }
   } %>
</ul>
</body>
</html>
