<%-- signature.create.body, signature.revoke.body: the fields SosaPropertyFormLoaderAction puts on
     SignatureActionForm (the profile's Detail view of SOXSignature), posted with the page
     parameters and the form key to the tile's form.forward with its submit.action (create signs
     off the parent object, revoke revokes the signature with the Comment as reason). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/object.tld" prefix="object" %>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="submitAction" name="submit.action" classname="java.lang.String"/>
<bean:define id="signatureForm" name="SignatureActionForm" scope="session" type="com.prilaro.apps.sosa.SosaPropertyFormActionForm"/>
<% String formAction = "/" + formForward;
   String buttonKey = "revoke".equals(submitAction) ? "com.button.revoke" : "com.button.signoff"; %>
<html:form action="<%= formAction %>">
  <input type="hidden" name="formKey" value="<%= StringEscapeUtils.escapeHtml(signatureForm.getFormKey()) %>"/>
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(signatureForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
  <table class="properties">
    <logic:iterate id="propertyActionForm" name="signatureForm" property="propertyActionForms" type="com.prilaro.apps.common.propertyForm.PropertyActionForm">
      <tr class="<%= propertyActionForm.getIsRequired() ? "required" : "field" %>">
        <th><%= StringEscapeUtils.escapeHtml(propertyActionForm.getRawLabel()) %></th>
        <td><object:renderProperty name="propertyActionForm" formName="SignatureActionForm" componentMode="edit"
              pageMode="<%= signatureForm.getMode() %>" indexNumber="<%= propertyActionForm.getIndexNumber() %>"/></td>
      </tr>
    </logic:iterate>
  </table>
  <button type="submit" name="submitAction" value="<%= submitAction %>"><bean:message key="<%= buttonKey %>"/></button>
</html:form>
<%-- The fields' errors of a refused post (kept in the session for the page that shows them) are shown once. --%>
<% session.removeAttribute("com.openpagesactivityViewErrors"); %>
<jsp:include page="/include/widgets.jsp"/>
