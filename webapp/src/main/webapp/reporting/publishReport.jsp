<%-- reporting.report.publish.body: the reports of the reporting server not published yet
     (PublishReportLoaderAction) and, per enabled locale, the published report's name and
     description, posted to PublishReportAction (submitAction=add). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="publishForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.report.PublishReportActionForm"/>
<html:form action="/reporting.report.publish.save.do" method="post">
  <p>
    <label for="report"><bean:message key="com.label.reporting.report"/></label>
    <select name="report" id="report">
      <logic:iterate id="choice" name="publishForm" property="reportsToAdd" type="org.apache.struts.util.LabelValueBean">
        <option value="<bean:write name="choice" property="value"/>"<%= choice.getValue().equals(publishForm.getReport()) ? " selected=\"selected\"" : "" %>><bean:write name="choice" property="label"/></option>
      </logic:iterate>
    </select>
  </p>
  <table class="locales">
    <tr>
      <th></th>
      <th><bean:message key="com.column.heading.name"/></th>
      <th><bean:message key="com.column.heading.description"/></th>
    </tr>
    <logic:iterate id="localeForm" name="publishForm" property="reportActionForms" indexId="index" type="com.prilaro.apps.sosa.report.PublishReportDetailsActionForm">
      <tr class="locale">
        <td><label><input type="checkbox" name="reportActionForm[<%= index %>].publish"<%= localeForm.isPublish() ? " checked=\"checked\"" : "" %>/> <bean:write name="localeForm" property="localeLabel"/></label></td>
        <td><input type="text" name="reportActionForm[<%= index %>].reportName" value="<bean:write name="localeForm" property="reportName" ignore="true"/>"/></td>
        <td><input type="text" name="reportActionForm[<%= index %>].reportDescription" value="<bean:write name="localeForm" property="reportDescription" ignore="true"/>"/></td>
      </tr>
    </logic:iterate>
  </table>
  <p><button type="submit" name="submitAction" value="add"><bean:message key="com.button.reporting.report.publish"/></button></p>
</html:form>
