/*
 * Reads and writes the administrators element, which lists each group together with the actors
 * that hold administrator ACLs on it. When dumping, toXML splits the groups into entity groups and
 * organizational groups and writes one element for each group that has ACLs. It hands each group's
 * ACLs to GroupAdministratorHandler. When loading, readXML resolves the group named by each
 * entityGroup or organizationalGroup element and keeps its id for the child handlers, which read
 * it through getGroupId. The children queue new ACLs and revoked ACL ids through
 * addAdministratorAcl and addRevokedAclId, and save sends them in bulk. When explicit listing is
 * on, reconcileItems then revokes the ACLs of groups that the file no longer names.
 */
package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.security.ActorUtil;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclId;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Write out all the group administrators of each group 
 */
public class GroupActorHandler extends AbstractObjectManagerHandler {

	public static final String XML_CONFIG_ADMINISTRATORS = "administrators";
	public static final String XML_CONFIG_GROUP_ACTOR = "groupActor";
	public static final String XML_CONFIG_ENTITY_GROUP = "entityGroup";
	public static final String XML_CONFIG_ORGANIZATIONAL_GROUP = "organizationalGroup";
	
	/**
	 * Records which kind of group element was read last, so that queued ACLs go to the entity
	 * lists or the organizational lists. addAdministratorAcl and addRevokedAclId compare it with
	 * == against the constants, which matches because readXML only ever assigns those same
	 * constant references.
	 */
	String id = XML_CONFIG_GROUP_ACTOR;
	
	/**
	 * Set by readListXML from the explicitListing attribute. reconcileItems revokes nothing unless
	 * it is true.
	 */
	boolean isSetExplicitListing = false;
	/**
	 * Holds every group, read once in readListXML, and only when explicit listing is on. It stays
	 * null if that read fails.
	 */
	List actorGroups = null;
	/**
	 * Holds the group names seen in the file during a load, created on the first add.
	 * reconcileItems compares this list against the groups that currently have administrators.
	 */
	List xmlActorGroupNames = null;
	/**
	 * Holds the id of the group from the current group element. readXML clears it before each
	 * lookup so that a failed lookup never leaves the previous group's id for the children.
	 */
	ActorId currentGroupId = null;
	
	/**
	 * Each of the four queues stays null until its first add and goes back to null once save has
	 * sent it. A null queue tells save that there is nothing to send.
	 */
	List newEntityAcls;
	List revokedEntityAclIds;
	List newOrgAcls;
	List revokedOrgAclIds;
	
    /**
     * Constructor.
     * @param session
     * @param documentLocator
     */
    public GroupActorHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * @return the id name of this handler.
     */
    public String getId() {
    	return XML_CONFIG_GROUP_ACTOR;
    }
    
    /**
     * @return show Processing when going through XML.
     */
    public boolean isShowProcessing() {
    	return true;
    }
    
    /**
     * @return the DTD element name for this handler.
     */
    public String getDTDElement() {
        return XML_CONFIG_ADMINISTRATORS;
    }

    /**
     * Get the DTD defining the xml for this handler.
     * @return the DTD for the xml.
     */
    public String getDTD() 
    {
        // Each group element may hold zero or more child elements, named by the child handler's
        // DTD element, and must have a name attribute. The child handler's own DTD is appended
        // after these declarations.
        StringBuffer sbDTDElements = new StringBuffer();
        
        sbDTDElements.append(
                new StringBuilder()
                    .append("<!ELEMENT administrators (")
                    .append("entityGroup*,")
                    .append("organizationalGroup*)>")
                    .toString());
        sbDTDElements.append("\r\n");
        sbDTDElements.append("\r\n");
  
        
        GroupAdministratorHandler childHandler = new GroupAdministratorHandler(session, 
                                                                               documentLocator);
        sbDTDElements.append(
                new StringBuilder()
                    .append("<!ELEMENT entityGroup (")
                    .append(childHandler.getDTDElement())
                    .append("*)>")
                    .append("\r\n")
                    .toString());
        sbDTDElements.append("<!ATTLIST entityGroup name CDATA #REQUIRED>\r\n");
        
        sbDTDElements.append("\r\n");
        
        sbDTDElements.append(
                new StringBuilder()
                    .append("<!ELEMENT organizationalGroup (")
                    .append(childHandler.getDTDElement())
                    .append("*)>")
                    .append("\r\n")
                    .toString());
        sbDTDElements.append("<!ATTLIST organizationalGroup name CDATA #REQUIRED>\r\n");
        
        sbDTDElements.append("\r\n");
        
        // Need to append the DTDs from the child elements
        sbDTDElements.append(childHandler.getDTD());

        return sbDTDElements.toString();
    }

    protected void readListXML(String namespaceURI,
            String localName, String qName,
            Attributes attrList) 
	{
		String explicitListing = getValue(attrList, "explicitListing");
		
		// Boolean.valueOf is true only for the text "true" in any letter case. A missing
		// attribute, or any other text, turns explicit listing off.
		isSetExplicitListing = Boolean.valueOf(explicitListing).booleanValue();
		
		if( isSetExplicitListing ) {
			try {
				// Reading the whole list here gives reconcileItems the set of groups to check. A
				// failure is printed and leaves actorGroups null, and reconcileItems then returns
				// without revoking anything.
				actorGroups = session.getOpenpagesSession().getSecurityService().getGroupList();
			}
			catch( Exception e ) {
				printException( "", e );
			}
		}
	} 
    
    /**
     * Read the objects xml that have been configured.
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param attrList
     */
    @Override
    protected void readXML(String namespaceURI,
                           String localName, String qName,
                           Attributes attrList) 
    {
        String entityPath = null;
        String groupName = null;
        if( qName.equals(XML_CONFIG_ENTITY_GROUP) ) { // entity level admin group
            // id is set before the lookup, so ACLs from this element's children are queued as
            // entity ACLs even when the lookup below fails.
            id = XML_CONFIG_ENTITY_GROUP;
            currentGroupId = null;
        	// For entity groups the name attribute holds the user-friendly path that toXML writes.
        	// It is converted back to the actor name before the lookup.
        	entityPath = getValue(attrList, "name");
            if( bValidation && !isNameValid(entityPath) ) {
                invalidAttributeValue("name", entityPath);
            }
            try {
            	// If the conversion throws, the exception is only logged and groupName stays null.
            	// The lookup below then runs with null.
            	groupName = ActorUtil.getActorNameFromUserFriendlyName(entityPath, session.getOpenpagesSession());
            }
            catch( Exception e ) {
            	logException("", e);	
            }
            
            try {
                Group group = session.getOpenpagesSession().getSecurityService().getGroupWithoutMembers(groupName);
                // When the lookup succeeds, this id becomes the securable group for every
                // groupAdministrator child until the next group element.
                currentGroupId = group.getActorId();
            }
            catch (ActorNotFoundException anfe) {
            	String[] args = {XML_CONFIG_GROUP_ACTOR,
                                groupName};
                validationError(getMessage("com.om.validation.object.retrieval.error", args));
            } 
            catch (Exception e) {
				logException("", e);
			}            
        } else if( qName.equals(XML_CONFIG_ORGANIZATIONAL_GROUP) ) {// org level admin group
        	id = XML_CONFIG_ORGANIZATIONAL_GROUP;
        	currentGroupId = null;
        	// Organizational group names are used as written, with no path conversion, which
        	// matches what toXML writes for them.
        	groupName = getValue(attrList, "name");
            
            try {
                Group group = session.getOpenpagesSession().getSecurityService().getGroup(groupName);
                currentGroupId = group.getActorId();
            }
            catch (ActorNotFoundException anfe) {
            	String[] args = {XML_CONFIG_GROUP_ACTOR,
                                groupName};
                validationError(getMessage("com.om.validation.object.retrieval.error", args));
            } 
            catch (Exception e) {
				logException("", e);
			}
        } 
        
        // The name is recorded even when its lookup failed, or as null when conversion failed.
        // Either way, a group listed in the file is never treated as removed by reconcileItems.
        if( isLoadMode() ) {
        	if( xmlActorGroupNames == null) {
        		xmlActorGroupNames = new ArrayList();
        	}
        	xmlActorGroupNames.add(groupName);
        }
    }
    
	/**
	 * After the xml file has been read, persist the collected new ACLs and revoke the collected ACL ids
	 */
	@Override
	protected void save() throws Throwable
	{

    	// New ACLs are created before revocations are sent. Setting each queue to null after its
    	// call stops a second save from sending the same items again.
    	if( newEntityAcls != null )    	{
    		session.getOpenpagesSession().getSecurityService().createActorAcls(newEntityAcls);
    		newEntityAcls = null;
    	}
    	if( newOrgAcls != null )    	{
    		session.getOpenpagesSession().getSecurityService().createActorAcls(newOrgAcls);
    		newOrgAcls = null;
    	}
    	if( revokedEntityAclIds != null )    	{
    		session.getOpenpagesSession().getSecurityService().revokeActorAcls(revokedEntityAclIds);
    		revokedEntityAclIds = null;
    	}
    	if( revokedOrgAclIds != null )    	{
    		session.getOpenpagesSession().getSecurityService().revokeActorAcls(revokedOrgAclIds);
    		revokedOrgAclIds = null;
    	}
	}
	
    /**
     * Called as a final step in load mode with explicit listing.
     * 
     * Revokes the ACLs of all administered groups that are no longer listed in the xml.
     * 
     * @throws Throwable
     */
    protected void reconcileItems() 
    	throws Throwable
    {
    	// Revoking is allowed only for a load with explicitListing="true". Otherwise groups
    	// missing from the file keep their administrators, as they do when the group list could
    	// not be read (readListXML reports that failure).
    	if( !isLoadMode() || !isSetExplicitListing || actorGroups == null ) {
    		return;
    	}
		// Builds the names of groups that currently have at least one ACL as the securable actor.
		// This needs one ACL query per group. For example, with 10 groups of which 4 have
		// administrators, the list gets 4 names.
		List<String> ActorGroupNames = new ArrayList<String>();
        for (Iterator it = actorGroups.iterator(); it.hasNext();) {
        	Group group = (Group) it.next();
        	ActorAclOptions aclOptions = new ActorAclOptions();
        	aclOptions.addSecurableActorIds(group.getActorId());
        	List<ActorAcl> actorAcls = getSecurityService().getActorAcls(aclOptions);
        	if( actorAcls != null && actorAcls.size() > 0) {
        		ActorGroupNames.add(group.getName());
        	}
		}

    	// removedObjects compares the groups that have administrators now with the names read from
    	// the file. xmlActorGroupNames is still null if the load read no group elements.
    	List removalObjects = removedObjects(ActorGroupNames, xmlActorGroupNames);

    	List<ActorId> securtableActorIds = new ArrayList();
    	if( removalObjects != null) {
    		for (Iterator it = removalObjects.iterator(); it.hasNext();) {
    			String groupName = (String) it.next();
    			// Each name to drop is looked up again to get its id. This loop has no catch, so a
    			// failed lookup ends reconcileItems before anything is revoked.
    			ActorId actorId = getSecurityService().getGroupWithoutMembers(groupName).getActorId();
    			securtableActorIds.add(actorId); 					
    		}
    	}
    	if( securtableActorIds.size() > 0 ) {
    		// A single query gathers the ACLs of all dropped groups, and all their ids are revoked
    		// in one call. For example, dropped groups with 2 and 1 ACLs give 3 revoked ids.
    		ActorAclOptions aclOptions = new ActorAclOptions();
    		aclOptions.setSecurableActorIds( securtableActorIds );
    		List<ActorAcl> actorAcls = getSecurityService().getActorAcls(aclOptions);
    		List<ActorAclId> actorAclIds = new ArrayList<ActorAclId>();
    		for (ActorAcl acl : actorAcls) {
    			actorAclIds.add( acl.getActorAclId() );
			}
    		
    		session.getOpenpagesSession().getSecurityService().revokeActorAcls(actorAclIds);
    	}
    }
    
	/**
	 * Convert the Group Administrators to XML.
     * explicitListing is written as true unless the BOM is enabled.
	 */
    @Override
    protected void toXML(Writer xmlOutput) 
       throws Throwable
    {
        getDTD();

        int intOrgActorGroups = 0;
        int intEntityActorGroups = 0;
        
		// start the administrator element
		writeElementStart(xmlOutput,
		        			XML_CONFIG_ADMINISTRATORS,
		        			1,false);
		writeAttribute(xmlOutput,
					   "explicitListing", 
					   Boolean.toString(!session.getBOMUtil().isBOMEnabled()),
					   1);
		writeElementEnd(xmlOutput, 
						XML_CONFIG_ADMINISTRATORS, 
						1,
						false, true);
		
        
        // This local list hides the field of the same name, so dumping neither reads nor changes
        // the list that readListXML kept for reconcileItems.
        List actorGroups = session.getOpenpagesSession().getSecurityService().getGroupList();

        List entityGroups = new ArrayList();
        List orgGroups = new ArrayList();
        
        Group group = null;
        for (Iterator groupIterator = actorGroups.iterator(); groupIterator.hasNext();) {
        	group = (Group) groupIterator.next();
        	
        	// A group with a context resource id is written as an entityGroup, and any other group
        	// as an organizationalGroup. All organizational groups are written before any entity
        	// group.
        	if( group.getContextResourceId() != null ) {
        		entityGroups.add(group);
        	} else {
        		orgGroups.add(group);
        	}
		}
        
        GroupAdministratorHandler childHandler = new GroupAdministratorHandler(session, 
                                                                               documentLocator);
        // get all the org acls first
        if( orgGroups != null) {
        	for (Iterator it = orgGroups.iterator(); it.hasNext();) {
        		Group orgGroup = (Group) it.next();

        		ActorAclOptions orgGroupAclOptions = new ActorAclOptions();
        		orgGroupAclOptions.addSecurableActorIds(orgGroup.getActorId());
        		
        		List orgGroupAcls = session.getOpenpagesSession().getSecurityService().getActorAcls(orgGroupAclOptions);
        		
        		// A group with no ACLs produces no element and is not counted.
        		if( !orgGroupAcls.isEmpty() ) {
        			writeElementStart(xmlOutput,
        					XML_CONFIG_ORGANIZATIONAL_GROUP,
        					2,false);
        			writeAttribute(xmlOutput, "name",
        					orgGroup.getName(),
        					2);
        			writeElementEnd(xmlOutput, 
        					XML_CONFIG_ORGANIZATIONAL_GROUP, 
        					2,
        					false, true);    

        			// Writes one child element per ACL in the list. The child handler may skip
        			// grantees that the BOM excludes.
        			childHandler.toXML(orgGroupAcls, xmlOutput);

        			writeElementEnd(xmlOutput, 
        					XML_CONFIG_ORGANIZATIONAL_GROUP, 
        					2,
        					true, false);        
        			intOrgActorGroups++;
        			orgGroupAcls.clear();
        		}
        		orgGroupAclOptions = null;
        	}
        }
        if( entityGroups != null) {
    		for (Iterator it = entityGroups.iterator(); it.hasNext();) {
                Group entityGroup = (Group) it.next();

    			ActorAclOptions entityGroupAclOptions = new ActorAclOptions();
        		entityGroupAclOptions.addSecurableActorIds(entityGroup.getActorId());
        		
        		List entityGroupAcls = session.getOpenpagesSession().getSecurityService().getActorAcls(entityGroupAclOptions);
        		
        		if( !entityGroupAcls.isEmpty()) {
        			// The actor name is turned into the user-friendly path that readXML expects in
        			// the name attribute. Only entity groups go through the BOM check, so
        			// organizational groups with ACLs are always written.
        			String folderPath = ActorUtil.getUserFriendlyNameFromActorName(entityGroup.getName(), session.getOpenpagesSession()); 
        			if( !session.getBOMUtil().isIncluded(XML_CONFIG_ADMINISTRATORS, XML_CONFIG_ENTITY_GROUP, new String[] {"name", folderPath}) ) {
                        // An excluded entity group writes nothing and is not counted.
                        continue;
                	}
        			writeElementStart(xmlOutput,
        					XML_CONFIG_ENTITY_GROUP,
        					2,false);
        			writeAttribute(xmlOutput, "name", 
        					folderPath,
        					2);
        			writeElementEnd(xmlOutput, 
        					XML_CONFIG_ENTITY_GROUP, 
        					2,
        					false,true);
        			
        			childHandler.toXML(entityGroupAcls, xmlOutput);

        			writeElementEnd(xmlOutput, 
        					XML_CONFIG_ENTITY_GROUP, 
        					2,
        					true,false);
                    intEntityActorGroups++;
                    entityGroupAcls.clear();
             
        		}
        		entityGroupAclOptions = null;
        	}
        }
        writeElementEnd(xmlOutput, 
                        XML_CONFIG_ADMINISTRATORS, 
                        1,
                        true,false);
    	
        // The count is the number of group elements written. For example, 3 organizational and 2
        // entity groups give 5.
        showComplete(intEntityActorGroups + intOrgActorGroups);
		incrementDumpedObjectCount( intEntityActorGroups + intOrgActorGroups );
    }

    /**
     * Called by a child handler's save for an ACL that does not exist yet. While id still holds
     * its initial groupActor value, neither branch matches and the ACL is not queued.
     */
    public void addAdministratorAcl(ActorAcl acl) {
    	if( id == XML_CONFIG_ENTITY_GROUP ) {
    		if( newEntityAcls == null ) {
    			newEntityAcls = new ArrayList();
    		}
    		newEntityAcls.add(acl);
    	}
    	else if( id == XML_CONFIG_ORGANIZATIONAL_GROUP ) {
    		if( newOrgAcls == null ) {
    			newOrgAcls = new ArrayList();
    		}
    		newOrgAcls.add(acl);
    	}
    }
    
    /**
     * Queues the id of an existing ACL that a child element marked for revocation. It is routed by
     * the kind of group element read last, so save can revoke entity and organizational ACLs in
     * separate calls.
     */
    public void addRevokedAclId(ActorAclId aclId) {
    	if( id == XML_CONFIG_ENTITY_GROUP ) {
    		if( revokedEntityAclIds == null ) {
    			revokedEntityAclIds = new ArrayList();
    		}
    		revokedEntityAclIds.add( aclId);
    	}
    	else if( id == XML_CONFIG_ORGANIZATIONAL_GROUP ) {
    		if( revokedOrgAclIds == null ) {
    			revokedOrgAclIds = new ArrayList();
    		}
    		revokedOrgAclIds.add(aclId);
    	}
    }
    
    /**
     * The id of the group from the last group element. It is null when that element's lookup
     * failed or before any group element has been read.
     */
    public ActorId getGroupId() {
    	return currentGroupId;
    }
}
