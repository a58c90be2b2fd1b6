<%-- activityview.detail.body: the detail page of an object (DetailBodyLoaderAction puts
     ActivityViewActionForm in the request). The menus of the associated lists and of the options,
     the property form as the content pane, then the panes: the associated lists of each parent
     and child type, the locks, versions and audit trail, each under its form id as anchor. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.struts.tiles.TilesUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<bean:define id="detailForm" name="ActivityViewActionForm" scope="request" type="com.prilaro.apps.sosa.activityview.ActivityViewActionForm"/>
<div class="detail">
  <div class="menus">
    <tiles:insert definition="activityview.selector" flush="false">
      <tiles:put name="body.parameters" beanName="detailForm" beanProperty="parameters"/>
    </tiles:insert>
    <tiles:insert definition="activityview.detail.association.menu" flush="false">
      <tiles:put name="body.parameters" beanName="detailForm" beanProperty="parameters"/>
    </tiles:insert>
    <tiles:insert definition="activityview.detail.option.menu" flush="false">
      <tiles:put name="body.parameters" beanName="detailForm" beanProperty="parameters"/>
    </tiles:insert>
  </div>
  <tiles:insert definition="file.detail.buttons" flush="false"/>
  <div class="pane" id="targetDetailsContentPane">
    <tiles:insert definition="object.detail.body" flush="false"/>
  </div>
  <logic:iterate id="pane" name="detailForm" property="associationBodyDefinitions" type="com.prilaro.apps.sosa.activityview.detail.DetailBodyLoaderAction.AssocBodyDefStruct">
    <%-- A pane whose definition this application does not hold (versions or audit trail of a type
         without them) is left out. --%>
    <% if (TilesUtil.getDefinition(pane.getDefinitionName(), request, application) != null) { %>
      <div class="pane" id="<%= pane.getFormId() %>">
        <tiles:insert definition="<%= pane.getDefinitionName() %>" flush="false">
          <tiles:put name="body.parameters" beanName="pane" beanProperty="parameters"/>
        </tiles:insert>
      </div>
    <% } %>
  </logic:iterate>
</div>
