<%-- user.settings.body: the signed-in user's settings (UserSettingsLoaderAction puts a UserInfoActionForm
     in the request: the user, the locale, the password expiry, with the change password button) and the alert preferences, posted to
     /user.settings.do as the userPreferences JSON that OPRequestProcessor hands to PageStateUtil. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.user.UserPreferencesUtil, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="settingsForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.user.UserInfoActionForm"/>
<table class="settings">
  <tr><th><bean:message key="com.label.name"/></th><td class="name"><bean:write name="settingsForm" property="user.name"/></td></tr>
  <tr><th><bean:message key="com.label.user.locale"/></th><td class="locale"><bean:write name="settingsForm" property="currentActorLocaleName"/></td></tr>
  <tr><th><bean:message key="com.label.user.password.expires"/></th><td class="expires"><bean:write name="settingsForm" property="passwordExpires"/></td></tr>
</table>
<tiles:insert definition="user.change.password.button" flush="false"/>
<%! private static final String[][] ALERTS = {
      {"/Alerts/Object Created", "com.alert.user.preference.object.created"},
      {"/Alerts/Object Updated", "com.alert.user.preference.object.updated"},
      {"/Alerts/Objects Deleted", "com.alert.user.preference.objects.deleted"}}; %>
<h3><bean:message key="com.notification.user.preference.config.title"/></h3>
<op:form action="/user.settings.do" method="post" styleId="userSettingsForm"
         onsubmit="var p={};var c=this.querySelectorAll('input.preference');for(var i=0;i<c.length;i++){p[c[i].id]=c[i].checked?'true':'false';}this.userPreferences.value=JSON.stringify(p);return true;">
  <input type="hidden" name="userPreferences" value=""/>
  <table class="preferences">
  <% for (String[] alert : ALERTS) {
       String scriptName = UserPreferencesUtil.constructScriptPath(alert[0]);
       boolean on = "true".equals(UserPreferencesUtil.getStringValue(alert[0], "true", request)); %>
    <tr>
      <td><input type="checkbox" class="preference" id="<%= StringEscapeUtils.escapeHtml(scriptName) %>"<%= on ? " checked=\"checked\"" : "" %>/></td>
      <td><label for="<%= StringEscapeUtils.escapeHtml(scriptName) %>"><bean:message key="<%= alert[1] %>"/></label></td>
    </tr>
  <% } %>
  </table>
  <html:submit><bean:message key="com.button.save"/></html:submit>
</op:form>
