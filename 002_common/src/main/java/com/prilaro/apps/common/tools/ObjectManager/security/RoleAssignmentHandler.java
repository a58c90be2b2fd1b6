package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.util.ObjectResourceUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleAssignmentOptions;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * 
 * This is a top level class that is delegated to dump or process tasks
 * associated with role assignments
 * 
 * 
 */
public class RoleAssignmentHandler extends AbstractObjectManagerHandler {

    /**
     * Constant for roleAssignments
     */
    public static final String XML_CONFIG_ROLE_ASSIGNMENTS = "roleAssignments";
    /**
     * Constant for roleAssignment
     */
    public static final String XML_CONFIG_ROLE_ASSIGNMENT = "roleAssignment";
    /**
     * Constant for businessUnit
     */
    public static final String XML_CONFIG_BUSINESS_UNIT = "businessUnit";
    /**
     * Constant for businessUnits
     */
    public static final String XML_CONFIG_BUSINESS_UNITS = "businessUnits";
    /**
     * Constant for roleActors
     */
    public static final String XML_CONFIG_ROLE_ACTORS = "roleActors";
    /**
     * Constant for roleActor
     */
    public static final String XML_CONFIG_ROLE_ACTOR = "roleActor";
    /**
     * Constant for roles
     */
    public static final String XML_CONFIG_ROLES = "roles";
    /**
     * Constant for role
     */
    public static final String XML_CONFIG_ROLE = "role";

    /**
     * Constant used for assign role assignment
     */
    public static final String ASSIGN = "assign";
    /**
     * Constant used for revoke role assignment
     */
    public static final String REVOKE = "revoke";
    
    /**
     * Constant set to the default role assignment type
     */
    public static final String SOX_BUS_ENTITY = "SOXBusEntity";
    
    /**
     * Error code reported when a role is already assigned
     */
    public static final String ERROR_CODE_ROLE_ALREADY_ASSIGNED = "OP-21036";

    /**
     * Status of the current role assignment record
     */
    private String status = null;

    /**
     * List of business units
     */
    public final List<ResourceId> businessUnitList = new ArrayList<ResourceId>();
    
    /**
     * List of actors 
     */
    public final List<ActorId> actorList = new ArrayList<ActorId>();
    
    /**
     * List of role templates
     */
    public final List<RoleTemplateId> roleTemplateList = new ArrayList<RoleTemplateId>();
    
    /**
     * A string for keeping the role assignment type
     * if it is left null when reading XML then 
     * the default value will be used
     */
    private String roleAssignmentType = null;

    /**
     * Constructor
     * 
     * @param session
     *            The session object with the application
     * @param documentLocator
     *            The underlying SAX document locator
     */
    public RoleAssignmentHandler(ObjectManagerSession session,
            Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

  

    /**
     * Get the DTD representing the constructs supported by this handler and its
     * children
     * 
     * @return The DTD as a string
     */
    public String getDTD() {
        final StringBuffer SB_DTD_ELEMENTS = new StringBuffer();

        SB_DTD_ELEMENTS.append("<!ELEMENT ").append(XML_CONFIG_ROLE_ASSIGNMENTS)
            .append(" (").append(XML_CONFIG_ROLE_ASSIGNMENT).append(")*>").append(
                "\r\n");

        // Each roleAssignment lists its businessUnits, then roleActors, then roles, each zero or
        // more times. Both type and status are required attributes.
        SB_DTD_ELEMENTS.append("<!ELEMENT ").append(XML_CONFIG_ROLE_ASSIGNMENT)
            .append(" (").append(XML_CONFIG_BUSINESS_UNITS)
            .append("*,").append(XML_CONFIG_ROLE_ACTORS).append("*,")
            .append(XML_CONFIG_ROLES).append("*)>")
                .append("\r\n");
        SB_DTD_ELEMENTS.append("<!ATTLIST ").append(XML_CONFIG_ROLE_ASSIGNMENT)
            .append(" ").append("type CDATA #REQUIRED>")
            .append("\r\n");
        SB_DTD_ELEMENTS.append("<!ATTLIST ").append(XML_CONFIG_ROLE_ASSIGNMENT)
            .append(" ").append("status CDATA #REQUIRED>")
                .append("\r\n");
        RoleAssignmentComponentsHandler roleAssignmentComponentHandler = new RoleAssignmentComponentsHandler(
                session, documentLocator);
        SB_DTD_ELEMENTS.append(roleAssignmentComponentHandler.getDTD());
        SB_DTD_ELEMENTS.append("\r\n");
        return SB_DTD_ELEMENTS.toString();
    }

    /**
     * Get the initial DTD element description in the DTD.
     * 
     * @return Return the initial element in DTD
     */
    public String getDTDElement() {
        return XML_CONFIG_ROLE_ASSIGNMENTS;
    }

    /**
     * Get the id for this handler
     * 
     * @return The id for this handler
     */
    public String getId() {
        return XML_CONFIG_ROLE_ASSIGNMENT;
    }

    /**
     * Read the XML that configures a role assignment
     * 
     * @param namespaceURI
     *            The namespace associated with the XML element
     * @param localName
     *            The name of the XML element
     * @param qName
     *            The qualified name of the XML element
     * @param attrList
     *            The attributes associated with the XML element
     */
    protected void readXML(String namespaceURI, String localName, 
            String qName, Attributes attrList) {
       // Read the status and the type
       status = getValue(attrList, "status");
       // A missing type attribute falls back to SOXBusEntity. Both the given and the default type
       // are checked against the metadata service.
       String typeString = getValue(attrList, "type");
       if (typeString != null){
           roleAssignmentType = typeString;
       } else {
           // assign the default role assignment type
           roleAssignmentType = SOX_BUS_ENTITY;
       }

       // validate the type
       try {
           getMetaDataService().getContentType(roleAssignmentType);
       } catch (ContentTypeNotFoundException ctnf){
           // An unknown type is reported, yet roleAssignmentType keeps the invalid value. Other
           // lookup failures are only printed.
           invalidAttributeValue("type", roleAssignmentType);
       } catch (Exception e){
           printException("", e);
       }
    }  
    
    /**
     * Save the processed data into the repository
     */
    protected void save() throws Throwable {

            // assign the roles; an already assigned role is reported as a warning
            if (status.equalsIgnoreCase(RoleAssignmentHandler.ASSIGN)){
                try {
                    // One call covers every role, actor and business unit in the lists together.
                    // Only the message text separates an already assigned role (code OP-21036
                    // anywhere in it, reported as a warning) from other failures. Any exception is
                    // reported rather than rethrown, so processing goes on with the next record.
                    getSecurityService().assignRoles(roleTemplateList, actorList, businessUnitList);

                } catch (Exception e){
                    if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains(ERROR_CODE_ROLE_ALREADY_ASSIGNED)){
                        validationWarning(e.getLocalizedMessage());
                    } else {
                        printException("",e);
                    }
                }
            }

            // revoke the role for every role, business unit and actor combination
            if (status.equalsIgnoreCase(RoleAssignmentHandler.REVOKE)){
                    // Revoking makes one call per role, business unit and actor combination. For
                    // example, 2 roles, 3 units and 4 actors give 24 calls, and an empty list
                    // gives none. These calls are not wrapped, so an exception leaves this method
                    // before the lists below are cleared.
                    for (int i = 0; i < roleTemplateList.size(); i++){
                        for (int j = 0; j < businessUnitList.size(); j++){
                            for (int k = 0; k < actorList.size(); k++){
                                getSecurityService().revokeRole(roleTemplateList.get(i),actorList.get(k),businessUnitList.get(j));
                            }
                        }
                    }
            }

            // clean up lists
            roleTemplateList.clear();
            actorList.clear();
            businessUnitList.clear();

            // clean up the role assignment type
            roleAssignmentType = null;
     
    }

    /**
     * Dump the object as an XML file
     * 
     * @param xmlOutput
     *            the output writer for the XML data
     */
    protected void toXML(Writer xmlOutput) throws Throwable {

        getDTD();

        int tabIndex = 1;

        int roleAssignmentsCount = 0;
        
        RoleAssignment roleAssignment = null;

        String actorName = null;

        String folderFullPath = null;

        ResourceId resourceId = null;

        String roleTemplateName = null;

        String type = null;

        RoleAssignmentOptions options = new RoleAssignmentOptions();

        // Get the role assignments
        List<RoleAssignment> roleAssignments = getSecurityService()
                .getRoleAssignments(options);

        writeElementStart(xmlOutput, XML_CONFIG_ROLE_ASSIGNMENTS, tabIndex,
                true);

        // Get the Bus entity-Assignments Map
        Map<String, List<RoleAssignment>> busEntityRoleAssignmentsMap = getBusEntityRoleAssignmentsMap(roleAssignments);
        // Assignments are grouped first by folder full path, then by actor name. Each folder and
        // actor pair becomes one roleAssignment element. Both maps are HashMaps, so element order
        // in the dump is not fixed.
        Iterator iterator = busEntityRoleAssignmentsMap.keySet().iterator();

        while (iterator.hasNext()) {
            Map<String, List<RoleAssignment>> actorRoleAssignmentMap = new HashMap<String, List<RoleAssignment>>();

            List<RoleAssignment> busEntityRoleAssignmentList = busEntityRoleAssignmentsMap
                    .get(iterator.next());

            for (int j = 0; busEntityRoleAssignmentList.size() > j; j++) {

                roleAssignment = busEntityRoleAssignmentList.get(j);

                actorName = roleAssignment.getActorName();

                folderFullPath = roleAssignment.getFolderFullPath();

                resourceId = roleAssignment.getFolderId();

                roleTemplateName = roleAssignment.getRoleTemplateName();

                // After this loop, type holds the role template type of the last assignment
                // grouped under this folder. That value is used for the path lookup and the type
                // attribute below.
                type = roleAssignment.getRoleTemplateType();

                List<RoleAssignment> roleAssignmentListByActor = actorRoleAssignmentMap
                        .get(actorName);

                if (roleAssignmentListByActor == null) {
                    roleAssignmentListByActor = new ArrayList<RoleAssignment>();
                } else {
                    roleAssignmentListByActor = actorRoleAssignmentMap
                            .get(actorName);
                }

                roleAssignmentListByActor.add(roleAssignment);

                actorRoleAssignmentMap.put(actorName,
                        roleAssignmentListByActor);
            }

            Iterator<String> iteratorActors = actorRoleAssignmentMap.keySet()
                    .iterator();

            while (iteratorActors.hasNext()) {

                actorName = iteratorActors.next();

                List<RoleAssignment> roleAssignmentList = actorRoleAssignmentMap
                        .get(actorName);
                
                // The business unit and role filters test only the first assignment of the group.
                // If the first role is excluded, the whole group is skipped, even when other roles
                // in it would pass.
                RoleAssignment item = roleAssignmentList.get(0);
                // determine if the object itself should be skipped or not
                if (session.getBOMUtil().isIncluded(XML_CONFIG_BUSINESS_UNITS, XML_CONFIG_BUSINESS_UNIT,
                        new String[]{"name", getFullPath(type,item)}) == false) {
                    continue;
                }
                // determine if the object itself should be skipped or not
                if (session.getBOMUtil().isIncluded(XML_CONFIG_ROLE_ACTORS, XML_CONFIG_ROLE_ACTOR,
                        new String[]{"name", actorName}) == false) {
                    continue;
                }
                // determine if the object itself should be skipped or not
                if (session.getBOMUtil().isIncluded(XML_CONFIG_ROLES, XML_CONFIG_ROLE,
                        new String[]{"name", roleAssignmentList.get(0).getRoleTemplateName()}) == false) {
                    continue;
                }

                writeElementStart(xmlOutput, XML_CONFIG_ROLE_ASSIGNMENT,
                        tabIndex + 1, false);
                writeAttribute(xmlOutput, "type",type, tabIndex+1);
                // The dump always writes status assign, so reloading the file assigns these roles
                // and never revokes them.
                writeAttribute(xmlOutput,"status",ASSIGN,tabIndex+1);
                writeElementEnd(xmlOutput, XML_CONFIG_ROLE_ASSIGNMENT,
                        tabIndex + 1, false, true);

                RoleAssignmentComponentsHandler componentsHandler = new RoleAssignmentComponentsHandler(
                        session, documentLocator);

                // Write the bus entity node
                componentsHandler.toXMLBusEntity(xmlOutput,getFullPath(type,item),
                        tabIndex + 2);
                // Write Actor Node in the XML
                componentsHandler.toXMLActors(xmlOutput, item
                        .getActorName(), tabIndex + 2);
                // Write role assignment node in the XML
                componentsHandler.toXMLRoles(xmlOutput,
                        roleAssignmentList, tabIndex + 2);

                writeElementEnd(xmlOutput, XML_CONFIG_ROLE_ASSIGNMENT,
                        tabIndex + 1, true, true);
                // The count is passed before it is incremented. The post-loop total counts only
                // written elements, not skipped groups.
                showProcessing(roleAssignmentsCount++, 10);
                // increment count of number of role assignments dumped
                incrementDumpedObjectCount(1);
            }// end of while loop for iteratorActors

        }// end of while loop for iterator

        showComplete(roleAssignmentsCount);

        writeElementEnd(xmlOutput, XML_CONFIG_ROLE_ASSIGNMENTS, tabIndex, true,
                true);
    }

    /**
     * Verify the content being described
     */
    protected void verifyContent() throws Throwable {

        // Unlike save, this check is case-sensitive, so only the exact value "assign" is verified.
        // Verification needs at least one business unit, actor and role. Otherwise nothing is
        // checked, but the lists are still cleared.
        if (ASSIGN.equals(status) && actorList.size() > 0 && businessUnitList.size() > 0 && roleTemplateList.size() > 0){

            // The verification is made under assumption that actor-business-role triples
            // provided in the XML can all be treated as permutations of the roles that needs
            // to be assigned, so that if there is even one of the permutations missing in the assigned roles 
            // then actor is determined to be misconfigured
            //
            for (ResourceId resourceId : businessUnitList){
                List<ResourceId> verifyResourceList = new ArrayList<ResourceId>();
                verifyResourceList.add(resourceId);
                for (ActorId actorId : actorList) {
                    RoleAssignmentOptions options = new RoleAssignmentOptions();

                    List<ActorId> verifyActorList = new ArrayList<ActorId>();
                    verifyActorList.add(actorId);
                    for (RoleTemplateId roleTemplateId : roleTemplateList) {
                        List<RoleTemplateId> verifyRoleTemplateList = new ArrayList<RoleTemplateId>();
                        verifyRoleTemplateList.add(roleTemplateId);
                        options.setActorIds(verifyActorList);
                        options.setFolderIds(verifyResourceList);
                        options.setRoleTemplateIds(verifyRoleTemplateList);

                        // This runs one query per business unit, actor and role triple, for
                        // example 2 x 3 x 4 = 24 queries. The same options object is reused across
                        // roles, which works only because all three setters are called again
                        // before each query.
                        List<RoleAssignment> roleAssignments = getSecurityService()
                                .getRoleAssignments(options);
                        if (roleAssignments == null
                                || roleAssignments.size() == 0) {
                            // retrieve the full path name of the resource by id
                            ResourceOptions resourceOptions = ObjectResourceUtil.getMinimalOptions();
                            // Names are looked up only for a missing triple, to build the error
                            // message. Each missing triple reports its own error and sets status
                            // -3, so verification goes on after the first failure.
                            String fullPath = getRepositoryService().getResource(resourceId, resourceOptions).getFullPath();
                            RoleTemplateOptions roleOptions = new RoleTemplateOptions();
                            String roleTemplateName = getSecurityService().getRoleTemplate(
                                    roleTemplateId, roleOptions).getName();
                            String actorName = getSecurityService().getActor(actorId).getName();
                            String args[] = { XML_CONFIG_ROLE, roleTemplateName,
                                            XML_CONFIG_ROLE_ACTOR, actorName,
                                            XML_CONFIG_BUSINESS_UNIT, fullPath };
                            verificationError(getMessage(
                                "com.om.verification.invalid.role.assignment",
                                args));
                            setStatus(STATUS_VERIFICATION_ERROR);
                        }
                    }
                }
            }
        }

        // Clear existing records
        roleTemplateList.clear();
        actorList.clear();
        businessUnitList.clear();
        roleAssignmentType = null;
    }

    /**
     * The method which can add businessUnit to the list
     * 
     * @param resourceId
     */
    void addBusinessUnit(ResourceId resourceId) {
        // The same id can be added more than once. Duplicates cause repeated revoke calls and
        // repeated verification queries.
        businessUnitList.add(resourceId);
    }

    /**
     * The method which can add actor to the list
     * 
     * @param actorId
     */
    void addActorList(ActorId actorId) {
        actorList.add(actorId);
    }

    /**
     * The method which can add roletemplate to the list
     * 
     * @param roleTemplateId
     */
    void addRoleTemplate(RoleTemplateId roleTemplateId) {
        roleTemplateList.add(roleTemplateId);
    }

    /**
     * This method can be used to get Assignments for corresponding business unit
     * from the Assignments List Object
     * @param roleAssignments
     *                
     * @return Map
     *                  The busEntityRoleAssignmentsMap    
     */
    private Map<String, List<RoleAssignment>> getBusEntityRoleAssignmentsMap(
            List<RoleAssignment> roleAssignments) {

        RoleAssignment roleAssignment = null;

        String folderFullPath = null;

        int i = 0;

        Map<String, List<RoleAssignment>> busEntityRoleAssignmentsMap = new HashMap<String, List<RoleAssignment>>();

        int size = roleAssignments.size();

        // Insertion order is kept within each folder's list. A null folder path becomes its own
        // HashMap key.
        for ( i = 0; i < size; i++) {

            roleAssignment = roleAssignments.get(i);

            // Get the bus entity full path
            folderFullPath = roleAssignment.getFolderFullPath();

            List<RoleAssignment> busEntityRoleAssignmentList = busEntityRoleAssignmentsMap
                    .get(folderFullPath);

            if (busEntityRoleAssignmentList == null) {
                busEntityRoleAssignmentList = new ArrayList<RoleAssignment>();
            } else {
                busEntityRoleAssignmentList = busEntityRoleAssignmentsMap
                        .get(folderFullPath);
            }

            busEntityRoleAssignmentList.add(roleAssignment);

            // Bus entity full path and Assignment list added as Key Value pair
            busEntityRoleAssignmentsMap.put(folderFullPath,
                    busEntityRoleAssignmentList);
        }

        return busEntityRoleAssignmentsMap;
    }
    /**
     * This method creates root resource full path from the full path provided in the role assignment
     * @param type
     * @param roleAssignment
     * @return
     * @throws Exception
     */
    private String getFullPath(String type, RoleAssignment roleAssignment) throws Exception{
        // The root folder of the content type is looked up on every call, once for the filter and
        // again for the output.
        ContentType objectType = getMetaDataService().getContentType(type);
        String objectTypeRootFolder = objectType.getRootFolderPath();
        Resource rootResource = getRepositoryService().getResource(
                objectTypeRootFolder);
        String rootResourceName = rootResource.getName();
        String pathDelimiter = "/";
        String roleAssignmentFolderPath = roleAssignment
                .getFolderFullPath();
        String rootResourceFolder = new StringBuilder("/").append(rootResourceName).toString();
        // A folder path that is exactly "/" plus the root resource name maps to the type's root
        // folder path. For example, root folder "/A/B" with root name "B" and folder path "/B"
        // gives "/A/B". A folder path below the root resource, such as "/B/C", has that leading
        // segment replaced by the root folder path, giving "/A/B/C". Any other folder path is
        // appended after the root folder path and a "/".
        if (roleAssignmentFolderPath.equals(rootResourceFolder)){
            return objectTypeRootFolder;
        } else if (roleAssignmentFolderPath.startsWith(rootResourceFolder + pathDelimiter)) {
            return objectTypeRootFolder + roleAssignmentFolderPath.substring(rootResourceFolder.length());
        } else {
            String resourceFullPath = new StringBuilder(objectTypeRootFolder).append(pathDelimiter).append(
                    roleAssignmentFolderPath).toString();
            return resourceFullPath;
        }
    }

    /**
     * This method returns current roleAssignment type
     * @return
     */
    public String getRoleAssignmentType(){
        return roleAssignmentType;
    }
}
