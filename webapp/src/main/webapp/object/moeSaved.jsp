<%-- After a multi-object edit is saved: the page again, by redirect to the object's link with the
     posted page parameters and view (so the form is loaded afresh with the saved values). --%>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%
	response.sendRedirect(request.getContextPath() + "/view.object.do?viewId=" + java.net.URLEncoder.encode(request.getParameter("viewId"), "UTF-8")
			+ PageParameterUtil.generateRequestParameters(PageParameterUtil.get(request)));
%>
