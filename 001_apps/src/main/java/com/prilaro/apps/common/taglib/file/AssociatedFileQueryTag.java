/*
 * Runs a JSP tag that queries a repository node set and puts the resulting list of nodes into the
 * page. The attributes and the nested filter, exclude, sort and scope tags collected through the
 * setters are turned into a NodeListOptions by getNodeListOptions. Its search criteria come from
 * setSearchCriteria, which converts each filter value according to the property's data type.
 * doEndTag calls getNodeList, which picks one of four repository calls depending on whether a
 * level limit and a resource id are set, then stores or prints the list. A finally block always
 * resets the fields through initstate, so the tag instance starts from defaults on its next use.
 */
package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LevelOptions;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.AdvancedSearchCriteria;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.Criteria;
import com.prilaro.sdk.search.RelationalOperators;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchOptions;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;

/**
 * 
 * Repository List Tags supporting report taglib functionality
 *
 */
public class AssociatedFileQueryTag extends AbstractResourceTag {

	private static final long serialVersionUID = 1L;

	static final Log logger = LoggerFactory.getLogger();
	
	/**
	 * Sentinel level value. When levels equals it, getNodeList uses the repository calls that take
	 * no level count. A sort tag whose level equals it sets the default level options instead of
	 * the options for one level.
	 */
	private static final int INFINITY = 9999;
	

  /**
   * The return value of super.doStartTag is ignored. EVAL_BODY_INCLUDE makes the body run before
   * doEndTag, so anything the body registers through addFilterTag, addSortTag, addExcludeTag or
   * setScopeTag is in place when the query is built.
   */
  public int doStartTag() throws JspException {
    super.doStartTag();

    return EVAL_BODY_INCLUDE;
  }


  /**
   * End tag of the list node. Stores the node list under id, or writes it
   * to the output stream, and then resets the tag state.
   */
	public int doEndTag() throws JspException {

		try {
			ArrayList nodeList = getNodeList();
			// With an id, the list is stored in page scope under that name, which is the variable
			// AssociatedFileQueryTagTEI declares as a java.util.ArrayList.
			if (id != null) {
				pageContext.setAttribute(id, nodeList, PageContext.PAGE_SCOPE);
				logger.trace("Successfully set the node list in " + id);
			}
			else {
				// No id given: write the node list to the output stream
				pageContext.getOut().println(nodeList);
				logger.trace("Successfully set the node list in output stream");
			}
			return EVAL_PAGE;
		} catch (MaxSizeLimitExceededException mslee) {
			logger.error(mslee.toString());

			// Send back the Error message 
			String error = "<html><head><title>Report Error</title>" +
			"<link rel=\"StyleSheet\" href=\"styles/styles.css\" type=\"text/css\" />" +
			"<link rel=\"StyleSheet\" href=\"styles/op_defaultColors.css\" type=\"text/css\" />" +
			"</head><body>" + 
			"<p>&nbsp;</p><span class=\"reportTextError\"><center>You are attempting to retrieve too much data, " +
			"reduce the scope of the query.</center></span>\n\n" + "<font color=\"white\"><pre>" + mslee.toString() +
			"</pre></font></body></html>";

			// After the error page is written, the method falls through to SKIP_PAGE, so the rest
			// of the page is not evaluated. If the write itself fails, a JspException is thrown
			// instead.
			try {
				pageContext.getOut().println(error);
			}
			catch (Exception eee) {
				logger.error(eee.toString());
				throw new JspException(eee.toString());
			}
		}
		catch (Exception e) {
			logger.error(e.toString());
			throw new JspException(e.toString());
		}
		finally {
			// This runs on success, on the error page path and on a rethrow alike, so settings
			// from one use never carry into the next.
			initstate();
		}

		return SKIP_PAGE;
	}

	/**
	 * Builds the options first, so option errors surface before any repository call. The four
	 * branches below follow from two tests. For example, with levels 2 and a usable _resourceId,
	 * the result comes from getNodes with a level count of 2. With levels left at INFINITY and no
	 * resource id, it is the plain listNodes result.
	 */
	protected ArrayList getNodeList() throws Exception {
		try {
			logger.trace("AFQ: getNodeList() called ...");
			HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();

			SetId setId = getSetId(httpRequest);
			logger.trace("Got the setId successfully");

			NodeListOptions options = getNodeListOptions(httpRequest);

			ArrayList nodeList = null;
			ResourceNode resourceNode = null;

			// levels is still at its default, so no level count is passed to the repository.
			if (levels == INFINITY) {
				if (StringUtil.isGood(_resourceId)) {
					// use getNodes( ... ) with default levels
					resourceNode = getNodes(setId, StringUtil.stringToResourceId(_resourceId), options, httpRequest);

					// mimic getNodeList() return type for foreach tag
					nodeList = new ArrayList();
					// A single ResourceNode is wrapped in a one-element list, so callers always
					// receive an ArrayList whichever branch ran.
					nodeList.add(resourceNode);
				}
				else {
					nodeList = getNodeList(setId, options, httpRequest);
				}
			}
			else {
				if (StringUtil.isGood(_resourceId)) {
					// use getNodes(...) with the given levels
					resourceNode = getNodes(setId, StringUtil.stringToResourceId(_resourceId), levels, options, httpRequest);

					// mimic getNodeList() return type for foreach tag
					nodeList = new ArrayList();
					nodeList.add(resourceNode);
				}
				else {
					nodeList = getNodeList(setId, levels, options, httpRequest);
				}
			}

			logger.trace("Got the node list");
			return nodeList;
		} catch (JspException e) {
			// Bad filter, sort or content-type settings raise JspException subclasses in
			// getNodeListOptions, and they are passed on to the caller. A null
			// SetId or a non-numeric scopeId is not a JspException and also propagates.
			throw e;
		}
	}


	/**
	 * Applies the settings in a fixed order: scope, direction, label, I/O and paging flags,
	 * excluded content types, search criteria, then sort levels. The metadata service is fetched
	 * only after a valid session has been ensured.
	 */
	protected NodeListOptions getNodeListOptions(HttpServletRequest request) throws Exception {

		NodeListOptions options = new NodeListOptions();

		// Set the scope if scopeId is set
		if (scopeId != null && scopeId.trim().length() > 0) {
			logger.trace(">>>>>>>>> setting scope id to: " + scopeId);
			options.setScopeRootId(new ResourceId(Long.parseLong(scopeId)));
		}

		// Set the bottom up flag if not top down.
		if (!topDown) {
			options.setBottomUp();
			logger.trace("Setting Bottom up flag");
		}

		// LabelId
		LabelId labelId = getLabelId(request);
		logger.trace("getNodeListOptions(): labelId: " + labelId);
		// A null label id leaves the options' label untouched.
		if (labelId != null)
			options.setLabelId(labelId);

		// Set the file io on
		options.setUseFileIO(_largeDataSet);

		// Set the return locks flag
		options.setShowLocks(_returnLocks);

		//Set paging mode
		options.setPagingMode(pagingMode);

		//Set prefetch size
		options.setPrefetchSize(prefetchSize);     
		logger.debug("PrefetchSize attribute specified in soxQueryTag: "+ prefetchSize);

		//Set memoryflushon flag
		options.setMemoryFlushOn(memoryFlushOn);
		// create a valid session if needed
		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		MetaDataService metadataService = HttpContext.getMetadataService(request);

		// Set the content types to exclude if any
		if (excludeTags != null) {
			logger.trace("setting Exclude content types");
			for (int i=0; i<excludeTags.size(); i++) {
				ExcludeTag excludeTag = (ExcludeTag)excludeTags.get(i);
				String contentTypeName = excludeTag.getContentType();
				if (contentTypeName != null && contentTypeName.length() > 0) {
					options.hideContentType(getContentTypeId(contentTypeName, metadataService));
				}
			}
		}

		// Runs before the sort loop. Any JspTagException from a bad filter aborts the method
		// before sorting is applied.
		setSearchCriteria(metadataService, options, request);

		// Set the sort options to nodeListOptions
		if (sortTags != null) {
			logger.trace("Setting sort conditions");
			for (int x=0; x<sortTags.size(); x++) {
				SortTag sortTag = (SortTag)sortTags.get(x);
				int level = sortTag.getLevel();
				logger.trace("Level is " + level);
				// At the sentinel level only Name, Description or Path can be sorted on. Other
				// levels also accept Bundle.Property names.
				if (level != INFINITY) {
					logger.trace("Setting level specific conditions" + level);
					options.setLevelOptions(level, createLevelOptions(sortTag, metadataService));
				}
				else {
					logger.trace("Setting default sort conditions");
					options.setDefaultLevelOptions(createDefaultLevelOptions(sortTag));
				}
			}
			return options;
		}
		return options;
	}

	/**
	 * Resolves the sort property only through getSortAttribute, so a qualified Bundle.Property
	 * name here throws JspException.
	 */
	private LevelOptions createDefaultLevelOptions(SortTag sortTag) 
	throws Exception {

		LevelOptions levelOptions = new LevelOptions();

		// fetch the sort property from the sortTag
		String attrName = sortTag.getProperty();

		// Set the sort order
		int sortOrder = 1;
		// 1 means ascending and -1 descending, as passed to addOrderBy.
		if (!sortTag.getOrderAscending()) {
			sortOrder = -1;
		}
		levelOptions.addOrderBy(getSortAttribute(attrName), sortOrder);
		return levelOptions;
	}

	/**
	 * Matches case-insensitively, so "name" and "NAME" both map to the system name attribute. A
	 * null attrName throws NullPointerException, and any other name throws JspException.
	 */
	private String getSortAttribute(String attrName) 
	throws Exception {
		if (attrName.equalsIgnoreCase("Name")) {
			return "_System_.name";
		}
		else if (attrName.equalsIgnoreCase("Description")) {
			return "_System_.description";
		}
		else if(attrName.equalsIgnoreCase("Path")){
			return "_System_.fullPath";
		}
		else {
			throw new JspException("Sort is not supported for property " + attrName);
		}
	} 

	private LevelOptions createLevelOptions(SortTag sortTag, MetaDataService metadataService) 
	throws Exception {

		LevelOptions levelOptions = new LevelOptions();

		// Set the sort order
		int sortOrder = 1;
		if (!sortTag.getOrderAscending()) {
			sortOrder = -1;
		}

		// Get the bundle/property names 
		String bundleAndPropName = sortTag.getProperty();
		// A dotPos below 1 covers both no dot (-1) and a leading dot (0). For example, "Path"
		// sorts on the system path attribute, while ".x" reaches getSortAttribute and throws.
		int dotPos = bundleAndPropName.indexOf('.');
		if (dotPos < 1) {
			levelOptions.addOrderBy(getSortAttribute(bundleAndPropName), sortOrder);
			return levelOptions;
		}

		// A trailing dot, as in "B.", would leave an empty property name and is rejected. For
		// "B.p", bundleName is "B" and propName is "p".
		if (dotPos >= bundleAndPropName.length()-1) {
			throw new JspTagException("Property value is not in the format Bundlename.Propertyname");			
		}

		String bundleName = bundleAndPropName.substring(0, dotPos);
		String propName = bundleAndPropName.substring(dotPos+1);

		BundleTypeId bundleTypeId = metadataService.getBundleTypeId(bundleName);
		// The property name itself is not checked against the bundle here. Only the bundle has to
		// exist.
		if (bundleTypeId == null) {
			throw new JspTagException("Bundle with name" + bundleName + " not found");
		}						
		levelOptions.addOrderBy(bundleTypeId, propName, sortOrder);

		return levelOptions;
	}

	/**
	 * With filters, one AdvancedSearchCriteria is built per filter level, each carrying the same
	 * scope, match mode and search options. Without filters, a single base SearchCriteria holds
	 * only the scope and search options. The content-type condition is then added to whatever
	 * getBaseCriteria returns.
	 */
	private void setSearchCriteria(MetaDataService metadataService, NodeListOptions options, HttpServletRequest request) 
	throws Exception  {

		logger.trace("Setting search criteria");

		// Set criteria for level specific tags.
		if (filterTags != null) {
			// get the property conditions for each level
			HashMap hm = getPropertyConditions(metadataService);        
			Iterator iter = hm.keySet().iterator();

			while(iter.hasNext())   
			{
				Integer level = (Integer)iter.next();
				ArrayList propConditions = (ArrayList)hm.get(level);                                    

				// Get the General conditions as AdvancedSearchCriteria
				AdvancedSearchCriteria criteria =  new AdvancedSearchCriteria();
				criteria.setPropertyConditions(propConditions);

				// check if scopeTag exists
				if (scopeTag != null) {
					// Resolving the scope directory needs the request for its session and label,
					// so the path is looked up in the same label as the node list.
					criteria.setSearchScopeDir(getResourceIdFromString(scopeTag.getDirectory(), request));
					criteria.setSearchSubFolders(scopeTag.getIncludeSubFolders());
					logger.trace("llistnodes() scope criteria: " + scopeTag.getDirectory() + " subFolders: " + scopeTag.getIncludeSubFolders());
				}

				// 0 = match all filters, 1 = match any filter
				if (matchAllFilters) {
					criteria.setAllOrAny(0);
				}
				else {
					criteria.setAllOrAny(1);
				}

				// Set the search options ( max results, sorting etc.,)
				criteria.setSearchOptions(getSearchOptions());

				// Set the criteria for this level
				options.setSearchCriteria(level.intValue(), criteria);

				logger.trace("level " + level);
				logger.trace("Criteria " + criteria.toString());
			}
		}
		else {
			// set scope criteria when there are no filters
			SearchCriteria searchCriteria = new SearchCriteria();
			searchCriteria.setSearchOptions(getSearchOptions());

			if (scopeTag != null) {
				searchCriteria.setSearchScopeDir(getResourceIdFromString(scopeTag.getDirectory(), request));
				searchCriteria.setSearchSubFolders(scopeTag.getIncludeSubFolders());
				logger.trace("llistnodes() scope criteria: " + scopeTag.getDirectory() + " subFolders: " + scopeTag.getIncludeSubFolders());
			}
			options.setBaseCriteria(searchCriteria);
		}
		// Only the base criteria receives the content-type condition. The per-level criteria set
		// above do not.
		Criteria zCriteria = options.getBaseCriteria();
		ArrayList stdConditions = new ArrayList();

		// Add the content type id if needed.
		if (contentType != null) {
			logger.trace("Content type is "  + contentType);        
			ContentTypeId cTypeId = getContentTypeId(contentType, metadataService);
			// Operator code 1 is the same code makePropCondition falls back to, the first entry of
			// RelationalOperators.OPERATOR.
			SimpleCondition condition = new SimpleCondition("contentTypeId", 1, cTypeId);
			stdConditions.add(condition);
		}        

		// An empty list is never set, so existing conditions on the base criteria are kept when no
		// content type is given.
		if (stdConditions.size() > 0) {
			zCriteria.setConditions(stdConditions);
		}
	}

	/**
	 * Resolves a repository path string to a ResourceId within the current label. The result may
	 * be whatever the repository returns for an unknown path.
	 */
	private ResourceId getResourceIdFromString(String resourceStr, HttpServletRequest request) throws Exception {
		// create a valid session if needed
		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		logger.trace("getResourceIdFromString() called ...");
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		LabelId labelId = getLabelId(request);
		ResourceId resourceId = repositoryService.getResourceId(resourceStr, labelId);
		logger.trace("\tresourceId = " + resourceId);

		return resourceId;
	}

	/**
	 * Caps both the total results and the page size at 10000 for every criteria built by this tag.
	 */
	private SearchOptions getSearchOptions() {
		SearchOptions searchOptions = new SearchOptions();
		searchOptions.setMaxResults(10000);
		searchOptions.setResultsPerPage(10000);
		return searchOptions;
	}

	private ContentTypeId getContentTypeId(String contentTypeName, MetaDataService metadataService) 
	throws Exception {
		logger.trace("Got the content typeId for " + contentTypeName); 
		return metadataService.getContentTypeId(contentTypeName);
	}


	/**
	 * Groups conditions by filter level, keeping tag order within each level. For example, filters
	 * at levels 0, 1 and 0 give {0: [c1, c3], 1: [c2]}.
	 */
	private HashMap getPropertyConditions(MetaDataService metadataService) 
	throws Exception {
		// if the filter tags is null just return null
		if (filterTags == null)
			return null;

		// The return value hash map; property by levels;
		HashMap propConditionsHm = new HashMap();

		for (int i=0; i<filterTags.size(); i++) {

			// Get the each filter tag and make a property condition          
			FilterTag filterTag = (FilterTag)filterTags.get(i);

			// Get the level, use it as key to add the property to the array list.
			Integer level = new Integer(filterTag.getLevel());
			Condition condition = makePropCondition(filterTag, metadataService);

			if (propConditionsHm.containsKey(level)) {
				ArrayList condList = (ArrayList)propConditionsHm.get(level);
				condList.add(condition);
			}
			else {
				ArrayList condList = new ArrayList();
				condList.add(condition);
				propConditionsHm.put(level, condList);
			}
		}
		return propConditionsHm;
	}

	/**
	 * Requires a non-empty property and value, then a property resolvable as Bundle.Property.
	 * Either failure raises a JspTagException.
	 */
	private Condition makePropCondition(FilterTag filterTag, MetaDataService metadataService)
	throws Exception {
		// Get the prop type and value		
		String prop = filterTag.getProperty();
		String op = filterTag.getOp();
		String val = filterTag.getValue();

		// Throw exception if any data is incorrect
		if (prop == null || prop.equals("") || val == null || val.equals("")) {
			throw new JspTagException("Missing property name or value");
		}

		// Find the property 
		PropertyType propType = findPropertyType(metadataService, prop);    
		if (propType == null) {
			throw new JspTagException("Unknown property: " + prop);
		}
		PropertyTypeId propTypeId = propType.getPropertyTypeId();

		// Get the operator id; operator codes are 1-based indexes into OPERATOR
		int relop = 1;
		// If op matches no entry, or is null, relop stays 1. For example, a match at index 2 gives
		// code 3.
		for (int i=0, n=RelationalOperators.OPERATOR.length; i<n; i++) {
			if (RelationalOperators.OPERATOR[i].equals(op)) {
				relop = (i+1);
				break;
			}
		}
		Value convertedValue = convertValue(val, propType);
		return new SimpleCondition(propTypeId, relop, convertedValue);
	}


	/**
	 * Every failure, including the JspTagExceptions raised inside the switch, is caught below and
	 * rethrown with the prefix "Error converting value: ".
	 */
	Value convertValue(String val, PropertyType propType)
	throws JspTagException {
		// convert the value before adding if needed
		try {
			int propValType = propType.getDataType();

			switch (propValType) {
			case 8:
				throw new JspTagException("Cannot convert to REFERENCE value");
			case 4:
			{
				Timestamp timeStamp = null;
				try {
					// Timestamp.valueOf needs a full yyyy-mm-dd hh:mm:ss value. A date-only string
					// fails the first parse and is retried with midnight appended. Anything else
					// fails both times and is reported through the outer catch.
					timeStamp = Timestamp.valueOf(val);
				}
				catch (IllegalArgumentException e) {
					timeStamp = Timestamp.valueOf(val + " 00:00:00");
				}
				return new Value(timeStamp);
			}
			case 1:
				// A non-numeric value throws NumberFormatException, which is wrapped below.
				return new Value(Integer.parseInt(val));
			case 6:
				// Only the exact lowercase "true" gives true. "TRUE", "yes" and every other string
				// give false.
				return new Value("true".equals(val));
			case 2:
			case 5:
				return new Value(Double.parseDouble(val));
			case 7:
			{
				// The trimmed value must equal an enum name exactly, including case. The matching
				// integer is stored as a string, and a result of 0 counts as not found.
				int enumInt = convertEnumValue(val.trim(), propType.getEnumType() );
				if (enumInt == 0) {
					throw new JspTagException("Value " + val + " not in the valid list of values");
				}
				return new Value(String.valueOf(enumInt));
			}
			default:
				// Other type codes pass through unchanged only if they appear in STRING_TYPES. Any
				// code outside it is rejected.
				if (OpenpagesConstants.STRING_TYPES.contains(propValType)) {
					return new Value(val);
				}
				else {
					throw new JspTagException("Unrecognized typecode: " + propType);
				}
			}
		}
		catch (Exception e) {
			throw new JspTagException("Error converting value: " + e.getMessage());
		}
	}

	/**
	 * Returns the value of the first name match, or 0 when nothing matches. Callers therefore
	 * treat 0 as "not a valid value".
	 */
	private int convertEnumValue (String val, EnumType enumType) {
		ArrayList values = enumType.getValues();
		for (int i=0; i<values.size(); i++) {
			EnumVal enumVal = (EnumVal)values.get(i);
			if (enumVal.getName().equals(val)) {
				return enumVal.getValue();
			}
		}
		return 0;
	}

	/**
	 * Returns null for a malformed name, an unknown bundle, or a lookup that throws.
	 * makePropCondition reports all three as an unknown property.
	 */
	private PropertyType findPropertyType(MetaDataService metadataService, String qualifiedPropertyName) 
	throws Exception {
		// Split into bundle and property names
		int dotPos = qualifiedPropertyName.indexOf('.');
		if (dotPos < 1 || dotPos >= qualifiedPropertyName.length()-1) {
			return null;
		}

		String bundleName = qualifiedPropertyName.substring(0, dotPos);
		String propName = qualifiedPropertyName.substring(dotPos+1);

		BundleTypeId bundleTypeId = metadataService.getBundleTypeId(bundleName);        
		if (bundleTypeId == null) {
			return null;
		}

		PropertyType propertyType = null;

		// Exceptions from the lookup are swallowed, so a bad property name surfaces only as a null
		// result.
		try {
			propertyType = metadataService.getPropertyType(bundleTypeId, propName);
		}
		catch (Exception e) {}

		return propertyType;
	}

	/**
	 * Each of the four repository helpers rejects a null SetId with IllegalArgumentException,
	 * makes sure the session is valid, and then delegates to the request's RepositoryService.
	 */
	protected ArrayList getNodeList(SetId setId, NodeListOptions options, 
			HttpServletRequest request)
	throws Exception {

		if (setId == null) {
			throw new IllegalArgumentException("SetId is null");
		}

		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.listNodes(setId, options);
	}

	/**
	 * Same as the overload above, but limits the listing to the given number of levels.
	 */
	protected ArrayList getNodeList(SetId setId, int levels, 
			NodeListOptions options, HttpServletRequest request)
	throws Exception {

		if (setId == null) {
			throw new IllegalArgumentException("SetId is null");
		}

		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.listNodes(setId, levels, options);
	}

	/**
	 * Returns the subtree rooted at resourceId, using the repository's default depth.
	 */
	protected ResourceNode getNodes(SetId setId, ResourceId resourceId, 
			NodeListOptions options, HttpServletRequest request)
	throws Exception {

		if (setId == null) {
			throw new IllegalArgumentException("SetId is null");
		}

		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);

		return repositoryService.getNodes(setId, resourceId, options);
	}

	/**
	 * Returns the subtree rooted at resourceId, limited to the given number of levels.
	 */
	protected ResourceNode getNodes(SetId setId, ResourceId resourceId, int levels, 
			NodeListOptions options, HttpServletRequest request)
	throws Exception {

		if (setId == null) {
			throw new IllegalArgumentException("SetId is null");
		}

		if (HttpContext.isValidSession(request) == false) {
			HttpContext.createValidSession(request);
		}

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);

		return repositoryService.getNodes(setId, resourceId, levels, options);
	}

  
  public String getContentType() {
	return this.contentType;
  }
  
  public void setContentType(String contentType) {
	this.contentType = contentType;
  }
  
  public String getSeparator() {
	return this.separator;
  }
  
  public void setSeparator(String separator) {
	this.separator = separator;
  }
  
  
 public int getPrefetchSize()
 {
    return this.prefetchSize;
 }
 
 public void setPrefetchSize(int prefetchSize)
 {
   this.prefetchSize = prefetchSize;
 }
  
  public boolean getTopDown() {
	return this.topDown;  
  }
  
  public void setTopDown(boolean topDown) {
	this.topDown = topDown;
  }
  
  public String getScopeId() {
	return this.scopeId;
  }
  
  public void setScopeId(String scopeId) {
	this.scopeId = scopeId;
  }
  
  public boolean getLargeDataSet() {
  	return this._largeDataSet;
  }
  
  public void setLargeDataSet(boolean largeDataSet) {
  	this._largeDataSet = largeDataSet;
  }
  
  public String getInfoPrefix() {
	return this.fileinfoNamespacePrefix;
  }
  
  public void setInfoPrefix(String fileinfoNamespacePrefix) {	
	this.fileinfoNamespacePrefix = fileinfoNamespacePrefix;
  } 
  
  // Setting up the filter related tags
  public void addFilterTag(FilterTag filterTag) {
	if (filterTags == null) {
	  filterTags = new ArrayList();
	}
	filterTags.add(filterTag.makeClone());
  }

  public void setFilterTags(ArrayList filterTags) {
	this.filterTags = filterTags;
  }

  public ArrayList getFilterTags() {
	return this.filterTags;
  }
  
  // Setting up the exclude related tags
  public void addExcludeTag(ExcludeTag excludeTag) {
	if (excludeTags == null) {
	  excludeTags = new ArrayList();
	}
	excludeTags.add(excludeTag.makeClone());
  }

  public void setExcludeTags(ArrayList excludeTags) {
	this.excludeTags = excludeTags;
  }

  public ArrayList getExcludeTags() {
	return this.excludeTags;
  }
  
  // Setting up the sort related tags
  public void addSortTag(SortTag sortTag) {
	if (sortTags == null) {
	  sortTags = new ArrayList();
	}
	sortTags.add(sortTag.makeClone());
  }

  public void setSortTags(ArrayList sortTags) {
	this.sortTags = sortTags;
  }

  public ArrayList getSortTags() {
	return this.sortTags;
  }
  
  public boolean getMatchAllFilters() {
    return this.matchAllFilters;
  }
  
  public void setMatchAllFilters(boolean matchingAllFilters) {
    this.matchAllFilters = matchingAllFilters;
  }
  
  public int getLevels() {
    return this.levels;
  }
  
  public void setLevels(int levels) {
    this.levels = levels;
  }
  
  /**
   * A null argument throws NullPointerException, because makeClone is called on it.
   */
  public void setScopeTag(ScopeTag scopeTag) {
	this.scopeTag = scopeTag.makeClone();
  }

  public ScopeTag getScopeTag() {
	return this.scopeTag;
  }
  
  public boolean getReturnLocks() {
    return this._returnLocks;
  }
  
  public void setReturnLocks(boolean returnLocks) {
    this._returnLocks = returnLocks;
  }
  
  public int getPagingMode() {
	return this.pagingMode;
  }
      
  public void setPagingMode(int pagingMode) {
	this.pagingMode = pagingMode;
  }
  
  public boolean getMemoryFlushOn() {
	  return this.memoryFlushOn;
  }
  
  public void setMemoryFlushOn(boolean memoryFlushOn) {
	  this.memoryFlushOn = memoryFlushOn;
  }


  /**
   * Restores the field defaults declared below and clears the id, so both doEndTag and release
   * leave the instance ready for reuse.
   */
  public void initstate() {
	id = null;
	  separator = ",";
	  contentType = null;
	  topDown = true;
	  matchAllFilters = true;
      levels = INFINITY;
      _largeDataSet = true;
      _returnLocks = false;
	  fileinfoNamespacePrefix = "info";
	  filterTags = null;
	  excludeTags = null;
	  sortTags = null;
	  scopeTag = null;
	  scopeId = null;
	  pagingMode = 2;
	  prefetchSize=0;
  }

/**
 * Resets this tag's state before handing off to the superclass release.
 */
public void release() {
	initstate();
	super.release();
}




  public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );


  private String separator = ",";
  private String contentType = null;

  private String scopeId = null;
  private boolean topDown = true;
  private boolean matchAllFilters = true;
  /**
   * Starts at the sentinel, so the no-level-count repository calls are used unless a levels
   * attribute is set.
   */
  private int levels = INFINITY;
  private boolean _returnLocks = false;
  /**
   * Passed to setUseFileIO on the node list options.
   */
  private boolean _largeDataSet = true;
  private int pagingMode = 2;
  private boolean memoryFlushOn = false;
  private int prefetchSize = 0;

  /**
   * The filter, sort and exclude lists stay null until the first add or set call, and each
   * consumer checks for null before iterating.
   */
  private ArrayList filterTags = null;
  private ArrayList sortTags = null;
  private ArrayList excludeTags = null;
  private String fileinfoNamespacePrefix = "info";


  private ScopeTag scopeTag = null;
}
