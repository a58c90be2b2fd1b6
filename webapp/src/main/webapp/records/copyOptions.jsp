<%-- object.copy.options: the fields of the copy form CopyTreeOptionsLoaderAction fills on
     ObjectCopyForm: the name of a copied business entity and the resolution of name conflicts. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="copyForm" name="ObjectCopyForm" scope="request" type="com.prilaro.apps.sosa.assessment.CopySubTreeActionForm"/>
<div class="copyOptions">
  <input type="hidden" name="objectTypeName" value="<bean:write name="copyForm" property="nodeTypeName"/>"/>
  <logic:equal name="copyForm" property="specifyEntityName" value="true">
    <label><bean:write name="copyForm" property="entityLabel"/> <input type="text" name="entityName"/></label>
  </logic:equal>
  <input type="hidden" name="copyResolution" value="<%= copyForm.getCopyResolution() %>"/>
  <logic:iterate id="mode" name="copyForm" property="copyResolutionModes">
    <label><input type="radio" name="copyResolution" value="<bean:write name="mode" property="value"/>"/> <bean:message name="mode" property="key"/></label>
  </logic:iterate>
</div>
