<%-- admin.application.text.locales.body: the key's string in each enabled locale
     (ApplicationTextLocaleListLoaderAction); a locale links to its edit page through
     ApplicationTextAction (link on a detailLocaleApplicationText node, with localeId). --%>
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
<bean:define id="localeListForm" name="ApplicationTextLocaleListForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelLocaleListActionForm"/>
<table class="locales">
  <tr>
    <th><bean:message key="com.label.locale"/></th>
    <th><bean:message key="com.column.heading.value"/></th>
  </tr>
  <logic:iterate id="localeForm" name="localeListForm" property="objectLabelLocales" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm">
    <tr>
      <td><a class="locale" href="<%= request.getContextPath() %>/admin.application.text.link.do?<%= query(localeForm.getLinkParameters()) %>"><bean:write name="localeForm" property="name"/></a></td>
      <td class="value"><bean:write name="localeForm" property="value"/></td>
    </tr>
  </logic:iterate>
</table>
