package com.prilaro.apps.common.user;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.IntegerType;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * The <code>ActorLoaderUtil</code> Class contains various utility functions used by
 * Actor Selector and List tag with custom filtering. It helps tiles based JSPs avoid
 * writing code and increase re-usability.
 */
public class ActorLoaderUtil {
    
    
    /**
     * Its value is both the label of the hidden field built in getHiddenFieldsForObjectProfile and
     * the request parameter that field is read from.
     */
    public static String FROM_PROFILE_PAGE             = "fromProfile";
    
    /** PLATFORM constant to seperate from platform users and application users.  */
    private static final String OPENPAGES_PLATFORM_USERS = "OpenPages";

    
    /**
     * Returns a list of root groups to be used for filtering out users to display. The generic
     * root group names (OpenPages and OpenPagesApplicationUsers) are replaced with the
     * platform and application root group names.
     * 
     * @param componentContext The componentContext containing information to build this list.
     * @param request The request from which to obtain necessary
     *                session objects
     * @param servletContext The context relative to this servlet
     * @return List - List of root group names for filtering.
     */
    public static List getRootGroupNames(ComponentContext componentContext, 
                                         HttpServletRequest request, 
                                         ServletContext servletContext) 
        throws Exception 
    {
        // Returns null when the tile sets no "root.groups" attribute; callers then get null, not
        // an empty list.
        List rootGroupNames = (List) componentContext.getAttribute( "root.groups" );
        // The attribute list is rewritten in place, so it must support set() and hold only
        // non-null Strings, or the equals calls below fail.
        if ( rootGroupNames != null ) {
            int rootGroupNameSize = rootGroupNames.size();

            //We only want to get the group names off of the platfrom/application
            //root once, so we cache them here.
            String platFormRootGroup = ActorUtil.getPlatformRootGroup();
            // Read once before the loop so every entry gets the same pair of names.
            String applicationRootGroup = ActorUtil.getApplicationRootGroup();

            //Now we replace any references to the generic names (ie. OpenPages)
            //with the actual root group names
            for ( int i = 0; i < rootGroupNameSize; i ++ ) {
               String rootGroupName = (String) rootGroupNames.get( i );
               // Matching is exact and case-sensitive; any other name, including a real group
               // name, is kept unchanged.
               if ( rootGroupName.equals( OPENPAGES_PLATFORM_USERS ) ) {
                   rootGroupName = platFormRootGroup;
               } else if ( rootGroupName.equals( "OpenPagesApplicationUsers" ) ) {
                   rootGroupName = applicationRootGroup;
               }
               // Writing back into the context's own list means later readers of "root.groups" see
               // the resolved names, not the generic ones.
               rootGroupNames.set( i, rootGroupName );
            }
        }
        
        return rootGroupNames;
    }
    
    
    /**
     * Returns flag to indicate that sub-groups should be included when loading actors. 
     * The default is true.
     * 
     * @param componentContext
     * @param request
     * @return boolean
     */
    public static boolean includeSubgroups( ComponentContext componentContext, HttpServletRequest request ) 
        throws Exception {

        // Subgroups are on unless the tile attribute says otherwise.
        boolean includeSubGroups = true; // default
        String flag = (String)componentContext.getAttribute( "includeSubGroups" );
        // Only a value accepted by StringUtil.isGood overrides the default; anything else keeps
        // true.
        if ( StringUtil.isGood( flag ) ) {
            includeSubGroups = StringUtil.stringToBoolean( flag );
        }
        return includeSubGroups;
    }

    
    /**
     * Returns flag to indicate whether or not inactive actors should be included when loading actors.
     * The default is false.
     * 
     * @param componentContext
     * @param request
     * @return boolean
     */
    public static boolean includeInactiveActors( ComponentContext componentContext, HttpServletRequest request ) 
        throws Exception {

        boolean includeInactive = false;
        // The tile attribute is named "includeDeleted", not "includeInactive"; the default stays
        // false unless it is set.
        String flag = (String) componentContext.getAttribute( "includeDeleted" );
        if ( StringUtil.isGood( flag ) ) {
            includeInactive = StringUtil.stringToBoolean( flag );
        }
        return includeInactive;
    }
    
    
    
    /**
     * Returns the users selected by the "load.context" attribute (all, associated or notAssociated).
     * @param rootGroupNames
     * @param includeSubgroups
     * @param includeInactiveUsers
     * @param context
     * @param request The request from which to obtain necessary session objects
     * @param servletContext The context relative to this servlet
     * @return a Collection of users
     * @throws Exception
     */
    public static Collection loadUsers( List rootGroupNames, 
                                        boolean includeSubgroups,  
                                        boolean includeInactiveUsers,
                                        ComponentContext context, 
                                        HttpServletRequest request, 
                                        ServletContext servletContext ) 
        throws Exception 
    {
        // Must be exactly "all", "associated" or "notAssociated" (case-sensitive); null or any
        // other value ends in the IllegalStateException below.
        String loadContext = (String) context.getAttribute( "load.context" );
        Collection users = new ArrayList();

        if ( "all".equals( loadContext ) ) {
            users = loadAllUsers( rootGroupNames, includeSubgroups, includeInactiveUsers, context, request, servletContext );
        
        } else if ( "associated".equals( loadContext ) ) {
        	// The group whose members are loaded comes from the request, not from rootGroupNames.
        	ActorId parentId = ActorUtil.getGroupId(request);
            users = loadAssociatedUsers( parentId, includeSubgroups, includeInactiveUsers, context, request, servletContext );
            
        } else if ( "notAssociated".equals( loadContext ) ) {
        	
        	// Get the List of all groups
            SecurityService ss = HttpContext.getSecurityService( request );
            ActorSearchCriteria criteria = new ActorSearchCriteria();
            // The ACL mask is passed as it stands; the search returns groups only.
            criteria.setActorAclMask(1);
            criteria.setIncludeUsers( false );          //not interested in users, just the groups;
            criteria.setIncludeEntityGroups( true );    //include entity groups
            criteria.setIncludeSubGroups( true );       //interested in all sub groups of root
            // Disabled groups follow the same flag as disabled users, so a deactivated group's
            // members are not subtracted unless inactive users are wanted.
            criteria.setIncludeDisabled(includeInactiveUsers);      //inactive groups only if inactive users are wanted
            ActorSearchResults results = ss.searchActors( criteria );
            List<Group> rootGroups = results.getResults();
            List<String> groupNames = new ArrayList();
            for (Group actor: rootGroups) {
            	groupNames.add(actor.getName());
            }
            // In this branch the rootGroupNames argument is not used; every group found by the
            // search above serves as a root instead.
            ActorId parentId = ActorUtil.getGroupId(request);
        	users = loadNotAssociatedUsers( parentId, groupNames, includeSubgroups, includeInactiveUsers, context, request, servletContext );
            
        } else {
            String msg = RequestUtil.getMessage( request, 
                                                 "com.exception.tiles.parameter.invalid", 
                                                 new Object[]{ "load.context", loadContext});
            // The message names the attribute and its bad value so a misconfigured tile can be
            // found.
            throw new IllegalStateException( msg );
        }
        
        return users;
    }
    
    
    /**
     * Returns all users of the given root groups.
     * @param rootGroupNames
     * @param loadSubGroups
     * @param includeInactiveActors Flag to indicate whether or not deactivated users should be included.
     * @param context
     * @param request The request from which to obtain necessary session objects
     * @param servletContext The context relative to this servlet
     * @return a Collection of all users 
     * @throws Exception
     */
    static Collection loadAllUsers( List rootGroupNames,
                                    boolean loadSubGroups,
                                    boolean includeInactiveActors,
                                    ComponentContext context,
                                    HttpServletRequest request,
                                    ServletContext servletContext )
        throws Exception {

        return UserClient.getUsers( rootGroupNames, loadSubGroups, includeInactiveActors, request );
    }
    

    /**
     * Returns the users associated with the given group.
     * @param groupId
     * @param loadSubGroups
     * @param includeInactiveUsers
     * @param context
     * @param request The request from which to obtain necessary session objects
     * @param servletContext The context relative to this servlet
     * @return a Collection of all associated users
     * @throws Exception
     */
    static Collection loadAssociatedUsers( ActorId groupId, 
    									   boolean loadSubGroups,
                                           boolean includeInactiveUsers,
                                           ComponentContext context,
                                           HttpServletRequest request,
                                           ServletContext servletContext ) 
        throws Exception 
    {
        return UserClient.getUsers( groupId, loadSubGroups, includeInactiveUsers, request );
    }
    
    
    /**
     * Returns the users that do not belong to parent group.
     * 
     * @param groupId
     * @param rootGroupNames
     * @param includeSubgroups
     * @param includeInactiveUsers
     * @param context
     * @param request The request from which to obtain necessary session objects
     * @param servletContext The context relative to this servlet
     * @return a List of users that are not associated with the given group
     * @throws Exception
     */
    static List loadNotAssociatedUsers( ActorId groupId, 
                                        List rootGroupNames,
                                        boolean includeSubgroups,
                                        boolean includeInactiveUsers,
                                        ComponentContext context, 
                                        HttpServletRequest request, 
                                        ServletContext servletContext ) 
        throws Exception 
    {
        // Both loads use the same subgroup and inactive flags, so the subtraction compares like
        // with like.
        Collection allUsers = loadAllUsers( rootGroupNames, includeSubgroups, includeInactiveUsers, context, request, servletContext );
        
        Collection groupUsers = loadAssociatedUsers( groupId, includeSubgroups, includeInactiveUsers, context, request, servletContext );
        List users = new ArrayList();
        
        Iterator itUsers = allUsers.iterator();
        while ( itUsers.hasNext() ) {
            // Elements of the "all" load are expected to be ActorWrappers; any other type ends in
            // a ClassCastException.
            ActorWrapper wrappedUser = (ActorWrapper) itUsers.next(); 
            User user = (User)wrappedUser.getActor();
            // Membership is tested with the unwrapped User, so groupUsers' elements must equal a
            // User for a user to be dropped.
            if ( !groupUsers.contains( user ) ) {
                // The wrapper, not the bare User, goes into the result, so callers get the same
                // element type as loadAllUsers.
                users.add( wrappedUser );    
            }
        }
        return users;
    }

      
    /**
     * Utility method to retrieve ActorSelector display type settings given the
     * request parameters. When the request carries an object profile type and field,
     * AdminClient.getPropertyTypeField() is used; otherwise the first matching field
     * across the object profiles is looked up.
     * 
     * The request is required.
     * 
     * @param request 
     * @return ActorSelector
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ProfileNotFoundException
     * @throws RegistryException
     * @throws ActorNotFoundException
     * @throws Exception
     */
    public static ActorSelector getActorSelectorDisplayTypeSettings( HttpServletRequest request )
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ProfileNotFoundException,
               RegistryException,
               ActorNotFoundException,
               Exception
    {
        ActorSelector actorSelector = null;
        ProfileObjectTypeId profileObjectTypeId = RequestUtil.getProfileObjectTypeId( request );
        ProfileFieldId profileFieldId = RequestUtil.getProfileFieldId( request );

        PropertyTypeField typeField = null;
        
        // Only when both ids are "-1" is the field looked up across all profiles; if just one is
        // "-1", the AdminClient path below is used with it. Neither id may be null.
        if ( ("-1").equals( profileObjectTypeId.toString() ) && 
             ("-1").equals( profileFieldId.toString() ) ) {
                        
            // This means the property type was not associated with a field in an object profile
            // In this case, we cannot guarantee the Settings will be for an ActorSelector display type              
            BundleTypeId bundleTypeId = RequestUtil.getBundleTypeId( request );
            PropertyTypeId propertyTypeId = RequestUtil.getPropertyTypeId( request );
            
            // Multi-valued selector fields are preferred; otherwise the first match of any display
            // type is used.
            typeField = getFirstOccurrenceOfAnyButMultiValuedPreferred( request, bundleTypeId, propertyTypeId );
            // No matching field anywhere falls back to a selector that browses from the default
            // root group.
            if ( typeField == null ) {
                //assume for now there is no occurrence, so we'll return a display type
                //that has the behavior as browse for a user.
                return getDefaultActorSelector( request );            
            }

        } else {
            // This means the property type was associated with a field in the object profile
            typeField = AdminClient.getPropertyTypeField( profileObjectTypeId, profileFieldId, request );
        }

        // A null field from AdminClient makes this method return null.
        if ( typeField != null ) {
            AbstractDisplayType displayType = (AbstractDisplayType) typeField.getDisplayType();
            // Any display type other than ActorSelector, Text or IntegerType leaves actorSelector
            // null, and null is returned.
            if ( displayType instanceof ActorSelector) {
                actorSelector = (ActorSelector) displayType;
            } 
            // if the displayType was a IntegerType or a Text, then we'll return a default
            // Actor selector.
            else if ( displayType instanceof Text || displayType instanceof IntegerType ) {
                // Text and integer fields can still hold an actor, so they get the default
                // selector rather than null.
                actorSelector = getDefaultActorSelector( request );
            }
        }
        return actorSelector;
    }
    
    
    /**
     * Utility method to return the default actor selector. This method is used when a
     * property type is not associated with an object profile. But, we still would like
     * to know how it should behave like a Browse a user modal dialog box.
     * 
     * @param request
     * @return ActorSelector
     * @throws Exception
     */
    private static ActorSelector getDefaultActorSelector( HttpServletRequest request ) throws Exception {
        ActorSelector selector = new ActorSelector();
        Actor rootGroup = getDefaultRootGroup( request );
        // When the registry group is missing or cannot be resolved, the selector keeps its own
        // starting group.
        ActorId rootGroupId = rootGroup == null ? null : rootGroup.getActorId();
        if( rootGroupId != null ) {
            selector.setStartingGroup(rootGroupId );
        }
        return selector;
    }
    
    
    
    /**
     * Returns the list of access masks that should be retained based off of the
     * provided minimum access setting. Settings above the associate threshold
     * additionally require the associate access and are reduced by the limit
     * before the read/write/delete levels are evaluated.
     * 
     * @param minimumAccess
     * @return List
     */
    public static List getMinimumAccessSettings( int minimumAccess ) {
        
        List minAccessSettings = new ArrayList();
        
        //determine if associate was set and add to list
        if( minimumAccess > ObjectProfileUtil.MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE ){
            // Values above the associate threshold add 5 first, so it always leads the list when
            // present.
            minAccessSettings.add( new Integer( 5 ) );    
        }
        
        // this temp mask will be stripped of the associate bit to make it
        // a little easier
        int tmpMask = minimumAccess > ObjectProfileUtil.MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE ?
                      minimumAccess - ObjectProfileUtil.MIN_ACCESS_ACL_MASK_SETTING_LIMIT : 
                      minimumAccess;
       
        
        // Thresholds are checked from highest to lowest, and each level also adds every lower
        // value. For example, a value just above the RWD threshold gives [4, 2, 1], or [5, 4, 2,
        // 1] if the associate part was set.
        if( tmpMask > ObjectProfileUtil.MIN_ACCESS_ACL_MASK_SETTING_RWD ){
            minAccessSettings.add( new Integer( 4 ) );
            minAccessSettings.add( new Integer( 2 ) );
            minAccessSettings.add( new Integer( 1 ) );
        } else  if( tmpMask  > ObjectProfileUtil.MIN_ACCESS_ACL_MASK_SETTING_RW ){
            minAccessSettings.add( new Integer( 2 ) );
            minAccessSettings.add( new Integer( 1 ) );
        } else  if( tmpMask > ObjectProfileUtil.NO_MINIMUM_ACCESS_CHECK ){
            minAccessSettings.add( new Integer( 1 ) );
        }
        
        return minAccessSettings;
    }
    
    
    /**
     * This method returns the hidden fields required for the multselect box with double-clicking 
     * and delete on the ActorFilterSelectorList to work.
     * 
     * The hidden fields are taken from these request parameters:
     * profileObjectTypeId, profileFieldId, parentFolderId and fileId.
     * 
     * @param request
     * @return list of LabelValueBeans
     */
    @SuppressWarnings("unchecked")
    public static List getHiddenFieldsFromRequest( HttpServletRequest request ) {
        // The order of the four fields below is the order in which they reach the page.
        List hiddenFields = new ArrayList();
        
        LabelValueBean profileObjectTypeId = new LabelValueBean( "profileObjectTypeId",  
                                                                 RequestUtil.getValue( request, "profileObjectTypeId" ) );
        hiddenFields.add( profileObjectTypeId );
        
        LabelValueBean profileFieldId = new LabelValueBean( "profileFieldId",  
                                                             RequestUtil.getValue(request, "profileFieldId" ) );
        hiddenFields.add( profileFieldId );
        
        LabelValueBean parentFolderId = new LabelValueBean( "parentFolderId",  
                                                             RequestUtil.getValue(request, "parentFolderId" ) );
        hiddenFields.add( parentFolderId );
        
        LabelValueBean fileId = new LabelValueBean( "fileId", RequestUtil.getValue( request, "fileId" ) );
        hiddenFields.add( fileId );
                
        return hiddenFields;
        
    }
    
    
    /**
     * This method returns the hidden field that marks a request as coming from
     * the object profile page, taken from the request parameter of the same name.
     * 
     * @param request
     * @return list of LabelValueBeans
     */
    @SuppressWarnings("unchecked")
    public static List getHiddenFieldsForObjectProfile( HttpServletRequest request ) {
        List hiddenFields = new ArrayList();
        
        LabelValueBean fromProfilePage = new LabelValueBean( FROM_PROFILE_PAGE,  
                                                              RequestUtil.getValue( request, FROM_PROFILE_PAGE ) );
        hiddenFields.add( fromProfilePage );
        
        return hiddenFields;
        
    }
    
    
    /**
     * Utility method to retrieve a List of users based off the ActorSelector 
     * display properties.
     * 
     * @param resourceId
     * @param actorSelector
     * @param request
     * @return List
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static List getListOfUsers( ResourceId resourceId, 
                                       ActorSelector actorSelector, 
                                       HttpServletRequest request ) 
        throws OpenpagesServiceException,
               OpenpagesSessionException
    {
        ActorSearchCriteria criteria = new ActorSearchCriteria();
        
        // Without a starting group in the selector, the criteria's own default is left in place.
        if( actorSelector.getStartingGroup() != null ) {
            criteria.setStartingGroupId( actorSelector.getStartingGroup() );
        }
        criteria.setIncludeDisabled( actorSelector.getIncludeDisabled() );
        criteria.setIncludeSubGroups( actorSelector.getIncludeSubGroups() );
        // Groups are excluded here, unlike getActors, so only users come back.
        criteria.setIncludeGroups( false );
        criteria.setIncludeUsers( true );
        // Users are filtered by the access list built from the selector's minimum access; an empty
        // list adds no access levels.
        criteria.setAccessRights( getMinimumAccessSettings( actorSelector.getMinimumAccess() ) );
        // ACL checking against a resource happens only when a resource is given.
        if (resourceId != null) {
        	criteria.setAclCheckingResourceId(resourceId);
        }
        return UserClient.searchActors(criteria, request);
    }

    
    /**
     * Utility method to retrieve a List a Actors based off the ActorSelector 
     * display properties.
     * 
     * @param actorSelector
     * @param request
     * @return List
     * @throws Exception
     */
    public static List<Actor> getActors(ActorSelector actorSelector, HttpServletRequest request) throws Exception {
        ActorSearchCriteria criteria = new ActorSearchCriteria();
        
        // Unlike getListOfUsers, the starting group is passed even when it is null.
        criteria.setStartingGroupId(actorSelector.getStartingGroup());
        criteria.setIncludeDisabled(actorSelector.getIncludeDisabled());
        criteria.setIncludeSubGroups(actorSelector.getIncludeSubGroups());
        // Both groups and users are returned, with no minimum-access filter.
        criteria.setIncludeGroups(true);
        criteria.setIncludeUsers(true);
        
        return UserClient.searchActors(criteria, request);
    }

    
    /**
     * Get the Starting Group from the registry and return the actor
     * 
     * @param request
     * @return actor
     * @throws OpenpagesException
     */
    public static Actor getDefaultRootGroup( HttpServletRequest request ) throws OpenpagesException {

        Actor group = null; 
        // The registry value is used as it stands; the generic default name is not replaced as it
        // is in getRootGroupNames.
        String groupName = Registry.getStringValue("/OpenPages/Applications/Common/Actor Selector/Starting Group", "OpenPagesApplicationUsers");
        // A value rejected by StringUtil.isGood returns null, not an exception.
        if( StringUtil.isGood( groupName ) ) {
           group = UserClient.getActor( groupName, request );
        }
        return group;
    }
    
    
    /**
     * Retrieves the first occurrence of a multi valued field.
     * 
     * @param request   
     * @param bundleTypeId
     * @param propertyTypeId
     * @return PropertyTypeField for the First Occurrence or null if one could not be found.
     * 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ProfileNotFoundException
     */
    public static PropertyTypeField getFirstOccurrenceOfMultiValuedSelector( HttpServletRequest request, 
                                                                             BundleTypeId bundleTypeId, 
                                                                             PropertyTypeId propertyTypeId )         
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ProfileNotFoundException
    {
        //Set this flag to retrieve the first occurrence and only if it is a multi valued field
        return getFirstOccurrenceOf( request, bundleTypeId, propertyTypeId,1 );
    }
    
    
    /**
     * Retrieves the first occurrence of a multi valued field or the first occurrence of another
     * display type (Ie. Single Valued User Selector).
     * 
     * @param request   
     * @param bundleTypeId
     * @param propertyTypeId
     * @return PropertyTypeField for the First Occurrence or null if one could not be found.
     * 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ProfileNotFoundException
     */
    public static PropertyTypeField getFirstOccurrenceOfAnyButMultiValuedPreferred( HttpServletRequest request, 
                                                                                    BundleTypeId bundleTypeId, 
                                                                                    PropertyTypeId propertyTypeId )                                                                                
        throws OpenpagesServiceException,                    
               OpenpagesSessionException,
               ProfileNotFoundException
    {
        //Set this flag to retrieve the first occurrence of a multi valued field or the
        //first occurrence of another display type
        return getFirstOccurrenceOf( request, bundleTypeId, propertyTypeId, 2 );
    }
    
    
    /**
     * Retrieves the first occurrence of the specified properties
     * 
     * @param request
     * @param bundleTypeId
     * @param propertyTypeId
     * @param option where 0 = return first occurrence regardless of display type
     *                     1 = return first occurrence of multi valued display type
     *                     2 = return first occurrence of multi valued display type else
     *                         return first occurrence of any other display type.
     * @return PropertyTypeField for the First Occurrence or null if one could not be found.
     * 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ProfileNotFoundException
     */
    private static PropertyTypeField getFirstOccurrenceOf( HttpServletRequest request, 
                                                           BundleTypeId bundleTypeId, 
                                                           PropertyTypeId propertyTypeId, 
                                                           int option )                                                                                
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               ProfileNotFoundException
    {
        // Null ids mean there is nothing to match, so null is returned without loading profiles.
        if ( bundleTypeId == null || propertyTypeId == null ) {
            return null;
        }

        // if the user has not chosen one of the SelectDialog drop down values for the Object profile and field
        if (("-1").equals( bundleTypeId.toString() ) ||
                        ("-1").equals( propertyTypeId.toString() ) ) {
            return null;
        }
        
        PropertyTypeField any = null;
        
        List<ObjectProfile> objectProfiles = ObjectProfileUtil.getObjectProfiles(request);
        
        // get the first occurrence of this bundle type id, property type id combination
        for ( ObjectProfile profile : objectProfiles ) {
            List<ProfileObjectType> objectTypes = profile.getObjectTypes();
            // looking at an object profile's object types, get a list of fields
            // and get the display name
            for (ProfileObjectType profileObjectType : objectTypes) {
                List<PropertyTypeField> profileObjectFields = profileObjectType.getFields();
                // looking for a Property Type Field whose bundle type id, and property
                // type id both match the specified properties
                for ( PropertyTypeField propertyTypeField : profileObjectFields ) {
                    if ( bundleTypeId.equals( propertyTypeField.getBundleTypeId() ) &&
                         propertyTypeId.equals( propertyTypeField.getPropertyTypeId() ) ) {
                        
                        //No preference
                        if ( any == null ) {
                            // Option 0 returns here, before the display type is looked at.
                            if ( option == 0 ) {
                                return propertyTypeField;                                      
                            } else {
                                any = propertyTypeField;
                            }
                        }
                        
                        //Check for multi valued display type
                        String displayType = ObjectProfileUtil.getDisplayTypeName( propertyTypeField.getDisplayType(), request );

                        if ( "Multi Valued User Selector".equals( displayType ) ||
                                    "Multi Valued User/Group Selector".equals( displayType) ||
                                    "Multi Valued Group Selector".equals( displayType ) ) {
                            
                             // A multi-valued match returns at once for options 1 and 2, even if
                             // an earlier single-valued match was seen.
                             return propertyTypeField;                     
                        }
                        
                    }
                } // inner for loops for fields
            } // middle for loop for ProfileObjectTypes
        } // outter for loop for ObjectProfiles

        // No multi-valued match: option 2 falls back to the first match of any type (null if
        // none), and option 1 returns null.
        return option == 2 ? any : null;
    }
    
    
    
}
