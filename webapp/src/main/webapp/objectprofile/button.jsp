<%-- A button of a profile page (a ButtonLoaderAction fills the form: its submitAction, the key of
     its text, whether it is disabled), posted to the path of the tile's form.forward; with the tile's buttonName,
     the id of that session form's object as the selected item. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="buttonAction" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="itemName" name="buttonName" classname="java.lang.String" ignore="true"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<html:form action="<%= buttonAction %>" styleId='<%= buttonForm.getSubmitAction() + "Form" %>'>
<input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
<% if (itemName != null) { %><input type="hidden" name="selectedItems" value="<%= org.apache.commons.beanutils.PropertyUtils.getProperty(session.getAttribute(itemName), "objectId") %>"/><% } %>
<button type="submit" class="<%= buttonForm.getSubmitAction() %>Button"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
