<%-- system.admin.mode.body: whether the system is in system administration mode
     (SystemAdminModeLoaderAction's message) and the button that switches it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="samForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.systemAdminMode.SystemAdminModeActionForm"/>
<p class="systemAdminMode <%= samForm.getIsInSystemAdminMode() ? "enabled" : "disabled" %>"><bean:write name="samForm" property="message"/></p>
<tiles:insert definition="system.admin.mode.button" flush="false"/>
