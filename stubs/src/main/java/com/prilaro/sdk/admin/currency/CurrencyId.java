/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import com.prilaro.sdk.common.ObjectId;

public class CurrencyId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public CurrencyId(long id) {
		super(id);
	}
}
