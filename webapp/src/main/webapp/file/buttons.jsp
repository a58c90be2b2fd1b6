<%-- file.detail.buttons: the edit and checkout buttons of an object's detail page, each definition of
     the buttonList attribute (their loaders hide the ones that do not apply). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="buttonList" name="buttonList" classname="java.util.List"/>
<div class="buttons file-buttons">
  <logic:iterate id="buttonDefinition" name="buttonList" type="java.lang.String">
    <tiles:insert definition="<%= buttonDefinition %>" flush="false"/>
  </logic:iterate>
</div>
