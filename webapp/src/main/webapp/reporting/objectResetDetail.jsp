<%-- reporting.object.reset.detail.body: the run SCORDetailLoaderAction puts on the form. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="run" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.scor.SCORActionForm"/>
<table class="run">
  <tr><th><bean:message key="com.column.heading.name"/></th><td class="name"><bean:write name="run" property="rulesetExecuteSession.name" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.column.heading.description"/></th><td><bean:write name="run" property="rulesetExecuteSession.description" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.status"/></th><td class="status"><bean:write name="run" property="status" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.scope"/></th><td class="scope"><bean:write name="run" property="scope" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.executed.by"/></th><td><bean:write name="run" property="executedBy" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.log.level"/></th><td><bean:write name="run" property="logLevel" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.start"/></th><td><bean:write name="run" property="startDate" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.object.reset.end"/></th><td><bean:write name="run" property="endDate" ignore="true"/></td></tr>
</table>
