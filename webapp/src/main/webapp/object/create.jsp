<%-- activityview.create.body: the creation page's body (CreateBodyLoaderAction shows only its
     content pane): the creation form, whose Location picker is include/folderSelector.js. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<script type="text/javascript" src="<%= request.getContextPath() %>/include/folderSelector.js"></script>
<div class="pane" id="targetDetailsContentPane">
  <tiles:insert definition="object.create.body" flush="false"/>
</div>
