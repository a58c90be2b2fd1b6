<%-- admin.application.text.create.body: a new key in the category of the tree's "add" link,
     created by ApplicationTextAction (create on a keyCategory node). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<op:form action="/admin.application.text.create.do" method="post" focus="name">
  <input type="hidden" name="submitAction" value="create"/>
  <table class="create">
    <tr>
      <td><label for="name"><bean:message key="com.label.name"/></label></td>
      <td><html:text property="name" styleId="name" size="80"/></td>
    </tr>
    <tr>
      <td><label for="description"><bean:message key="com.label.description"/></label></td>
      <td><html:text property="description" styleId="description" size="80"/></td>
    </tr>
    <tr>
      <td><label for="value"><bean:message key="com.column.heading.value"/></label></td>
      <td><html:text property="value" styleId="value" size="80"/></td>
    </tr>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.save"/></html:submit></td>
    </tr>
  </table>
</op:form>
