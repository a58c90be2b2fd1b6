/*
 * Handles userPreferences elements inside a userPreferencesList. Each element names a user through
 * the actor attribute and holds that user's userPreferencesEntry children. On import, readXML
 * resolves the actor by name through the security service, the child entry handlers call
 * addEntries to fill the entries map, and save sends the whole map to the admin service as that
 * actor's preferences. On export, toXML collects the ids of all active users, fetches their
 * preferences in one admin service call, and writes one element per returned actor, with the
 * entries written by a UserPreferencesEntryHandler. clearAll resets the actor and starts a new map
 * between elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.user.UserPreferencesOptions;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Reads and writes multiple user preference entries.
 */

public class UserPreferencesHandler extends AbstractObjectManagerHandler
{
 
    public static final String XML_CONFIG_USER_PREFERENCES_LIST = "userPreferencesList";

    public static final String XML_CONFIG_USER_PREFERENCES = "userPreferences";

    public static final String ACTOR = "actor";

    /**
     * User named by the current element's actor attribute; null when the name did not resolve.
     */
    private Actor actor;

    /**
     * Preference values keyed by path, filled by the child entry handlers and passed whole to
     * setUserPreferences.
     */
    private Map entries;
  
    public UserPreferencesHandler(ObjectManagerSession session,
            Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
        entries = new HashMap();
    }

    /**
     * Called by each child UserPreferencesEntryHandler; a repeated path replaces the earlier
     * value.
     */
    public void addEntries(String path,String value)
    {
        entries.put(path,value);
    }
    
    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId()
    {
        // getId returns the per-user tag while getDTDElement returns the enclosing list tag, and
        // the DTD below is rooted at the list.
        return XML_CONFIG_USER_PREFERENCES;
    }

    public boolean isShowProcessing()
    {
        return true;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement()
    {
        return XML_CONFIG_USER_PREFERENCES_LIST;
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD()
    {
        StringBuffer sbDTDElements = new StringBuffer();

        // The list holds any number of userPreferences elements, each holds any number of entries
        // and requires actor, and the entry handler's DTD is appended so all three elements are
        // declared.
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_USER_PREFERENCES_LIST + " (" + XML_CONFIG_USER_PREFERENCES
                + ")*>\r\n");
      
        sbDTDElements.append("\r\n");

        UserPreferencesEntryHandler handler = new UserPreferencesEntryHandler(session,documentLocator);
        sbDTDElements.append("<!ELEMENT "+ XML_CONFIG_USER_PREFERENCES +" ("+handler.getDTDElement()+")*>"+"\r\n");
        sbDTDElements.append("<!ATTLIST "+ XML_CONFIG_USER_PREFERENCES + " " + ACTOR + " CDATA #REQUIRED>\r\n");        
        sbDTDElements.append("\r\n");        
        sbDTDElements.append(handler.getDTD());
        sbDTDElements.append("\r\n");
        
        return sbDTDElements.toString();
    }

    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String,
     *      Attributes)
     */
    public void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList)
    {
        // There is no verify-mode check here: the actor is resolved in every mode, and the entry
        // handler's verify path needs it through getUserPreferencesEntries.
        String actorName  = getValue(attrList, ACTOR);
        if (bValidation && !isNameValid(actorName))
            invalidAttributeValue(ACTOR,actorName);
        // getActor(String) already assigns the field, so this assignment stores the same value
        // again.
        actor = getActor(actorName);
    }

  
    public void save() throws Throwable 
    {
        // Any exception, including one from a null actor when the name did not resolve, is
        // reported as a validation error with the exception's message rather than thrown.
        try
        {
            AdminService service = session.getOpenpagesSession().getAdminService();
            service.setUserPreferences(actor.getActorId(), entries);
            setStatus(STATUS_CREATED);
        }
        catch (Exception ex) 
        {
            String args[]={ex.getMessage()};
            String message = getMessage("com.om.validation.user.preferece.entries",args);
            validationError(message);
            logException(message, ex);
            setStatus(STATUS_VALIDATION_ERROR);
        }
    }
 
    public void toXML(Writer xmlOutput) throws Throwable
    {
        // Only active users are requested, so the export leaves out the preferences of any user
        // not in that list.
        List actorIds = new ArrayList();
        List users = session.getOpenpagesSession().getSecurityService().getActiveUserList();
        int size = users.size();
        for (int i=0;i < size;i++)
        {
            ActorId actorId = ((Actor)users.get(i)).getActorId();
            actorIds.add(actorId);
        }
        UserPreferencesOptions options = new UserPreferencesOptions();
        options.setActorIds(actorIds);
        AdminService service = session.getOpenpagesSession().getAdminService();
        final Map userPreferenceEntries = service.getUserPreferences(options);

        int userPreferenceEntryObjects = 0;
        // When no user has preferences, not even the list element is written.
        if (userPreferenceEntries != null && !userPreferenceEntries.isEmpty()) 
        {
            writeElementStart(xmlOutput, XML_CONFIG_USER_PREFERENCES_LIST, 1, true);
            Iterator itr = userPreferenceEntries.keySet().iterator();
            while (itr.hasNext())
            {
                ActorId actorId = (ActorId) itr.next();
                Map entries = (Map) userPreferenceEntries.get(actorId);
                // Finds the user by id in the active list to get the name written as the actor
                // attribute.
                Actor actor = getActor(users,actorId);
                writeElementStart(xmlOutput, XML_CONFIG_USER_PREFERENCES, 2, false);

                writeAttribute(xmlOutput, ACTOR, actor.getName(), 2);

                
                // Element end
                writeElementEnd(xmlOutput, XML_CONFIG_USER_PREFERENCES, 2, false, true);

                // Counted per user, not per entry; the count is incremented before showProcessing,
                // so the first user is reported as 1, with an interval of 10.
                userPreferenceEntryObjects++;
                showProcessing(userPreferenceEntryObjects,10);
                //  Write out the entries for this user
                writeEntries(entries, xmlOutput);
                // Closes the userPreferences element whose start tag was written before the
                // entries.
                writeElementEnd(xmlOutput, XML_CONFIG_USER_PREFERENCES, 2, true, true);
            }
     
            writeElementEnd(xmlOutput, XML_CONFIG_USER_PREFERENCES_LIST, 1,true, true);
            showComplete(userPreferenceEntryObjects);
            incrementDumpedObjectCount(userPreferenceEntryObjects);
        }
    }
  
    private void writeEntries(Map entries, Writer writer) throws Throwable
    {
        // A new entry handler per call; its toXML uses only its arguments.
        UserPreferencesEntryHandler entryHandler = new UserPreferencesEntryHandler(session, documentLocator);
        entryHandler.toXML(entries, writer);
    }
 
    /**
     * @see AbstractObjectManagerHandler#clearAll()
     */
    protected void clearAll()
    {
        this.actor = null;   
        // A new map rather than a cleared one, so the next element's entries are kept apart from
        // the map already handed to the service.
        this.entries = new HashMap();
    }
 
    /**
     * Fetches the stored preferences of the current actor alone and returns that actor's
     * path-to-value map. It returns null when the service has no entry for the actor, or when any
     * step fails, for example a null actor. A failure also raises a validation error naming the
     * user, or an empty name when the actor is null.
     */
    public Map getUserPreferencesEntries()
    {
        Map userPreferencesEntries = null;
        try
        {       
            ActorId actorId = this.actor.getActorId();  
            UserPreferencesOptions options = new UserPreferencesOptions();
            List actorIds = new ArrayList();
            actorIds.add(actorId);
            options.setActorIds(actorIds);
            Map userPreferencesMap = session.getOpenpagesSession().getAdminService().getUserPreferences(options);
            userPreferencesEntries = (Map)userPreferencesMap.get(actorId);
        }
        catch (Exception ex) 
        {
            String userName = (actor != null) ? actor.getName() : "";
            String[] args = { userName };
            validationError(getMessage("com.om.invalid.user.preferece.entries",args));
            
        }
        return userPreferencesEntries;
    }
    
    public Actor getActor()
    {
        return actor;
    }
    
    /**
     * A lookup exception is logged and treated as not found. A missing user is reported and the
     * status set only when validation is on; otherwise null is returned with no error.
     */
    protected Actor getActor(String actorName)
    {
        try
        {
            actor = session.getOpenpagesSession().getSecurityService().getUser(actorName);
        }
        catch (Exception e)
        {
            actor = null;
            logException("",e);
        }
        
        if ((bValidation && actor == null))
        {
            String userName = actorName != null ?  actorName:"";
            String args[] = { userName };
            validationError(getMessage("com.om.invalid.actor.name",args));
            setStatus(STATUS_VALIDATION_ERROR);
        }
        return actor;   
    }
    
    /**
     * Linear search of the given users by id; it returns null when none matches.
     */
    protected Actor getActor(List users,ActorId actorId)
    {
        int size = users.size();
        for (int i = 0;i < size;i++)
        {
            Actor actor = (Actor) users.get(i);
            if (actor.getActorId().equals(actorId))
                return actor;
        }
        return null;
    }
  
 
}
