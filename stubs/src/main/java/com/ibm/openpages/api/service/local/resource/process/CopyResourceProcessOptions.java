/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.resource.process;

import java.io.Serializable;

public class CopyResourceProcessOptions implements Serializable {
	private static final long serialVersionUID = 1L;

}
