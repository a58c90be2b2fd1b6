<%-- icdocumentation.locks.body: the locks of the object (ResourceLockListLoaderAction), with
     their owner, type and date. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="lockList" name="ResourceLockListActionForm" scope="request" type="com.prilaro.apps.common.resource.ResourceLockListActionForm"/>
<h4><bean:message key="com.title.resource.locks"/></h4>
<logic:empty name="lockList" property="resourceLockActionForms">
  <p class="empty"><bean:message key="com.resource.locks.empty"/></p>
</logic:empty>
<logic:notEmpty name="lockList" property="resourceLockActionForms">
  <table class="locks">
    <logic:iterate id="lock" name="lockList" property="resourceLockActionForms" type="com.prilaro.apps.common.resource.ResourceLockActionForm">
      <tr class="lock"><td><bean:write name="lock" property="owner"/></td><td><bean:write name="lock" property="type"/></td><td><%= com.prilaro.apps.common.i18n.I18NClient.format(lock.getCreated(), java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT, request) %></td></tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
