<%-- objectprofile.view.fields.excluded.body: the profile's fields the view has not
     (ObjectViewDetailListLoaderAction); the form adds the checked ones (submitAction=attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<logic:notEmpty name="ObjectViewDetailListActionForm" property="invisibleForms">
<h4><bean:message key="com.title.object.profile.fields.excluded"/></h4>
<html:form action="/objectprofile.view.fields.do">
<html:hidden property="submitAction" value="attach"/>
<%@ include file="../objecttype/pageParameters.jspf" %>
<table class="list excludedViewFields">
  <logic:iterate id="field" name="ObjectViewDetailListActionForm" property="invisibleForms" type="com.prilaro.apps.common.objectprofile.ObjectFieldNotIncludedForm">
  <tr>
    <td><input type="checkbox" name="selectedItems" value="<%= field.getObjectId() %>"/></td>
    <td class="excludedViewField"><bean:write name="field" property="label"/></td>
  </tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
</logic:notEmpty>
