<%-- activityview.associations.list (and the copies DetailPageLayoutLoaderAction makes per type):
     the associated objects of one type (AssociatedObjectListLoaderAction: the columns of the
     profile's list view), each opening its own detail page, and the list's action menu. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm"/>
<% boolean parents = "associatedParents".equals(listForm.getLoadContext());
   String category = parents ? "association.menu.category.parents" : "association.menu.category.children"; %>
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
