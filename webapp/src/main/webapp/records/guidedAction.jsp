<%-- object.copy.steps: the title of the copy and its steps (the tile's loader puts them on its
     form), the current one marked. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="stepsForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.guidedaction.GuidedActionActionForm"/>
<h4 class="guidedAction"><bean:write name="stepsForm" property="pageTitle"/></h4>
<ol class="steps">
  <logic:iterate id="step" name="stepsForm" property="steps" type="com.prilaro.apps.common.guidedaction.GuidedActionActionForm.StepParameters">
    <li class="<bean:write name="step" property="style"/>"><bean:write name="step" property="title"/></li>
  </logic:iterate>
</ol>
