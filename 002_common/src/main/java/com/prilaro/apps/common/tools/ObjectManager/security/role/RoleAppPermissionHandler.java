package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.role.RoleTemplate;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handles/displays all role application permissions.
 */
public class RoleAppPermissionHandler extends AbstractObjectManagerHandler {

    // XML
	public static final String XML_CONFIG_ROLE_APPLICATION_PERMISSION = "roleApplicationPermission";
   
    
    // store the application permission name in order to IMPORT this Handler
    String appPermissionNameXml = null;

    /**
     * Constructor.
     * @param session
     * @param documentLocator
     */
    public RoleAppPermissionHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public RoleTemplateHandler getRoleTemplateHandler() {
        return (RoleTemplateHandler) getParentHandler();
    }

    /**
     * @return the id of this handler.
     */
    public String getId() {
    	return XML_CONFIG_ROLE_APPLICATION_PERMISSION;
    }
    
    /**
     * @return the DTD element name for this handler.
     */
    public String getDTDElement() {
        return XML_CONFIG_ROLE_APPLICATION_PERMISSION;
    }

    /**
     * Get the DTD defining the xml for this handler.
     * @return the DTD for the xml.
     */
    public String getDTD() {
        StringBuffer sbDTDElements = new StringBuffer();
                sbDTDElements.append("<!ELEMENT roleApplicationPermission EMPTY>");
                sbDTDElements.append("\r\n");
    
                sbDTDElements.append("<!ATTLIST roleApplicationPermission name CDATA #REQUIRED>\r\n");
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
        // Kept in a field because verifyContent later checks this name against the role template.
        appPermissionNameXml = getValue(attrList, "name");
        ApplicationPermissionId appPermissionId = null;
        
        // An invalid name is reported, but the lookup below is still attempted.
        if( bValidation && !isNameValid(appPermissionNameXml) ) {
            invalidAttributeValue("name", appPermissionNameXml);
        } 
            try {
            	ApplicationPermission appPermission = getSecurityService().getApplicationPermission(appPermissionNameXml);
                appPermissionId = appPermission.getApplicationPermissionId();
            }
            catch( Exception e) {
            	// A failed lookup leaves the id null, so nothing is added to the role template.
            	appPermissionId = null;
            	logException("", e);
            }
        
        // set the roleApplicationPermission id -- make sure Id is valid
        if( !isDumpMode() && appPermissionId != null ) {
            // only process if there's a RoleTemplate
            RoleTemplate template = getRoleTemplateHandler().getCurrentRoleTemplate();
            if( template != null ) {
                getRoleTemplateHandler().addAppPermission(appPermissionId);
                setStatus(STATUS_CREATED);
            }
        }
    }
    

	/**
	 * Write the given application permissions of a role to XML
	 */
    public void toXML(List appPermissions, Writer xmlOutput, int tabIndex) 
       throws Throwable
    {
    	int roleApps = 0;
    	// A null or empty list writes no elements.
    	int size = appPermissions == null ? 0 : appPermissions.size();
    	if (appPermissions != null && !appPermissions.isEmpty()) {
			for (roleApps = 0; roleApps < size; roleApps++) {
				ApplicationPermissionId appPermissionId = (ApplicationPermissionId) appPermissions.get(roleApps);
                // The full name is written because verifyContent compares the xml name against
                // full names.
                String appPermFullName =
                        getSecurityService().getApplicationPermission(appPermissionId).getFullName();
					writeElementStart(xmlOutput, 
										XML_CONFIG_ROLE_APPLICATION_PERMISSION, 
										tabIndex,
										false);

					// A missing full name is written as an empty name attribute.
					writeAttribute(xmlOutput, "name", (appPermFullName == null ? "" : appPermFullName) , 3);
		
					writeElementEnd(xmlOutput, 
									XML_CONFIG_ROLE_APPLICATION_PERMISSION,
									tabIndex,
									false,
									false);
            }
        }
    }  
    
    /**
     * Verifies the object against the application permissions of the current importing roleTemplate
     */
    @Override
    protected void verifyContent() 
    {
        // if the roleTemplate is null don't verify
        if( getRoleTemplateHandler().getCurrentRoleTemplate() == null ) {
            setStatus(STATUS_SKIPPED);
            return;
        }
        
        List templateAppPermissionIds = getRoleTemplateHandler().getCurrentRoleTemplate().getApplicationPermissions();
        List appPermissionNames = new ArrayList();
        
        // A permission whose name lookup fails adds null to the list, so it can never match a name
        // from the xml.
        for (Iterator it = templateAppPermissionIds.iterator(); it.hasNext();) {
        	ApplicationPermissionId appPermissionId = (ApplicationPermissionId) it.next();
        	String appPermFullName = null;
        	try {
				appPermFullName = getSecurityService().getApplicationPermission(appPermissionId).getFullName();
			} catch (Exception e) {logException("", e);}
			appPermissionNames.add(appPermFullName);
		}        
        
        // The match is exact and case-sensitive against the template's full permission names.
        if( !appPermissionNames.contains(appPermissionNameXml) ) {
            String[] args = {RoleAppPermissionHandler.XML_CONFIG_ROLE_APPLICATION_PERMISSION,
                             "name", // attr name
                             appPermissionNameXml // value
                             };
            verificationError(getMessage("com.om.verification.object.notfound", args));
            setStatus(STATUS_VERIFICATION_ERROR);
        }
        
    }
    
}
