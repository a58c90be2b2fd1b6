<%-- roletemplate.enable.button, roletemplate.unlock.button: a button of the template in focus
     (RoleTemplateEnableButtonLoaderAction, RoleTemplateUnlockButtonLoaderAction), posting its
     submitAction to /roletemplate.state. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) { %>
<html:form action="/roletemplate.state.do" method="post" styleClass="roleTemplateButton">
  <button type="submit" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
<% } %>
