<%-- reporting.object.reset.new.body: a new object reset run, its name, description and rule set
     (the options.rulesets SCOROptionsLoaderAction offers) and the entities it resets
     (reporting.object.reset.entities.body, of the page parameters the options loader sets), started by SCORTreeAction (submitAction=finish). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List" %>
<%@ page import="org.apache.struts.util.ResponseUtils" %>
<%@ page import="com.prilaro.sdk.rule.Ruleset" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:useAttribute id="rulesets" name="options.rulesets" classname="java.util.List"/>
<tiles:useAttribute id="formName" name="form.name" classname="java.lang.String"/>
<tiles:useAttribute id="formScope" name="form.scope" classname="java.lang.String"/>
<bean:define id="scorForm" name="<%= formName %>" scope="<%= formScope %>" type="com.prilaro.apps.sosa.scor.SCORTreeActionForm"/>
<html:form action="/reporting.object.reset.start.do" method="post">
  <p><label for="name"><bean:message key="com.column.heading.name"/></label>
     <input type="text" id="name" name="scor.rulesetExecuteSession.name" value=""/></p>
  <p><label for="description"><bean:message key="com.column.heading.description"/></label>
     <input type="text" id="description" name="scor.rulesetExecuteSession.description" value=""/></p>
  <p><label for="ruleset"><bean:message key="com.label.object.reset.ruleset"/></label>
    <select id="ruleset" name="selectedRuleset">
      <% for (Object each : (List) rulesets) { Ruleset ruleset = (Ruleset) each; %>
        <option value="<%= ruleset.getRulesetId() %>"><%= ResponseUtils.filter(ruleset.getName()) %></option>
      <% } %>
    </select>
  </p>
  <tiles:insert definition="reporting.object.reset.entities.body" flush="false">
    <tiles:put name="body.parameters" value="<%= scorForm.getParameters() %>"/>
  </tiles:insert>
  <p><button type="submit" name="submitAction" value="finish"><bean:message key="com.button.object.reset.start"/></button></p>
</html:form>
