<%-- object.parents.body: the objects of the parent type SosaPropertyListLoaderAction puts on
     ObjectParentListForm (the profile's List view), the primary parent of the object opened marked
     by its icon; the picked ones become its parents, its primary parent or are taken from it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.tree.ObjectTreeNode" %>
<%@ page import="com.prilaro.apps.common.util.HttpContext" %>
<%@ page import="com.prilaro.apps.sosa.SosaClient" %>
<%@ page import="com.prilaro.sdk.repository.ResourceSummary" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<bean:define id="listForm" name="ObjectParentListForm" scope="request" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<%
	Object current = HttpContext.getTreeContext(request).getCurrentTreeNode();
	Object object = current instanceof ObjectTreeNode ? ((ObjectTreeNode) current).getObject() : null;
	StringBuilder hidden = new StringBuilder();
	for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(listForm.getParameters()).entrySet()) {
		if (parameter.getValue() != null) {
			hidden.append("<input type=\"hidden\" name=\"").append(StringEscapeUtils.escapeHtml(parameter.getKey()))
					.append("\" value=\"").append(StringEscapeUtils.escapeHtml(parameter.getValue())).append("\"/>");
		}
	}
%>
<% if (object instanceof ResourceSummary) {
	String type = StringEscapeUtils.escapeHtml(listForm.getObjectTypeName());
	long typeId = PageParameterUtil.getPrimaryTypeId(listForm.getParameters());
	ResourceSummary child = (ResourceSummary) object; %>
  <p class="child"><span class="current"><%= StringEscapeUtils.escapeHtml(child.getName(false)) %></span>
    <a class="folderView" href="<%= request.getContextPath() %>/associate.parentobject.folder.do?start=compliance.objectFolderView.<%= type %>&amp;target=<%= type
    	%>&amp;efv=true&amp;ctxId=<%= child.getResourceId().getId() %>&amp;ctxtId=<%= child.getContentTypeId().getId()
    	%>&amp;ctxt=<%= StringEscapeUtils.escapeHtml(SosaClient.getObjectTypeName(child.getContentTypeId(), request)) %>&amp;prmtId=<%= typeId %>&amp;prmt=<%= type %>"><bean:message key="com.object.type.folder.view"/></a></p>
<% } %>
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p class="empty"><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
<html:form action="/associate.parentobject.filter.select.do" styleClass="list" styleId="parentsForm">
  <%= hidden %>
  <table class="list">
    <tr>
      <th></th>
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <th><%= StringEscapeUtils.escapeHtml(heading) %></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <td><input type="checkbox" name="selectedResources" value="<bean:write name="row" property="resourceId"/>"/></td>
        <logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <td><bean:write name="element" property="value"/><% if (element.getIcons() != null) { for (String icon : element.getIcons()) { if (icon.endsWith("icon-primary-association.gif")) { %>
            <img class="primary" src="<%= request.getContextPath() + icon %>" alt="<bean:message key="com.label.primary.parent"/>" title="<bean:message key="com.label.primary.parent"/>"/><% } } } %></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="associate"><bean:message key="com.button.nav.associate"/></button>
  <button type="submit" name="submitAction" value="disassociate"><bean:message key="com.button.remove.parent"/></button>
</html:form>
</logic:notEmpty>
