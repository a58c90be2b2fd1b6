<%-- admin.objecttype.filetype.list.body: the file types of the object type of the page
     parameters (FileTypeListLoaderAction). "Add" lists the file types it has not; Delete takes the checked
     ones from it (submitAction=delete). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="typesForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.FileTypeListActionForm"/>
<h4><bean:write name="typesForm" property="titleText"/></h4>
<logic:empty name="typesForm" property="objectSummaryActionForms">
  <p><bean:write name="typesForm" property="emptyTableText"/></p>
</logic:empty>
<% Map<String, String> pageParameters = PageParameterUtil.createMap(typesForm.getParameters());
   Map<String, String> addLink = new HashMap<String, String>(pageParameters);
   addLink.put("submitAction", "add");
   pageContext.setAttribute("addFileTypeLink", addLink); %>
<logic:notEmpty name="typesForm" property="objectSummaryActionForms">
  <html:form action="/admin.objecttype.filetype.list.do" method="post">
  <input type="hidden" name="submitAction" value="delete"/>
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
  <html:submit><bean:message key="com.button.delete"/></html:submit>
  </html:form>
</logic:notEmpty>
<html:link action="/admin.objecttype.filetype.list.do" name="addFileTypeLink" transaction="true"><bean:message key="com.button.add"/></html:link>
