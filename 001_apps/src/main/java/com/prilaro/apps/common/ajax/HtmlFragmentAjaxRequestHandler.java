/*
 * Computes and formats one computed property of one resource and returns it as a bare text
 * fragment with no XML wrapper. handleRequest removes "inline_html_" from the body and reads the
 * resource id from the second colon-separated part and the property type id from the third; it
 * ignores the first part. getHtmlFragmentValue is public and static, so it can be called without a
 * handler instance. It loads the metadata, computes with the request's label and formats the
 * result.
 */
package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.computation.ComputationException;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;
import com.prilaro.sdk.repository.computation.ComputationOptions;
import com.prilaro.sdk.repository.computation.ComputedResults;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HtmlFragmentAjaxRequestHandler
	extends AbstractAjaxRequestHandler
{	
	/**
	 * Cancellation is checked only after the value has been appended, so a cancelled request still
	 * carries the full fragment.
	 */
	public AjaxRequestStatus handleRequest(StringBuffer responseXML, HttpServletRequest request)
		throws Exception
	{
		String inputString = getRequestInputStream(request);
		inputString = inputString.replaceAll("inline_html_", "");
		String[] splitz = inputString.split(":");
		// Input with fewer than three parts, or with non-numeric ids, throws
		// ArrayIndexOutOfBoundsException or NumberFormatException straight out of this method.
		ResourceId resourceId = new ResourceId( Long.parseLong(splitz[1]) );
		PropertyTypeId propertyTypeId = new PropertyTypeId( Long.parseLong(splitz[2]) );
		
		String formattedValue = getHtmlFragmentValue(resourceId, propertyTypeId, request);
    	
		responseXML.append(formattedValue);
		
		if(this.isCancelled())
		{
			return AjaxRequestStatus.CANCELLED;
		}
		return AjaxRequestStatus.COMPLETE;		
	}
	
	public static String getHtmlFragmentValue(ResourceId pResourceId, PropertyTypeId pPropertyTypeId, HttpServletRequest pRequest) 
	throws OpenpagesServiceException, OpenpagesSessionException, ComputationException, LocaleNotFoundException, ParseException, PropertyTypeNotFoundException
	{
	    // The compute call takes lists of resources and property types, so the single resource and
	    // property type are each wrapped in a one-element list.
	    List<ResourceId> resourceIds = new ArrayList<ResourceId>(1);
	    resourceIds.add( pResourceId );
	    
	    MetaDataService metaDataService = HttpContext.getMetadataService(pRequest);
	    PropertyType propertyType = metaDataService.getPropertyType(pPropertyTypeId);
	    
	    List<PropertyType> propertyTypes = new ArrayList<PropertyType>(1);
	    propertyTypes.add(propertyType);
	    
	    // Only the label id is set on the options; no content type id is given here, unlike the
	    // batch computation handler.
	    ComputationOptions options = new ComputationOptions();
	    LabelId labelId = RequestUtil.getLabelId(pRequest);
	    options.setLabelId(labelId);
	    
	    OpenpagesSession session = HttpContext.getOpenpagesSession(pRequest);
	    ComputedResults computedResults 
	         = ComputationHandlerUtil.compute(session, resourceIds, propertyTypes, options);
	    
	    String formattedValue = BundlePropertyUtil.formatPropertyValue(
	            propertyType,
	            computedResults.get(pResourceId, pPropertyTypeId), 
	            I18NClient.STYLE_MEDIUM, 
	            I18NClient.STYLE_FULL,
	            BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
	            pRequest);
	    
	    // Turn '&apos;' into the numeric entity '&#39;'.
	    formattedValue = formattedValue.replace("&apos;", "&#39;");
	    
	    return formattedValue;
	}
}
