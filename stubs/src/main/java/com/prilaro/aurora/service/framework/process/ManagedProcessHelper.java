/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

public class ManagedProcessHelper {

	public static IManagedProcessManager getManagedProcessManager() {
		throw new UnsupportedOperationException();
	}
}
