<%-- home.body: the tabs HomePageLoaderAction puts on HomeActionForm, the first one shown. A portlets tab (type 16)
     shows its portlets here, a dashboard tab the panels of the user's dashboard configuration
     (featureconfig), report and process tabs (isIFrame) their tabUrl in a frame. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.sosa.home.TabDefinition, com.prilaro.apps.common.featureconfig.FeatureConfig, com.prilaro.apps.common.featureconfig.FeatureConfigService" %>
<%@ page import="com.prilaro.apps.common.featureconfig.dashboard.DashboardBean, com.prilaro.apps.common.featureconfig.dashboard.DashboardPanelBean, com.prilaro.apps.common.featureconfig.dashboard.DashboardUtil, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="homeForm" name="HomeActionForm" scope="request" type="com.prilaro.apps.sosa.home.HomeActionForm"/>
<%-- The tab bar: a click shows that tab, hides the others and posts the page state (home.js). --%>
<script type="text/javascript" src="<%= request.getContextPath() %>/home/home.js"></script>
<ul class="tabs">
<logic:iterate id="tab" name="homeForm" property="tabDefinitions" type="com.prilaro.apps.sosa.home.TabDefinition">
  <li><a href="#<bean:write name="tab" property="uniqueId"/>" onclick="return homeTab(this);"><bean:write name="tab" property="tabName"/></a></li>
</logic:iterate>
</ul>
<logic:iterate id="tab" name="homeForm" property="tabDefinitions" type="com.prilaro.apps.sosa.home.TabDefinition" indexId="tabIndex">
  <div class="tab" id="<bean:write name="tab" property="uniqueId"/>"<%= tabIndex.intValue() > 0 ? " style=\"display:none\"" : "" %>>
    <h2><bean:write name="tab" property="tabName"/></h2>
    <% if (tab.getType() == 16) { %>
      <tiles:insert definition="<%= tab.getDefinitionName() %>" flush="false"/>
    <% } else if (Boolean.TRUE.equals(tab.getWidgetData().get("isDashboard"))) { %>
      <ul class="panels">
      <% for (FeatureConfig feature : new FeatureConfigService().getConfigByCategory(request, null,
             DashboardUtil.DEFAULT_FEATURE_CATEGORY, null, response).getFeatureConfigs()) {
           if (DashboardUtil.HOMEPAGE_FEATURE_KEY.equals(feature.getFeatureID())) {
             for (DashboardPanelBean panel : DashboardBean.buildFromConfigString(feature.getConfig(), false).getConfig()) { %>
        <li><%= StringEscapeUtils.escapeHtml(panel.getConfig() != null && panel.getConfig().getFields() != null
                && panel.getConfig().getFields().get("title") != null ? panel.getConfig().getFields().get("title") : panel.getType()) %></li>
      <%     }
           }
         } %>
      </ul>
    <% } else if (Boolean.TRUE.equals(tab.getWidgetData().get("isIFrame"))) { %>
      <iframe src="<%= tab.getWidgetData().get("tabUrl") %>" width="100%" height="600"></iframe>
    <% } %>
  </div>
</logic:iterate>
