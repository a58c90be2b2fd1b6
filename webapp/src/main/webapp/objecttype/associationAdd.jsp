<%-- admin.objecttype.child.add.body / parent.add.body: the object types "add" put on the session
     form; the form associates the checked ones (submitAction=attach) with the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formAction" name="form.action" classname="java.lang.String"/>
<bean:define id="listForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.AssociationsListActionForm"/>
<h4><bean:message key="com.title.object.types"/></h4>
<logic:empty name="listForm" property="objectSummaryActionForms">
  <p><bean:message key="com.association.add.empty"/></p>
</logic:empty>
<logic:notEmpty name="listForm" property="objectSummaryActionForms">
  <html:form action="<%= formAction %>" method="post">
  <input type="hidden" name="submitAction" value="attach"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(listForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="list">
    <tr><th></th><th><bean:message key="com.label.name"/></th></tr>
    <logic:iterate id="row" name="listForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.ContentTypeSummaryForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getObjectId() %>"/></td>
        <td class="objectType"><bean:write name="row" property="genericObject.name"/></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.add"/></html:submit>
  </html:form>
</logic:notEmpty>
