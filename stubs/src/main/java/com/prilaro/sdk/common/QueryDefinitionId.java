/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class QueryDefinitionId extends ObjectId {

	private static final long serialVersionUID = 1L;

	public QueryDefinitionId(long id) {
		super(id);
	}
}
