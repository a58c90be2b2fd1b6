<%-- button: one button of a page's button bar, from the ButtonLoaderActionForm its loader filled
     (label key, url or onclick, disabled, hidden). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="button" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!button.isHidden()) {
     String onclick = button.getUrl() != null && button.getUrl().length() > 0 ? "location.href='" + button.getUrl() + "'" : button.getOnClick(); %>
  <button type="button" onclick="<%= onclick == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(onclick) %>"<%= button.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= button.getKey() %>"/></button>
<% } %>
