<%-- The navigation menu (util.MenuUtil): the items of the registry settings under its root that the
     user's permissions and profile allow, kept in the session once built. Its report items, like the report links of the pages, call
     openReport (include/report.js). A menu that cannot be built (its reports folder, /_cw_channels/Reporting/<locale>/SOX,
     missing for the user's locale: InvalidStateException -50532) is logged and left out, as the page loaders
     (AbstractLoaderAction) do with their top level menu, and the page goes on. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.menu.MenuItemBean, com.prilaro.apps.sosa.util.MenuUtil, com.prilaro.apps.common.util.LoggingHelper, java.util.List, org.apache.commons.lang.StringEscapeUtils" %>
<%!
  private static void writeItems(List<MenuItemBean> items, String contextPath, JspWriter out) throws java.io.IOException {
    out.write("<ul>");
    for (MenuItemBean item : items) {
      if (MenuUtil.REGISTRY_NAVIGATION_SEPARATOR_KEY.equals(item.getLabel())) {
        out.write("<li class=\"separator\"></li>");
        continue;
      }
      out.write("<li id=\"" + StringEscapeUtils.escapeHtml(item.getId()) + "\">");
      String link = item.getLinkUrl();
      String label = StringEscapeUtils.escapeHtml(item.getLabel());
      if (link != null && link.length() > 0 && !"#".equals(link)) {
        String href = link.startsWith("/") || link.contains("://") ? link : contextPath + "/" + link;
        out.write("<a href=\"" + StringEscapeUtils.escapeHtml(href) + "\">" + label + "</a>");
      } else if (item.getOnclick() != null && item.getOnclick().length() > 0) {
        out.write("<a href=\"#\" onclick=\"" + StringEscapeUtils.escapeHtml(item.getOnclick()) + "\">" + label + "</a>");
      } else {
        out.write("<span>" + label + "</span>");
      }
      if (item.hasChildren()) {
        writeItems(item.getChildren(), contextPath, out);
      }
      out.write("</li>");
    }
    out.write("</ul>");
  }
%>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/report.js"></script>
<div class="menu">
<% MenuItemBean menu = null;
   try {
     menu = MenuUtil.createMenuData(request);
   } catch (Exception e) {
     LoggingHelper.logError(e, "layout/menu.jsp");
   }
   if (menu != null) {
     writeItems(menu.getChildren(), request.getContextPath(), out);
   } %>
</div>
