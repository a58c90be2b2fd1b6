<%-- After "New" of a list of children saved the child (SosaPropertyFormAction.determineForward's "flv":
     the tree's current node is the parent): the parent's detail page by its link, its list holding
     the new child. --%>
<%
	response.sendRedirect(request.getContextPath() + "/view.resource.do?fileId=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("prntId")), "UTF-8"));
%>
