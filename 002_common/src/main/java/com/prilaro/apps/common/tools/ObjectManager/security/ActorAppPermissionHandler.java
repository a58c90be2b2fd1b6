package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.security.ActorPermission;
import com.prilaro.sdk.security.ApplicationPermission;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ActorAppPermissionHandler extends AbstractObjectManagerHandler 
{
    public static final String XML_CONFIG_ACTOR_APP_PERMISSION = "actorApplicationPermission";

    // Application permissions that can not be added to an actor
    public static final String USERS_APP_PERMISSIONS = "All/SOX/Administration/Users and Groups";

    public ActorAppPermissionHandler(ObjectManagerSession session, Locator documentLocator) 
    {	super(session, documentLocator, TYPE_OBJECT);
    }

    public ActorHandler getActorHandler() 
    {	return (ActorHandler) getParentHandler();
    }

    public String getId() 
    {	return XML_CONFIG_ACTOR_APP_PERMISSION;
    }

    public String getDTDElement() 
    {	return XML_CONFIG_ACTOR_APP_PERMISSION;
    }

    /**
     * The element is empty and carries only the required name attribute.
     */
    public String getDTD() 
    {	StringBuffer sbDTDElements = new StringBuffer();
        
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ACTOR_APP_PERMISSION + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_APP_PERMISSION + " name CDATA #REQUIRED>\r\n");
        
        return sbDTDElements.toString();
    }

    /**
     * Nothing is read in verify mode.
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) 
    {	if (isVerifyMode()) 
    	{	return;
        }

        // Get the application permission name specified for the Actor
        String name = getValue(attrList, "name");
        
        ApplicationPermission appPermission = null;
        
        // Users and Groups permissions can not be added to an actor
        if (name != null && name.contains(USERS_APP_PERMISSIONS))
        {
            // Write validation error and return with error status
            validationError("Specified App Permission (" + name + ") can not be added to an actor.");
            // Status -1 and an early return keep the rejected name from being looked up or added
            // to the actor.
            setStatus(STATUS_SKIPPED);
            return;
        }
        
        // Retrieve the application permission using the name specified for the Actor
        try 
        {	appPermission = getSecurityService().getApplicationPermission(name);
        } 
        catch (Exception e) 
        {	// Null will be processed
            // TODO: Add option to remove any App Permission not in list so Actor will be in sync with XML
        	appPermission = null;
        	// A failed lookup is only logged here. It becomes a validation error below only when
        	// bValidation is set.
        	logException("", e);
        }

        // Check if application permission name specified exists in system
        if (bValidation && appPermission == null) 
        {	validationError("Invalid App Permission name (" + (name != null ? name : "") + 
        			") specified for Actor (" + getActorHandler().getCurrentActorName() + ").");
        }

        // Add the application permission to the Actor
        if (appPermission != null) 
        {	// Add the application permission to the Actor
        	// The permission is added to the parent ActorHandler's actor, and status 3 marks the
        	// element as processed.
        	getActorHandler().addActorAppPermmision(appPermission);
            setStatus(STATUS_CREATED);
        }
    }

    /**
     * Writes an application permission for an Actor to an XML file.
     * @param appPermission Application permissions for the Actor
     * @param xmlOutput The output writer
     * @throws Exception 
     */
    public final void toXML(ActorPermission appPermission, final Writer xmlOutput) throws Exception 
    {	Map permissions = appPermission.getPermissions();
    	// A null or empty map writes nothing.
    	if (permissions == null || permissions.isEmpty()) 
        {	return;
        }        
        // One element is written per map key. Keys are cast to String and the map values are not
        // written.
        for (Iterator it = permissions.keySet().iterator(); it.hasNext();) 
        {	writeElementStart(xmlOutput, XML_CONFIG_ACTOR_APP_PERMISSION, 3, false);
            writeAttribute(xmlOutput, "name", (String)it.next(), 3);
            writeElementEnd(xmlOutput, XML_CONFIG_ACTOR_APP_PERMISSION, 3, false, false);
        }
    }
}
