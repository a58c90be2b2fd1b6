/*
 * Returns the stored value of one long string property, either unchanged for edit mode or prepared
 * for display. The body reads "inline_html_<x>:<resource or
 * new>:<propertyType>:<mode>:<displayType>". The property is read under the user's selected
 * reporting period, or with a null label id when none is selected. Nothing is appended for a new
 * resource, a missing property or a null value.
 */
package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ResponseUtils;

public class LongStringAjaxRequestHandler
	extends AbstractAjaxRequestHandler
{
	public AjaxRequestStatus handleRequest(final StringBuffer responseXML, final HttpServletRequest request)
		throws Exception
	{
		String inputString = getRequestInputStream(request);
		inputString = inputString.replaceAll("inline_html_", "");
		String[] splitz = inputString.split(":");
		
		String resourceIdString = splitz[1];
		
		// The literal "new" skips the resource lookup entirely, which leaves property null and the
		// response empty.
		ResourceId resourceId = "new".equals(resourceIdString) ?
			null : new ResourceId( Long.parseLong( splitz[1] ) );
		
		PropertyTypeId propertyTypeId = new PropertyTypeId( Long.parseLong(splitz[2]) );
		
		String mode = splitz[3];
		
		String displayType = splitz[4];
		
		UserContext userContext = HttpContext.getUserContext(request);
		Label reportingPeriod 
			= userContext.getSelectedReportingPeriod();
		
		LabelId reportingPeriodId = (reportingPeriod != null) ? reportingPeriod.getLabelId() : null;
		
		List<PropertyTypeId> propertyTypeIdList = new ArrayList<PropertyTypeId>();
		propertyTypeIdList.add( propertyTypeId );
		
		Resource resource = null;
		Property property = null;
		
		if(resourceId != null)
		{
			resource = ResourceClient.getResourceProperties(
				resourceId,
				propertyTypeIdList,
				reportingPeriodId,
				request);
			
			MetaDataService metadataService = HttpContext.getMetadataService(request);
			PropertyType propertyType = metadataService.getPropertyType(propertyTypeId);
			
			// The property is found by the bundle type id from the metadata together with the
			// property type id.
			property = resource.getProperty(propertyType.getBundleTypeId(), propertyTypeId);
		}

		// Edit mode appends the stored text exactly as it is, with no escaping.
		if("edit".equals(mode))
		{
			if(property != null)
			{
				// The cast assumes a String value; any other value type throws ClassCastException.
				String value = (String)property.getValue();
				if(value != null)
		    	{
					responseXML.append(value);
		    	}
			}
		}
		else
		{		
		    if (property != null)
		    {
		    	String value = (String)property.getValue();
		    	
		    	if(value != null)
		    	{
			        if("On Demand Rich Text".equals(displayType))
			    	{
			    		responseXML.append( HtmlStringUtil.prepareRichTextForDisplay(value) );
			    	}
			    	else
			    	{
			    		// Struts' filter escapes HTML special characters, so stored markup appears
			    		// as text before keepBreaks is applied.
			    		value = ResponseUtils.filter(value);       
			    		responseXML.append( HtmlStringUtil.keepBreaks(value) );
			    	}               
		    	}    
		    } 
		}

		// Cancellation is checked only once all work and appending are done.
		if(this.isCancelled())
		{
			return AjaxRequestStatus.CANCELLED;
		}
		return AjaxRequestStatus.COMPLETE;
	}
}
