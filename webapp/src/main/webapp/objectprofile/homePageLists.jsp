<%-- objectprofile.homepage.lists.body: the lists, reports and filters on the home page of the
     profile (HomePageFilterListLoaderAction: rows of name and description); "Add" opens the lists
     to add, "Filters" the public filters to add as lists. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="HomePageFilterListActionForm" scope="request" type="com.prilaro.apps.common.objectprofile.HomePageFilterListActionForm"/>
<h4><bean:message key="com.title.object.profile.homepage.lists"/></h4>
<table class="list homePageLists">
  <tr><logic:iterate id="heading" name="listForm" property="columnHeadings"><th><bean:write name="heading"/></th></logic:iterate></tr>
  <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
    <tr class="homePageList"><logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
      <td><% if (element.getValue() != null) { %><%= ResponseUtils.filter(element.getValue()) %><% } %></td></logic:iterate></tr>
  </logic:iterate>
</table>
<html:link action="/objectprofile.homepage.lists.add.do"><bean:message key="com.button.add"/></html:link>
<html:link action="/objectprofile.homepage.filters.page.do"><bean:message key="com.label.filters.container.name"/></html:link>
<html:link action="/objectprofile.homepage.reports.do"><bean:message key="com.title.reporting.reports"/></html:link>
<%@ include file="profileLink.jspf" %>
