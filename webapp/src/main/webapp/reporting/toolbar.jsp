<%-- reporting.period.entity.toolbar: the button definitions of button.list, on the page of an object
     shown (not edited); none when CheckReportingPeriodToolbarLoaderAction put hidden. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="hidden" name="hidden" classname="java.lang.String" ignore="true"/>
<tiles:useAttribute id="buttons" name="button.list" classname="java.util.List"/>
<% com.prilaro.apps.sosa.SosaPropertyFormActionForm objectForm = (com.prilaro.apps.sosa.SosaPropertyFormActionForm) session.getAttribute("SOXObjectActionForm");
   if (!"true".equals(hidden) && objectForm != null && "display".equals(objectForm.getMode())) { %>
<span class="toolbar">
  <logic:iterate id="button" name="buttons" type="java.lang.String">
    <tiles:insert definition="<%= button %>" flush="false"/>
  </logic:iterate>
</span>
<% } %>
