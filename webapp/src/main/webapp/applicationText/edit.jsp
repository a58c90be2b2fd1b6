<%-- admin.application.text.edit.body: a key's string in one locale (ApplicationTextEditLoaderAction),
     saved by ApplicationTextAction (update on a string node: ApplicationTextUtil.updateI18NApplicationString). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="stringForm" name="ApplicationTextForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm"/>
<op:form action="/admin.application.text.post.do" method="post" focus="value">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="objectType" value="<bean:write name="stringForm" property="objectTypeName"/>"/>
  <html:hidden property="objectId"/>
  <html:hidden property="localeId"/>
  <table class="edit">
    <tr>
      <td><bean:message key="com.label.locale"/></td>
      <td class="name"><bean:write name="stringForm" property="name"/></td>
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
