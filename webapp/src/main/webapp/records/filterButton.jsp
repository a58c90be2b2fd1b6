<%-- A button of the list view's filter (FilterListEditButtonLoaderAction: disabled with no saved
     filter applied or a public one): the applied filter (queryId) and the page parameters posted to
     the filter action with the tile's submitAction; rename also takes the new filterName. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<bean:define id="listForm" name="ObjectListActionForm" scope="session" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<% if (!buttonForm.isHidden()) { %>
<html:form action="/object.filter.definition.do" style="display:inline" styleClass="<%= buttonForm.getSubmitAction() %>">
  <input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
  <input type="hidden" name="filterContext" value="filter.view"/>
  <input type="hidden" name="queryId" value="<%= StringEscapeUtils.escapeHtml(listForm.getQueryId()) %>"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(listForm.getParameters()).entrySet()) {
       if (parameter.getValue() != null) { %>
  <input type="hidden" name="<%= StringEscapeUtils.escapeHtml(parameter.getKey()) %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } } %>
  <% if ("rename".equals(buttonForm.getSubmitAction())) { %>
  <input type="text" name="filterName"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>/>
  <% } %>
  <button type="submit"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
