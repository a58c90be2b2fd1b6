/*
 * Serves as the base for report JSP tags. It takes metadata, repository, security, search and
 * admin service handles from the current request through HttpContext and caches them in public
 * fields, and it offers helpers for content types, user display names, labels, paths, date-range
 * searches, object and bundle creation, HTML error output, calendar period starts and
 * "bundle.property" name parsing. Most service helpers call init() when the field they need is
 * null. Some helpers (getReportId, getLabelId, getDocsChangedDuring, isPathValid,
 * getEntityResourceFromParentPath) use the fields directly and need init() to have run first.
 * setPageContext and release clear all cached state, so a reused instance does not keep an earlier
 * request's services or user.
 */
package com.prilaro.apps.common.taglib.report;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidArgumentException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.CreateObjectOptions;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.ValidationException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * The service fields are public and init() only fills those still null, so handles that a subclass
 * or caller sets beforehand are kept.
 */
public class BaseReportTag extends TagSupport {

	/**
	 * Each handle stays null until init() fetches it through the request (initState() fills only
	 * this one), and clearCachedState() sets it back to null.
	 */
	public MetaDataService			_metaDataService		= null;
	public RepositoryService		_repositoryService		= null;
	public SecurityService			_securityService		= null;
	public SearchService			_searchService			= null;
	/**
	 * Either set through setRequest or taken from pageContext by init()/initState(); every
	 * HttpContext lookup below is made with this request.
	 */
	public HttpServletRequest		request					= null;
	public AdminService				_adminService			= null;

	// Cached login name of the current report user.
	String							_reportUser				= null;
	static final String				COMPONENT_NAME			= "BaseReportTag";

	/**
	 * Keys looked up in the properties map given to createBundle and compared with the bundle's
	 * PropertyType names there.
	 */
	protected static final String	PROPERTY_DUE_DATE		= "Due Date";
	protected static final String	PROPERTY_EXPECTED_COMPLETION_DATE = "Expected Completion Date";
	protected static final String	PROPERTY_ASSIGNEE		= "Assignee";
	protected static final String	PROPERTY_PERCENT_COMPLETE = "Percent Complete";

	/**
	 * Shared by all instances; a subclass that declares its own static logger field hides this
	 * one.
	 */
	static Log						logger					= LoggerFactory
																	.getLogger();

	static {
		// Any exception from the debug log is swallowed so it cannot escape the static initializer
		// and fail class loading.
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("BaseReportTag Loaded");
			}

		} catch (Exception ex) {
		}
	}

	// ****************************************************************************
	// methods
	// ****************************************************************************

	public BaseReportTag() {
		// At construction pageContext and request are both still null, so both branches of
		// initState() are skipped and service lookup waits for a later init().
		initState();
	}

	/**
	 * Called by JSP engine when the JSP reaches this tag.
	 */
	public int doStartTag() throws JspException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entered doStartTag() ...");
		}

		// EVAL_BODY_INCLUDE writes the tag body straight to the current output without buffering
		// it.
		super.doStartTag();
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entered doEndTag() ...");
		}

		super.doEndTag();

		// EVAL_PAGE lets the container go on with the rest of the JSP after this tag.
		return this.EVAL_PAGE;
	}

	/**
	 * Derives the request from pageContext if none was set, makes sure the request has a valid
	 * session, then fetches each service only if its field is null. The four checked exceptions
	 * are logged, not rethrown, so after a failure every field not yet reached stays null.
	 */
	public void init() {
		try {
			// NOTE: the request may be null if JSPEngine is not creating this
			// tag.
			// if so, get it using the page context.
			if ((request == null) && (pageContext != null)) {
				request = (HttpServletRequest) pageContext.getRequest();
			}

			//Check to see if request has valid session, and create it if necessary
			if (!HttpContext.isValidSession(request)) {
				HttpContext.createValidSession (request);
			}
			
			if (_metaDataService == null) {
				_metaDataService = HttpContext.getMetadataService(request);
			}

			if (_repositoryService == null) {
				_repositoryService = HttpContext.getRepositoryService(request);
			}

			if (_securityService == null) {
				_securityService = HttpContext.getSecurityService(request);
			}

			if (_searchService == null) {
				_searchService = HttpContext.getSearchService(request);
			}

			if (_adminService == null) {
				_adminService = HttpContext.getAdminService(request);
			}
		}

		catch (AuroraSessionException as) {
			logger.error("Could not access AuroraSession", as);
		} catch (OpenpagesLoginException opn) {
			logger.error("Login Failure", opn);
		} catch (OpenpagesSessionException opss) {
			logger.error("Could not access OpenpagesSession", opss);
		} catch (OpenpagesException opne) {
			logger.error("Openpages exception", opne);
		}
	}

	/**
	 * Does less than init(): it fills only the metadata service, and only when a request is
	 * available from the field or from pageContext.
	 */
	protected void initState() {
		try {
			if (pageContext != null && request == null) {
				request = (HttpServletRequest) pageContext.getRequest();
			}
			if (request != null && _metaDataService == null) {
				//Check to see if request has valid session
				if (!HttpContext.isValidSession(request)) {
					HttpContext.createValidSession(request);
				}
				_metaDataService = HttpContext.getMetadataService(request);
			}
		}

		catch (AuroraSessionException as) {
			logger.error("Could not access AuroraSession", as);
		} catch (OpenpagesLoginException opn) {
			logger.error("Login Failure", opn);
		} catch (OpenpagesSessionException opss) {
			logger.error("Could not access OpenpagesSession", opss);
		} catch (OpenpagesException opne) {
			logger.error("Openpages exception", opne);
		}
	}

	/**
	 * Drops the cached services, request and report user before TagSupport releases its own state.
	 */
	public void release() {
		clearCachedState();
		super.release();
	}

	/**
	 * Called by the container for each use of this instance; drops state cached for an earlier
	 * request.
	 */
	public void setPageContext(PageContext pageContext) {
		// Clearing first also sets request to null, so the next init() takes the request from the
		// new page context instead of keeping the old one.
		clearCachedState();
		super.setPageContext(pageContext);
	}

	/**
	 * Also resets _reportUser, so getReportUser() reads the user again for the new request.
	 */
	private void clearCachedState() {
		_metaDataService = null;
		_repositoryService = null;
		_securityService = null;
		_searchService = null;
		_adminService = null;
		this._reportUser = null;
		this.request = null;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	// ****************************************************************************
	// My jsp tag methods
	// ****************************************************************************
	public String getContentType(ResourceNode resourceNode) {
		// Delegates with the node's resource, so resourceNode must not be null.
		return getContentType(resourceNode.getResource());
	}

	/**
	 * Lazily initialises the metadata service, then maps the resource's content type id to its
	 * name. Any of the listed lookup failures is logged and yields "", so callers see an empty
	 * name instead of an exception.
	 */
	public String getContentType(ResourceSummary resource) {
		String returnVal = "";

		if (_metaDataService == null) {
			init();
		}

		try {
			returnVal = _metaDataService.getContentTypeNameForId(resource
					.getContentTypeId());
		} catch (OpenpagesSessionException se) {
			logger.error("Error retrieving content type: OP session Exception",
					se);
		} catch (OpenpagesServiceException osee) {
			logger.error("Error retrieving content type: OP Service Exception",
					osee);
		} catch (ValidationException vex) {
			logger.error(
					"Error retrieving content type: Validation Exception", vex);
		} catch (CacheException ce) {
			logger.error("Error retrieving content type: Cache Exception", ce);
		} catch (ContentTypeNotFoundException ctnfex) {
			logger.error(
					"Error retrieving content type: Content Type not found",
					ctnfex);
		}
		return returnVal;
	}

	/**
	 *Given a ResourceSummary, returns a list of Resource Locks
	 */
	public ArrayList getLocks(ResourceSummary resource)
			throws OpenpagesSessionException, OpenpagesServiceException,
			AccessDeniedException, ResourceNotFoundException,
			ValidationException {
		// Lazily initialises the repository service; lookup exceptions pass to the caller.
		if (_repositoryService == null) {
			init();
		}
		return _repositoryService.getLocks(resource.getResourceId());
	}

	//helper methods

	/**
	 *Given an ActorId, return the User full name
	 **/
	public String getUserNameFromActorId(ActorId actorId)
			throws OpenpagesSessionException, OpenpagesServiceException,
			ActorNotFoundException, InvalidArgumentException, Exception {
		if (_securityService == null) {
			init();
		}
		// Exceptions from getActor, such as an unknown actor, pass to the caller; only a null
		// actor turns into "" below.
		Actor actor = _securityService.getActor(actorId);
		return getUserNameFromUser(actor);
	}

	/**
	 *Given a user object, return the User full name
	 **/
	public String getUserNameFromUser(Actor actor) throws InvalidArgumentException, Exception {
		String name = "";

		if (actor != null) {
			// The name layout comes from the localized "com.display.name.format" string resolved
			// for this request, and DisplayNameGenerator fills it from the actor.
			String formatString = 
				I18NClient.getApplicationString("com.display.name.format", request).getTranslatedString();
			name = DisplayNameGenerator.generateDisplayName(actor,formatString,request);
			 return name;
		} else
			return "";
	}

	/**
	 *Given a loginName return a User object, or null if it cannot be found */

	public User getUserByName(String userName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		User user;
		if (_securityService == null) {
			init();
		}

		// Every exception from getUser, including an unknown user, is caught here and becomes
		// null, so a missing user is reported by the return value.
		try {
			user = _securityService.getUser(userName);
		} catch (Exception e) {
			user = null;
		}
		return user;
	}

	/**
	 *Given a desired report path, return its resource id
	 */
	public long getReportId(String report) throws Exception {
		long returnVal = 0;
		// Uses _repositoryService directly without calling init(), so init() must already have
		// run; a failed lookup throws to the caller.
		Resource resource = _repositoryService.getResource(report);
		returnVal = resource.getResourceId().getId();
		return returnVal;
	}

	// repositoryService Helpers
	public Resource getResourceById(long resourceId) throws Exception {
		// Wraps the raw id and goes through the lazily initialising ResourceId overload.
		return getResourceById(new ResourceId(resourceId));
	}

	public Resource getResourceById(ResourceId resourceId) throws Exception {
		if (_repositoryService == null) {
			init();
		}

		return _repositoryService.getResource(resourceId);
	}

	/**
	 * Given a label name, return its id
	 */
	public LabelId getLabelId(String label) throws Exception {
		// Returns null for a label that StringUtil.isGood rejects and for a name the repository
		// does not know. The local variable shadows the field, and getRepositoryService() does not
		// call init().
		if (StringUtil.isGood(label)) {
			RepositoryService _repositoryService = getRepositoryService();
			Label labelObj = null;

			try {
				labelObj = _repositoryService.getLabel(label);
			} catch (LabelNotFoundException lnfe) {
				// unknown label: no label id
				return null;
			}
			return labelObj.getLabelId();
		} else {
			return null;
		}
	}

	/**
	 * Given a date range, return a list of modified documents
	 */
	public ArrayList getDocsChangedDuring(Date start, Date end, String scope,
			String label) throws Exception {
		ArrayList conditions = new ArrayList();
		// One range condition on "modifiedDate" from start to end; the bounds are passed to
		// RangeCondition as given.
		conditions.add(new RangeCondition("modifiedDate", start, end));
		SearchCriteria criteria = new SearchCriteria();
		criteria.setConditions(conditions);

		// A null or empty scope searches from the root folder "/".
		if (scope == null || scope.length() == 0)
			scope = "/";

		SearchOptions options = new SearchOptions();
		// Both limits are 10000, so up to 10000 matches come back as a single page.
		options.setMaxResults(10000);
		options.setResultsPerPage(10000);
		criteria.setSearchOptions(options);
		criteria.setSearchSubFolders(true);
		// Needs both _repositoryService and _searchService to be set already; an unknown scope
		// path throws to the caller.
		Resource scopeResource = _repositoryService.getResource(scope);
		criteria.setSearchScopeDir(scopeResource.getResourceId());
		// A blank or unknown label gives a null label id here.
		criteria.setLabelId(getLabelId(label));

		ArrayList results = _searchService.searchBasic(criteria);
		ResourceSummary summary;
		for (int x = 0; x < results.size(); x++) {
			summary = (ResourceSummary) results.get(x);
		}
		return results;
	}

	// ****************************************************************************
	// Getters
	// ****************************************************************************
	public SearchService getSearchService() {
		return _searchService;
	}

	public SecurityService getSecurityService() {
		return _securityService;
	}

	public MetaDataService getMetaDataService() {
		return _metaDataService;
	}

	public AdminService getAdminService() {
		return _adminService;
	}

	public RepositoryService getRepositoryService() {
		return _repositoryService;
	}

	/**
	 * Creates a repository object; if creation fails, returns the existing
	 * object at the expected path instead.
	 */
	public Resource createRepositoryObject(String name, String description,
			ResourceSummary parentFolder, String contentTypeName,
			ArrayList bundles, ResourceId associateTo, String setName)
			throws Exception {
		// Returns the created object or the fallback lookup. A null bundles list is replaced by an
		// empty one before creation.
		Resource resource = null;
		if (bundles == null)
			bundles = new ArrayList();

		RepositoryService _repositoryService = getRepositoryService();

		try {

			ObjectService objectService = HttpContext.getObjectService(request);

			CreateObjectOptions options = new CreateObjectOptions();
			// The new object goes into parentFolder's folder, is linked under associateTo and gets
			// "V1" as its comment.
			options.setFolderFullPath(parentFolder.getFullPath());
			options.setParentObjectId(associateTo);
			options.setDescription(description);
			options.setComment("V1");
			resource = objectService.create(name, bundles, contentTypeName,
					options);

		} catch (Exception e) {
			// Any creation failure falls back to reading the expected path, e.g. parent "/Proj"
			// and name "Item1" give "/Proj/Item1.txt". If that read also fails, its exception goes
			// to the caller.
			resource = _repositoryService.getResource(parentFolder.getFullPath() + "/" + name + ".txt");
		}
		return resource;
	}

	/**
	 * Returns a ContentTypeId for a contentTypeName
	 */
	protected ContentTypeId getContentTypeId(String contentTypeName)
			throws IllegalArgumentException {
		// A null name throws at once; any lookup failure is swallowed and gives a null id.
		if (contentTypeName == null)
			throw new IllegalArgumentException("Content type name is null");

		ContentTypeId contentTypeId = null;
		MetaDataService _metaDataService = getMetaDataService();

		try {
			contentTypeId = _metaDataService.getContentTypeId(contentTypeName);
		} catch (Exception e) {
		}
		return contentTypeId;
	}

	/**
	 * Builds one Property for each PropertyType of the bundle type, in the type's own order. A
	 * name missing from the map gets a null value. properties must not be null whenever the type
	 * is a "ProjectActionItem" or has any property types.
	 */
	public Bundle createBundle(BundleType bundleType, HashMap properties) {
		if (bundleType == null)
			throw new IllegalArgumentException("BundleType is null");
		// Action items also take their due date as expected completion date.
		if (bundleType.getName().equals("ProjectActionItem")) {
			// This changes the caller's map: for "ProjectActionItem" the "Due Date" value is also
			// stored under "Expected Completion Date". The cast means that value must be a String.
			if (properties.containsKey(PROPERTY_DUE_DATE)) {
				String dueDate = (String) properties.get(PROPERTY_DUE_DATE);
				properties.put(PROPERTY_EXPECTED_COMPLETION_DATE, dueDate);
			}
		}

		Bundle newBundle = new Bundle();
		newBundle.setBundleType(bundleType);
		ArrayList propertyTypes = bundleType.getPropertyTypes();
		ArrayList newProperties = new ArrayList();
		for (int i = 0; i < propertyTypes.size(); i++) {
			PropertyType propertyType = (PropertyType) propertyTypes.get(i);
			Object value = null;
			if (properties.containsKey(propertyType.getName()))
				value = properties.get(propertyType.getName());
			// BundlePropertyUtil turns the raw map value, or null, into a Property of the given
			// type.
			Property newProperty = BundlePropertyUtil.createProperty(
					propertyType, value);
            
			newProperties.add(newProperty);
		}
		newBundle.setProperties(newProperties);
		return newBundle;
	}

	/**
	 *Returns the user name of the current report user's op session
	 */
	public String getReportUser() {
		// Computed once and then cached until clearCachedState() runs.
		if (_reportUser == null) {
			// Its return value is not used; it is called before the session maps are read.
			HttpContext.getUserContext(request);
			// Walks the session attribute "opSessionData", then its "application" map, then the
			// "OpenpagesSession" entry. A missing map or entry at any step throws
			// NullPointerException.
			HashMap sessionData = (HashMap) request.getSession()
					.getAttribute("opSessionData");
			HashMap applicationData = (HashMap) sessionData
					.get("application");
			OpenpagesSession ops = (OpenpagesSession) applicationData
					.get("OpenpagesSession");
			_reportUser = ops.getInfo().getUserName();
		}
		return _reportUser;
	}

	/**
	 * *Returns boolean if path is valid, with null label
	 **/
	public boolean isPathValid(String path) {
		return isPathValid(path, null);
	}

	/**
	 * *Returns boolean if path is valid, with given label name
	 **/
	public boolean isPathValid(String path, String label) {
		// True only when the repository resolves the path under the given label. Any exception
		// gives false, including an uninitialised repository service. An unknown or blank label
		// becomes a null label id, so the path is checked without a label.
		try{
		LabelId labelId = getLabelId(label);
		ResourceId resId= _repositoryService.getResourceId(path, labelId);
		return true;
		}
		catch(Exception e){
			return false;
		}
	}

	public void printHiddenStackTrace(Exception e, JspWriter out) throws IOException
	{
		// Writes the stack trace in white text inside a pre block, in the page output between the
		// two println calls.
		out.println("<font color=white><pre>");
		e.printStackTrace(new PrintWriter(out));
		out.println("</pre></font>");
	}

	public void printErrors(ArrayList errors, JspWriter out) throws IOException
	{
        // Each error is printed by its string form as a list item with class errorText inside one
        // unordered list; an empty list prints only the heading and an empty list.
        out.println("The following error(s) occured:<ul>");

		Iterator errorItr = errors.iterator();
		while (errorItr.hasNext())
		{
		    out.println("<li class=errorText>");
		    out.println(errorItr.next());
		    out.println("</li>");
		}
			
        out.println("</ul>");
	}	
	
	/* server side date related methods
	 */

	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfMonth(Date date)
    {
        return getStartOfMonth(dateToGregorianCalendar(date));
    }
    public Date getStartOfMonth(GregorianCalendar baseDate)
    {
        // The three-argument GregorianCalendar constructor gives midnight of day 1 in the default
        // time zone, dropping the time of day.
        GregorianCalendar temp = new GregorianCalendar(baseDate.get(baseDate.YEAR), baseDate.get(baseDate.MONTH), 1);
        
        return temp.getTime();
    }
    
	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfQuarter(Date date)
	{
		return getStartOfQuarter(dateToGregorianCalendar(date));
	}
	/**
	 * *
	 * @param baseDate
	 * @return Date
	 */
	public Date getStartOfQuarter(GregorianCalendar baseDate)
	{
		// MONTH is zero-based, so August (7) goes to 6, giving July 1, and months 0 to 2 keep
		// quarterStart 0, giving January 1.
		int thisMonth = baseDate.get(baseDate.MONTH);
		int quarterStart = 0;
		
		if (thisMonth >= 9) quarterStart = 9;
		else if (thisMonth >= 6) quarterStart = 6;
		else if (thisMonth >= 3) quarterStart = 3;
		
		GregorianCalendar temp = new GregorianCalendar(baseDate.get(baseDate.YEAR), quarterStart, 1);
		return temp.getTime();
	}
	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfYear(Date date)
	{
		return getStartOfYear(dateToGregorianCalendar(date));
	}
	/**
	 * *
	 * @param baseDate
	 * @return Date
	 */
	public Date getStartOfYear(GregorianCalendar baseDate)
	{
		// Month 0, day 1 is January 1 at midnight of the same year.
		GregorianCalendar temp = new GregorianCalendar(baseDate.get(baseDate.YEAR), 0, 1);
		
		return temp.getTime();
	}
	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfDay(Date date)
	{
		return getStartOfDay(dateToGregorianCalendar(date));
	}
	/**
	 * *
	 * @param baseDate
	 * @return Date
	 */
	public Date getStartOfDay(GregorianCalendar baseDate)
	{
		// Rebuilding from year, month and day only sets the time to midnight.
		GregorianCalendar temp = new GregorianCalendar(baseDate.get(baseDate.YEAR), baseDate.get(baseDate.MONTH), baseDate.get(baseDate.DAY_OF_MONTH));
		return temp.getTime();
	}
	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfWeek(Date date)
	{
		return getStartOfWeek(dateToGregorianCalendar(date));
	}
	/**
	 * *
	 * @param baseDate
	 * @return Date
	 */
	public Date getStartOfWeek(GregorianCalendar baseDate)
	{
		// Works on a clone so the caller's calendar is not moved by add().
		GregorianCalendar baseDateClone = (GregorianCalendar) baseDate.clone();
		
		int dayofweek = baseDateClone.get(baseDateClone.DAY_OF_WEEK);
		// Steps back (dayOfWeek - firstDayOfWeek + 7) % 7 days. With Sunday (1) as first day, a
		// Wednesday (4) steps back 3 days. With Monday (2) as first day, a Sunday (1) gives (1 - 2
		// + 7) % 7 = 6 days back to Monday.
		baseDateClone.add(baseDateClone.DAY_OF_YEAR, -((dayofweek - baseDateClone.getFirstDayOfWeek() + 7) % 7));
		
		return getStartOfDay(baseDateClone);
	}
	
	/**
	 * *
	 * @param date
	 * @return Date
	 */
	public Date getStartOfHalfYear(Date date)
	{
		return getStartOfHalfYear(dateToGregorianCalendar(date));
	}
	/**
	 * *
	 * @param baseDate
	 * @return Date
	 */
	public Date getStartOfHalfYear(GregorianCalendar baseDate)
	{
		int startYear = baseDate.get(baseDate.YEAR);

		int startMonth = baseDate.get(baseDate.MONTH);
		
		// Months 6 to 11 (July to December) start on July 1; months 0 to 5 start on January 1.
		if (startMonth >= 6) startMonth = 6;
		else startMonth = 0;
			
	
		GregorianCalendar temp = new GregorianCalendar(startYear, startMonth, 1);
		
		return temp.getTime();
	}	
	
	/**
	 * *
	 * @param d
	 * @return GregorianCalendar
	 */
	public GregorianCalendar dateToGregorianCalendar(Date d)
	{
		// Uses the default time zone and locale, which decide the fields and the first day of week
		// read by the methods above.
		GregorianCalendar temp = new GregorianCalendar();
		temp.setTime(d);
		return temp;
	}
	
	/**
	 * *
	 * @params properties, delimiter
	 * @return ArrayList
	 */			
	public ArrayList parsePropertyNames(String properties, String delimiter)
	{
		ArrayList propNames = new ArrayList();
		// Splits the list on the delimiter, then splits each entry on ".". Only entries that give
		// exactly two parts add a name. For example "Risk.Status,Risk.Owner,Bad" with "," gives
		// [Status, Owner].
		ArrayList bundleProps = StringUtil.split(properties, delimiter);
    	Iterator bundlePropItr = bundleProps.iterator();
    	while (bundlePropItr.hasNext())
    	{
    		ArrayList bundleAndProp = StringUtil.split((String)bundlePropItr.next(), ".");
            if (bundleAndProp.size() == 2)
            {
                String propName = (String)bundleAndProp.get(1);
                // A two-part entry with a blank property part adds "", so it still keeps its place
                // in the list.
                if (StringUtil.isGood(propName)) propNames.add(propName);
				else propNames.add("");
            }
    	}
    	return propNames;
	}		

	public String getPropertyName(String bundleAndProperty)
	{
		// Returns "" both when the input does not split into exactly two parts on "." and when the
		// property part is blank.
		ArrayList bundleAndProp = StringUtil.split(bundleAndProperty, ".");
        if (bundleAndProp.size() == 2)
        {
            String propName = (String)bundleAndProp.get(1);
            if (StringUtil.isGood(propName)) return propName;
			else return "";
        }
        return "";
	}		
	
	
	
	public Resource getEntityResourceFromParentPath(String path)
	{
		// A trailing "/" is dropped so StringUtil.removePath works on the last named segment.
		if (path.endsWith("/")) {
			path = path.substring(0,path.length()-1);
		} 
		String entityName = StringUtil.removePath(path);
		try{
			RepositoryService rs = this.getRepositoryService();
			// Looks for "<path>/<name>.txt", where the name is what StringUtil.removePath returns.
			// Any exception, including an uninitialised repository service, gives null.
			return  rs.getResource(path + "/" + entityName + ".txt");
		}
		catch (Exception e){
			return null;
		}
	}
}
