/*
 * Fetches the transaction of the platform session bound to the request and sets its timeout before
 * returning it. The one-argument overload first reads the timeout from the registry, so both paths
 * end in the same session lookup and timeout update.
 */
package com.prilaro.apps.common.util;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OPTransactionException;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class TransactionUtil {
	public static OPTransaction getTransaction(HttpServletRequest request) throws NamingException,
			OPTransactionException, OpenpagesSessionException, OpenpagesServiceException {
		int defaultTimeoutValue = getDefaultTransactionTimeout();
		return getTransaction(defaultTimeoutValue, request);
	}

	public static OPTransaction getTransaction(int transactionTimeout, HttpServletRequest request)
			throws NamingException, OPTransactionException, OpenpagesSessionException, OpenpagesServiceException {
		// The session is looked up from the request on every call, so the timeout is applied again
		// each time a transaction is requested.
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		OPTransaction opTransaction = opSession.getTransaction();
		opTransaction.setTransactionTimeout(transactionTimeout);
		return opTransaction;
	}

	public static int getDefaultTransactionTimeout() {
		// Reads the registry entry, passing 300 as the default value for when the setting yields
		// none.
		int defaultTransactionTimeout = Registry.getIntValue(
				"/OpenPages/Applications/Common/Default Transaction Timeout", 300);
		return defaultTransactionTimeout;
	}
}
