<%-- object.list.view.body: the page of objects FilteredListLoaderAction puts on ObjectListActionForm (the
     profile's Filtered List view), its paging counts, the saved filters and the quick filter.
     Every form posts to the list action with the page parameters (the object type). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.ibm.json.java.JSONArray, com.ibm.json.java.JSONObject, com.prilaro.apps.common.filter.FilterUtil" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/sosa.tld" prefix="sosa" %>
<jsp:include page="/layout/bodyErrors.jsp" flush="false"/>
<bean:define id="listForm" name="ObjectListActionForm" scope="session" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<%
	String listAction = request.getContextPath() + "/object.list.action.do";
	String type = StringEscapeUtils.escapeHtml(listForm.getObjectTypeName());
	long typeId = PageParameterUtil.getPrimaryTypeId(listForm.getParameters());
	// The rows' "Associate" and "Copy here" links: objects of the list's type picked from its
	// folder tree become children of the row's object, or are copied below it with their children.
	String pick = "start=compliance.objectFolderView." + type + "&amp;target=" + type
			+ "&amp;efv=true&amp;ctxtId=" + typeId + "&amp;ctxt=" + type + "&amp;prmtId=" + typeId + "&amp;prmt=" + type + "&amp;prnttId=" + typeId + "&amp;prntt=" + type;
	// The rows' "Parents" link lists the objects of the type above the list's: the first of its
	// enabled parent types in the profile's order, as the detail page lists an object's parents.
	java.util.List<com.prilaro.sdk.metadata.ContentTypeId> parentTypes = com.prilaro.apps.sosa.activityview.ActivityViewUtil.sortObjectTypeIdsByProfile(
			com.prilaro.apps.service.util.ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(new com.prilaro.sdk.metadata.ContentTypeId(typeId), 2,
			com.prilaro.apps.common.util.HttpContext.getOpenpagesSession(request)), request);
	String parentParameters = parentTypes.isEmpty() ? null : "&amp;prmtId=" + parentTypes.get(0).getId() + "&amp;prmt="
			+ URLEncoder.encode(com.prilaro.apps.sosa.SosaClient.getObjectTypeName(parentTypes.get(0), request), "UTF-8");
	StringBuilder hidden = new StringBuilder();
	for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(listForm.getParameters()).entrySet()) {
		if (parameter.getValue() != null) {
			hidden.append("<input type=\"hidden\" name=\"").append(StringEscapeUtils.escapeHtml(parameter.getKey()))
					.append("\" value=\"").append(StringEscapeUtils.escapeHtml(parameter.getValue())).append("\"/>");
		}
	}
%>
<div class="filterbar">
  <span class="filterState"><bean:write name="listForm" property="filterState"/></span>
  <html:form action="/object.list.action.do" styleClass="savedFilter" onsubmit="this.submitAction.value = this.queryId.value == '-1' ? 'clear' : 'apply';">
    <%= hidden %>
    <input type="hidden" name="submitAction" value="apply"/>
    <select name="queryId">
      <logic:present name="listForm" property="defaultQueryOption"><option value="-1"><bean:write name="listForm" property="defaultQueryOption.label"/></option></logic:present>
      <logic:notEmpty name="listForm" property="queryDefinitionsMap"><logic:iterate id="group" name="listForm" property="queryDefinitionsMap">
        <logic:iterate id="query" name="group" property="value" type="com.prilaro.apps.common.filter.QueryDefWrapper">
          <option value="<bean:write name="query" property="queryDefId"/>" <%= query.getQueryDefId().equals(listForm.getQueryId()) ? "selected=\"selected\"" : "" %>><bean:write name="query" property="label"/></option>
        </logic:iterate>
      </logic:iterate></logic:notEmpty>
    </select>
    <input type="submit" value="<bean:message key="com.button.apply"/>"/>
  </html:form>
  <html:form action="/object.list.action.do" styleClass="quickFilter">
    <%= hidden %>
    <input type="hidden" name="submitAction" value="filter"/>
    <input type="text" name="quickFilter" value="<bean:write name="listForm" property="quickFilter"/>"/>
    <input type="submit" value="<bean:message key="com.button.filter"/>"/>
  </html:form>
  <html:form action="/object.list.action.do" styleClass="clearFilter">
    <%= hidden %>
    <input type="hidden" name="submitAction" value="clear"/>
    <input type="submit" value="<bean:message key="com.button.clear"/>"/>
  </html:form>
  <html:form action="/object.filter.definition.do" styleClass="filterDefinition" onsubmit="var f = this, choice = f.querySelector('select.choices:not([hidden])'); f.conditions.value = JSON.stringify([{id: '1', propertyTypeId: f.field.value, dataType: 3, operation: {operator: f.operator.value, value: choice ? [choice.value] : f.value.value}}]);">
    <%= hidden %>
    <input type="hidden" name="submitAction" value="save"/>
    <input type="hidden" name="filterContext" value="filter.view"/>
    <input type="hidden" name="logicInput" value="1"/>
    <input type="hidden" name="conditions"/>
    <label><bean:message key="com.label.name"/> <input type="text" name="filterName"/></label>
    <select name="field">
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <option value="<%= heading.substring(heading.lastIndexOf(':') + 1) %>"><%= StringEscapeUtils.escapeHtml(heading.substring(0, heading.lastIndexOf(':'))) %></option>
      </logic:iterate>
    </select>
    <select name="operator">
      <option value="containing"><bean:message key="filter.label.operator.containing"/></option>
      <option value="equals"><bean:message key="filter.label.operator.equal"/></option>
    </select>
    <input type="text" name="value"/>
    <%-- An enumerated field (of the fields FilterUtil.loadFields offers) offers its values; the filter
         takes the chosen value's id in a list, as objecttype/filterList.jsp posts it. --%>
<% String fields = FilterUtil.getDojoFilterDefAttributes(request).get("fields");
   for (Object o : fields == null ? new JSONArray() : JSONArray.parse(fields)) { JSONObject field = (JSONObject) o; if (field.get("options") == null) continue; %>
    <select class="choices" data-field="<%= field.get("propertyTypeId") %>" hidden>
<%   for (Object v : (JSONArray) field.get("options")) { JSONObject option = (JSONObject) v; if (Boolean.TRUE.equals(option.get("isHidden"))) continue; %>
      <option value="<%= option.get("value") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(option.get("label"))) %></option>
<%   } %>
    </select>
<% } %>
    <input type="submit" value="<bean:message key="com.button.save"/>"/>
  </html:form>
  <script type="text/javascript">
    (function (f) {
      function show() {
        var choices = f.querySelectorAll('select.choices');
        for (var i = 0; i < choices.length; i++) { choices[i].hidden = choices[i].getAttribute('data-field') != f.field.value; }
        f.value.hidden = !!f.querySelector('select.choices:not([hidden])');
      }
      f.field.addEventListener('change', show);
      show();
    })(document.querySelector('form.filterDefinition'));
  </script>
  <html:form action="/object.list.action.do" styleClass="export">
    <%= hidden %>
    <input type="hidden" name="submitAction" value="export"/>
    <input type="submit" value="<bean:message key="com.button.export"/>"/>
  </html:form>
</div>

<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p class="empty"><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
<div class="paging">
  <span class="count"><bean:write name="listForm" property="fromPageRecordCount"/>-<bean:write name="listForm" property="toPageRecordCount"/> / <bean:write name="listForm" property="totalRecordCount"/></span>
  <% int to = Integer.parseInt(listForm.getToPageRecordCount()), total = Integer.parseInt(listForm.getTotalRecordCount()); %>
  <% if (Integer.parseInt(listForm.getFromPageRecordCount()) > 1) { %>
    <a class="previousPage" href="<%= listAction %>?submitAction=previousPage&amp;<%= PageParameterUtil.generateRequestParameters(listForm.getParameters()).replace("&", "&amp;") %>"><bean:message key="com.filtered.list.view.paging.link.prev"/></a>
  <% } %>
  <% if (to < total) { %>
    <a class="nextPage" href="<%= listAction %>?submitAction=nextPage&amp;<%= PageParameterUtil.generateRequestParameters(listForm.getParameters()).replace("&", "&amp;") %>"><bean:message key="com.filtered.list.view.paging.link.next"/></a>
  <% } %>
</div>
<%-- A column heading sorts the list by its field (setSortByFieldAndOrder, include/navigate.js): this
     form posts submitAction=sort with the heading ("label:field id") and the order (1 ascending, 2 descending). --%>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/navigate.js"></script>
<form name="listForm" method="post" action="<%= listAction %>" class="sort">
  <input type="hidden" name="<%= org.apache.struts.taglib.html.Constants.TOKEN_KEY %>" value="<%= session.getAttribute(org.apache.struts.Globals.TRANSACTION_TOKEN_KEY) %>"/>
  <%= hidden %>
  <input type="hidden" name="submitAction"/>
  <input type="hidden" name="sortByField"/>
  <input type="hidden" name="sortOrder"/>
</form>
<html:form action="/object.list.action.do" styleClass="list">
  <%= hidden %>
  <table class="list">
    <tr>
      <th></th>
      <%-- Each heading is "label:field id". --%>
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <th><sosa:objectFilteredListSortField name="listForm" field="<%= heading %>"/></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <td><input type="checkbox" name="selectedResources" value="<bean:write name="row" property="resourceId"/>"/></td>
        <%-- The linked cell (the Name) opens the object as the code routes its link (view.object.do). --%>
        <logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <% if (element.getLinkParameters() != null && !element.getLinkParameters().isEmpty()) { %>
          <td><html:link page="/view.object.do" name="element" property="linkParameters" styleClass="object"><bean:write name="element" property="value"/></html:link></td>
          <% } else { %>
          <td><bean:write name="element" property="value"/></td>
          <% } %>
        </logic:iterate>
        <td><a class="associate" href="<%= request.getContextPath() %>/object.associate.do?<%= pick %>&amp;prntId=<bean:write name="row" property="resourceId"/>"><bean:message key="com.button.nav.associate"/></a></td>
        <td><a class="copy" href="<%= request.getContextPath() %>/object.copy.do?<%= pick %>&amp;prntId=<bean:write name="row" property="resourceId"/>"><bean:message key="com.button.copy.here"/></a></td>
        <%-- The row object's parents: its tree link (the linked Name cell) opened on the parents page,
             which lists the objects of the parent type (prmt). --%>
        <logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <% if (parentParameters != null && element.getLinkParameters() != null && !element.getLinkParameters().isEmpty()) {
          	StringBuilder link = new StringBuilder(request.getContextPath() + "/associate.parentobject.filter.select.do?submitAction=link&amp;chldId=" + row.getResourceId() + "&amp;chldtId=" + element.getLinkParameters().get("prmtId") + parentParameters);
          	for (Map.Entry<String, String> parameter : element.getLinkParameters().entrySet()) {
          		if (parameter.getValue() != null && !"submitAction".equals(parameter.getKey()) && !parameter.getKey().startsWith("chld") && !parameter.getKey().startsWith("prmt")) {
          			link.append("&amp;").append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
          		}
          	} %>
          <td><a class="parents" href="<%= link %>"><bean:message key="com.label.parents"/></a></td>
          <% } %>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="delete"><bean:message key="com.button.delete"/></button>
  <% com.prilaro.apps.common.tree.TreeUtil.setNodeOperation(request, "expand.all"); %>
  <tiles:insert definition="object.list.move.targets" flush="false">
    <tiles:put name="body.parameters" beanName="listForm" beanProperty="parameters"/>
  </tiles:insert>
  <button type="submit" name="submitAction" value="move"><bean:message key="com.button.move"/></button>
</html:form>
</logic:notEmpty>
