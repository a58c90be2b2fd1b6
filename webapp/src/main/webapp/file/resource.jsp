<%-- file.resource.body: the document of the page parameters (ResourceLoaderAction puts it on
     SosaResourceActionForm with a form of each of its field groups). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="resourceForm" name="SosaResourceActionForm" scope="request" type="com.prilaro.apps.sosa.SosaResourceActionForm"/>
<h4 class="name"><bean:write name="resourceForm" property="resource.name"/></h4>
<p class="description"><bean:write name="resourceForm" property="resource.description" ignore="true"/></p>
<logic:iterate id="bundle" name="resourceForm" property="bundles" type="com.prilaro.apps.common.resource.ResourceBundleActionForm">
  <table class="properties bundle">
    <logic:iterate id="property" name="bundle" property="properties" type="com.prilaro.apps.common.resource.ResourcePropertyActionForm">
      <tr><th><bean:write name="property" property="label" ignore="true"/></th><td><bean:write name="property" property="value" ignore="true"/></td></tr>
    </logic:iterate>
  </table>
</logic:iterate>
