/*
 * Static helpers that keep per-user web state in the servlet HttpSession. Most values live in a
 * two-level store: one session attribute holds a map from application name to a bucket map, and
 * buckets and the store are created on demand by the first read or write. Every bucket access in
 * this class uses the "application" bucket, which holds the OPAppSession, the tree contexts, the
 * resource cache and the GRC object types. The OPAppSession can be written only once: setAttribute
 * refuses to replace it, createValidSession builds one only when none exists, and
 * invalidateSession logs it out and drops the whole store. Every service getter reaches its
 * service through getOpenpagesSession. Menu data, page state, the preferred profile id and the
 * guided-action flag are kept as plain session attributes outside the store.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.common.api.ApiUtils;
import com.prilaro.apps.common.menu.MenuItemBean;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.signature.SignatureService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.common.LoginInfo;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.webapp.util.AuroraHttpContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.util.LRUMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;

public class HttpContext {	
	
	/**
	 * Its debug level decides whether overwrites, removals and logouts of the OPAppSession print a
	 * stack trace to standard output.
	 */
	private static Log logger = LoggerFactory.getLogger();
	
	/**
	 * Bucket name passed to getAttribute and setAttribute by every call in this class.
	 */
	public final static String APPLICATION_KEY   = "application";
	/**
	 * Plain session attribute written by setUserContext and removed by invalidateSession, so the
	 * user's name can be read without the UserContext.
	 */
	public final static String USERNAME_KEY      = "username";
	
	/**
	 * Key of the most recently set tree context; TREE_CONTEXT_MAP is the key of the map that
	 * indexes earlier contexts.
	 */
	public final static String TREE_NAME = "SOXTree";
	public final static String TREE_CONTEXT_MAP = "treeContextMapByObjectTypeName";
	
	/**
	 * Set to the logout time in the new session that invalidateSession creates after a successful
	 * logout.
	 */
	public final static String LOGOUT_NOTICE_KEY = "LogoutNotice";	
	
	/**
	 * HttpSession attribute holding the top-level map from application name to bucket.
	 */
	private final static String SESSION_KEY              = "opSessionData";
	private final static String OPENPAGES_SESSION_KEY    = "OpenpagesSession";
	private final static String RESOURCE_DATA_CACHE_KEY  = "com.openpagesResourceDataCache";
	/**
	 * Plain session attribute holding the profile id seen on the last menu check, used to notice a
	 * profile change.
	 */
	private final static String PREFERRED_PROFILE_ID     = "preferredProfile";
	private final static String PAGE_STATE_MAP_KEY = "PageStateMap";
	/**
	 * The bean and its hash string are always written together by setMenuItemBean and removed
	 * together by clearMenuData.
	 */
	private final static String MENU_ITEM_BEAN_KEY = "MenuItemBeanKey";
	private final static String MENU_ITEM_BEAN_HASH = "MenuItemBeanHash";
	private final static String GRC_OBJECT_TYPES_KEY = "OP-GrcObjectTypes";
	
	
	/**
	 * Uses getSession(false), so a read never creates a session; returns null when there is no
	 * session or no context.
	 */
	public static UserContext getUserContext(HttpServletRequest request)
	{
		HttpSession      httpsession = request.getSession(false);
		UserContext      usercontext = null;
		
		if ( httpsession != null ) {
			usercontext = (UserContext)httpsession.getAttribute("UserContext");
		}
		
		return usercontext;
	}
		
	/**
	 * Overwriting an existing context is allowed and is only reported in debug mode. The user
	 * context and its user must be non-null, since the user's name is copied to USERNAME_KEY.
	 * Creates the session if needed.
	 */
	public static void setUserContext(UserContext usercontext, HttpServletRequest request) {
		
		UserContext existing = getUserContext(request);
		if ( null != existing ) {
			if ( logger.isDebugEnabled() ) {
				System.out.println("Overwriting existing user context: " + existing.toString() );
				(new Throwable()).printStackTrace();
			}
		}
		
		HttpSession httpsession = request.getSession();
		httpsession.setAttribute("UserContext", usercontext);
		String username = usercontext.getUser().getName();
		httpsession.setAttribute(USERNAME_KEY, username);
	}
	
	/**
	 * Returns null without a session, because getBucket returns null for a null session.
	 */
	public static TreeContext getTreeContext(HttpServletRequest request) {
		HttpSession httpsession = request.getSession(false);
		return (TreeContext) getAttribute(httpsession, APPLICATION_KEY, TREE_NAME);
	}
	
	/**
	 * Stores the context as the current one and, when not null, also indexes it in the tree
	 * context map; setting null clears only the current one and leaves the map entries.
	 */
	public static void setTreeContext(TreeContext tContext, HttpServletRequest request) {
		HttpSession httpsession = request.getSession();
		setAttribute(httpsession, APPLICATION_KEY, TREE_NAME, tContext);
		if (null != tContext){
			putInTreeContextMap(tContext, request);
		}
	}

	/**
	 * Indexes one context under up to two keys, its current node type and the request's Struts
	 * token, so it can be found again by either.
	 */
	private static void putInTreeContextMap(TreeContext tContext, HttpServletRequest request) {
		// Get the Struts token, if it exists, and use it as an additional key
		final String strutsTokenName  = "org.apache.struts.taglib.html.TOKEN";
		
		String strutsToken = request.getParameter(strutsTokenName);
		String currentNodeType = tContext.getCurrentNodeType();
		String keyObjectType = currentNodeType;
		
		HttpSession httpsession = request.getSession();
		
		// The map is created with an argument of 16 the first time a context is indexed in this
		// session.
		@SuppressWarnings("unchecked")
		Map<String,TreeContext>  treeContextMap = (Map<String,TreeContext>) getAttribute(httpsession, APPLICATION_KEY, TREE_CONTEXT_MAP);
		if (treeContextMap == null){
			treeContextMap = new LRUMap(16);
		}
		// Blank keys are skipped; a key already present is replaced, so with two contexts for node
		// type "Risk" the later one wins.
		if (StringUtil.isGood(keyObjectType)) {
			treeContextMap.put(keyObjectType, tContext);
		}
		if (StringUtil.isGood(strutsToken)){
			treeContextMap.put(strutsToken, tContext);
		}			

		// Written back every time because the map may have just been created above.
		setAttribute(httpsession, APPLICATION_KEY, TREE_CONTEXT_MAP, treeContextMap);
		return;
	}

	/**
	 * Returns null when no map exists yet or the key is absent. Uses getSession(), so a lookup can
	 * create a session and an empty store.
	 */
	public static TreeContext getTreeContextFromMap(String key, HttpServletRequest request) {
		HttpSession httpsession = request.getSession();
		@SuppressWarnings("unchecked")
		Map<String,TreeContext> treeContextMap  = (Map<String,TreeContext>) getAttribute(httpsession, APPLICATION_KEY, TREE_CONTEXT_MAP);
		if (treeContextMap == null){
			return null;
		}
		return treeContextMap.get(key);
	}
	
	/**
	 * Returns a new empty list, not null, when no tree context has been indexed yet.
	 */
	public static Collection getTreeContextMapValues(HttpServletRequest request) {
		HttpSession httpsession = request.getSession();
		@SuppressWarnings("unchecked")
		Map<String,TreeContext> treeContextMap  = (Map<String,TreeContext>) getAttribute(httpsession, APPLICATION_KEY, TREE_CONTEXT_MAP);
		if (treeContextMap == null){
			return new ArrayList<TreeContext>();
		}
		return treeContextMap.values();
	}
	
	/**
	 * Every service getter below calls a method on the result of getOpenpagesSession, so without a
	 * session or OPAppSession the call fails with a NullPointerException instead of returning
	 * null.
	 */
	public static MetaDataService getMetadataService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getMetaDataService();
	}
	
	public static PublishService getPublishService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getPublishService();
	}

	public static RepositoryService getRepositoryService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getRepositoryService();
	}

	public static SearchService getSearchService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getSearchService();
	}

	public static SecurityService getSecurityService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getSecurityService();
	}

	public static RuleService getRuleService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getRuleService();
	}

	public static AdminService getAdminService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getAdminService();
	}

	/**
	 * Unlike the other service getters, a missing OPAppSession here is reported as an
	 * IllegalStateException.
	 */
	public static I18NService getI18NService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		OPAppSession OPSession = getOpenpagesSession(request);
		if (OPSession == null) {
			throw new IllegalStateException("OpenPagesSession is null");
		}
		return OPSession.getI18NService();
	}

	public static ObjectService getObjectService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getObjectService();
	}
	
	public static SignatureService getSignatureService(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException {
		return getOpenpagesSession(request).getSignatureService();
	}
	
	/**
	 * Returns null when the session is null or no OPAppSession has been stored.
	 */
	public static OPAppSession getOpenpagesSession(HttpSession session) {
		return (OPAppSession) getAttribute(session, APPLICATION_KEY, OPENPAGES_SESSION_KEY);
	}

	/**
	 * Uses getSession(false), so checking for an OPAppSession never creates an HttpSession.
	 */
	public static OPAppSession getOpenpagesSession(HttpServletRequest request) throws IllegalArgumentException {
		if (request == null) {
			throw new IllegalArgumentException("Request is null");
		}
		
		return getOpenpagesSession(request.getSession(false));
	}

	/**
	 * setAttribute throws IllegalStateException if an OPAppSession is already stored, so callers
	 * must remove the old one first.
	 */
	public static void setOpenpagesSession(HttpSession session, OPAppSession openpagesSession)
			throws IllegalStateException {
		
		setAttribute(session, APPLICATION_KEY, OPENPAGES_SESSION_KEY, openpagesSession);
	}

	/**
	 * Creates the HttpSession if none exists yet.
	 */
	public static void setOpenpagesSession(HttpServletRequest request, OPAppSession openpagesSession)
			throws IllegalArgumentException {
		if (request == null) {
			throw new IllegalArgumentException("Request is null");
		}
		
		setOpenpagesSession(request.getSession(), openpagesSession);
	}

	/**
	 * True only when both an HttpSession and an OPAppSession exist; neither is created by the
	 * check.
	 */
	public static boolean isValidSession(HttpServletRequest request) {
		if (request == null) {
			throw new IllegalArgumentException("Request is null");
		}
		
		HttpSession openSession = request.getSession(false);
		if (openSession == null) {
			return false;
		}
		
		OPAppSession openpagesSession = getOpenpagesSession(request);
		if (openpagesSession == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only the OPAppSession entry of the "application" bucket is write-once; all other keys are
	 * replaced freely. A null value is stored as an entry, so hasAttribute then reports true.
	 */
	public static void setAttribute(HttpSession session, String application, String key, Object value) {
		OPAppSession openpagesSession = null;
		if (APPLICATION_KEY.equals(application) && OPENPAGES_SESSION_KEY.equals(key)) {
			
			openpagesSession = getOpenpagesSession(session);
			if(openpagesSession != null) {
				// An existing Openpages session must not be overwritten
				if ( logger.isDebugEnabled() ) {
					System.out.println("Illegal operation. Attempting to overwrite OpenpagesSession");
					(new Throwable()).printStackTrace();
				}
				throw new IllegalStateException("Openpages session exists");
			}
		}
		
		// Created on demand, so the first write to any application makes its bucket.
		Map bucket = getBucket(session, application);
		bucket.put(key, value);
	}

	/**
	 * Only drops the reference; it does not log the OPAppSession out. Removing it is what lets
	 * setAttribute accept a new one.
	 */
	public static void removeAttribute(HttpSession session, String application, String key) {
		OPAppSession openpagesSession  = null;
		
		if (APPLICATION_KEY.equals(application) && OPENPAGES_SESSION_KEY.equals(key)) {
			openpagesSession = getOpenpagesSession(session);
			if ( logger.isDebugEnabled() ) {
				String msg = "Removing OpenpagesSession ";
				if ( openpagesSession != null && openpagesSession.getInfo() != null ) {
					msg += openpagesSession.getInfo().getUserName();
				}
				System.out.println(msg);
				(new Throwable()).printStackTrace();
			}
		}
		
		Map bucket = getBucket(session, application);
		bucket.remove(key);
	}

	/**
	 * Drops a whole application bucket; the next access recreates it empty. Does nothing for a
	 * null session.
	 */
	public static void clearAttributes(HttpSession session, String application) {
		Map sessionData = getSessionData(session);
		
		if (sessionData == null) {
			return;
		}
		
		sessionData.remove(application);
	}
	
	
	/**
	 * Returns null for a null session, an absent key or a stored null. Reading also creates the
	 * store and bucket if they are missing.
	 */
	public static Object getAttribute(HttpSession session, String application, String key) {
		Map bucket = getBucket(session, application);
		
		if (bucket == null) {
			return null;
		}
		
		return bucket.get(key);
	}
    
	/**
	 * Unlike getAttribute, this tells a key stored with null apart from an absent key.
	 */
	public static boolean hasAttribute(HttpSession sess, String app, String key) {
	    Map bucket = getBucket(sess, app);
	    if (bucket == null) {
	        return false;
	    }
	    return bucket.containsKey(key);
	}

	/**
	 * Returns at once when an OPAppSession already exists, so repeated calls are harmless.
	 * Otherwise the HttpSession must already hold an AuroraSession, whose login info supplies the
	 * user name, password and application id for SessionUtil.createSession.
	 */
	public static void createValidSession(HttpServletRequest request) throws AuroraSessionException,
	OpenpagesException {
		
		HttpSession session = request.getSession(false);
		OPAppSession openpagesSession = getOpenpagesSession(request);
	
		if (openpagesSession != null) {
			return;
		}
		
		AuroraSession auroraSession = AuroraHttpContext.getAuroraSession(session);
		if (auroraSession == null) {
			throw new IllegalArgumentException("AuroraSession is null");
		}
		
		LoginInfo linfo = auroraSession.getLoginInfo();
		String username = linfo.getUsername();
		String password = linfo.getPassword();
		String appId    = linfo.getAppID();
		
		openpagesSession = SessionUtil.createSession(username, password, appId, false, request);

		setOpenpagesSession(session, openpagesSession);
	}


	/**
	 * Returns the map of all session data stored in the given session.
	 */
	private static Map getSessionData(HttpSession session) {

		// A null session yields null, which makes getBucket and the readers above return null as
		// well.
		if (session == null) {
			return null;
		}

		// get session data map from session
		Map sessionData = (HashMap) session.getAttribute(SESSION_KEY);

		// Lazily created and stored, so every later call in this session sees the same map.
		if (sessionData == null) {
			// TODO: could cause a synchronization problem, do we worry about it 
			// if it does
			sessionData = new HashMap();
			session.setAttribute(SESSION_KEY, sessionData);
		}

		return sessionData;
	}

	/**
	 * Removes all buckets in one step; getSessionData will start a fresh empty store on the next
	 * access.
	 */
	private static void removeSessionData(HttpSession session) {
		if (session == null) {
			return;
		}

		session.removeAttribute(SESSION_KEY);
	}

	/**
	 * Two lookups: store from the session, then the application's bucket, creating either one if
	 * missing.
	 */
	private static Map getBucket(HttpSession session, String application) {
		Map sessionData = getSessionData(session);

		if (sessionData == null) {
			return null;
		}

		// get application bucket from session
		Map bucket = (Map) sessionData.get(application);
		if (bucket == null) {
			// TODO: could cause a synchronization problem, do we worry about it 
			// if it does
			bucket = new HashMap();
			sessionData.put(application, bucket);
		}

		return bucket;
	}


	/**
	 * Logs out without removing the user's security tokens.
	 */
	public static void invalidateSession(HttpServletRequest request)
	{
		invalidateSession(request, false);
	}
	
	/**
	 * The OPAppSession is read before the store is removed so it can still be logged out. Every
	 * exception is caught and logged, so this method never throws to its caller.
	 */
	public static void invalidateSession(HttpServletRequest request, boolean removeSecurityTokens) {
		try {
			HttpSession httpsession = request.getSession(false);
			
			if(httpsession != null) {
				OPAppSession opappsession = HttpContext.getOpenpagesSession(httpsession);
				boolean      sessionlogout = false;
				
				if(opappsession != null) {				
					// A failure while removing security tokens is logged and does not stop the
					// logout.
					if ( removeSecurityTokens ) {
						// remove this user's security tokens for this session
						try {
							SecurityService securityService = opappsession.getSecurityService();
							securityService.removeSecurityTokensForSession();
						} catch ( Exception e ) {
							logger.error("The following exception occurred: ", e);
						}
					}
					
					try {
						if ( logger.isDebugEnabled() ) {
							System.out.println("Performing logout");
							(new Throwable()).printStackTrace();
						}
						opappsession.logout();
						// Set only when logout completes, which decides whether a logout notice is
						// left below.
						sessionlogout = true;
					} catch(OpenpagesSessionException ose) {
						logger.error("The following exception occurred: ", ose);
					}
				}			
				
				// Cleanup order: drop the store, then Struts action forms and the user name, then
				// the service factory, and finally invalidate the session.
				HttpContext.removeSessionData(httpsession);
				removeActionForms(httpsession);
				httpsession.removeAttribute(USERNAME_KEY);
				httpsession.setMaxInactiveInterval(1);
				
				try {
					// Throwable is caught so that invalidation still runs if removing the factory
					// fails.
					ApiUtils.removeServiceFactoryInSession(httpsession);
				} catch ( Throwable th ) {
					logger.error("Error removing API Service Factory from HttpSession", th);
				}
				
				httpsession.invalidate();
				
				// A new session is created only after a successful logout; a failed logout leaves
				// the user with no session at all.
				if ( sessionlogout == true ) {
					// create new session just so we can leave a message in session attribute
					httpsession = request.getSession(true);
					httpsession.setAttribute(LOGOUT_NOTICE_KEY, new Date());
				}
			}
		} catch(Exception e) {
			logger.error("The following exception occurred: ", e);
		}
	}
	
	/**
	 * Removes every attribute whose name contains "ActionForm" after its first character:
	 * "OrderActionForm" is removed, while "ActionForm" itself (index 0) is kept.
	 */
	private static void removeActionForms(HttpSession httpsession)
	{
		Enumeration<String> names = httpsession.getAttributeNames();
		String name = null;
		
		while (names.hasMoreElements()) {
			name = names.nextElement();
			if (name.indexOf("ActionForm") > 0) {
				httpsession.removeAttribute( name );
			}
		}

	}
	
	
	/**
	 * Returns an empty string, never null, when there is no user context or user.
	 */
	public static String getUserName(HttpServletRequest request) {
		String userName = "";
		UserContext uc = HttpContext.getUserContext(request);
		if(uc != null) {
			User user = uc.getUser();
			if(user != null) userName = user.getName();
		}
		return userName;
	}
	
	
	/**
	 * Creates the session if needed and keeps the cache in the "application" bucket.
	 */
	public static void setResourceDataCache(ResourceDataCache resourceDataCache, HttpServletRequest request) {
		setAttribute(request.getSession(), APPLICATION_KEY, RESOURCE_DATA_CACHE_KEY, resourceDataCache);
	}

	public static ResourceDataCache getResourceDataCache(HttpServletRequest request) {
		// Returns null when there is no session, because getSession(false) is passed through.
		return (ResourceDataCache) getAttribute(request.getSession(false), APPLICATION_KEY, RESOURCE_DATA_CACHE_KEY);
	}
	
	
	/**
	 * Calls the OPAppSession.setContextParameters method to ensure that the server
	 * has all the context information for this user/session
	 */

	public static void setContextParameters(HttpSession session) {
		// Does nothing when no OPAppSession exists for this session.
		OPAppSession opAppSession = getOpenpagesSession(session);
		if ( opAppSession != null ) {
			opAppSession.setContextParameters();
		}
	}
	
	
	/**
	 * False when there is no session or the flag was never set.
	 */
	public static boolean getRenderGuidedActionStepLinks(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		boolean toReturn = false;
		if (session != null){
			Boolean flag = (Boolean) session.getAttribute("renderGuidedActionStepLinks");
			toReturn = (flag != null) ? flag.booleanValue() : false;
		}
	
		return toReturn;
	}
		
	/**
	 * Silently ignored when there is no session; the boolean is stored as a Boolean.
	 */
	public static void setRenderGuidedActionStepLinks(HttpServletRequest request, boolean value) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.setAttribute("renderGuidedActionStepLinks", value);
		}
	}
		
	/**
	 * A missing map yields a new empty one that is not stored; callers must call setPageStateMap
	 * to keep any changes.
	 */
	public static Map<String, Object> getPageStateMap(HttpServletRequest request) {
		// Grab page specific state
		HttpSession session = request.getSession(false);
		
		Map<String, Object> pageStateMap = null;;
		if (session != null) {
			pageStateMap = (Map<String, Object>)session.getAttribute(PAGE_STATE_MAP_KEY);
		}
		if (pageStateMap == null) {
			pageStateMap = new HashMap<String, Object>();
		}
		
		return pageStateMap;
	}
	 
	/**
	 * Expects an existing session, since it uses getSession(false).
	 */
	public static void setPageStateMap(Map<String, Object> pageStateMap, HttpServletRequest request) {
		// Stores page specific state
		HttpSession session = request.getSession(false);
		session.setAttribute(PAGE_STATE_MAP_KEY, pageStateMap);
	}
	
	/**
	 * This method compares the object profile cached with the session with the one 
	 * retrieved from the server. If the object profile has changed
	 * the menu data is cleared so that it will force the menu code to build it 
	 * from scratch. This code is called from getMenuData.
	 */
	private static void checkForProfileChange(HttpServletRequest request, HttpSession session) throws Exception {
		
		// Null on the first check in a session, so the first non-null preferred profile always
		// counts as a change and clears the menu data.
		ObjectProfileId preferredProfileId = (ObjectProfileId)session.getAttribute(PREFERRED_PROFILE_ID);
		
		AdminService adminService = getAdminService( request );
		// Needs a UserContext in the session to get the actor id of the current user.
		ObjectProfile currentProfile = adminService.getPreferredObjectProfile(HttpContext.getUserContext(request).getUser().getActorId());
		if (currentProfile != null && currentProfile.getObjectProfileId() != preferredProfileId){ // Invalidate the saved menu items
			session.setAttribute(PREFERRED_PROFILE_ID, currentProfile.getObjectProfileId());
			HttpContext.clearMenuData(request);			
		}
	}
	
	/**
	 * The profile check runs first and may clear the cached bean, so the result is null right
	 * after a profile change until setMenuItemBean is called again.
	 */
	public static MenuItemBean getMenuData(HttpServletRequest request) throws Exception {
		
	    HttpSession session = request.getSession(false);
		
		checkForProfileChange(request, session);
		
		return (MenuItemBean)session.getAttribute(MENU_ITEM_BEAN_KEY);
		
	}
	
	/**
	 * Returns the hash string written by setMenuItemBean, or null when no menu data is stored.
	 */
	public static String getMenuDataHash(HttpServletRequest request) {
	    HttpSession session = request.getSession(false);
	    String mItemHash = (String)session.getAttribute(MENU_ITEM_BEAN_HASH);
	    return mItemHash;
	}
	
	/**
	 * A null bean clears both attributes; otherwise the hash is stored as a decimal string, so a
	 * nonRecursiveHashCode of 12345 becomes "12345".
	 */
	public static void setMenuItemBean(MenuItemBean menuItemBean, HttpServletRequest request) {
		if (menuItemBean == null){
			// Brute force clear
			clearMenuData(request);
			return;
		}
        HttpSession session = request.getSession(false);
        session.setAttribute(MENU_ITEM_BEAN_KEY, menuItemBean);
        session.setAttribute(MENU_ITEM_BEAN_HASH, Integer.toString(menuItemBean.nonRecursiveHashCode()));
    }
	
	/**
	 * Expects an existing session, since it uses getSession(false).
	 */
	public static void clearMenuData(HttpServletRequest request) {
	    HttpSession session = request.getSession(false);
		session.removeAttribute(MENU_ITEM_BEAN_KEY);
		session.removeAttribute(MENU_ITEM_BEAN_HASH);
	}	
	
	/**
	 * Uses getSession(), so reading the list can create a session; returns null until
	 * setGrcObjectTypes has stored one.
	 */
	public static List<GRCObjectType> getGrcObjectTypes(HttpServletRequest request) {
		HttpSession session = request.getSession();
		return (List<GRCObjectType>) getAttribute(session, APPLICATION_KEY, GRC_OBJECT_TYPES_KEY);
	}
	
	public static void setGrcObjectTypes(List<GRCObjectType> grcObjectTypes, HttpServletRequest request){
		HttpSession httpsession = request.getSession();
		setAttribute(httpsession, APPLICATION_KEY, GRC_OBJECT_TYPES_KEY, grcObjectTypes);
	}	

}
