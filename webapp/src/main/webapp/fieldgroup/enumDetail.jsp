<%-- admin.enum.create.body: a new picklist value of the current field (EnumValDetailLoaderAction);
     posts submitAction=create with the value's name and description. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<html:form action="/admin.enum.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <table class="properties">
    <tr><th><bean:message key="com.label.name"/></th><td><input type="text" name="genericObject.name"/></td></tr>
    <tr><th><bean:message key="com.label.description"/></th><td><textarea name="genericObject.description"></textarea></td></tr>
  </table>
  <html:submit><bean:message key="com.button.create"/></html:submit>
</html:form>
