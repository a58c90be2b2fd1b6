/*
 * Turns the JSON form of the row-level and field-level security rules for one object type into an
 * RLSContentTypeRules object, then either saves or validates it through the AdminService taken
 * from the request. doSave_throw and doValidate_throw both build that object with
 * doMaptoLSContentTypeRules. That method also changes the incoming JSON rules: each new rule gets
 * a fresh numeric key, and its old key moves to tempKey. After a save, the FLS map is re-keyed by
 * the new keys and passed to SecurityRulesLoad.Instance. After validation, each failing rule's
 * first error is copied back onto its JSON rule.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSAccess;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.admin.rls.RLSRuleException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

/**
 * Both template methods build the rules object from scratch from the request maps on every call,
 * so a save after a validation reflects any keys the validation pass already assigned.
 */
public class SecurityRulesSave extends SecurityRulesSave_a
{
    /**
     * Perform actual save.  Should throw, not catch exceptions.
     */
    @Override
    protected boolean doSave_throw(
            String username,
            String objectTypeName,
            HttpServletRequest request,
            Map<String, JsonSecurityRule> rules,
            Map<String, JsonSecurityRuleForFLS> flsmap)
    throws OpenpagesSessionException,OpenpagesServiceException, CacheException,
        ContentTypeNotFoundException,  RLSRuleException, IOException
    {
        AdminService adminService = HttpContext.getAdminService(request);
        // Mapping relabels new rules in place, so after this call the JSON objects carry the same
        // label numbers that are sent to saveRLSRules.
        RLSContentTypeRules rlsRules = doMaptoLSContentTypeRules(username, objectTypeName, request, rules,flsmap);
        /** save the rules */
        if (log.isLoggable(Level.FINE)) {log.fine("calling saveRLSRules(...)");}
        adminService.saveRLSRules(rlsRules);
        // The incoming map is still keyed by the pre-save keys, while new FLS rules now have fresh
        // keys, so a re-keyed copy is what gets registered.
        Map<String, JsonSecurityRuleForFLS> flsDiffMap = updateFLSMapkey(flsmap);
        SecurityRulesLoad.Instance.setFLSRules(flsDiffMap);
        if (log.isLoggable(Level.FINE)) {log.fine("calling saveRLSRules(...) DONE");}
        return true;
    }


    /**
     * Perform actual validation.  Should throw, not catch exceptions.
     */
    @Override
    protected boolean doValidate_throw(
            String username,
            String objectTypeName,
            HttpServletRequest request,
            Map<String, JsonSecurityRule> rules,
            Map<String, JsonSecurityRuleForFLS> flsmap)
    throws Exception
    {
        AdminService adminService = HttpContext.getAdminService(request);
        RLSContentTypeRules rlsRules = doMaptoLSContentTypeRules(username, objectTypeName, request, rules,flsmap);
        if (log.isLoggable(Level.FINE)) {log.fine("calling validateRLSRules(...)");}
        // The returned object replaces the local one because it is the copy that carries the
        // per-rule error lists read below.
        rlsRules = adminService.validateRLSRules(rlsRules);
        if (log.isLoggable(Level.FINE)) {log.fine("calling validateRLSRules(...) DONE");}

        if (rlsRules.hasErrors()) {
            for (RLSRule rlsRule : rlsRules.getRules()) {
                if (rlsRule.getErrors().size() > 0) {
                    String errMsg = ErrorHandler
                                .getLocalizedErrorString((Throwable)rlsRule.getErrors().get(0), request);
                    // The map key may still be a rule's temporary key, so a direct lookup by label
                    // number can miss a new rule that was just relabelled.
                    JsonSecurityRule jRule = rules.get(rlsRule.getLabelNumber() + "");
                    if (jRule == null) {
                        // The fallback compares parsed keys; a non-blank key that is not numeric
                        // makes parseInt throw here.
                        for (JsonSecurityRule jsonSecurityRule : rules.values()) {
                            if (StringUtil.isGood(jsonSecurityRule.key)
                                    && rlsRule.getLabelNumber().intValue() == Integer.parseInt(jsonSecurityRule.key)) {
                                jRule = jsonSecurityRule;
                                break;
                            }
                        }
                    }
                    if (jRule != null && rlsRule.getErrors().size() > 0) {
                        jRule.errorCode = -1;
                        jRule.errorMsg = errMsg;
                    }
                }
            }
        }
        // FLS errors are processed whether or not hasErrors was true. Rules are matched by name
        // and formula rather than by key, so every JSON FLS rule sharing both values receives the
        // same message.
        for (FLSRule flsRule : rlsRules.getFlsRules()) {
            if (flsRule.getErrors().size() > 0) {
                String errMsg = ErrorHandler
                        .getLocalizedErrorString((Throwable)flsRule.getErrors().get(0),
                                request);
                for (JsonSecurityRuleForFLS  jSosaFLSRulle : flsmap.values()) {
                    if (jSosaFLSRulle.name.equals(flsRule.getName())&&
                            jSosaFLSRulle.formula.equals(flsRule.getConditions())) {
                        jSosaFLSRulle.errorCode = -1;
                        jSosaFLSRulle.errorMsg = errMsg;
                    }
                }
            }
        }
        return true;
    }
    
    protected RLSContentTypeRules doMaptoLSContentTypeRules(String username,
                                           String objectTypeName,
                                           HttpServletRequest request,
                                           Map<String, JsonSecurityRule> rules,
                                           Map<String, JsonSecurityRuleForFLS> flsmap) 
    throws OpenpagesSessionException,OpenpagesServiceException, CacheException,
    ContentTypeNotFoundException,  RLSRuleException, IOException
    {
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        /** get the content type */
        ContentTypeId contentTypeId = metadataService.getContentTypeId(objectTypeName);

        /** map to the openpages data types */
        RLSContentTypeRules rlsContentTypeRules = new RLSContentTypeRules();
        rlsContentTypeRules.setContentTypeId(contentTypeId);

        if (log.isLoggable(Level.FINE)) {log.fine("contentTypeId: " + contentTypeId);}

        /** create list of rules from shared rule value objects */
        List<RLSRule> lsrules = new ArrayList<RLSRule>();

        /** create list of rules from shared flsrule value objects */
        List<FLSRule> flsRules = new ArrayList<FLSRule>();

        /** loop through added or updated rules */
        for (JsonSecurityRule jsonSecurityRule : rules.values()) {
            // Rules in state 4 are left out of the list, so the saved set no longer contains them.
            if (jsonSecurityRule.state!=4) {// ignore removed rules
                /** create the RLS rule value object */
                RLSRule rule = new RLSRule();
                // new rules get their own label number
                if (jsonSecurityRule.isNew != null && jsonSecurityRule.isNew && jsonSecurityRule.tempKey == null) {
                    jsonSecurityRule.tempKey = jsonSecurityRule.key;
                    // Example: existing keys 3 and 7 and two new rules. The first new rule is
                    // skipped while its key equals its tempKey, so it gets 8. The second sees the
                    // first at 8 and gets 9.
                    jsonSecurityRule.key = getLabelNumForNewRule(rules) + "";
                }
                // Every rule that is kept must have a numeric key by now, or parseInt throws.
                rule.setLabelNumber(Integer.parseInt(jsonSecurityRule.key));
                rule.setContentTypeId(contentTypeId);
                rule.setName(jsonSecurityRule.name);
                rule.setDescription(jsonSecurityRule.description);
                rule.setEnabled(jsonSecurityRule.enabled);
                // Only the folder value "Restrict", in any letter case, selects operator 1; any
                // other value, including null, selects 2.
                rule.setRbsLogicalOperator("Restrict".equalsIgnoreCase(jsonSecurityRule.folder) ? 1 : 2);
                rule.setConditions(jsonSecurityRule.formula);
                // The access list always holds five entries, one per access-right field, in the
                // order create, read, update, delete, associate. Each entry is paired with a fixed
                // code.
                List<RLSAccess> accesses = new ArrayList<RLSAccess>();
                accesses.add(addAccess(7, jsonSecurityRule.accessRightCreate));
                accesses.add(addAccess(1, jsonSecurityRule.accessRightRead));
                accesses.add(addAccess(2, jsonSecurityRule.accessRightUpdate));
                accesses.add(addAccess(4, jsonSecurityRule.accessRightDelete));
                accesses.add(addAccess(5, jsonSecurityRule.accessRightAssociate));
                rule.setAccess(accesses);
                lsrules.add(rule);
            }        // state is not remove
        }

        /** loop through the field level security rules */
        for (JsonSecurityRuleForFLS jsonSecurityRuleForFLS : flsmap.values()) {
            // Unlike RLS rules, removed-state FLS rules are not filtered out, and no label number
            // is set on the FLSRule.
            FLSRule flsRule = new FLSRule();
            // new rules get their own label number
            if (jsonSecurityRuleForFLS.isNew != null && jsonSecurityRuleForFLS.isNew && jsonSecurityRuleForFLS.tempKey == null) {
                jsonSecurityRuleForFLS.tempKey = jsonSecurityRuleForFLS.key;
                // The new FLS key is used only to re-key the map after a save, not inside the
                // FLSRule itself.
                jsonSecurityRuleForFLS.key = getLabelNumForNewFLSRule(flsmap) + "";
            }
            flsRule.setContentTypeId(contentTypeId);
            flsRule.setName(jsonSecurityRuleForFLS.name);
            flsRule.setDescription(jsonSecurityRuleForFLS.description);
            flsRule.setEnabled(jsonSecurityRuleForFLS.enabled);
            flsRule.setConditions(jsonSecurityRuleForFLS.formula);
            
            // The fields string is parsed back into property-access objects by the same
            // SecurityRulesLoad instance that later receives the saved rules.
            List<FLSPropertyAccess> lsPropertAccess = SecurityRulesLoad.Instance.revertFLSPropertyAccessFromString(jsonSecurityRuleForFLS.fields);
            flsRule.setAccess(lsPropertAccess);
            flsRules.add(flsRule);
        }

        rlsContentTypeRules.setRules(lsrules);
        rlsContentTypeRules.setFlsRules(flsRules);
        return rlsContentTypeRules;
    }
    // get new labelNumber for a list of JsonSecurityRule
    public Integer getLabelNumForNewRule(Map<String, JsonSecurityRule> rules) {
        // Starting at -1 makes a map with no counted keys produce label 0.
        int labelnum = -1;
        for (JsonSecurityRule r : rules.values()) {
            // New entries whose key still equals their tempKey, or that have no tempKey yet, are
            // skipped, so an unrelabelled new rule's key never counts. Removed rules (state 4)
            // still count, so new labels never reuse their numbers. A key that passes the filter
            // but is not numeric makes parseInt throw.
            if (StringUtil.isGood(r.key)
                    && !r.key.trim().equalsIgnoreCase("null")
                    && !(r.isNew != null && r.isNew && (r.tempKey == null || (StringUtil.isGood(r.tempKey) && r.key.equals(r.tempKey))))
                    && StringUtil.isGood(r.key)
                    && Integer.parseInt(r.key) > labelnum) {
                labelnum = Integer.parseInt(r.key);
            }
        }
        // The result is always one above the highest counted key, so gaps left by earlier numbers
        // are never filled.
        return labelnum + 1;
    }
    // get new labelNumber for a list of JsonSecurityRuleForFLS Rule
    public Integer getLabelNumForNewFLSRule(Map<String, JsonSecurityRuleForFLS> rules) {
        // Uses the same filter as getLabelNumForNewRule, applied to FLS rules: unrelabelled new
        // entries are ignored, and a non-numeric key that passes the filter throws.
        int labelnum = -1;
        for (JsonSecurityRuleForFLS r : rules.values()) {
            if (StringUtil.isGood(r.key)
                    && !r.key.trim().equalsIgnoreCase("null")
                    && !(r.isNew != null && r.isNew && (r.tempKey == null || (StringUtil.isGood(r.tempKey) && r.key.equals(r.tempKey))))
                    && StringUtil.isGood(r.key)
                    && Integer.parseInt(r.key) > labelnum) {
                labelnum = Integer.parseInt(r.key);
            }
        }
        return labelnum + 1;
    }

    // rebuild the FLS map keyed by each rule's current key
    private Map<String, JsonSecurityRuleForFLS> updateFLSMapkey(Map<String, JsonSecurityRuleForFLS> flsmap) {
        // LinkedHashMap keeps the input iteration order. If two rules share a key, the later one
        // overwrites the earlier one.
        Map<String, JsonSecurityRuleForFLS> newMap = new LinkedHashMap<String, JsonSecurityRuleForFLS> ();
        for (JsonSecurityRuleForFLS jsonSecurityRuleForFLS : flsmap.values()) {
            newMap.put(jsonSecurityRuleForFLS.key, jsonSecurityRuleForFLS);
        }
        return newMap;
    }
    /**
     * A single shared instance; the class declares no other fields of its own, so its methods keep
     * no state between calls apart from what they write onto the JSON rule objects.
     */
    public static SecurityRulesSave Instance = new SecurityRulesSave();

}
