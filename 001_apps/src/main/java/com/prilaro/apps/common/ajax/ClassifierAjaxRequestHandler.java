package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.classifier.ClassifierConfig;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.JSONUtil;
import com.prilaro.aurora.classifier.ClassifierComputationHelper;
import com.prilaro.aurora.classifier.ClassifierResult;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.computation.ClassifierComputationOptions;

import javax.servlet.http.HttpServletRequest;

/**
 * The suggestions of a classifier field for the text of its classifying field. The request body is
 * the classifier field's property type id and the text, separated by a colon; the answer is the
 * classifier result as JSON, with the labels of the suggested values.
 */
public class ClassifierAjaxRequestHandler
	extends AbstractAjaxRequestHandler
{
	public AjaxRequestStatus handleRequest(final StringBuffer responseXML, final HttpServletRequest request)
		throws Exception
	{
		String inputString = getRequestInputStream(request);
		int separator = inputString.indexOf(':');
		PropertyType propertyType = HttpContext.getMetadataService(request).getPropertyType(
			new PropertyTypeId(Long.parseLong(inputString.substring(0, separator).trim())));
		String input = inputString.substring(separator + 1);

		ClassifierConfig config = new ClassifierUtil().getClassifierConfig(propertyType, request);
		ClassifierComputationOptions options = ClassifierUtil.createComputationOptions(request, input, config);
		ClassifierResult result = ClassifierComputationHelper.classify(options, HttpContext.getOpenpagesSession(request));
		ClassifierUtil.populateLabels(request, result);

		if(this.isCancelled())
		{
			return AjaxRequestStatus.CANCELLED;
		}
		responseXML.append(JSONUtil.writeValue(result));
		return AjaxRequestStatus.COMPLETE;
	}
}
