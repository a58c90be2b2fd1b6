<%-- admin.object.text.detail.body: the object ObjectLabelDetailLoaderAction puts on ObjectTextForm
     (its kind, name and description). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="objectForm" name="ObjectTextForm" scope="request" type="com.prilaro.apps.common.objectlabels.ObjectLabelActionForm"/>
<table class="detail">
  <tr>
    <td class="type"><bean:write name="objectForm" property="objectTypeLabel"/></td>
    <td class="name"><bean:write name="objectForm" property="name"/></td>
  </tr>
  <tr>
    <td><bean:message key="com.label.description"/></td>
    <td class="description"><bean:write name="objectForm" property="value"/></td>
  </tr>
</table>
