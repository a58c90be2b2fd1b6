/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cognos;

import com.cognos.org.apache.axis.AxisFault;

public class CognosComputationHelper {

	/** An exception carrying the fault's reason, for logging. */
	public static Exception faultToException(AxisFault fault) {
		Exception e = new Exception(fault.getMessage(), fault.getCause());
		e.setStackTrace(fault.getStackTrace());
		return e;
	}
}
