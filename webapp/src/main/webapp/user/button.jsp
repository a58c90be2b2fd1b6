<%-- A button of the user and group pages (the tiles user.*.button, group.*.button): the form its
     ButtonLoaderAction filled (submitAction, the key of its text, disabled; none where the access is
     denied), posted to the tile's form.forward; with the tile's buttonName, the id of the user on
     that session form as userId. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="buttonAction" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="itemName" name="buttonName" classname="java.lang.String" ignore="true"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!com.prilaro.apps.common.ButtonLoaderAction.DENIED.equals(buttonForm.getPermission())) { %>
<op:form action="<%= buttonAction %>" method="post">
  <% if (itemName != null) { %><input type="hidden" name="userId" value="<%= org.apache.commons.beanutils.PropertyUtils.getProperty(session.getAttribute(itemName), "user.actorId") %>"/><% } %>
  <input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
  <button type="submit" class="<%= buttonForm.getSubmitAction() %>Button"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</op:form>
<% } %>
