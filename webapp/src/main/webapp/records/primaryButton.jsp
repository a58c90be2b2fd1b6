<%-- object.parents.primary.button: posts the parents page's list form (parentsForm) with the
     tile's submitAction; the picked parent becomes the object's primary parent. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="buttonForm" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!buttonForm.isHidden()) { %>
<button type="submit" form="parentsForm" class="primary" name="submitAction" value="<%= buttonForm.getSubmitAction() %>"<%= buttonForm.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= buttonForm.getKey() %>"/></button>
<% } %>
