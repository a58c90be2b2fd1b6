/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public interface IObjectOrder {

	int getObjectOrder();
}
