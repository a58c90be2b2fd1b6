<%-- object.save.draft.button: a button of the property form (inside its form), from the
     ButtonLoaderActionForm its loader filled: it posts the form with the button's submitAction,
     unless the loader hid it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<bean:define id="button" name="<%= formName %>" scope="request" type="com.prilaro.apps.common.ButtonLoaderActionForm"/>
<% if (!button.isHidden()) { %>
  <button type="submit" name="submitAction" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(button.getSubmitAction()) %>"<%= button.isDisabled() ? " disabled=\"disabled\"" : "" %>><bean:message key="<%= button.getKey() %>"/></button>
<% } %>
