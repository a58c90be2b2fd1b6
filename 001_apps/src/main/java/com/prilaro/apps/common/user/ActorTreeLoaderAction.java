/*
 * Supplies the actor-specific parts of a user and group tree to the shared tree loader base class:
 * which root nodes to show, how a group's children are loaded, which nodes pass the "load.context"
 * filter ("user", "group" or "all"), and the icons, labels, checkbox names, hidden fields and
 * extra column cells for each node. Column headings and row cells both walk the list returned by
 * getFieldList and test the same field names in the same order, so each heading lines up with its
 * cell. Browse access to a group decides whether its user members appear in the root list and in
 * its children. setCheckboxParameters may switch multi-select on after the base class has set it,
 * based on the profile field the request names.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.AbstractObjectTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class ActorTreeLoaderAction
		extends AbstractObjectTreeLoaderAction	{
	
	/**
	 * Prefixes for the per-node hidden field names built in getHiddenFields, each joined with "."
	 * and the actor id.
	 */
	static final String									DISPLAY_NAME								= "displayName";	
	static final String									USER_NAME									= "userName";
	static final Log									logger										= LoggerFactory.getLogger();
	/**
	 * Default actor selector field format, used when the registry value is missing, is not good,
	 * or fails to parse.
	 */
	static final String									ACTOR_SELECTOR_TABLE_FIELD_LIST_DEFAULT_VALUE	= "%DN;";	
	/**
	 * Runs the base checkbox setup first, then acts only if multi-select ended up off and the
	 * request names both a profile object type and a profile field. If both ids are "-1", the
	 * field is found by bundle type and property type as the first occurrence of a multi-valued
	 * selector. Otherwise the field's display type name decides whether to turn on multi-select
	 * and selection of different actor types.
	 */
	protected void setCheckboxParameters(AbstractActionForm actionForm, ComponentContext componentContext,
			HttpServletRequest request, ServletContext servletContext)
			throws Exception {
		super.setCheckboxParameters(actionForm, componentContext, request,
				servletContext);

		// If can multi select is false then we don't need to continue
		if (actionForm.getCheckBoxCanMultiSelect() == false) {
			// If the canMultiSelect attribute is false, we need to check if we
			// are a special PropertyTypeField case

			ProfileObjectTypeId profileObjectTypeId = RequestUtil.getProfileObjectTypeId(request);
			ProfileFieldId profileFieldId = RequestUtil.getProfileFieldId(request);

			// Without both profile ids there is no field to inspect, so the base settings stand.
			if (profileObjectTypeId != null && profileFieldId != null) {
				// Determining if a selector is the first Occurrence of a multi valued field

				boolean doGetFirstOccurrenceOfMultiValuedSelector = false;

				// A profile id of -1 means the first occurrence of the field has to be looked up
				if (profileObjectTypeId != null && profileFieldId != null && "-1".equals(profileObjectTypeId.toString())
						&& "-1".equals(profileFieldId.toString())) {
					doGetFirstOccurrenceOfMultiValuedSelector = true;
				}

				if (doGetFirstOccurrenceOfMultiValuedSelector) {
					BundleTypeId bundleTypeId = RequestUtil.getBundleTypeId(request);
					PropertyTypeId propertyTypeId = RequestUtil.getPropertyTypeId(request);

					// Finding a field here turns on only multi-select; canSelectDifferentType is
					// left as the base class set it.
					PropertyTypeField found = ActorLoaderUtil
							.getFirstOccurrenceOfMultiValuedSelector(request,
									bundleTypeId, propertyTypeId);

					if (found != null) {
						// Set the actionForm's CheckBoxCanMultiSelect to true
						actionForm.setCheckBoxCanMultiSelect(true);
					}
				} else {
					PropertyTypeField propertyTypeField = null;
					// A ProfileNotFoundException leaves propertyTypeField null, so the next check
					// returns without changing the form.
					try {
						propertyTypeField = AdminClient.getPropertyTypeField(
								profileObjectTypeId, profileFieldId, request);
					} catch (ProfileNotFoundException e) {

					}

					if (propertyTypeField == null) {
						return;
					}

					String displayType = ObjectProfileUtil.getDisplayTypeName(
							propertyTypeField.getDisplayType(), request);

					// Any of these three display type names enables both multi-select and choosing
					// between different actor types; any other name leaves the form unchanged.
					if ("Multi Valued User Selector".equals(displayType)
							|| "Multi Valued User/Group Selector"
									.equals(displayType)
							|| "Multi Valued Group Selector".equals(displayType)) {

						// Set the actionForm's CheckBoxCanMultiSelect to true
						actionForm.setCheckBoxCanMultiSelect(true);
						// We also want to set canSelectDifferentType to true
						actionForm.setCheckBoxCanSelectDifferentType(true);

					}

				}
			}
		}
	}

	/**
	 * The top level of the tree is the root group list built by getRootGroups.
	 */
	protected List loadTopLevelObjects(
			ComponentContext componentContext,
			HttpServletRequest request,
			ServletContext servletContext
	)
	throws Exception
	{
		List rootGroups = getRootGroups(componentContext, request, servletContext);
		
		return rootGroups;
	}
	
	
	
	/**
	 * Asks whether the request may browse the parent group, fetches its member actors, and keeps
	 * every group member but keeps user members only when browse access was granted. Each kept
	 * member is cloned and the clone's name is set to the friendly actor name before the list is
	 * sorted by ActorUtil.getSortedActorList with mode 1.
	 */
	protected List loadChildren(
			AbstractObject parentObject, 
			ComponentContext componentContext,
			HttpServletRequest request,
			ServletContext servletContext
	)
	throws Exception
	{
		Actor actor = (Actor)parentObject;
		
		boolean hasBrowseAccess = UserClient.canBrowseGroup(actor.getActorId(), request);
		List<Actor> children = null;
		children = UserClient.getActors(actor.getActorId(), true, true, request);
        		
		int childrenLength = children.size();
        List<Actor> newChildren = new ArrayList<Actor>();
        	
		for (int i = 0; i < childrenLength; i++) {			
			Actor member = children.get(i);
            // For example, without browse access a group holding two users and one subgroup yields
            // just the subgroup.
            if (!member.isUser() || hasBrowseAccess) {
               Actor child = (Actor) member.clone();
               String childName = ActorUtil.getFriendlyActorName(child, request);
               child.setName(childName);
               newChildren.add(child);
            }
		}
		
		return ActorUtil.getSortedActorList(newChildren, 1, request);
	}
	
	
	/**
	 * Get the type name of this
	 * object.
	 * 
	 * @param object - The object to get name for.
	 * @param levelIndex - The current level.
	 * 
	 * @return an object type name.
	 */
	
	
	
	protected String getNodeTypeName(
			AbstractObject object, 
			int levelIndex,
			ComponentContext context, 
			HttpServletRequest request
	) {
		Actor actor =  (Actor)object;
		
		String nodeTypeName = "";
		
		// Every actor that is not a user is typed "group".
		if( actor.isUser() ) {
			nodeTypeName = "user";
		}
		else {
			nodeTypeName = "group";
		}		
		return nodeTypeName;
	}
	
	
	/**
	 * Determine whether a give object should be
	 * included in a tree.
	 * 
	 * @param object - The object to check on.
	 * 
	 * @return true - if object is good to include.
	 *         false - otherwise.
	 */
	protected boolean isObjectIncluded(
			AbstractObject object, 
			ComponentContext componentContext, 
			HttpServletRequest request			 
	) {
		Actor actor =  (Actor)object;
		
		// The "load.context" attribute selects nodes: "all" keeps users and groups, "user" keeps
		// only users, "group" keeps only groups, and any other value keeps none.
		String loadContext = (String)componentContext.getAttribute("load.context");
		
		if( includeUsers( loadContext ) && actor.isUser() ) {
			return true;
		}
		else if( includeGroups( loadContext) && actor.isGroup() ) {
			return true;
		}
		
		return false;		
	}
	
	
	/**
	 * Get the check box name.
	 * 
	 * @param object - The object used to figure out this name.
	 * 
	 * @return check box name.
	 */
	protected String getCheckboxId(
			AbstractObject object,
			ComponentContext componentContext,
			HttpServletRequest request			
	) {
		Actor actor =  (Actor)object;
		
		// These names match the empty top-level hidden fields "userId" and "groupId" created in
		// getHiddenFields.
		if( actor.isUser() ) {
			return "userId";
		}
		
		return "groupId";
	}
	
	
	/**
	 * Determine whether a tree node can be collapsed
	 * or not.
	 * 
	 * @param object - tree node
	 * 
	 * @return true - if object can be collapsed.
	 *         false - otherwise.
	 */
	protected boolean getCanCollapse(
			AbstractObject object,
			ComponentContext componentContext,
			HttpServletRequest request
	
	) throws Exception {
		// Only groups with at least one member can collapse; users never can. The group is fetched
		// with its members on each call.
		boolean canCollapse = false;
		
		Actor actor =  (Actor)object;
		
		if( actor.isGroup() ) {
			Group group = UserClient.getGroup( actor.getActorId(), true, request ); 
			List members = group.getMembers();
			
			if( members != null && members.size() > 0 ) {
				canCollapse = true;
			}
		}
		
		return canCollapse;
	}
	
	
	/**
	 * Create the icons of the icon column.
	 * 
	 * @param object - The object to figure out the icons for.
	 * 
	 * @return a list of icons.
	 */
	protected List getIcons(
			AbstractObject object,
			ComponentContext componentContext,
			HttpServletRequest request
	
	) throws Exception {
		List<String> icons = new ArrayList<String>();
		Actor actor =  (Actor)object;
		
		// Users get the user icon, plus the locked icon when the fetched User is locked. The full
		// User is loaded on every call to read its lock state.
		if( actor.isUser() ) { 
			icons.add("/images/icon-user.gif");
		    User user = UserClient.getUser(actor.getActorId(), request);
		    if (user.isLocked()) {
                icons.add("/images/icon-locked.gif");
            }
		}
		else if (ActorUtil.isEntityGroup(actor, request)) {
			icons.add("/images/icon-EntityGroup.gif");
		}
		else {
			icons.add("/images/icon-group.gif");
		}
		
		return icons;
	}
	
	
	/**
	 * Get Object type label.
	 * 
	 * @param object - the object to get type label for.
	 * 
	 * @return an object type label.
	 */
	protected String getObjectTypeLabel(Object object, HttpServletRequest request) throws Exception {
		// The label comes from one of three i18n keys, chosen by user, entity group or plain
		// group; an empty string is returned when the lookup yields null.
		Actor actor =  (Actor)object;
		
		I18NApplicationString applicationString = null;
		String objectTypeLabel = "";
		
		if( actor.isUser() ) {
			applicationString = I18NClient.getApplicationString( "com.title.user", request );
			
		}
		else if (ActorUtil.isEntityGroup(actor, request)) {
			applicationString = I18NClient.getApplicationString( "com.title.entity.group", request );
		}
		else {
			applicationString = I18NClient.getApplicationString( "com.title.group", request );
		}
				
		if( applicationString != null ) {
			objectTypeLabel = applicationString.getTranslatedString();
		}
		
		return objectTypeLabel;
	}
	
	
	
	/**
	 * Get Object display name.
	 * 
	 * @param object - The object to get display name for.
	 * 
	 * @return an object display name.
	 */
	protected String getDisplayName(
			AbstractObject object,
			ComponentContext componentContext,
			HttpServletRequest request	
	) throws Exception {
		Actor actor =  (Actor)object;
		return DisplayNameGenerator.generateDisplayName(actor, request);
	}
	
	
	/**
	 * Create hidden fields accociated with the top level of the tree.
	 * 
	 * @return a list of hidden fields (name, value pair).
	 */
	protected List getHiddenFields(
			ComponentContext componentContext,
			HttpServletRequest request	
	) throws Exception {
		// Empty "groupId" and "userId" fields carry the value of the chosen checkbox, named as in
		// getCheckboxId.
		List<LabelValueBean> hiddenFields = new ArrayList<LabelValueBean>();
	
		LabelValueBean groupField = new LabelValueBean( "groupId", "" );
		hiddenFields.add( groupField );

		LabelValueBean userField = new LabelValueBean( "userId", "" );
		hiddenFields.add( userField );
		
		return hiddenFields;
	}
	
	
	/**
	 * Create hidden fields accociated with this object.
	 *  
	 * @param object - The object.
	 *  
	 * @return a list of hidden fields.
	 */
	protected List getHiddenFields( 
			AbstractObject object,
			ComponentContext componentContext,
			HttpServletRequest request
	) throws Exception {
		// Adds two name and value pairs keyed by prefix, ".", and the actor id string. For an id
		// rendered as "42" the keys are "userName.42" holding the actor's name and
		// "displayName.42" holding the generated display name. Groups use the "userName" key too.
		List<LabelValueBean> hiddenFields = new ArrayList<LabelValueBean>();

		// Handle userName.{objectId}		
		Actor actor =  (Actor)object;
		
		String nameLabel = new StringBuilder(USER_NAME + ".")
							.append(StringUtil.objectIdToString(actor.getActorId()))
							.toString();
		LabelValueBean nameLVB = new LabelValueBean( nameLabel, actor.getName() );		
		hiddenFields.add( nameLVB );
		
		// Handle displayName.{objectId}
		
		String displayName = DisplayNameGenerator.generateDisplayName(actor, request);
		
		String displayNameLabel = new StringBuilder(DISPLAY_NAME + ".")
							.append(StringUtil.objectIdToString(actor.getActorId()))
							.toString();
		LabelValueBean displayNameLVB = new LabelValueBean( displayNameLabel, displayName );		
		hiddenFields.add( displayNameLVB );
		
		return hiddenFields;
	}
	
	
	/**
	 * Adds one localized heading per recognised field name in field list order; names other than
	 * these five get no heading, and the row cell methods skip the same names.
	 */
	protected List createColumnHeadings(
			ComponentContext context, 
			HttpServletRequest request, 
			ServletContext servletContext
	) throws Exception {
		List<String> headings = new ArrayList<String>();
		
		List fields = getFieldList(context, request);
		
		for( int i = 0; i < fields.size(); i++ ) {
			String field = (String)fields.get(i);

			if( "description".equals(field) ) {
				String heading = RequestUtil.getMessage(request, "com.column.heading.description");
				headings.add(heading);
			}
			else if( "status".equals(field)) {
				String heading = RequestUtil.getMessage(request, "com.column.heading.status");
				headings.add(heading);
			}
			else if( "email".equals(field)) {
				String heading = RequestUtil.getMessage(request, "com.column.heading.email");
				headings.add(heading);
			}
			else if( "firstName".equals(field)) {
				String heading = RequestUtil.getMessage(request, "com.column.heading.name.first");
				headings.add(heading);
			}
			else if( "lastName".equals(field)) {
				String heading = RequestUtil.getMessage(request, "com.column.heading.name.last");
				headings.add(heading);
			}
		}

		return headings;		
	}


	protected List createRowElementActionForms(
			AbstractObject object, 
			ComponentContext context,
			HttpServletRequest request,
			ServletContext servletContext
	) throws Exception {
		// An object without an id gets no row cells.
		if( object.getObjectId() == null ) {
			return new ArrayList();
		}

		List actionForms = null;
		
		Actor actor =  (Actor)object;
		
		// Reloads the actor as a full Group or User so that type-specific properties are
		// reachable, then hands off to the matching overload.
		if( actor.isGroup() ) {
			Group group = UserClient.getGroup( actor.getActorId(), true, request );
			actionForms = createRowElementActionForms( group, context, request, servletContext );
		}
		else {
			User user = UserClient.getUser( actor.getActorId(), request );
			actionForms = createRowElementActionForms( user, context, request, servletContext );
		}
		
		return actionForms;			
	}
	
	
	/**
	 * Builds a group's row cells in field list order. Groups carry no first or last name, so those
	 * fields get empty cells that keep the row aligned with the headings.
	 */
	protected List createRowElementActionForms(
			Group group, 
			ComponentContext context, 
			HttpServletRequest request, 
			ServletContext servletContext
	) throws Exception {
		List<RowElementActionForm> actionForms = new ArrayList<RowElementActionForm>();
			
		String objectId = StringUtil.objectIdToString( group.getActorId() );
		
		List fields = getFieldList(context, request);
		
		for( int i = 0; i < fields.size(); i++ ) {
			String field = (String)fields.get(i);
			
			if( "description".equals(field) ) {
				String label = RequestUtil.getMessage(request, "com.column.heading.description");
				String value = group.getDescription();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);
			}
			else if( "status".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.status");
				String value = ActorUtil.determineStatusValue( group, request );
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);				
			}
			else if( "email".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.email");
				String value = group.getEmailAddress();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);				
			}
			else if( "firstName".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.name.first");
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, "" );				
				actionForms.add(actionForm);				
			}
			else if( "lastName".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.name.last");
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, "" );				
				actionForms.add(actionForm);				
			}
		}
		
		return actionForms;
	}
	
	
	/**
	 * Builds a user's row cells in field list order, each labelled with the same message key as
	 * its heading and filled from the User's own properties.
	 */
	protected List createRowElementActionForms(
			User user, 
			ComponentContext context, 
			HttpServletRequest request, 
			ServletContext servletContext
	) throws Exception {
		List<RowElementActionForm> actionForms = new ArrayList<RowElementActionForm>();

		String objectId = StringUtil.objectIdToString( user.getActorId() );
		
		List fields = getFieldList(context, request);
		
		for( int i = 0; i < fields.size(); i++ ) {
			String field = (String)fields.get(i);
			
			if( "description".equals(field) ) {
				String label = RequestUtil.getMessage(request, "com.column.heading.description");
				String value = user.getDescription();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);
			}
			else if( "status".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.status");
				String value = ActorUtil.determineStatusValue( user, request );
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );
				actionForms.add(actionForm);				
			}
			else if( "email".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.email");
				String value = user.getEmailAddress();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);				
			}
			else if( "firstName".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.name.first");
				String value = user.getFirstName();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);				
			}
			else if( "lastName".equals(field)) {
				String label = RequestUtil.getMessage(request, "com.column.heading.name.last");
				String value = user.getLastName();
				RowElementActionForm actionForm = new RowElementActionForm( objectId, label, value );				
				actionForms.add(actionForm);				
			}
		}
		
		return actionForms;
	}
	
	
	/**
	 * When ActorLoaderUtil supplies root group names, each name is resolved to an actor and added
	 * in order, except the application root group, which may be replaced by its members. When no
	 * names are supplied (null), the top-level groups from UserClient are used instead; an empty
	 * name list gives an empty result.
	 */
	protected List getRootGroups( 
			ComponentContext componentContext,
    		HttpServletRequest request,
    		ServletContext servletContext
	) throws Exception {
		List<Actor> rootGroups = new ArrayList<Actor>();
		
		List groupNames = ActorLoaderUtil.getRootGroupNames( componentContext, request, servletContext );
		
		// Whether the request came from a profile page changes how the application root group is
		// shown below.
		boolean isFromProfile = StringUtil.stringToBoolean(request
				.getParameter(ActorLoaderUtil.FROM_PROFILE_PAGE));
		
		
		if( groupNames != null ) {
			String opAppUserGroupName = ActorUtil.getApplicationRootGroup();
			 
			for( int i = 0; i < groupNames.size(); i++ ) {
				String name = (String)groupNames.get( i );
				Actor rootGroup = UserClient.getActor( name, true, request );
				
				// For the application root group with users A and B and subgroup G: from a profile
				// page with browse access the result is the root group itself; with browse access
				// otherwise it is [A, B, G]; without browse access it is [G].
				if (name.equals(opAppUserGroupName)) {
					boolean hasBrowseAccess = UserClient.canBrowseGroup(rootGroup.getActorId(), request);
					// The cast requires the application root group name to resolve to a Group.
					List<Actor> members = ((Group) rootGroup).getMembers();
					
					// Coming from a profile page with BROWSE access, add the entire group.
					if (isFromProfile && hasBrowseAccess) {
						rootGroups.add(rootGroup);
					} else {

						if (!hasBrowseAccess) {
							for (Actor member: members) {
								// Without BROWSE access only member groups are exposed
								if (member.isGroup()) {
									rootGroups.add(member);
								}
							}
						} else {
							// If we have BROWSE access, just add all the members.
							rootGroups.addAll(members);
						}
					}
				} else {
					rootGroups.add( rootGroup );
				}
			}		
			return rootGroups;	
		}
		
		rootGroups = UserClient.getTopLevelGroups( request );

		return rootGroups;
	}
	
	
	/**
	 * Gets the fieldlist assocated with an actor
	 * selector (list box).
	 * 
	 * @param context - The context of the component tag invoking this action class.
	 * 
	 * @return a "listing" of tree fields to be displayed.
	 */
	protected List getPropertyDefinitionListing( 
			ComponentContext context, 
			HttpServletRequest request
	) throws InvalidArgumentException {
		// Reads the field format from the registry, falling back to the default when the value is
		// not good, and logs a localized error in that case. If parsing throws
		// InvalidArgumentException the error is logged and the default is parsed instead; a
		// failure on the default itself propagates. The first field is then dropped when others
		// follow, and name fields are removed for group-only trees.
		List fieldsList = null;
		
		String formatString = Registry.getStringValue(
											"/OpenPages/Applications/Common/Actor Selector/Fields", 
											ACTOR_SELECTOR_TABLE_FIELD_LIST_DEFAULT_VALUE );

		
		if( !StringUtil.isGood( formatString ) ) {
			String invalidFormatMessage = RequestUtil.getMessage( request, "com.exception.invalid.actor.selectors.fields.list.format" );
			logger.error( invalidFormatMessage );
			formatString = ACTOR_SELECTOR_TABLE_FIELD_LIST_DEFAULT_VALUE;
		}
			
		try {
			fieldsList = DisplayNameGenerator.generateFieldsListFromFormatString( formatString, request );
		}
		catch( InvalidArgumentException invalidArgumentException ) {
			LoggingHelper.logError( invalidArgumentException, ActorTreeLoaderAction.class.getName() );
			
			formatString = ACTOR_SELECTOR_TABLE_FIELD_LIST_DEFAULT_VALUE;
			
			fieldsList = DisplayNameGenerator.generateFieldsListFromFormatString( formatString, request );
		}
		
		// Leave out the first field when there are others
		if (fieldsList != null && fieldsList.size() > 1) { 
			// For example, a parsed list [x, description, email] becomes [description, email]; a
			// one-field list is kept whole.
			fieldsList.remove(0);			
		}
		
		String loadContext = (String)context.getAttribute("load.context");

		// Groups have no first or last name, so those columns are dropped. "group" is matched
		// case-insensitively here, while includeGroups requires an exact match.
		if( "group".equalsIgnoreCase( loadContext ) && fieldsList != null ) {
			if( fieldsList.contains("firstName") ) {
				fieldsList.remove("firstName");
			}
			if( fieldsList.contains("lastName") ) {
				fieldsList.remove("lastName");
			}
		}
		
		return fieldsList;
	}
	
	
	/**
	 * Create the action form that associated with
	 * a tree node.
	 * 
	 * @param object - A tree node containing action form.
	 * @param level - Determine the location of tree node.
	 * @param indentInterval - The indent interval. 
	 * @param treeContext - The tree context that contain all the node ids colapsed and/or expanded.
	 * @param errors - This is also set.
	 * 
	 * @return TreeNodeActionForm object.
	 * 
	 * @exception Exception
	 */
	protected TreeNodeActionForm createTreeNodeActionForm(
			AbstractObject object, 
			int level, 
			int indentInterval, 
			TreeContext treeContext,
			ActionErrors errors,
			ComponentContext componentContext,
			HttpServletRequest request,
			ServletContext servletContext
	) throws Exception {
			
		// The base class builds the node form; only the resource-based flag is overridden.
		TreeNodeActionForm actionForm = super.createTreeNodeActionForm( 
				object, level, indentInterval, treeContext, errors, componentContext, request, servletContext );
			
		// Actors are not resource-based.
		actionForm.setIsResourceBased(false);
		return actionForm;
	}
	

	/**
	 * True only for the exact load contexts "all" and "group".
	 */
	protected boolean includeGroups( String loadContext ) {
		if( StringUtil.isGood( loadContext ) ) {
			if( loadContext.equals("all") ) {
				return true;
			}
			else if( loadContext.equals("group") ) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * True only for the exact load contexts "all" and "user".
	 */
	protected boolean includeUsers( String loadContext ) {
		if( StringUtil.isGood( loadContext ) ) {
			if( loadContext.equals("all") ) {
				return true;
			}
			else if( loadContext.equals("user") ) {
				return true;
			}
		}
		
		return false;
	}

	
	/**
	 * Builds actor search criteria that start at the root actor. Users are included according to
	 * the component's load context rather than a parameter, while groups, subgroups and disabled
	 * actors follow the arguments.
	 */
	protected ActorSearchCriteria assembleCriteria( 
			Actor rootActor, 
			boolean includeGroups, 
			boolean includeSubgroups,
			boolean includeInactive,
			ResourceId associatedObjectId,
			List access,
			ComponentContext componentContext
	) {
		ActorSearchCriteria criteria = new ActorSearchCriteria();

		String loadContext = getLoadContext(componentContext);
		criteria.setIncludeUsers( includeUsers( loadContext ) );		
		criteria.setStartingGroupId( rootActor.getActorId() );
		criteria.setIncludeDisabled( includeInactive );
		criteria.setIncludeSubGroups( includeSubgroups );
		criteria.setIncludeGroups( includeGroups );
		
		// Access rights and the ACL resource are set only together, and only when an associated
		// object id is given; otherwise both are left unset.
		if( associatedObjectId != null ) {
			criteria.setAccessRights( access );
			criteria.setAclCheckingResourceId( associatedObjectId );
		}
		
		return criteria;
	}

	
}
