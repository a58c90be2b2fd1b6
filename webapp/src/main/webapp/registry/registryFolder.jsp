<%-- registry.folder.create.body: a new folder in the folder folderId, posted to
     RegistryTreeAction.handleCreate (submitAction=create). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html:form action="/registry.folder.create.do" method="post">
<input type="hidden" name="submitAction" value="create"/>
<html:hidden property="folderId"/>
<table class="registryFolder">
  <tr>
    <td><label for="name"><bean:message key="com.label.registry.folder.name"/></label></td>
    <td><html:text property="registryEntrySummary.name" styleId="name" size="60"/></td>
  </tr>
  <tr>
    <td></td>
    <td>
      <html:submit><bean:message key="com.button.save"/></html:submit>
      <html:link action="/registry"><bean:message key="com.button.cancel"/></html:link>
    </td>
  </tr>
</table>
</html:form>
