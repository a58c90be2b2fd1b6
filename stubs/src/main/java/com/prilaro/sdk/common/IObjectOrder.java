/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

/** An item with a place (1, 2, ...) in an ordered list. */
public interface IObjectOrder {

	int getObjectOrder();

	void setObjectOrder(int objectOrder);
}
