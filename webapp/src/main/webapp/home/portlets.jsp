<%-- home.portlets.body: the columns of portlets HomePagePortletsLoaderAction puts on
     HomePortletsActionForm. Each open portlet shows its own body definition, given the portlet's
     page parameters (body.parameters) and, for a saved filter, its query definition (queryId); an
     inline report's portlet (which has no page parameters) hands its report on the report list's
     form (HomePageReportActionForm). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.sosa.home.PortletDefinition, com.prilaro.apps.common.objectprofile.HomePageReportActionForm, com.prilaro.sdk.repository.ResourceId, java.util.Collections" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="portletsForm" name="HomePortletsActionForm" scope="request" type="com.prilaro.apps.sosa.home.HomePortletsActionForm"/>
<%-- A collapsed portlet (its State preference, home.js) shows its title and Expand only. --%>
<style type="text/css">div.portlet.collapsed > :not(h3):not(h4):not(a.expand), div.portlet:not(.collapsed) > a.expand { display: none; }</style>
<html:messages id="message" message="true">
  <div class="message"><bean:write name="message"/></div>
</html:messages>
<table class="portlets">
  <tr>
    <logic:iterate id="column" name="portletsForm" property="portletDefinitions" type="java.util.TreeMap">
      <td valign="top">
        <logic:iterate id="entry" name="column" type="java.util.Map.Entry">
          <% PortletDefinition portlet = (PortletDefinition) entry.getValue();
             pageContext.setAttribute("portlet", portlet);
             if (portlet.getState() != PortletDefinition.CLOSED) {
               if (portlet.getPortletResourceId().length() > 0) {
                 HomePageReportActionForm reportForm = new HomePageReportActionForm();
                 reportForm.setResourceIds(Collections.singletonList(new ResourceId(Long.parseLong(portlet.getPortletResourceId()))));
                 request.setAttribute("HomePageReportActionForm", reportForm);
               } %>
            <div class="portlet<%= portlet.getState() == PortletDefinition.COLLAPSED ? " collapsed" : "" %>" id="<bean:write name="portlet" property="uniqueId"/>">
              <logic:notEmpty name="portlet" property="portletName">
                <h3><bean:write name="portlet" property="portletName"/></h3>
              </logic:notEmpty>
              <a href="#" class="collapse" onclick="return homePortlet('<bean:write name="portlet" property="uniqueId"/>', 1);"><bean:message key="com.button.collapse"/></a>
              <a href="#" class="expand" onclick="return homePortlet('<bean:write name="portlet" property="uniqueId"/>', 2);"><bean:message key="com.button.expand"/></a>
              <tiles:insert definition="<%= portlet.getDefinitionName() %>" flush="false">
                <% if (portlet.getParameters() != null && portlet.getPortletResourceId().length() == 0) { %>
                  <tiles:put name="body.parameters" beanName="portlet" beanProperty="parameters"/>
                <% } %>
                <% if (portlet.getQueryDefId() != null) { %>
                  <tiles:put name="queryId" beanName="portlet" beanProperty="queryDefId"/>
                <% } %>
              </tiles:insert>
            </div>
          <% } %>
        </logic:iterate>
      </td>
    </logic:iterate>
  </tr>
</table>
