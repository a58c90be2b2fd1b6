<%-- about.page: the AboutActionForm AboutLoaderAction puts in the request: product version,
     installed modules, the versions of the parts and the browser. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<logic:present name="AboutActionForm" scope="request">
<title><bean:write name="AboutActionForm" property="titleText"/></title>
</logic:present>
</head>
<body>

<html:messages id="error">
  <div class="error"><bean:write name="error"/></div>
</html:messages>

<logic:present name="AboutActionForm" scope="request">
<bean:define id="aboutForm" name="AboutActionForm" scope="request" type="com.prilaro.apps.common.about.AboutActionForm"/>
<h1><bean:write name="aboutForm" property="titleText"/></h1>
<div class="version"><bean:message key="product.name"/> <bean:write name="aboutForm" property="versionName"/></div>

<ul class="modules">
<logic:iterate id="module" name="aboutForm" property="modules">
  <li><bean:write name="module" property="value" filter="false"/></li>
</logic:iterate>
</ul>

<table class="versions">
<logic:iterate id="version" name="aboutForm" property="versions">
  <tr><th><bean:write name="version" property="key"/></th><td><bean:write name="version" property="value"/></td></tr>
</logic:iterate>
</table>

<div class="browser"><bean:write name="aboutForm" property="webBrowser"/></div>
</logic:present>

<html:link action="/home"><bean:message key="com.menu.item.home"/></html:link>

</body>
</html:html>
