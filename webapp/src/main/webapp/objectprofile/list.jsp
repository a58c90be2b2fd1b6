<%-- objectprofile.list.body: the ObjectProfilesListActionForm ObjectProfilesListLoaderAction puts in the
     request, one ObjectProfileDetailForm per profile; the selected profiles are posted for deletion. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:form action="/objectprofile.list.do">
<html:hidden property="submitAction" value="delete"/>
<table class="list objectProfiles">
  <tr>
    <th></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.description"/></th>
    <th><bean:message key="com.label.status"/></th>
    <th><bean:message key="com.label.object.profile.default"/></th>
    <th><bean:message key="com.label.object.profile.fallback"/></th>
  </tr>
  <logic:iterate id="profile" name="ObjectProfilesListActionForm" property="objectSummaryForms" type="com.prilaro.apps.common.objectprofile.ObjectProfileDetailForm">
  <tr class="profile">
    <td><html:multibox property="selectedItems" value="<%= String.valueOf(profile.getObjectId()) %>"/></td>
    <td><html:link action="/objectprofile.view.do" name="profile" property="linkParameters"><bean:write name="profile" property="name"/></html:link></td>
    <td><bean:write name="profile" property="description"/></td>
    <td class="status"><bean:write name="profile" property="status"/></td>
    <td><logic:equal name="profile" property="isDefault" value="true">&#10003;</logic:equal></td>
    <td><logic:equal name="profile" property="isFallback" value="true">&#10003;</logic:equal></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.delete"/></html:submit>
</html:form>

<html:link action="/objectprofile.create.do"><bean:message key="com.title.object.profile.new"/></html:link>
<html:link action="/home"><bean:message key="com.menu.item.home"/></html:link>
