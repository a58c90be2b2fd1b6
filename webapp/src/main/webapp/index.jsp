<%-- The start page is the home page; without a session the request goes on to the logon page. --%>
<% response.sendRedirect(request.getContextPath() + "/home.do"); %>
