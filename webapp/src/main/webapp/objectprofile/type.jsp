<%-- objectprofile.type.body: the label of the profile's object type (ObjectTypeDetailLoaderAction). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<h3 class="profileObjectType"><bean:write name="ProfileObjectTypeForm" property="label" ignore="true"/></h3>
