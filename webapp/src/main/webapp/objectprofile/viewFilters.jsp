<%-- objectprofile.view.filters.body and objectprofile.view.filters.excluded.body: the public filters
     of the view, or those of its object type it has not (ObjectViewFilterListLoaderAction); the
     form takes the checked ones out of the view or adds them to it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="loadContext" name="load.context" classname="java.lang.String"/>
<bean:define id="listForm" name="ObjectViewFilterListForm" scope="request" type="com.prilaro.apps.common.filter.FilterListActionForm"/>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="actionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="actionForms">
  <html:form action="/objectprofile.view.filters.do" method="post">
  <input type="hidden" name="submitAction" value="<%= "associated".equals(loadContext) ? "disassociate" : "associate" %>"/>
  <%@ include file="../objecttype/pageParameters.jspf" %>
  <table class="list <%= loadContext %>Filters">
    <tr><th></th><logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String"><th><%= StringEscapeUtils.escapeHtml(heading) %></th></logic:iterate></tr>
    <logic:iterate id="row" name="listForm" property="actionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getResourceId() %>"/></td>
        <logic:iterate id="cell" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <td class="<%= "name".equals(cell.getName()) ? loadContext + "Filter" : cell.getName() %>"><bean:write name="cell" property="value" ignore="true"/></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><% if ("associated".equals(loadContext)) { %><bean:message key="com.button.remove"/><% } else { %><bean:message key="com.button.add"/><% } %></html:submit>
  </html:form>
</logic:notEmpty>
