<%-- objectprofile.views.add.body: the view types the object type has not, put on the session form
     by ObjectViewsListAction.handleAddMoe; the form adds the checked ones (submitAction=attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h4><bean:message key="com.title.object.profile.views"/></h4>
<html:form action="/objectprofile.views.list.do">
<html:hidden property="submitAction" value="attach"/>
<table class="list viewTypes">
  <logic:iterate id="view" name="ObjectViewsListActionForm" property="invisibleForms" type="com.prilaro.apps.common.objectprofile.ObjectViewNotIncludedForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= view.getObjectId() %>"/></td>
    <td class="viewType"><bean:write name="view" property="name"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
