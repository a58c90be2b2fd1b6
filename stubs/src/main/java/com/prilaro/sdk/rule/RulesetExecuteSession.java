/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.ActorId;
import java.util.ArrayList;
import java.util.Date;

public class RulesetExecuteSession extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private String name;
	private String description;
	private RulesetId rulesetId;
	private ArrayList scope;
	private boolean continueOnError;
	private boolean doAclChecking;
	private boolean ignoreLocks;
	private int loggingLevel;
	private ActorId executedBy;
	private Date creationDate;
	private Date startDate;
	private Date endDate;
	private int status;

	public RulesetExecuteSessionId getRulesetExecuteSessionId() {
		return (RulesetExecuteSessionId) getObjectId();
	}

	/** The platform stamps a session it starts with its id, the user who runs it and the time; it is in progress. */
	void started(RulesetExecuteSessionId sessionId, ActorId by) {
		setObjectId(sessionId);
		executedBy = by;
		creationDate = new Date();
		startDate = creationDate;
		status = 2;
	}

	/** The run ended: 1 completed, -1 failed. */
	void ended(int endStatus) {
		endDate = new Date();
		status = endStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RulesetId getRulesetId() {
		return rulesetId;
	}

	public void setRulesetId(RulesetId rulesetId) {
		this.rulesetId = rulesetId;
	}

	public ArrayList getScope() {
		return scope;
	}

	public void setScope(ArrayList scope) {
		this.scope = scope;
	}

	public boolean getContinueOnError() {
		return continueOnError;
	}

	public void setContinueOnError(boolean continueOnError) {
		this.continueOnError = continueOnError;
	}

	public boolean getDoAclChecking() {
		return doAclChecking;
	}

	public void setDoAclChecking(boolean doAclChecking) {
		this.doAclChecking = doAclChecking;
	}

	public boolean getIgnoreLocks() {
		return ignoreLocks;
	}

	public void setIgnoreLocks(boolean ignoreLocks) {
		this.ignoreLocks = ignoreLocks;
	}

	public int getLoggingLevel() {
		return loggingLevel;
	}

	public void setLoggingLevel(int loggingLevel) {
		this.loggingLevel = loggingLevel;
	}

	public ActorId getExecutedBy() {
		return executedBy;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getStatus() {
		return status;
	}
}
