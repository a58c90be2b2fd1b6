<%--
  Stand-in for the platform's filtered list view page (app/jspview/flv), where the navigation menu and
  SosaFolderMenuAction send an object type that has a Filtered List view: it hands on to the project's
  list view of that type (target, else prmt: the view tabs' link) with the same page parameters. A type
  with grid views (activity view wizard) and no view asked for gets the choice of its list views (viewId).
  Without a session it hands on all the same, so the list view's session check answers (OP-48, logon page).
--%><%@ page import="java.net.URLEncoder, java.util.Enumeration, java.util.List, org.apache.commons.lang.StringEscapeUtils,
    com.prilaro.apps.common.objectprofile.ObjectProfileUtil, com.prilaro.sdk.admin.objectprofile.IProfileView,
    com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants, com.prilaro.sdk.admin.objectprofile.ProfileObjectType,
    com.prilaro.apps.common.util.HttpContext" %><%
	String target = request.getParameter(request.getParameter("target") == null ? "prmt" : "target");
	StringBuilder url = new StringBuilder(request.getContextPath()).append("/object.list.view.do?start=compliance.objectListView.")
			.append(URLEncoder.encode(target == null ? "" : target, "UTF-8"));
	for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
		String name = names.nextElement();
		if (!"start".equals(name)) {
			url.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(request.getParameter(name), "UTF-8"));
		}
	}
	ProfileObjectType objectType = target == null || request.getParameter("viewId") != null
			|| !HttpContext.isValidSession(request) ? null : ObjectProfileUtil.getProfileObjectType(target, request);
	List<IProfileView> grids = objectType == null ? null : objectType.getViews(ObjectProfileConstants.ViewType.GRID_TYPE_ID);
	if (grids == null || grids.isEmpty()) {
		// The list form stays in the session: a list asked for without a view drops a grid's view.
		response.sendRedirect(request.getParameter("viewId") == null ? url + "&viewId=" : url.toString());
		return;
	}
	grids.add(0, objectType.getView("Filtered List"));
%><html>
<head><title><%= StringEscapeUtils.escapeHtml(target) %></title></head>
<body>
<ul class="listViews">
<% for (IProfileView view : grids) {
     if (view != null && (view == grids.get(0) || !view.getIsDisabled())) { %>
  <li><a href="<%= StringEscapeUtils.escapeHtml(url + "&viewId=" + view.getViewId()) %>"><%= StringEscapeUtils.escapeHtml(view.getName() == null ? view.getViewTypeName() : view.getName()) %></a></li>
<%   }
   } %>
</ul>
</body>
</html>
