<%-- forms.body: the electronic form FormsLoaderAction loads for the session's FormsActionForm
     (isFormEnabled: the content type has a form; usageMode create, edit or display; the file name
     and description; the form's viewer page, formViewer, which draws the fields of the instance
     document instanceContents). Create (naming the file) and edit post to forms.save.do; display offers Edit. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils, org.apache.struts.tiles.ComponentContext" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	ComponentContext tile = ComponentContext.getContext(request);
	Boolean enabled = (Boolean) tile.getAttribute("isFormEnabled");
	boolean display = "display".equals(tile.getAttribute("usageMode"));
	String fileName = (String) tile.getAttribute("OpenpagesFileName");
	String description = (String) tile.getAttribute("OpenpagesFileDescription");
	String formViewer = (String) tile.getAttribute("formViewer");
%>
<% if (enabled == null || !enabled.booleanValue()) { %>
  <p class="empty"><bean:message key="exception.forms.not.enabled"/></p>
<% } else if (display) { %>
  <table class="properties">
    <tr><th><bean:message key="com.label.forms.file.name"/></th><td><span class="file-name"><%= StringEscapeUtils.escapeHtml(fileName) %></span></td></tr>
    <tr><th><bean:message key="com.label.forms.description"/></th><td><span class="description"><%= StringEscapeUtils.escapeHtml(description == null ? "" : description) %></span></td></tr>
  </table>
  <jsp:include page="<%= formViewer %>"/>
  <ul class="actions">
    <li><a class="edit" href="<%= request.getContextPath() %>/forms.do?usageMode=edit"><bean:message key="com.button.edit"/></a></li>
  </ul>
<% } else { %>
  <form method="post" action="<%= request.getContextPath() %>/forms.save.do">
    <table class="properties">
      <tr><th><bean:message key="com.label.forms.file.name"/></th>
        <%-- An instance keeps its file (FormsHelper takes the name of the stored file when none is posted). --%>
        <td><% if ("edit".equals(tile.getAttribute("usageMode"))) { %><span class="file-name"><%= StringEscapeUtils.escapeHtml(fileName) %></span><% } else { %>
          <input type="text" name="OpenpagesFileName" value="<%= StringEscapeUtils.escapeHtml(fileName) %>"/><% } %></td></tr>
      <tr><th><bean:message key="com.label.forms.description"/></th>
        <td><input type="text" name="OpenpagesFileDescription" value="<%= StringEscapeUtils.escapeHtml(description == null ? "" : description) %>"/></td></tr>
    </table>
    <jsp:include page="<%= formViewer %>"/>
    <button type="submit" name="submitAction" value="save"><bean:message key="com.button.save"/></button>
  </form>
<% } %>
