/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import com.prilaro.sdk.OpenpagesSession;

public class TransactionWrapper {

	public interface Command {
		void execute() throws Exception;
	}

	public static void execute(Command command, OpenpagesSession session) throws Exception {
		OPTransaction transaction = session.getTransaction();
		transaction.begin();
		try {
			command.execute();
			transaction.commit();
		} catch (Exception e) {
			transaction.rollback();
			throw e;
		}
	}
}
