<%-- The submit button of the form around it (a ButtonLoaderAction fills the form: the key of its
     text, whether it is disabled). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<button type="submit" class="<%= buttonForm.getSubmitAction() %>Button"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
