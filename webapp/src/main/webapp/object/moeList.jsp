<%-- The list of the object's children of one type on the multi-object edit page: the tile that
     DetailPageLayoutLoaderAction makes per child type in moe mode (moe.associations.list,
     moe.signature.list), inserted by object/moe.jsp in mode moe, whose AssociatedObjectListLoaderAction
     gives the columns of the view's Sub-List View of the type. A row's name opens the page with that
     child as primary object. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.state.PageParameters" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm"/>
<%
	PageParameters parameters = listForm.getParameters();
	String link = request.getContextPath() + "/activityview.moe.do?submitAction=link&amp;ctxId=" + PageParameterUtil.getContextObjectId(parameters)
			+ "&amp;ctxtId=" + PageParameterUtil.getContextTypeId(parameters) + "&amp;ctxt=" + PageParameterUtil.getContextTypeName(parameters)
			+ "&amp;viewId=" + StringEscapeUtils.escapeHtml(com.prilaro.apps.common.util.RequestUtil.getValue(request, "viewId"))
			+ "&amp;prmtId=" + PageParameterUtil.getPrimaryTypeId(parameters) + "&amp;prmt=" + PageParameterUtil.getPrimaryTypeName(parameters) + "&amp;prmId=";
%>
<div class="moeList">
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p class="empty"><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
  <table class="list">
    <tr>
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <th><%= StringEscapeUtils.escapeHtml(heading.substring(0, heading.lastIndexOf(':') < 0 ? heading.length() : heading.lastIndexOf(':'))) %></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <logic:iterate id="element" name="row" property="elements" indexId="column">
          <td><% if (column.intValue() == 0) { %><a class="moeChild" href="<%= link %><bean:write name="row" property="resourceId"/>"><bean:write name="element" property="value"/></a><% } else { %><bean:write name="element" property="value"/><% } %></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
</div>
