/*
 * Applies a delete or enable-toggle request to the security rules of one object type and saves the
 * result. doActions_throw splits the comma-separated key list, loads the current RLS rules and
 * clones the cached FLS rules. It then marks or changes the matching rules, and
 * buildNewruleContainer turns every remaining rule into SDK RLSRule and FLSRule objects for
 * saveRLSRules. It depends on the inherited actionType and ruleType fields, which doMain_throw in
 * SecurityRulesActions_a sets before calling it.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.util.HttpContext;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class SecurityRulesActions extends SecurityRulesActions_a
{
	
	@Override
	protected boolean doActions_throw(String username, String objectTypeName, HttpServletRequest request, PageContext pageContext, String param) 
		throws OpenpagesSessionException, 
		OpenpagesServiceException, 
		CacheException, 
		ContentTypeNotFoundException, 
		IOException, 
		SecurityRulesException, 
		RLSRuleException,
		Exception
	{
		// Counts matches across all ids, so a key that matches twice counts twice. A count of zero
		// after the loop means nothing changed, and nothing is saved.
		int id_in_list = 0; 
		
		if (log.isLoggable(Level.FINE)) {
			log.fine("doActions. username: " + username);
			log.fine("doActions. objectTypeName: " + objectTypeName);
		}
		
		if (username == null) {
			log.severe("username is NULL.");
			return false;
		}

		if (param == null) {
			log.severe("param is NULL.");
			return false;
		}
		
		// split drops trailing empty strings. So "12,15" gives two ids, and "," gives an empty
		// array and returns false here. An empty string "" gives one empty id, which matches no
		// rule and stops at the id_in_list check.
		String ids[] = param.split(","); 
		
		if (ids.length == 0) {
			log.info("param is EMPTY.");
			return false;
		}
		
		// -- load existing rules --		
		Map<String,JsonSecurityRule> existingMap = new LinkedHashMap<String,JsonSecurityRule>();
		Map<String,JsonSecurityRuleForFLS> existingFLSMap = new LinkedHashMap<String,JsonSecurityRuleForFLS>();
		SecurityRulesLoad.Instance.doLoadToMap_throw(objectTypeName, request, pageContext, existingMap, existingFLSMap);		
		
		// existingFLSMap is used only for this emptiness check. The FLS rules that are changed and
		// saved come from getAllFLSRules below.
		if (existingMap.size() == 0 && existingFLSMap.size() == 0) {
			log.severe("existing rules is EMPTY.");
			return false;
		}		
		
		// -------------------------------------------
		// update 'newFLSMap' which is used to persist
		// -------------------------------------------
		Map<String,JsonSecurityRuleForFLS> FLSRules = new LinkedHashMap<String,JsonSecurityRuleForFLS>();
		Map<String,JsonSecurityRuleForFLS> newFLSMap = new LinkedHashMap<String,JsonSecurityRuleForFLS>();
		FLSRules.putAll(SecurityRulesLoad.Instance.getAllFLSRules());
		
		// deep copy of FLS Rules from 'FLSRules' to 'newFLSMap'
		for(JsonSecurityRuleForFLS r : FLSRules.values()) {
			// Working on clones leaves the cached FLS rules unchanged until saveRLSRules returns,
			// because setFLSRules replaces the cache only after that call.
			newFLSMap.put(r.key, (JsonSecurityRuleForFLS) r.clone()); 
		}
		
		// update 'existingMap' (RLS) or 'newFLSMap' (FLS)
		for (int i=0; i<ids.length; i++) {
			
			boolean found = false;
			// An RLS match is marked only through its state, which buildNewruleContainer reads
			// later. A repeated id sets the same state again, so "12,12" with enable still flips
			// rule 12 once. With any ruleType other than rls or fls, no rule matches.
			if (ruleType.equals("rls")) {
			
				for (JsonSecurityRule r : existingMap.values()) {					
					if (r.key.equals(ids[i])) {			
						if (actionType.equals("delete")) {
							r.state = SecurityRulesConsts.STATE_TO_BE_DELETED;
						} else if (actionType.equals("enable")){
							r.state = SecurityRulesConsts.STATE_UPDATED_BY_REQ;
						}
						id_in_list++;
						found = true; 
					}				
				}
				
			} else if (ruleType.equals("fls")) {
				// FLS changes are made directly in the map. Delete removes the entry through the
				// iterator, so the loop does not throw ConcurrentModificationException. Enable
				// flips enabled in place, so "12,12" flips it twice and leaves it as it was.
				Iterator<Map.Entry<String,JsonSecurityRuleForFLS>> it = newFLSMap.entrySet().iterator();
				while (it.hasNext()) {					
					Map.Entry<String,JsonSecurityRuleForFLS> entry = it.next();							
					if (entry.getValue().key.equals(ids[i])) {	
						if (actionType.equals("delete")) {							
							it.remove();
						} else if(actionType.equals("enable")) {							
							entry.getValue().enabled = !(entry.getValue().enabled);
						}
						
						id_in_list++;
						found = true;
					}				
				}				
			}
			
			// A key with no match is only logged; the remaining ids are still processed.
			if (!found) {
				log.severe("Failed to lookup rule with key=" + ids[i]);
			}
		}
		
		if (id_in_list == 0) {
			log.severe("nothing to do.");
			return false;
		}
		
		// OpenPages SDK
		
		MetaDataService metadataService = HttpContext.getMetadataService(request);
		ContentTypeId contentTypeId = metadataService.getContentTypeId(objectTypeName);
		if (log.isLoggable(Level.FINE)) {
			log.fine("contentTypeId: " + contentTypeId);
		}
		
		AdminService adminService = HttpContext.getAdminService(request);		
		RLSContentTypeRules ruleContainer = new RLSContentTypeRules();			
		ruleContainer.setContentTypeId(contentTypeId);	
		
		buildNewruleContainer(ruleContainer, existingMap, newFLSMap, contentTypeId);
	
		if (log.isLoggable(Level.FINE)) {
			log.fine("calling saveRLSRules(...)");
		}
		// If the save throws, the method exits before setFLSRules, and the cached FLS rules stay
		// as they were.
		adminService.saveRLSRules(ruleContainer);		
		
		if (ruleType.equals("fls")) {
			SecurityRulesLoad.Instance.setFLSRules(newFLSMap);	
		}
		
		if (log.isLoggable(Level.FINE)) {
			log.fine("calling saveRLSRules(...) DONE");
		}			
		
		return true;
	}
	
	/**
	 * The container gets every RLS rule not marked for deletion and every entry left in the FLS
	 * map. A deleted rule is therefore dropped by leaving it out.
	 */
	private void buildNewruleContainer(RLSContentTypeRules ruleContainer, Map<String,JsonSecurityRule> existingMap, Map<String,JsonSecurityRuleForFLS> existingFLSMap, ContentTypeId contentTypeId) throws IOException {
		
		List<RLSRule> rules = new ArrayList<RLSRule>();
		List<FLSRule> flsRules = new ArrayList<FLSRule>();
		// RLS
		for (JsonSecurityRule jsonRule : existingMap.values()) {
			
			// state -1 marks a deleted rule
			if (jsonRule.state == SecurityRulesConsts.STATE_TO_BE_DELETED) {
				continue;
			}
			
			RLSRule rule = new RLSRule();
			// The RLS key must parse as an integer; a non-numeric key throws NumberFormatException
			// here.
			rule.setLabelNumber(Integer.valueOf(jsonRule.key));
			rule.setContentTypeId(contentTypeId);			
			rule.setName(jsonRule.name);
			rule.setDescription(jsonRule.description);	
			// A folder of "Restrict", in any letter case, maps to operator 1. Any other value,
			// including null, maps to 2.
			rule.setRbsLogicalOperator("Restrict".equalsIgnoreCase(jsonRule.folder) ? 1 : 2);
			rule.setConditions(jsonRule.formula);
			// state 3 marks a rule whose enabled flag is to be toggled
			if (jsonRule.state == SecurityRulesConsts.STATE_UPDATED_BY_REQ) {
				rule.setEnabled(!jsonRule.enabled);
			} else {
				rule.setEnabled(jsonRule.enabled);
			}
			
			// Adds one access entry per right, in the order create, read, update, delete,
			// associate. Each pairs a fixed code with the rule's flag for that right.
			List<RLSAccess> accesses = new ArrayList<RLSAccess>();
			accesses.add(addAccess(7, jsonRule.accessRightCreate));
			accesses.add(addAccess(1, jsonRule.accessRightRead));
			accesses.add(addAccess(2, jsonRule.accessRightUpdate));
			accesses.add(addAccess(4, jsonRule.accessRightDelete));
			accesses.add(addAccess(5, jsonRule.accessRightAssociate));
			rule.setAccess(accesses);			
		
			rules.add(rule);
		}
		//FLS
		for (JsonSecurityRuleForFLS jsonRule : existingFLSMap.values()) {				
			FLSRule rule = new FLSRule();
			rule.setContentTypeId(contentTypeId);
			rule.setName(jsonRule.name);
			rule.setDescription(jsonRule.description);		
			rule.setEnabled(jsonRule.enabled);
			rule.setConditions(jsonRule.formula);				
			// The JSON rule stores FLS field access as a string, which is converted back to SDK
			// objects here.
			List<FLSPropertyAccess> fields = SecurityRulesLoad.Instance.revertFLSPropertyAccessFromString(jsonRule.fields);	
			rule.setAccess(fields);
			flsRules.add(rule);
		}
		ruleContainer.setRules(rules);
		ruleContainer.setFlsRules(flsRules);		
	}
	
	public static SecurityRulesActions Instance = new SecurityRulesActions();	
}
