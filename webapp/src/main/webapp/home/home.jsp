<%-- home.body: the tabs HomePageLoaderAction puts on HomeActionForm, the first one shown. A portlets tab (type 16)
     shows its portlets here; report and process tabs (isIFrame) show their tabUrl in a frame. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.sosa.home.TabDefinition" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="homeForm" name="HomeActionForm" scope="request" type="com.prilaro.apps.sosa.home.HomeActionForm"/>
<%-- The tab bar: a click shows that tab and hides the others. --%>
<ul class="tabs">
<logic:iterate id="tab" name="homeForm" property="tabDefinitions" type="com.prilaro.apps.sosa.home.TabDefinition">
  <li><a href="#<bean:write name="tab" property="uniqueId"/>" onclick="var t=document.querySelectorAll('div.tab');for(var i=0;i<t.length;i++){t[i].style.display=t[i].id==this.hash.substring(1)?'':'none';}return false;"><bean:write name="tab" property="tabName"/></a></li>
</logic:iterate>
</ul>
<logic:iterate id="tab" name="homeForm" property="tabDefinitions" type="com.prilaro.apps.sosa.home.TabDefinition" indexId="tabIndex">
  <div class="tab" id="<bean:write name="tab" property="uniqueId"/>"<%= tabIndex.intValue() > 0 ? " style=\"display:none\"" : "" %>>
    <h2><bean:write name="tab" property="tabName"/></h2>
    <% if (tab.getType() == 16) { %>
      <tiles:insert definition="<%= tab.getDefinitionName() %>" flush="false"/>
    <% } else if (Boolean.TRUE.equals(tab.getWidgetData().get("isIFrame"))) { %>
      <iframe src="<%= tab.getWidgetData().get("tabUrl") %>" width="100%" height="600"></iframe>
    <% } %>
  </div>
</logic:iterate>
