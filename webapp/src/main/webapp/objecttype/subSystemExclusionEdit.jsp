<%-- admin.objecttype.subsystem.edit.body: one field of the object type of the page parameters and
     the sub-systems, those that leave it out ticked (SubSystemExclusionLoaderAction, edit mode); posts submitAction=update with the
     field and the checked sub-systems (selectedItems) to SubSystemExclusionEditAction. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashSet, java.util.Map, java.util.Set, com.prilaro.apps.common.state.PageParameterUtil, com.prilaro.apps.common.util.HttpContext, com.prilaro.apps.common.util.StringUtil" %>
<%@ page import="com.prilaro.sdk.admin.system.SubSystem, com.prilaro.sdk.admin.system.SubSystemField, com.prilaro.sdk.admin.system.SubSystemId, com.prilaro.sdk.admin.system.SubSystemOptions" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<bean:define id="detailForm" name="SubSystemExclusionActionForm" scope="request" type="com.prilaro.apps.common.objecttype.subSystemExclusion.SubSystemExclusionActionForm"/>
<% SubSystemOptions current = new SubSystemOptions();
   current.setContentTypeId(PageParameterUtil.getContextObjectType(request).getContentTypeId());
   current.setPropertTypeId(StringUtil.stringToPropertyTypeId(detailForm.getFieldId()[0]));
   Set<SubSystemId> excluded = new HashSet<SubSystemId>();
   for (SubSystemField field : HttpContext.getAdminService(request).getSubSystemFields(current)) { excluded.add(field.getSubSystemId()); } %>
<html:form action="/admin.objecttype.subsystem.update.do" method="post">
  <input type="hidden" name="submitAction" value="update"/>
  <input type="hidden" name="fieldId" value="<%= detailForm.getFieldId()[0] %>"/>
  <input type="hidden" name="propertyTypeId" value="<%= detailForm.getFieldId()[0] %>"/>
  <% for (Map.Entry<String, String> parameter : PageParameterUtil.createMap(PageParameterUtil.get(request)).entrySet()) { %>
    <input type="hidden" name="<%= parameter.getKey() %>" value="<%= parameter.getValue() %>"/>
  <% } %>
  <table class="properties">
    <tr><th><bean:message key="com.label.field"/></th><td class="field"><bean:write name="detailForm" property="fieldName"/></td></tr>
    <tr>
      <th><bean:message key="com.label.subsystems"/></th>
      <td><% if (detailForm.getSubSystems() != null) for (Object subSystem : detailForm.getSubSystems()) { SubSystem s = (SubSystem) subSystem; %>
        <label><input type="checkbox" name="selectedItems" value="<%= s.getSubSystemId().getId() %>"<%= excluded.contains(s.getSubSystemId()) ? " checked=\"checked\"" : "" %>/><span class="subSystem"><%= s.getName() %></span></label>
      <% } %></td>
    </tr>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
