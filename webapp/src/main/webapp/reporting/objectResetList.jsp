<%-- reporting.object.reset.list.body: the object reset runs SCORListLoaderAction lists, each
     opened by its link (/reporting.object.reset.view). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<p><a class="new" href="<%= request.getContextPath() %>/reporting.object.reset.new.do"><bean:message key="com.button.object.reset.new"/></a></p>
<table class="runs">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.object.reset.status"/></th>
    <th><bean:message key="com.label.object.reset.executed.by"/></th>
    <th><bean:message key="com.label.object.reset.start"/></th>
    <th><bean:message key="com.label.object.reset.end"/></th>
  </tr>
  <logic:iterate id="run" name="<%= formName %>" scope="<%= formScope %>" property="SCORActionForms" type="com.prilaro.apps.sosa.scor.SCORActionForm">
    <tr class="run">
      <td><html:link action="/reporting.object.reset.view.do" name="run" property="linkParameters" styleClass="name"><bean:write name="run" property="rulesetExecuteSession.name"/></html:link></td>
      <td class="status"><bean:write name="run" property="status" ignore="true"/></td>
      <td><bean:write name="run" property="executedBy" ignore="true"/></td>
      <td><bean:write name="run" property="startDate" ignore="true"/></td>
      <td><bean:write name="run" property="endDate" ignore="true"/></td>
    </tr>
  </logic:iterate>
</table>
