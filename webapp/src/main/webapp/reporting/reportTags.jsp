<%-- The report tags (sosa.tld, taglib.report) over the program's own objects: the business entities
     of the project (its set SOX.Project<project>), and the one chosen (fileId) with its children two
     levels down: their icons, links, labels, properties, count and paths, the notification their creators
     would get (NotificationReportTagClient) and the changes of its description (AuditReportTagClient).
     A report page of its own, as the reporting server runs them. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.TreeMap, com.prilaro.sdk.repository.ResourceNode, com.prilaro.sdk.security.Actor" %>
<%@ page import="com.prilaro.sdk.repository.ResourceDescriptionLog, com.prilaro.apps.common.taglib.report.TabulateTag" %>
<%@ page import="com.prilaro.apps.sosa.taglib.report.AuditReportTagClient, com.prilaro.apps.sosa.taglib.report.NotificationReportTagClient" %>
<%@ taglib uri="/WEB-INF/tld/sosa.tld" prefix="sosa" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<% NotificationReportTagClient client = new NotificationReportTagClient(request);
   String entityId = request.getParameter("fileId");
   String projectId = String.valueOf(client.getRepositoryService().getResourceId(NotificationReportTagClient.DEFAULT_PROJECT_FILE).getId()); %>
<%= client.generateReportHead(client.getLocalizedString("com.title.reporting.tags.report", request), null,
        NotificationReportTagClient.CURRENT_REPORTING_PERIOD, true, false, request) %>
<script type="text/javascript" src="include/report.js"></script>
<sosa:soxQuery id="project" setName="<%= client.getSetName() %>" resourceId="<%= projectId %>" levels="1"/>
<ul class="entities">
<% for (Object each : ((ResourceNode) project.get(0)).getAssociations()) {
     ResourceNode top = (ResourceNode) each;
     if ("SOXBusEntity".equals(client.getContentType(top))) { %>
  <li><a class="entity" href="reporting.tags.report.do?project=<%= NotificationReportTagClient.htmlEncode(request.getParameter("project")) %>&amp;fileId=<%= top.getResource().getResourceId().getId() %>"><%= NotificationReportTagClient.htmlEncode(top.getResource().getName(false)) %></a></li>
<% } } %>
</ul>
<% if (entityId != null) { %>
<sosa:soxQuery id="tree" setName="<%= client.getSetName() %>" resourceId="<%= entityId %>" levels="2"/>
<% ResourceNode entity = (ResourceNode) tree.get(0); %>
<h2><sosa:objectTypeLabel objectTypeName="SOXBusEntity"/>: <sosa:getLink request="<%= request %>" resourceNode="<%= entity %>" boldName="true" addDescription="true"/></h2>
<sosa:getProperty id="state" request="<%= request %>" resourceNode="<%= entity %>" property="Entity Fields.State"/>
<table class="entity">
  <tr><th><sosa:objectPropertyLabel objectTypeName="SOXBusEntity" bundleName="Entity Fields" propertyName="Code"/></th>
      <td class="code"><sosa:getProperty request="<%= request %>" resourceNode="<%= entity %>" property="Entity Fields.Code"/></td></tr>
  <tr><th><sosa:objectPropertyLabel objectTypeName="SOXBusEntity" bundleName="Entity Fields" propertyName="State"/></th>
      <td class="state"><sosa:enumValueLabel objectTypeName="SOXBusEntity" bundleName="Entity Fields" propertyName="State" valueName="<%= state %>"/></td></tr>
</table>
<op:tabulate action="<%= TabulateTag.RESET %>" name="children"/>
<table class="children">
  <tr><th></th><th><bean:message key="com.column.heading.name"/></th></tr>
<% TreeMap owners = new TreeMap();
   for (Object each : entity.getAssociations()) {
     ResourceNode child = (ResourceNode) each;
     String type = client.getContentType(child);
     Actor creator = client.getSecurityService().getActor(child.getResource().getCreator());
     client.buildOwnerMap(owners, creator, creator, entity, child); %>
  <op:tabulate action="<%= TabulateTag.COUNT %>" name="children"/>
  <tr class="child">
    <td><img src="<%= request.getContextPath() %><sosa:getIcon request="<%= request %>" resource="<%= child.getResource() %>"/>" alt=""/> <sosa:objectTypeLabel objectTypeName="<%= type %>"/></td>
    <td class="name"><sosa:getLink request="<%= request %>" resourceNode="<%= child %>" addDescription="true"/></td>
  </tr>
<% } %>
  <tr><td></td><td class="count"><op:tabulate action="<%= TabulateTag.RETURN %>" name="children"/></td></tr>
</table>
<h3><bean:message key="com.label.reporting.tags.paths"/></h3>
<p class="paths"><sosa:getAssociatedPaths request="<%= request %>" resourceNode="<%= entity %>" includeRoot="true" createLinks="true"
    branchFilterType="exclusive" pathSeparator=" &gt; "/></p>
<h3><bean:message key="com.label.reporting.tags.descriptions"/></h3>
<table class="descriptions">
<% for (Object log : new AuditReportTagClient(request).getResourceAuditTrail("yyyy-MM-dd", null, null, entityId)) {
     if (log instanceof ResourceDescriptionLog) { ResourceDescriptionLog change = (ResourceDescriptionLog) log; %>
  <tr class="description"><td><%= NotificationReportTagClient.htmlEncode(String.valueOf(change.getOldDescription())) %></td>
      <td><%= NotificationReportTagClient.htmlEncode(String.valueOf(change.getDescription())) %></td>
      <td class="by"><%= change.getModifiedBy() == null ? "" : client.getUserNameFromActorId(change.getModifiedBy()) %></td>
      <td><%= NotificationReportTagClient.formatDate(change.getModifiedDate(), request) %></td></tr>
<% } } %>
</table>
<% for (Object owner : owners.keySet()) { %>
<h3 class="notification"><bean:message key="com.label.reporting.tags.notification"/> <%= NotificationReportTagClient.htmlEncode(((String) owner).split("%")[0]) %>
  <%= client.createEmailAddress((String) owner, true, false, false) %></h3>
<%= client.getMessageBody((TreeMap) owners.get(owner), client.getObjectTypeLabel("SOXBusEntity", false, request),
        client.getLocalizedString("com.label.reporting.tags.owner", request), client.getLocalizedString("com.column.heading.name", request),
        client.getSoxServer()).get(Integer.valueOf(NotificationReportTagClient.LINK_TYPE_REPORT)) %>
<% } } %>
</body></html>
