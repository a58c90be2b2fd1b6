<%-- signature.list.body: the signatures of the object (the context page parameter) that
     SignatureListLoaderAction puts on SignatureListActionForm, each linking its detail page with its
     Revoke button; where the loader gave the signature menu (the user may sign off objects of the
     type), the Sign Off link. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.actionForm.RowElementActionForm" %>
<%@ page import="com.prilaro.apps.common.state.PageParameter" %>
<%@ page import="com.prilaro.apps.sosa.SosaClient" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.apps.common.state.PageParameters" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="listForm" name="SignatureListActionForm" scope="request" type="com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm"/>
<%
	PageParameters parameters = listForm.getParameters();
	PageParameter signed = parameters.getContext();
	// The form's folder (checked for access) is the signatures' root folder; the signature service
	// files the signature with the signed object.
	String signedParameters = "&prntId=" + signed.getObjectId() + "&prnttId=" + signed.getTypeId() + "&prntt=" + signed.getTypeName()
			+ "&folderId=" + SosaClient.getRootFolderResourceId("SOXSignature", request).getId();
%>
<table class="signatureList">
  <tr>
    <logic:iterate id="heading" name="listForm" property="columnHeadings" type="java.lang.String">
      <th><%= StringEscapeUtils.escapeHtml(heading) %></th>
    </logic:iterate>
    <th></th>
  </tr>
  <logic:iterate id="row" name="listForm" property="resourceSummaryActionForms" type="com.prilaro.apps.common.resource.ResourceRowActionForm">
    <% PageParameters rowParameters = new PageParameters(signed, new PageParameter(Long.parseLong(row.getResourceId()),
           parameters.getPrimary().getTypeId(), parameters.getPrimary().getTypeName()), null, signed);
       String link = request.getContextPath() + "/view.object.do?" + PageParameterUtil.generateRequestParameters(rowParameters).substring(1); %>
    <tr class="signature">
      <% boolean first = true;
         for (RowElementActionForm cell : row.getElements()) { %>
        <td class="<%= StringEscapeUtils.escapeHtml(cell.getName()) %>"><% if (first && cell.getValue().length() > 0) { first = false; %><a class="signature" href="<%= link.replace("&", "&amp;") %>"><%= StringEscapeUtils.escapeHtml(cell.getValue()) %></a><% } else { %><%= StringEscapeUtils.escapeHtml(cell.getValue()) %><% } %></td>
      <% } %>
      <td><tiles:insert definition="signature.revoke.button" flush="false"><tiles:put name="body.parameters" value="<%= rowParameters %>"/></tiles:insert></td>
    </tr>
  </logic:iterate>
</table>
<% if (listForm.getActionMenuDefinition() != null && listForm.getActionMenuDefinition().length() > 0) { %>
  <a class="signoff" href="<%= request.getContextPath() %>/signature.create.do?submitAction=add&amp;org.apache.struts.taglib.html.TOKEN=<%= session.getAttribute("org.apache.struts.action.TOKEN") %>&amp;prmt=SOXSignature&amp;prmtId=<%= parameters.getPrimary().getTypeId()
      + ("&ctxId=" + signed.getObjectId() + "&ctxtId=" + signed.getTypeId() + "&ctxt=" + signed.getTypeName() + signedParameters).replace("&", "&amp;") %>"><bean:message key="com.button.signoff"/></a>
<% } %>
