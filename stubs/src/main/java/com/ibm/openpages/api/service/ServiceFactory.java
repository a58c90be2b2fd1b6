/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.service.local.LocalServiceFactory;

public class ServiceFactory {

	/** The factory for the services of the session the context names. */
	public static IServiceFactory getServiceFactory(Context context) {
		return new LocalServiceFactory(context);
	}
}
