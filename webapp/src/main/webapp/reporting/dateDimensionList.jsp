<%-- reporting.date.dimension.list.body: the date dimensions DateDimensionListLoaderAction lists, each
     with its levels and its actions (enable or disable, delete) posted to DateDimensionAction. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<p><a class="new" href="<%= request.getContextPath() %>/reporting.date.dimension.new.do?submitAction=add"><bean:message key="com.button.reporting.dimension.new"/></a></p>
<table class="dimensions">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.reporting.dimension.description"/></th>
    <th><bean:message key="com.label.reporting.dimension.levels"/></th>
    <th></th>
  </tr>
  <logic:iterate id="dimension" name="<%= formName %>" scope="<%= formScope %>" property="actionForms" type="com.prilaro.apps.common.reportingframework.configuration.datedimension.DateDimensionActionForm">
    <tr class="dimension">
      <td><html:link action="/reporting.date.dimension.do" name="dimension" property="linkParameters" styleClass="name"><bean:write name="dimension" property="name"/></html:link></td>
      <td><bean:write name="dimension" property="description"/></td>
      <td class="levels"><%= dimension.getDisplayString() %></td>
      <td>
        <logic:iterate id="action" name="dimension" property="actions" type="com.prilaro.apps.common.SubmitLinkActionForm">
          <html:form action="/reporting.date.dimension.do" method="post" style="display:inline">
            <input type="hidden" name="objectId" value="<%= dimension.getLinkParameters().get("objectId") %>"/>
            <button type="submit" name="submitAction" value="<%= action.getSubmitAction() %>"><bean:message key="<%= action.getDisplayLabelKey() %>"/></button>
          </html:form>
        </logic:iterate>
      </td>
    </tr>
  </logic:iterate>
</table>
