<%-- admin.objecttype.child.list.body / parent.list.body: the associations of the object type of
     the page parameters (AssociationsListLoaderAction, ParentAssociationsListLoaderAction).
     "Add" lists the types to associate (submitAction=add with the page parameters); its button
     loader leaves it off where the object type's category takes no such association. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formAction" name="form.action" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.AssociationsListActionForm"/>
<% Map<String, String> addLink = new HashMap<String, String>(PageParameterUtil.createMap(listForm.getParameters()));
   addLink.put("submitAction", "add");
   pageContext.setAttribute("addLink", addLink); %>
<h4><bean:write name="listForm" property="titleText"/></h4>
<logic:empty name="listForm" property="objectSummaryActionForms">
  <p><bean:write name="listForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="objectSummaryActionForms">
  <table class="list">
    <tr><th><bean:message key="com.label.parent"/></th><th><bean:message key="com.label.child"/></th><th><bean:message key="com.label.type"/></th></tr>
    <logic:iterate id="row" name="listForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.ContentTypeAssociationDetailForm">
      <tr>
        <td class="parentType"><%= row.getParentName() != null ? row.getParentName() : "" %></td>
        <td class="childType"><% if (formAction.contains("child")) { %><html:link action="/admin.objecttype.association.do" name="row" property="linkParameters"><bean:write name="row" property="childName"/></html:link><% } else { %><bean:write name="row" property="childName"/><% } %></td>
        <td><bean:write name="row" property="relationType" ignore="true"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
<% request.setAttribute("addLink", addLink); %>
<tiles:insert definition='<%= formAction.contains("child") ? "admin.objecttype.child.add.button" : "admin.objecttype.parent.add.button" %>'/>
