/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

import com.prilaro.sdk.admin.DisplayTypeId;

public interface IDisplayType {
	DisplayTypeId getDisplayTypeId();
}
