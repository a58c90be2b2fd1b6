<%-- activityview.moe.body: the multi-object edit page. The lists of the object's children of the view's
     types (the body items of DetailPageLayoutLoaderAction in moe mode, each shown by object/moeList.jsp
     in the columns of the view) link to the page with that child as primary object; below them the
     form of the object (activityview.moe.parent) or, with a child chosen, of the object and the child
     (activityview.moe.child). Above them the object's views. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.base.BodyItem" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.state.PageParameters" %>
<%@ page import="com.prilaro.apps.common.util.RequestUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%
	PageParameters parameters = PageParameterUtil.get(request);
	long contextId = PageParameterUtil.getContextObjectId(parameters);
	String form = PageParameterUtil.getPrimaryObjectId(parameters) == contextId ? "activityview.moe.parent" : "activityview.moe.child";
%>
<%-- The views of the object, to leave this one. --%>
<% pageContext.setAttribute("moeObject", new PageParameters(parameters.getContext(), parameters.getContext())); %>
<tiles:insert definition="activityview.selector" flush="false">
  <tiles:put name="body.parameters" beanName="moeObject"/>
</tiles:insert>
<div class="moeChildren">
  <% for (BodyItem item : RequestUtil.getBodyDefinitionListCache("child", request)) {
       pageContext.setAttribute("moeList", item); %>
    <tiles:insert definition="<%= item.getDefinitionName() %>" page="/object/moeList.jsp" flush="false">
      <tiles:put name="mode" value="moe"/>
      <tiles:put name="body.parameters" beanName="moeList" beanProperty="parameters"/>
    </tiles:insert>
  <% } %>
</div>
<tiles:insert definition="<%= form %>" flush="false"/>
