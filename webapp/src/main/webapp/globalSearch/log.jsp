<%-- admin.globalsearch.log.body: the log of the process opened from the list
     (GlobalSearchLogListLoaderAction), an entry by its time. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="logForm" name="GlobalSearchListActionForm" scope="request" type="com.prilaro.apps.common.globalSearch.GlobalSearchListActionForm"/>
<table class="list processLog">
  <tr><th><bean:message key="com.label.end.date"/></th><th><bean:message key="com.label.description"/></th></tr>
  <logic:iterate id="row" name="logForm" property="processes" type="com.prilaro.apps.common.globalSearch.GSProcessInfo">
    <tr>
      <td class="logTime"><%= row.getLogTime() == null ? "" : row.getLogTime() %></td>
      <td class="logMessage"><bean:write name="row" property="processLog.message" ignore="true"/></td>
    </tr>
  </logic:iterate>
</table>
<html:link action="/admin.globalsearch.do"><bean:message key="com.title.global.search"/></html:link>
