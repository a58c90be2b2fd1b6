<%-- admin.securityrule.path.search.body: the paths of a condition. The qualifier and the start type
     fill the end types (submitAction=update), search lists the paths between start and end
     (SecurityRulesPathSearchAction) by label and by the names a condition uses. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.securityrule.SecurityRulesPath" %>
<%@ page import="com.prilaro.sdk.metadata.ContentTypeSummary" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="searchForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.securityrule.SecurityRulesPathSearchActionForm"/>
<html:form action="/admin.securityrule.path.search.do" method="post">
  <label><bean:message key="com.label.path.qualifier"/> <select name="_pathQualifier">
    <% for (String qualifier : searchForm.get_pathQualifierList()) { %>
      <option<%= qualifier.equals(searchForm.get_pathQualifier()) ? " selected=\"selected\"" : "" %>><%= qualifier %></option>
    <% } %></select></label>
  <% String[][] lists = { { "_startObjectType", searchForm.get_startObjectType(), "com.label.start.object.type" },
                          { "_endObjectType", searchForm.get_endObjectType(), "com.label.end.object.type" } };
     for (String[] list : lists) { %>
    <label><bean:message key="<%= list[2] %>"/> <select name="<%= list[0] %>"><option value=""></option>
      <% for (ContentTypeSummary type : list[0].startsWith("_start") ? searchForm.get_startObjectTypesList() : searchForm.get_endObjectTypesList()) { %>
        <option<%= type.getName().equals(list[1]) ? " selected=\"selected\"" : "" %>><%= StringEscapeUtils.escapeHtml(type.getName()) %></option>
      <% } %></select></label>
  <% } %>
  <button type="submit" name="submitAction" value="update"><bean:message key="com.button.next"/></button>
  <button type="submit" name="submitAction" value="search"><bean:message key="com.button.search"/></button>
</html:form>
<table class="list paths">
  <% for (SecurityRulesPath path : searchForm.get_pathList()) { %>
    <tr class="path"><td><a href="#" class="choose" data-value="<%= StringEscapeUtils.escapeHtml(path.getNamePath()) %>" onclick="window.opener &amp;&amp; opener.ORLS &amp;&amp; opener.ORLS.fInsertCondition(this.getAttribute('data-value')); window.close(); return false;"><%= StringEscapeUtils.escapeHtml(path.getLabelPath()) %></a></td><td class="namePath"><%= StringEscapeUtils.escapeHtml(path.getNamePath()) %></td></tr>
  <% } %>
</table>
