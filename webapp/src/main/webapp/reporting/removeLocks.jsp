<%-- The removal of locks before a reapply or finalize (RemoveLocksLoaderAction, mode of the tile):
     posted to RemoveLocksAction with removeLocksFlag to unlock the object's tree. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<tiles:useAttribute id="mode" name="mode" classname="java.lang.String"/>
<bean:define id="locksForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.reportingperiod.RemoveLocksActionForm"/>
<h2><bean:message key="<%= locksForm.getLabelRemoveLocksHeading() %>"/></h2>
<html:form action="/reporting.period.remove.locks.do" method="post">
  <input type="hidden" name="submitAction" value="<%= mode %>"/>
  <label><input type="checkbox" name="removeLocksFlag" value="true"/> <bean:write name="locksForm" property="labelRemoveLocks"/></label>
  <p><html:submit><bean:message key="com.button.ok"/></html:submit></p>
</html:form>
