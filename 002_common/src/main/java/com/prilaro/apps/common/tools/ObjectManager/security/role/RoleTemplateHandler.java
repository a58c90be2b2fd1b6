/*
 * Loads, verifies and exports role templates described by roleTemplates and roleTemplate XML
 * elements, working through the security service. readListXML runs first for the list element: it
 * records the list's explicitListing flag and builds a name-to-id map of every stored template.
 * readXML then reads one roleTemplate and either fetches the stored template (verify mode) or
 * fetches or builds the template to write (load mode). The public add methods fill per-template
 * ACL, ACL root folder and app permission lists that save or verifyContent then applies or
 * compares. reconcileItems uses the name map and the names passed through save to delete unlisted
 * templates, and toXML writes stored templates back out as XML.
 */
package com.prilaro.apps.common.tools.ObjectManager.security.role;

import com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class RoleTemplateHandler extends AbstractObjectManagerHandler 
{
	public static final String XML_CONFIG_ROLE_TEMPLATES = "roleTemplates";
	public static final String XML_CONFIG_ROLE_TEMPLATE = "roleTemplate";
	public static final String IS_ENABLED = "isEnabled";
	public static final String SECURITY_MODEL = "/OpenPages/Common/Security/Model";

	/**
	 * Set from the list element's explicitListing attribute; when true, reconcileItems deletes
	 * stored templates that the document did not name.
	 */
	private boolean isRoleSetExplicitListing = false;
	/**
	 * Per-template explicitListing: true passes the document's ACLs and permissions to the service
	 * unmerged, false merges in the stored ones. It is set only when the attribute is present, so
	 * otherwise it keeps the value from an earlier template.
	 */
	private boolean isCurrentRoleExplicitListing = false;

	/**
	 * Desired enabled state from the document; only the text "false", in any letter case, makes it
	 * false.
	 */
	private boolean isCurrentTemplateEnabled = true;

	/**
	 * Template being loaded or verified; null when it could not be fetched, and reset to null at
	 * the end of save.
	 */
	private RoleTemplate currentRoleTemplate = null;
	private String currentRoleName = null;
	private String currentRoleDescription = null;
	private String currentRoleType = null;
	private ContentTypeId roleTypeId = null;
	/**
	 * Name of each template passed through save, compared with the stored names in reconcileItems.
	 */
	private List<String> explicitRoleTemplateNames = new ArrayList<String>();	
	/**
	 * Recreated by readXML for each template, so calling addRoleTemplateAcl before the first
	 * readXML would hit a null list.
	 */
	private List<RoleTemplateAcl> explicitRoleAcls = null;	
	/**
	 * Root folder ids added through addRoleAclObjectTypeId and checked in verifyContent; cleared
	 * only at the end of verifyContent.
	 */
	private List<ResourceId> explicitRoleAclObjectTypeIds = new ArrayList<ResourceId>();	
	private List<ApplicationPermissionId> explicitAppPermissions = null;
	/**
	 * Stored template name to RoleTemplateId, built in readListXML; a name missing from it makes
	 * save create the template instead of updating it.
	 */
	private Map templatesNameIdMap = null;
	/**
	 * Set only by save, so reconcileItems deletes nothing when no template reached the permission
	 * check.
	 */
	private boolean canManageRoleTemplates = false;
	/**
	 * Application permission the session must hold before save writes any template.
	 */
	public final String appPermissionRoleTemplate = "All/SOX/Administration/Role Templates";
	
	public RoleTemplateHandler(ObjectManagerSession session, Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getId() {
		return XML_CONFIG_ROLE_TEMPLATE;
	}

	public boolean isShowProcessing() {
		return true;
	}

	public String getDTDElement() {
		return XML_CONFIG_ROLE_TEMPLATES;
	}

	/**
	 * Builds the DTD declarations: the list holds zero or more roleTemplate elements, and each
	 * roleTemplate holds ACL elements followed by app permission elements. The child element names
	 * and their own declarations come from the two child handlers.
	 */
	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLE_TEMPLATES + " (" + XML_CONFIG_ROLE_TEMPLATE + ")*>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATES + " explicitListing CDATA #IMPLIED>\r\n");
		sbDTDElements.append("\r\n");

	    RoleTemplateAclHandler templateAcleHandler = new RoleTemplateAclHandler(session, documentLocator);
	    RoleAppPermissionHandler appPermissionHandler = new RoleAppPermissionHandler(session, documentLocator);
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ROLE_TEMPLATE + " (" + templateAcleHandler.getDTDElement() + "*," + appPermissionHandler.getDTDElement() + "*)>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATE + " name CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATE + " description CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATE + " " + IS_ENABLED + " CDATA #IMPLIED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATE + " roleType CDATA #IMPLIED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ROLE_TEMPLATE + " explicitListing CDATA #IMPLIED>\r\n");
		sbDTDElements.append(templateAcleHandler.getDTD());
		sbDTDElements.append(appPermissionHandler.getDTD());
		sbDTDElements.append("\r\n");		
		return sbDTDElements.toString();
	}

	public RoleTemplate getCurrentRoleTemplate() {
		return currentRoleTemplate;
	}

	/**
	 * Appends to the list that readXML created for the current template; save and verifyContent
	 * read that list.
	 */
	public void addRoleTemplateAcl(RoleTemplateAcl templateAcl) {
		explicitRoleAcls.add(templateAcl);
	}
	
	public void addRoleAclObjectTypeId(ResourceId objectTypeId) {
		explicitRoleAclObjectTypeIds.add(objectTypeId);
	}
	
	public void addAppPermission(ApplicationPermissionId appPermissionId) {
		explicitAppPermissions.add(appPermissionId);
	}
	
	/**
	 * Runs on the list element before any roleTemplate. If fetching the stored templates fails,
	 * the error is logged and the map is built from an empty list, so every template in the
	 * document is created as new and reconcileItems finds nothing to delete.
	 */
	protected void readListXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		String explicitListing = attrList.getValue("explicitListing");
		if (explicitListing != null) {
			isRoleSetExplicitListing = Boolean.valueOf(explicitListing);
		}
		List existingRoleTemplates = new ArrayList();
		try {
			existingRoleTemplates = getSecurityService().getRoleTemplates(getRoleTemplateOptions());
		} catch (Exception e) {
			logException("", e);
		}
		templatesNameIdMap = createTemplatesNameIdMap(existingRoleTemplates);
	}

	/**
	 * Reads one roleTemplate element. In verify mode any fetch failure leaves currentRoleTemplate
	 * null, which verifyContent reports as not found. In load mode a template the service cannot
	 * find is built fresh with the document's name and type id, and any other fetch failure is
	 * flagged as a validation error.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		
		currentRoleName = getValue(attrList, "name");
		currentRoleDescription = getValue(attrList, "description");
		currentRoleType = getValue(attrList, "roleType");
		roleTypeId = getContentTypeId(currentRoleType);
		
		String isEnabledString = getValue(attrList, IS_ENABLED);
		if (isEnabledString.equalsIgnoreCase("false")) {
			isCurrentTemplateEnabled = false;
		} else {
			isCurrentTemplateEnabled = true;
		}
		
		String explicitListing = attrList.getValue("explicitListing");
		if (isVerifyMode()) {
			try {
			    currentRoleTemplate = getSecurityService().getRoleTemplate(currentRoleName, getRoleTemplateOptions());
			} catch (Exception e) {
				currentRoleTemplate = null;
			}			
		} else if (isLoadMode()) {
			if (bValidation) {
				if (!isNameValid(currentRoleName.trim())) {
					invalidAttributeValue("name", currentRoleName);
				}
			}
			// Only object types involved in the security model are allowed as role types
			List <String>roleTypes = ObjectTypeUtil.getObjectTypesInvolvedInSecurityModel();

			if (roleTypes.contains(currentRoleType))
			{
				if (explicitListing != null) {
					isCurrentRoleExplicitListing = Boolean.valueOf(explicitListing);
				}
				try {
					currentRoleTemplate = getSecurityService().getRoleTemplate(currentRoleName, getRoleTemplateOptions());
				} catch (RoleTemplateNotFoundException rnfe) {
					currentRoleTemplate = new RoleTemplate();
					currentRoleTemplate.setName(currentRoleName);	
					currentRoleTemplate.setRoleTemplateTypeId(roleTypeId);
				} catch (Exception e) {
					currentRoleTemplate = null;
					String[] args = {"roleTemplate", currentRoleName};
					validationError(getMessage("com.om.validation.object.retrieval.error", args));
					logException("", e);
					setStatus(STATUS_VALIDATION_ERROR);
				}
				// The document's description is applied to fetched and newly built templates
				// alike; save then writes it.
				if (currentRoleTemplate != null) {
					currentRoleTemplate.setDescription(currentRoleDescription);
				}
			}
			else
			{
				String[] args = {currentRoleType};
				validationError(getMessage("com.om.validation.security.model.error", args));
				setStatus(STATUS_VALIDATION_ERROR);

			}
		}
		// Fresh lists for each template, so ACLs and permissions added through addRoleTemplateAcl
		// and addAppPermission do not carry over from the previous template.
		explicitRoleAcls = new ArrayList<RoleTemplateAcl>();
		explicitAppPermissions = new ArrayList<ApplicationPermissionId>();
	}

	/**
	 * Resolves a type name to its id through the metadata service; any failure is logged and null
	 * is returned.
	 */
	private ContentTypeId getContentTypeId(String contentTypeName) {
		ContentTypeId contentTypeId = null;
		try {
			ContentType contentType = getMetaDataService().getContentType(contentTypeName);
			contentTypeId = contentType.getContentTypeId();
			
		} catch (Exception e) {
			logException("", e);
		}
		return contentTypeId;
	}

	/**
	 * Creates or updates the current template after checking the manage permission. A name absent
	 * from the name map is created with only the document's ACLs and permissions. An existing
	 * template gets its content updated only when it is stored as enabled, with a lock taken
	 * before each service update call; its enabled state is then switched if the document asks for
	 * a different one.
	 */
	protected void save() throws Throwable {
		canManageRoleTemplates = getSecurityService().hasPermission(appPermissionRoleTemplate);	
		if (!canManageRoleTemplates) {
			validationError(getMessage("com.om.validation.manage.role.templates.error", null));
			setStatus(STATUS_VALIDATION_ERROR);
			return;
		}
		explicitRoleTemplateNames.add(currentRoleTemplate.getName());
		RoleTemplateId templateId = (RoleTemplateId)templatesNameIdMap.get(currentRoleName);
		if (templateId == null) {
			// its a new template, create it.
			currentRoleTemplate.setRoleAcls(explicitRoleAcls);
			currentRoleTemplate.setApplicationPermissions(explicitAppPermissions);
			getSecurityService().createRoleTemplate(currentRoleTemplate);
		} else {
			if (!isCurrentRoleExplicitListing) {
				// first merge the explicit ACL with the Db ACLs
				List newRoleAcls = explicitRoleAcls;
				List existingAcls = currentRoleTemplate.getRoleAcls();
				for (Iterator it = existingAcls.iterator(); it.hasNext();) {
					boolean flag = false;
					RoleTemplateAcl acl = (RoleTemplateAcl)it.next();
					for (Iterator it1 = explicitRoleAcls.iterator(); it1.hasNext();) {
						RoleTemplateAcl explicitAcl = (RoleTemplateAcl)it1.next();
						if (explicitAcl.getRoleTemplateAclId() != null) {
							if (acl.getRoleTemplateAclId().getId() == explicitAcl.getRoleTemplateAclId().getId()) {
								flag = true;
								break;
							}
						}
					}
					if (!flag) {
						newRoleAcls.add(acl);
					}
				}
				// update the role template
				if (currentRoleTemplate.getIsEnabled()) {
					lockRoleTemplate(templateId);
					getSecurityService().updateRoleTemplate(currentRoleTemplate);

					lockRoleTemplate(templateId);
					getSecurityService().updateRoleTemplateAcls(newRoleAcls, currentRoleTemplate.getRoleAcls());

					// Union of permissions: the document's entries first, then each stored one
					// that contains does not already find.
					List<ApplicationPermissionId> newAppPermissions = new ArrayList<ApplicationPermissionId>(explicitAppPermissions);
					for (ApplicationPermissionId appPermissionId : currentRoleTemplate.getApplicationPermissions()) {
						if (!newAppPermissions.contains(appPermissionId)) {
							newAppPermissions.add(appPermissionId);
						}
					}
					lockRoleTemplate(templateId);
					getSecurityService().updateRoleTemplateAppPermissions(templateId, newAppPermissions);
				}				
			} else {
				// update the role template
				if (currentRoleTemplate.getIsEnabled()) {
					lockRoleTemplate(templateId);
					getSecurityService().updateRoleTemplate(currentRoleTemplate);

					lockRoleTemplate(templateId);
					// With explicit listing the document's ACLs and permissions are passed to the
					// service as the new sets, with no stored entries merged in.
					getSecurityService().updateRoleTemplateAcls(explicitRoleAcls, currentRoleTemplate.getRoleAcls());

					lockRoleTemplate(templateId);
					getSecurityService().updateRoleTemplateAppPermissions(templateId, explicitAppPermissions);
				}
			}
			// Runs whether or not the content updates above ran, comparing the document's flag
			// with the stored state.
			if(isCurrentTemplateEnabled != currentRoleTemplate.getIsEnabled()) {
				if (isCurrentTemplateEnabled) {
					getSecurityService().enableRoleTemplate(templateId);
				} else {
					getSecurityService().disableRoleTemplate(templateId);
				}
			}
		}
		// Cleared so the next template starts without this one.
		currentRoleTemplate = null;
	}

	/**
	 * Deletes stored templates left out of the document. This happens only in load mode, only
	 * after save has confirmed the permission, and only when the list element set explicitListing
	 * to true. The candidate names come from the map built in readListXML and are compared with
	 * the names gathered in save.
	 */
	protected void reconcileItems() throws Throwable {
		// only performed during load
		if (canManageRoleTemplates && isLoadMode()) {
			List existingRoleTemplateNames = new ArrayList();
			existingRoleTemplateNames.addAll(templatesNameIdMap.keySet());
			if (isRoleSetExplicitListing) {
				List excludedTemplateNames = removedObjects(existingRoleTemplateNames, explicitRoleTemplateNames);
				if (excludedTemplateNames != null) {
					for (Iterator it = excludedTemplateNames.iterator(); it.hasNext();) {
						String roleTemplateName = (String)it.next();
						RoleTemplateId templateId = (RoleTemplateId)templatesNameIdMap.get(roleTemplateName);
						getSecurityService().deleteRoleTemplate(templateId);
					}					
				}
			}
		}
	}

	/**
	 * Compares the fetched template with the document and reports each difference as a
	 * verification error. For ACLs and app permissions, only stored entries missing from the
	 * document are reported; extra entries in the document are not.
	 */
	protected void verifyContent() throws Throwable {
		if (currentRoleTemplate != null) {
			String dbRoleDescription = currentRoleTemplate.getDescription();				
			// Skips the check only when the document's description is empty and the stored one is
			// null. Example: document "" with stored null passes, while document "" with stored
			// "x" reports an error.
			if (currentRoleDescription.length() != 0 || dbRoleDescription != null) { 
				if (!currentRoleDescription.equals(dbRoleDescription)) {
					String[] args = {"roleTemplate", currentRoleTemplate.getName(), "description", dbRoleDescription, currentRoleDescription};
					verificationError(getMessage("com.om.invalid.element.attribute", args));
					setStatus(STATUS_VERIFICATION_ERROR);
				}			
			}				
			if(isCurrentTemplateEnabled != currentRoleTemplate.getIsEnabled()) {
				String[] args = {"roleTemplate", currentRoleTemplate.getName(), "status", String.valueOf(currentRoleTemplate.getIsEnabled()), String.valueOf(isCurrentTemplateEnabled)};
				verificationError(getMessage("com.om.invalid.element.attribute", args));
				setStatus(STATUS_VERIFICATION_ERROR);
			}

			// now compare the ACL with Db
			List<RoleTemplateAcl> existingDbAcls = currentRoleTemplate.getRoleAcls();
			List<ResourceId> aclRootFolderIds = new ArrayList<ResourceId>();
			for (RoleTemplateAcl dbAcl : existingDbAcls) {
				aclRootFolderIds.add(dbAcl.getRootFolderId());
			}
			// now compare the two lists
			for (ResourceId eachAclRootFolderId:aclRootFolderIds) {
				// ACLs are matched by root folder id; a stored ACL whose id was never added is
				// reported by the object type name from the ACL handler's map.
				if (!explicitRoleAclObjectTypeIds.contains(eachAclRootFolderId)) {
					RoleTemplateAclHandler aclHandler = new RoleTemplateAclHandler(session, documentLocator);
					Map objectTypeWithResourceId = aclHandler.getObjectTypesIdWithName();
					String objectTypeName = (String)objectTypeWithResourceId.get(eachAclRootFolderId);
					String[] args = {"roleTemplate", "objectTypeName", objectTypeName};
					verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
					setStatus(STATUS_VERIFICATION_ERROR);
				}
			}

			// now compare the App permissions with Db
			List<ApplicationPermissionId> dbAppPermissions = currentRoleTemplate.getApplicationPermissions();
			for (ApplicationPermissionId appPermissionId:dbAppPermissions) {
				if (!explicitAppPermissions.contains(appPermissionId)) {
					String appPermissionName = getSecurityService().getApplicationPermission(appPermissionId).getFullName();
					String[] args = {"roleTemplate", "roleApplicationPermission", appPermissionName};
					verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
					setStatus(STATUS_VERIFICATION_ERROR);			
				}
			}
		} else {
			String[] args = {"roleTemplate", "name", currentRoleName};
			verificationError(getMessage("com.om.verification.object.notfound", args));
			setStatus(STATUS_VERIFICATION_ERROR);
		}
		// Cleared so the next template is compared only against its own entries.
		explicitRoleAclObjectTypeIds.clear();
		explicitAppPermissions.clear();
	}

	/**
	 * Exports each stored template the session's BOM filter includes, disabled and locked ones
	 * among them. The list's explicitListing is written as true when BOM is off, and each
	 * template's is true unless the configurator is running. Progress is shown per template, and
	 * the final count is added to the dumped total.
	 */
	protected void toXML(Writer xmlOutput) throws Throwable {
		String rootTag = XML_CONFIG_ROLE_TEMPLATES;
		getDTD();

		int tabIndex = 1;
		int dumpedRoleTemplates = 0;
		
		List<RoleTemplate> templates = getSecurityService().getRoleTemplates(getRoleTemplateOptions());

		writeElementStart(xmlOutput, rootTag, tabIndex, false);
		writeAttribute(xmlOutput, "explicitListing", Boolean.toString(!session.getBOMUtil().isBOMEnabled()), tabIndex);
		writeElementEnd(xmlOutput, XML_CONFIG_ROLE_TEMPLATE, tabIndex, false, true);

		for (RoleTemplate template : templates) {
			
				if (!session.getBOMUtil().isIncluded(null, XML_CONFIG_ROLE_TEMPLATE, new String [] {"name", template.getName()}))
					continue;
				
				dumpedRoleTemplates++;
				// The role type is written by name, resolved from the stored type id through the
				// metadata service.
				ContentTypeId contentTypeId = template.getRoleTemplateTypeId();
				ContentType contentType = getMetaDataService().getContentType(contentTypeId);
				String roleType = contentType.getName();
			    List roleAcls = template.getRoleAcls();
	
				writeElementStart(xmlOutput, XML_CONFIG_ROLE_TEMPLATE, tabIndex + 1, false);
				writeAttribute(xmlOutput, "name", template.getName(), tabIndex + 1);
				writeAttribute(xmlOutput, "description", template.getDescription(), tabIndex + 1);
				writeAttribute(xmlOutput, IS_ENABLED, Boolean.toString(template.getIsEnabled()), tabIndex + 1);
				writeAttribute(xmlOutput, "roleType", roleType, tabIndex + 1);
				writeAttribute(xmlOutput, "explicitListing", Boolean.toString(!ConfigurationManager.configuratorExecution),tabIndex + 1);
				writeElementEnd(xmlOutput, XML_CONFIG_ROLE_TEMPLATE, tabIndex + 1, false, true);
				
				// export the Role Template ACL's
			    RoleTemplateAclHandler aclHandler = new RoleTemplateAclHandler(session, documentLocator);
			    aclHandler.toXML(roleAcls, xmlOutput, tabIndex + 2);
				writeAppPermissions(template, xmlOutput, tabIndex + 2);
				writeElementEnd(xmlOutput, XML_CONFIG_ROLE_TEMPLATE, tabIndex + 1, true, true);
	
				// incremental processing
				showProcessing(dumpedRoleTemplates, 1);		
		}
		
		writeElementEnd(xmlOutput, rootTag, tabIndex, true, true);
		showComplete(dumpedRoleTemplates);
		incrementDumpedObjectCount(dumpedRoleTemplates);
	}

	/**
	 * Maps each template name to its id; if two templates share a name, the later one in the list
	 * wins.
	 */
	private Map createTemplatesNameIdMap(List roleTemplates) {
		Map templateNameIdMap = new HashMap();
		for (Iterator it = roleTemplates.iterator(); it.hasNext();) {
			RoleTemplate template = (RoleTemplate)it.next();
			templateNameIdMap.put(template.getName(), template.getRoleTemplateId());
		}
		return templateNameIdMap;
	}
	
	private void writeAppPermissions(RoleTemplate roleTemplate, Writer xmlOutput, int tabIndex) throws Throwable {
		List appPermissionIds = roleTemplate.getApplicationPermissions();		
		RoleAppPermissionHandler appPermHandler = new RoleAppPermissionHandler(session, documentLocator);
		appPermHandler.toXML(appPermissionIds, xmlOutput, tabIndex);
	}

	/**
	 * Asks for ACLs, app permissions, disabled templates and locked templates, so the name map,
	 * verification and export cover templates in every state.
	 */
	private RoleTemplateOptions getRoleTemplateOptions() {
		RoleTemplateOptions templateOptions = new RoleTemplateOptions();
		templateOptions.setIncludeAppPermissions(true);
		templateOptions.setIsIncludeAcls(true);
		templateOptions.setIsIncludeDisabledTemplate(true);
		templateOptions.setIsIncludeLockedTemplate(true);
		return templateOptions;
	}
	
	private void lockRoleTemplate(RoleTemplateId templateId) throws Exception {
		getSecurityService().lockRoleTemplate(templateId);
	}

    public String getRoleType(){
        return currentRoleType;
    }
    
    public String getRoleName(){
        return currentRoleName;
    }
}
