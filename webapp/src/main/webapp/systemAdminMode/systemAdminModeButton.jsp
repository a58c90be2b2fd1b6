<%-- system.admin.mode.button: the form EnableSystemAdminModeButtonLoaderAction filled (the key of
     the button's text and its warning), posted to SystemAdminModeAction (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<html:form action="/system.admin.mode.update.do" method="post"
           onsubmit='<%= "return confirm(\'" + (buttonForm.getConfirmText() == null ? "" : buttonForm.getConfirmText()) + "\');" %>'>
  <input type="hidden" name="submitAction" value="update"/>
  <button type="submit" class="systemAdminModeButton"><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
