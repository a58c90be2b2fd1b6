<%-- admin.currency.body: one currency (CurrencyAdminLoaderAction) and the history of its exchange
     rates against the base currency. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="currencyForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.admin.currency.CurrencyAdminActionForm"/>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<table class="currency">
  <tr><td><bean:message key="com.label.currency.iso.code"/></td><td class="isoCode"><bean:write name="currencyForm" property="isoCode"/></td></tr>
  <tr><td><bean:message key="com.label.name"/></td><td><bean:write name="currencyForm" property="name"/></td></tr>
  <tr><td><bean:message key="com.label.currency.symbol"/></td><td><bean:write name="currencyForm" property="symbol"/></td></tr>
  <tr><td><bean:message key="com.label.enabled"/></td><td><bean:message key='<%= currencyForm.getEnabled() ? "com.label.yes" : "com.label.no" %>'/></td></tr>
  <tr><td><bean:message key="com.label.modified.on"/></td><td><bean:write name="currencyForm" property="modificationDate"/></td></tr>
</table>
<h4><bean:message key="com.title.exchange.rate.history"/></h4>
<table class="list">
  <tr>
    <th><bean:message key="com.label.base.currency"/></th>
    <th><bean:message key="com.label.exchange.rate"/></th>
    <th><bean:message key="com.label.start.date"/></th>
    <th><bean:message key="com.label.end.date"/></th>
  </tr>
  <logic:iterate id="rate" name="currencyForm" property="exchangeRateActionForms" type="com.prilaro.apps.common.admin.currency.ExchangeRateActionForm">
    <tr class="rate">
      <td><bean:write name="rate" property="baseIsoCode"/></td>
      <td class="rateValue"><bean:write name="rate" property="exchangeRateValue"/></td>
      <td><bean:write name="rate" property="startDate"/></td>
      <td><bean:write name="rate" property="endDate"/></td>
    </tr>
  </logic:iterate>
</table>
<html:link action="/admin.currencies.do"><bean:message key="com.button.back"/></html:link>
