<%-- A button of a metadata page (a ButtonLoaderAction fills the form: its submitAction, the key of
     its text, whether it is hidden, disabled or denied), posted to the path of the tile's form.forward
     with the request's page parameters; the tile's buttonText gives the key of its text where the form's key is
     only the loader's name of the button, and its buttonName, the session form whose object the
     button acts on (selectedItems). Nothing is shown while the button is hidden; a cancel button
     sends the request's cancel flag. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="buttonAction" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="labelKey" name="buttonText" classname="java.lang.String" ignore="true"/>
<tiles:useAttribute id="itemName" name="buttonName" classname="java.lang.String" ignore="true"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) {
     boolean disabled = buttonForm.isDisabled() || com.prilaro.apps.common.ButtonLoaderAction.DENIED.equals(buttonForm.getPermission()); %>
<html:form action="<%= buttonAction %>" style="display:inline">
  <input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
  <%@ include file="pageParameters.jspf" %>
  <% if (itemName != null) { %><input type="hidden" name="selectedItems" value="<%= org.apache.commons.beanutils.PropertyUtils.getProperty(session.getAttribute(itemName), "objectId") %>"/><% } %>
  <button type="submit" class="<%= buttonForm.getSubmitAction() %>Button"<%= "cancel".equals(buttonForm.getSubmitAction()) ? " name=\"" + org.apache.struts.taglib.html.Constants.CANCEL_PROPERTY + "\"" : "" %><%= disabled ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= labelKey != null ? labelKey : buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
