<%-- admin.object.text.locales.body: the object's label in each enabled locale, with the plural
     label of an object type (ObjectLabelLocaleListLoaderAction); a locale links to its edit page
     through ObjectLabelAction (link on a detailLocaleObjectText node, with localeId). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder" %>
<%@ page import="java.util.Map" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%!
	private static String query(Map<String, String> parameters) throws java.io.UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			if (parameter.getValue() != null) {
				query.append(query.length() == 0 ? "" : "&amp;").append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}
%>
<bean:define id="localeListForm" name="ObjectTextLocaleListForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelLocaleListActionForm"/>
<% boolean plural = "true".equals(localeListForm.getHasPluralLabel()); %>
<table class="locales">
  <tr>
    <th><bean:message key="com.label.locale"/></th>
    <th><bean:message key='<%= plural ? "com.type.singular" : "com.column.heading.label" %>'/></th>
    <% if (plural) { %><th><bean:message key="com.type.plural"/></th><% } %>
  </tr>
  <logic:iterate id="localeForm" name="localeListForm" property="objectLabelLocales" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm">
    <tr>
      <td><a class="locale" href="<%= request.getContextPath() %>/admin.object.text.link.do?<%= query(localeForm.getLinkParameters()) %>"><bean:write name="localeForm" property="name"/></a></td>
      <td class="value"><bean:write name="localeForm" property="value"/></td>
      <% if (plural) { %><td class="plural"><bean:write name="localeForm" property="pluralLabel"/></td><% } %>
    </tr>
  </logic:iterate>
</table>
