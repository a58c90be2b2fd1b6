<%-- objectprofile.view.overview.body: the Overview view (ObjectViewDetailLoaderAction); the form
     saves whether it shows the objects' descriptions (submitAction=update). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<h4><bean:write name="ObjectViewDetailActionForm" property="name"/></h4>
<p><bean:write name="ObjectViewDetailActionForm" property="description" ignore="true"/></p>
<html:form action="/objectprofile.view.overview.do">
<html:hidden property="submitAction" value="update"/>
<bean:message key="com.label.show.description"/>
<label><html:radio property="showDescription" value="true"/><bean:message key="com.label.yes"/></label>
<label><html:radio property="showDescription" value="false"/><bean:message key="com.label.no"/></label>
<html:submit><bean:message key="com.button.save"/></html:submit>
</html:form>
<html:link action="/objectprofile.views.do"><bean:message key="com.title.object.profile.views"/></html:link>
