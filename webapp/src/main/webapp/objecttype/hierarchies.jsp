<%-- admin.objecttype.hierarchy.list.body: the recursive hierarchies of the object type of the page
     parameters and their levels (RecursiveHiersLoaderAction); "Edit" opens the edit page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil, com.prilaro.apps.common.objecttype.recursiveHierarchy.I18NHierarchyLevel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="hiersForm" name="RecursiveHiersActionForm" scope="session" type="com.prilaro.apps.common.objecttype.recursiveHierarchy.RecursiveHiersActionForm"/>
<% Map<String, String> editLink = new HashMap<String, String>(PageParameterUtil.createMap(PageParameterUtil.get(request)));
   editLink.put("submitAction", "edit");
   pageContext.setAttribute("editLink", editLink); %>
<h4><bean:message key="com.title.recursive.hierarchies"/></h4>
<table class="list hierarchies">
  <tr><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.description"/></th><th><bean:message key="com.label.root.path"/></th><th><bean:message key="com.label.levels"/></th></tr>
  <logic:iterate id="hierarchy" name="hiersForm" property="recursiveHierarchies" type="com.prilaro.apps.common.objecttype.recursiveHierarchy.RecursiveHierActionForm">
    <tr>
      <td class="hierarchy"><bean:write name="hierarchy" property="hierarchyName" ignore="true"/></td>
      <td><bean:write name="hierarchy" property="hierarchyDescription" ignore="true"/></td>
      <td class="rootPath"><bean:write name="hierarchy" property="rootPath" ignore="true"/></td>
      <td class="levels"><% for (I18NHierarchyLevel level : hierarchy.getLevels()) { %><%= level.getHierarchyLevel().getName() %> <% } %></td>
    </tr>
  </logic:iterate>
</table>
<html:link action="/admin.objecttype.hierarchy.do" name="editLink" transaction="true"><bean:message key="com.button.edit"/></html:link>
