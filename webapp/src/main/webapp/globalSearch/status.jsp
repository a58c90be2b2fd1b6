<%-- admin.globalsearch.body: the state of the search index and of file attachment search
     (GlobalSearchLoaderAction); each button posts its submitAction to GlobalSearchAction. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="searchForm" name="GlobalSearchActionForm" scope="request" type="com.prilaro.apps.common.globalSearch.GlobalSearchActionForm"/>
<table class="properties">
  <tr><th><bean:message key="com.label.global.search"/></th><td class="searchStatus"><bean:write name="searchForm" property="statusMsg" ignore="true"/></td></tr>
  <tr><th><bean:message key="com.label.file.search"/></th><td class="fileSearchStatus"><bean:write name="searchForm" property="fileSearchState" ignore="true"/>
    <bean:write name="searchForm" property="fileSearchStateWarning" ignore="true"/></td></tr>
</table>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<% String[] buttons = { "create", "update", "check", "enable", "disable", "enableFileSearch", "disableFileSearch", "delete" };
   for (String button : buttons) { %>
<tiles:insert definition='<%= "admin.globalsearch.button." + button %>'/>
<% } %>
