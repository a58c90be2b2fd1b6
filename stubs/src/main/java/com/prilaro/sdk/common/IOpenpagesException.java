/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.util.List;

public interface IOpenpagesException {

	int getCode();

	String getCodeString();

	String getErrorNumber();

	int getLevel();

	Throwable getOriginalCause();

	List getParameters();
}
