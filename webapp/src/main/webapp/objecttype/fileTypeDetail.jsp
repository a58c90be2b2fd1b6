<%-- admin.filetype.create.body: a new file type (FileTypeDetailLoaderAction); posts
     submitAction=create with its MIME type and file extension and the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="typeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.FileTypeDetailForm"/>
<html:form action="/admin.filetype.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(typeForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="properties">
    <tr><th><bean:message key="com.label.mime.type"/></th><td><input type="text" name="genericObject.mimeType"/></td></tr>
    <tr><th><bean:message key="com.label.file.extension"/></th><td><input type="text" name="genericObject.fileExtension"/></td></tr>
  </table>
  <html:submit><bean:message key="com.button.create"/></html:submit>
</html:form>
