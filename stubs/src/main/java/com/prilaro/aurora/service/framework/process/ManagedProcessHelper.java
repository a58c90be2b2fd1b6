/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

public class ManagedProcessHelper {

	/** Runs each piece of work on a thread of its own. */
	public static IManagedProcessManager getManagedProcessManager() {
		return new IManagedProcessManager() {
			public void startManagedProcess(Runnable work) {
				new Thread(work, "managed-process").start();
			}
		};
	}
}
