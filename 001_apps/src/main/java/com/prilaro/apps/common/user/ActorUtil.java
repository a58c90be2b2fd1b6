package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.propertyForm.PropertyFormLoaderAction;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.AbstractCondition;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.SearchUtil;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ActorUtil {
    /**
     * Actor name max length
     */
    public static final String ACTORNAME_MAX_LENGTH = "256";

    /**
     * Email address max length
     */
    public static final String EMAIL_MAX_LENGTH = "256";

    /**
     * First Name max length
     */
    public static final String FIRSTNAME_MAX_LENGTH = "64";

    /**
     * Last Name max length
     */
    public static final String LASTNAME_MAX_LENGTH = "64";

    public static final String FORWARD_ENTITY_GROUP = "entityGroup";
    
    public static final String ENTITY_GROUP_NAME_SEPARATOR = "^";
    public static final String ENTITY_ROOT_GROUP_NAME = "Security Domains";

    private static final char SEARCH_WILDCARD = '*';

    public static final String GROUP_FULL_PATH_LINK_STRING = " > ";
    
    public static HashMap createLinkParams(Actor actor) {
        HashMap params = new HashMap();
        
        String id = StringUtil.objectIdToString(actor.getActorId());
        
        // The link parameter is "groupId" for groups and "userId" otherwise. Both carry the same
        // string form of the actor id.
        if (actor.isGroup()) {
        	params.put("groupId", id);
        } else {
        	params.put("userId", id);
        }
        
        params.put("submitAction", "link");
        
        return params;
    }
    
    public static ActorId getGroupId(HttpServletRequest request){
        
        // The tree context is required. The tree node wins only when it is a "group" node;
        // otherwise the group id comes from the request, which may be null.
        TreeContext treeContext =  HttpContext.getTreeContextFromMap("group", request);
        if(treeContext == null){
            throw new IllegalStateException("Unable to locate TreeContext");
        }
        TreeNode treeNode = treeContext.getCurrentTreeNode();
        
        if(treeNode != null && "group".equals(treeNode.getNodeName())){
            return (ActorId) treeNode.getObjectId();
        }
        else {
            return RequestUtil.getGroupId(request);            
        }
    }
    
    public static ActorId getUserId(HttpServletRequest request){
    	
    	// Same rule as getGroupId, for "user" nodes and the user id in the request.
    	TreeContext treeContext =  HttpContext.getTreeContextFromMap("user", request);
    	if(treeContext == null){
    		throw new IllegalStateException("Unable to locate TreeContext");
    	}
    	TreeNode treeNode = treeContext.getCurrentTreeNode();
    	
    	if(treeNode != null && "user".equals(treeNode.getNodeName())){
    		return (ActorId) treeNode.getObjectId();
    	}
    	else {
    		return RequestUtil.getUserId(request);            
    	}
    	
    }
    
    /**
     * The registry default is "", so callers should test with isGood before comparing, as
     * getGroupFullPath does.
     */
    public static String getApplicationRootGroup() {
        return Registry.getStringValue("/OpenPages/Applications/Common/Reserved Actor Names/Application Root Group", "");
    }

    public static String getAdministrativeUser(){
        return Registry.getStringValue("/OpenPages/Applications/Common/Reserved Actor Names/Administrative User", "");
    }
    
    public static String getAdminstrativeGroup(){
        return Registry.getStringValue("/OpenPages/Applications/Common/Reserved Actor Names/Administrative Group", "");
    }
    
    public static String getPlatformRootGroup(){
        return Registry.getStringValue("/OpenPages/Platform/Security/Reserved Actor Names/Root Group", "");
    }
    
    /**
     * Keys must match the names accepted by isActorDisplayType. An unknown name yields a null key,
     * which is passed to getApplicationText.
     */
    private static final Map<String, String> ACTOR_TITLES = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put("User Selector", "actor.selector.title.select.user");
            put("Group Selector", "actor.selector.title.select.group");
            put("User/Group Selector", "actor.selector.title.select.actor");
            put("Multi Valued User Selector", "actor.selector.title.select.users");
            put("Multi Valued Group Selector", "actor.selector.title.select.groups");
            put("Multi Valued User/Group Selector", "actor.selector.title.select.actors");
            put("User Dropdown", "actor.selector.title.select.user");
        }
    });
   
    
    public static Collection getSortedActorWrapperCollection(Collection actors, int sortOrder, HttpServletRequest request) throws Exception {
        //Sort the actors by the request sorting order
        Collator collator = ActorUtil.getActorCollator(sortOrder, request);
        // A TreeSet keeps one element per collator-equal key, so two wrappers that the
        // ActorCollator ranks equal leave only the first one added in the result.
        Collection usersList = new TreeSet(collator);
        for (Iterator iterator = actors.iterator(); iterator.hasNext();) {
            ActorWrapper newActor = new ActorWrapper();
            Actor actor = (Actor) iterator.next();
            newActor.setActor(actor);
            String displayName = DisplayNameGenerator.generateDisplayName(actor,request);
            newActor.setDisplayName(displayName);
            newActor.setName(actor.getName());
            usersList.add(newActor);
        }
        
        return usersList;
    }
    
    
    public static List getSortedActorList(Collection actors, int sortOrder, HttpServletRequest request) throws Exception {
        
        Collection usersList =  getSortedActorWrapperCollection(actors, sortOrder, request) ;


        List sortedActors = new ArrayList();        
        for (Iterator iterator = usersList.iterator(); iterator.hasNext();) {
            ActorWrapper aw = (ActorWrapper) iterator.next();
            sortedActors.add(aw.getActor());
        }
        
        return sortedActors;
    }


    public static String determineStatusValue(Actor actor, HttpServletRequest request) {
        String value;
        if (actor.getIsEnabled()) {
            value = RequestUtil.getMessage(request, "com.actor.state.active");
        } else {
            value = RequestUtil.getMessage(request, "com.actor.state.inactive");
        }
        return value;
    }
    
    public static ActorSearchCriteria assembleSearchCriteria(ActorSelector displayType, String actorType, ResourceId resourceId, String sortField, int sortOrder, int maxResults, HttpServletRequest request) throws Exception {
        ActorSearchCriteria criteria = new ActorSearchCriteria();
        
        criteria.setResultsPerPage(maxResults);
        
        // "select.group" gives groups only and "select.user" users only. Any other value,
        // including null, includes both.
        criteria.setIncludeUsers(!"select.group".equals(actorType));
        criteria.setIncludeGroups(!"select.user".equals(actorType));
        
        if (sortField != null) {
            criteria.addSortOrder(sortField, sortOrder);
        }
        
        //Do not access displayType when it is null
        if (displayType != null){
            criteria.setStartingGroupId(displayType.getStartingGroup());
            criteria.setIncludeDisabled(displayType.getIncludeDisabled());
            criteria.setIncludeSubGroups(displayType.getIncludeSubGroups());
            criteria.setAccessRights(ActorLoaderUtil.getMinimumAccessSettings(displayType.getMinimumAccess()));
            criteria.setAclCheckingResourceId(resourceId);
        }
        return criteria;
    }

    public static ResourceId getFileOrParentFolderId(HttpServletRequest request) throws Exception{
        // The file id takes precedence over the parent folder. The result is null when the request
        // has neither.
        ResourceId resourceId = null;
        
        resourceId = RequestUtil.getFileId(request);
        
        if (resourceId == null) {
            resourceId = RequestUtil.getParentFolderId(request);
        }
        
        return resourceId;
    }
    

    /**
     * Calculate the expiry date from now and return it as a formatted string
     * @param timeToExpiry time until expiry in milliseconds
     * @param request
     * @return the formatted expiry date
     */
    public static String getFormattedDate(long timeToExpiry, HttpServletRequest request) throws OpenpagesSessionException, LocaleNotFoundException, OpenpagesServiceException {
        
        //Get the time of current date in milli seconds
        Date now = new Date();
        long now_in_milli = now.getTime();
        
        //Calculate the expiry date in milli seconds
        long expiryDateInMilliSeconds = now_in_milli + timeToExpiry;

        //create the expiry date object from the milliseconds
        Date expiryDate =  new Date(expiryDateInMilliSeconds);

        //format the date based on locale
        String formattedDate = I18NClient.format(expiryDate, 2, 0, request);
        
        return formattedDate;
    }

    /**
     * Compares if the two password strings are equals based on locale sensitive string comparison
     * @param password
     * @param newPassword
     * @param request
     * @return true if both passwords are equal
     */
    public static boolean isPasswordsMatch(String password , String newPassword , HttpServletRequest request) {
        
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        
        LocaleId localeId = opSession.getLocaleId();

        OpenpagesLocale locale = null;
        try {
            locale = I18NClient.getLocale(localeId, request);
        }
        catch (Exception e) {
            List l = new ArrayList(1);
            l.add("locale id");
            throw new InvalidStateException(InvalidStateException.SESSION_PARAMETER_INVALID, l);
        }

        //I18NSorter use to compare two strings based on locale
        I18NSorter i18NSorter = I18NSorter.getStrictInstance(locale, Collator.IDENTICAL);
        boolean isPasswordsSame = i18NSorter.equals(password, newPassword);

        return isPasswordsSame;
    }
    
    /**
     * This method determines if the userId is of logged-in user.
     * If it is true, then it check for canChangePassword flag of the Actor.
     * Otherwise editing the password is permitted.
     * @param userId
     * @param request
     * @return true if the password can be edited
     */
	public static boolean isLoggedInUser(ActorId userId,HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		boolean canEditPassword = true;
		User loginUser = UserClient.getUser(request);
		ActorId loginUserId = loginUser.getActorId();

		if (loginUserId.equals(userId)) {
			canEditPassword = loginUser.getIsFlagCanChangePassword();
		}
		return canEditPassword;
	}

    public static boolean canDisplayStartingGroup(ActorSelector actorSelector, ActorId actorId, HttpServletRequest request) throws Exception{
        List groupList = new ArrayList();
        boolean includeDisabled = actorSelector.getIncludeDisabled();
        int minimumAccess = actorSelector.getMinimumAccess();
        
        // Without an access check and with disabled actors included, a plain membership listing
        // answers the question. Otherwise the search applies the ACL check against the current
        // file or its parent folder.
        if(includeDisabled && minimumAccess == 0){
            groupList = UserClient.getActors(actorId, true, request);
        }
        else {
            ActorSearchCriteria criteria = new ActorSearchCriteria();
            criteria.setStartingGroupId(actorId);
            criteria.setIncludeDisabled(includeDisabled);
            criteria.setIncludeSubGroups(actorSelector.getIncludeSubGroups());

            criteria.setAccessRights(ActorLoaderUtil.getMinimumAccessSettings(minimumAccess));            
            criteria.setAclCheckingResourceId(getFileOrParentFolderId(request));
            
            groupList = UserClient.searchActors(criteria, request);
        }
        // The starting group can be shown only when at least one actor is reachable under these
        // settings.
        if(groupList.isEmpty()) {
            return false;
        }
        return true;
    }
    /**
     * looks up all of the Users that fall with in a set of criteria 
     * and returns them as List of ActorWrapper objects 
     * @param currentSelection
     * @param actorSelectorType
     * @param resourceId
     * @param request
     */
    public static List<ActorWrapper> getUserSelectOptions(String currentSelection, ActorSelector actorSelectorType, ResourceId resourceId, HttpServletRequest request) throws Exception {
        ActorId rootGroupId = actorSelectorType.getStartingGroup();
        boolean includeSubgroups = actorSelectorType.getIncludeSubGroups();
        boolean includeInactiveUsers = actorSelectorType.getIncludeDisabled();
        int minimumAccess = actorSelectorType.getMinimumAccess();
        List<Actor> users = new ArrayList<Actor>();
        Actor selectedActor = null;
        
        // Inactive users excluded and an access check requested: load through the ACL-aware path.
        // Otherwise list members of the starting group directly.
        if (!includeInactiveUsers && minimumAccess != ObjectProfileUtil.NO_MINIMUM_ACCESS_CHECK) {
            users = ActorLoaderUtil.getListOfUsers(resourceId, actorSelectorType, request);
        } else {
            users = (List) UserClient.getUsers(rootGroupId, includeSubgroups, includeInactiveUsers, request);
        }
        
        // Hidden users are removed before the current selection is added back, so a hidden
        // selected user still appears in the result.
        ActorUtil.excludeHiddenUsers(users);
                
        // It is possible that the user in the text field is not in the dropdown.
        if (StringUtil.isGood(currentSelection)) {
            try {
                selectedActor = UserClient.getUser(currentSelection, request);
            }
            catch (ActorNotFoundException ae) {
                LoggingHelper.logError(ae, PropertyFormLoaderAction.class.getName());
            }
        }

        // When the list may be filtered, make sure the current selection is part of it.
        if (( !includeInactiveUsers || !includeSubgroups || minimumAccess > 0 ) && selectedActor != null) {
            if ( !users.contains(selectedActor) ) {
                users.add(selectedActor);
            }
        }
        // Options are always sorted ascending (sort order 1).
        Collection<ActorWrapper> collection = getSortedActorWrapperCollection(users,1, request);
        return new ArrayList<ActorWrapper>(collection);
    }

    

    /**
     * Sort order 1 is ascending. Every other value, including 0 and negatives, is descending.
     */
    public static ActorCollator getActorCollator(int sortOrder, HttpServletRequest request)
    throws Exception {
        // Create the collator from the locale of the current user
        OpenpagesLocale openpagesLocale = I18NClient.getCurrentUserLocale(request);
        ActorCollator collator = new ActorCollator(openpagesLocale);
        
        if (1 == sortOrder) {
            collator.setSortAscending();
        }
        else {
            collator.setSortDescending();
        }   
        
        return collator;
    }

    /**
     * The default behavior is to exclude the hidden users from the search. This method will scrub the specified list of actors to remove those that are hidden. 
     * @param users
     */
    public static void excludeHiddenUsers(Collection users) {
        // Removal goes through the iterator so the loop does not throw
        // ConcurrentModificationException. The collection must support Iterator.remove.
        for (Iterator it = users.iterator(); it.hasNext();) {
            Actor nextUser = (Actor)it.next();
            //Weed out 'hidden/virtual' users
            if (nextUser.getIsHidden()) {
                it.remove();
            }
        }
    }
    

    /**
     * Returns true if the group is an entity group, false otherwise.
     * 
     * @param groupId
     * @param request
     */
    public static boolean isEntityGroup(ActorId groupId, HttpServletRequest request) {
        boolean isEntityGroup = false;
        // Any failure looking up the group, including an unknown id, is reported as "not an entity
        // group".
        try {

            Group group = UserClient.getGroup(groupId, request);
            return isEntityGroup(group, request);
        }
        
        // We catch everything because there really isn't anything we can do.
        catch (Exception e) {
            return isEntityGroup;
        }
    }

    public static boolean isEntityGroup(Actor group, HttpServletRequest request) {
        boolean isEntityGroup = false;
        
        try {
            // An actor is treated as an entity group exactly when it has a context resource id.
            if((group != null) && (group.getContextResourceId() != null)){
                isEntityGroup = true;
            }
        }
        
        catch (Exception e) {
          
        }
        
        return isEntityGroup;
    }    
    
    /**
     * Determines the forward key to use for the given group.
     *    
     * @param defaultKey
     *            the default key to determine after processing the form.  This will be returned if we determine it is not an entity group.
     * @param groupId
     *            the id of the group to check.
     * @return the forward key to use.
     */

    public static String determineGroupForwardKey(String defaultKey, ActorId groupId, HttpServletRequest request) throws Exception {
        String forwardKey = defaultKey;
        Group group = UserClient.getGroupWithBrowse( groupId, request);

        if (ActorUtil.isEntityGroup(group, request)) {
            forwardKey = FORWARD_ENTITY_GROUP;
        }

        return forwardKey;
    }    

    public static ActorAcl getGroupActorAcl(HttpServletRequest request) throws Exception{
        ActorId groupId = ActorUtil.getGroupId(request);
        return getActorAcl(groupId, request);
    }
    
    /**
     * Needs the "user" tree context and a parent node. When the user is shown under a group node,
     * the group's ACL is returned; otherwise the user's own ACL is returned. ActorListAction drops
     * the user's node from that context, whose last node is then the user's group.
     */
    public static ActorAcl getUserActorAcl(HttpServletRequest request) throws Exception{
        TreeContext treeContext =  HttpContext.getTreeContextFromMap("user", request);
        List<TreeNode> nodes = treeContext.getNodes();
        TreeNode parentNode = "user".equals(nodes.get(nodes.size() - 1).getNodeName()) ? TreeUtil.getParentNode(treeContext) : nodes.get(nodes.size() - 1);
        if(parentNode.getNodeName().equals("group")){
            ActorId groupId = (ActorId) parentNode.getObjectId();
            return getActorAcl(groupId, request);
        }
        else{
            ActorId userId = (ActorId)treeContext.getCurrentObjectId();
            return getActorAcl(userId, request);
        }        
    }


    /**
     * Despite the parameter name, user ids are passed here as well. The returned ACL is the one
     * the security service reports for that actor id.
     */
    public static ActorAcl getActorAcl(ActorId groupId, HttpServletRequest request) throws Exception {
    	
    	// the security service provides the effective ACL of the actor
    	SecurityService service = HttpContext.getSecurityService(request);
    	
    	User currentUser = UserClient.getUser(request);
    	
    	ActorAcl actorAcl = new ActorAcl();
    	ActorAclOptions options = new ActorAclOptions();
    	options.addSecurableActorIds(groupId);
    	options.addGranteeActorIds(currentUser.getActorId());
    	
    	actorAcl = service.getEffectiveActorAcl(groupId);
    	
    	return actorAcl;
    }
    
    /**
     * Returns "" when there is no group tree context, no current node, or the action is not
     * "cancel". The form's submit action must not be null, and the current node must be an
     * ObjectTreeNode holding an Actor.
     */
    public static String determineActorCancelForwardKey(AbstractActionForm actionForm, HttpServletRequest request) throws Exception{     
    	TreeContext treeContext = HttpContext.getTreeContextFromMap("group",request);
    	String forwardKey = "";
        if(treeContext == null ) return forwardKey;
        String submitAction = actionForm.getSubmitAction();
        ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
        if(node == null || !(submitAction.equals("cancel"))) return forwardKey;
        
        Actor actor = (Actor)node.getObject();
        forwardKey = ActorUtil.determineGroupForwardKey("cancel", actor.getActorId(),request);      
        return forwardKey;
    }  
    
    /**
     * The property value might be for one actor or for multiple actors. The method
     * will parse the property value and return the friendly display name to display search results on page
     * 
     * @param propertyValue
     * @param multiUserDelim
     * @param useSystemName
     * @param request
     */
    public static final String getActorDisplayName(String propertyValue, String multiUserDelim, boolean useSystemName, HttpServletRequest request)
    throws Exception {
        String value = "";
        try {
            if (!StringUtil.isGood(propertyValue)) {
                return value;
            }
        	SecurityService securityService = HttpContext.getSecurityService(request);
            // The regex escapes "$", so items are separated by the literal "$;". "u1$;$;g2" yields
            // "u1", "", "g2", and the empty item is skipped by isGood.
            String[] actors = propertyValue.split("\\$;");
            for (String propertyValueItem : actors) {
            	if (StringUtil.isGood(propertyValueItem)) {
            		Actor actor;
            		// An unknown actor id is logged and skipped, and the following ids still show.
            		try {
            			actor = securityService.getActor(propertyValueItem);
            		} catch (ActorNotFoundException ae) {
            			LoggingHelper.logError(ae, AbstractResourceLoaderAction.class.getName() );
            			continue;
            		}
	                // The delimiter goes only between items that were actually appended, so no
	                // trailing delimiter appears.
	                if (value.length() > 0){
						value += multiUserDelim;
					}
	                if (useSystemName) {
	                    value += actor.getName();	
	                } else {
	                    value += DisplayNameGenerator.generateDisplayName(actor,request);
	                }
            	}
            }
        }
        catch (ActorNotFoundException ae) {
            LoggingHelper.logError(ae, AbstractResourceLoaderAction.class.getName() );
        }
        return value;
    }
    
    public static final String getActorDisplayName(String propertyValue, HttpServletRequest request)
	throws Exception {
    	return ActorUtil.getActorDisplayName(propertyValue, ",", false, request);
    }
    
    
    /**
     * A null id gives an empty string rather than an exception.
     */
    public static final String getActorDisplayName(ActorId actorId, HttpServletRequest request) throws Exception {
        String name = "";
        if (actorId != null) {
    		Actor actor = UserClient.getActor(actorId, request);
    		name = DisplayNameGenerator.generateDisplayName(actor,request);			
        }
        return name;
    }
    
    public static String getFriendlyActorName(Actor actor, HttpServletRequest request){
        
        String originalName = actor.getName();
        
        //Check actor is a entity group. Individual group in security domain has context resource id
        if(actor.getContextResourceId() != null && !originalName.equals(ENTITY_ROOT_GROUP_NAME)){
            // Entity group names carry a suffix after the last "^", and only that suffix is cut:
            // "North^East^7" gives "North^East". The name must contain the separator, because
            // lastIndexOf returns -1 otherwise and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            int index = originalName.lastIndexOf(ENTITY_GROUP_NAME_SEPARATOR);
            return originalName.substring(0, index);
        }
        else
            return originalName;
    }

    /**
     * Disables the toolbar and multi selection when the group is the standalone users and groups group
     * 
     * @param groupId - the groupId to check
     * @param context - the TilesContext used to update the table.selector component in the jsp (to disable multi selection when needed)
     * @param request - the HTTP request
     */
    public static void handleStandaloneUsersAndGroup(ActorId groupId, ComponentContext context, HttpServletRequest request) throws Exception {
        
        // The check compares the display name, not the system name, against the literal group
        // name.
        String actorDisplayName = ActorUtil.getActorDisplayName(groupId, request);
        /*Following conditions are used to restrict list of standalone users and groups while browse
         * In addition we need to remove multi select, for that we need to change table.selector 
         */
         if("Standalone Users and Groups".equals(actorDisplayName)) {
            context.putAttribute("table.toolbar", "empty.toolbar");
            // An empty selector attribute removes multi-selection from the table.
            context.putAttribute("table.selector", "");
        }        
    }

    /**
     * Given the attributes for an advanced search form create conditions that all have to match
     * @param criteria 
     * @param name
     * @param firstName
     * @param lastName
     * @param emailAddr
     */
    public static void setSearchConditions(ActorSearchCriteria criteria, String name, String firstName, String lastName, String emailAddr) {
        // Blank fields add no condition. If every field is blank, the criteria gets an empty
        // condition list joined with AND.
        List<SimpleCondition> conditions = new ArrayList<SimpleCondition>();
        
        
        addSearchCondition(conditions, "name", prepareSearchTerm(name));
        addSearchCondition(conditions, "firstName", prepareSearchTerm(firstName));
        addSearchCondition(conditions, "lastName", prepareSearchTerm(lastName));
        addSearchCondition(conditions, "emailAddress", prepareSearchTerm(emailAddr));
        
        criteria.setConditions((ArrayList)conditions);
        criteria.setAnd();
    }
        
    /**
     * Given a search term create conditions for a simple search, or for a compound
     * search when the term contains spaces
     * @param criteria 
     * @param searchTerm
     */
    public static void setSearchConditions(ActorSearchCriteria criteria, String searchTerm) {
        
        // A null term leaves the criteria unchanged, so any previously set conditions stay in
        // effect.
        if (null == searchTerm) {
            return;
        }
        
        // Only a space character selects the compound search. A term containing tabs but no space
        // goes to the simple search.
        if (-1 == searchTerm.indexOf(" ")) {
            setSimpleSearchConditions(criteria,  searchTerm);
        }
        else {
            setCompoundSearchConditions(criteria,  searchTerm);
        }
    }

    /**
     * Given the single search term create search conditions that will try and find the search term in the 
     * "Name", "First Name", "Last Name" and "Email Address" attributes. 
     * 
     * NOTE: It is assumed that if there are multiple search terms the criteria will 
     * be formed as an OR.
     * 
     * @param criteria
     * @param searchTerm
     */
    private static void setSimpleSearchConditions(ActorSearchCriteria criteria, String searchTerm) {
        List<SimpleCondition> conditions = new ArrayList<SimpleCondition>();
        String preparedSearchTerm = prepareSearchTerm(searchTerm);
        
        addSearchCondition(conditions, "name", preparedSearchTerm);
        addSearchCondition(conditions, "firstName", preparedSearchTerm);
        addSearchCondition(conditions, "lastName", preparedSearchTerm);
        addSearchCondition(conditions, "emailAddress", preparedSearchTerm);
        
        criteria.setConditions((ArrayList)conditions);
        criteria.setOr();
    }
    
    /**
     * Given a multiple search terms create search conditions that will try and find each search
     * term in the "First Name" or "Last Name" attribute.  The conditions of each term are put
     * into a group, and all term groups are put into one group.  That group and a search condition
     * on the actors name are then combined with an OR.
     *  
     * @param criteria
     * @param searchTerm
     */
    private static void setCompoundSearchConditions(ActorSearchCriteria criteria, String searchTerm) {
        List<AbstractCondition> conditions = new ArrayList<AbstractCondition>();
        // Splitting on a single space gives empty tokens for runs of spaces, and isGood skips
        // them. "ann  lee" gives groups for "ann" and "lee", while the name condition uses the
        // whole string including the spaces.
        String[] searchTerms = searchTerm.split(" ");
        ConditionGroup multipleTermsGroup = new ConditionGroup();
        
       
        for (String term : searchTerms) {
            if (StringUtil.isGood(term)) {
                String preparedSearchTerm = prepareSearchTerm(term);
                
                // Create the group for the first name and last name condition
                ConditionGroup group = new ConditionGroup();
                group.addCondition(getSearchCondition("firstName", preparedSearchTerm));
                group.addCondition(getSearchCondition("lastName", preparedSearchTerm));
                group.setAndOr(2);
                multipleTermsGroup.addCondition(group);
            }
        }
        
        multipleTermsGroup.setAndOr(1);
        
        conditions.add(multipleTermsGroup);
        SimpleCondition nameCondition  = getSearchCondition("name", prepareSearchTerm(searchTerm));
        conditions.add(nameCondition);
        
        criteria.setConditions((ArrayList)conditions);
        criteria.setOr();
    }

    
    public static void setSearchConditions(ActorSearchCriteria criteria, String[] listOfNames) {
        List<SimpleCondition> conditions = new ArrayList<SimpleCondition>();

        for (String name : listOfNames) {
            // Names are normalized but not passed through prepareSearchTerm, so no wildcard
            // replacement or "#@#" markers are applied.
            addSearchCondition(conditions, "name", StringUtil.normalizeString(name));
        }
        
        criteria.setConditions((ArrayList)conditions);
        criteria.setOr();
    }   
    
    private static void addSearchCondition(List<SimpleCondition> conditions, String attribute, String value) {
        if (!StringUtil.isGood(value)) {
            return;
        }
        SimpleCondition condition = getSearchCondition(attribute, value);
        
        conditions.add(condition);
    }

    private static SimpleCondition getSearchCondition(String attribute, String value) {
        SimpleCondition condition = new SimpleCondition();
        condition.setAttribute(attribute);
        condition.setValue(value);
        condition.setOperator(7);
        return condition;
    }
    
    /**
     * Prepare the search term to be used in a condition.
     * 
     * 1) Normalize the search term
     * 
     * 2) If the search term is a good string, replace the search wildcard in it and
     *    surround the search term with #@#
     *    
     * @param value
     * @return the prepared search term
     */
    private static String prepareSearchTerm(String value) {
        // The isGood test uses the raw argument. A null or blank input comes back only normalized,
        // without markers, and addSearchCondition then drops it. For "ab*" the result is "#@#",
        // the wildcard-replaced term, then "#@#".
        String preparedValue = StringUtil.normalizeString(value);
        if (StringUtil.isGood(value)) {
            preparedValue = SearchUtil.replaceWildcard(preparedValue, SEARCH_WILDCARD);
            // wrap the search term in #@#
            preparedValue = "#@#" + preparedValue + "#@#";
        }
        return preparedValue;
    }

    /**
     * Whether a display type is a UserSelector, GroupSelector, or UserGroupSelector.
     * @param displayTypeName - the name of the display type
     * @return true if the display type is an ActorSelector
     */
    public static boolean isActorDisplayType(String displayTypeName) {
        if (!"Group Selector".equals(displayTypeName)
                && !"User Selector".equals(displayTypeName)
                && !"User/Group Selector".equals(displayTypeName)
                && !"User Dropdown".equals(displayTypeName)
                && !"Multi Valued User Selector".equals(displayTypeName)
                && !"Multi Valued Group Selector".equals(displayTypeName)
                && !"Multi Valued User/Group Selector".equals(displayTypeName)
                ) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns the title of a selector based on the display type name.
     * @param displayTypeName the name of the display type
     * @param request
     * @return the selector title
     */
    public static String getActorSelectorTitle(String displayTypeName, HttpServletRequest request) 
    throws LocaleNotFoundException, OpenpagesSessionException, OpenpagesServiceException {
        String key = ACTOR_TITLES.get(displayTypeName);
        return I18NClient.getApplicationText(key, request);
    }

    /**
     * Returns null for users and entity groups. Otherwise it returns the given group followed by
     * its ancestors, nearest first, always taking the first non-entity parent. The loop ends only
     * when a group has no non-entity parent, so the hierarchy must have no cycles.
     */
    private static List<Actor> getTheFirstInheritedGroupList(Actor subGroup, HttpServletRequest request) throws Exception {
    	// Return null if the subGroup is either Entity Group or User
        if (isEntityGroup(subGroup, request) || !subGroup.isGroup())
            return null;
    	// Follow the first non-entity parent group up to the top
    	List<Actor> groups = null;
    	SecurityService securityService = HttpContext.getSecurityService(request);
        groups = new ArrayList();
        subGroup = securityService.getGroup(subGroup.getActorId());
        groups.add(subGroup);
        List<Group> parentGroups = getNonEntityGroups(subGroup.getGroups(), request);
        while (parentGroups != null && !parentGroups.isEmpty()) {       
            subGroup = securityService.getGroup(parentGroups.get(0).getActorId());
            groups.add(subGroup);
            parentGroups = getNonEntityGroups(subGroup.getGroups(), request);
        }           
        return groups;	
    }

    public static String getGroupFullPath(Actor actor, HttpServletRequest request) throws Exception{
       StringBuffer fullPath = new StringBuffer();
       List<Actor> groups = getTheFirstInheritedGroupList(actor,request);
       if (groups == null)
           return null;
       // Groups run from the leaf up to the top, so the path is built backwards. With [G2, G1,
       // ROOT] and ROOT as the application root group, the result is "G1 > G2". A lone ROOT is
       // still shown, because skipping needs at least two entries.
       int startIndex = groups.size() - 1;
       if ( startIndex > 0 ) { // If at least two levels of groups
          String applicationRootGroup = getApplicationRootGroup();
          // This condition is to skip the ROOT group FullPath shows e.g. ROOT > Group1 > Group2 
          if (StringUtil.isGood(applicationRootGroup) && groups.get(startIndex).getName().equals(applicationRootGroup))
        	  startIndex-- ;
       }      
       for (int i = startIndex; i > -1; i--) {
        if (fullPath.length() > 0){
           fullPath.append(GROUP_FULL_PATH_LINK_STRING);
        }
           fullPath.append(groups.get(i).getName());
       }   
   return fullPath.toString();
   }
    
    /**
     * Filter out entity groups from the list. Return only regular groups
     * @param groupList
     * @param request
     * @return the groups that are not entity groups
     */
    public static List<Group> getNonEntityGroups(List<Group> groupList, HttpServletRequest request){
    	List<Group> nonEntityGroups = new ArrayList();
    	for(Group group: groupList){
    		if (!ActorUtil.isEntityGroup(group, request))
    			nonEntityGroups.add(group);
    	}
       return nonEntityGroups;
    }
    /**
     * Walks depth-first: each parent id is followed by that parent's own ancestors. A group
     * reachable along two paths appears once per path, and the recursion needs an acyclic
     * hierarchy to end.
     */
    public static List<ActorId> getAncestralGroupIds(ActorId actorId,HttpServletRequest request)throws Exception{
    	SecurityService securityService = HttpContext.getSecurityService(request);
    	List<ActorId> allGroups = new ArrayList();
    	Actor actor = securityService.getActor(actorId);
    	List<Actor> groups = actor.getGroups();
    	if (groups ==null || groups.size()<=0){
    		return allGroups;
    	}
    	for (Actor group: groups){
    		allGroups.add(group.getActorId());
    		allGroups.addAll(getAncestralGroupIds(group.getActorId(), request));

    	}
    	return allGroups;
    }
}
