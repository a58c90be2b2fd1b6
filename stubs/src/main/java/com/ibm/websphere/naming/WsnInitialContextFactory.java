/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.websphere.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/** The application server's naming context factory, named in settings by its class name. */
public class WsnInitialContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		throw new UnsupportedOperationException();
	}
}
