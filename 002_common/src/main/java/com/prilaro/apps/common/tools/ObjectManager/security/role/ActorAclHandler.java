package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.security.ActorAcl;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * The handler for the actor ACL of a group administrator. 
 *
 */
public class ActorAclHandler extends AbstractObjectManagerHandler {

   /**
    * The XML tag for the actor ACL element.
    */
   public static final String XML_CONFIG_ACTOR_ACL = "actorAcl";

   /**
    * The XML attribute name for admin Role canBrowse.
    */
   public static final String CAN_BROWSE_ACL = "canBrowse";

   /**
    * The XML attribute name for admin Role canLock.
    */
   public static final String CAN_LOCK_ACL = "canLock";

   /**
    * The XML attribute name for admin Role canUnLock.
    */
   public static final String CAN_UNLOCK_ACL = "canUnLock";

   /**
    * The XML attribute name for admin Role canAssignRoles.
    */
   public static final String CAN_ASSIGN_ROLES_ACL = "canAssignRoles";

   /**
    * The XML attribute name for admin Role canRevokeRoles.
    */
   public static final String CAN_REVOKE_ROLES_ACL = "canRevokeRoles";

   /**
    * The XML attribute name for admin Role canResetPassword.
    */
   public static final String CAN_RESET_PASSWORDS_ACL = "canResetPassword";

   /**
    * The XML attribute name for admin Role canManageActors.
    */
   public static final String CAN_MANAGE_ACTORS_ACL = "canManageActors";

   /**
    * The XML attribute name for admin Role canManage.
    */
   public static final String CAN_MANAGE_ACL = "canManage";

   /**
    * The XML attribute value for admin access granted.
    */
   public static final String ACL_ACCESS_GRANTED = "Granted";

   /**
    * The XML attribute value for admin access denied.
    */
   public static final String ACL_ACCESS_DENIED = "Denied";

   /**
    * The XML attribute value for admin access not granted.
    */
   public static final String ACL_ACCESS_NOT_GRANTED = "Not Granted";

   /**
    * The XML attribute value for admin access delegate granted.
    */
   public static final String ACL_ACCESS_DELEGATE_GRANTED = "Delegate Granted";

   /**
    * The ACL not specified value.
    */
   public static final int ACL_NOT_SPECIFIED = 0;
   
   /**
    * The current administrator ACL object.
    */
   ActorAcl actorAcl = null;
   
   /**
    * The string version of the canBrowse ACL from XML.
    */
   String xmlBrowseAclStatus;
   
   /**
    * The string version of the canLock ACL from XML.
    */
   String xmlLockAclStatus;
   
   /**
    * The string version of the canUnLock ACL from XML.
    */
   String xmlUnLockAclStatus;
   
   /**
    * The string version of the canAssignRoles ACL from XML.
    */
   String xmlAssignRolesAclStatus;
   
   /**
    * The string version of the canRevokeRoles ACL from XML.
    */
   String xmlRevokeRolesAclStatus;
   
   /**
    * The string version of the canManage ACL from XML.
    */
   String xmlManageAclStatus;
   
   /**
    * The string version of the canManageActors ACL from XML.
    */
   String xmlManageActorsAclStatus;
   
   /**
    * The string version of the canResetPassword ACL from XML.
    */
   String xmlResetPasswordsAclStatus;
   
   /**
    * Constructor.
    * 
    * @param session
    * 	The ObjectManagerSession.
    * @param documentLocator
    * 	The SAX documentLocator.
    */
   public ActorAclHandler(ObjectManagerSession session, Locator documentLocator) {
      super(session, documentLocator, TYPE_OBJECT);
   }

   /* (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getId()
    */
   @Override
   public String getId() {
      return XML_CONFIG_ACTOR_ACL;
   }

   /* (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTDElement()
    */
   @Override
   public String getDTDElement() {
      return XML_CONFIG_ACTOR_ACL;
   }

   /* (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTD()
    */
   @Override
   public String getDTD() {

      StringBuffer sbDTDElements = new StringBuffer();

      sbDTDElements.append("\r\n");
      // Declared EMPTY because all data is carried in attributes and the element has no children.
      sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ACTOR_ACL + " EMPTY>\r\n");
      // Every attribute is declared as CDATA #IMPLIED, so the DTD accepts any value or none. The
      // allowed strings are enforced only in getAclAccess.
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_BROWSE_ACL + " CDATA #IMPLIED>\r\n");

      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_LOCK_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_UNLOCK_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_ASSIGN_ROLES_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_REVOKE_ROLES_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_MANAGE_ACTORS_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_RESET_PASSWORDS_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ACTOR_ACL + " " + CAN_MANAGE_ACL + " CDATA #IMPLIED>\r\n");
      sbDTDElements.append("\r\n");

      return sbDTDElements.toString();
   }

   /* (non-Javadoc)
    * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   @Override
   protected void readXML(String namespaceURI, String localName, 
		   String qName, Attributes attrList) {
	   
	   // The ACL is shared with the parent handler, and load mode modifies that same object in
	   // place. The parent must be a GroupAdministratorHandler, because the cast in
	   // getGroupAdministratorHandler fails for any other type.
	   actorAcl = getGroupAdministratorHandler().getCurrentAdministratorAcl();
      
      // Get the actor acls from the xml file
      xmlBrowseAclStatus = getValue(attrList, CAN_BROWSE_ACL);
      xmlLockAclStatus = getValue(attrList, CAN_LOCK_ACL);
      xmlUnLockAclStatus = getValue(attrList, CAN_UNLOCK_ACL);
      xmlAssignRolesAclStatus = getValue(attrList, CAN_ASSIGN_ROLES_ACL);
      xmlRevokeRolesAclStatus = getValue(attrList, CAN_REVOKE_ROLES_ACL);
      xmlManageActorsAclStatus = getValue(attrList, CAN_MANAGE_ACTORS_ACL);
      xmlResetPasswordsAclStatus = getValue(attrList, CAN_RESET_PASSWORDS_ACL);
      xmlManageAclStatus = getValue(attrList, CAN_MANAGE_ACL);
      
      if (isLoadMode()) {
         // If the parent has no current ACL, load mode skips the attributes without any message.
         // Only verify mode reports the absence.
         if (actorAcl != null) {
        	 actorAcl = setAcls(actorAcl, xmlBrowseAclStatus, xmlLockAclStatus, xmlUnLockAclStatus,
        			 xmlAssignRolesAclStatus, xmlRevokeRolesAclStatus, xmlManageActorsAclStatus, 
        			 xmlResetPasswordsAclStatus, xmlManageAclStatus);
         }
      }
      else if (isVerifyMode()) {
    	  if (actorAcl == null) {
            validationError(getMessage("com.om.validation.object.retrieval.error", 
                  new String[] {XML_CONFIG_ACTOR_ACL, ""}));
            // Reading continues after this error, and verifyContent then skips every comparison
            // because the ACL is null.
            setStatus(STATUS_VALIDATION_ERROR);
         }
      }
   }
   
   /**
    * Internal method to set actor ACL based on xml information.
    * 
    * @param acl
    * 	The actorAcl.
    * @param browseAclStatus
    * 	The browse acl from xml
    * @param lockAclStatus
    * 	The lock acl from xml
    * @param unLockAclStatus
    * 	The unlock acl from xml
    * @param assignRolesAclStatus
    * 	The assignRoles acl from xml
    * @param revokeRolesAclStatus
    * 	The revoke acl from xml
    * @param manageActorsAclStatus
    * 	The manageActors acl from xml
    * @param resetPasswordAclStatus 
    * 	The resetPassword acl from xml
    * @param manageAclStatus 
    * 	The manage acl from xml
    * @return ActorAcl
    * 	The actor acl object
    */
   private ActorAcl setAcls(ActorAcl acl, String browseAclStatus, String lockAclStatus, String unLockAclStatus, 
		   String assignRolesAclStatus, String revokeRolesAclStatus, String manageActorsAclStatus, 
		   String resetPasswordAclStatus, String manageAclStatus) {
	   
	   // Reused by every block below. Each block assigns it before use, so no value leaks from one
	   // right to the next.
	   int aclAccess = ACL_NOT_SPECIFIED;

	   // browse
	   if (isNameValid(browseAclStatus)) {
		   aclAccess = getAclAccess(browseAclStatus);
		   acl.setBrowseActorsAccess(aclAccess);
	   }
	   else {
		   acl.setBrowseActorsAccess(0);
	   }

	   // lock
	   if (isNameValid(lockAclStatus)) {
		   aclAccess = getAclAccess(lockAclStatus);
		   acl.setLockActorsAccess(aclAccess);
	   }
	   else {
		   acl.setLockActorsAccess(0);
	   }
			   
	   // unLock
	   if (isNameValid(unLockAclStatus)) {
		   aclAccess = getAclAccess(unLockAclStatus);
		   acl.setUnLockActorsAccess(aclAccess);
	   }
	   else {
		   acl.setUnLockActorsAccess(0);
	   }
			   
	   // assignRoles
	   if (isNameValid(assignRolesAclStatus)) {
		   aclAccess = getAclAccess(assignRolesAclStatus);
		   acl.setAssignRolesAccess(aclAccess);
	   }
	   else {
		   acl.setAssignRolesAccess(0);
	   }
			   
	   // revokeRoles
	   if (isNameValid(revokeRolesAclStatus)) {
		   aclAccess = getAclAccess(revokeRolesAclStatus);
		   acl.setRevokeRolesAccess(aclAccess);
	   }
	   else {
		   acl.setRevokeRolesAccess(0);
	   }
			   
	   // manageActors
	   if (isNameValid(manageActorsAclStatus)) {
		   // One manageActors attribute fans out to all seven member and actor-management rights,
		   // so they are always loaded with the same value. verifyContent and toXML read only the
		   // create-actors right back, so a difference among the other six is neither reported nor
		   // exported.
		   aclAccess = getAclAccess(manageActorsAclStatus);
		   acl.setAddMembersAccess(aclAccess);
		   acl.setCreateActorsAccess(aclAccess);
		   acl.setDisableActorsAccess(aclAccess);
		   acl.setEnableActorsAccess(aclAccess);
		   acl.setModifyActorsAccess(aclAccess);
		   acl.setRemoveActorsAccess(aclAccess);
		   acl.setRemoveMembersAccess(aclAccess);
	   }
	   else {
		   acl.setAddMembersAccess(0);
		   acl.setCreateActorsAccess(0);
		   acl.setDisableActorsAccess(0);
		   acl.setEnableActorsAccess(0);
		   acl.setModifyActorsAccess(0);
		   acl.setRemoveActorsAccess(0);
		   acl.setRemoveMembersAccess(0);
	   }
	   
	   // resetPasswords
	   if (isNameValid(resetPasswordAclStatus)) {
		   aclAccess = getAclAccess(resetPasswordAclStatus);
		   acl.setResetPasswordsAccess(aclAccess);
	   }
	   else {
		   acl.setResetPasswordsAccess(0);
	   }
			   
	   // manage
	   if (isNameValid(manageAclStatus)) {
		   aclAccess = getAclAccess(manageAclStatus);
		   acl.setManageAccess(aclAccess);
	   }
	   else {
		   acl.setManageAccess(0);
	   }

	   // Returns the same object it was given, modified in place, not a copy.
	   return acl;
   }
/* (non-Javadoc)
 * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#save()
 */
@Override
   protected void save() throws Throwable {

      // Hands the ACL back to the parent. In verify mode this is the unmodified object that was
      // fetched in readXML.
      getGroupAdministratorHandler().setCurrentAdministratorAcl(actorAcl);
   }

   /**
    * Get the GroupAdministratorHandler.
    * 
    * @return
    * 	The GroupAdministratorHandler.
    */
   private GroupAdministratorHandler getGroupAdministratorHandler() {

      // Throws ClassCastException if this element is nested under any other handler type.
      GroupAdministratorHandler parentHandler = (GroupAdministratorHandler) getParentHandler();

      return parentHandler;
   }

   /**
    * Method to get the access integer of the given String.
    * 
    * @param aclAccessString
    * 	The String.
    * @return int
    * 	The integer value of the access String.
    */
   private int getAclAccess(String aclAccessString) {

	   int access = ACL_NOT_SPECIFIED;

	   // The mapping must stay the exact inverse of getStringOfActorAclAccess: Granted=1, Not
	   // Granted=0, Delegate Granted=3, Denied=-1. A null argument, from an omitted attribute, maps
	   // to not specified, and matching is case-sensitive, so "granted" is rejected.
	   if (aclAccessString == null) {
		   access = ACL_NOT_SPECIFIED;
	   }
	   else if (aclAccessString.equals(ACL_ACCESS_GRANTED)) {
		   access = 1;
	   }
	   else if (aclAccessString.equals(ACL_ACCESS_NOT_GRANTED)) {
		   access = 0;
	   }
	   else if (aclAccessString.equals(ACL_ACCESS_DELEGATE_GRANTED)) {
		   access = 3;
	   }
	   else if (aclAccessString.equals(ACL_ACCESS_DENIED)) {
		   access = -1;
	   }
	   else {
		   // invalid
		   validationError(getMessage("com.om.validation.string.unknown", 
				   new String[] {XML_CONFIG_ACTOR_ACL, aclAccessString}));
		   setStatus(STATUS_VALIDATION_ERROR);
	   }
	   return access;
   }

/* (non-Javadoc)
 * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#verifyContent()
 */
@Override
   protected void verifyContent() {

	   // A null ACL was already reported in readXML under verify mode, so no field comparison is
	   // attempted here.
	   if (actorAcl != null) {
		   // The XML string is converted again here rather than cached. A stored value of 3
		   // against an XML value of "Delegate Granted" compares equal, while any unknown string
		   // compares as 0.
		   if (actorAcl.getBrowseActorsAccess() != getAclAccess(xmlBrowseAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getBrowseActorsAccess());
			   handleValidationError(CAN_BROWSE_ACL, accessString, xmlBrowseAclStatus);
		   }

		   if (actorAcl.getLockActorsAccess() != getAclAccess(xmlLockAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getLockActorsAccess());
			   handleValidationError(CAN_LOCK_ACL, accessString, xmlLockAclStatus);
		   }
	    		    
		   if (actorAcl.getUnLockActorsAccess() != getAclAccess(xmlUnLockAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getUnLockActorsAccess());
			   handleValidationError(CAN_UNLOCK_ACL, accessString, xmlUnLockAclStatus);
		   }
	    		    
		   if (actorAcl.getAssignRolesAccess() != getAclAccess(xmlAssignRolesAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getAssignRolesAccess());
			   handleValidationError(CAN_ASSIGN_ROLES_ACL, accessString, xmlAssignRolesAclStatus);
		   }
		 
		   if (actorAcl.getRevokeRolesAccess() != getAclAccess(xmlRevokeRolesAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getRevokeRolesAccess());
			   handleValidationError(CAN_REVOKE_ROLES_ACL, accessString, xmlRevokeRolesAclStatus);
		   }
	    		    
		   if (actorAcl.getManageAccess() != getAclAccess(xmlManageAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getManageAccess());
			   handleValidationError(CAN_MANAGE_ACL, accessString, xmlManageAclStatus);
		   }
		   
		   // The create-actors right stands in for the whole manageActors group, matching the
		   // value toXML writes.
		   if (actorAcl.getCreateActorsAccess() != getAclAccess(xmlManageActorsAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getCreateActorsAccess());
			   handleValidationError(CAN_MANAGE_ACTORS_ACL, accessString, xmlManageActorsAclStatus);
		   }
		   
		   if (actorAcl.getResetPasswordsAccess() != getAclAccess(xmlResetPasswordsAclStatus)) {
			   String accessString = getStringOfActorAclAccess(actorAcl.getResetPasswordsAccess());
			   handleValidationError(CAN_RESET_PASSWORDS_ACL, accessString, xmlResetPasswordsAclStatus);
		   }
	   }
   }

   /**
    * Internal method to report a mismatch between the stored and the XML acl value.
    * 
    * @param aclName
    * 	The acl name
    * @param aclAccessDb
    * 	The acl access on db
    * @param aclAccessXml
    * 	The acl access on xml
    */
   private void handleValidationError(String aclName, String aclAccessDb, String aclAccessXml) {

      verificationError(getMessage("com.om.invalid.attribute.value", 
            new String[] {aclName, aclAccessDb, aclAccessXml}));
      // Status -3 marks a stored value that differs from the XML, which is distinct from the -2
      // used for unreadable input or a missing ACL.
      setStatus(STATUS_VERIFICATION_ERROR);
   }

   /**
    * To output the structure as xml string.
    * 
    * @param actorAcl 
    * 	The administrator ACL.
    * @param xmlOutput
    * 	The Writer.
    * @throws Throwable
    */
   public void toXML(ActorAcl actorAcl, Writer xmlOutput) throws Throwable {

	   writeElementStart(xmlOutput, XML_CONFIG_ACTOR_ACL, 4, false);

	   // Attribute order here differs from the DTD order. XML attribute order carries no meaning,
	   // so readers must not depend on it.
	   String access = getStringOfActorAclAccess(actorAcl.getBrowseActorsAccess());
	   writeAcls(CAN_BROWSE_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getLockActorsAccess());
	   writeAcls(CAN_LOCK_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getUnLockActorsAccess());
	   writeAcls(CAN_UNLOCK_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getAssignRolesAccess());
	   writeAcls(CAN_ASSIGN_ROLES_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getRevokeRolesAccess());
	   writeAcls(CAN_REVOKE_ROLES_ACL, access, xmlOutput);
	   
	   // The manageActors attribute is exported from the create-actors right alone, so a load of
	   // this output sets all seven grouped rights to that one value.
	   access = getStringOfActorAclAccess(actorAcl.getCreateActorsAccess());
	   writeAcls(CAN_MANAGE_ACTORS_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getManageAccess());
	   writeAcls(CAN_MANAGE_ACL, access, xmlOutput);
	   
	   access = getStringOfActorAclAccess(actorAcl.getResetPasswordsAccess());
	   writeAcls(CAN_RESET_PASSWORDS_ACL, access, xmlOutput);

	   writeElementEnd(xmlOutput, XML_CONFIG_ACTOR_ACL, 4, false, false);
   }

   /**
    * Method to get the String of the actor access.
    * @param aclAccess
    * 	The integer value of the ACCESS.
    * @return String
    * 	The String of the access.
    */
   private String getStringOfActorAclAccess(int aclAccess) {

      // Any value other than 1, 0, 3 or -1 yields null, which is then passed as the attribute
      // value in toXML and as the stored value in mismatch messages.
      String sAclAccess = null;
      
      if (aclAccess == 1) {
    	  sAclAccess = ACL_ACCESS_GRANTED;
      }
      else if (aclAccess == 0) {
    	  sAclAccess = ACL_ACCESS_NOT_GRANTED;
      }
      else if (aclAccess == 3) {
    	  sAclAccess = ACL_ACCESS_DELEGATE_GRANTED;
      }
      else if (aclAccess == -1) {
    	  sAclAccess = ACL_ACCESS_DENIED;
      }

      return sAclAccess;
   }
   
   /**
    * Internal method to write one acl as an attribute to the XML writer.
    * @param aclName
    * 	The acl name
    * @param aclAccessString
    * 	the access string
    * @param xmlOutput
    * 	The xml writer.
    * @throws Throwable
    * 	if Exception occurs.
    */
   private void writeAcls(String aclName, String aclAccessString, Writer xmlOutput) throws Throwable {
	   
		   writeAttribute(xmlOutput, aclName, aclAccessString, 4);
   }
   
   /**
    * Resets all per-element state so values from one actorAcl element cannot carry into the next
    * one handled by this instance.
    */
   @Override
protected void clearAll() {

      xmlBrowseAclStatus = null;
      xmlLockAclStatus = null;
      xmlUnLockAclStatus = null;
      xmlAssignRolesAclStatus = null;
      xmlRevokeRolesAclStatus = null;
      xmlManageAclStatus = null;
      xmlManageActorsAclStatus = null;
      xmlResetPasswordsAclStatus = null;
      actorAcl = null;
   }
}
