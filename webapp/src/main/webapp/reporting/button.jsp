<%-- A button of the reporting screens: the form its ButtonLoaderAction filled (text key, whether it
     is disabled), posted to the tile's action with the tile's submit.action. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="action" name="action" classname="java.lang.String"/>
<tiles:useAttribute id="submitAction" name="submit.action" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) { %>
<html:form action="<%= action %>" method="post" style="display:inline">
  <input type="hidden" name="submitAction" value="<%= submitAction %>"/>
  <button type="submit" class="<%= submitAction %>"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
