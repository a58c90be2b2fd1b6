/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.io.Serializable;
import java.util.List;

public class ActorSearchResults implements Serializable {
	private static final long serialVersionUID = 1L;


	private final List results;
	private final int resultSize;

	public ActorSearchResults(List results, int resultSize) {
		this.results = results;
		this.resultSize = resultSize;
	}

	public List getResults() {
		return results;
	}

	public int getResultSize() {
		return resultSize;
	}
}
