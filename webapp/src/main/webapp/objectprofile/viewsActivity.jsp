<%-- objectprofile.views.activity.body and objectprofile.views.creation.body: the activity or creation
     views of the profile's object type (ObjectViewsListLoaderAction); a name opens the view, the
     buttons start the activity view wizard for a new view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="category" name="category" classname="java.lang.String"/>
<h4><bean:message key='<%= "com.title.object.profile.views." + category %>'/></h4>
<table class="list <%= category %>Views">
  <logic:iterate id="view" name="ActivityViewsListActionForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectViewForm">
  <tr>
    <td class="<%= category %>View"><html:link action="/objectprofile.views.list.do" name="view" property="linkParameters"><bean:write name="view" property="label"/></html:link></td>
    <td><bean:write name="view" property="description" ignore="true"/></td>
  </tr>
  </logic:iterate>
</table>
<html:form action="/objectprofile.activityview.add.do">
<% if ("activity".equals(category)) { %>
<button type="submit" name="submitAction" value="addMoe"><bean:message key="com.button.add.moe.view"/></button>
<button type="submit" name="submitAction" value="addGrid"><bean:message key="com.button.add.grid.view"/></button>
<% } else { %>
<button type="submit" name="submitAction" value="addCreation"><bean:message key="com.button.add.creation.view"/></button>
<% } %>
</html:form>
