<%-- admin.objecttype.child.add.button / parent.add.button: the "Add" of an association list
     (Child/ParentAssociationsAddButtonLoaderAction), a link to the list's action with the page
     parameters (the request's addLink), or plain text while the button is disabled. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="buttonAction" name="form.forward" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (buttonForm.isDisabled()) { %><span class="addDisabled"><bean:message key="<%= buttonForm.getKey() %>"/></span><% } else { %><html:link action="<%= buttonAction %>" name="addLink" scope="request" transaction="true"><bean:message key="<%= buttonForm.getKey() %>"/></html:link><% } %>
