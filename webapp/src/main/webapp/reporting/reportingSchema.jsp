<%-- reporting.schema.body: the state of the reporting schema (ReportingSchemaDetailLoaderAction,
     mode view) and the buttons of its operations. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<p class="schemaStatus"><bean:write name="<%= formName %>" scope="<%= formScope %>" property="message"/></p>
<p>
  <tiles:insert definition="reporting.schema.create.button" flush="false"/>
  <tiles:insert definition="reporting.schema.enable.button" flush="false"/>
  <tiles:insert definition="reporting.schema.recreate.button" flush="false"/>
  <tiles:insert definition="reporting.schema.delete.button" flush="false"/>
</p>
