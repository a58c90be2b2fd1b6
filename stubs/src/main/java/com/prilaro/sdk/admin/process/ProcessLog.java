/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.process;

import java.util.Date;

public class ProcessLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private Date startTime;
	private Date endTime;
	private String message;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/** What the process reported at that time. */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
