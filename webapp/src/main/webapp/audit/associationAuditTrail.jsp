<%-- The associations of the object with objects of one type (the tile's objectType), as
     ObjectAuditTrailLoaderAction puts them on ResourceAuditTrailActionForm, newest first: the
     associated object (a signature by its signer), who and when. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="objectType" name="objectType" classname="java.lang.String"/>
<bean:define id="auditForm" name="ResourceAuditTrailActionForm" scope="request" type="com.prilaro.apps.common.resource.ResourceAuditTrailActionForm"/>
<logic:notEmpty name="auditForm" property="auditTrailLog">
  <table class="associationAuditTrail <%= objectType %>">
    <logic:iterate id="association" name="auditForm" property="auditTrailLog" type="com.prilaro.apps.common.resource.AbstractLogActionForm">
      <tr class="association">
        <td class="name"><bean:write name="association" property="name"/></td>
        <td class="by"><bean:write name="association" property="modifiedBy"/></td>
        <td class="date"><bean:write name="association" property="formattedDate"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notEmpty>
