<%-- admin.objecttype.subsystem.create.body: the fields of the object type of the page parameters
     by field group, and the sub-systems (SubSystemExclusionLoaderAction); posts submitAction=create
     with the chosen fieldId and the checked sub-systems (selectedItems). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, java.util.Map, com.prilaro.apps.common.state.PageParameterUtil, com.prilaro.sdk.admin.system.SubSystem, org.apache.struts.util.LabelValueBean" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="detailForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.objecttype.subSystemExclusion.SubSystemExclusionActionForm"/>
<html:form action="/admin.objecttype.subsystem.create.do" method="post">
  <input type="hidden" name="submitAction" value="create"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(PageParameterUtil.get(request)).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="properties">
    <tr>
      <th><bean:message key="com.label.field"/></th>
      <td><select name="fieldId" multiple="multiple">
      <% Map<String, List<LabelValueBean>> fields = (Map<String, List<LabelValueBean>>) detailForm.getFields();
         if (fields != null) for (Map.Entry<String, List<LabelValueBean>> group : fields.entrySet()) { %>
        <optgroup label="<%= group.getKey() %>">
        <% for (LabelValueBean field : group.getValue()) { %>
          <option value="<%= field.getValue() %>"><%= field.getLabel() %></option>
        <% } %>
        </optgroup>
      <% } %>
      </select></td>
    </tr>
    <tr>
      <th><bean:message key="com.label.subsystems"/></th>
      <td><% if (detailForm.getSubSystems() != null) for (Object subSystem : detailForm.getSubSystems()) { SubSystem s = (SubSystem) subSystem; %>
        <label><input type="checkbox" name="selectedItems" value="<%= s.getSubSystemId().getId() %>"/><span class="subSystem"><%= s.getName() %></span></label>
      <% } %></td>
    </tr>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
