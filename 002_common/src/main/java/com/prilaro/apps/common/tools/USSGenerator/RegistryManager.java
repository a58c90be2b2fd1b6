/*
 * Builds registry settings and application permissions for object types and collects them in two
 * insertion-ordered maps that callers read back afterwards. Each registry method makes one or more
 * RegistryEntrySummary objects and puts them in a RegistrySettingWrapper named after a setting
 * group. It files that wrapper under the group name through addRegistrySettingWrapper. All but
 * addGenerallRegistryEntry build their paths under /OpenPages/Applications/GRCM/, and several read
 * object type data through UssXmlManager's object type wrapper. Calling the methods for several
 * object types gives one list per group, with groups in first-use order. Application permissions
 * are keyed by name, so a repeated name replaces the earlier value.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegistryManager {
	
    /**
     * Maps a group name to a List of RegistrySettingWrapper objects; the LinkedHashMap set in the
     * constructor keeps groups in the order they were first added.
     */
    private Map registryEntries = null; // store registry entries to be modified or added 
    private static final String OBJTYPE = "OBJTYPE";
    public static final String MY = "My";
    public static final String MY_LOWER_CASE = "my";    
    private static final String OBJECT_TYPE_NAME = "ObjectTypeName";    
    private static final String ASSIGNEE_FIELD = "Assignee Field";
    /**
     * Maps a setting name to its ApplicationPermission; a repeated name replaces the value but
     * keeps the key's original position in the LinkedHashMap.
     */
    private Map applicationSettings = null;  // store application settings to be modified or added 
    
	public RegistryManager() {
		super();
		registryEntries = new LinkedHashMap();
		applicationSettings = new LinkedHashMap();
	}
	
	/**
	 * Generate Auto Naming registry setting
	 */
    public void addAutoNameRegistryEntry(String objectName) {
    	ObjectType objectType = UssXmlManager.getObjectTypeWrapper().getObjectType(objectName);
    	AutoNameInfo autoNameInfo = objectType.getAutoName();
    	// Returns before adding anything when USSUtility.isGood rejects the auto-name object type,
    	// so an object type without auto naming adds no group at all.
    	if (!USSUtility.isGood(autoNameInfo.getObjectTye()))return; //no AUTO-NAME defined for this object type
    	
    	RegistrySettingWrapper autoNaming = new RegistrySettingWrapper();
    	autoNaming.setName("Auto Naming Registry Settings");
    	
    	//Auto-Named New Object Key
    	String objectTypeAutoNameKeyPath = setAutoNamingSettingPath(objectName, "New Object");
    	// For objectName "Risk" the path is "/OpenPages/Applications/GRCM/Auto
    	// Naming/Risk/Auto-Named/New Object"; the value is "true" or "false" from
    	// Boolean.toString.
    	autoNaming.addRegistrySetting(getRegistryEntrySummary(objectTypeAutoNameKeyPath.toString(),"Auto-Named", 
    			Boolean.toString(autoNameInfo.isAutoNamed()), "Controls if new instances of the Object are automatically named. Permissible values are true|false."));
    	
    	//Auto-Named Copied Object Key
    	String objectTypeCopiedAutoNameKeyPath = setAutoNamingSettingPath(objectName, "Copied Object");
    	// The copied-object key takes the same isAutoNamed flag as the new-object key, so the two
    	// values always match here.
    	autoNaming.addRegistrySetting(getRegistryEntrySummary(objectTypeCopiedAutoNameKeyPath, "Auto-Named", 
    			Boolean.toString(autoNameInfo.isAutoNamed()), "Controls if copied instances of the Object are automatically named.Permissible values are true|false."));       
    	
    	//Can be edited
    	String objectTypeCanBeEditPath ="/OpenPages/Applications/GRCM/Auto Naming/".concat((objectName)).concat("/").concat("Can be Edited");
    	autoNaming.addRegistrySetting(getRegistryEntrySummary(objectTypeCanBeEditPath, 
    			"Can be Edited", Boolean.toString(autoNameInfo.isEditable()) , 
    			"Controls if the Object name can be edited. Permissible values are true|false. "));       
    	
    	//Format
    	String objectTypeFormatPath ="/OpenPages/Applications/GRCM/Auto Naming/".concat((objectName)).concat("/").concat("Format");
    	autoNaming.addRegistrySetting(getRegistryEntrySummary(objectTypeFormatPath, 
    			"Format", autoNameInfo.getFormat() , 
    			"The auto-naming format. "));         	
    	  
    	//Default Parent Name
    	String objectTypedDefaultNamePath ="/OpenPages/Applications/GRCM/Auto Naming/".concat((objectName)).concat("/").concat("Default Parent Name");
    	autoNaming.addRegistrySetting(getRegistryEntrySummary(objectTypedDefaultNamePath, 
    			"Default Parent Name", autoNameInfo.getParentName() , 
    			"The string to use for the parent name if the Object does not have a parent."));  
    	  
    	// All five settings go into one wrapper, filed under "Auto Naming Registry Settings".
    	addRegistrySettingWrapper(autoNaming);    	  
    }
    
    /**
     * Only returns a path and changes no state; for objectName "Risk" and keyToSet "Copied Object"
     * it gives "/OpenPages/Applications/GRCM/Auto Naming/Risk/Auto-Named/Copied Object".
     */
    private String setAutoNamingSettingPath (String objectName, String keyToSet) {
    	StringBuffer objectTypeAutoNameKeyPath = new StringBuffer();
    	objectTypeAutoNameKeyPath.append("/OpenPages/Applications/GRCM/Auto Naming/");
    	objectTypeAutoNameKeyPath.append(objectName);
    	objectTypeAutoNameKeyPath.append("/");
    	objectTypeAutoNameKeyPath.append("Auto-Named");
    	objectTypeAutoNameKeyPath.append("/");
    	objectTypeAutoNameKeyPath.append(keyToSet);
    	
    	return objectTypeAutoNameKeyPath.toString();    		
    }
    
    /**
     * Add signature permission registry setting
     * @param objectName
     */
    public void addSignaturePermissionRegistryEntry(String objectName) {
    	ObjectType objectType = UssXmlManager.getObjectTypeWrapper().getObjectType(objectName);    
    	RegistrySettingWrapper signaturePermission = new RegistrySettingWrapper();
    	signaturePermission.setName("Signature Permission Registry Settings");
    	String objectTypePermissionPath = "/OpenPages/Applications/GRCM/Signature/Permission/".concat((objectName));
    	
    	// The entry's name holds the parent path rather than a leaf name, and the value comes from
    	// the object type's signature permission.
    	signaturePermission.addRegistrySetting(getRegistryEntrySummary(objectTypePermissionPath, 
    			"/OpenPages/Applications/GRCM/Signature/Permission/", objectType.getSignaturePermission(), 
    			"Comma-separated lists of user groups allowed to manually 'signoff' the Object type. If no group is listed, then object cannot be manually signed-off."));   
    	
    	addRegistrySettingWrapper(signaturePermission);        
    }
    
    /**
     * The caller's comment becomes the group name, so entries given the same comment collect in
     * one list; the entry's name is left empty.
     */
    public void addGenerallRegistryEntry(String registyPath, String registryValue, String registryDesc, String registryComment) {
    	RegistrySettingWrapper registrySettting = new RegistrySettingWrapper();
    	registrySettting.setName(registryComment);
    	
    	registrySettting.addRegistrySetting(getRegistryEntrySummary(registyPath, "", registryValue, 
    			registryDesc));   
    	
    	addRegistrySettingWrapper(registrySettting);     		
    }
    
    /**
	 * Generate registry setting
	 */
    public void addAllowedAssociationRegistryEntry(String objectName) {
    	RegistrySettingWrapper allowedAssociation = new RegistrySettingWrapper();
    	allowedAssociation.setName("Registry Entries for allowed object type associations with locked parent object types");
    	    	
    	String objectTypeAllowedAssoicationsPath = "/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations/".concat(objectName);
    	String fieldDescription = "Allowed object type associations with locked parent object types.Each value here should be a comma-separated list of type names.";  
    	
    	// The value is left as an empty string, so each object type gets one path with no
    	// associations filled in.
    	allowedAssociation.addRegistrySetting(getRegistryEntrySummary(objectTypeAllowedAssoicationsPath, "/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations/", 
    			"", fieldDescription));  
    	
    	addRegistrySettingWrapper(allowedAssociation);    	  
    }
    
    public void addLockChildTypesRegistryEntry(String objectName) {
    	RegistrySettingWrapper lockChildTypes = new RegistrySettingWrapper();
    	lockChildTypes.setName("Begining of Registry Entries for the child object types to be locked when parent is locked");
    	
    	String lockChildTypesSettingPath = "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/".concat(objectName);
    	String fieldDescription = "The child object types to be locked when parent is locked.Each value here should be a comma-separated list of type names";
    	
    	// As with allowed associations, one path per object type is written with an empty value.
    	lockChildTypes.addRegistrySetting(getRegistryEntrySummary(lockChildTypesSettingPath, "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/", 
    			"", fieldDescription));  
    	
    	addRegistrySettingWrapper(lockChildTypes);    	  
    }
    
    /**
     * HOme Page
     */    
    public void addHomePageRegistryEntry (String objectName) {
    	RegistrySettingWrapper homePage = new RegistrySettingWrapper();
    	homePage.setName("Home Page Content");
    	
    	// The plural name is turned into a key: "Risk Assessments" becomes "RiskAssessments" and
    	// then "myRiskAssessments". The path is ".../Home Page/myRiskAssessments/ObjectTypeName",
    	// with the singular objectName as its value.
    	String objectNamePlural = UssXmlManager.getObjectTypeWrapper().getObjectNamePluralValue(objectName);
    	//remove space from the string name
    	objectNamePlural = objectNamePlural.replaceAll(" ","");
    	
    	objectNamePlural = MY_LOWER_CASE.concat(objectNamePlural);
    	
    	String objectTypeHomePath = "/OpenPages/Applications/GRCM/Home Page/".concat(objectNamePlural).concat("/").concat(OBJECT_TYPE_NAME);
    	RegistryEntrySummary homePageRegistrySummary = getRegistryEntrySummary(objectTypeHomePath, 
    			"/OpenPages/Applications/GRCM/Home Page/", objectName, 
    			"The name of the object type for the listing.");
    	// This entry is flagged hidden, unlike the entries built by the other methods.
    	homePageRegistrySummary.setIsHidden(Boolean.TRUE);     
        homePage.addRegistrySetting(homePageRegistrySummary);       
        
        addRegistrySettingWrapper(homePage);
    }
    
    /**
	 * Generate Signature CASCADE  registry setting
	 */
    public void addSignatureCascadeRegistryEntry (String objectName) {
    	RegistrySettingWrapper signatureCascade = new RegistrySettingWrapper();
    	signatureCascade.setName("Signature Cascade Registry Settings");
    	
    	String objectTypeCascadePath = "/OpenPages/Applications/GRCM/Signature/Cascade/".concat(objectName);
    	
    	ObjectType objectType = UssXmlManager.getObjectTypeWrapper().getObjectType(objectName);
    	// Only the cascade stored under the "Default" key is read.
    	String childObjects = objectType.getSignatureCascade("Default");
    	
    	signatureCascade.addRegistrySetting(getRegistryEntrySummary(objectTypeCascadePath, 
    			"/OpenPages/Applications/GRCM/Signature/Cascade/", childObjects, "When the various IC Document types are signed off, child objects of the given types can also be signed automatically.  Each value here should be a comma-separated list of type names."));   
    	
    	addRegistrySettingWrapper(signatureCascade);     	  
    }
    
    public void addObjectSpecialFieldRegistryEntry (String objectName) {
    	RegistrySettingWrapper objectSpecialFieldWrapper = new RegistrySettingWrapper();
    	objectSpecialFieldWrapper.setName("Special Object Fields - Assignee");
    	
    	// For objectName "Risk" the path is "/OpenPages/Applications/GRCM/Special Object
    	// Fields/Risk Assignee Field".
    	String objectTypeCascadePath = "/OpenPages/Applications/GRCM/Special Object Fields/".concat(objectName).concat(" ").concat(ASSIGNEE_FIELD);
    	
    	//Fill the value for this parameter            
    	String userDisplayType = UssXmlManager.getUserDisplayType(objectName);
    	
    	String fieldDescription = USSUtility.getMessage("The field name that identifies the {0} Assignee field.",  new String[]{objectName});  
    	
        objectSpecialFieldWrapper.addRegistrySetting(getRegistryEntrySummary(objectTypeCascadePath, "/OpenPages/Applications/GRCM/Special Object Fields/", 
    			userDisplayType, fieldDescription));  
        
        addRegistrySettingWrapper(objectSpecialFieldWrapper);                         
    }
    
    /**
     * Writes the same path, group and description as addObjectSpecialFieldRegistryEntry, but with
     * an empty value and without consulting UssXmlManager.
     */
    public void addObjectSpecialFieldRegistryEntryForUpgrade (String objectName) {
    	RegistrySettingWrapper objectSpecialFieldWrapper = new RegistrySettingWrapper();
    	objectSpecialFieldWrapper.setName("Special Object Fields - Assignee");
    	
    	String objectTypeCascadePath = "/OpenPages/Applications/GRCM/Special Object Fields/".concat(objectName).concat(" ").concat(ASSIGNEE_FIELD);            
    	
    	String fieldDescription = USSUtility.getMessage("The field name that identifies the {0} Assignee field.",  new String[]{objectName});  
    	
        objectSpecialFieldWrapper.addRegistrySetting(getRegistryEntrySummary(objectTypeCascadePath, "/OpenPages/Applications/GRCM/Special Object Fields/", 
    			"", fieldDescription));  
        
        addRegistrySettingWrapper(objectSpecialFieldWrapper);                         
    }    
    
    /**
     * With plural "Risks" the permission is named "My Risks". If objectTypeName is a key of
     * getObjectTypes(), the map key and the last segment of the full name become objectTypeName,
     * and the permission's name stays "My Risks". Otherwise both use "My Risks".
     */
    public void addApplicationSetting(String objectTypeName) {
    	ApplicationPermission applicationPermission = new ApplicationPermission();
    	String objectName = UssXmlManager.getObjectTypeWrapper().getObjectNamePluralValue(objectTypeName);
    	
    	objectName = MY.concat(" ").concat(objectName);    	
    	applicationPermission.setName(objectName);
    	
    	if (UssXmlManager.getObjectTypeWrapper().getObjectTypes().containsKey(objectTypeName))objectName = objectTypeName; 
    	
    	// The full name is the permission's parent joined with "/" to the chosen key.
    	String fullName = applicationPermission.getParent().concat("/").concat(objectName);
    	applicationPermission.setFullName(fullName);
    	    	
        applicationSettings.put(objectName, applicationPermission);            	
    }
 
    
    /**
     * Unlike the overload above, every field comes from the caller, and applicationSettingName is
     * also the map key.
     */
    public void addApplicationSetting(String applicationSettingName, String description, String parent, String fullName) {
    	ApplicationPermission applicationPermission = new ApplicationPermission();
    	applicationPermission.setName(applicationSettingName);
    	applicationPermission.setDescription(description);
    	applicationPermission.setParent(parent);
    	applicationPermission.setFullName(fullName);	
        applicationSettings.put(applicationSettingName, applicationPermission);            	
    }    

    /**
     * Format child association
     * @param childAssoication
     * @return string containing all child object type as a comma seperated value
     */
    private String formatedChildObjectTypes(Set childAssoication) {
    	if (childAssoication ==null || childAssoication.size()==0)return "";
    	    	
    	StringBuffer formatedChildObjecteTypes = new StringBuffer();
    	int counter =0;
    	Iterator childAssItr = childAssoication.iterator();
    	while(childAssItr.hasNext()){
    		counter++;
    		String contentType = (String)childAssItr.next();
    		formatedChildObjecteTypes.append(contentType);	
    		// A comma follows every element except the last, which is found when counter reaches
    		// the set size.
    		if(childAssoication.size() != counter) {
        		formatedChildObjecteTypes.append(",");
        	}     		
    	}
    	return formatedChildObjecteTypes.toString();
    }
    
    /**
     * Appends the wrapper to the list for its name, creating the list only the first time that
     * name appears. Putting an existing list back under its key leaves its position in the map
     * unchanged.
     */
    private void addRegistrySettingWrapper(RegistrySettingWrapper wrapper) {
		String name = wrapper.getName();
		
		List registrySettingWrapperList = (List)registryEntries.get(name);
		if(!registryEntries.containsKey(name)) {
			registrySettingWrapperList = new ArrayList();
		}
		registrySettingWrapperList.add(wrapper);
		registryEntries.put(name, registrySettingWrapperList);
    }
    
    /**
     * A plain factory that copies the four arguments into a new RegistryEntrySummary; the callers
     * above decide whether the name is a leaf, a parent path or empty.
     */
    private RegistryEntrySummary getRegistryEntrySummary(String registryPath, String registryName, String value, String desc) {
    	RegistryEntrySummary re =  new RegistryEntrySummary();
    	re.setPath(registryPath);
    	re.setName(registryName);
    	re.setDescription(desc);
    	re.setValue(value);
    	
    	return re;
    }
    
    /**
     * Returns the live map, not a copy, so later additions show up in it and the caller's changes
     * affect it.
     */
    public Map getApplicationPermissionSettings() {
    	return applicationSettings;   	
    }
    
    /**
     * Also the live map: each value is a List of RegistrySettingWrapper in the order added.
     */
    public Map getRegistryEntries() {
    	return registryEntries;
    }
	
}
