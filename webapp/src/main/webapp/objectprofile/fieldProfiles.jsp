<%-- objectprofile.field.profiles.body: the object profiles that have the field too
     (ObjectFieldProfilesListLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h4><bean:message key="com.title.object.profile.field.profiles"/></h4>
<table class="list fieldProfiles">
  <logic:iterate id="profile" name="ObjectFieldProfilesForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectProfileDetailForm">
  <tr><td class="fieldProfile"><bean:write name="profile" property="name"/></td></tr>
  </logic:iterate>
</table>
