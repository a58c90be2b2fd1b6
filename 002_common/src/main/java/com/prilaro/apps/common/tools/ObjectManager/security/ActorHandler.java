/*
 * Imports and exports security actors (users and groups) as XML actor elements grouped under an
 * actors element, and saves imported actors through the security service. For each actor element,
 * readXML builds one User or Group from the attributes. When the service finds an actor by that
 * name, it works on a clone of it. Permissions then passed to addActorAppPermmision are collected.
 * save creates or updates the actor and then makes its application permissions match the collected
 * names. toXML walks the service's actor list, writes each included actor's attributes and hands
 * its permission children to ActorAppPermissionHandler. user, group and the two permission lists
 * are shared state, so per element the calls must run as readXML, then addActorAppPermmision, then
 * save.
 */
package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorPermission;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.User;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ActorHandler extends AbstractObjectManagerHandler
{
    /** Constants for DTD elements */
	public static final String XML_CONFIG_ACTORS = "actors";
	/**
	 * XML_CONFIG_ACTOR is also the handler id returned by getId, while XML_CONFIG_ACTORS is the
	 * wrapping element returned by getDTDElement.
	 */
	public static final String XML_CONFIG_ACTOR = "actor";
	
	/** Constants for features that cannot be provided by the methods in Actor. */
	public static final String USER_PASSWORD                = "password";
	public static final String USER_FIRST_NAME              = "firstName";
	public static final String USER_MIDDLE_NAME             = "middleName";
	public static final String USER_LAST_NAME               = "lastName";
	public static final String USER_CAN_CHANGE_PASSWORD 	= "canChangePassword";
	public static final String USER_IS_TEMPORARY_PASSWORD 	= "isTemporaryPassword";	
	public static final String USER_PASSWORD_EXPIRES_IN_DAYS = "passwordExpiresInDays";
	
	/**
	 * Attributes shared by users and groups; the email address is validated only for users.
	 */
	public static final String EMAIL_ADDRESS = "emailAddress";
    public static final String ADMIN_LEVEL = "adminLevel";
    public static final String LOCALE="locale";
    
    /**
     * Textual actor types: getActorType maps "User" to 1 and "Group" to 2, and getActorTypeString
     * maps them back.
     */
    public static final String ACTOR_TYPE_USER = "User";
    public static final String ACTOR_TYPE_GROUP = "Group";
    
    /**
     * Admin level labels: getAdminLevel maps Default to 0, Super User to 1, Super Group to 2 and
     * System User to 999, and getAdminLevelString maps them back.
     */
    public static final String ADMIN_LEVEL_DEFAULT = "Default";
    public static final String ADMIN_LEVEL_SUPERUSER = "Super User";
    public static final String ADMIN_LEVEL_SYSTEMUSER = "System User";
    public static final String ADMIN_LEVEL_SUPERGROUP = "Super Group";
    
    /**
     * Numeric Super Group level, used by both admin level conversions so the two stay in step.
     */
    public static final int ACTOR_ADMIN_LEVEL_SUPERGROUP =  2;
    /**
     * Actor built by the latest readXML. Reading a User element clears group and reading a Group
     * element clears user, and save checks user first.
     */
    private User user;
    private Group group;
    
	/**
	 * ApplicationPermission objects collected for the current actor; save adds the actor to each
	 * of them.
	 */
	private List actorAppPermissions = new  ArrayList();
	/**
	 * Names of the same permissions in the same order; save removes the actor from any permission
	 * it holds whose name is missing here.
	 */
	private List<String> actorAppPermissionNames = new  ArrayList<String>();
	
	/**
	 * Records a permission for the actor being imported and needs a non-null ap because its name
	 * is read. readXML empties both lists, so calls must come after the actor element is read and
	 * before save.
	 */
	public void addActorAppPermmision(ApplicationPermission ap) {
		actorAppPermissions.add(ap);
		actorAppPermissionNames.add(ap.getName());
	}

    public ActorHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    /**
     * Returns the user's name when a user was read, otherwise the group's; one of them must be
     * set, or a NullPointerException follows.
     */
    public String getCurrentActorName(){
    	return ((user==null)?group.getName():user.getName());
    }
    
    public String getId()
    {
        return XML_CONFIG_ACTOR;
    }
    
    public boolean isShowProcessing()
    {
        return true;
    }
	
	
	public String getDTDElement()
	{
		return XML_CONFIG_ACTORS;
	}
	
	/**
	 * Builds DTD text: actors holds zero or more actor elements, and each actor holds zero or more
	 * elements named by ActorAppPermissionHandler, followed by the actor attribute declarations.
	 * The permission handler's own DTD is appended last.
	 */
	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();
		
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ACTORS + " (" + XML_CONFIG_ACTOR + ")*>\r\n");
        sbDTDElements.append("\r\n");
        
		
		// Throwaway handler, used only to get the permission element name and its DTD fragment.
		ActorAppPermissionHandler handler = new ActorAppPermissionHandler(this.session, this.documentLocator);
		
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ACTOR + " (" + handler.getDTDElement() + "*)>" +   "\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "name" + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "type" + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_PASSWORD + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_FIRST_NAME + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_MIDDLE_NAME + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_LAST_NAME + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_CAN_CHANGE_PASSWORD + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_IS_TEMPORARY_PASSWORD + " CDATA #IMPLIED>\r\n");        
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + USER_PASSWORD_EXPIRES_IN_DAYS + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "description" + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + EMAIL_ADDRESS + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + LOCALE + " CDATA #IMPLIED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + ADMIN_LEVEL + " CDATA #REQUIRED>\r\n");   
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "enabled" + " CDATA #REQUIRED>\r\n");        
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "hidden" + " CDATA #REQUIRED>\r\n");        
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR + " " + "editable" + " CDATA #REQUIRED>\r\n");        
        sbDTDElements.append("\r\n");
        
       
	
        sbDTDElements.append( handler.getDTD());
  
		
		return sbDTDElements.toString();
	}

    /**
     * Turns one actor element's attributes into user or group and resets the permission lists for
     * the children that follow. Validation failures go to invalidAttributeValue or validationError
     * instead of stopping the read.
     */
    protected void readXML( String namespaceURI, String localName, String qName, Attributes attrList )
    {
        // In verify mode nothing is read, so user and group keep earlier values and the permission
        // lists are not cleared.
        if ( isVerifyMode() )
        {
            return;
        }

        Integer actorType = null;
        // getActorType runs only on a non-null type; an unrecognised string gives null, which
        // reaches the "type" error below when validating.
        String actorTypeString = getValue( attrList, "type");
        if (actorTypeString != null)
            actorType = getActorType(actorTypeString);
        
        // Can be user or group name.
        String currentActorName = getValue( attrList,"name" );
        // Only with bValidation set: the general name check always applies, plus user-name rules
        // for type 1 and actor-name rules for type 2.
        if ( bValidation &&
            (
                !isNameValid(currentActorName) ||
                ( actorType != null && ( actorType.intValue() == 1 ) && !ValidationUtil.isUserNameValid(currentActorName) ) ||
                ( actorType != null && ( actorType.intValue() == 2 ) && !ValidationUtil.isActorNameValid(currentActorName) )
            ) )
        {
            invalidAttributeValue( "name", currentActorName );
        }
        
        String emailAddress = getValue( attrList,EMAIL_ADDRESS );
        // Unlike the name check, the email check for users runs whether or not bValidation is set.
        if ( actorType != null && ( ( actorType.intValue() == 1 ) ) && !isEmailAddressValid( emailAddress ) )
        {
            invalidAttributeValue( EMAIL_ADDRESS, emailAddress );
        }
        
        String description = getValue( attrList,"description" );
        String localeString = getValue( attrList,LOCALE);
        String adminLevelString = getValue( attrList,ADMIN_LEVEL );
        // Unrecognised labels give null, for example "Admin"; "System User" gives 999.
        Integer adminLevel = getAdminLevel(adminLevelString);
        if ( adminLevel == null && bValidation )
        {
            invalidAttributeValue( ADMIN_LEVEL, adminLevelString );
        }
        
        // new Boolean(String) is true only for "true", ignoring case, so a missing or misspelled
        // value becomes false.
        Boolean isEnabled = new Boolean( getValue( attrList,"enabled" ) );
        Boolean isHidden = new Boolean( getValue( attrList,"hidden" ) );
        if ( actorType != null )
        {
        	if ( actorType.intValue() == 1 )
	        {
	        	user = new User();
	        	// Clearing group makes save treat this element as a user.
	        	group = null;
		        user.setType( actorType );
		        
		        String password = getValue( attrList,USER_PASSWORD );
		        String firstName = getValue( attrList,USER_FIRST_NAME );
		        String middleName = getValue( attrList,USER_MIDDLE_NAME );
		        String lastName = getValue( attrList,USER_LAST_NAME );
		        Boolean canChangePassword = new Boolean( getValue( attrList,USER_CAN_CHANGE_PASSWORD ) );
		        Boolean isTemporaryPassword = new Boolean( getValue( attrList,USER_IS_TEMPORARY_PASSWORD ) );
		        String passwordExpiresInDaysString = getValue( attrList,USER_PASSWORD_EXPIRES_IN_DAYS );
		        
		        // Looks the user up by name; after any exception, or a null result, a fresh User
		        // with no actor id is used, which save then creates rather than updates.
		        try {
		        	user = getSecurityService().getUser(currentActorName);
		        	// The XML values below are set on the object returned by clone(), not on the
		        	// one getUser returned.
		        	user = (User) user.clone();
		        } catch (Exception e) {
		        	user = null;
		        }
		        
		        if (user == null)
		            user = new User();
		        
		        // If user is created successfully set the values retrieved from XML.
		        if ( user != null )
		        {
		        	user.setName(currentActorName);
		            user.setDescription( description );
		            user.setEmailAddress( emailAddress );
		            
		            // Default locale.
		            if (localeString != null)
		            {
		                LocaleId localeId=null;
		                try
		                {
		                    OpenpagesLocale locale = getI18NService().getLocaleByName(localeString);;
		                    if ( locale != null )
		                    {
		                        localeId=locale.getLocaleId();
		                        user.setLocaleId(localeId);
		                    }
		                }catch(LocaleNotFoundException lnfe){
		                    
		                    // toXML writes an empty locale for actors without one, so an empty
		                    // name that is not found is ignored silently, while any other unknown
		                    // name is a validation error.
		                    if (!localeString.equals("" )) {
		                        validationError( "The locale '" + localeString + "' is not found for the user '" + user.getName() + "'" );
		                        logException("", lnfe);
		                    }
		                    
		                } catch ( Exception e )
		                {
		                    // Any other lookup failure is reported and the actor keeps the locale
		                    // it already had.
		                    validationError( "Problem encountered while getting Locale for '" + localeString + "'" );
		                    logException("", e);
		                }
		            }
		            
		            user.setAdminLevel(adminLevel);
		            user.setIsEnabled( isEnabled );
		            user.setIsHidden( isHidden );
		            user.setPassword(password);
		            user.setFirstName(firstName);
		            user.setMiddleName(middleName);
		            user.setLastName(lastName);		            
		            user.setIsFlagCanChangePassword(canChangePassword);
		            user.setIsTemporaryPassword(isTemporaryPassword);
		           
		            // The expiry is applied only when isValidValue accepts the string. A
		            // non-numeric value such as "30d" is reported, and the expiry is left
		            // unchanged.
		            if(isValidValue(passwordExpiresInDaysString))
			        {
		        	Integer passwordExpiresInDays = null;		            
		            try {
		            	passwordExpiresInDays = Integer.valueOf(passwordExpiresInDaysString);
		            	user.setPasswordExpiresInDays(passwordExpiresInDays);
					} catch (NumberFormatException e) {
						invalidAttributeValue( USER_PASSWORD_EXPIRES_IN_DAYS, passwordExpiresInDaysString );
						 logException("", e);
					}
			        }
		        }
	        }
	        else if ( actorType.intValue() == 2 && !ActorUtil.isActorNameUserFriendlyName(currentActorName))
	        {
	        	user = null;
	        	try {
	        		// Same pattern as for users: clone the existing group, or fall back to a new
	        		// Group without an actor id.
	        		group = getSecurityService().getGroup(currentActorName);
	        		group = (Group) group.clone();		        	
		        } catch (Exception e) {
		        	group = null;
		        }
		        
		        if (group == null)
		            group = new Group();
		        
		        // If group is created successfully set the values retrieved from XML.
		        if ( group != null )
		        {
		        	group.setName(currentActorName);
		            group.setDescription( description );
		            group.setEmailAddress( emailAddress );
		            
		            group.setAdminLevel(adminLevel);
		            group.setIsEnabled( isEnabled );
		            group.setIsHidden( isHidden );
		            
		            // Default locale.
		            if (localeString != null)
		            {
		                LocaleId localeId=null;
		                try
		                {
		                    OpenpagesLocale locale = getI18NService().getLocaleByName(localeString);;
		                    if ( locale != null )
		                    {
		                        localeId=locale.getLocaleId();
		                        group.setLocaleId(localeId);
		                    }
		                }catch(LocaleNotFoundException lnfe){
		                    
		                    if (!localeString.equals("" )) {
		                        validationError( "The locale '" + localeString + "' is not found for the group '" + group.getName() + "'" );
		                        logException("", lnfe);
		                    }
		                    
		                } catch ( Exception e )
		                {
		                    validationError( "Problem encountered while getting Locale for '" + localeString + "'" );
		                    logException("", e);
		                }
		            }
	        	}
		        
	        }
        }
        else if ( bValidation )
        {
            // A missing or unrecognised type is reported only in validation mode.
            invalidAttributeValue( "type", actorTypeString );
        }
        
        // Remove all the permissions from the list for reuse.
        // We need to clear the permissions to allow to reimport the permissions for the same actor.
        actorAppPermissions.clear();
        // Emptying the lists here means permissions collected for a previous actor do not carry
        // over to this one.
        actorAppPermissionNames.clear();
    }
    
    /**
     * Creates or updates the actor read by readXML and sets the matching status, then brings the
     * actor's application permissions in line with the collected list.
     */
    protected void save() throws Throwable
    {
    	// In verify mode nothing was read (see readXML), so there is nothing to save.
    	if ( isVerifyMode() )
    	{
    		return;
    	}
    	ActorId actorId=null;
    	if(user!=null) {
	    	if ( bVerbose )
	        {
	            System.out.println( "Actor (User) :\n" + user.toString() + "\n" );
	        }
	    	// No actor id means no existing user was found. The id comes from the user returned by
	    	// createUser.
	    	if (user.getActorId() == null) {
	    		User addedUser = getSecurityService().createUser(user);
	    		actorId = addedUser.getActorId();
	    		this.setStatus(STATUS_CREATED);
	    	} else {
	            actorId = user.getActorId();
	            // The stored user is fetched before the update so that a change of the enabled
	            // flag can be detected afterwards.
	            User oldUser = getSecurityService().getUser(actorId);
	            try {
		            getSecurityService().updateUser(user);
	            } catch (OpenpagesServiceException ex) {
	            	// An IllegalOperationException cause on a stored user whose admin level is 999
	            	// (System User) is reported, and save returns early, skipping the status and
	            	// permission steps. Every other failure is rethrown.
	            	if (ex.getOriginalCause() instanceof IllegalOperationException && oldUser.getAdminLevel().intValue() == 999 ) {
	            		// ignore
	            		printMessage("Not allowed to create/update/delete internal users.", ex, 0);
	            		return;
	            	} else {
	            		throw ex;
	            	}
	            }
	            // STATUS_ENABLED or STATUS_DISABLED is set when the flag changed, otherwise
	            // STATUS_UPDATED; for example, stored true with XML "false" gives STATUS_DISABLED.
	            if (!oldUser.getIsEnabled().equals(user.getIsEnabled())){
	    	    	if (user.getIsEnabled()){
	    	    		this.setStatus(STATUS_ENABLED);
	    	    	} else {
	    	    		this.setStatus(STATUS_DISABLED);
	    	    	}
	            } else {
	            	this.setStatus(STATUS_UPDATED);
	            }
	    	}
    	} else if(group!=null) {
  	    	if ( bVerbose )
	        {
	            System.out.println( "Actor (Group) :\n" + group.toString() + "\n" );
	        }
	    	if (group.getActorId() == null) {
	    	    Group addedGroup = getSecurityService().createGroup(group);
	    	    actorId = addedGroup.getActorId();
	    		this.setStatus(STATUS_CREATED);
	    	} else {
	            actorId = group.getActorId();
	            // The group is read without members, only to compare the enabled flag after the
	            // update.
	            Group oldGroup = getSecurityService().getGroupWithoutMembers(actorId);
	            getSecurityService().updateGroup(group);
	            if (!oldGroup.getIsEnabled().equals(group.getIsEnabled())){
	    	    	if (group.getIsEnabled()){
	    	    		this.setStatus(STATUS_ENABLED);
	    	    	} else {
	    	    		this.setStatus(STATUS_DISABLED);
	    	    	}
	            } else {
	            	this.setStatus(STATUS_UPDATED);
	            }
	    	}
    	}
    	
    	// Step one adds actorId to each collected permission that does not list it yet.
    	// Permissions with a null actor list are skipped, and an update failure is logged while
    	// the loop goes on.
    	for ( int i = 0; i < actorAppPermissions.size(); i++ )
        {
    		ApplicationPermission tmpAP = (ApplicationPermission)actorAppPermissions.get(i);
    		if (actorId != null && tmpAP != null && tmpAP.getActors() != null && !tmpAP.getActors().contains(actorId)) {
    			tmpAP.addActor(actorId);
    			try {
    				getSecurityService().updateApplicationPermission(tmpAP);
    			} catch (Exception e) {
    				logException("", e);
    			}
    		}
        }
    	
    	// Step two removes the actor from every permission it currently holds whose name was not
    	// collected, so the imported list becomes the full set. For example, holding A and B with
    	// only A in the XML removes it from B. Failures here propagate.
    	ActorPermission actorPermission = getSecurityService().getActorPermission(actorId);
		HashMap hmAP = actorPermission.getPermissions();
		
		if (hmAP!=null && !hmAP.isEmpty()) {
			Iterator it = hmAP.keySet().iterator();
			while (it.hasNext()) {
				// Only the map values, which are permission ids, are used; the keys just drive the
				// iteration.
				ApplicationPermission tmpAP = getSecurityService().getApplicationPermission((ApplicationPermissionId)hmAP.get(it.next()));
				if (!actorAppPermissionNames.contains(tmpAP.getName())) {
					
					tmpAP.removeActor(actorId);
					getSecurityService().updateApplicationPermission(tmpAP);
				}
			}
		}
    }

    /**
     * Writes the actors element with one actor child per actor that passes the BOM filter. Nothing
     * is written and no counts change when the service returns no actors.
     */
    protected void toXML( Writer xmlOutput ) throws Throwable
    {
    	int exportedActorCount = 0;
    	
        List actors = getSecurityService().getActorList();
        
        if (actors != null && actors.size() > 0)
        {
	        writeElementStart( xmlOutput, XML_CONFIG_ACTORS, 1, true );
	        
	        for ( int actorObjects = 0; actorObjects < actors.size(); actorObjects++ )
	        {
	            Actor actor = ( Actor ) actors.get(actorObjects);
	            if (session.getBOMUtil().isIncluded( XML_CONFIG_ACTORS, XML_CONFIG_ACTOR, new String[] {"name", actor.getName()}))
	            {
		            String actorName = actor.getName();
		            // Names containing the separator are written as the full path of the actor's
		            // context resource when one resolves, and are otherwise kept unchanged.
		            if (ActorUtil.isActorNameUserFriendlyName(actorName)) {
		            	String folderPath=ActorUtil.getUserFriendlyNameFromActorName(actorName, session.getOpenpagesSession());
		            	if(folderPath!=null) {
		            		actorName = folderPath;
		            	}
					}
		
		            writeElementStart( xmlOutput, XML_CONFIG_ACTOR, 2, false );
		            writeAttribute( xmlOutput, "name", actorName, 2 );
		            writeAttribute( xmlOutput, "type", getActorTypeString(actor.getType()), 2 );
		            // The cast to User is done only for type 1. toString on the password expiry
		            // requires that value to be set.
		            if ( actor.getType().intValue() == 1 )
		            {
		                User user = (User)actor;
		                writeAttribute( xmlOutput, USER_PASSWORD, user.getPassword(), 2 );
		                writeAttribute( xmlOutput, USER_FIRST_NAME, user.getFirstName(), 2 );
		                writeAttribute( xmlOutput, USER_MIDDLE_NAME, user.getMiddleName(), 2 );
		                writeAttribute( xmlOutput, USER_LAST_NAME, user.getLastName(), 2 );
		                writeAttribute( xmlOutput, USER_CAN_CHANGE_PASSWORD, user.getIsFlagCanChangePassword().toString(), 2 );
		                writeAttribute( xmlOutput, USER_IS_TEMPORARY_PASSWORD, user.getIsTemporaryPassword().toString(), 2 );
		                writeAttribute( xmlOutput, USER_PASSWORD_EXPIRES_IN_DAYS, user.getPasswordExpiresInDays().toString(), 2 );
		            }
		            String defaultLocale;
		            // Handling Base Locale, some objects do not have locale.
		            if (  actor.getLocaleId()==null )
		            {
		                defaultLocale="";
		            }else{
		                defaultLocale=getI18NService().getLocale(actor.getLocaleId()).getName();  
		            }
		            writeAttribute( xmlOutput, "description", actor.getDescription(), 2 );
		            writeAttribute( xmlOutput, EMAIL_ADDRESS, actor.getEmailAddress(), 2 );
		            writeAttribute( xmlOutput, LOCALE, defaultLocale, 2 );
		            writeAttribute( xmlOutput, ADMIN_LEVEL, getAdminLevelString(actor.getAdminLevel()), 2 );
		            writeAttribute( xmlOutput, "enabled", actor.getIsEnabled().toString(), 2 );
		            writeAttribute( xmlOutput, "hidden", actor.getIsHidden().toString(), 2 );
		            writeAttribute( xmlOutput, "editable", actor.getIsEditable().toString(), 2 );
		            // writeElementEnd is called twice for the same element, before and after the
		            // permission children that writeAppPermissions writes.
		            writeElementEnd( xmlOutput, XML_CONFIG_ACTOR, 2, false, true );
		            
		            writeAppPermissions(actor, xmlOutput);
		
		            writeElementEnd( xmlOutput, XML_CONFIG_ACTOR, 2, true, true );
		            exportedActorCount++;
					this.showProcessing(exportedActorCount,10);
	            }
	        }
	        writeElementEnd( xmlOutput, XML_CONFIG_ACTORS, 1, true, true );
	        // Totals are reported only when the actors element was written.
	        this.showComplete(exportedActorCount);
	        this.incrementDumpedObjectCount(exportedActorCount);
        }
    }
    
    /**
     * Fetches the actor's permission record by actor id and lets a fresh ActorAppPermissionHandler
     * write it as children of the current actor element.
     */
    private void writeAppPermissions(Actor actor, Writer xmlOutput) throws Throwable {
    	

        // Get the Application Permission joined object to get the list of application permission for this actor
    	
    	ActorPermission actorPermission = getSecurityService().getActorPermission(actor.getActorId());
    	
        // Write Application Permission.
    	ActorAppPermissionHandler handler = new ActorAppPermissionHandler(this.session, this.documentLocator);
    	
    	handler.toXML(actorPermission, xmlOutput);
    }
    
    /**
     * Resets the actor built by readXML and the collected permission objects.
     */
    protected void clearAll() {
    	this.user = null;
    	this.group = null;
    	this.actorAppPermissions.clear();
    }
    
    /**
     * Exact, case-sensitive match: "User" gives 1, "Group" gives 2, and anything else, such as
     * "user", gives null.
     */
    private Integer getActorType(String actorTypeString) {
        Integer actorType=null;
    	if ( actorTypeString.equals( ACTOR_TYPE_USER ) )
        {
            actorType = new Integer( 1 );
        }else if ( actorTypeString.equals( ACTOR_TYPE_GROUP ) )
        {
            actorType = new Integer( 2 );
        }
        return actorType;
    }
    
    /**
     * Exact, case-sensitive match returning null for unrecognised labels, which readXML reports
     * when validating.
     */
    private Integer getAdminLevel(String adminLevelString) {
    	 Integer adminLevel=null;
    	 if ( adminLevelString.equals( ADMIN_LEVEL_DEFAULT ) )
         {
             adminLevel = new Integer( 0 );
         }else if ( adminLevelString.equals( ADMIN_LEVEL_SUPERUSER ) )
         {
             adminLevel = new Integer( 1 );
         }
       
		else if ( adminLevelString.equals( ADMIN_LEVEL_SYSTEMUSER ) )
        {
            
			adminLevel = new Integer( 999 );
			}
        else if ( adminLevelString.equals( ADMIN_LEVEL_SUPERGROUP ) )
        {
            adminLevel = new Integer( ACTOR_ADMIN_LEVEL_SUPERGROUP );
        }

         
        return adminLevel;
    }
    
    /**
     * Inverse of getActorType; any other id is written as text, for example 5 becomes "Unknown
     * (ID: 5)".
     */
    private String getActorTypeString(Integer actorType) {
        if ( actorType.intValue() == 1 )
        {
            return ACTOR_TYPE_USER;
        }else if ( actorType.intValue() == 2 )
        {
            return ACTOR_TYPE_GROUP;
        }else
        {
            return "Unknown (ID: " + actorType.intValue() + ")" ;
        }
    }
    
    /**
     * Inverse of getAdminLevel; for example 2 gives "Super Group", and 7 gives "Unknown (ID: 7)".
     */
    private String getAdminLevelString(Integer adminLevel) {
        if ( adminLevel.intValue() == 0 )
        {
            return ADMIN_LEVEL_DEFAULT;
        }else if ( adminLevel.intValue() == 1 )
        {
            return ADMIN_LEVEL_SUPERUSER;
        }else if ( adminLevel.intValue() == ACTOR_ADMIN_LEVEL_SUPERGROUP )
        {
            return ADMIN_LEVEL_SUPERGROUP;
        }else if ( adminLevel.intValue() == 999 )
        {
            return ADMIN_LEVEL_SYSTEMUSER;
        }
        else
        {
            return "Unknown (ID: " + adminLevel.intValue() + ")" ;
        }
    }
  
}
