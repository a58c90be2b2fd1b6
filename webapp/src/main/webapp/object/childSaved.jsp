<%-- After a child made from an object's page (the New of its list of children) is saved: the new
     child's page, by redirect to its link (the form holds the saved object). --%>
<%@ page import="com.prilaro.apps.sosa.SosaPropertyFormActionForm" %>
<%
	SosaPropertyFormActionForm saved = (SosaPropertyFormActionForm) session.getAttribute("SOXObjectActionForm");
	response.sendRedirect(request.getContextPath() + "/view.resource.do?fileId=" + saved.getResource().getResourceId());
%>
