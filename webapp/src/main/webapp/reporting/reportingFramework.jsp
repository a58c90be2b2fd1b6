<%-- reporting.framework.body: what the generation of the reporting framework is to do, posted to
     ReportingFrameworkAction (submitAction=update) by the generate button (ReportingFrameworkButtonLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<html:form action="/reporting.framework.generate.do" method="post">
<input type="hidden" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"/>
<table class="reportingFramework">
  <tr><td><label><input type="checkbox" name="dimensionFacts" value="true"/> <bean:message key="com.label.reporting.framework.dimension.facts"/></label></td></tr>
  <tr><td><label><input type="checkbox" name="customQuerySubjects" value="true"/> <bean:message key="com.label.reporting.framework.custom.query.subjects"/></label></td></tr>
  <tr><td><label><input type="checkbox" name="genType" value="true"/> <bean:message key="com.label.reporting.framework.gen.type"/></label></td></tr>
  <tr><td><label><input type="checkbox" name="i18NTranslationType" value="true"/> <bean:message key="com.label.reporting.framework.i18n.type"/></label></td></tr>
  <tr><td><label><bean:message key="com.label.reporting.framework.select.models"/> <input type="text" name="modelList" value=""/></label></td></tr>
</table>
<p><button type="submit" class="generate"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button></p>
</html:form>
