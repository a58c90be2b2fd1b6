<%-- The delete and enable forms of the security rules page (RendererRLS, RendererFLS) post here:
     objectTypeName and actionType (delete, enable) in the query, ruleType (rls, fls) and the rule
     keys (rule.delete or rule.change.status, comma separated). SecurityRulesActions answers with
     the rules as they are now, or the error. --%><%@ page contentType="text/plain; charset=UTF-8"
%><% com.prilaro.apps.sosa.objecttype.SecurityRulesActions.Instance.doMain(pageContext, request, response, out); %>
