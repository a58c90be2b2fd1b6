<%-- admin.currencies.upload.body: the upload of a CSV file of exchange rates, one line
     "ISO code,rate" per currency (ExchangeRatesUploadAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html:form action="/admin.currencies.upload.do" method="post" enctype="multipart/form-data">
  <input type="hidden" name="submitAction" value="upload"/>
  <p><bean:message key="com.label.exchange.rates.file"/></p>
  <html:file property="exchangeRatesFile"/>
  <html:submit><bean:message key="com.button.upload"/></html:submit>
  <html:link action="/admin.currencies.do"><bean:message key="com.button.cancel"/></html:link>
</html:form>
