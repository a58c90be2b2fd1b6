/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OPTransaction {

	private int status = 6;

	public void begin() throws OPTransactionException {
		status = 0;
	}

	public void commit() throws OPTransactionException {
		status = 3;
	}

	public void rollback() throws OPTransactionException {
		status = 4;
	}

	public int getStatus() {
		return status;
	}

	public void setTransactionTimeout(int seconds) {
	}
}
