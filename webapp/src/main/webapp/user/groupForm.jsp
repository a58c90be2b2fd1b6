<%-- group.create.body: a new group in the group of the tree context, posted to /group.create.do
     (submitAction=create, GroupAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<op:form action="/group.create.do" method="post" focus="group.name">
  <input type="hidden" name="submitAction" value="create"/>
  <input type="hidden" name="mode" value="create"/>
  <table class="group">
    <tr><th><label for="groupName"><bean:message key="com.label.name"/></label></th><td><html:text property="group.name" styleId="groupName"/></td></tr>
    <tr><th><label for="description"><bean:message key="com.label.description"/></label></th><td><html:text property="group.description" styleId="description"/></td></tr>
    <tr><th><label for="email"><bean:message key="com.label.email"/></label></th><td><html:text property="group.emailAddress" styleId="email"/></td></tr>
    <tr><td></td><td><html:submit><bean:message key="com.button.save"/></html:submit></td></tr>
  </table>
</op:form>
