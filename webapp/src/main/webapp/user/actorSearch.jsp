<%-- actor.search.body: the search criteria, posted to /actor.search.do (submitAction=search,
     ActorSearchAction; a * in a criterion matches any text), and the users and groups found
     (ActorSearchLoaderAction puts one ActorSearchActionForm per actor on the page's form). The
     hidden fields the loader takes from the request (profileObjectTypeId, profileFieldId: the field
     the search is for, -1 for none; parentFolderId, fileId, multiValued) go with the search. While
     a group is open (the current node of the tree context), the found users and groups can be
     checked and added to it (/actor.associate.do, submitAction=associate). A user's name opens its page
     (/actor.tree.do, where ActorListAction's "link" forward goes, with the tree context's link parameters and
     the userId, as the group's users list does). A search that finds nobody (ActorSearchAction's "actors" an
     empty list) says so. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.prilaro.apps.common.tree.ObjectTreeNode, com.prilaro.apps.common.tree.TreeContextUtil, com.prilaro.apps.common.util.HttpContext, com.prilaro.sdk.security.Group, java.util.Map" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/tld/generic.tld" prefix="op" %>
<bean:define id="searchForm" name="ActorSearchActionForm" scope="request" type="com.prilaro.apps.common.user.ActorSearchActionForm"/>
<op:form action="/actor.search.do" method="post" focus="loginName">
  <input type="hidden" name="submitAction" value="search"/>
  <logic:notEmpty name="searchForm" property="hiddenFields">
    <logic:iterate id="field" name="searchForm" property="hiddenFields" type="org.apache.struts.util.LabelValueBean">
      <input type="hidden" name="<bean:write name="field" property="label"/>" value="<bean:write name="field" property="value"/>"/>
    </logic:iterate>
  </logic:notEmpty>
  <table class="search">
    <tr><th><label for="loginName"><bean:message key="com.label.name"/></label></th><td><html:text property="loginName" styleId="loginName"/></td></tr>
    <tr><th><label for="firstName"><bean:message key="com.label.name.first"/></label></th><td><html:text property="firstName" styleId="firstName"/></td></tr>
    <tr><th><label for="lastName"><bean:message key="com.label.name.last"/></label></th><td><html:text property="lastName" styleId="lastName"/></td></tr>
    <tr><th><label for="emailAddress"><bean:message key="com.label.email"/></label></th><td><html:text property="emailAddress" styleId="emailAddress"/></td></tr>
    <tr><td></td><td><html:submit><bean:message key="com.button.search"/></html:submit></td></tr>
  </table>
</op:form>
<% Object openNode = HttpContext.getTreeContext(request) == null ? null : HttpContext.getTreeContext(request).getCurrentTreeNode();
   Group openGroup = openNode instanceof ObjectTreeNode && ((ObjectTreeNode) openNode).getObject() instanceof Group
           ? (Group) ((ObjectTreeNode) openNode).getObject() : null; %>
<logic:notEmpty name="searchForm" property="actorSearchActionForms">
  <h2><bean:message key="com.label.search.results"/></h2>
  <op:form action="/actor.associate.do" method="post">
  <input type="hidden" name="submitAction" value="associate"/>
  <table class="results">
    <tr>
      <% if (openGroup != null) { %><th></th><% } %>
      <th><bean:message key="com.label.name"/></th>
      <th><bean:message key="com.label.name.first"/></th>
      <th><bean:message key="com.label.name.last"/></th>
    </tr>
    <logic:iterate id="found" name="searchForm" property="actorSearchActionForms" type="com.prilaro.apps.common.user.ActorSearchActionForm">
      <tr class="<%= found.getActor().isUser() ? "user" : "group" %>">
        <% if (openGroup != null) { %><td><input type="checkbox" name="selectedActors" value="<%= found.getActor().getActorId() %>"/></td><% } %>
        <td class="name"><% if (found.getActor().isUser() && HttpContext.getTreeContext(request) != null) {
             Map<String, String> userLink = TreeContextUtil.getLinkParameters(found.getActor(), "user", request);
             userLink.put("userId", String.valueOf(found.getActor().getActorId()));
             pageContext.setAttribute("userLink", userLink); %><html:link action="/actor.tree.do" name="userLink"><bean:write
             name="found" property="displayName"/></html:link><% } else { %><bean:write name="found" property="displayName"/><% } %></td>
        <td><bean:write name="found" property="firstName" ignore="true"/></td>
        <td><bean:write name="found" property="lastName" ignore="true"/></td>
      </tr>
    </logic:iterate>
  </table>
  <% if (openGroup != null) { %>
    <html:submit><bean:message key="com.button.group.add.members" arg0="<%= openGroup.getName() %>"/></html:submit>
  <% } %>
  </op:form>
</logic:notEmpty>
<logic:present name="actors" scope="request"><logic:empty name="searchForm" property="actorSearchActionForms">
  <p class="noResults"><bean:message key="com.search.view.no.results"/></p>
</logic:empty></logic:present>
