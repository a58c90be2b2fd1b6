<%--
  Stand-in for the platform's filtered list view page (app/jspview/flv), where the navigation menu and
  SosaFolderMenuAction send an object type that has a Filtered List view: it hands on to the project's
  list view of that type (target, else prmt: the view tabs' link) with the same page parameters.
--%><%@ page import="java.net.URLEncoder, java.util.Enumeration" %><%
	String target = request.getParameter(request.getParameter("target") == null ? "prmt" : "target");
	StringBuilder url = new StringBuilder(request.getContextPath()).append("/object.list.view.do?start=compliance.objectListView.")
			.append(URLEncoder.encode(target == null ? "" : target, "UTF-8"));
	for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
		String name = names.nextElement();
		if (!"start".equals(name)) {
			url.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(request.getParameter(name), "UTF-8"));
		}
	}
	response.sendRedirect(url.toString());
%>
