<%-- A button of the reporting screens: the form its ButtonLoaderAction filled (text key, submit
     action, whether it is disabled, the text to confirm), posted to the tile's action with the page
     parameters of the object the page shows, if any. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="action" name="action" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) {
     String confirm = buttonForm.getConfirmText(); %>
<html:form action="<%= action %>" method="post" style="display:inline"
           onsubmit='<%= confirm == null || confirm.length() == 0 ? "" : "return confirm(\'" + ResponseUtils.filter(confirm) + "\');" %>'>
  <input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(buttonForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= ResponseUtils.filter(parameter.getValue()) %>"/>
  <% } %>
  <button type="submit" class="<%= buttonForm.getSubmitAction() %>"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
