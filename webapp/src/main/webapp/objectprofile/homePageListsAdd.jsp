<%-- objectprofile.homepage.lists.add.body: the lists the profile's home page does not have yet
     (HomePageStaticListLoaderAction); the checked ones (selectedItems) are added (submitAction=attach). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="listForm" name="HomePageListActionForm" scope="request" type="com.prilaro.apps.common.objectprofile.HomePageListActionForm"/>
<h4><bean:message key="com.title.object.profile.homepage.lists.add"/></h4>
<html:form action="/objectprofile.homepage.lists.attach.do">
<input type="hidden" name="submitAction" value="attach"/>
<table class="list homePageLists">
  <tr><th></th><th><bean:message key="com.label.name"/></th></tr>
  <logic:iterate id="item" name="listForm" property="actionForms" type="com.prilaro.apps.common.objectprofile.HomePageActionForm">
    <tr><td><input type="checkbox" name="selectedItems" value="<bean:write name="item" property="homePageItem.value"/>"/></td>
      <td class="homePageList"><bean:write name="item" property="homePageItem.label"/></td></tr>
  </logic:iterate>
</table>
<html:submit><bean:message key="com.button.add"/></html:submit>
</html:form>
<html:link action="/objectprofile.homepage.lists.do"><bean:message key="com.title.object.profile.homepage.lists"/></html:link>
