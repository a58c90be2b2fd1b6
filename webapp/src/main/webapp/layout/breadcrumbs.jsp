<%-- The breadcrumb trail of the page: the one the page loader wrote on the page form (the
     SoxPageLoaderAction pages), else the one of the request's tree context (breadcrumb.BreadcrumbUtil).
     Each crumb leads back through breadcrumb.do; the last one too on the pages whose definition
     says breadcrumb.last.linked (the object's own pages, such as its signatures). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.sosa.breadcrumb.BreadcrumbBean, com.prilaro.apps.sosa.breadcrumb.BreadcrumbUtil, java.util.Arrays, java.util.List, org.apache.commons.lang.StringEscapeUtils, org.codehaus.jackson.map.ObjectMapper" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="lastLinked" name="last.linked" classname="java.lang.String" ignore="true"/>
<%
  com.prilaro.apps.common.PageActionForm pageForm = (com.prilaro.apps.common.PageActionForm)
      pageContext.getAttribute(formName, "session".equals(formScope) ? PageContext.SESSION_SCOPE : PageContext.REQUEST_SCOPE);
  String json = pageForm == null ? null : pageForm.getBreadcrumbs();
  List<BreadcrumbBean> crumbs = json != null && json.length() > 0
      ? Arrays.asList(new ObjectMapper().readValue(json, BreadcrumbBean[].class))
      : BreadcrumbUtil.createBreadcrumbs(request);
  if (crumbs != null && !crumbs.isEmpty()) {
%>
<div class="breadcrumbs">
<% for (int i = 0; i < crumbs.size(); i++) {
     BreadcrumbBean crumb = crumbs.get(i);
     String label = StringEscapeUtils.escapeHtml(crumb.getLabel());
     if (i > 0) { %> &gt; <% }
     if ((i < crumbs.size() - 1 || "true".equals(lastLinked)) && crumb.getUrl() != null) { %><a href="<%= request.getContextPath() + "/" + StringEscapeUtils.escapeHtml(crumb.getUrl()) %>"><%= label %></a><% }
     else { %><span><%= label %></span><% }
   } %>
</div>
<% } %>
