/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.ActorId;
import java.util.ArrayList;
import java.util.Date;

public class Ruleset extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private String name;
	private String description;
	private int type;
	private ActorId createdBy;
	private Date creationDate;
	private boolean isDefunct;
	private ArrayList rules;

	public Ruleset(String name, String description, int type) {
		this.name = name;
		this.description = description;
		this.type = type;
	}

	/** The platform stamps a created rule set with its id, creator and creation date. */
	void created(RulesetId rulesetId, ActorId creator) {
		setObjectId(rulesetId);
		createdBy = creator;
		creationDate = new Date();
	}

	public RulesetId getRulesetId() {
		return (RulesetId) getObjectId();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public boolean getIsDefunct() {
		return isDefunct;
	}

	public ArrayList getRules() {
		return rules;
	}

	public void setRules(ArrayList rules) {
		this.rules = rules;
	}
}
