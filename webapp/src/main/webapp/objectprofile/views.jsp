<%-- objectprofile.views.body: the views of the profile's object type (ObjectViewsListLoaderAction);
     a name opens the view's fields, a view's buttons switch it on or off (submitAction enable or
     disable, selectedViewId) and make it the one the menu opens (default), "Add" lists the view
     types the object type has not. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h4><bean:message key="com.title.object.profile.views"/></h4>
<table class="list views">
  <tr><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.description"/></th><th><bean:message key="com.label.enabled"/></th><th><bean:message key="com.label.object.profile.default"/></th></tr>
  <logic:iterate id="view" name="ObjectViewsListActionForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectViewForm">
  <tr>
    <td class="view"><html:link action="/objectprofile.views.list.do" name="view" property="linkParameters"><bean:write name="view" property="label"/></html:link></td>
    <td><bean:write name="view" property="description" ignore="true"/></td>
    <td><html:form action="/objectprofile.views.list.do">
      <input type="hidden" name="selectedViewId" value="<%= view.getObjectId() %>"/>
      <button type="submit" name="submitAction" value="<%= view.getIsEnabled() ? "disable" : "enable" %>"><bean:message key='<%= view.getIsEnabled() ? "com.button.disable" : "com.button.enable" %>'/></button>
    </html:form></td>
    <td><% if (view.isDefault()) { %>&#10003;<% } else if (view.getIsEnabled()) { %><html:form action="/objectprofile.views.list.do">
      <input type="hidden" name="selectedViewId" value="<%= view.getObjectId() %>"/>
      <button type="submit" name="submitAction" value="default"><bean:message key="com.label.object.profile.default"/></button>
    </html:form><% } %></td>
  </tr>
  </logic:iterate>
</table>
<html:form action="/objectprofile.views.list.do">
<html:hidden property="submitAction" value="addMoe"/>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
