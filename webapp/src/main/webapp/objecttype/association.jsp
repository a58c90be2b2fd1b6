<%-- admin.objecttype.association.body: an association of the object type
     (ObjectTypeAssociationDetailLoaderAction); the button of EnableAssociationButtonLoaderAction turns it off or on (submitAction=disassociate). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="associationForm" name="ContentTypeAssociationDetailForm" scope="session" type="com.prilaro.apps.common.objecttype.ContentTypeAssociationDetailForm"/>
<% boolean on = associationForm.getGenericObject().getIsSupported() == 1; %>
<table class="properties">
  <tr><th><bean:message key="com.label.parent"/></th><td class="parentType"><bean:write name="associationForm" property="parentName"/></td></tr>
  <tr><th><bean:message key="com.label.child"/></th><td class="childType"><bean:write name="associationForm" property="childName"/></td></tr>
  <tr><th><bean:message key="com.label.type"/></th><td><bean:write name="associationForm" property="relationType"/></td></tr>
  <tr><th><bean:message key="com.label.status"/></th><td class="associationStatus"><bean:message key='<%= on ? "com.message.enabled" : "com.message.disabled" %>'/></td></tr>
</table>
<tiles:insert definition="admin.objecttype.association.button"/>
