<%-- object.view.tabs: the filtered list and folder views of the page's object type as tabs
     (RenderObjectViewTab: the current view is plain text, the other opens its page with the page
     parameters), shown where the folder view is enabled (efv, as the menu's folder items set it)
     and the type of the profile has a Filtered List or an enabled Grid view, as the menu's folder
     item counts them. After the page's body, whose loader records the current view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil, com.prilaro.apps.common.state.PageParameters" %>
<%@ page import="com.prilaro.apps.sosa.SOXConfiguration, com.prilaro.sdk.metadata.ContentTypeId" %>
<% PageParameters parameters = PageParameterUtil.get(request);
   ContentTypeId typeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(parameters));
   if ("true".equals(parameters.get("efv")) && SOXConfiguration.getActiveObjectTypeIds(request).contains(typeId)
		   && (SOXConfiguration.hasView(typeId, "Filtered List", request) || SOXConfiguration.hasView(typeId, "Grid", request))) { %>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/navigate.js"></script>
<ul class="viewTabs">
  <op:renderObjectViewTab name="filteredList" view="all"/>
  <op:renderObjectViewTab name="folder" view="all"/>
</ul>
<% } %>
