<%-- The rule forms of the security rules page post here: objectTypeName, ruleType (rls, fls),
     rls.validate (false saves, true only checks the conditions) and the fields of each rule as
     <ruleType>.<field>.<key>. SecurityRulesSave answers with the rules, each with its error. --%><%@ page contentType="text/plain; charset=UTF-8"
%><% com.prilaro.apps.sosa.objecttype.SecurityRulesSave.Instance.doMain(pageContext, request, response, out); %>
