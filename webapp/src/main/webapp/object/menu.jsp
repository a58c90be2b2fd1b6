<%-- activityview.detail.association.menu and activityview.detail.option.menu: the items their
     loader puts on the form (a MenuListActionForm or the option menu's ResourceSummaryActionForm);
     each item leads to its pane on the page (its target form id or hidden target). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.menu.MenuActionForm" %>
<%@ page import="com.prilaro.apps.sosa.activityview.detail.DetailAssociationMenuItemActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="menuForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.AbstractActionForm"/>
<%
	java.util.List<MenuActionForm> items = (java.util.List<MenuActionForm>) org.apache.commons.beanutils.PropertyUtils.getProperty(menuForm, "actionForms");
%>
<% if (items != null && !items.isEmpty()) { %>
<ul class="menu">
  <% for (MenuActionForm item : items) {
       String target = item instanceof DetailAssociationMenuItemActionForm ? ((DetailAssociationMenuItemActionForm) item).getTargetFormId() : item.getHiddenTarget(); %>
    <li class="<%= "true".equals(item.getSelected()) ? "selected" : "item" %>"><a href="#<%= StringEscapeUtils.escapeHtml(target) %>"><%= StringEscapeUtils.escapeHtml(item.getTitleText()) %></a></li>
  <% } %>
</ul>
<% } %>
