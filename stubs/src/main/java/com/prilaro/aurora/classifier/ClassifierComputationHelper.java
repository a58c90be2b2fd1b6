/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.util.List;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.classifier.ClassifierResponseDef;
import com.prilaro.sdk.repository.computation.ClassifierComputationOptions;

public class ClassifierComputationHelper {

	/** Turns the stored classifier response into the result shown for the field. */
	public static ClassifierResult processPersistedClassificationResults(ClassifierResponseDef response,
			ClassifierComputationOptions options, List propertyTypes, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}
