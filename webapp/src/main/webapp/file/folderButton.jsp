<%-- The buttons of the pages of Files and Forms: the button the tile's loader filled (hidden or
     disabled as it decided) opens the tile's form.forward with the page parameters, and the page's
     object (the primary one) under the tile's id.parameter when it has one. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="idParameter" name="id.parameter" classname="java.lang.String" ignore="true"/>
<bean:define id="button" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!button.isHidden()) {
     String url = request.getContextPath() + "/" + formForward + "?" + (idParameter == null ? "" : idParameter + "=" + PageParameterUtil.getPrimaryObjectId(button.getParameters()))
         + PageParameterUtil.generateRequestParameters(button.getParameters()); %>
  <button type="button" class="folderButton" onclick="location.href='<%= StringEscapeUtils.escapeJavaScript(url) %>'"<%= button.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= button.getKey() %>"/></button>
<% } %>
