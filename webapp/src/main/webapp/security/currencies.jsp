<%-- admin.currencies.body / admin.currencies.enable.body: the currencies CurrenciesAdminLoaderAction
     put on the form (mode "delete": the enabled ones, mode "enable": the disabled ones), each with
     its current rate against the base currency, which can be changed here. The rows post as
     currencyAdminActionForm[i].exchangeRateValue, the ticked ISO codes as selectedItems. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<% boolean enable = "enable".equals(mode); %>
<html:form action='<%= enable ? "/admin.currencies.enable.do" : "/admin.currencies.update.do" %>' method="post">
<p><bean:message key="com.label.base.currency"/>: <span class="baseCurrency"><bean:write name="<%= formName %>" property="baseIsoCode" scope="session"/></span></p>
<table class="list">
  <tr>
    <th></th>
    <th><bean:message key="com.label.currency.iso.code"/></th>
    <th><bean:message key="com.label.name"/></th>
    <th><bean:message key="com.label.exchange.rate"/></th>
    <th><bean:message key="com.label.modified.on"/></th>
  </tr>
  <logic:iterate id="currencyAdminActionForm" name="<%= formName %>" scope="session" property="currencyAdminActionForms"
                 type="com.prilaro.apps.common.admin.currency.CurrencyAdminActionForm">
    <tr class="currency" id="currency-<%= currencyAdminActionForm.getIsoCode() %>">
      <td><html:multibox property="selectedItems"><%= currencyAdminActionForm.getIsoCode() %></html:multibox></td>
      <td><html:link action="/admin.currency.do" name="currencyAdminActionForm" property="linkParameters"><bean:write name="currencyAdminActionForm" property="isoCode"/></html:link></td>
      <td><bean:write name="currencyAdminActionForm" property="name"/></td>
      <td><html:text name="currencyAdminActionForm" property="exchangeRateValue" indexed="true" size="12"/></td>
      <td><bean:write name="currencyAdminActionForm" property="modificationDate"/></td>
    </tr>
  </logic:iterate>
</table>
<% if (enable) { %>
  <button type="submit" name="submitAction" value="enable"><bean:message key="com.button.enable"/></button>
  <html:link action="/admin.currencies.do"><bean:message key="com.button.cancel"/></html:link>
<% } else { %>
  <button type="submit" name="submitAction" value="update"><bean:message key="com.button.save"/></button>
  <button type="submit" name="submitAction" value="add"><bean:message key="com.button.add"/></button>
  <button type="submit" name="submitAction" value="delete"><bean:message key="com.button.disable"/></button>
  <button type="submit" name="submitAction" value="upload"><bean:message key="com.button.upload"/></button>
<% } %>
</html:form>
