<%-- The exporter tags (sosa.tld, taglib.exporter) over the program's own objects: the business
     entities, and the one chosen (fileId) exported with its children as XML (its tree of the set
     SOX.Project<project>, converted, transformed by the data model exporterModel.xsl, stored under
     /_exporter and written to the exporter's folder with its hierarchy file); then the exported
     documents, the chosen one's copied to the publishing folder and that copy deleted again. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="javax.xml.transform.TransformerFactory, javax.xml.transform.stream.StreamSource, org.dom4j.io.DOMReader" %>
<%@ page import="com.prilaro.sdk.repository.ResourceSummary, com.prilaro.apps.common.exporter.ExporterActionForm" %>
<%@ page import="com.prilaro.apps.sosa.taglib.exporter.ExporterReportForm, com.prilaro.apps.sosa.taglib.report.ReportTagClient" %>
<%@ taglib uri="/WEB-INF/tld/sosa.tld" prefix="sosa" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<% ReportTagClient client = new ReportTagClient(request);
   String entityId = request.getParameter("fileId");
   String project = ReportTagClient.htmlEncode(request.getParameter("project")); %>
<%= client.generateReportHead(client.getLocalizedString("com.title.reporting.tags.exporter", request), null, null, true, false, request) %>
<script type="text/javascript" src="include/report.js"></script>
<sosa:getBusinessEntities formName="entities" scope="<%= ReportTagClient.DEFAULT_PROJECT_PATH + \"/BusinessEntity\" %>" dataModelPath="exporterModel.xsl"/>
<% ExporterReportForm entities = (ExporterReportForm) pageContext.getAttribute("entities"); %>
<p class="status <%= entities.getStatus() %>"><%= entities.getStatusMessage() %></p>
<ul class="entities">
<% for (Object each : entities.getBusinessEntities()) { ResourceSummary entity = (ResourceSummary) each; %>
  <li><a class="entity" href="reporting.tags.exporter.do?project=<%= project %>&amp;fileId=<%= entity.getResourceId().getId() %>"><%= ReportTagClient.htmlEncode(entity.getName(false)) %></a></li>
<% } %>
</ul>
<% if (entityId != null) {
     ResourceSummary entity = client.getResourceById(Long.parseLong(entityId));
     ExporterActionForm export = (ExporterActionForm) request.getAttribute("ExporterActionForm"); %>
<sosa:soxQuery id="tree" setName="<%= client.getSetName() %>" resourceId="<%= entityId %>"/>
<% ExporterReportForm exporter = new ExporterReportForm();
   exporter.setName(entity.getName(false));
   pageContext.setAttribute("exporter", exporter); %>
<sosa:convertAFQToXML formName="exporter" nodelist="tree"/>
<% if (!"error".equals(exporter.getStatus())) {
     TransformerFactory.newInstance().newTransformer(new StreamSource(application.getResourceAsStream("/reporting/exporterModel.xsl")))
         .transform(exporter.getSource(), exporter.getResult());
     export.setDOM4JDocument(new DOMReader().read((org.w3c.dom.Document) exporter.getResult().getNode())); %>
<sosa:updateExportXML formName="exporter" fullPath="<%= entity.getFullPath() %>"/>
<sosa:writeXMLFile formName="exporter" prefix="Export"/>
<sosa:createBusinessEntityHierarchy formName="exporter" hierarchyListName="tree"/>
<% } %>
<h2><sosa:objectTypeLabel objectTypeName="SOXBusEntity"/> <%= ReportTagClient.htmlEncode(entity.getName(false)) %></h2>
<p class="status <%= exporter.getStatus() %>"><%= exporter.getStatusMessage() %></p>
<% if (export.getDOM4JDocument() != null) { %>
<pre class="export"><%= ReportTagClient.htmlEncode(export.getDOM4JDocument().asXML()) %></pre>
<p class="hierarchy"><%= ReportTagClient.htmlEncode(String.valueOf(exporter.getHierarchyFileName())) %></p>
<% } %>
<sosa:getBusinessEntities formName="exports" scope="/_exporter" contentType="ExporterXML" dataModelPath="exporterModel.xsl"/>
<% ExporterReportForm exports = (ExporterReportForm) pageContext.getAttribute("exports"); %>
<h3><bean:message key="com.label.reporting.tags.exports"/></h3>
<ul class="exports">
<% for (Object each : exports.getBusinessEntities()) {
     ResourceSummary document = (ResourceSummary) each;
     if (document.getName().equals(entity.getName(false))) { pageContext.setAttribute("exported", document); } %>
  <li><a class="download" href="download.file.do?fileId=<%= document.getResourceId().getId() %>&amp;versionId=<%= document.getVersionId().getId() %>"><%= ReportTagClient.htmlEncode(document.getName()) %></a>
      <%= ReportTagClient.htmlEncode(document.getFullPath()) %></li>
<% } %>
</ul>
<% if (pageContext.getAttribute("exported") != null) { %>
<sosa:getBusinessEntityXML formName="exports" name="exported"/>
<p class="published"><%= ReportTagClient.htmlEncode(String.valueOf(exports.getExportFileURL())) %> <%= exports.getStatusMessage() %></p>
<sosa:deleteLoaderFiles formName="exports"/>
<% } } %>
</body></html>
