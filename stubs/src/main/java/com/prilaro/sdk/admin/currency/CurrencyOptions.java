/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

public class CurrencyOptions {
	private boolean onlyEnabled;

	public boolean getOnlyEnabled() {
		return onlyEnabled;
	}

	public void setOnlyEnabled(boolean onlyEnabled) {
		this.onlyEnabled = onlyEnabled;
	}
}
