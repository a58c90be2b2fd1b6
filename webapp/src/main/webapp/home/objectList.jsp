<%-- my.object.list.home.body: the objects of a saved filter (HomePageListLoaderAction), with the
     columns of the profile's Home Page view. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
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
        <logic:iterate id="element" name="row" property="elements">
          <td><bean:write name="element" property="value"/></td>
        </logic:iterate>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
