<%-- activityview.moe.body: the multi-object edit page. The object's children of the view's types (the
     child cache of DetailPageLayoutLoaderAction in moe mode) link to the page with that child as
     primary object; below them the form of the object (activityview.moe.parent) or, with a child
     chosen, of the object and the child (activityview.moe.child). Above them the object's views. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.state.PageParameters" %>
<%@ page import="com.prilaro.apps.common.util.RequestUtil" %>
<%@ page import="com.prilaro.apps.common.util.ResourceUtil" %>
<%@ page import="com.prilaro.apps.common.util.StringUtil" %>
<%@ page import="com.prilaro.sdk.repository.Resource" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%
	PageParameters parameters = PageParameterUtil.get(request);
	long contextId = PageParameterUtil.getContextObjectId(parameters);
	String viewId = RequestUtil.getValue(request, "viewId");
	String context = "&amp;ctxId=" + contextId + "&amp;ctxtId=" + PageParameterUtil.getContextTypeId(parameters)
			+ "&amp;ctxt=" + parameters.getContext().getTypeName() + "&amp;viewId=" + viewId;
	java.util.Map<com.prilaro.sdk.metadata.ContentTypeId, java.util.List<Resource>> children = RequestUtil.getChildCacheMap(ResourceUtil.getResourceId(contextId), request);
	String form = PageParameterUtil.getPrimaryObjectId(parameters) == contextId ? "activityview.moe.parent" : "activityview.moe.child";
%>
<%-- The views of the object, to leave this one. --%>
<% pageContext.setAttribute("moeObject", new PageParameters(parameters.getContext(), parameters.getContext())); %>
<tiles:insert definition="activityview.selector" flush="false">
  <tiles:put name="body.parameters" beanName="moeObject"/>
</tiles:insert>
<ul class="moeChildren">
  <% for (java.util.List<Resource> list : children.values()) { for (Resource child : list) { %>
    <li><a class="moeChild" href="<%= request.getContextPath() %>/activityview.moe.do?submitAction=link<%= context %>&amp;prmId=<%= child.getResourceId().getId() %>&amp;prmtId=<%= child.getContentTypeId().getId() %>&amp;prmt=<%= com.prilaro.apps.common.util.HttpContext.getMetadataService(request).getContentType(child.getContentTypeId()).getName() %>"><%= StringEscapeUtils.escapeHtml(StringUtil.removeExtension(child.getName())) %></a></li>
  <% } } %>
</ul>
<tiles:insert definition="<%= form %>" flush="false"/>
