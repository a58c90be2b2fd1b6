/*
 * Offers one static check of write access to a survey resource for the caller of a servlet
 * request.
 */
package com.prilaro.apps.common.survey;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import javax.servlet.http.HttpServletRequest;

public class SurveyUtil {

	/**
	 * Delegates to ResourceClient with the "canWrite" right; lookup, session and service failures
	 * from that call propagate to the caller.
	 */
	public static boolean hasWriteAccess(ResourceId surveyId,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, ResourceNotFoundException {
		return ResourceClient.hasAccess(surveyId, "canWrite", request);
	}
}
