<%-- object.detail.body, object.edit.body, object.create.body: the fields SosaPropertyFormLoaderAction
     puts on SOXObjectActionForm (the profile's Detail view of the object type), each drawn by the
     renderer of its display type. Display mode offers the object's actions (links with the page
     parameters and the Struts token) and, for an object holding a file, its versions to download;
     edit and create post the form, with its form key, to the
     action the tile's form.forward names, with the submitAction of the button pressed (the tile's
     submit.action, or createDraft / updateDraft where the type has the draft status field). The
     check-in form asks only for the Comment, the one field check-in stores (FileAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ page import="com.prilaro.sdk.repository.Resource" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/object.tld" prefix="object" %>
<tiles:useAttribute id="formForward" name="form.forward" classname="java.lang.String"/>
<tiles:useAttribute id="submitAction" name="submit.action" classname="java.lang.String"/>
<bean:define id="objectForm" name="SOXObjectActionForm" scope="session" type="com.prilaro.apps.sosa.SosaPropertyFormActionForm"/>
<%
	String mode = objectForm.getMode();
	boolean display = "display".equals(mode);
	boolean create = "create".equals(mode);
	String componentMode = display ? "display" : "edit";
	String parameters = PageParameterUtil.generateRequestParameters(objectForm.getParameters());
	// A refused upload shows the page again with the request unwrapped, whose parameters are then
	// those of the action's query string only: a file form names the page parameters there too.
	String formAction = "/" + formForward + (objectForm.isFileUpload() && parameters.length() > 0 ? "?" + parameters.substring(1) : "");
	Object token = session.getAttribute("org.apache.struts.action.TOKEN");
	String actionLink = request.getContextPath() + "/activityview.detail.do?org.apache.struts.taglib.html.TOKEN=" + token
			+ parameters.replace("&", "&amp;") + "&amp;submitAction=";
	Resource resource = objectForm.getResource();
	String enctype = objectForm.isFileUpload() ? "multipart/form-data" : "application/x-www-form-urlencoded";
%>
<html:form action="<%= formAction %>" enctype="<%= enctype %>">
  <input type="hidden" name="formKey" value="<%= StringEscapeUtils.escapeHtml(objectForm.getFormKey()) %>"/>
  <%-- The folder a new object goes in, which the Location field's folder selector changes. --%>
  <% if (create && objectForm.getParentFolderId() != null) { %>
    <input type="hidden" name="parentFolderId" value="<%= StringEscapeUtils.escapeHtml(objectForm.getParentFolderId()) %>"/>
  <% } %>
  <% for (java.util.Map.Entry<String, String> parameter : PageParameterUtil.createMap(objectForm.getParameters()).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= StringEscapeUtils.escapeHtml(parameter.getValue()) %>"/>
  <% } %>
  <table class="properties">
    <logic:iterate id="propertyActionForm" name="objectForm" property="propertyActionForms" type="com.prilaro.apps.common.propertyForm.PropertyActionForm">
      <% if (!"checkin".equals(submitAction) || "System Fields".equals(propertyActionForm.getBundleName()) && "Comment".equals(propertyActionForm.getPropertyName())) { %>
      <tr class="<%= propertyActionForm.getIsRequired() ? "required" : "field" %>">
        <th><%= display ? StringEscapeUtils.escapeHtml(propertyActionForm.getRawLabel()) : "" %></th>
        <%-- A field the user may not read (PropertyFormLoaderAction: redacted) shows no value. --%>
        <td><% if (propertyActionForm.getIsRedacted()) { %><span class="redacted"><bean:message key="com.label.redacted"/></span><% } else { %>
            <object:renderProperty name="propertyActionForm" formName="SOXObjectActionForm" componentMode="<%= componentMode %>"
              pageMode="<%= mode %>" indexNumber="<%= propertyActionForm.getIndexNumber() %>"/><% } %>
            <%-- A classifier field's button asks for the suggestions for its classifying field's text (include/classifier.js). --%>
            <% if (!display && propertyActionForm.getDataType() == 12 && !propertyActionForm.getIsRedacted()) { %>
              <button type="button" class="classifier-suggest" data-url="<%= request.getContextPath() %>/ajax/classifier"
                data-field="<%= propertyActionForm.getProperty().getPropertyType().getPropertyTypeId() %>"><bean:message key="classifier.button.suggest"/></button>
            <% } %></td>
      </tr>
      <% } %>
    </logic:iterate>
  </table>
  <% if (!display) { %>
    <button type="submit" name="submitAction" value="<%= submitAction %>"><bean:message key="com.button.save"/></button>
    <% if (!"checkin".equals(submitAction)) { %>
      <tiles:insert definition="object.save.draft.button" flush="false">
        <tiles:put name="body.parameters" beanName="objectForm" beanProperty="parameters"/>
        <tiles:put name="submitAction" value='<%= create ? "createDraft" : "updateDraft" %>'/>
      </tiles:insert>
    <% } %>
  <% } %>
</html:form>
<%-- The fields' errors of a refused post (kept in the session for the page that shows them) are shown once. --%>
<% session.removeAttribute("com.openpagesactivityViewErrors"); %>
<% if (!display) { %>
  <script type="text/javascript" src="<%= request.getContextPath() %>/include/classifier.js"></script>
  <script type="text/javascript" src="<%= request.getContextPath() %>/include/actorSelector.js"></script>
  <script type="text/javascript" src="<%= request.getContextPath() %>/include/folderSelector.js"></script>
<% } %>
<% if (display && resource != null) { %>
  <ul class="actions">
    <li><a class="edit" href="<%= actionLink %>edit"><bean:message key="com.button.edit"/></a></li>
    <li><a class="audit-trail" href="<%= request.getContextPath() %>/object.audit.trail.do?<%= parameters.substring(1).replace("&", "&amp;") %>"><bean:message key="com.button.audit.trail"/></a></li>
    <%-- The versions get the object's tree context too (submitAction=link), so they list this
         object's even when the page is opened again after another one (Back). --%>
    <% StringBuilder treeParameters = new StringBuilder();
       for (java.util.Map.Entry<String, String> parameter : com.prilaro.apps.common.tree.TreeUtil.createLinkMap(com.prilaro.apps.common.util.HttpContext.getTreeContext(request)).entrySet()) {
         treeParameters.append("&amp;").append(java.net.URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=').append(java.net.URLEncoder.encode(parameter.getValue(), "UTF-8"));
       } %>
    <li><a class="version-list" href="<%= request.getContextPath() %>/object.version.list.do?<%= parameters.substring(1).replace("&", "&amp;") + treeParameters %>"><bean:message key="com.button.version.list"/></a></li>
    <% if (com.prilaro.apps.sosa.signature.SignatureClient.canSignoff(resource, request)) { %>
      <li><a class="signatures" href="<%= request.getContextPath() %>/signature.list.do?prmt=SOXSignature&amp;prmtId=<%= com.prilaro.apps.common.util.HttpContext.getMetadataService(request).getContentTypeId("SOXSignature").getId() %>&amp;ctxId=<%= resource.getResourceId().getId() %>&amp;ctxtId=<%= resource.getContentTypeId().getId() %>&amp;ctxt=<%= objectForm.getObjectTypeName() %>&amp;prntId=<%= resource.getResourceId().getId() %>&amp;prnttId=<%= resource.getContentTypeId().getId() %>&amp;prntt=<%= objectForm.getObjectTypeName() %>"><bean:message key="com.button.signatures"/></a></li>
    <% } %>
    <% if (resource.getIsLocked()) { %>
      <li><a class="unlock" href="<%= actionLink %>unlock"><bean:message key="com.button.resource.unlock.object"/></a></li>
    <% } else { %>
      <li><a class="lock" href="<%= actionLink %>lock"><bean:message key="com.button.resource.lock.object"/></a></li>
    <% } %>
    <% if (resource.getCheckedOut()) { %>
      <li><a class="checkin" href="<%= actionLink %>checkin"><bean:message key="com.button.checkin"/></a></li>
      <li><a class="cancel-checkout" href="<%= actionLink %>cancel.checkout"><bean:message key="com.button.cancel.checkout"/></a></li>
    <% } else { %>
      <li><a class="checkout" href="<%= actionLink %>checkout"><bean:message key="com.button.checkout"/></a></li>
    <% } %>
  </ul>
  <% if (resource.getContentLength() != null && resource.getContentLength().longValue() > 0) { %>
    <table class="versions">
      <% for (com.prilaro.sdk.repository.Version version : resource.getVersions()) { %>
        <tr class="version">
          <td><%= version.getVersionNumber() %></td>
          <td><a class="download" href="<%= request.getContextPath() %>/download.file.do?fileId=<%= resource.getResourceId().getId() %>&amp;versionId=<%= version.getVersionId().getId() %>"><bean:message key="com.button.download"/></a></td>
        </tr>
      <% } %>
    </table>
  <% } %>
<% } %>
<jsp:include page="/include/widgets.jsp"/>
<%-- The ids of the choices a field offers by name (a Custom Form's, SosaPropertyFormLoaderAction),
     which its field dependencies name (include/widget.js). --%>
<% java.util.Map<String, java.util.Map<String, String>> choiceIds = new java.util.HashMap<String, java.util.Map<String, String>>();
   for (com.prilaro.apps.common.propertyForm.PropertyActionForm field : objectForm.getPropertyActionForms()) {
     if (field.getDataType() == 7 && field.getEnumValStyle() == 1 && field.getEnumVals() != null) {
       java.util.Map<String, String> ids = new java.util.HashMap<String, String>();
       for (com.prilaro.apps.common.propertyForm.EnumValWrapper choice : field.getEnumVals()) {
         if (choice.getEnumVal().getEnumValId() != null) { ids.put(choice.getEnumVal().getName(), choice.getEnumVal().getEnumValId().toString()); }
       }
       choiceIds.put(field.getProperty().getPropertyType().getPropertyTypeId().toString(), ids);
     }
   } %>
<script type="text/javascript">openpages.widget.choiceIds = <%= new org.codehaus.jackson.map.ObjectMapper().writeValueAsString(choiceIds).replace("</", "<\\/") %>;</script>
<%-- Computed fields (ComputedFieldViewRenderer: span "computed_field_<type>:<object>:<field>.<time>")
     get their values from the AJAX computation handler, which is sent their keys without the time
     and answers with records inside the text of its result. --%>
<script type="text/javascript">
(function() {
	var spans = document.querySelectorAll("span.computed"), keys = [], i;
	for (i = 0; i < spans.length; i++) { keys.push(spans[i].id.replace(/\.\d+$/, "")); }
	if (keys.length == 0) { return; }
	var request = new XMLHttpRequest();
	request.open("POST", "<%= request.getContextPath() %>/ajax/computation");
	request.setRequestHeader("ajaxSessionId", "computation" + new Date().getTime());
	request.onload = function() {
		var result = request.responseXML ? request.responseXML.getElementsByTagName("result")[0] : null;
		var records = result ? new DOMParser().parseFromString(result.textContent, "text/xml").getElementsByTagName("record") : [];
		for (var r = 0; r < records.length; r++) {
			for (i = 0; i < spans.length; i++) {
				if (spans[i].id.indexOf(records[r].getAttribute("id") + ".") == 0) { spans[i].textContent = records[r].getAttribute("value"); }
			}
		}
	};
	request.send(keys.join(","));
})();
</script>
