/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class TransactionWrapper {

	public interface Command {
		void execute() throws Exception;
	}

	public static void execute(Command command) throws Exception {
		command.execute();
	}
}
