/*
 * Shared string constants naming the t3 and iiop protocols.
 */
package com.prilaro.apps.session;

public interface OPAppConstants {

	public static final String PROTOCOL_T3 = "t3";
	public static final String PROTOCOL_IIOP = "iiop";
	
}
