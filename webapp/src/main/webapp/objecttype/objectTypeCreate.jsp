<%-- admin.objecttype.create.body: a new object type (ObjectTypeDetailLoaderAction, create mode);
     posts submitAction=create. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="typeForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.ObjectTypeForm"/>
<html:form action="/admin.objecttype.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="mode" value="create"/>
  <input type="hidden" name="jspPath" value="<bean:write name="typeForm" property="jspPath"/>"/>
  <table class="properties">
    <tr>
      <th><bean:message key="com.label.name"/></th>
      <td><input type="text" name="genericObject.name" value="<bean:write name="typeForm" property="genericObject.name" ignore="true"/>"/></td>
    </tr>
    <tr>
      <th><bean:message key="com.label.description"/></th>
      <td><textarea name="genericObject.description"><bean:write name="typeForm" property="genericObject.description" ignore="true"/></textarea></td>
    </tr>
    <tr>
      <th><bean:message key="com.label.category"/></th>
      <td><select name="category">
        <logic:iterate id="category" name="typeForm" property="categories" type="com.prilaro.apps.common.objecttype.ObjectTypeCategory">
          <option value="<%= category.getCategoryId() %>"<%= category.getCategoryId() == typeForm.getCategory() ? " selected=\"selected\"" : "" %>><bean:write name="category" property="name"/></option>
        </logic:iterate>
      </select></td>
    </tr>
    <tr>
      <th><bean:message key="com.label.multi.versionable"/></th>
      <td><input type="checkbox" name="isMultiVersionable"<%= typeForm.getIsMultiVersionable() ? " checked=\"checked\"" : "" %>/></td>
    </tr>
  </table>
  <html:submit><bean:message key="com.button.create"/></html:submit>
</html:form>
<html:link action="/admin.objecttypes.do"><bean:message key="com.title.object.types"/></html:link>
