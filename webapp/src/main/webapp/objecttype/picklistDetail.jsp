<%-- admin.objecttype.picklist.create.body: the controlling and the dependent picklist of a new
     dependent picklist, by field group (FieldDependentPicklistLoaderAction); posts submitAction=next. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, java.util.Map, org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="picklistForm" name="<%= formName %>" scope="session" type="com.prilaro.apps.common.objecttype.dependency.PicklistActionForm"/>
<html:form action="/admin.objecttype.picklist.do" method="post">
  <input type="hidden" name="submitAction" value="next"/>
  <%@ include file="pageParameters.jspf" %>
  <table class="properties">
  <% String[][] selects = { { "controllingField", "com.column.heading.controlling.picklist" }, { "dependentField", "com.column.heading.dependent.picklist" } };
     for (String[] select : selects) {
       Map<String, List<LabelValueBean>> groups = (Map<String, List<LabelValueBean>>) ("controllingField".equals(select[0]) ? picklistForm.getControllingPicklist() : picklistForm.getDependentPicklist()); %>
    <tr>
      <th><bean:message key="<%= select[1] %>"/></th>
      <td><select name="<%= select[0] %>">
        <option value="0"></option>
      <% for (Map.Entry<String, List<LabelValueBean>> group : groups.entrySet()) { %>
        <optgroup label="<%= group.getKey() %>">
        <% for (LabelValueBean field : group.getValue()) { %>
          <option value="<%= field.getValue() %>"><%= field.getLabel() %></option>
        <% } %>
        </optgroup>
      <% } %>
      </select></td>
    </tr>
  <% } %>
  </table>
  <html:submit><bean:message key="com.button.next"/></html:submit>
</html:form>
