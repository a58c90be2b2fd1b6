/*
 * Reads, writes and checks the roleAcl elements nested in a role template, each giving read,
 * write, delete and associate access for one object type. During parsing, readXML checks the
 * object type against the types allowed for the parent handler's role type, requires read to be
 * Granted, and turns the type name into its root folder ResourceId. Verify mode hands that id to
 * the parent, while load mode updates or creates a RoleTemplateAcl and passes it to the parent.
 * toXML goes the other way, mapping each ACL's root folder back to type names through a static map
 * shared by all instances. verifyContent depends on readXML having run first, since it compares
 * the attribute strings readXML stored with the ACLs of the parent's current template.
 */
package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class for parsing and handling Role Template security ACL
 */

public class RoleTemplateAclHandler extends AbstractObjectManagerHandler {

    public static final String XML_CONFIG_ROLE_TEMPLATE = "roleTemplate";

    public static final String XML_CONFIG_ROLE_TEMPLATE_ACL = "roleAcl";

    public static final String XML_CONFIG_OBJECT_TYPE_NAME = "objectTypeName";

    public static final String CAN_READ = "canRead";

    public static final String CAN_WRITE = "canWrite";

    public static final String CAN_DELETE = "canDelete";

    public static final String CAN_ASSOCIATE = "canAssociate";

    /**
     * Cache from root folder ResourceId to a comma-joined string of content type names, built once
     * by getObjectTypesIdWithName and then shared by every instance; nothing in this class resets
     * it.
     */
    private static Map objectTypeWithResourceId = null;

    /**
     * Root folder id resolved for this element's object type; it stays null until readXML resolves
     * it, and a null value makes verifyContent skip.
     */
    private ResourceId roleAclObjectTypeId = null;

    private String objectTypeName = null;

    /**
     * Raw attribute strings, kept so verifyContent can compare them as text with the stored ACL;
     * once readXML gets past its read check, canRead is "Granted".
     */
    private String canRead = null;

    private String canWrite = null;

    private String canAssociate = null;

    private String canDelete = null;

    /**
     * @param session
     *            - an instance to Object Manager Session
     * @param documentLocator
     *            - an instance of a document locator
     */
    public RoleTemplateAclHandler(ObjectManagerSession session,
            Locator documentLocator) {

        super(session, documentLocator, TYPE_OBJECT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.XMLHandler#getId()
     */
    @Override
    public String getId() {
        // The same name serves as handler id, DTD element and the element written by toXML, so all
        // three move together.
        return XML_CONFIG_ROLE_TEMPLATE_ACL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.XMLHandler#getDTDElement()
     */
    @Override
    public String getDTDElement() {
        return XML_CONFIG_ROLE_TEMPLATE_ACL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.XMLHandler#getDTD()
     */
    @Override
    public String getDTD() {
        // Declares roleAcl as an empty element whose five attributes are all required, the same
        // five that readXML reads and toXML writes.
        StringBuffer sbDTDElements = new StringBuffer();
        sbDTDElements.append("<!ELEMENT roleAcl EMPTY>\r\n");
        sbDTDElements
                .append("<!ATTLIST roleAcl objectTypeName CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST roleAcl canRead CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST roleAcl canWrite CDATA #REQUIRED>\r\n");
        sbDTDElements
                .append("<!ATTLIST roleAcl canDelete CDATA #REQUIRED>\r\n");
        sbDTDElements
                .append("<!ATTLIST roleAcl canAssociate CDATA #REQUIRED>\r\n");
        return sbDTDElements.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractXMLHandler#readXML(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    protected void readXML(String namespaceURI, String localName,
            String qName, Attributes attrList) {

        String sObjectTypeName = getValue(attrList, XML_CONFIG_OBJECT_TYPE_NAME);
        
        // Only the first name of a comma separated list of object type names is used.
        int index = sObjectTypeName.indexOf(",");
        // Example: "A,B" gives "A". A value starting with a comma has index 0, so the whole
        // string, comma included, is kept. The comma-joined form is what toXML writes when several
        // types share a root folder.
        if(index>0){
        	objectTypeName = sObjectTypeName.substring(0, index);
        }else{
        	objectTypeName = sObjectTypeName;
        }

        // The name check runs only when validation is on; on failure the element is dropped
        // without touching the parent handler.
        if (bValidation && !isNameValid(objectTypeName)) {

            invalidAttributeValue("name", objectTypeName);
            return;

        }

        boolean isAclValid = false;

        // The role type of the enclosing template decides which object types may carry an ACL.
        String roleType = getRoleTemplateHandler().getRoleType();

        try {

            // If this lookup throws, the exception is printed and isAclValid stays false, so the
            // element is reported as invalid below instead of aborting the parse.
            List<String> validObjectTypeNames = ObjectTypeUtil
                    .filterCategoryObjectTypes(roleType,
                            session.getOpenpagesSession());

            for (String eachValidObjectTypeName : validObjectTypeNames) {

                // Exact, case-sensitive match against the allowed names.
                if (eachValidObjectTypeName.equals(objectTypeName)) {

                    isAclValid = true;
                    break;
                }
            }

        } catch (Exception e) {

            printException("", e);
        }

        if (!isAclValid) {

            String roleName = getRoleTemplateHandler().getRoleName();

            String arg[] = { XML_CONFIG_ROLE_TEMPLATE_ACL, objectTypeName,
                    roleName, roleType };
            // Message arguments are the element name, the type name, the role name and the role
            // type, in that order.
            validationError(getMessage(
                    "com.om.validation.role.acl.invalid", arg));

            setStatus(STATUS_VALIDATION_ERROR);

            return;
        }

        // check if canRead equals Granted
        canRead = getValue(attrList, CAN_READ);

        // Read access must be granted for every ACL. The check is case-sensitive, like
        // getAclAccess and verifyContent.
        if (!canRead.equals("Granted")) {

            String[] arg = { CAN_READ, XML_CONFIG_ROLE_TEMPLATE_ACL,
                    "Granted" };

            validationError(getMessage(
                    "com.om.validation.role.template.acls.read.permission.error",
                    arg));

            setStatus(STATUS_VALIDATION_ERROR);

            return;

        }

        // The other three permissions are not checked here; getAclAccess reports unknown values,
        // and it is only called in load mode.
        canWrite = getValue(attrList, CAN_WRITE);

        canAssociate = getValue(attrList, CAN_ASSOCIATE);

        canDelete = getValue(attrList, CAN_DELETE);

        // Fetched before the id is resolved but used only in load mode; with a null template, load
        // mode adds nothing.
        RoleTemplate template = getRoleTemplateHandler()
                .getCurrentRoleTemplate();

        // getResourceId gives null both for an unknown type and for a failed lookup.
        roleAclObjectTypeId = getResourceId(objectTypeName);

        // The status is set and processing stops, so the null id never reaches the mode branches
        // below.
        if (roleAclObjectTypeId == null) {

            String arg[] = { XML_CONFIG_ROLE_TEMPLATE_ACL, objectTypeName };
            validationError(getMessage("com.om.invalid.attribute", arg));

            setStatus(STATUS_VALIDATION_ERROR);

            return;
        }

        // Verify mode only records the id with the parent; the permission comparison is done later
        // by verifyContent.
        if (isVerifyMode()) {
            getRoleTemplateHandler().addRoleAclObjectTypeId(
                    roleAclObjectTypeId);
        } else if (isLoadMode()) {

            RoleTemplateAcl roleAcl = null;

            if (null != template) {

                List<RoleTemplateAcl> roleAcls = template.getRoleAcls();
                if (roleAcls != null) {

                    // There is no break, so if several ACLs share the root folder id, the last one
                    // found is the one updated.
                    for (RoleTemplateAcl acl : roleAcls) {
                        if (acl.getRootFolderId().getId() == roleAclObjectTypeId
                                .getId()) {

                            roleAcl = acl;

                        }
                    }
                }

                if (roleAcl == null) {

                    // A new ACL ties the current template's id to the resolved root folder id.
                    roleAcl = new RoleTemplateAcl(template.getRoleTemplateId(),
                            roleAclObjectTypeId);
                }

                // Read is always "Granted" at this point, so read access becomes 1. An unknown
                // value in another attribute logs a validation error and is stored as 0.
                roleAcl.setReadAccess(getAclAccess(canRead));
                roleAcl.setWriteAccess(getAclAccess(canWrite));
                roleAcl.setAssociateAccess(getAclAccess(canAssociate));
                roleAcl.setDeleteAccess(getAclAccess(canDelete));

                // Found and new ACLs both go to the parent, so an existing ACL is handed over
                // again with its updated access.
                getRoleTemplateHandler().addRoleTemplateAcl(roleAcl);
            }

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractXMLHandler#toXML(java.util.List,
     *      java.io.Writer, int)
     */
    protected void toXML(List templateAcls, Writer xmlOutput, int tabIndex)
            throws Throwable {


        // A null or empty list writes nothing.
        if (templateAcls != null && !templateAcls.isEmpty()) {

            int index = 0;
            int size = templateAcls.size();

            for (index = 0; index < size; index++) {

                RoleTemplateAcl templateAcl = (RoleTemplateAcl) templateAcls
                        .get(index);

                // Built lazily on first use and then reused across calls and instances through the
                // static field.
                if (objectTypeWithResourceId == null)
                    objectTypeWithResourceId = getObjectTypesIdWithName();

                // The name may be comma-joined, such as "A,B", and is null when the root folder
                // has no entry, for example for a type whose category id is 4.
                String objectTypeName = (String) objectTypeWithResourceId
                        .get(templateAcl.getRootFolderId());

                // The session's include filter decides, by object type name, whether this ACL is
                // written; excluded ACLs are skipped without any message.
                if (session
                        .getBOMUtil()
                        .isIncluded(
                                XML_CONFIG_ROLE_TEMPLATE,
                                XML_CONFIG_ROLE_TEMPLATE_ACL,
                                new String[] {
                                        XML_CONFIG_OBJECT_TYPE_NAME,
                                        objectTypeName })) {

                    // Attributes are written in the DTD's order, with the integer permissions
                    // turned back into Granted, Denied or Inherited.
                    writeElementStart(xmlOutput,
                            XML_CONFIG_ROLE_TEMPLATE_ACL, tabIndex, false);
                    writeAttribute(xmlOutput, XML_CONFIG_OBJECT_TYPE_NAME,
                            objectTypeName, tabIndex);

                    writeAttribute(xmlOutput, CAN_READ,
                            getAclAccessString(templateAcl.getReadAccess()),
                            tabIndex);
                    writeAttribute(xmlOutput, CAN_WRITE,
                            getAclAccessString(templateAcl.getWriteAccess()),
                            tabIndex);
                    writeAttribute(xmlOutput, CAN_DELETE,
                            getAclAccessString(templateAcl.getDeleteAccess()),
                            tabIndex);
                    writeAttribute(xmlOutput, CAN_ASSOCIATE,
                            getAclAccessString(templateAcl.getAssociateAccess()),
                            tabIndex);

                    writeElementEnd(xmlOutput, XML_CONFIG_ROLE_TEMPLATE_ACL,
                            tabIndex, false, false);
                }
            }
        }
    }

    /**
     * @return the parent role template handler
     */
    private RoleTemplateHandler getRoleTemplateHandler() {
        // Assumes the parent handler is a RoleTemplateHandler; any other parent makes this cast
        // throw ClassCastException.
        return (RoleTemplateHandler) getParentHandler();
    }

    /**
     * @return the root folder id of the named content type, or null
     */
    private ResourceId getResourceId(String contentTypeName) {

        ContentTypeId contentTypeId = null;
        ResourceId resourceId = null;
        // A failed lookup is logged and treated like an unknown type: null is returned, and
        // readXML then reports an invalid attribute.
        try {

            ContentType contentType = getMetaDataService().getContentType(
                    contentTypeName);

            if (contentType != null) {
                // ACLs identify object types by root folder id, not by content type id.
                resourceId = contentType.getRootFolderId();
            }

        } catch (Exception e) {

            logException("", e);
        }

        return resourceId;
    }

    public Map getObjectTypesIdWithName() throws Throwable {

        // Returns the shared cache once it has been built.
        if (objectTypeWithResourceId != null) {
            return objectTypeWithResourceId;
        }

        Map typeMap = new TreeMap();

        // Each summary needs its own getContentType call to reach the category and root folder, so
        // the build costs one service call per type.
        List contentTypeSummaryList = getMetaDataService()
                .getContentTypeList();

        int sizeContentTypes = contentTypeSummaryList.size();

        for (int i = 0; i < sizeContentTypes; i++) {

            ContentTypeSummary contentTypeSummary = (ContentTypeSummary) contentTypeSummaryList
                    .get(i);
            String contentTypeName = contentTypeSummary.getName();
            ContentType contentType = getMetaDataService().getContentType(
                    contentTypeName);
            // Content types whose category id is 4 get no entry.
            if (4 == contentType.getCategoryId()) {
                continue;
            }
            ResourceId rootFolderId = contentType.getRootFolderId();
            // Types sharing a root folder are joined in list order. If A and then B both map to
            // folder F, the entry becomes "A,B", and readXML would later keep only "A".
            if (typeMap.containsKey(rootFolderId)) {
                String contentTypeNames = typeMap
                        .get(rootFolderId).toString()
                        + "," + contentTypeName;
                typeMap.put(rootFolderId, contentTypeNames);
            } else {
                typeMap.put(rootFolderId, contentTypeName);
            }
        }

        // Stored in the static field, so every instance sees the same map from now on.
        objectTypeWithResourceId = typeMap;
        return objectTypeWithResourceId;

    }

    /**
     * @param aclString
     * @return
     */
    private int getAclAccess(String aclString) {

        // The default of 0 covers both null input and "Inherited"; matching is case-sensitive, so
        // "granted" counts as unknown.
        int aclPermission = 0;

        if (aclString != null) {

            if (aclString.equals("Denied")) {

                aclPermission = -1;

            } else if (aclString.equals("Granted")) {

                aclPermission = 1;
            } else if (aclString.equals("Inherited")) {

                aclPermission = 0;
            } else {

                // An unknown value sets a validation error and status, but 0 is still returned, so
                // the ACL is still built.
                String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL, aclString };

                validationError(getMessage(
                        "com.om.validation.string.unknown", args));

                setStatus(STATUS_VALIDATION_ERROR);
            }
        }

        return aclPermission;
    }

    /**
     * @param aclPermission
     * @return
     */
    private String getAclAccessString(int aclPermission) {

        // Inverse of getAclAccess; any number other than -1, 0 or 1 is shown as "Inherited".
        String aclPermissionString = "Inherited";

        if (aclPermission == -1) {

            aclPermissionString = "Denied";
        } else if (aclPermission == 0) {

            aclPermissionString = "Inherited";

        } else if (aclPermission == 1) {

            aclPermissionString = "Granted";
        }

        return aclPermissionString;
    }

    // ======================================================
    // Verification Related Functions
    // ======================================================

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractXMLHandler#verifyContent()
     */
    @Override
    protected void verifyContent() {

        // There is nothing to compare when the parent has no current template, or when readXML
        // never resolved a root folder id, for example because it stopped on a validation error.
        if (getRoleTemplateHandler().getCurrentRoleTemplate() == null) {
            setStatus(STATUS_SKIPPED);
            return;
        }

        if (roleAclObjectTypeId == null) {
            setStatus(STATUS_SKIPPED);
            return;
        }

        List templateAcl = getRoleTemplateHandler().getCurrentRoleTemplate()
                .getRoleAcls();

        // A null or empty ACL list is reported the same way as a missing ACL.
        if (templateAcl != null && templateAcl.size() > 0) {

            boolean isAclExistsInDb = false;

            for (Iterator it = templateAcl.iterator(); it.hasNext();) {

                RoleTemplateAcl acl = (RoleTemplateAcl) it.next();

                // ACLs are matched on root folder id, as in load mode.
                if (acl.getRootFolderId().getId() == roleAclObjectTypeId
                        .getId()) {

                    isAclExistsInDb = true;

                    String aclReadAccess = getAclAccessString(acl
                            .getReadAccess());

                    // Each permission is compared as text, so every mismatch is reported on its
                    // own. For example, a stored write access of 1 becomes "Granted", and an XML
                    // value of "Denied" gives an error naming both.
                    if (!aclReadAccess.equals(canRead)) {

                        String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                                objectTypeName, CAN_READ, aclReadAccess,
                                canRead };
                        verificationError(getMessage(
                                "com.om.invalid.element.attribute", args));
                        setStatus(STATUS_VERIFICATION_ERROR);

                    }

                    String aclWriteAccess = getAclAccessString(acl
                            .getWriteAccess());

                    if (!aclWriteAccess.equals(canWrite)) {

                        String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                                objectTypeName, CAN_WRITE, aclWriteAccess,
                                canWrite };
                        verificationError(getMessage(
                                "com.om.invalid.element.attribute", args));
                        setStatus(STATUS_VERIFICATION_ERROR);

                    }

                    String aclAssociateAccess = getAclAccessString(acl
                            .getAssociateAccess());

                    if (!aclAssociateAccess.equals(canAssociate)) {

                        String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                                objectTypeName, CAN_ASSOCIATE,
                                aclAssociateAccess, canAssociate };
                        verificationError(getMessage(
                                "com.om.invalid.element.attribute", args));
                        setStatus(STATUS_VERIFICATION_ERROR);

                    }

                    String aclDeleteAccess = getAclAccessString(acl
                            .getDeleteAccess());

                    if (!aclDeleteAccess.equals(canDelete)) {

                        String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                                objectTypeName, CAN_DELETE, aclDeleteAccess,
                                canDelete };
                        verificationError(getMessage(
                                "com.om.invalid.element.attribute", args));
                        setStatus(STATUS_VERIFICATION_ERROR);

                    }

                    // Only the first ACL with a matching root folder id is checked.
                    break;

                }

            }

            // No ACL for this root folder exists in the template, so the element is reported as
            // not found.
            if (!isAclExistsInDb) {

                String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                        XML_CONFIG_OBJECT_TYPE_NAME, objectTypeName };
                verificationError(getMessage(
                        "com.om.verification.object.notfound", args));
                setStatus(STATUS_VERIFICATION_ERROR);
            }

        } else {

            String[] args = { XML_CONFIG_ROLE_TEMPLATE_ACL,
                    XML_CONFIG_OBJECT_TYPE_NAME, objectTypeName };
            verificationError(getMessage(
                    "com.om.verification.object.notfound", args));
            setStatus(STATUS_VERIFICATION_ERROR);
        }
    }

}
