package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Write out the administrators of a group 
 */
public class GroupAdministratorHandler extends AbstractObjectManagerHandler {

	public static final String XML_CONFIG_GROUP_ADMINISTRATOR = "groupAdministrator";
    public static final String XML_CONFIG_ADMIN_ACL = "adminACL";
	
	/**
	 * The ACL for the groupAdministrator element being processed. save() resets it to null.
	 */
	ActorAcl currentActorAcl = null;
	String ACL_STATUS_ASSIGN = "assign";
	String ACL_STATUS_REVOKE = "revoke";
	
	String actorName;
	/**
	 * True when readXML built the ACL because none existed. save() then hands it to the parent for
	 * bulk creation instead of updating it.
	 */
	boolean isAclNew;
	
    /**
     * Constructor.
     *
     * @param session
     * @param documentLocator
     */
    public GroupAdministratorHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * @return the id name of this handler.
     */
    public String getId() {
    	return XML_CONFIG_GROUP_ADMINISTRATOR;
    }
    
    /**
     * @return the DTD element name for this handler.
     */
    public String getDTDElement() {
        return XML_CONFIG_GROUP_ADMINISTRATOR;
    }

    /**
     * Get the DTD defining the xml for this handler.
     * @return the DTD for the xml.
     */
    public String getDTD() 
    {
        // The child ActorAclHandler supplies the nested element name and its own DTD, which is
        // appended after this one.
        StringBuffer sbDTDElements = new StringBuffer();

        ActorAclHandler childHandler = new ActorAclHandler(session, 
                                                               documentLocator);
                // Child configuration
                sbDTDElements.append(
                        new StringBuilder()
                            .append("<!ELEMENT groupAdministrator (")
                            .append(childHandler.getDTDElement())
                            .append("*)>")
                            .append("\r\n")
                            .toString());
                sbDTDElements.append("<!ATTLIST groupAdministrator name CDATA #REQUIRED>\r\n");
                sbDTDElements.append("<!ATTLIST groupAdministrator status CDATA #REQUIRED>\r\n");
                sbDTDElements.append("\r\n");
                
                // Need to append the DTDs from the child elements
                sbDTDElements.append(childHandler.getDTD());
                sbDTDElements.append("\r\n");

        return sbDTDElements.toString();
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
        actorName = getValue(attrList, "name");
        
        String status = getValue(attrList, "status");
        
        if( bValidation && !isNameValid(actorName) ) {
            invalidAttributeValue("name", actorName);
        }

        ActorId granteeActorId = null;
        // The enclosing group element must already have been read, because the securable actor is
        // the parent's current group.
        ActorId securableGroupId = getGroupActorHandler().getGroupId();
        
        try {
            Actor actor = session.getOpenpagesSession().getSecurityService().getActor(actorName);
            granteeActorId = actor.getActorId();
        } 
        catch (ActorNotFoundException anfe) {
            String[] args = {XML_CONFIG_GROUP_ADMINISTRATOR,
                                actorName};
                validationError(getMessage("com.om.validation.object.retrieval.error", args));
        }
        catch (Exception e) {
			logException("", e);
		}
        
        // Without both a group id and a grantee id, no ACL is looked up or staged.
        if( securableGroupId != null && granteeActorId != null ) {
        	currentActorAcl = getAdminAcl(securableGroupId, granteeActorId);
            
        	if( isLoadMode() ) {
	            // Status is compared case-insensitively. Revoking only stages the id of an ACL
	            // that exists, and the parent revokes it in its own save().
	            if( status != null && status.equalsIgnoreCase(ACL_STATUS_REVOKE) ) {
	            	if( currentActorAcl != null ) {
	            		getGroupActorHandler().addRevokedAclId( currentActorAcl.getActorAclId() );
	            	}
	                return;
	            }
	            // Any status other than revoke, including a missing one, assigns the
	            // administrator. A new ACL is built only when none exists for this group and
	            // grantee pair.
	            if( currentActorAcl == null ) {
	                // Create a new actor ACL and set the grantee and securable actor id
	            	isAclNew = true;
	                currentActorAcl = new ActorAcl();
	                currentActorAcl.setSecurableActorId(securableGroupId);
	                currentActorAcl.setGranteeActorId(granteeActorId);
	            }
            } 
        } 
    }

    public void setCurrentAdministratorAcl(ActorAcl adminAcl) {
    	currentActorAcl = adminAcl;
    }
    
    public ActorAcl getCurrentAdministratorAcl() {
    	return currentActorAcl;
    }
    
    // gets the parent group handler
    private GroupActorHandler getGroupActorHandler()
    {
    	// The parent must be a GroupActorHandler, or this cast throws.
    	GroupActorHandler handler = (GroupActorHandler)getParentHandler();
        return handler;
    }
    
	/**
	 * After the xml file has been read we need to create or update the current ACL
	 */
	@Override
	protected void save() throws Throwable
	{
		// Existing ACLs are updated at once, while new ones are batched by the parent. Both fields
		// are reset so the next element starts clean.
		if ( currentActorAcl != null && isLoadMode() ) {
			// if it's a new acl then let the group handler persist in bulk
			if( isAclNew ) {
				getGroupActorHandler().addAdministratorAcl(currentActorAcl);
			}
			else {
				// update the acl
				session.getOpenpagesSession().getSecurityService().updateActorAcl(currentActorAcl);
			}
			
			currentActorAcl = null;
			isAclNew = false;
		}
	}

	/**
	 * Convert the Grantee Actors to XML
	 */
    public void toXML(List listAcls, Writer xmlOutput) 
       throws Throwable
    {
      
		// Writes one groupAdministrator element per ACL, named after its grantee actor.
		for (Iterator aclIterator = listAcls.iterator(); aclIterator.hasNext();) {
			ActorAcl adminAcl = (ActorAcl) aclIterator.next();
			ActorId actorId = adminAcl.getGranteeActorId();
			String actorName = session.getOpenpagesSession().getSecurityService().getActor(actorId).getName();
			// Grantees excluded by the BOM are skipped along with their ACL details.
			if( !session.getBOMUtil().isIncluded(null, XML_CONFIG_GROUP_ADMINISTRATOR, new String[] {"name", actorName}) ) {
	            continue;
	    	}
    		writeElementStart(xmlOutput,
    						  XML_CONFIG_GROUP_ADMINISTRATOR,
    						  3,false);
    		writeAttribute(xmlOutput, "name", 
    						actorName,
    						3);
    		writeElementEnd(xmlOutput, 
    		                XML_CONFIG_GROUP_ADMINISTRATOR, 
    		                3,
    		                false,true);
    		
    		ActorAclHandler childHandler = new ActorAclHandler(session, 
    																 documentLocator);
    		
    		childHandler.toXML(adminAcl, xmlOutput);

    		writeElementEnd(xmlOutput, 
    		                XML_CONFIG_GROUP_ADMINISTRATOR, 
    		                3,
    		                true, false);
            
		}
    }

	/**
	 * Filters on both the group and the grantee, and returns the first match. If the query finds
	 * nothing, it returns null, which makes readXML build a new ACL in load mode. A failed query throws.
	 */
	private ActorAcl getAdminAcl(ActorId securableGroupId, ActorId granteeActorId) {
		List actorAcls = new ArrayList();

        ActorAclOptions aclOptions = new ActorAclOptions();
        aclOptions.addSecurableActorIds(securableGroupId);
        
        aclOptions.addGranteeActorIds(granteeActorId);

        try {
        	actorAcls = session.getOpenpagesSession().getSecurityService().getActorAcls(aclOptions);
        }
        catch (Exception e) {
			logException("", e);
			throw new RuntimeException(e);
		}
        return (actorAcls.size() > 0 ? (ActorAcl)actorAcls.get( 0 ) : null);
	}   
     
	/**
	 * Clears any class level parameters so that this class can be used again.
	 */
	@Override
	protected void clearAll() {
		actorName = null;
		ACL_STATUS_ASSIGN = null;
	}
	
}
