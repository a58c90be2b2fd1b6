/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.application;

import java.io.Serializable;

public class EmailOptions implements Serializable {
	private static final long serialVersionUID = 1L;


	private String smtpServer;

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
}
