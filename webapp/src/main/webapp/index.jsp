<%-- The start page: the home page for a logged-in user, else the logon page. --%>
<%@ page import="com.prilaro.apps.common.util.HttpContext" %>
<% response.sendRedirect(request.getContextPath() + (HttpContext.isValidSession(request) ? "/home.do" : "/log.on.do")); %>
