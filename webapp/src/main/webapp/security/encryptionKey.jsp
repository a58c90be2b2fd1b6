<%-- admin.encryption.key.body (mode view): the key store EncryptionKeyLoaderAction put on the form,
     with its buttons. admin.encryption.key.edit.body (mode edit): the form of a new key for the
     key store, posted to EncryptionKeyAction (submitAction=update) with the new password
     confirmed in passcode and the token EncryptionKeyAction.handleEdit gave. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="keyForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.encryptionKeys.EncryptionKeyActionForm"/>
<% if ("edit".equals(mode)) { %>
<html:form action="/admin.encryption.key.update.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <html:hidden property="tokenForEncryptionKey"/>
  <table class="encryptionKey">
    <tr><td><label for="name"><bean:message key="com.label.encryption.key.name"/></label></td><td><html:text property="encryptionKey.name" styleId="name" size="40"/></td></tr>
    <tr><td><label for="alias"><bean:message key="com.label.encryption.key.alias"/></label></td><td><html:text property="encryptionKey.keyPairAlias" styleId="alias" size="40"/></td></tr>
    <tr><td><label for="location"><bean:message key="com.label.encryption.key.location"/></label></td><td><html:text property="encryptionKey.location" styleId="location" size="40"/></td></tr>
    <tr><td><label for="algorithm"><bean:message key="com.label.encryption.key.algorithm"/></label></td>
      <td><html:select property="selectedAlgoId" styleId="algorithm">
        <html:optionsCollection property="algorithmList" value="algorithmId" label="algorithmId"/>
      </html:select></td></tr>
    <tr><td><label for="password"><bean:message key="com.label.encryption.key.passcode"/></label></td><td><html:password property="encryptionKey.password" styleId="password" redisplay="false"/></td></tr>
    <tr><td><label for="passcode"><bean:message key="com.label.encryption.key.re.passcode"/></label></td><td><html:password property="passcode" styleId="passcode" redisplay="false"/></td></tr>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
  <html:link action="/admin.encryption.key.do"><bean:message key="com.button.cancel"/></html:link>
</html:form>
<% } else { %>
<table class="encryptionKey">
  <tr><td><bean:message key="com.label.encryption.key.name"/></td><td class="keyName"><bean:write name="keyForm" property="encryptionKey.name"/></td></tr>
  <tr><td><bean:message key="com.label.encryption.key.alias"/></td><td class="keyAlias"><bean:write name="keyForm" property="encryptionKey.keyPairAlias"/></td></tr>
  <tr><td><bean:message key="com.label.encryption.key.location"/></td><td class="keyLocation"><bean:write name="keyForm" property="encryptionKey.location"/></td></tr>
  <tr><td><bean:message key="com.label.encryption.key.algorithm"/></td><td class="keyAlgorithm"><bean:write name="keyForm" property="encryptionKey.algorithmId"/></td></tr>
  <tr><td><bean:message key="com.label.enabled"/></td><td class="keyEnabled"><bean:message key='<%= keyForm.getEncryptionKey().isEnabled() ? "com.label.yes" : "com.label.no" %>'/></td></tr>
</table>
<tiles:insert definition="admin.encryption.key.button.edit" flush="false"/>
<tiles:insert definition="admin.encryption.key.button.enable" flush="false"/>
<tiles:insert definition="admin.encryption.key.button.disable" flush="false"/>
<html:link action="/admin.encryption.key.do"><bean:message key="com.button.refresh"/></html:link>
<% } %>
