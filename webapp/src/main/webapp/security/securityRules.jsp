<%-- admin.securityrules.body: the record (rls) and field (fls) security rules of the object type the
     page loader put in the request (objectTypeName). SecurityRulesDiv writes the page's texts, its
     hidden forms and registers the rules; the summary lists both kinds with a link to each kind's
     page (detailPageFor), where a rule is added, enabled or disabled, and deleted. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ page import="com.prilaro.apps.common.securityrule.SecurityRulesUtil" %>
<%@ page import="com.prilaro.apps.common.util.HttpContext" %>
<%@ page import="com.prilaro.apps.sosa.objecttype.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String objectTypeName = (String) request.getAttribute("objectTypeName");
	String detailPageFor = request.getParameter("detailPageFor");
	detailPageFor = detailPageFor == null ? "" : detailPageFor.toLowerCase();
	Map<String, JsonSecurityRule> rules;
	Map<String, JsonSecurityRuleForFLS> flsRules;
	java.util.List<JsonObjectTypeField> fields;
	// The loader is shared: its rules and fields are taken before another request loads its own.
	synchronized (SecurityRulesDiv.Instance) {
		SecurityRulesDiv.Instance.doMain(pageContext, request, response, out);
		rules = SecurityRulesLoad.Instance.getAllRules();
		flsRules = SecurityRulesLoad.Instance.getAllFLSRules();
		fields = SecurityRulesLoad.Instance.getObjectTypeFields();
	}
	String detailsLink = request.getContextPath() + "/" + SecurityRulesUtil.getContextTreeLink(request, SecurityRulesUtil.SECURITY_RULE_DETAILS_ACTION,
			"securityRuleDetail", objectTypeName, HttpContext.getMetadataService(request).getContentType(objectTypeName)).replace("&", "&amp;");
	String actions = request.getContextPath() + "/objecttype/ObjectTypeSecurityRulesActions.jsp?objectTypeName="
			+ java.net.URLEncoder.encode(objectTypeName, "UTF-8") + "&amp;actionType=";
	String save = request.getContextPath() + "/objecttype/ObjectTypeSecurityRulesSave.jsp";
	String[] kinds = "".equals(detailPageFor) ? new String[] { "rls", "fls" } : new String[] { detailPageFor };
%>
<div id="ruleError" class="errorMessageNotificationHolder"></div>
<% for (String kind : kinds) { boolean fls = "fls".equals(kind);
     String headingKey = fls ? "com.table.heading.flsrules.for.objecttype" : "com.table.heading.rlsrules.for.objecttype";
     String rightsKey = fls ? "com.column.heading.rule.fields" : "rls.accessRights"; %>
  <h4 class="<%= kind %>"><bean:message key="<%= headingKey %>" arg0="<%= StringEscapeUtils.escapeHtml(objectTypeName) %>"/></h4>
  <table class="list <%= kind %>Rules">
    <tr><th><bean:message key="com.label.name"/></th><th><bean:message key="rls.formula"/></th>
      <th><bean:message key="<%= rightsKey %>"/></th><th><bean:message key="com.label.rls.enabled"/></th><th></th></tr>
    <% for (Object each : (fls ? flsRules : rules).values()) {
         String key, name, formula, rights; Boolean enabled;
         if (fls) { JsonSecurityRuleForFLS rule = (JsonSecurityRuleForFLS) each; key = rule.key; name = rule.name; formula = rule.formula; enabled = rule.enabled; rights = "";
           for (Object field : new org.codehaus.jackson.map.ObjectMapper().readValue(rule.fields, java.util.List.class)) {
             Map<?, ?> shown = (Map<?, ?>) field;
             rights += ("".equals(rights) ? "" : ", ") + shown.get("label") + (Boolean.TRUE.equals(shown.get("editable"))
                 ? " (" + org.apache.struts.taglib.TagUtils.getInstance().message(pageContext, null, null, "com.label.rule.editable") + ")" : "");
           } }
         else { JsonSecurityRule rule = (JsonSecurityRule) each; if (rule.state == 4) continue; key = rule.key; name = rule.name; formula = rule.formula; enabled = rule.enabled;
           rights = rule.folder + ": read " + rule.accessRightRead + ", update " + rule.accessRightUpdate + ", create " + rule.accessRightCreate
             + ", delete " + rule.accessRightDelete + ", associate " + rule.accessRightAssociate; } %>
      <tr class="rule">
        <td class="name"><%= StringEscapeUtils.escapeHtml(name) %></td>
        <td class="formula"><%= StringEscapeUtils.escapeHtml(formula) %></td>
        <td class="rights"><%= StringEscapeUtils.escapeHtml(rights) %></td>
        <td class="enabled"><%= enabled %></td>
        <td><% if (!"".equals(detailPageFor)) { for (String action : new String[] { "enable", "delete" }) {
             String field = "delete".equals(action) ? SecurityRulesConsts.RULEDELETE : SecurityRulesConsts.RULECHANGE;
             String buttonKey = "delete".equals(action) ? "com.button.delete" : "com.button.rule.enable"; %>
          <form action="<%= actions + action %>" method="post" onsubmit="return ORLS.fPost(this)">
            <input type="hidden" name="<%= field %>" value="<%= StringEscapeUtils.escapeHtml(key) %>"/>
            <input type="hidden" name="ruleType" value="<%= kind %>"/>
            <button type="submit" class="<%= action %>"><bean:message key="<%= buttonKey %>"/></button>
          </form>
        <% } } %></td>
      </tr>
    <% } %>
  </table>
  <% if ("".equals(detailPageFor)) { %>
    <a class="<%= kind %>Details" href="<%= detailsLink %>&amp;detailPageFor=<%= kind %>"><bean:message key="rls.showDetails"/></a>
  <% } else { %>
    <%-- A new rule; its key is a place holder that the save replaces. --%>
    <form class="newRule" action="<%= save %>" method="post" onsubmit="return ORLS.fPost(this)">
      <input type="hidden" name="objectTypeName" value="<%= StringEscapeUtils.escapeHtml(objectTypeName) %>"/>
      <input type="hidden" name="ruleType" value="<%= kind %>"/>
      <input type="hidden" name="rls.validate" value="false"/>
      <input type="hidden" name="<%= kind %>.isNew.new1" value="true"/>
      <label><bean:message key="com.label.name"/> <input type="text" name="<%= kind %>.name.new1"/></label>
      <label><bean:message key="com.label.description"/> <input type="text" name="<%= kind %>.description.new1"/></label>
      <label><bean:message key="com.label.rule.condition"/> <input type="text" size="60" name="<%= kind %>.formula.new1"/></label>
      <%-- The condition's field picker and path search open in a window of their own; a choice there is written into the condition. --%>
      <% String picker = "window.open('%s?OBJECTTYPE=" + java.net.URLEncoder.encode(objectTypeName, "UTF-8") + "', 'conditionPicker', 'width=600,height=500,scrollbars=yes,resizable=yes'); return false;"; %>
      <a href="#" class="fieldPicker" onclick="<%= String.format(picker, "admin.securityrule.field.picker.do") %>"><bean:message key="com.title.security.rules.field.picker"/></a>
      <a href="#" class="pathSearch" onclick="<%= String.format(picker, "admin.securityrule.path.search.do") %>"><bean:message key="com.title.security.rules.path.search"/></a>
      <label><bean:message key="com.label.rls.enabled"/> <input type="checkbox" name="<%= kind %>.enabled.new1" value="true" checked="checked"/></label>
      <% if (fls) { %>
        <select name="fls.selectFields.new1">
          <% for (JsonObjectTypeField field : fields) { String label = StringEscapeUtils.escapeHtml(field.getLabel()); %>
            <option value="<%= label %>__<%= field.getFieldId() %>__false"><%= label %></option>
            <option value="<%= label %>__<%= field.getFieldId() %>__true"><%= label %> (<bean:message key="com.label.rule.editable"/>)</option>
          <% } %>
        </select>
      <% } else { %>
        <select name="rls.folder.new1"><option>Restrict</option><option>Extend</option></select>
        <% for (String right : new String[] { "read", "update", "create", "delete", "associate" }) { %>
          <label><%= right %> <input type="checkbox" name="rls.<%= right %>.new1" value="true"/></label>
        <% } %>
      <% } %>
      <button type="submit"><bean:message key="rls.addRule"/></button>
    </form>
  <% } %>
<% } %>
