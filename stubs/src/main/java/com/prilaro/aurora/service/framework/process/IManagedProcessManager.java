/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

/** Runs work on the platform's managed threads. */
public interface IManagedProcessManager {

	void startManagedProcess(Runnable work);
}
