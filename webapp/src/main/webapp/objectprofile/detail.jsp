<%-- objectprofile.detail.body: the profile of the tree context (ObjectProfileDetailLoaderAction),
     its name, description, default and fallback flags (update), enable or disable (the button of
     EnableObjectProfileButtonLoaderAction) and delete (ObjectProfileDetailAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="profileForm" name="ObjectProfileDetailForm" scope="session" type="com.prilaro.apps.common.objectprofile.ObjectProfileDetailForm"/>
<h2 class="profileName"><bean:write name="profileForm" property="name"/></h2>
<div class="status"><bean:message key="com.label.status"/>: <bean:write name="profileForm" property="status"/></div>

<html:form action="/objectprofile.detail.do">
<html:hidden property="submitAction" value="update"/>
<table class="form">
  <tr><th><bean:message key="com.label.name"/></th><td><html:text property="name" size="60"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><html:textarea property="description" rows="4" cols="60"/></td></tr>
  <tr><th><bean:message key="com.label.object.profile.default"/></th><td><html:checkbox property="isDefault" value="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.profile.fallback"/></th><td><html:checkbox property="isFallback" value="true"/></td></tr>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>

<tiles:insert definition="objectprofile.enable.button"/>
<html:form action="/objectprofile.detail.do" styleId="deleteForm">
<html:hidden property="submitAction" value="delete"/>
<html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>

<%-- The profile's sub-pages get the parameters of its tree context, so they show this profile even
     when the page is opened again after another one (Back). --%>
<% pageContext.setAttribute("profileParameters", com.prilaro.apps.common.tree.TreeUtil.createLinkMap(com.prilaro.apps.common.util.HttpContext.getTreeContext(request))); %>
<html:link action="/objectprofile.types.do" name="profileParameters"><bean:message key="com.title.object.profile.object.types"/></html:link>
<html:link action="/objectprofile.users.do" name="profileParameters"><bean:message key="com.title.object.profile.users"/></html:link>
<html:link action="/objectprofile.homepage.tabs.do" name="profileParameters"><bean:message key="com.title.object.profile.homepage.tabs"/></html:link>
<html:link action="/objectprofile.homepage.lists.do"><bean:message key="com.title.object.profile.homepage.lists"/></html:link>
<html:link action="/reporting.profile.reports.do"><bean:message key="com.title.reporting.profile.reports"/></html:link>
<html:link action="/reporting.profile.inline.reports.do"><bean:message key="com.title.reporting.profile.inline.reports"/></html:link>
<html:link action="/objectprofile.list.do?submitAction=link&start=objectProfiles&currentNode=node.0.objectProfiles.0"><bean:message key="com.title.object.profiles"/></html:link>
<%-- A failed check of a post shows this page without the action running: its submitAction must not
     stay on the session form, or the next request of the page would repeat it. --%>
<% profileForm.setSubmitAction(""); %>
