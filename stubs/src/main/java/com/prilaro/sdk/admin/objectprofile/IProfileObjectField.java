/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.admin.displaytype.IDisplayType;

public interface IProfileObjectField {
	String getName();

	IDisplayType getDisplayType();
}
