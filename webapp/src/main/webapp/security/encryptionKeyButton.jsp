<%-- admin.encryption.key.button.*: one button of the key store (EncryptionKeyButtonLoaderAction),
     not shown when hidden. Edit asks for the key store's passcode first. Outside system
     administration mode the button's onclick shows the tip; the action refuses the change. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) {
     boolean edit = "edit".equals(buttonForm.getSubmitAction()); %>
<html:form action='<%= edit ? "/admin.encryption.key.edit.do" : "/admin.encryption.key.toggle.do" %>' method="post" styleClass="encryptionKeyButton">
  <input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
  <% if (edit) { %>
    <label><bean:message key="com.label.encryption.key.current.passcode"/> <input type="password" name="passcode" value=""/></label>
  <% } %>
  <button type="submit" <%= buttonForm.isDisabled() ? "disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
