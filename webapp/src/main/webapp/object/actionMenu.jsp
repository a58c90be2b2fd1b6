<%-- activityview.*.list.action.menu: the items ActionMenuLoaderAction keeps for the list's form
     (each a definition made for the list's types, inserted with its page parameters). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="menuForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.activityview.IActionMenuActionForm"/>
<logic:notEmpty name="menuForm" property="actionMenuItemList">
    <logic:iterate id="item" name="menuForm" property="actionMenuItemList" type="com.prilaro.apps.sosa.activityview.ActionMenuLoaderAction.MenuItemStruct">
      <tiles:insert definition="<%= item.getDefinitionName() %>" flush="false">
        <tiles:put name="body.parameters" beanName="item" beanProperty="parameters"/>
      </tiles:insert>
    </logic:iterate>
</logic:notEmpty>
