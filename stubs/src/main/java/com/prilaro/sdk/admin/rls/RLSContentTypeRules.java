/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.metadata.ContentTypeId;

public class RLSContentTypeRules implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ContentTypeId contentTypeId;
	private boolean enabled;
	private List<RLSRule> rules = new ArrayList<RLSRule>();
	private List<FLSRule> flsRules = new ArrayList<FLSRule>();

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<RLSRule> getRules() {
		return rules;
	}

	public void setRules(List<RLSRule> rules) {
		this.rules = rules;
	}

	public void addRule(RLSRule rule) {
		rules.add(rule);
	}

	public List<FLSRule> getFlsRules() {
		return flsRules;
	}

	public void setFlsRules(List<FLSRule> flsRules) {
		this.flsRules = flsRules;
	}

	public void addFLSRule(FLSRule flsRule) {
		flsRules.add(flsRule);
	}

	public boolean hasErrors() {
		for (RLSRule rule : rules) {
			if (!rule.getErrors().isEmpty()) {
				return true;
			}
		}
		for (FLSRule flsRule : flsRules) {
			if (!flsRule.getErrors().isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
