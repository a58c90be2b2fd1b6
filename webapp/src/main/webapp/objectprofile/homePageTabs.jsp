<%-- objectprofile.homepage.tabs.body: the home page tabs of the profile (HomePageTabListLoaderAction),
     each with its show/hide (and delete or edit) links; the form saves the orders of the shown
     tabs (submitAction=updateOrder, objectHidden<row>). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="HomePageTabListForm" scope="session" type="com.prilaro.apps.common.objectprofile.homepage.HomePageTabListActionForm"/>
<h4><bean:message key="com.title.object.profile.homepage.tabs"/></h4>
<html:form action="/objectprofile.homepage.tab.do">
<input type="hidden" name="submitAction" value="updateOrder"/>
<table class="list tabs">
  <tr><th><bean:message key="com.label.order"/></th><th><bean:message key="com.label.name"/></th><th><bean:message key="com.label.description"/></th>
    <th><bean:message key="com.label.status"/></th><th></th></tr>
  <logic:iterate id="tab" name="listForm" property="actionForms" indexId="row" type="com.prilaro.apps.common.objectprofile.homepage.HomePageTabActionForm">
    <tr>
      <td><logic:equal name="tab" property="isTabEnabled" value="true"><input type="text" size="3" name="objectHidden<%= row %>" value="<%= tab.getTabOrder() %>"/></logic:equal></td>
      <td class="tab"><bean:write name="tab" property="tabName"/></td>
      <td><bean:write name="tab" property="description" ignore="true"/></td>
      <td class="status"><bean:write name="tab" property="status"/></td>
      <td><logic:iterate id="action" name="tab" property="actions" type="com.prilaro.apps.common.SubmitLinkActionForm">
        <html:link action="/objectprofile.homepage.tab.do" name="action" property="linkParameters"
            onclick="<%= action.getConfirmationText().length() > 0 ? \"return confirm(\" + action.getConfirmationText() + \");\" : null %>"><bean:message name="action" property="displayLabelKey"/></html:link>
      </logic:iterate></td>
    </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<html:link action="/objectprofile.homepage.tab.reports.do"><bean:message key="com.title.object.profile.homepage.tab.reports"/></html:link>
<%@ include file="profileLink.jspf" %>
