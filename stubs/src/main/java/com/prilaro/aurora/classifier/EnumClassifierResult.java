/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;

public class EnumClassifierResult extends ClassifierResult<EnumClassifierSuggestion> implements Serializable {
	private static final long serialVersionUID = 1L;

}
