<%-- Page layout (home.page and every page of the screens): header, navigation menu, breadcrumbs,
     title, messages, the body items and the button bar. The page loader (PageLoaderAction and subclasses) puts a
     PageActionForm under the tile's form.name: title, body items, script variables.
     With mainContentOnly=true OPRequestProcessor renders the mainContent definition instead. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="pageForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.common.PageActionForm"/>
<html:html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<title><bean:write name="pageForm" property="title"/></title>
<%-- The notifications the actions left for this page (a copy, a move, a save ...: RenderScriptVariablesUtil's
     onLoadNotifications, numbered from 0), taken before renderScriptVariables writes and clears them. --%>
<% java.util.Map notifications = (java.util.Map) com.prilaro.apps.common.util.RenderScriptVariablesUtil.getScriptVariables(request).get("onLoadNotifications"); %>
<op:renderScriptVariables/>
</head>
<body>

<tiles:insert definition="header" flush="false"/>
<%-- The platform's global search, once its index is ready (PageLoaderAction). --%>
<logic:equal name="pageForm" property="isGlobalSearchConfigured" value="true">
  <form class="globalSearch" action="<%= request.getContextPath() %>/app/jspview/search" method="get">
    <input type="text" name="q"/> <input type="submit" value="<bean:message key="com.button.search"/>"/>
  </form>
</logic:equal>
<jsp:include page="/layout/menu.jsp"/>
<tiles:insert page="/layout/breadcrumbs.jsp" flush="false">
  <tiles:put name="form.name" value="<%= formName %>"/>
  <tiles:put name="form.scope" value="<%= formScope %>"/>
  <tiles:put name="last.linked" value="<%= String.valueOf(org.apache.struts.tiles.ComponentContext.getContext(request).getAttribute(\"breadcrumb.last.linked\")) %>"/>
</tiles:insert>

<h1><bean:write name="pageForm" property="pageTitle"/></h1>

<html:messages id="error">
  <div class="error"><bean:write name="error"/></div>
</html:messages>
<%-- The errors written above: a body writes only those its loader adds later (layout/bodyErrors.jsp). --%>
<%
	java.util.List shownErrors = new java.util.ArrayList();
	Object writtenErrors = request.getAttribute(org.apache.struts.Globals.ERROR_KEY);
	if (writtenErrors instanceof org.apache.struts.action.ActionMessages) {
		for (java.util.Iterator i = ((org.apache.struts.action.ActionMessages) writtenErrors).get(); i.hasNext();) {
			shownErrors.add(i.next());
		}
	}
	request.setAttribute("layout.errors", shownErrors);
%>
<html:messages id="message" message="true">
  <div class="message"><bean:write name="message"/></div>
</html:messages>
<% for (int index = 0; notifications != null && index < notifications.size(); index++) { %>
  <div class="message"><%= org.apache.struts.util.ResponseUtils.filter((String) notifications.get(String.valueOf(index))) %></div>
<% } %>

<logic:notEmpty name="pageForm" property="bodyItems">
  <logic:iterate id="bodyItem" name="pageForm" property="bodyItems" type="com.prilaro.apps.common.base.BodyItem">
    <div class="body">
      <tiles:insert definition="<%= bodyItem.getDefinitionName() %>" flush="false">
        <% if (bodyItem.getParameters() != null) { %>
          <tiles:put name="body.parameters" beanName="bodyItem" beanProperty="parameters"/>
        <% } %>
      </tiles:insert>
    </div>
  </logic:iterate>
</logic:notEmpty>

<%-- The page's button bar: each button definition of the buttonList attribute (ButtonLoaderAction
     and its subclasses load them). --%>
<tiles:useAttribute id="buttonList" name="buttonList" classname="java.util.List" ignore="true"/>
<logic:present name="buttonList">
  <div class="buttons">
    <logic:iterate id="buttonDefinition" name="buttonList" type="java.lang.String">
      <tiles:insert definition="<%= buttonDefinition %>" flush="false"/>
    </logic:iterate>
  </div>
</logic:present>

</body>
</html:html>
