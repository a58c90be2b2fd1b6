<%-- admin.objecttype.hierarchy.edit.body: the recursive hierarchies of the object type with their
     levels (RecursiveHiersLoaderAction, edit mode), posted back into the session form with
     submitAction=update; a hierarchy's buttons post delete (after the confirmation text),
     associate (a level more) or disassociate (the last level less) with its index. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.objecttype.recursiveHierarchy.RecursiveHierActionForm, com.prilaro.apps.common.util.MessageHelper, com.prilaro.apps.common.util.RequestUtil, org.apache.struts.tiles.ComponentContext, org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="hiersForm" name="RecursiveHiersActionForm" scope="session" type="com.prilaro.apps.common.objecttype.recursiveHierarchy.RecursiveHiersActionForm"/>
<html:form action="/admin.objecttype.hierarchy.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="index" value=""/>
  <%@ include file="pageParameters.jspf" %>
  <% String confirmText = ResponseUtils.filter(MessageHelper.constructJSConfirmText(request, (String) ComponentContext.getContext(request).getAttribute("delete.confirmTextKey"), null));
     String level = " " + RequestUtil.getMessage(request, "com.label.level");
     for (int i = 0; i < hiersForm.getRecursiveHierarchies().size(); i++) {
       RecursiveHierActionForm hierarchy = hiersForm.getRecursiveHierarchies().get(i);
       String prefix = "recursiveHierActionForm[" + i + "]."; %>
  <table class="properties">
    <tr><th><bean:message key="com.label.name"/></th><td><input type="text" name="<%= prefix %>hierarchyName" value="<%= hierarchy.getHierarchyName() == null ? "" : hierarchy.getHierarchyName() %>"/></td></tr>
    <tr><th><bean:message key="com.label.description"/></th><td><input type="text" name="<%= prefix %>hierarchyDescription" value="<%= hierarchy.getHierarchyDescription() == null ? "" : hierarchy.getHierarchyDescription() %>"/></td></tr>
    <tr><th><bean:message key="com.label.root.path"/></th><td><input type="text" name="<%= prefix %>rootPath" value="<%= hierarchy.getRootPath() == null ? "" : hierarchy.getRootPath() %>"/></td></tr>
    <% for (int j = 0; j < hierarchy.getLevels().size(); j++) { String name = hierarchy.getLevels().get(j).getHierarchyLevel().getName(); %>
    <tr><th><bean:message key="com.label.level"/> <%= j + 1 %></th><td><input type="text" name="<%= prefix %>level[<%= j %>].hierarchyLevel.name" value="<%= name == null ? "" : name %>"/></td></tr>
    <% } %>
    <tr><td colspan="2">
      <input type="button" value="<%= RequestUtil.getMessage(request, "com.button.add") + level %>" onclick="this.form.submitAction.value = 'associate'; this.form.index.value = '<%= i %>'; this.form.submit();"/>
      <% if (hierarchy.getLevels().size() > 0) { %><input type="button" value="<%= RequestUtil.getMessage(request, "com.button.remove") + level %>" onclick="this.form.submitAction.value = 'disassociate'; this.form.index.value = '<%= i %>'; this.form.submit();"/><% } %>
      <input type="button" value="<bean:message key="com.button.delete"/>" onclick="return confirm('<%= confirmText %>') && (this.form.submitAction.value = 'delete', this.form.index.value = '<%= i %>', this.form.submit(), false);"/>
    </td></tr>
  </table>
  <% } %>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %><tiles:insert definition="admin.objecttype.hierarchy.cancel.button"/>
