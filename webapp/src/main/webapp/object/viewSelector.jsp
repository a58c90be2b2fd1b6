<%-- activityview.selector: the views of the object (ActivityViewSelectorActionForm); the form opens
     the object's link (view.object.do) with the page parameters and the viewId chosen. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="selector" name="ActivityViewSelectorActionForm" scope="request" type="com.prilaro.apps.sosa.activityview.ActivityViewSelectorActionForm"/>
<form class="views" method="get" action="<%= request.getContextPath() %>/view.object.do">
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(selector.getParameters()).entrySet()) {
       if (parameter.getValue() != null) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } } %>
  <select name="viewId">
    <% for (com.prilaro.apps.common.html.SelectOptionWrapper view : selector.getActivityViews()) { %>
      <option value="<%= view.getValue() %>"<%= view.getValue().equals(selector.getCurrentViewId()) ? " selected=\"selected\"" : "" %>><%= StringEscapeUtils.escapeHtml(view.getLabel()) %></option>
    <% } %>
  </select>
  <input type="submit" value="<bean:message key="com.button.apply"/>"/>
</form>
