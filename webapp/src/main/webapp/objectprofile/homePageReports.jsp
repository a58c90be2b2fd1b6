<%-- objectprofile.homepage.reports.body: the kind of reports of the profile's home page to choose
     (HomePageReportLoaderAction: a report listing or embedded reports), posted "next" to the
     reports. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="reportsForm" name="HomePageReportActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.HomePageReportActionForm"/>
<html:form action="/objectprofile.homepage.reports.type.do" method="post">
  <input type="hidden" name="submitAction" value="next"/>
  <bean:message key="com.label.type"/>
  <select name="associatedReportId">
  <% for (LabelValueBean kind : reportsForm.getReportIds()) { %>
    <option value="<%= kind.getLabel() %>"><%= kind.getValue() %></option>
  <% } %>
  </select>
  <html:submit><bean:message key="com.button.next"/></html:submit>
</html:form>
<html:link action="/objectprofile.homepage.lists.do"><bean:message key="com.title.object.profile.homepage.lists"/></html:link>
