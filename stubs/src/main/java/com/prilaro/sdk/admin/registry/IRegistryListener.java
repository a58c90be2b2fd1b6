/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

public interface IRegistryListener {
	void processEvent(RegistryEvent event);
}
