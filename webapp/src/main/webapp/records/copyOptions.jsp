<%-- object.copy.options: the fields of the copy form CopyTreeOptionsLoaderAction fills on
     ObjectCopyForm (CopyOptionsFilterLoaderAction on the form named by form.name and form.scope):
     the name of a copied business entity and the resolution of name conflicts. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="copyForm" name="<%= formName %>" scope="<%= formScope %>"/>
<div class="copyOptions">
  <logic:notEmpty name="copyForm" property="nodeTypeName">
  <input type="hidden" name="objectTypeName" value="<bean:write name="copyForm" property="nodeTypeName"/>"/>
  </logic:notEmpty>
  <logic:equal name="copyForm" property="specifyEntityName" value="true">
    <input type="hidden" name="specifyEntityName" value="<bean:write name="copyForm" property="specifyEntityNameString"/>"/>
    <label><bean:write name="copyForm" property="entityLabel"/> <input type="text" name="entityName"/></label>
  </logic:equal>
  <input type="hidden" name="copyResolution" value="<bean:write name="copyForm" property="copyResolution" format="0"/>"/>
  <logic:iterate id="mode" name="copyForm" property="copyResolutionModes">
    <label><input type="radio" name="copyResolution" value="<bean:write name="mode" property="value"/>"/> <bean:message name="mode" property="key"/></label>
  </logic:iterate>
</div>
