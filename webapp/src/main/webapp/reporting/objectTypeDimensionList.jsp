<%-- The object-type hierarchy dimensions (ObjectTypeHierarchyDimensionListLoaderAction): name, levels,
     status and actions (enable or disable, delete) posted to ObjectTypeHierarchyDimensionListAction. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<p><a class="new" href="<%= request.getContextPath() %>/reporting.object.type.dimension.new.do?submitAction=add"><bean:message key="com.button.reporting.dimension.new"/></a></p>
<table class="dimensions">
  <tr>
    <th><bean:message key="com.column.heading.name"/></th>
    <th><bean:message key="com.label.reporting.dimension.levels"/></th>
    <th><bean:message key="com.label.reporting.period.state"/></th>
    <th></th>
  </tr>
  <logic:iterate id="dimension" name="<%= formName %>" scope="<%= formScope %>" property="actionForms" type="com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension.ObjectTypeHierarchyDimensionActionForm">
    <tr class="dimension">
      <% StringBuilder levels = new StringBuilder();
         for (com.prilaro.apps.common.actionForm.SDKObjectActionForm level : dimension.getSelectionActionForms()) {
           String text = level.getLabel();
           if (text == null && level.getObject() instanceof com.prilaro.sdk.metadata.ContentTypeSummary) {
             text = ((com.prilaro.sdk.metadata.ContentTypeSummary) level.getObject()).getName();
           }
           levels.append(levels.length() == 0 ? "" : " > ").append(text);
         } %>
      <td><html:link action="/reporting.object.type.dimension.edit.do" name="dimension" property="linkParameters" styleClass="name"><bean:write name="dimension" property="hierarchy.name"/></html:link></td>
      <td class="levels"><%= ResponseUtils.filter(levels.toString()) %></td>
      <td class="status"><bean:write name="dimension" property="status"/></td>
      <td>
        <logic:iterate id="action" name="dimension" property="actions" type="com.prilaro.apps.common.SubmitLinkActionForm">
          <html:form action="/reporting.object.type.dimension.list.do" method="post" style="display:inline">
            <input type="hidden" name="objectId" value="<%= dimension.getLinkParameters().get("objectId") %>"/>
            <button type="submit" name="submitAction" value="<%= action.getSubmitAction() %>"><bean:message key="<%= action.getDisplayLabelKey() %>"/></button>
          </html:form>
        </logic:iterate>
      </td>
    </tr>
  </logic:iterate>
</table>
