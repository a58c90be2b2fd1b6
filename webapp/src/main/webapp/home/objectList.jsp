<%-- my.object.list.home.body: the objects of a saved filter (HomePageListLoaderAction), with the
     columns of the profile's Home Page view; a linked cell (the Name) opens its object through
     /home.list.do with the row's link parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder, java.util.Map" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.SosaListActionForm"/>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="resourceSummaryActionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="resourceSummaryActionForms">
  <table class="list">
    <tr>
      <logic:iterate id="heading" name="listForm" property="columnHeadings">
        <th><bean:write name="heading"/></th>
      </logic:iterate>
    </tr>
    <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
      <tr>
        <logic:iterate id="element" name="row" property="elements" type="com.prilaro.apps.common.actionForm.RowElementActionForm">
          <% if ("true".equals(element.getIsLinked()) && element.getLinkParameters() != null) {
               StringBuilder link = new StringBuilder(request.getContextPath() + "/home.list.do?");
               for (Map.Entry<String, String> parameter : element.getLinkParameters().entrySet()) {
                 link.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8")).append("&amp;");
               } %>
            <td><a class="link" href="<%= link %>"><bean:write name="element" property="value"/></a></td>
          <% } else { %>
            <td><bean:write name="element" property="value"/></td>
          <% } %>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
