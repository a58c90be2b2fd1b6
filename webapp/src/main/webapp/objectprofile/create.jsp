<%-- objectprofile.create.body: the new profile's name and description and the template profile it is
     copied from (ObjectProfileDetailLoaderAction in "create" mode; ObjectProfileListAction.handleCreate). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:form action="/objectprofile.create.do">
<html:hidden property="submitAction" value="create"/>
<table class="form">
  <tr><th><bean:message key="com.label.name"/></th><td><html:text property="name" size="60"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><html:textarea property="description" rows="4" cols="60"/></td></tr>
  <tr><th><bean:message key="com.label.object.profile.template"/></th><td>
    <html:select property="profileId">
      <logic:iterate id="template" name="ObjectProfileDetailForm" property="profiles" type="com.prilaro.sdk.admin.objectprofile.ObjectProfile">
        <html:option value="<%= String.valueOf(template.getObjectProfileId().getId()) %>"><bean:write name="template" property="name"/></html:option>
      </logic:iterate>
    </html:select>
  </td></tr>
  <tr><th><bean:message key="com.label.object.profile.default"/></th><td><html:checkbox property="isDefault"/></td></tr>
  <tr><th><bean:message key="com.label.object.profile.fallback"/></th><td><html:checkbox property="isFallback"/></td></tr>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>

<html:link action="/objectprofile.list.do?submitAction=link&start=objectProfiles&currentNode=node.0.objectProfiles.0"><bean:message key="com.title.object.profiles"/></html:link>
