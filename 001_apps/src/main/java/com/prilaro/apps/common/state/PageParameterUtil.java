package com.prilaro.apps.common.state;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Provide utility methods for parsing and extracting Page Parameters from a 
 *  {@link HttpServletRequest}.
 */
public class PageParameterUtil {
	/**
	 * Request keys are prefix plus suffix with no separator. For example, "ctx" gives "ctxId",
	 * "ctxtId" and "ctxt", and "prm" gives "prmId", "prmtId" and "prmt". Custom keys use "cp."
	 * followed by the custom key.
	 */
	private static final String PREFIX_CONTEXT_PARAMETERS = "ctx";
	private static final String PREFIX_PRIMARY_PARAMETERS = "prm";
	private static final String PREFIX_CHILD_PARAMETERS = "chld";	
	private static final String PREFIX_PARENT_PARAMETERS = "prnt";
	private static final String PREFIX_CUSTOM_PARAMETERS = "cp.";

	private static final String PARAMETER_TYPE_OBJECT_ID = "Id";

	private static final String PARAMETER_TYPE_ID = "tId";

	private static final String PARAMETER_TYPE_NAME = "t";
	
	/**
	 * Marks an absent object or type id. The getters below return it when the parameters or the
	 * element are null, and the generators skip any id equal to it.
	 */
	public static final long UNSPECIFIED_ID = -1L;
	
	/**
	 * Extract the {@link PageParameters} from the given {@link HttpServletRequest}.
	 * 
	 * @param request The {@link HttpServletRequest} from which the parameters will be
	 *  extracted.
	 * 
	 * @return A new instance of {@link PageParameters}, possibly uninitialized.
	 */
	public static PageParameters get(HttpServletRequest request) {
		PageParameter contextParams = new PageParameter(
				StringUtil.stringToId(request.getParameter(assembleObjectIdKey(PREFIX_CONTEXT_PARAMETERS))),
				StringUtil.stringToId(request.getParameter(assembleTypeIdKey(PREFIX_CONTEXT_PARAMETERS))),
				request.getParameter(assembleTypeNameKey(PREFIX_CONTEXT_PARAMETERS)));
		
		PageParameter primaryElement = new PageParameter(
				StringUtil.stringToId(request.getParameter(assembleObjectIdKey(PREFIX_PRIMARY_PARAMETERS))),
				StringUtil.stringToId(request.getParameter(assembleTypeIdKey(PREFIX_PRIMARY_PARAMETERS))),
				request.getParameter(assembleTypeNameKey(PREFIX_PRIMARY_PARAMETERS)));
		
		PageParameter childElement = new PageParameter(
				StringUtil.stringToId(request.getParameter(assembleObjectIdKey(PREFIX_CHILD_PARAMETERS))),
				StringUtil.stringToId(request.getParameter(assembleTypeIdKey(PREFIX_CHILD_PARAMETERS))),
				request.getParameter(assembleTypeNameKey(PREFIX_CHILD_PARAMETERS)));
		
		PageParameter parentElement = new PageParameter(
				StringUtil.stringToId(request.getParameter(assembleObjectIdKey(PREFIX_PARENT_PARAMETERS))),
				StringUtil.stringToId(request.getParameter(assembleTypeIdKey(PREFIX_PARENT_PARAMETERS))),
				request.getParameter(assembleTypeNameKey(PREFIX_PARENT_PARAMETERS)));
		
		PageParameters parameters = new PageParameters(contextParams, primaryElement, childElement, parentElement);
		// Custom parameters are added after the four fixed elements are built. Only "cp."-prefixed
		// names and the three reserved names reach this map.
		parameters.addAll(getCustomParameterValues(request));
				
		return parameters;
	}

	/**
	 * Generate a list of request parameters from the specified instance of PageParameters in order to pass on for redirects.
	 * 
	 * @param pageParameters The {@link PageParameters } object that should be used to generate the request parameters.
	 * 
	 * @return The request parameters this object can be written to the JSP.
	 */
	public static String generateRequestParameters(PageParameters pageParameters){
		// A null argument yields "" rather than null. Every fragment starts with "&", so a
		// non-empty result always begins with "&" and is appended after existing query text. For
		// example, a context with object 42 and type 7 and no name gives "&ctxId=42&ctxtId=7".
		if(pageParameters == null){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(generateRequestParameters(pageParameters.getContext(), PREFIX_CONTEXT_PARAMETERS));
		sb.append(generateRequestParameters(pageParameters.getPrimary(), PREFIX_PRIMARY_PARAMETERS));
		sb.append(generateRequestParameters(pageParameters.getChild(), PREFIX_CHILD_PARAMETERS));
		sb.append(generateRequestParameters(pageParameters.getParent(), PREFIX_PARENT_PARAMETERS));
		sb.append(generateCustomRequestParameters(pageParameters));
		
		return sb.toString();
	}
	
	/**
	 * The keys match generateRequestParameters, but the values are not encoded. A null argument
	 * yields an empty map. Fixed keys carry distinct prefixes, and custom keys carry "cp." or one
	 * of three reserved names, so the putAll calls do not overwrite one another.
	 */
	public static Map<String, String> createMap(PageParameters pageParameters){
		Map<String, String> params = new HashMap<String, String>();
		if(pageParameters != null){			
			params.putAll(createMap(pageParameters.getContext(), PREFIX_CONTEXT_PARAMETERS));
			params.putAll(createMap(pageParameters.getPrimary(), PREFIX_PRIMARY_PARAMETERS));
			params.putAll(createMap(pageParameters.getChild(), PREFIX_CHILD_PARAMETERS));
			params.putAll(createMap(pageParameters.getParent(), PREFIX_PARENT_PARAMETERS));
			params.putAll(createCustomParameterMap(pageParameters));
		}
		
		return params;
	}

	/**
	 * Get the name of the Context Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The name of the Context Object Type.
	 */
	public static String getContextTypeName(PageParameters parameters) {
		// Returns "" rather than null when the parameters or the context are absent. The element's
		// own type name may still be null.
		if ((parameters != null) && (parameters.getContext() != null)){
			
			return parameters.getContext().getTypeName();
		}
		return "";
	}
	
	/**
	 * Get the ID of the Context Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ID of the Context Object Type.
	 */
	public static long getContextTypeId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getContext() != null)){
			
			return parameters.getContext().getTypeId();
		}
		return UNSPECIFIED_ID;
	}
	
	/**
	 * Get the {@link ContentType} for this Context Object.
	 * 
	 * @param request The {@link HttpServletRequest} for which the user's {@link ContentType} will
	 *  be extracted.
	 * 
	 * @return The {@link ContentType} for the Context Object, or null.
	 */
	public static ContentType getContextObjectType(HttpServletRequest request) {
		// The request is parsed again on every call. The two-argument form reuses PageParameters
		// already in hand.
		PageParameters parameters = get(request);
		return getContextObjectType(parameters, request);
	}
		
	/**
	 * Get the {@link ContentType} for this Context Object.
	 * 
	 * @param parameters The {@link PageParameters} for the current page.
	 * 
	 * @param request The {@link HttpServletRequest} for which the user's {@link ContentType} will
	 *  be extracted.
	 *  
	 * @return The {@link ContentType} for the Context Object (if applicable).
	 */
	public static ContentType getContextObjectType(PageParameters parameters, HttpServletRequest request) {
		// Any failure, including getting the metadata service, is swallowed and returns null, the
		// same result as an unspecified type id.
		long typeId = getContextTypeId(parameters);
		if(typeId != UNSPECIFIED_ID){
			try {
				MetaDataService metaDataService = HttpContext.getMetadataService(request);
				return metaDataService.getContentType(new ContentTypeId(typeId));
			} catch( Exception e ) {
				// type could not be resolved; return null
			}
		}
		return null;
	}

	/**
	 * Get the ObjectId for the Context Object.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ObjectId for the Context Object.
	 */
	public static long getContextObjectId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getContext() != null)){
			
			return parameters.getContext().getObjectId();
		}
		return UNSPECIFIED_ID;
	}
	
	
	
	/**
	 * Get the name of the Primary Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The name of the Primary Object Type.
	 */
	public static String getPrimaryTypeName(PageParameters parameters) {
		if ((parameters != null) && (parameters.getPrimary() != null)){
			
			return parameters.getPrimary().getTypeName();
		}
		return "";
	}
	
	/**
	 * Get the ID of the Primary Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ID of the Primary Object Type.
	 */
	public static long getPrimaryTypeId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getPrimary() != null)){
			
			return parameters.getPrimary().getTypeId();
		}
		return UNSPECIFIED_ID;
	}
	
	/**
	 * Get the ObjectId for the Primary Object.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ObjectId for the Primary Object.
	 */
	public static long getPrimaryObjectId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getPrimary() != null)){
			
			return parameters.getPrimary().getObjectId();
		}
		return UNSPECIFIED_ID;
	}
	
	

	/**
	 * Get the name of the Child Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The name of the Child Object Type.
	 */
	public static String getChildTypeName(PageParameters parameters) {
		if ((parameters != null) && (parameters.getChild() != null)){
			
			return parameters.getChild().getTypeName();
		}
		return "";
	}
	
	/**
	 * Get the ID of the Child Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ID of the Child Object Type.
	 */
	public static long getChildTypeId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getChild() != null)){
			
			return parameters.getChild().getTypeId();
		}
		return UNSPECIFIED_ID;
	}
	
	/**
	 * Get the ObjectId for the Child Object.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ObjectId for the Child Object.
	 */
	public static long getChildObjectId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getChild() != null)){
			
			return parameters.getChild().getObjectId();
		}
		return UNSPECIFIED_ID;
	}
	
	
	
	/**
	 * Get the name of the Parent Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The name of the Parent Object Type.
	 */
	public static String getParentTypeName(PageParameters parameters) {
		if ((parameters != null) && (parameters.getParent() != null)){
			
			return parameters.getParent().getTypeName();
		}
		return "";
	}
	
	/**
	 * Get the ID of the Parent Object Type.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ID of the Parent Object Type.
	 */
	public static long getParentTypeId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getParent() != null)){
			
			return parameters.getParent().getTypeId();
		}
		return UNSPECIFIED_ID;
	}
	
	/**
	 * Get the ObjectId for the Parent Object.
	 * 
	 * @param parameters The current {@link PageParameters} for the current page.
	 * 
	 * @return The ObjectId for the Parent Object.
	 */
	public static long getParentObjectId(PageParameters parameters) {
		if ((parameters != null) && (parameters.getParent() != null)){
			
			return parameters.getParent().getObjectId();
		}
		return UNSPECIFIED_ID;
	}
	

	/**
	 * Assemble a {@link PageParameter} for the passed {@link ResourceSummary}.
	 * 
	 * @param object The {@link ResourceSummary} for which the {@link PageParameter} will be
	 *  assembled.
	 * @param request The current {@link HttpServletRequest}.
	 * @return The assembled {@link PageParameter}.
	 */
	public static PageParameter assembleParameter(ResourceSummary object, HttpServletRequest request) 
			throws OpenpagesException {
		if (object == null){
			
			// A null summary is rejected before any lookup.
			throw new InvalidArgumentException(-100, new ArgumentList("object"));
		}
		
		// This matches UNSPECIFIED_ID. With no content type, the id stays -1 and the name stays
		// null.
		long objectTypeId	= -1;
		String objectTypeName	= null;
		
		if (object.getContentTypeId() != null){
			
			objectTypeId	= object.getContentTypeId().getId();
			objectTypeName	= HttpContext.getMetadataService(request).getContentTypeNameForId( object.getContentTypeId() );
		}
		
		return new PageParameter(
			object.getObjectId().getId(), objectTypeId, objectTypeName);
	}
	
    /**
     * Assembles a {@link PageParameter} for the resource with the specified {@link ResourceId}.
     *
     * @param objectId The {@link ResourceId} of the resource for which the {@link PageParameter} is to be assembled.
     * @param reportingPeriodId The reporting period, if the resource is period sensitive.
     * @return the assembled {@link PageParameter}
     * @throws OpenpagesException If any errors occurred assembling the parameter.
     */
	public static PageParameter assembleParameter(ResourceId objectId, LabelId reportingPeriodId, HttpServletRequest request) 
    		throws OpenpagesException {
		ResourceSummary object;
    	// Without a reporting period the summary is fetched without one; otherwise the
    	// period-specific summary is fetched.
    	if(reportingPeriodId == null){
    		object = HttpContext.getRepositoryService(request).getResourceSummary(objectId);
    	}
    	else {
    		object = HttpContext.getRepositoryService(request).getResourceSummary(objectId, reportingPeriodId);
    	}
    	return assembleParameter(object, request);
	}
    
	/**
	 * Assemble a {@link PageParameter} for the passed Object Type.
	 * 
	 * @param objectTypeName The name of the Object Type.   
	 * @param request The current {@link HttpServletRequest}.
	 * 
	 * @return The assemble {@link PageParameter}.
	 */	
	public static PageParameter assembleParameter(String objectTypeName, HttpServletRequest request) 
			throws OpenpagesException {
		long typeId = -1;
		// An empty name, or the name "folder", skips the metadata lookup. The type id stays -1,
		// but the name is still kept.
		if ( StringUtil.isGood(objectTypeName) && !"folder".equals(objectTypeName) ){

			typeId = HttpContext.getMetadataService(request).getContentTypeId(objectTypeName).getId();
		}

		// Only the type is set here, so the object id is always -1.
		return new PageParameter(-1, typeId, objectTypeName);
	}

	/**
	 * Only the four fixed elements are read back from the URL. Custom "cp." parameters are not
	 * carried into the result. Text after the first "?" is used, and a string with no "?" is
	 * treated entirely as the query. Each chunk is split on "=", so a value containing "=" keeps
	 * only its first piece. A chunk with no value is dropped, and a repeated key keeps its last
	 * value. Values are used as written, with no percent-decoding.
	 */
	public static PageParameters parseUrl(String url){
		
		String queryString = url != null ? url : "";
		int index = queryString.indexOf("?");
		if(index >= 0 && index < queryString.length()){
			queryString = queryString.substring(index + 1, queryString.length());
		}
		
		Map<String, String> map = new HashMap<String, String>();
		String[] splitted = queryString.split("&");
		for(String chunk : splitted){
			String[] val = chunk.split("=");
			if(val.length > 1){
				map.put(val[0], val[1]);
			}
		}
		
		PageParameter contextParameter = extractParameter(PREFIX_CONTEXT_PARAMETERS, map);
		PageParameter primaryParameter = extractParameter(PREFIX_PRIMARY_PARAMETERS, map);
		PageParameter childParameter = extractParameter(PREFIX_CHILD_PARAMETERS, map);
		PageParameter parentParameter = extractParameter(PREFIX_PARENT_PARAMETERS, map);
		
		return new PageParameters(contextParameter, primaryParameter, childParameter, parentParameter);
	}
	//=======================================================================
	// Private Helper Methods
	//=======================================================================
		
	/**
	 * Private Helper method to convert a {@link PageParameter} into a {@link StringBuffer} that be 
	 * writen to the JSP to pass on parameters for redirects.
	 * 
	 * @param pageParameter The {@link PageParameter} that will be converted into the {@link StringBuffer}.
	 * 
	 * @param keyPrefix The prefix used in front of the keys for the parameters. 
	 *  
	 * @return The {@link StringBuffer} that represents this parameters.
	 */
	private static StringBuffer generateRequestParameters(PageParameter pageParameter, String keyPrefix) {
		StringBuffer sb = new StringBuffer();
		if(pageParameter != null){
			
			// Ids equal to UNSPECIFIED_ID and empty type names are left out of the output
			// entirely.
			if(pageParameter.getObjectId() != PageParameterUtil.UNSPECIFIED_ID){
				sb.append("&").append(assembleObjectIdKey(keyPrefix)).
					append("=").append(String.valueOf(pageParameter.getObjectId()));
			}
			
			if (pageParameter.getTypeId() != PageParameterUtil.UNSPECIFIED_ID) {
				sb.append("&").append(assembleTypeIdKey(keyPrefix)).
					append("=").append(String.valueOf(pageParameter.getTypeId()));
			}
			
			if(StringUtil.isGood(pageParameter.getTypeName())){
				String typeName = null;
				try{
					// Only the type name needs encoding, since ids are plain longs. If UTF-8 is
					// unavailable, the error is logged and the raw name is used.
					typeName = URLEncoder.encode(pageParameter.getTypeName(), "UTF-8");
				}catch(UnsupportedEncodingException e){
					LoggerFactory.getLogger().error("Exception encoding typeName.", e);
					typeName = pageParameter.getTypeName();
				}
				sb.append("&").append(assembleTypeNameKey(keyPrefix)).
					append("=").append(typeName);
			}
		}
		
		return sb;
	}

	/**
	 * Private Helper method to convert a any Custom Parameters that have been set in to a {@link StringBuffer} that be 
	 * writen to the JSP to pass on parameters for redirects.
	 * 
	 * @param parameters The {@link PageParameters} that will be converted into the {@link StringBuffer}.
	 *  
	 * @return The {@link StringBuffer} that represents this parameters.
	 */
	private static StringBuffer generateCustomRequestParameters(PageParameters parameters) {
		StringBuffer sb = new StringBuffer();
		
		Object[] keys = parameters.getKeys();
		for(int i = 0; i < keys.length; i++) {
			// The three reserved names are written back bare, and every other key gets the "cp."
			// prefix, so getCustomParameterValues reads each one back under its original key. Keys
			// come from a HashMap, so their order in the output is unspecified.
			String key = (String)keys[i];
			//handle certain params that need to always keep their param names
			if(key.equals("efv") || key.equals("eolv") || key.equals("showSystemFiles")) {
				sb.append("&").append(encodeQueryComponent(key)).append("=").append(encodeQueryComponent(parameters.get(key)));
			} else {
				sb.append("&").append(PREFIX_CUSTOM_PARAMETERS).append(encodeQueryComponent(key)).append("=").append(encodeQueryComponent(parameters.get(key)));
			}
		}
		
		return sb;
	}

	private static String encodeQueryComponent(String value) {
		// String.valueOf turns a null value into the text "null", so a custom parameter with a
		// null value is sent as "null" rather than left out.
		String text = String.valueOf(value);
		try{
			return URLEncoder.encode(text, "UTF-8");
		}catch(UnsupportedEncodingException e){
			LoggerFactory.getLogger().error("Exception encoding request parameter.", e);
			return text;
		}
	}
	
	private static Map<String, String> createMap(PageParameter pageParameter, String keyPrefix) {
		Map<String, String> map = new HashMap<String, String>();
		if(pageParameter != null){
			
			if(pageParameter.getObjectId() != PageParameterUtil.UNSPECIFIED_ID){
				map.put(assembleObjectIdKey(keyPrefix), String.valueOf(pageParameter.getObjectId()));
			}
			
			if (pageParameter.getTypeId() != PageParameterUtil.UNSPECIFIED_ID) {
				map.put(assembleTypeIdKey(keyPrefix), String.valueOf(pageParameter.getTypeId()));
			}
			
			if(StringUtil.isGood(pageParameter.getTypeName())){
				map.put(assembleTypeNameKey(keyPrefix), pageParameter.getTypeName());
			}
		}
		
		return map;
	}
	
	/**
	 * Get any custom parameters that have been set into a map of key/value pairs.
	 * 
	 * @param request The current {@link HttpServletRequest}.
	 * 
	 * @return Map of key/value pairs
	 */
	private static Map<String, String> getCustomParameterValues(HttpServletRequest request){
		Map<String, String> map = new HashMap<String, String>();
		
		Enumeration<String> e = request.getParameterNames();
		while(e.hasMoreElements()){
			String name = e.nextElement();
			// Names with the custom prefix lose it, while "efv", "eolv" and "showSystemFiles" are
			// stored bare. Both kinds share one map and round-trip through the generators below.
			// Any other request parameter is ignored here.
			if(name.startsWith(PREFIX_CUSTOM_PARAMETERS)) {
				// The key is everything after the first dot, which is the dot in the "cp." prefix,
				// so "cp.a.b" becomes "a.b". This reverses the prefixing done in
				// generateCustomRequestParameters and createCustomParameterMap.
				String key = name.substring(name.indexOf(".") + 1, name.length());
				map.put(key, request.getParameter(name));
			}
			else if(name.equals("efv") || name.equals("eolv") || name.equals("showSystemFiles")) {
				//handle certain params that need to always keep their param names
				map.put(name, request.getParameter(name));
			}
		}
		
		return map;
	}
	
	private static Map<String, String> createCustomParameterMap(PageParameters parameters){
		Map<String, String> map = new HashMap<String, String>();
		
		Object[] keys = parameters.getKeys();
		for(int i = 0; i < keys.length; i++) {
			String key = (String)keys[i];
			//handle certain params that need to always keep their param names
			if(key.equals("efv") || key.equals("eolv") || key.equals("showSystemFiles")) {
				map.put(key, parameters.get(key));
			} else {
				// Unlike the query-string form, keys and values here are not URL-encoded, and a
				// null value stays null in the map.
				map.put(new StringBuilder(PREFIX_CUSTOM_PARAMETERS).append(key).toString(), parameters.get(key));
			}
		}
		
		return map;
	}
	
	/**
	 * A missing key gives null, which is passed to stringToId unchanged.
	 */
	private static PageParameter extractParameter(String parameterPrefix, Map<String, String> map) {
		return new PageParameter(
				StringUtil.stringToId(map.get(assembleObjectIdKey(parameterPrefix))),
				StringUtil.stringToId(map.get(assembleTypeIdKey(parameterPrefix))),
				map.get(assembleTypeNameKey(parameterPrefix)));
	}

	/**
	 * Assemble the object ID key for the given prefix.
	 * 
	 * @param keyPrefix The prefix key.
	 * 
	 * @return The assembled object ID key.
	 */
	private static String assembleObjectIdKey(String keyPrefix) {
		return new StringBuilder(keyPrefix).append(PARAMETER_TYPE_OBJECT_ID).toString();
	}
	
	/**
	 * Assemble the type ID key for the given prefix.
	 * 
	 * @param keyPrefix The prefix key.
	 * 
	 * @return The assembled type ID key.
	 */
	private static String assembleTypeIdKey(String keyPrefix) {
		return new StringBuilder(keyPrefix).append(PARAMETER_TYPE_ID).toString();
	}

	/**
	 * Assemble the type name key for the given prefix.
	 * 
	 * @param keyPrefix The prefix key.
	 * 
	 * @return The assembled type name identifier key.
	 */
	private static String assembleTypeNameKey(String keyPrefix) {
		return new StringBuilder(keyPrefix).append(PARAMETER_TYPE_NAME).toString();
	}	
}
