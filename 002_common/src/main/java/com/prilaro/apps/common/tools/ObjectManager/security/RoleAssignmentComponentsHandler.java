package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * The Class RoleAssignmentComponentsHandler parses the RoleAssignments related 
 * tags in Object Manager.
 *
 *
 */
public class RoleAssignmentComponentsHandler extends AbstractObjectManagerHandler {
	
    // XML Configuration constants
    public static final String XML_CONFIG_BUSINESS_UNIT = "businessUnit";
    public static final String XML_CONFIG_BUSINESS_UNITS = "businessUnits";
    public static final String XML_CONFIG_ROLE_ACTORS = "roleActors";
    public static final String XML_CONFIG_ROLE_ACTOR = "roleActor";
    public static final String XML_CONFIG_ROLES = "roles";
    public static final String XML_CONFIG_ROLE = "role";
	
    String businessUnitName = null;
    String roleActor = null;
    String role = null;
    private String handlerId = null;
	
    public static final String REGISTRY_KEY_COMMON_SECURITY_ROOT_PATH = "/OpenPages/Common/Security/";
    public static final String SECURITY_MODEL = "/OpenPages/Common/Security/Model";
    
    /** The name of this model. */
    static String currentModelName = null;

    /**
     * Instantiates a new role assignment components handler using the specified
     * ObjectManagerSession as a reference to the main Object Manager session
     * information.
     *
     * @param session the ObjectManagerSession containing the main Object Manager session information.
     * @param documentLocator the Locator
     */
    public RoleAssignmentComponentsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getDTD() {
        StringBuffer sbDTDElements = new StringBuffer();

        // Each wrapper allows zero or more children, while the export methods below write exactly
        // one business unit or actor per wrapper.
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_BUSINESS_UNITS + " (" + XML_CONFIG_BUSINESS_UNIT + "*)>\r\n");

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_BUSINESS_UNIT + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_BUSINESS_UNIT + " " + 
                                            "name" + " CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLE_ACTORS + " (" + XML_CONFIG_ROLE_ACTOR + "*)>\r\n");
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLE_ACTOR + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_ACTOR + " " + 
                                            "name" + " CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLES + " (" + XML_CONFIG_ROLE + "*)>\r\n");
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLE + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE + " " + "name" + " CDATA #REQUIRED>\r\n");

        return sbDTDElements.toString();
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getDTDElement() {
        // This Handler doesn't require a distinct XML tag, so return null.
        return null;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // Set in readXML() according to the element being parsed.
        return handlerId;
    }
	
    /**
     * Decode the parsed Role Assignment data and where appropriate call the
     * client services to perform any required validation, then register the
     * resolved business units, actors and role templates with the parent
     * Role Assignment handler.
     *
     * @param namespaceURI The Namespace URI if namespace processing is enabled (see SAX2 documentation).
     * If namespace processing is not enabled, an empty String is passed in.'
     *
     * @param localName The local name if namespace processing is enabled (see SAX2 documentation).
     * If namespace processing is not enabled, an empty String is passed in.
     *
     * @param qName The qualified name if namespace processing is enabled (see SAX2 documentation).
     * If namespace processing is not enabled, an empty String is passed in.
     *
     * @param attrList The element attributes specified in the XML. This can be null.
     * If no attributes are specified this will be an empty collection.
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
        ResourceId resourceId = null;
        // The parent handler fixes the assignment type that the business units and roles below are
        // checked against.
        String roleAssignmentType = getRoleAssignmentHandler().getRoleAssignmentType();

        // These are independent ifs, but any one qName matches at most one of them.
        if (qName.equals(XML_CONFIG_BUSINESS_UNIT)) {
            // getId() reports the kind of element parsed last.
            handlerId = XML_CONFIG_BUSINESS_UNIT;

            businessUnitName = getValue(attrList, "name");

            // The business unit path must lie under the root folder of the
            // role assignment type's content type
            String rootFolder = getRoleAssignmentTypeRootFolder(roleAssignmentType);
            try {
                // Find if the given businessUnitPath is valid and whether it is corresponding to the
                // type of this relationship
                resourceId = getRepositoryService().getResourceId(businessUnitName);

                if (resourceId != null) {
                    // Validate if the object types are matching
                    if (rootFolder == null || !businessUnitName.contains(rootFolder)) {

                        String[] args = { XML_CONFIG_BUSINESS_UNIT,
                                        businessUnitName,
                                        roleAssignmentType };
                        validationError(getMessage("com.om.validation.target.assignment.type.mismatch.error",
                                                    args));
                        // A type mismatch sets -1 and stops here, while a failed lookup below sets
                        // -2.
                        setStatus(STATUS_SKIPPED);
                        return;
                    } else {
                        getRoleAssignmentHandler().addBusinessUnit(resourceId);
                    }
                }
            } catch (Exception e) {


                // Any failure of the lookup, not only an unknown path, is reported as a business
                // unit that does not exist.
                String[] args = { XML_CONFIG_BUSINESS_UNIT,
                                businessUnitName };
                validationError(getMessage("com.om.error.object.doesnot.exist", args));
     
                logException("", e);

                // Terminate processing of this Data Entry.
                setStatus(STATUS_VALIDATION_ERROR);
            }
        }

        if (qName.equals(XML_CONFIG_ROLE_ACTOR)) {
            handlerId = XML_CONFIG_ROLE_ACTOR;
            roleActor = getValue(attrList, "name");
            // getActorId reports its own validation errors, so a null id only means nothing is
            // added.
            ActorId actorId = getActorId(roleActor);
            if (actorId != null) {
                getRoleAssignmentHandler().addActorList(actorId);
            }
        }
 
        if (qName.equals(XML_CONFIG_ROLE)) {
            role = getValue(attrList, "name");
            handlerId = XML_CONFIG_ROLE;
            RoleTemplateId roleTemplateId = null;
            try {           
                // Any failure is reported as a missing role. roleTemplateId then stays null, so
                // the checks below are skipped.
                roleTemplateId = getRoleTemplateId(role);

            } catch (Exception e) {

                String[] args = { XML_CONFIG_ROLE,
                                role };

                validationError(getMessage("com.om.error.object.doesnot.exist", args));

                logException("", e);

                // Terminate processing of this Data Entry.
                setStatus(STATUS_VALIDATION_ERROR);
            }

            if (roleTemplateId != null) {
                // Roles are accepted only when a security model is configured in the registry.
                if (isRoleBasedSecurityEnabled()) {
                    // Validate if the object types are matching
                    try {
                        RoleTemplate template = getSecurityService().getRoleTemplate(roleTemplateId, new RoleTemplateOptions());
                        

                        // The template's type must equal the assignment type and must also appear
                        // in the current security model.
                        String roleType = getContentTypeName(template.getRoleTemplateTypeId());
                        if (roleAssignmentType.equals(roleType)) {
                            // This call also sets the static currentModelName, which the error
                            // message below reports.
                            List roleTypes = getObjectTypesInvolvedInSecurityModel();
                            if (roleTypes.contains(roleType)) {
                                getRoleAssignmentHandler().addRoleTemplate(roleTemplateId);
                            } else {

                                String[] args = { roleType,
                                                currentModelName };
                                validationError(getMessage("com.om.validation.security.model.error",
                                                            args));

                                // Terminate processing of this Data Entry.
                                setStatus(STATUS_VALIDATION_ERROR);
                            }
                        } else {

                            String[] args = { XML_CONFIG_ROLE,
                                            role,
                                            roleAssignmentType };
                            validationError(getMessage("com.om.validation.target.assignment.type.mismatch.error",
                                                        args));
                            // A type mismatch is -1, unlike the -2 used for a role type outside
                            // the model.
                            setStatus(STATUS_SKIPPED);
                        }

                    } catch (Exception e) {


                        // Other failures while checking are reported as a missing role, and the
                        // role is not added.
                        String[] args = { XML_CONFIG_ROLE,
                                        role };
                        validationError(getMessage("com.om.error.object.doesnot.exist", args));

                        logException("", e);

                        // Terminate processing of this Data Entry.
                        setStatus(STATUS_VALIDATION_ERROR);
						
                    }
                } else {
                    String[] args = null;

                    validationError(getMessage("com.om.validation.no.security.model.error", args));

                    // Terminate processing of this Data Entry.
                    setStatus(STATUS_VALIDATION_ERROR);
                }
            }
        }
    }
	
	
    /**
     * Get's the Path of the root folder involved in this role assignment.
     *
     * @param roleAssignmentType the role assignment type.
     * @return the ROOT_FOLDER_PATH of the given roleAssignmentType.
     */
    private String getRoleAssignmentTypeRootFolder(String roleAssignmentType) {
        ContentType type;
        String rootFolderPath = "";
		
        // On failure null is returned, and readXML then rejects the business unit path.
        try {
            type = getMetaDataService().getContentType(roleAssignmentType);
            rootFolderPath = type.getRootFolderPath();
        } catch (Exception e) {
            rootFolderPath = null;
            printException("", e);
        }
        return rootFolderPath;
    }
	
    /**
     * Get the actorId from the name of the actor passed in
     *
     * @param name the name
     * @return the actor id
     */
    private ActorId getActorId(String name) {
        Actor actor = null;

        try {
            actor = getSecurityService().getActor(name);
        } catch (ActorNotFoundException ae) {

            // The message uses the roleActor field, which readXML sets to this same name just
            // before the call.
            String[] args = { XML_CONFIG_ROLE_ACTOR,
                            roleActor };
            validationError(getMessage("com.om.error.object.doesnot.exist", args));

            // Terminate processing of this Data Entry.
            setStatus(STATUS_VALIDATION_ERROR);

            logException("", ae);
        } catch (Exception e) {
            // Any other failure is reported as a missing actor, and null is returned.
            String[] args = { XML_CONFIG_ROLE_ACTOR,
                            roleActor };
            validationError(getMessage("com.om.error.object.doesnot.exist", args));

            // Terminate processing of this Data Entry.
            setStatus(STATUS_VALIDATION_ERROR);

            printException("", e);
        }

        ActorId actorId = null;
        if (actor != null) {
            // A disabled actor is rejected with -2 even though it exists.
            if (actor.getIsEnabled()) {
                actorId = actor.getActorId();
            } else {

                String[] args = { XML_CONFIG_ROLE_ACTOR,
                                name };

                validationError(getMessage("com.om.validation.role.assignment.disabled.actor", args));

                // Terminate processing of this Data Entry.
                setStatus(STATUS_VALIDATION_ERROR);
            }
        }
        return actorId;
    }
	
    /**
     * Get the RoleTemplateId from the name of the role template passed in
     *
     * @param name the name
     * @return the role template id
     * @throws Exception the exception
     */
    private RoleTemplateId getRoleTemplateId(String name) throws Exception {
        RoleTemplateOptions options = new RoleTemplateOptions();
        RoleTemplate roleTemplate = getSecurityService().getRoleTemplate(name, options);
        return roleTemplate.getRoleTemplateId();
    }
	
    /**
     * Get a handle to the "Role Assignment" Handler.
     *
     * @return A handle to the Role Assignment Object Manager Handler
     */
    private RoleAssignmentHandler getRoleAssignmentHandler() {
        // This handler must be nested under a RoleAssignmentHandler, since any other parent fails
        // this cast.
        return (RoleAssignmentHandler) getParentHandler();
    }
	
    /**
     * Write out a businessUnit in XML format.
     *
     * @param xmlOutput the output Writer.
     * @param folderFullPath the folder full path
     * @param tabIndex the tab index
     *
     * @throws Throwable the throwable
     */
    protected void toXMLBusEntity(Writer xmlOutput, String folderFullPath, int tabIndex) throws Throwable {
        // Write out the XML_CONFIG_BUSINESS_UNITS element start tag
        writeElementStart(xmlOutput, XML_CONFIG_BUSINESS_UNITS, tabIndex, true);

        // Add in the XML_CONFIG_BUSINESS_UNIT element start tag
        writeElementStart(xmlOutput, XML_CONFIG_BUSINESS_UNIT, tabIndex + 1, false);
        // Write out attributes
        
        writeAttribute(xmlOutput, "name", folderFullPath, tabIndex + 1);
        
        // Complete the XML_CONFIG_BUSINESS_UNIT element end tag
        writeElementEnd(xmlOutput, XML_CONFIG_BUSINESS_UNIT, tabIndex + 1, false, false);

        // Complete the XML_CONFIG_BUSINESS_UNITS element end tag
        writeElementEnd(xmlOutput, XML_CONFIG_BUSINESS_UNITS, tabIndex, true, true);
    }
	
    /**
     * Write out the actors belonging to this role in XML format.
     *
     * @param xmlOutput the output Writer.
     * @param actorName the actor name
     * @param tabIndex the tab index
     *
     * @throws Throwable the throwable
     */
    protected void toXMLActors(Writer xmlOutput, String actorName, int tabIndex) throws Throwable {
        // Write out the XML_CONFIG_ROLE_ACTORS element start tag
        writeElementStart(xmlOutput, XML_CONFIG_ROLE_ACTORS, tabIndex, true);

        // Add in the XML_CONFIG_ROLE_ACTOR element start tag
        writeElementStart(xmlOutput, XML_CONFIG_ROLE_ACTOR, tabIndex + 1, false);
        // Write out attributes

        writeAttribute(xmlOutput, "name", actorName, tabIndex + 1);
        
        // Complete the XML_CONFIG_ROLE_ACTOR element end tag
        writeElementEnd(xmlOutput, XML_CONFIG_ROLE_ACTOR, tabIndex + 1, false, false);

        // Complete the XML_CONFIG_ROLE_ACTORS element end tag
        writeElementEnd(xmlOutput, XML_CONFIG_ROLE_ACTORS, tabIndex, true, true);
    }
	
    /**
     * Write out the Roles Templates assigned to the actors.
     *
     * @param xmlOutput the output Writer.
     * @param roleAssignments the role assignments
     * @param tabIndex the tab index
     *
     * @throws Throwable the throwable
     */
    protected void toXMLRoles(Writer xmlOutput, List<RoleAssignment> roleAssignments, int tabIndex) throws Throwable {
        // Write out the XML_CONFIG_ROLES element start tag
        writeElementStart(xmlOutput, XML_CONFIG_ROLES, tabIndex, true);

        // One role element is written per assignment. An empty list still writes an empty roles
        // element, which the DTD allows.
        for (int i = 0; roleAssignments.size() > i; i++) {
            // Add in the XML_CONFIG_ROLE element start tag
            writeElementStart(xmlOutput, XML_CONFIG_ROLE, tabIndex + 1, false);
            // Write out attributes

            writeAttribute(xmlOutput, "name", roleAssignments.get(i).getRoleTemplateName(), tabIndex + 1);

            // Complete the XML_CONFIG_ROLE element end tag
            writeElementEnd(xmlOutput, XML_CONFIG_ROLE, tabIndex + 1, false, false);
        }

        // Complete the XML_CONFIG_ROLES element end tag
        writeElementEnd(xmlOutput, XML_CONFIG_ROLES, tabIndex, true, true);
    }
	
    /**
     * This method finds the list of object types involved in the security model
     * setup for the system.
     *
     * @return List of role based object types set up for system.
     */
    public static List<String> getObjectTypesInvolvedInSecurityModel() {
        String[] objectTypes;
        List<String> roleTypes;

        int objectTypesLength;

        // Get the name of the security model
        currentModelName = Registry.getStringValue(SECURITY_MODEL, "");
        // currentModelName is written just above as a side effect and read by readXML's error
        // message. Splitting a model such as "A/B/C" gives A, B, C, and the loop returns them
        // reversed as C, B, A.
        objectTypes = RoleAssignmentComponentsHandler.currentModelName.split("/");

        roleTypes = new ArrayList<String>();
        objectTypesLength = objectTypes.length;
        for (int i = objectTypesLength - 1; i >= 0; i--) {
            roleTypes.add(objectTypes[i]);
        }
        return roleTypes;
    }
	
	
    /**
     * This method finds whether the role-based security is enabled for the
     * system or not.
     *
     * @return True --> enabled
     *         False --> Not Enabled
     */
    public static boolean isRoleBasedSecurityEnabled() {
        String securityModel;
        boolean isSeccurityEnabled = true;
        // Get the name of the security model
        securityModel = Registry.getStringValue(SECURITY_MODEL, "");

        // If Role Based Security is disabled, then no value will be there
        if (!StringUtil.isGood(securityModel)) {
            isSeccurityEnabled = false;
        }
        return isSeccurityEnabled;
    }
	
	
    /**
     * Gets the name of the ContentType based on the ContentType Id.
     *
     * @param contentTypeId The ID of the ContentType who's name is desired.
     *
     * @return String of the ContentType.
     */
    private String getContentTypeName(ContentTypeId contentTypeId) throws Exception {
        ContentType contentType = getMetaDataService().getContentType(contentTypeId);
        return contentType.getName();
    }
}
