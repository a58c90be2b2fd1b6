<%-- The errors a body's loader adds while the page is written, after the layout (newMainLayout.jsp)
     wrote those it had: only these are written here. Outside the layout every error is written. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.Iterator, java.util.List, org.apache.struts.Globals, org.apache.struts.action.ActionMessage, org.apache.struts.action.ActionMessages" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%
	Object all = request.getAttribute(Globals.ERROR_KEY);
	List shown = (List) request.getAttribute("layout.errors");
	ActionMessages later = new ActionMessages();
	if (all instanceof ActionMessages) {
		for (Iterator i = ((ActionMessages) all).get(); i.hasNext();) {
			ActionMessage message = (ActionMessage) i.next();
			if (shown == null || !shown.contains(message)) {
				later.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		}
	}
	request.setAttribute("body.errors", later);
%>
<html:messages id="error" name="body.errors">
  <div class="error"><bean:write name="error"/></div>
</html:messages>
