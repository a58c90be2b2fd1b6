<%-- admin.objecttype.dependency.create.body: the dependent field (by field group) and the
     behaviour of a new dependency (FieldDependencyLoaderAction); posts submitAction=next. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, java.util.Map, org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="dependencyForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.dependency.DependencyActionForm"/>
<% com.prilaro.apps.common.objecttype.dependency.FieldDependencyActionForm fields = dependencyForm.getFieldDependencyActionForm(); %>
<html:form action="/admin.objecttype.dependency.do" method="post">
  <input type="hidden" name="submitAction" value="next"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="properties">
    <tr>
      <th><bean:message key="com.field.dependent"/></th>
      <td><select name="fieldDependencyActionForm.dependentFieldId">
        <option value="0"></option>
      <% Map<String, List<LabelValueBean>> groups = (Map<String, List<LabelValueBean>>) fields.getFieldDependents();
         if (groups != null) for (Map.Entry<String, List<LabelValueBean>> group : groups.entrySet()) { %>
        <optgroup label="<%= group.getKey() %>">
        <% for (LabelValueBean field : group.getValue()) { %>
          <option value="<%= field.getValue() %>"><%= field.getLabel() %></option>
        <% } %>
        </optgroup>
      <% } %>
      </select></td>
    </tr>
    <tr>
      <th><bean:message key="com.column.heading.field.behavior"/></th>
      <td><select name="fieldDependencyActionForm.behaviorType">
      <% if (fields.getBehaviors() != null) for (LabelValueBean behavior : fields.getBehaviors()) { %>
        <option value="<%= behavior.getLabel() %>"><%= behavior.getValue() %></option>
      <% } %>
      </select></td>
    </tr>
  </table>
  <html:submit><bean:message key="com.button.next"/></html:submit>
</html:form>
