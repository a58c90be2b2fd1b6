/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import java.io.Serializable;
import java.util.Date;

public class RulesetExecuteLogEntry implements Serializable {
	private static final long serialVersionUID = 1L;


	private int entryType;
	private String message;
	private Date timeLogged;

	RulesetExecuteLogEntry(int entryType, String message) {
		this.entryType = entryType;
		this.message = message;
		timeLogged = new Date();
	}

	public int getEntryType() {
		return entryType;
	}

	public String getMessage() {
		return message;
	}

	public Date getTimeLogged() {
		return timeLogged;
	}
}
