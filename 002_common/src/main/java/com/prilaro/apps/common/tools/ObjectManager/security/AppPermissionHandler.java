package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.admin.AdminException;
import com.prilaro.aurora.common.objectid.AppPermissionId;
import com.prilaro.aurora.common.valueobject.AppPermissionVO;
import com.prilaro.sdk.helper.ObjectIdMapper;
import com.prilaro.sdk.security.ApplicationPermission;

import java.io.Writer;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * The Class AppPermissionHandler handles Application Permissions processing for
 * Object Manager.
 *
 *
 */
public class AppPermissionHandler extends AbstractObjectManagerHandler {

    // XML Configuration constants
    public static final String XML_CONFIG_APP_PERMISSIONS = "applicationPermissions";
    public static final String XML_CONFIG_APP_PERMISSION = "applicationPermission";

    // XML attribute name constants
    private static final String PARENT = "parent";
    private static final String FULL_NAME = "fullName";

    private static final String ALL_PERMISSIONS = "All Permissions";

    private String name;
    private String description;
    private String parent;
    private String fullName;
    private Boolean isEditable;
    
    /**
     * Instantiates a new app permission handler using the specified
     * ObjectManagerSession as a reference to the main Object Manager session
     * information.
     *
     * @param session            the ObjectManagerSession containing the main Object Manager session information.
     * @param documentLocator    the Locator
     */
    public AppPermissionHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return XML_CONFIG_APP_PERMISSION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDTDElement() {
        return XML_CONFIG_APP_PERMISSIONS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDTD() {
        StringBuffer sbDTDElements = new StringBuffer();
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_APP_PERMISSIONS + " (" + XML_CONFIG_APP_PERMISSION + ")*>\r\n");
        sbDTDElements.append("\r\n");
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_APP_PERMISSION + " EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_APP_PERMISSION + " " + 
                                            "name" + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_APP_PERMISSION + " " + 
                                            "description" + " CDATA #REQUIRED>\r\n");
        // The parent attribute is required even for the root, which the export writes with an
        // empty parent.
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_APP_PERMISSION + " " + 
                                            PARENT + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_APP_PERMISSION + " " + 
                                            FULL_NAME + " CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_APP_PERMISSION + " " + 
                                            "editable" + " CDATA #REQUIRED>\r\n");
        return sbDTDElements.toString();
    }

    /**
     * Parse this object's XML.
     *
     * @param namespaceURI  The Namespace URI if namespace processing is enabled (see SAX2 documentation).
     *                      If namespace processing is not enabled, an empty String is passed in.'
     *
     * @param localName     The local name if namespace processing is enabled (see SAX2 documentation).
     *                      If namespace processing is not enabled, an empty String is passed in.
     *
     * @param qName         The qualified name if namespace processing is enabled (see SAX2 documentation).
     *                      If namespace processing is not enabled, an empty String is passed in.
     *
     * @param attrList      The element attributes specified in the XML. This can be null.
     *                      If no attributes are specified this will be an empty collection.
     * 
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
        // Nothing is read in verify mode
        if (isVerifyMode()) {
            // In verify mode this element sets none of the fields.
            return;
        }

        name = getValue(attrList, "name");

        if (bValidation) {
            // Validate name attribute
            if (!isNameValid(name)) {
                invalidAttributeValue("name", name);
            }
        }

        description = getValue(attrList, "description");

        parent = getValue(attrList, PARENT);

        if (bValidation) {
            // Only "All Permissions" may have an empty or absent parent. Every other name must
            // give a parent that passes isNameValid.
            if (name.equals(ALL_PERMISSIONS)) {
                // "All Permissions" is the root permission, there's no parent
                if (parent != null && !parent.isEmpty()) {
                    invalidAttributeValue(PARENT, parent);
                }
            } else {
                // Every permission other than "All Permissions" needs a valid parent
                if ((!name.equals(ALL_PERMISSIONS)) && (!isNameValid(parent))) {
                    invalidAttributeValue(PARENT, parent);
                }
            }
        }

        fullName = getValue(attrList, FULL_NAME);
        if (bValidation) {
            // Validate full name attribute
            if (!isNameValid(fullName)) {
                invalidAttributeValue(FULL_NAME, fullName);
            }
        }

        // Boolean(String) is true only for "true" in any letter case. A missing or any other value
        // gives false.
        isEditable = new Boolean(getValue(attrList, "editable"));
    }
	
    /**
     * Save this object (any unsaved data from a previous save has been cleared
     * by this time).
     *
     * @throws Throwable    the throwable
     */
    @Override
    protected void save() throws Throwable {
        // Check if the parent app permission exists
        ApplicationPermission parentAppPermission = null;
        try {
            // Any failure of the lookup is treated the same as a parent that does not exist.
            parentAppPermission = getSecurityService().getApplicationPermission(parent);
        } catch (Exception e) {
            parentAppPermission = null;
        }

        // A missing parent is an error only when validating and the parent name passes
        // isNameValid. Otherwise the permission is saved with a null parentId.
        if ((parentAppPermission == null) && (bValidation && isNameValid(parent))) {
            validationError("Non-existent App Permission parent ("
                    + ((parent != null) ? parent : "")
                    + ") specified in App Permission (" + name + ").");
        }

        AppPermissionId parentId = null;
        if (parentAppPermission != null) {
            parentId = ObjectIdMapper.getVOApplicationPermissionId(parentAppPermission.getApplicationPermissionId());
        }

        // The VO carries no id, and both trailing lists are passed empty.
        AppPermissionVO appPermission = new AppPermissionVO(null,
                                                            name,
                                                            description,
                                                            parentId,
                                                            fullName,
                                                            isEditable,
                                                            new ArrayList<>(),
                                                            new ArrayList<>());

        // Add the ApplicationPermission
        try {
            // Get the AdminClient instance.
            AdminClient adminClient = session.getAuroraSession().getAdminClientInstance();
            // Existence is checked by full name, not by name. Re-importing the same file skips
            // permissions already present instead of adding them again.
            boolean permissionExists = adminClient.hasPermission(fullName);
            // If permission previously exist, then skip the appPermission
            if (permissionExists) {
                logger.info("Existing app permission skipped:'" + fullName + "'");
                // Status -1 is set both for an existing permission and after an AdminException.
                // Only a successful add sets 3.
                setStatus(STATUS_SKIPPED);
            } else {
                adminClient.addPermission(appPermission);
                setStatus(STATUS_CREATED);
            }
        } catch (AdminException e) {
            super.logException("Skipping app permission due to error: '" + fullName + "'", e);
            setStatus(STATUS_SKIPPED);
        }

    }
	
    /**
     * Write all Application Permissions out to an XML file.
     *
     * @param xmlOutput the output Writer.
     *
     * @throws Throwable    the throwable
     */
    @Override
    protected void toXML(Writer xmlOutput) throws Throwable {
        int appPermissionObjects = 0;
        writeElementStart(xmlOutput, XML_CONFIG_APP_PERMISSIONS, 1, true);
        appPermissionObjects = dumpAppPermissions(null, 0, xmlOutput);
        writeElementEnd(xmlOutput, XML_CONFIG_APP_PERMISSIONS, 1, true, true);

        // Summary output and reset
        showComplete(appPermissionObjects);
        incrementDumpedObjectCount(appPermissionObjects);
    }
	
    /**
     * This is a recursive method. The passed ArrayList of permissions holds
     * the objects of one hierarchical level. Each permission is written out,
     * then its sub-permissions are queried and the method is called
     * recursively to dump out these sub-permission objects.
     *
     * @param appPermissionList the app permission list
     * @param lastAppPermissionCount the last app permission count
     * @param xmlOutput the output Writer.
     *
     * @return the app permission object count
     */
    private int dumpAppPermissions(ArrayList appPermissionList, int lastAppPermissionCount, Writer xmlOutput) {
        ArrayList appPermissions;
        ApplicationPermission appPermission = null;
        ArrayList subAppPermissionList;

        try {
            if (appPermissionList == null) {
                // The first call to this method, appPermissionList = null
                appPermission = getSecurityService().getApplicationPermission("All");
                appPermissions = new ArrayList();
                appPermissions.add(appPermission);
            } else {
                appPermissions = appPermissionList;
            }

            if ((appPermissions != null) && (appPermissions.size() > 0)) {
                for (int i = 0; i < appPermissions.size(); i++) {
                    appPermission = (ApplicationPermission) appPermissions.get(i);
                    if (appPermission != null) {
                        // The count is passed through the recursion, so the value returned is the
                        // running total over all levels, not the size of this level.
                        lastAppPermissionCount++;
                        // The parent is the full name up to the last slash, so "All/Admin/Users"
                        // gives "All/Admin". A full name with no slash gives an empty parent,
                        // which readXML accepts only for "All Permissions".
                        String parentPermissionKey = getParentFullName(appPermission.getFullName());
                        
                        writeElementStart(xmlOutput, XML_CONFIG_APP_PERMISSION, 2, false);
                        writeAttribute(xmlOutput, "name", appPermission.getName(), 2);
                        writeAttribute(xmlOutput, "description", appPermission.getDescription(), 2);
                        writeAttribute(xmlOutput, PARENT, parentPermissionKey, 2);
                        writeAttribute(xmlOutput, FULL_NAME, appPermission.getFullName(), 2);
                        writeAttribute(xmlOutput, "editable", appPermission.getEditable().toString(), 2);
                        writeElementEnd(xmlOutput, XML_CONFIG_APP_PERMISSION, 2, false, false);
                        showProcessing(lastAppPermissionCount, 10);
                    }

                    subAppPermissionList = appPermission.getSubPermissions();

                    // The walk is depth-first, writing each permission before its sub-permissions.
                    // On import, a child's parent is therefore saved before save() looks it up by
                    // name.
                    lastAppPermissionCount = dumpAppPermissions(subAppPermissionList, lastAppPermissionCount, xmlOutput);
                }
            }
        } catch (Exception e) {
            // An exception ends the walk of this level and its remaining siblings. The count
            // reached so far is still returned.
            printException("", e);
        }
        return lastAppPermissionCount;
    }
	
    /**
     * Gets the parent's full name.
     *
     * @param childFullName The child who's parent is to be found.
     * @return the parent of the given child.
     */
    private String getParentFullName(String childFullName) {
        int index = childFullName.lastIndexOf("/");
        
        if (index > -1) {
            return childFullName.substring(0, index);
        } else {
            return "";
        }
    }
    
    /**
     * Clear out the AppPermissionHandler's data members.
     */
    @Override
    protected void clearAll() {
        // Reset between elements so that values from one permission do not carry into the next.
        name = null;
        description = null;
        parent = null;
        fullName = null;
        isEditable = null;
    }
}
