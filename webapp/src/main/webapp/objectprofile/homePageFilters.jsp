<%-- objectprofile.homepage.filters.body: the public filters of the profile's types that its home
     page has not (HomePageFilterListLoaderAction, rows of name and description); the one chosen
     (selectedItems) goes on to its fields (submitAction=next). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="HomePageFilterListActionForm" scope="session" type="com.prilaro.apps.common.objectprofile.HomePageFilterListActionForm"/>
<html:form action="/objectprofile.homepage.filters.do">
<input type="hidden" name="submitAction" value="next"/>
<table class="list homePageFilters">
  <tr><th></th><logic:iterate id="heading" name="listForm" property="columnHeadings"><th><bean:write name="heading"/></th></logic:iterate></tr>
  <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
    <tr class="homePageFilter"><td><input type="radio" name="selectedItems" value="<%= row.getResourceId() %>"/></td>
      <logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
      <td><% if (element.getValue() != null) { %><%= ResponseUtils.filter(element.getValue()) %><% } %></td></logic:iterate></tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.next"/></html:submit>
</html:form>
<html:link action="/objectprofile.homepage.lists.do"><bean:message key="com.title.object.profile.homepage.lists"/></html:link>
