<%-- activityview.create.body: the creation page's body (CreateBodyLoaderAction shows only its
     content pane): the creation form. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<div class="pane" id="targetDetailsContentPane">
  <tiles:insert definition="object.create.body" flush="false"/>
</div>
