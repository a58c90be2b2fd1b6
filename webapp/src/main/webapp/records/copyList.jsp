<%-- object.copy.list.body: the objects of the type (prmt) FilteredListLoaderAction puts on
     ObjectCopyListForm, with the quick filter; the picked ones are copied with their children below
     the page's parent (prntId) with the copy options (copy.options). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<bean:define id="listForm" name="ObjectCopyListForm" scope="session" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<%
	StringBuilder hidden = new StringBuilder();
	for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(listForm.getParameters()).entrySet()) {
		if (parameter.getValue() != null) {
			hidden.append("<input type=\"hidden\" name=\"").append(StringEscapeUtils.escapeHtml(parameter.getKey()))
					.append("\" value=\"").append(StringEscapeUtils.escapeHtml(parameter.getValue())).append("\"/>");
		}
	}
%>
<html:form action="/copy.childobject.filter.select.do" styleClass="quickFilter">
  <%= hidden %>
  <input type="hidden" name="submitAction" value="filter"/>
  <input type="text" name="quickFilter" value="<bean:write name="listForm" property="quickFilter"/>"/>
  <input type="submit" value="<bean:message key="com.button.filter"/>"/>
</html:form>
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p class="empty"><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
<div class="paging">
  <span class="count"><bean:write name="listForm" property="fromPageRecordCount"/>-<bean:write name="listForm" property="toPageRecordCount"/> / <bean:write name="listForm" property="totalRecordCount"/></span>
  <% String listAction = request.getContextPath() + "/copy.childobject.filter.select.do";
     String pageParameters = PageParameterUtil.generateRequestParameters(listForm.getParameters()).replace("&", "&amp;"); %>
  <% if (Integer.parseInt(listForm.getFromPageRecordCount()) > 1) { %>
    <a class="previousPage" href="<%= listAction %>?submitAction=previousPage&amp;<%= pageParameters %>"><bean:message key="com.filtered.list.view.paging.link.prev"/></a>
  <% } %>
  <% if (Integer.parseInt(listForm.getToPageRecordCount()) < Integer.parseInt(listForm.getTotalRecordCount())) { %>
    <a class="nextPage" href="<%= listAction %>?submitAction=nextPage&amp;<%= pageParameters %>"><bean:message key="com.filtered.list.view.paging.link.next"/></a>
  <% } %>
</div>
<html:form action="/copy.childobject.filter.select.do" styleClass="list">
  <%= hidden %>
  <input type="hidden" name="submitAction" value="finish"/>
  <table class="list">
    <tr>
      <th></th>
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <th><%= StringEscapeUtils.escapeHtml(heading.substring(0, heading.lastIndexOf(':'))) %></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <td><input type="checkbox" name="selectedResources" value="<bean:write name="row" property="resourceId"/>"/></td>
        <logic:iterate id="element" name="row" property="elements">
          <td><bean:write name="element" property="value"/></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <tiles:insert attribute="copy.options"/>
  <input type="submit" value="<bean:message key="com.button.copy"/>"/>
</html:form>
</logic:notEmpty>
