/*
 * Computes a batch of computed-field values named in the request body and returns them as XML
 * record elements inside a data element. The body is a comma-separated list of
 * "computed_field_<contentType>:<resource>:<propertyType>" tokens. indexInputString groups these
 * tokens by content type, then by resource, into a list of property type ids. For each content
 * type, handleRequest collects the distinct resources and property types, loads the property type
 * metadata and makes one compute call. writeResults then emits one record per requested pair,
 * rebuilding its id in the same token form.
 */
package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.aurora.webapp.taglib.aurora.XMLEncode;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;
import com.prilaro.sdk.repository.computation.ComputationOptions;
import com.prilaro.sdk.repository.computation.ComputedResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class ComputationAjaxRequestHandler
	extends AbstractAjaxRequestHandler
{   
    private static final Log logger = LoggerFactory.getLogger();
	/**
	 * If cancellation is seen after the loop, this returns CANCELLED before "</data>" is appended,
	 * so the buffer keeps whatever records were already written.
	 */
	public AjaxRequestStatus handleRequest(StringBuffer   responseXML, final HttpServletRequest request)
		throws Exception
	{
		String inputString = getRequestInputStream(request);
		
		Map map = indexInputString( inputString );
		
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		LabelId labelId = RequestUtil.getLabelId(request);
		// One options object is shared by all content types: the request's label id applies to
		// every compute call, and only the content type id is replaced on each pass.
		ComputationOptions options = new ComputationOptions();
		options.setLabelId(labelId);
		
		responseXML.append("<data>");
		Iterator contentTypeItr = map.keySet().iterator();
		// Cancellation is tested only before each content type starts, so a compute call that is
		// already running finishes first.
		while(contentTypeItr.hasNext() && !isCancelled())
		{
			ContentTypeId contentTypeId = (ContentTypeId)contentTypeItr.next();
			options.setContentTypeId(contentTypeId);
			
			Map propertyTypeIdsByResourceId = (Map)map.get(contentTypeId);
			
			List resourceIds = getUniqueObjectList(
				new ArrayList(propertyTypeIdsByResourceId.keySet()));
			
			// The map values are lists of property type ids, and getUniqueObjectList flattens them
			// so each property type is fetched and computed once per content type. For example,
			// resource 5 -> [7, 8] and resource 6 -> [8] give [7, 8].
			List propertyTypeIds = getUniqueObjectList(
				new ArrayList(propertyTypeIdsByResourceId.values()));
		
			List propertyTypes = getPropertyTypes(propertyTypeIds, request);
			
			// This computes every listed property for every listed resource, which can cover pairs
			// that were not requested; writeResults reads back only the requested pairs.
			ComputedResults computedResults 
				= ComputationHandlerUtil.compute(session, resourceIds, propertyTypes, options);
			
			writeResults(contentTypeId, propertyTypeIdsByResourceId, computedResults, responseXML, request);
		}
		
		if(this.isCancelled())
		{
			return AjaxRequestStatus.CANCELLED;
		}
		
		responseXML.append("</data>");
		
		return AjaxRequestStatus.COMPLETE;
	}
	
	/**
	 * For example, "computed_field_1:5:7,computed_field_1:5:8,computed_field_1:6:8" becomes {1:
	 * {5: [7, 8], 6: [8]}}. Empty input gives an empty map and therefore "<data></data>". One
	 * malformed token makes splitId throw, which aborts the whole request. Grouping relies on the
	 * id types' equals and hashCode.
	 */
	private Map indexInputString(final String inputString)
	    throws OpenpagesException
	{
		Map map = new HashMap();
		
		StringTokenizer st = new StringTokenizer(inputString, ",");
		while(st.hasMoreTokens())
		{
			String nextToken = st.nextToken();
			ObjectId[] ids = splitId(nextToken);
			
			Map subMap = (Map)map.get(ids[0]);
			if(subMap == null)
			{
				subMap = new HashMap();
				map.put(ids[0], subMap);
			}
			
			List list = (List)subMap.get(ids[1]);
			if(list == null)
			{
				list = new ArrayList();
				subMap.put(ids[1], list);
			}
			
			// A repeated token is ignored, so each property type appears at most once per
			// resource.
			if(!list.contains(ids[2]))
			{
				list.add(ids[2]);
			}
		}
		
		return map;
	}
	
	/**
	 * Flattens one level of nested lists and drops duplicates, keeping the first-seen order; the
	 * contains check is linear, so the cost grows quadratically with size.
	 */
	private List getUniqueObjectList(final List list)
	{
		List uniqueList = new ArrayList();
		Iterator itr = list.iterator();
		while(itr.hasNext())
		{
			Object obj = itr.next();
			if(obj instanceof List)
			{
				Iterator subItr = ((List)obj).iterator();
				while(subItr.hasNext())
				{
					Object subObj = subItr.next();
					if(!uniqueList.contains(subObj))
					{
						uniqueList.add(subObj);
					}
				}
			}
			else
			{
				if(!uniqueList.contains(obj))
				{
					uniqueList.add(obj);
				}
			}
		}
		
		return uniqueList;
	}
	
	/**
	 * Makes one metadata lookup per id and keeps the input order; an unknown id throws
	 * PropertyTypeNotFoundException and fails the request.
	 */
	private List<PropertyType> getPropertyTypes(final List propertyTypeIds, final HttpServletRequest request)
	   throws OpenpagesSessionException, OpenpagesServiceException, PropertyTypeNotFoundException
	{
		List<PropertyType> propertyTypes = new ArrayList<PropertyType>();
		
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		
		Iterator itr = propertyTypeIds.iterator();
		while(itr.hasNext())
		{
			PropertyTypeId propertyTypeId = (PropertyTypeId)itr.next();
			propertyTypes.add( metaDataService.getPropertyType(propertyTypeId) );
		}
		
		return propertyTypes;
	}
	
	private void writeResults(final ContentTypeId contentTypeId, final Map map, final ComputedResults computedResults,
	        final StringBuffer responseXML, final HttpServletRequest request)
		throws Exception
	{
		Iterator resourceItr = map.keySet().iterator();
		while(resourceItr.hasNext())
		{
			ResourceId resourceId = (ResourceId)resourceItr.next();
			List propertyTypeIds = (List)map.get(resourceId);
			
			MetaDataService metaDataService = HttpContext.getMetadataService(request);
			Iterator propertyItr = propertyTypeIds.iterator();
			while(propertyItr.hasNext())
			{
				PropertyTypeId propertyTypeId = (PropertyTypeId)propertyItr.next();
				
				Object value = computedResults.get(resourceId, propertyTypeId);
				
				String formattedValue = "";
				// A missing result is still written, using a localized "unavailable" message and a
				// warning log, so every requested field gets a record.
				if(value == null)
				{
				    formattedValue = RequestUtil.getMessage(request, "com.exception.computation.unavailable");
				    
				    logger.warn("Missing computed value for Resource Id = " + resourceId
                        + " and Property Type Id =" + propertyTypeId);
				}
				else
				{
				    // Formatting
				    PropertyType propType = metaDataService.getPropertyType(propertyTypeId);
				    formattedValue = BundlePropertyUtil.formatPropertyValue(
				        propType, value, I18NClient.STYLE_MEDIUM, 
				        I18NClient.STYLE_FULL, BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, 
				        request);
				}
				
				responseXML.append("<record id=\"");
				responseXML.append(constructId(new ObjectId[] {contentTypeId, resourceId, propertyTypeId}));
				responseXML.append("\" value=\"");
		    	// The value is XML-encoded because it is placed inside a double-quoted attribute.
		    	responseXML.append(new XMLEncode().encode(formattedValue));
		    	 
				responseXML.append("\"/>");
			}
		}
	}
	
	/**
	 * Removes the prefix wherever it occurs, splits the rest on colons and parses the first three
	 * parts as longs; any parts after the third are ignored. A missing part or a non-numeric part
	 * becomes an InvalidArgumentException that carries the raw token.
	 */
	private ObjectId[] splitId(final String id)
	    throws OpenpagesException
	{
		try
		{
			String temp = id.replaceAll("computed_field_", "");
			String[] split = temp.split(":");
			ContentTypeId contentTypeId = new ContentTypeId( Long.parseLong(split[0]) );
			ResourceId resourceId = new ResourceId( Long.parseLong(split[1]) );
			PropertyTypeId propertyTypeId = new PropertyTypeId( Long.parseLong(split[2]) );
			return new ObjectId[]{contentTypeId, resourceId, propertyTypeId};
		}
		catch(Exception e)
		{
			throw new InvalidArgumentException(-100, new ArgumentList(id));
		}
	}
	
	/**
	 * Rebuilds the token form that splitId parses, using each id's toString in the order content
	 * type, resource, property type.
	 */
	private String constructId(final ObjectId[] ids)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("computed_field_");
		buffer.append(ids[0].toString());
		buffer.append(":");
		buffer.append(ids[1].toString());
		buffer.append(":");		
		buffer.append(ids[2].toString());
		return buffer.toString();
	}
}
