<%-- admin.objecttype.filetype.add.body: the file types the object type of the page parameters
     has not (FileTypeLoaderAction); the form gives it the checked ones (submitAction=associate).
     "New" makes a new file type first. Both carry the page parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="typesForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.FileTypeListActionForm"/>
<% Map<String, String> pageParameters = PageParameterUtil.createMap(typesForm.getParameters());
   pageContext.setAttribute("newFileTypeLink", pageParameters); %>
<h4><bean:write name="typesForm" property="titleText"/></h4>
<logic:empty name="typesForm" property="objectSummaryActionForms">
  <p><bean:write name="typesForm" property="emptyTableText"/></p>
</logic:empty>
<logic:notEmpty name="typesForm" property="objectSummaryActionForms">
  <html:form action="/admin.objecttype.filetype.list.do" method="post">
  <input type="hidden" name="submitAction" value="associate"/>
  <% for (Map.Entry<String, String> parameter : pageParameters.entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="list">
    <tr><th></th><th><bean:message key="com.label.name"/></th></tr>
    <logic:iterate id="row" name="typesForm" property="objectSummaryActionForms" type="com.prilaro.apps.common.objecttype.FileTypeActionForm">
      <tr>
        <td><input type="checkbox" name="selectedItems" value="<%= row.getObjectId() %>"/></td>
        <td class="fileType"><bean:write name="row" property="genericObject.name"/></td>
      </tr>
    </logic:iterate>
  </table>
  <html:submit><bean:message key="com.button.add"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:link action="/admin.filetype.new.do" name="newFileTypeLink"><bean:message key="com.button.new"/></html:link>
