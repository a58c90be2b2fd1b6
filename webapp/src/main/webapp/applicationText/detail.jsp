<%-- admin.application.text.detail.body: the key ApplicationTextDetailLoaderAction puts on
     ApplicationTextForm; its description is saved by ApplicationTextAction (update on a key node). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="keyForm" name="ApplicationTextForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm"/>
<op:form action="/admin.application.text.post.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="objectType" value="<bean:write name="keyForm" property="objectTypeName"/>"/>
  <html:hidden property="objectId"/>
  <html:hidden property="name"/>
  <table class="detail">
    <tr>
      <td><bean:message key="com.label.name"/></td>
      <td class="name"><bean:write name="keyForm" property="name"/></td>
    </tr>
    <tr>
      <td><label for="description"><bean:message key="com.label.description"/></label></td>
      <td><html:text property="description" styleId="description" size="80"/></td>
    </tr>
    <tr>
      <td></td>
      <td><html:submit><bean:message key="com.button.save"/></html:submit></td>
    </tr>
  </table>
</op:form>
