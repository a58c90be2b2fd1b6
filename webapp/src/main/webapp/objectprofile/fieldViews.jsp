<%-- objectprofile.field.views.body: the views of the profile object type that show the field
     (ObjectFieldConfiguredViewsListLoaderAction); a name opens the view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h4><bean:message key="com.title.object.profile.field.views"/></h4>
<table class="list fieldViews">
  <logic:iterate id="view" name="ObjectFieldViewsForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectViewForm">
  <tr><td class="fieldView"><html:link action="/objectprofile.views.list.do" name="view" property="linkParameters"><bean:write name="view" property="label"/></html:link></td></tr>
  </logic:iterate>
</table>
