<%-- activityview.associations.list (and the copies DetailPageLayoutLoaderAction makes per type):
     the associated objects of one type (AssociatedObjectListLoaderAction: the columns of the
     profile's list view), each opening its own detail page, and the list's action menu; a list longer
     than a page shows its counts and the links to the page before and after. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm"/>
<% boolean parents = "associatedParents".equals(listForm.getLoadContext());
   String category = parents ? "association.menu.category.parents" : "association.menu.category.children"; %>
<div class="associatedList">
<h4 class="<%= parents ? "parents" : "children" %>"><bean:message key="<%= category %>"/>: <bean:write name="listForm" property="titleText"/></h4>
<logic:present name="listForm" property="actionMenuDefinition">
  <div class="actionMenu"><tiles:insert definition="<%= listForm.getActionMenuDefinition() %>" flush="false">
    <tiles:put name="form.name" value="<%= formName %>"/>
    <tiles:put name="form.scope" value="request"/>
    <tiles:put name="body.parameters" beanName="listForm" beanProperty="parameters"/>
  </tiles:insert></div>
</logic:present>
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p class="empty"><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
  <% int total = Integer.parseInt(listForm.getTotalRecordCount()), to = Integer.parseInt(listForm.getToPageRecordCount());
     int from = Integer.parseInt(listForm.getFromPageRecordCount());
     if (listForm.getLinkParameters() != null && from > 0 && (from > 1 || to < total)) {
       // The paging links fetch the list on the page before or after and put it in place of this one.
       StringBuilder pageQuery = new StringBuilder();
       for (java.util.Map.Entry<String, String> parameter : listForm.getLinkParameters().entrySet()) {
         if (parameter.getValue() != null) {
           pageQuery.append("&amp;").append(java.net.URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
               .append(java.net.URLEncoder.encode(parameter.getValue(), "UTF-8"));
         }
       }
       String pageAction = request.getContextPath() + (parents ? "/activityview.detail.parent.association.list.do" : "/activityview.detail.association.list.do");
       String fetch = "var list = this.closest('div.associatedList'); fetch(this.href).then(function (r) { return r.text(); })"
           + ".then(function (t) { list.outerHTML = t; }); return false;"; %>
  <div class="paging">
    <span class="count"><%= from %>-<%= to %> / <%= total %></span>
    <% if (from > 1) { %>
      <a class="previousPage" href="<%= pageAction %>?submitAction=previousPage<%= pageQuery %>" onclick="<%= fetch %>"><bean:message key="com.filtered.list.view.paging.link.prev"/></a>
    <% } %>
    <% if (to < total) { %>
      <a class="nextPage" href="<%= pageAction %>?submitAction=nextPage<%= pageQuery %>" onclick="<%= fetch %>"><bean:message key="com.filtered.list.view.paging.link.next"/></a>
    <% } %>
  </div>
  <% } %>
  <table class="list">
    <tr>
      <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
        <th><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(heading.substring(0, heading.lastIndexOf(':') < 0 ? heading.length() : heading.lastIndexOf(':'))) %></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <logic:iterate id="element" name="row" property="elements" indexId="column">
          <td><% if (column.intValue() == 0) { %><a class="object" href="<%= request.getContextPath() %>/view.resource.do?fileId=<bean:write name="row" property="resourceId"/>"><bean:write name="element" property="value"/></a><% } else { %><bean:write name="element" property="value"/><% } %></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
</div>
