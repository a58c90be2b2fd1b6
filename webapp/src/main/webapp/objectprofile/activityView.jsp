<%-- objectprofile.activityview.create.body / edit.body: step 1 of the activity view wizard
     (ActivityViewDetailLoaderAction): the view's name (with its translations), description, a grid's guidance and whether it is enabled. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<h4><bean:write name="ActivityViewDetailActionForm" property="viewType"/></h4>
<html:form action="/objectprofile.activityview.step1.do">
<html:hidden property="submitAction" value="next"/>
<table class="activityView">
  <tr><th><bean:message key="com.label.name"/></th><td><html:text property="name"/> <op:translateDialog name="ActivityViewDetailActionForm" fieldId="name"/></td></tr>
  <tr><th><bean:message key="com.label.description"/></th><td><html:text property="description"/></td></tr>
<logic:equal name="ActivityViewDetailActionForm" property="viewType" value="Grid">
  <tr><th><bean:message key="com.label.guidance"/></th><td><html:text property="guidance"/> <op:translateDialog name="ActivityViewDetailActionForm" fieldId="guidance"/></td></tr>
</logic:equal>
  <tr><th><bean:message key="com.label.enabled"/></th><td><html:checkbox property="enabled"/></td></tr>
</table>
<html:submit><bean:message key="com.button.next"/></html:submit>
<html:cancel><bean:message key="com.button.cancel"/></html:cancel>
</html:form>
