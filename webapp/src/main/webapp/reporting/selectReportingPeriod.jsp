<%-- reporting.period.select.body: the periods SelectReportingPeriodLoaderAction offers (the tile's
     attribute reportingPeriods, the current state first), the user's selection checked; posted to
     SelectReportingPeriodAction (submitAction=link). Reapply and finalize act on the object the
     tree context is at. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.util.StringUtil" %>
<%@ page import="com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="reportingPeriods" name="reportingPeriods" classname="java.util.List" ignore="true"/>
<bean:define id="selectForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.resource.LabelListActionForm"/>
<html:form action="/reporting.period.select.do" method="post">
<input type="hidden" name="submitAction" value="link"/>
<% if (reportingPeriods != null) { %>
<logic:iterate id="period" collection="<%= reportingPeriods %>" type="com.prilaro.apps.sosa.reportingperiod.ReportingPeriodActionForm">
  <% String id = period.getLabel().getLabelId() == null ? "" : StringUtil.objectIdToString(period.getLabel().getLabelId());
     boolean checked = id.equals(selectForm.getSelectedLabel() == null ? "" : selectForm.getSelectedLabel()); %>
  <div class="reportingPeriod"><label><input type="radio" name="selectedLabel" value="<%= id %>"<%= checked ? " checked=\"checked\"" : "" %>/> <bean:write name="period" property="displayName"/></label></div>
</logic:iterate>
<% } %>
<p><html:submit><bean:message key="com.button.reporting.period.select"/></html:submit></p>
</html:form>
<% if (ReportingPeriodUtil.getResourceId(request) != null) { %>
<html:form action="/reporting.period.select.do" method="post">
  <button type="submit" name="submitAction" value="reapply"><bean:message key="com.button.reporting.period.reapply"/></button>
  <button type="submit" name="submitAction" value="finalize"><bean:message key="com.button.reporting.period.finalize.object"/></button>
</html:form>
<% } %>
