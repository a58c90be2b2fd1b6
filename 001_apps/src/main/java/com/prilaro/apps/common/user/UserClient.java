package com.prilaro.apps.common.user;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.NullArgumentException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OPTransactionException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAlreadyExistException;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.ActorPermission;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.InvalidMembershipException;
import com.prilaro.sdk.security.MemberAlreadyExistException;
import com.prilaro.sdk.security.PasswordPolicyException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
  * Client-side wrapper around the security and search services
  * obtained from the HTTP request.
  *
  */

public class UserClient
{
    // Kinds of load request the user can make
    public final static String LOAD_CONTEXT_USER = "user";

    public final static String LOAD_CONTEXT_GROUP = "group";

    public final static String LOAD_CONTEXT_SUBGROUP = "subgroup";
    
    public final static String LOAD_CONTEXT_SUBENTITYGROUP = "subentitygroup";

    public final static String LOAD_CONTEXT_ENTITYGROUP = "entitygroup";
    
    // Keys used in loading user info
    public final static String CANNOT_CHANGE_PASSWORD = "cannotChangePassword";
    public final static String IS_TEMPORARY_PASSWORD = "user.isTemporaryPassword";
    public final static String PASSWORD_EXPIRES_INDAYS = "user.passwordExpiresInDays";
    public final static String USER_PASSWORD_NEVER_EXPIRES_RADIO = "passwordNeverExpiresRadio";
    public final static String USER_PASSWORD_EXPIRES_INDAYS_RADIO = "passwordExpiresInDaysRadio";
    
    /**
     * Package-private key for the include-deleted flag.
     */
    static final String INCLUDE_DELETED_ACTORS_KEY = "includeDeleted";
    static final String INCLUDE_SUBGROUPS = "includeSubGroups";
    /**
     * Request attribute set by searchActors when the returned results are fewer than the total
     * matches.
     */
    public static final String IS_SEARCH_RESULTS_EXCEEDED = "isSearchResultsExceeded";
    /**
     * Get Information about the currently logged in user
     * @param request    HttpServletRequest containing all necessary information
     * @return the User object of the current user
     */
    public static User getUser(HttpServletRequest request) throws OpenpagesSessionException,
                                                   OpenpagesServiceException,
                                                   ActorNotFoundException {

        // Find the userId of the current user
        ActorId userId = HttpContext.getUserContext(request).getUser().getActorId();
        // Make a request to get the user's information
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the user
        User user = security.getUser(userId);

        return user;
    }    

    /**
     * Retrieves a User object
     * @param username   the username for which this method will retrieve information
     * @param request    HttpServletRequest containing all necessary information
     * @return the User object associated with the username
     */
    public static User getUser(String username, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorNotFoundException {

        // Check that the username is valid
        if (!StringUtil.isGood(username)) {
            throw new IllegalArgumentException("Invalid username");
        }

        // Query the user's information
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the User object
        User user = security.getUser(username);

        return user;
    }

    /**
     * Retrieves a User object
     * @param userId
     * @param request    HttpServletRequest containing all necessary information
     * @return the desired User
     */
    public static User getUser(ActorId userId, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorNotFoundException {

        // Check that the userId is valid
        if (userId == null) {
            throw new IllegalArgumentException("UserId is null");
        }

        // Query the user's information
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the User object
        User user = security.getUser(userId);

        return user;
    }

    /**
     * Creates a User object
     * @param contextGroupId
     * @param user
     * @param request    HttpServletRequest containing all necessary information
     * @return the newly created (and saved) user object
     */
    public static User createUser(ActorId contextGroupId, User user, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorAlreadyExistException,
                       PasswordPolicyException {
        // Only the user is checked; contextGroupId is passed to the service unchanged, null or
        // not.
        if(user == null) {
       	 throw new NullArgumentException(-732);
        }
        // Query the user's information
        SecurityService security = HttpContext.getSecurityService(request);

        // Create the User object
        User actor = security.createUser(contextGroupId,user);

        return actor;
    }

    /**
     * Modify a pre-existing User object
     * @param user the object for which you want to modify the related user information
    * @param request    HttpServletRequest containing all necessary information

     */
    public static void updateUser(User user, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorNotFoundException,
                       PasswordPolicyException {
        // Check that the user is valid
        if (user == null) {
            throw new IllegalArgumentException("User is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Update the user object
        security.updateUser(user);
    }

    /**
     * Set a new password for an existing user
     *
     * @param username
     * @param newPassword
     * @param request    HttpServletRequest containing all necessary information
     * @throws OpenpagesServiceException

     */
    public static void changePassword(String username, String newPassword, HttpServletRequest request)
                throws PasswordPolicyException,
                       OpenpagesSessionException,
                       OpenpagesServiceException {
        // Check arguments
        if (username == null) {
            // Only the username is checked; newPassword goes to the service as given, and the
            // password policy is applied there.
            throw new IllegalArgumentException("username is null");
        }
        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Change the user's password
        security.changePassword(username, newPassword);
    }

    /**
     * Retrieves a list of Users in a particular Group
     *      This method only retrieves immediate child objects of the given group
     *
     * @param groupId   the ActorID of the Group from which you want to retrieve
     * @param includeDeleted whether or not to include locked and disabled users
     *
     * @return an ArrayList of User objects
     */
    public static ArrayList getUsers(ActorId groupId, boolean includeDeleted, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException {

        ArrayList actorList = getActors(groupId, includeDeleted, request);

        ArrayList users = new ArrayList();
        for (int i = 0; i < actorList.size(); i++) {
            Actor actor = (Actor)actorList.get(i);
            // Only user members are kept. Each one is fetched again by id to get a full User,
            // which costs one service call per user.
            if (actor.isUser()) {
                User user = getUser(actor.getActorId(), request);
                users.add(user);
            }
        }

        return users;
    }

     /**
     * Retrieves a list of Users in the specified groups
     *
     * @param groupNames     the array of names of the Groups from which you want to retrieve
     * @param includeSubgroups whether or not to include subgroups of the group
     * @param includeDeleted whether or not to include locked and disabled users
     *
     * @return an Collection of User objects
     */
    public static Collection getUsers(List groupNames, boolean includeSubgroups, boolean includeDeleted, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException,
                       Exception {

        // A null list is rejected with a localized message. An empty list returns an empty
        // collection.
        Collection actorWrappers = null;
        if (groupNames == null)
        {
            String msg = RequestUtil.getMessage(request,"com.exception.invalid.argument", new Object[] {"groupName"});
            throw new IllegalArgumentException(msg);
        }

        SecurityService securityService = HttpContext.getSecurityService(request);

    	// A HashMap keeps no order; ordering comes only from the sorted wrapper collection built
    	// below.
    	Map userMap = new HashMap();
    	int numGroups = groupNames.size();
        for (int i=0; i<numGroups; ++i)
        {
            String groupName = (String)groupNames.get(i);
            // Each name is resolved by the service; how an unknown name is reported is left to
            // getGroup.
            Group group = securityService.getGroup(groupName);
            Map users = getUsersInGroup(group,includeSubgroups,includeDeleted, request);
            // putAll over name-plus-id keys merges the groups, so a user in two listed groups
            // appears once.
            userMap.putAll(users);
        }

        Collection userCollection = null;

         // Get the userList from userMap
         userCollection = userMap.values();
        
        // 1 selects the sort order used for the wrappers
        actorWrappers = ActorUtil.getSortedActorWrapperCollection(userCollection,1,request);
        
        return actorWrappers;
    }

	public static List searchActors(ActorSearchCriteria criteria, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		// Hidden actors are always excluded, whatever the caller set. This changes the criteria
		// object the caller passed in.
		criteria.setIncludeHiddenActors(false);
		SearchService searchService = HttpContext.getSearchService(request);
		ActorSearchResults actorSearchResults = searchService.searchActors(criteria);
		List actorList = actorSearchResults.getResults();
		// A result list shorter than the total result size means the service capped the results.
		// For example, 500 returned out of 1200 total sets the flag on the request so the page can
		// say more matches exist. A null list never sets the flag.
		if(actorList != null && actorList.size() < actorSearchResults.getResultSize())
		{
			request.setAttribute(IS_SEARCH_RESULTS_EXCEEDED, StringConstants.TRUE);
		}		
		return actorList;
	}

    /**
     * Retrieves a list of userNames in the specified groups
     *
     * @param groupNames     the array of names of the Groups from which you want to retrieve
     * @param includeSubgroups whether or not to include subgroups of the group
     * @param includeDeleted whether or not to include locked and disabled users
     *
     * @return an Collection of Strings
     */
    public static List<String> getUserNames(List<String> groupNames, boolean includeSubgroups, boolean includeDeleted, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException,
                       Exception {

        // A null list raises IllegalStateException here, unlike the IllegalArgumentException used
        // by the other getUsers overload.
        if ( groupNames == null)
        {
            throw new IllegalStateException("GroupNames is null");
        }

        SecurityService securityService = HttpContext.getSecurityService(request);

        // Sort the users by key using a comparator for the current user's locale
    	OpenpagesLocale locale = I18NClient.getCurrentUserLocale(request);
    	Comparator comparator = I18NSorter.getStrictComparator(locale,0);
    	// Keys begin with the actor name, so this locale-aware TreeMap orders the result by name
    	// in the current user's locale. Because keys are shared across groups, a user found in
    	// several groups is kept once.
    	Map<String,Actor> userMap = new TreeMap<String,Actor>(comparator);

        int numGroups = groupNames.size();
        for (int i=0; i<numGroups; ++i)
        {
            String groupName = groupNames.get(i);
            Group group = securityService.getGroup(groupName);
            Map<String, Actor> users = getUsersInGroup(group,includeSubgroups,includeDeleted, request);
            userMap.putAll(users);
        }

       List<String> userList =  new ArrayList<String>(userMap.size());
       Iterator<Actor> actors = userMap.values().iterator();
       while(actors.hasNext())
       {
    	   // Only names are returned, in the TreeMap's locale order, one per distinct name-plus-id
    	   // key.
    	   userList.add(actors.next().getName());
       }

        return userList;
    }

    /**
     * Retrieves a list of Users in the specified groups
     *
     * @param groupId   the ActorId of the Group from which you want to retrieve
     * @param includeSubgroups whether or not to include subgroups of the group
     * @param includeInactive whether or not to include locked and disabled users
     *
     * @return an Collection of User objects
     */
    public static Collection getUsers(ActorId groupId, boolean includeSubgroups, boolean includeInactive, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException,
                       Exception {


        SecurityService securityService = HttpContext.getSecurityService(request);

        Group group = null;
        // A null groupId is allowed here, unlike getGroup. It leads to a search with no starting
        // group.
        if(groupId != null)
        {
        	group = securityService.getGroup(groupId);
        }

        // Sort the users by key using a comparator for the current user's locale
    	OpenpagesLocale locale = I18NClient.getCurrentUserLocale(request);
    	Comparator comparator = I18NSorter.getStrictComparator(locale,0);
    	Map userMap = new TreeMap(comparator);

        Map users = getUsersInGroup(group,includeSubgroups,includeInactive, request);
    	userMap.putAll(users);

        // The result is a new list of the sorted values, in locale name order.
        return new ArrayList(userMap.values());
    }
    /**
     * Check whether a user is a member of a group
     *
     * @param userName
     * @param groupName
     * @param includeSubgroups - include members of subgroups when looking for user
     * @param includeDeleted - whether or not to include disabled users. More precisely,
     * whether or not to include hidden users.
     * @return true if the user is a member of group
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     */
    public static boolean isMember(String userName, String groupName, boolean includeSubgroups,
                                   boolean includeDeleted, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException {

        // Check that the username is valid
        if (!StringUtil.isGood(userName)) {
            // A blank user name returns false, while a blank group name throws below.
            return false;
        }

        // Check that the groupname is valid
        if (!StringUtil.isGood(groupName)) {
            throw new IllegalArgumentException("Invalid group name");
        }

        // Check the group's membership list
        SecurityService securityService = HttpContext.getSecurityService(request);
        // The group is looked up before the user, so when both are missing the group lookup fails
        // first.
        ActorId groupId = securityService.getGroup(groupName).getActorId();
        ActorId userId = securityService.getUser(userName).getActorId();
        return securityService.isUserMemberOfGroup(groupId, userId, includeSubgroups, includeDeleted);
    }

    // Given the group and requested subgroup status, return the list of users.
    private static Map getUsersInGroup(Group group, boolean includeSubgroups,
                                       boolean includeDeleted, HttpServletRequest request)
                       throws OpenpagesServiceException,
                              OpenpagesSessionException,
                              ActorNotFoundException,
                              Exception {

        SecurityService securityService = HttpContext.getSecurityService(request);
    	Map userMap = new HashMap();
        //Return the members of the group
        if ( !includeSubgroups & (group != null))
        {
        	List<Actor> actorList = group.getMembers();
	        Iterator<Actor> iter = actorList.iterator();
	        while(iter.hasNext())
	        {
                Actor actor = iter.next();
                // The enabled check is done by hand only in this branch. The search branch leaves
                // the same filtering to setIncludeDisabled.
                if ( actor.isUser() &&
                     (includeDeleted || actor.getIsEnabled()) )
                {
	                // The key is the actor's name followed directly by its id, so two actors that
	                // share a name stay separate entries, while the same actor reached through
	                // several groups or subgroups maps to one key. A user "ann" with id 7 gets the
	                // key "ann7".
	                userMap.put(actor.getName() + actor.getActorId().getId(), actor);
                }
	        }
	    	return userMap;
        }

        // Perform actor search to return users either within the group only
        // or within the group and its subgroups

        ActorSearchCriteria criteria = new ActorSearchCriteria();
        // A null group leaves the starting group unset, so the search runs over whatever scope the
        // criteria default to rather than one group.
        if(group != null)
        {
        	criteria.setStartingGroupId(group.getActorId());
        }
        criteria.setIncludeUsers(true);
        criteria.setIncludeGroups(false);
        criteria.setIncludeDisabled(includeDeleted);
        criteria.setIncludeSubGroups(includeSubgroups);
        ActorSearchResults results = securityService.searchActors(criteria);
        List<Actor> actorList = results.getResults();
    	Iterator<Actor> iter = actorList.iterator();
    	while(iter.hasNext())
    	{
            Actor actor = iter.next();
     	    // Search results are added without an isUser or enabled check, because the criteria
     	    // already ask for users only and set the disabled rule.
     	    userMap.put(actor.getName() + actor.getActorId().getId(), actor);
    	}
    	return userMap;
    }

    /**
     * Get the Actor
     *
     * @param actorId
     * @return the Actor
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ActorNotFoundException
     */
    public static Actor getActor(ActorId actorId, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException
    {
        if(actorId == null)
        {
            throw new IllegalArgumentException("actorId is null");
        }

        SecurityService security = HttpContext.getSecurityService(request);

        return security.getActor(actorId);
    }
    
    /**
     * Get the Actor
     * 
     * @param actorId
     * @param includeEntityGroups whether to include entity groups
     * @return the Actor
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     */
    public static Actor getActor(ActorId actorId, boolean includeEntityGroups, HttpServletRequest request)
            throws OpenpagesServiceException,
                   OpenpagesSessionException,
                   ActorNotFoundException
    {
        if(actorId == null)
        {
            throw new IllegalArgumentException("actorId is null");
        }

        SecurityService security = HttpContext.getSecurityService(request);

        return security.getActor(actorId, includeEntityGroups);
    }
    /**
    * Get the Actor
    *
    * @param actorName
    * @return the Actor
    * @throws OpenpagesSessionException
    * @throws OpenpagesServiceException
    * @throws ActorNotFoundException
    */
   public static Actor getActor(String actorName, HttpServletRequest request)
               throws OpenpagesServiceException,
                      OpenpagesSessionException,
                      ActorNotFoundException
   {
       if ( !StringUtil.isGood(actorName ) ) {
           throw new IllegalArgumentException("ActorName is bogus");
       }

       SecurityService security = HttpContext.getSecurityService(request);

       Actor actor = security.getActor(actorName);

       return actor;
   }
   
   /**
    * Get the Actor
    * 
    * @param actorName
    * @param includeEntityGroups whether to include entity groups
    * @return the Actor
    * @throws OpenpagesSessionException
    * @throws OpenpagesServiceException
    * @throws ActorNotFoundException
    */
  public static Actor getActor(String actorName, boolean includeEntityGroups, HttpServletRequest request)
              throws OpenpagesServiceException,
                     OpenpagesSessionException,
                     ActorNotFoundException
  {
      if ( !StringUtil.isGood(actorName ) ) {
          throw new IllegalArgumentException("ActorName is bogus");
      }

      SecurityService security = HttpContext.getSecurityService(request);

      Actor actor = security.getActor(actorName,includeEntityGroups);

      return actor;
  }
    /**
     * Method that returns the sub actors of a group;
     * this only returns the immediate children of the group.
     * <p>
     * The caller can optionally indicate whether or not to include
     * deleted actors (locked, disabled)
     *
     * @param groupId
     * @param includeDeleted -- flag to indicate whether or not to include deleted actors
     * @return an Arraylist of Actor objects
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     */
    public static ArrayList getActors(ActorId groupId, boolean includeDeleted, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ActorNotFoundException
    {
    	// Entity groups are excluded by default.
    	return getActors(groupId, includeDeleted, false, request);
    }
    
    public static ArrayList getActors(ActorId groupId, boolean includeDeleted, boolean includeEntityGroups, HttpServletRequest request)
            throws OpenpagesServiceException,
                   OpenpagesSessionException,
                   ActorNotFoundException
    {
        // Both getActors overloads and getUsers and getGroups by id depend on this check, so a
        // null group id never reaches the service.
        if(groupId == null)
    	{
    		throw new IllegalArgumentException("GroupId is null");
    	}

		SecurityService security = HttpContext.getSecurityService(request);

	    // Immediate members only; nested group members are not expanded here.
	    ArrayList actors = security.getGroupMemberList(groupId, includeEntityGroups);
		ArrayList filteredActors = new ArrayList();

	    // With includeDeleted false, only actors whose getIsEnabled is true are kept. Hidden and
	    // disabled actors are dropped.
	    if(includeDeleted == false)
	    {
	    	for(int i = 0; i < actors.size(); i++)
	    	{
				Actor actor = (Actor) actors.get(i);
				if(actor.getIsEnabled()) // true means it's not hidden (false means it's hidden and we don't want to include it)
				{
					filteredActors.add(actor);
				}
	    	}

	    	return filteredActors;
	    }
	    else
	    {
			// Even the unfiltered case returns a new list, so callers can change it without
			// touching the list the service returned.
			filteredActors = new ArrayList(actors);
			return filteredActors;
	    }
    }
    /**
     * Add the actor 'memberId' to group represented by groupId
     *
     * @param memberId
     * @param groupId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     */
    public static void addGroupMember(ActorId memberId, ActorId groupId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ActorNotFoundException,
               InvalidMembershipException,
               MemberAlreadyExistException
    {
        if(groupId == null) {
            throw new IllegalArgumentException("GroupId is null");
        }

        if(memberId == null) {
                throw new IllegalArgumentException("MemberId is null");
        }

        SecurityService security = HttpContext.getSecurityService(request);
        security.addGroupMember(memberId, groupId);
    }

    /**
     * Remove the actor 'memberId' from group represented by groupId
     *
     * @param memberId
     * @param groupId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     */
    public static void removeGroupMember(ActorId memberId, ActorId groupId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ActorNotFoundException
    {
        if(groupId == null) {
            throw new IllegalArgumentException("GroupId is null");
        }

        if(memberId == null) {
                throw new IllegalArgumentException("MemberId is null");
        }

        SecurityService security = HttpContext.getSecurityService(request);

        security.removeGroupMember(memberId, groupId);
    }
    /**
     * Retrieves a Group object
     * @param groupId    the ActorId which represents the Group
     * @param request    HttpServletRequest containing all necessary information
     * @return the desired Group
     */
    public static Group getGroup(ActorId groupId, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorNotFoundException {

        // Check that the groupId is valid
        if (groupId == null) {
            throw new IllegalArgumentException("GroupId is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the Group object
        Group group = security.getGroup(groupId);

        return group;
    }

    /**
     * Retrieves a Group object
     * @param groupId    the ActorId which represents the Group
     * @param includeEntityGroups   whether to include entity groups
     * @param request    HttpServletRequest containing all necessary information
     * @return the desired Group
     */
    public static Group getGroup(ActorId groupId, boolean includeEntityGroups, HttpServletRequest request)
            throws OpenpagesSessionException,
                   OpenpagesServiceException,
                   ActorNotFoundException {

        // Check that the groupId is valid
        if (groupId == null) {
            throw new IllegalArgumentException("GroupId is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the Group object
        Group group = security.getGroup(groupId, includeEntityGroups);

        return group;
    }
    
    /**
     * Retrieves a list of Groups in a particular Group
     *      This method only retrieves immediate child objects of the given group
     *
     * @param groupId   the ActorID of the Group from which you want to retrieve
     * @param includeDeleted whether or not to include locked and disabled groups
     *
     * @return an ArrayList of Group objects
     */
    public static ArrayList getGroups(ActorId groupId, boolean includeDeleted, HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException {

    	// Entity groups are excluded by default, as in getActors.
    	return getGroups(groupId, includeDeleted, false, request);
    }
    
    /**
     * Retrieves a list of Groups in a particular Group
     *      This method only retrieves immediate child objects of the given group
     *
     * @param groupId   the ActorID of the Group from which you want to retrieve
     * @param includeDeleted whether or not to include locked and disabled groups
     * @param includeEntityGroups whether or not to include entity groups
     *
     * @return an ArrayList of Group objects
     */
    public static ArrayList getGroups(ActorId groupId, boolean includeDeleted, boolean includeEntityGroups, HttpServletRequest request)
            throws OpenpagesServiceException,
                   OpenpagesSessionException,
                   ActorNotFoundException {

    	ArrayList actorList = getActors(groupId, includeDeleted, includeEntityGroups, request);

        ArrayList groups = new ArrayList();
        for (int i = 0; i < actorList.size(); i++) {
            Actor actor = (Actor)actorList.get(i);
            // Only group members are kept, and each is fetched again by id as a full Group. This
            // costs one service call per group.
            if (actor.isGroup()) {
                Group group = getGroup(actor.getActorId(), request);
                groups.add(group);
            }
        }

        return groups;
    }

  /**
     * Creates a Group object
     * @param contextGroupId
     * @param group
     * @param request    HttpServletRequest containing all necessary information
     * @return the group object
     */
    public static Group createGroup(ActorId contextGroupId,Group group, HttpServletRequest request)
                throws ActorAlreadyExistException,
    OpenpagesSessionException,
    OpenpagesServiceException
    {
        // Only the group is checked; contextGroupId is passed through unchecked.
        if(group == null) {
        	throw new NullArgumentException(-733);
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Create the Group object
        Group actor = security.createGroup(contextGroupId,group);

        return actor;
    }

    /**
     * Modify a pre-existing Group object
     * @param group the object for which you want to modify the related group information
     */
    public static void updateGroup(Group group, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException,
                       ActorNotFoundException {
        // Check that the group is valid
        if (group == null) {
            throw new IllegalArgumentException("Group is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Update the group object
        security.updateGroup(group);
    }

    /**
     * Retrieves an ApplicationPermission object
     * @param key    the String which represents the ApplicationPermission
     * @param request    HttpServletRequest containing all necessary information
     * @return the desired ApplicationPermission
     */
    public static ApplicationPermission getApplicationPermission(String key, HttpServletRequest request)
                throws OpenpagesSessionException,
                       OpenpagesServiceException {

        // Check that the key is valid
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the Application Permission object
        return security.getApplicationPermission(key);
    }

    /**
     * Retrieves an actor's permissions
     *
     * @param actorId    the ActorId which represents the Actor whose permissions you want
     * @param request    HttpServletRequest containing all necessary information
     * @return a HashMap containing all of the actor's permissions
     */
    public static HashMap getPermissions(ActorId actorId, HttpServletRequest request)
                 throws OpenpagesServiceException,
                        OpenpagesSessionException,
                        ActorNotFoundException {

        // Check that the actorId is valid
        if (actorId == null) {
            throw new IllegalArgumentException("ActorId is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the actor's permissions
        ActorPermission permission = security.getActorPermission(actorId);

        // Only the permission map is returned; the ActorPermission object itself is not kept.
        return permission.getPermissions();
    }

    /**
     * Sets an actor's permissions
     *
     * @param actorId    the ActorId which represents the Actor whose permissions you want
     * @param grantedPermissions   ArrayList of ApplicationPermissionIds for which permission should be granted
     * @param request    HttpServletRequest containing all necessary information
     */
    public static void setPermissions(ActorId actorId, ArrayList grantedPermissions, HttpServletRequest request)
                 throws OpenpagesSessionException,
                        OpenpagesServiceException,
                        NamingException, OPTransactionException {

        // Check that the actorId is valid
        if (actorId == null) {
            throw new IllegalArgumentException("ActorId is null");
        }

        // Obtain the SecurityService
        SecurityService security = HttpContext.getSecurityService(request);

        // Get the top-level permission
        ApplicationPermission perm = security.getApplicationPermission("All");

        //Begin the transaction
        OPTransaction tx = TransactionUtil.getTransaction(request);
        try
        {
	        tx.begin();
	        // The whole tree update runs inside one transaction. If any node's update throws, the
	        // finally block rolls back the changes already made to earlier nodes.
	        UserClient.updateAppPermissions(actorId, perm, grantedPermissions, security, request);
	        //Commit the transaction
	        tx.commit();
        }
        finally
        {
        	// Status 0: the transaction is still open, so roll it back
        	if(tx.getStatus() == 0)
        	   tx.rollback();
        }
    }

    // Helper method to recursively traverse tree of permissions and update them
    private static void updateAppPermissions(ActorId actorId,
               ApplicationPermission permission,
               ArrayList grantedPermissions,
               SecurityService security,
               HttpServletRequest request)
               throws OpenpagesSessionException, OpenpagesServiceException {

        // Make changes for this object
        ApplicationPermissionId id = permission.getApplicationPermissionId();

        // If the permission is set for the actor, add the actor
        if (grantedPermissions.contains(id)) {
            permission.addActor(actorId);
        } else {
            permission.removeActor(actorId);
        }

        // Update the permission, if necessary
        if (permission.isModified()) {
             security.updateApplicationPermission(permission);
        }

        // Get sub permissions
        ArrayList subPermissions = permission.getSubPermissions();

        // A leaf permission with no sub permissions ends this branch of the recursion.
        if(subPermissions == null || subPermissions.isEmpty())
        {
            return;
        }

        // Update each of the sub permissions recursively
        Iterator iter = subPermissions.iterator();
        while (iter.hasNext()) {
            ApplicationPermission subPerm = (ApplicationPermission)iter.next();
            updateAppPermissions(actorId, subPerm, grantedPermissions, security, request);
        }
    }

    /**
     * Retrieves an ApplicationPermission object
     * @param permissionId - ID of the permission
     * @return ApplicationPermission
     */
    public static ApplicationPermission getPermission(ApplicationPermissionId permissionId, HttpServletRequest request)
                throws OpenpagesServiceException, OpenpagesSessionException
    {
        if (permissionId == null) {
            throw new IllegalArgumentException("PermissionId is null");
        }
        SecurityService security = HttpContext.getSecurityService(request);
        return security.getApplicationPermission(permissionId);
    }

    /**
     * Retrieves a list of Top Level Groups
     *
     * @return an ArrayList of Group objects
     */
    public static ArrayList getTopLevelGroups(HttpServletRequest request)
                throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       ActorNotFoundException {

        SecurityService security = HttpContext.getSecurityService(request);

        // Get the top level groups
        ArrayList groups = security.getTopLevelGroups();

        return groups;
    }

    /**
     * Disable a user.
     * If the specified user is already disabled then no action is taken.
     *
     * @param userId - actor ID of the user to be disabled
     * @param openpageSession - open pages session
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     * @throws PasswordPolicyException
     */
    public static void disableUser(ActorId userId, OpenpagesSession openpageSession) throws OpenpagesServiceException,
    OpenpagesSessionException, ActorNotFoundException, PasswordPolicyException {


        if (userId == null) {
            throw new IllegalArgumentException("Invalid UserId");
        }

        // The security service comes from the given session rather than from an HTTP request, so
        // this can be called without a request.
        SecurityService security = openpageSession.getSecurityService();
        // Changes go to a clone, not to the instance getUser returned. The enabled flag is changed
        // and saved only through this copy.
        User user = (User) security.getUser(userId).clone();
        // updateUser is called only when the state actually changes, so disabling an already
        // disabled user makes no service call.
        if (user.getIsEnabled()) {
            user.setIsEnabled(new Boolean(false));
            security.updateUser(user);
        }
    }

    /**
     * Enable a user.
     * If the specified user is already enabled then no action is taken.
     *
     * @param userId - actor ID of user to be enabled
     * @param openpageSession - open pages session
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ActorNotFoundException
     * @throws PasswordPolicyException
     */
    public static void enableUser(ActorId userId, OpenpagesSession openpageSession) throws OpenpagesServiceException,
             OpenpagesSessionException, ActorNotFoundException, PasswordPolicyException  {


        if (userId == null) {
            throw new IllegalArgumentException("Invalid UserId");
        }

        SecurityService security = openpageSession.getSecurityService();
        User user = (User) security.getUser(userId).clone();
        // Same rule as disableUser: an already enabled user causes no update.
        if (!user.getIsEnabled()) {
            user.setIsEnabled(new Boolean(true));
            security.updateUser(user);
        }
    }
    /**
     * Lock a user.
     * @param userId ActorID of the user to lock
     * @param openpagesSession
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public static void lockUser(ActorId userId, OpenpagesSession openpagesSession) throws OpenpagesSessionException,
                                                                            OpenpagesServiceException {

        if (userId == null) {
            throw new IllegalArgumentException("Invalid userId");
        }
        // Unlike enable and disable, no current state is checked here; lockUser is always called.
        SecurityService security = openpagesSession.getSecurityService();
        security.lockUser(userId);
    }

    /**
     * Unlock a user.
     * @param userId ActorID of the user to unlock
     * @param openpagesSession
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public static void unlockUser(ActorId userId, OpenpagesSession openpagesSession) throws OpenpagesSessionException,
                                                       OpenpagesServiceException {


        if (userId == null) {
            throw new IllegalArgumentException("Invalid userId");
        }

        SecurityService security = openpagesSession.getSecurityService();
        security.unlockUser(userId);
    }

    /**
     * Checks whether the currently logged in user has permission to reset user passwords.
     *
     * @param openpagesSession
     * @param request
     * @return true if user has permission, otherwise false
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws Exception
     */
    public static boolean hasResetPasswordPermission(OpenpagesSession openpagesSession, HttpServletRequest request) throws OpenpagesServiceException,
             OpenpagesSessionException, Exception {

        boolean canResetPassword = false;
        ActorAcl actorAcl = ActorUtil.getUserActorAcl(request);
        // Access level 3 grants resetting passwords
        if (actorAcl.getResetPasswordsAccess() == 3) {
            canResetPassword = true;
        }

        return canResetPassword;
    }
    /**
     * Get the Array of Users in groupName.
     * Returns the users under the group, with its subgroups and inactive users as the flags say
     * @param groupName
     * @param includeSubgroups
     * @param includeInactive
     * @return ArrayList of Users
     * @throws Exception
     */
    public static ArrayList getUsers(String groupName,boolean includeSubgroups,
    		                         boolean includeInactive,HttpServletRequest request ) throws Exception {
    	// getActor rejects a blank group name with IllegalArgumentException before any lookup.
    	Actor actor = getActor(groupName, request);
    	return (ArrayList) getUsers(actor.getActorId(), includeSubgroups, includeInactive, request);
    }

    
    /**
     * Checks whether current User can browse the Group with Actor ID "groupId"
     * @param groupId   ActorId of Group
     * @param request
     * @return boolean
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ActorNotFoundException
     * 
     */
    public static boolean canBrowseGroup(ActorId groupId, HttpServletRequest request) 
                throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException
    {
         // Non-throwing mode: a null result means the group cannot be browsed, and this method
         // returns false instead of raising an error.
         if (getGroupUsingSearch(groupId, false, request) != null)
         {
        	 return true;
         }
         
    	 return false;
    }
    
    /**
     * Checks whether current User can browse the Group with Actor ID "groupId"
     * and returns the Group object.
     * @param groupId   ActorId of Group
     * @param request
     * @return Group
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ActorNotFoundException
     * 
     */
    public static Group getGroupWithBrowse(ActorId groupId, HttpServletRequest request) 
                throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException
    { 
         
    	// Throwing mode: an empty search raises IllegalOperationException, so an unbrowsable group
    	// is reported as an error rather than returned as null.
    	return getGroupUsingSearch(groupId, true, request);
    }
    
    // Searches for the group with the browse ACL mask; no result means the group cannot be browsed
    private static Group getGroupUsingSearch(ActorId groupId, boolean throwException, HttpServletRequest request) 
                throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException
    {
    	// The condition matches the single given groupId. Users and subgroups are excluded, so
    	// only that group can come back.
    	ActorSearchCriteria groupSearchCriteria = new ActorSearchCriteria();
        groupSearchCriteria.addCondition(new SimpleCondition(
                "actorId",
                1, groupId));
        groupSearchCriteria.setActorAclMask(1);
        groupSearchCriteria.setIncludeDisabled(false);
        groupSearchCriteria.setIncludeSubGroups(false);
        groupSearchCriteria.setIncludeUsers(false);
             
         SecurityService securityService = HttpContext.getSecurityService(request);
         ActorSearchResults results =  securityService.searchActors(groupSearchCriteria);
    	 // No result means the current user cannot browse the group under the ACL mask, or the
    	 // group is disabled.
    	 if(results.getResultSize() == 0)
         {
        	 if(throwException == true)
        	 {
        		 List <String> errorArguments = new ArrayList<String>();
             	 // In throwing mode the group is loaded directly, only to put its friendly name
             	 // into the error arguments.
             	 Group group = getGroup(groupId, request);
             	 errorArguments.add(ActorUtil.getFriendlyActorName(group, request));
                 throw new IllegalOperationException(-5500,errorArguments);
             }
        	 return null;
         }
         
    	 // The first result is taken as the group; the actorId condition limits the match to that
    	 // id.
    	 return (Group)results.getResults().get(0);
    }
    
}
