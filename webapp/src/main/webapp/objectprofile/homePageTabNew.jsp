<%-- objectprofile.homepage.tab.new.body: the published reports of the profile's choice that are no
     home page tab yet (HomePageTabLoaderAction puts them on HomePageTabActionForm, after the prompt);
     the one picked (selectedNodes) becomes a tab (submitAction=associate). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.aurora.webapp.common.LabelValueBean, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="tabForm" name="HomePageTabActionForm" scope="request" type="com.prilaro.apps.common.objectprofile.homepage.HomePageTabActionForm"/>
<html:form action="/objectprofile.homepage.tab.reports.select.do" method="post" styleClass="newTab">
  <input type="hidden" name="submitAction" value="associate"/>
  <select name="selectedNodes">
  <% for (LabelValueBean tab : tabForm.getPossibleTabs()) { %>
    <option value="<%= StringEscapeUtils.escapeHtml(tab.getValue()) %>"><%= StringEscapeUtils.escapeHtml(tab.getLabel()) %></option>
  <% } %>
  </select>
  <html:submit><bean:message key="com.button.object.profile.homepage.tab.add"/></html:submit>
</html:form>
