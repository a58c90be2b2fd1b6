<%-- The viewer of the electronic form of SOXForm (FormsLoaderAction's formViewer): one field per
     element of the instance document (tile attribute instanceContents), named as FormsHelper
     merges it: OPXF and the element's path, its steps joined by "__"; display mode shows the
     values. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.io.ByteArrayInputStream, java.util.Iterator, org.apache.commons.lang.StringEscapeUtils,
                 org.dom4j.Element, org.dom4j.io.SAXReader,
                 org.apache.struts.tiles.ComponentContext" %>
<%
	ComponentContext tile = ComponentContext.getContext(request);
	boolean display = "display".equals(tile.getAttribute("usageMode"));
	Element root = new SAXReader().read(new ByteArrayInputStream((byte[]) tile.getAttribute("instanceContents"))).getRootElement();
%>
<table class="form-fields">
<% for (Iterator i = root.elementIterator(); i.hasNext();) {
	Element field = (Element) i.next();
	String value = StringEscapeUtils.escapeHtml(field.getText()); %>
  <tr><th><%= field.getName() %></th>
    <td><% if (display) { %><span class="<%= field.getName() %>"><%= value %></span><% } else { %>
      <input type="text" name="OPXF<%= root.getName() %>__<%= field.getName() %>" value="<%= value %>"/><% } %></td></tr>
<% } %>
</table>
