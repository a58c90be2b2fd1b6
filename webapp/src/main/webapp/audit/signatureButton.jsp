<%-- signature.revoke.button: the Revoke button of one signature (RevokeButtonLoaderAction disables it
     unless the user signed it and it still holds), posting the signature as the selection and as
     the primary page parameter of the revoke form. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="buttonForm" name="RevokeButtonForm" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<html:form action="/signature.list.action.do" method="post" style="display:inline">
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(buttonForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
  <input type="hidden" name="selectedResources" value="<%= PageParameterUtil.getPrimaryObjectId(buttonForm.getParameters()) %>"/>
  <button type="submit" name="submitAction" value="<%= buttonForm.getSubmitAction() %>" class="revoke"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
</html:form>
