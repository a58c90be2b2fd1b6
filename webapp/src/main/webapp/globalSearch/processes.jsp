<%-- admin.globalsearch.list.body: the global search processes (GlobalSearchListLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="GlobalSearchListActionForm" scope="request" type="com.prilaro.apps.common.globalSearch.GlobalSearchListActionForm"/>
<h4><bean:message key="com.title.global.search.processes"/></h4>
<table class="list processes">
  <tr><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.status"/></th><th><bean:message key="com.label.description"/></th></tr>
  <logic:iterate id="row" name="listForm" property="processes" type="com.prilaro.apps.common.globalSearch.GSProcessInfo">
    <tr>
      <%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %><%-- the name opens the process --%><td class="process"><html:link action="/admin.globalsearch.process.do" name="row" property="linkParamMap"><bean:write name="row" property="process.name"/></html:link></td>
      <td><bean:write name="row" property="statusName"/></td>
      <td class="processDescription"><bean:write name="row" property="process.description" ignore="true"/></td>
    </tr>
  </logic:iterate>
</table>
