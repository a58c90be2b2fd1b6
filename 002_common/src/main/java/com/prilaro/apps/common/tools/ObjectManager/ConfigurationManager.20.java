package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.rule.RuleConstants;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The service fields are static, so they are shared by every instance and must be assigned before
 * any lookup runs.
 */
public class ConfigurationManager extends DefaultHandler
{
	// OpenPages Core-Services
	static MetaDataService metaDataService;
	static AdminService adminService;
	static I18NService i18nService;


	/**
	 * Entries must stay lower case, because validateCriterionOperator lower-cases its input before
	 * comparing.
	 */
	private static final String [] allowedCriterionOperators = { "=", "<>", ">", "<", ">=", "<=", "like" };

	private ProfileObjectType includedObjectType = null;	
	private HierarchyView includedObjectTypeOverview = null;
	/**
	 * Created on first use by verifyObjectTypeReference and compared against the overview's
	 * content types afterwards.
	 */
	private ArrayList objectTypeReferenceIds = null;

	/**
	 * Set as a side effect of getObjectTypeOverview.
	 */
	private ProfileViewId includedObjectTypeOverviewId = null;

	/**
	 * When true, lookups that find nothing report verification errors rather than only returning
	 * null.
	 */
	private boolean bVerificationMode = false;
	/**
	 * Used as the label passed to printException.
	 */
	private String mode = "";


	/**
	 * Any failure in the lookup is treated like a missing category and yields null.
	 */
	private String getKeyCategoryName(KeyCategoryId keyCategoryId)
	{
		String keyCategoryName = null;
		
		KeyCategory keyCategory = null;
		
		try 
		{
			//key category requires com.prilaro.sdk.i18n.KeyCategoryId
			keyCategory = i18nService.getKeyCategory(keyCategoryId);
		}
		catch  (Exception e)
		{
			keyCategory = null;
		}		

		if (keyCategory != null)
			keyCategoryName = keyCategory.getName();

		return keyCategoryName;
	}
	
	/**
	 * Null input throws NullPointerException, as in every number-to-text converter here. Unmapped
	 * values are shown as "Unknown (ID: n)".
	 */
	private String getContentTypeRelationshipTypeString(Integer contentTypeRelationshipType) 
	{
		// return Pretty-Print Content Type Relationship Type 
		if (contentTypeRelationshipType.intValue() == 1)
			return "Association";
		else if (contentTypeRelationshipType.intValue() == 2)
			return "Attachment";
		else if (contentTypeRelationshipType.intValue() == 3)
			return "Reference";		
		return "Unknown (ID: " + contentTypeRelationshipType.intValue() + ")";
	}

	/**
	 * Returns null for unrecognised text. Null input throws NullPointerException, as in the other
	 * string-to-number converters except getResourceAclPermission.
	 */
	private Integer getContentTypeRelationshipType(String contentTypeRelationshipTypeString) 
	{
		// convert Pretty-Print Content Type Relationship Type to Integer for instantiating relationship
		Integer contentTypeRelationshipType = null;

		if (contentTypeRelationshipTypeString.equals("Association")) 
		{
			contentTypeRelationshipType = new Integer(1);
		}
		else if (contentTypeRelationshipTypeString.equals("Attachment")) 
		{
			contentTypeRelationshipType = new Integer(2);
		}
		else if (contentTypeRelationshipTypeString.equals("Reference")) 
		{
			contentTypeRelationshipType = new Integer(3);
		}
		
		return contentTypeRelationshipType;
	}


	/**
	 * Only 1 ("Object Reset") is mapped; anything else shows its id.
	 */
	private String getRuleSetTypeString(Integer ruleSetType) 
	{
		// return Pretty-Print Rule Set Type for display
		if (ruleSetType.intValue() == 1)
			return "Object Reset";
		return "Unknown (ID: " + ruleSetType.intValue() + ")";
	}

	private Integer getRuleSetType(String ruleSetTypeString) 
	{
		// convert Pretty-Print Rule Set Type to Integer for instantiating Rule Set
		Integer ruleSetType = null;
		if (ruleSetTypeString.equals("Object Reset")) 
		{
			ruleSetType = new Integer(1);
		}
		
		return ruleSetType;
	}
	
	private String getRuleTypeString(Integer ruleType) 
	{
		// return Pretty-Print Rule Type for display
		if (ruleType.intValue() == 2)
			return "Object Delete";
		else if (ruleType.intValue() == 3)
			return "Object Disassociate";
		else if (ruleType.intValue() == 1)
			return "Property Update";		
		return "Unknown (ID: " + ruleType.intValue() + ")";
	}
	
	private String getRuleSetExecuteSessionLoggingLevelString(Integer ruleSetExecuteSessionLoggingLevel) 
	{
		// return Pretty-Print Rule Set Execute Session Logging Level for display
		if (ruleSetExecuteSessionLoggingLevel.intValue() == 3)
			return "High";
		else if (ruleSetExecuteSessionLoggingLevel.intValue() == 2)
			return "Medium";
		else if (ruleSetExecuteSessionLoggingLevel.intValue() == 1)
			return "Low";		
		return "Unknown (ID: " + ruleSetExecuteSessionLoggingLevel.intValue() + ")";
	}

	/**
	 * Numbers must match getRuleSetExecuteSessionLoggingLevelString: Low=1, Medium=2, High=3.
	 */
	private Integer getRuleSetExecuteSessionLoggingLevel(String ruleSetExecuteSessionLoggingLevelString) 
	{
		// convert Pretty-Print Rule Set Execute Session Logging Level to Integer for instantiating Rule Set Execute Session Logging Level
		Integer ruleSetExecuteSessionLoggingLevel = null;
		if (ruleSetExecuteSessionLoggingLevelString.equals("High")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(3);
		}
		else if (ruleSetExecuteSessionLoggingLevelString.equals("Medium")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(2);
		}
		else if (ruleSetExecuteSessionLoggingLevelString.equals("Low")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(1);
		}
		
		return ruleSetExecuteSessionLoggingLevel;
	}

	/**
	 * -2 maps to a plain "Unknown" without its id. Any other unmapped value shows its number.
	 */
	private String getRuleSetExecuteSessionStatusString(Integer ruleSetExecuteSessionStatus) 
	{
		// return Pretty-Print Rule Set Execute Session Status for display
		if (ruleSetExecuteSessionStatus.intValue() == 0)
			return "Initiated";
		else if (ruleSetExecuteSessionStatus.intValue() == 1)
			return "Completed";
		else if (ruleSetExecuteSessionStatus.intValue() == -1)
			return "Failed";
		else if (ruleSetExecuteSessionStatus.intValue() == 2)
			return "In Progress";		
		else if (ruleSetExecuteSessionStatus.intValue() == -2)
			return "Unknown";		

		return "Unknown (ID: " + ruleSetExecuteSessionStatus.intValue() + ")";
	}


	/**
	 * The codes come from RuleConstants, so the mapping follows whatever values those constants
	 * hold.
	 */
	private String getRuleSetExecuteSessionLogEntryTypeString(Integer ruleSetExecuteSessionLogEntryType) 
	{
		// return Pretty-Print Rule Set Execute Session Log Entry Type for display
		if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_ERROR)
			return "Error";
		else if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_WARNING)
			return "Warning";
		else if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_INFO)
			return "Info";
		return "Unknown (ID: " + ruleSetExecuteSessionLogEntryType.intValue() + ")";
	}

	
	/**
	 * Visibility and type use the same numbers with opposite meanings. Visibility is Private=4 and
	 * Public=8; type is System=4 and Personal=8.
	 */
	private String getQueryDefinitionVisibilityString(Integer queryDefinitionVisibility) 
	{
		// return Pretty-Print Query Definition Visibility for display
		if (queryDefinitionVisibility.intValue() == 4)
			return "Private";
		else if (queryDefinitionVisibility.intValue() == 8)
			return "Public";
		
		return "Unknown (ID: " + queryDefinitionVisibility.intValue() + ")";
	}

	/**
	 * The two checks are not chained, but the strings are exclusive, so at most one assignment
	 * happens. Unrecognised text gives null, and null input throws.
	 */
	private  Integer getQueryDefinitionVisibility(String queryDefinitionVisibilityString) 
	{
		// convert Pretty-Print Query Definition Visibility to Integer for instantiating queryDefinition
		Integer queryDefinitonVisibility = null;
		if (queryDefinitionVisibilityString.equals("Private")) 
		{
			queryDefinitonVisibility = new Integer(4);
		}
		if (queryDefinitionVisibilityString.equals("Public")) 
		{
			queryDefinitonVisibility = new Integer(8);
		}
		
		return queryDefinitonVisibility;
	}

	private String getQueryDefinitionTypeString(Integer queryDefinitionType) 
	{
		// return Pretty-Print Query Definition Type for display
		if (queryDefinitionType.intValue() == 8)
			return "Personal";
		else if (queryDefinitionType.intValue() == 4)
			return "System";
		
		return "Unknown (ID: " + queryDefinitionType.intValue() + ")";
	}

	private  Integer getQueryDefinitionType(String queryDefinitionTypeString) 
	{
		// convert Pretty-Print Query Definition Type to Integer for instantiating queryDefinition
		Integer queryDefinitonType = null;
		if (queryDefinitionTypeString.equals("Personal")) 
		{
			queryDefinitonType = new Integer(8);
		}
		if (queryDefinitionTypeString.equals("System")) 
		{
			queryDefinitonType = new Integer(4);
		}
		
		return queryDefinitonType;
	}


	/**
	 * Uses the same -1/0/1 scheme as getResourceAclPermissionString.
	 */
	private String getQueryDefinitionAclString(Integer queryDefinitionAcl) 
	{
		// return Pretty-Print Query Definition Acl for display
		if (queryDefinitionAcl.intValue() == -1)
			return "Denied";
		else if (queryDefinitionAcl.intValue() == 1)
			return "Granted";
		else if (queryDefinitionAcl.intValue() == 0)
			return "Not Granted";
		return "Unknown (ID: " + queryDefinitionAcl.intValue() + ")";
	}

	/**
	 * Numbers must match getRuleTypeString: Property Update=1, Object Delete=2, Object
	 * Disassociate=3.
	 */
	private Integer getRuleType(String ruleTypeString) {
		// convert Pretty-Print Rule Type to Integer for instantiating Rule Set
		Integer ruleType = null;
		if (ruleTypeString.equals("Object Delete")) 
		{
			ruleType = new Integer(2);
		}
		else if (ruleTypeString.equals("Object Disassociate")) 
		{
			ruleType = new Integer(3);
		}
		
		else if (ruleTypeString.equals("Property Update")) 
		{
			ruleType = new Integer(1);
		}
		return ruleType;
	}
	
	private String getRuleCriteriaLogicalOperatorString(Integer ruleCriteriaLogicalOperator) 
	{
		// return Pretty-Print Rule Criteria Logical Operator for display
		if (ruleCriteriaLogicalOperator.intValue() == 1)
			return "and";
		else if (ruleCriteriaLogicalOperator.intValue() == 2)
			return "or";
		return "Unknown (ID: " + ruleCriteriaLogicalOperator.intValue() + ")";
	}

	/**
	 * This is the only converter that ignores case, so "AND" and "And" both map to 1.
	 */
	private Integer getRuleCriteriaLogicalOperator(String ruleCriteriaLogicalOperatorString) 
	{
		// convert Pretty-Print Rule Criteria Logical Operator to Integer for instantiating RuleObjectTypePropertiesCriterion
		Integer ruleCriteriaLogicalOperator = null;
		if (ruleCriteriaLogicalOperatorString.equalsIgnoreCase("and"))
		{
			ruleCriteriaLogicalOperator = new Integer(1);
		}
		else if (ruleCriteriaLogicalOperatorString.equalsIgnoreCase("or")) 
		{
			ruleCriteriaLogicalOperator = new Integer(2);
		}
		return ruleCriteriaLogicalOperator;
	}

	/**
	 * Returns the trimmed, lower-cased operator when it is in allowedCriterionOperators, e.g. "
	 * LIKE " becomes "like". Null or unlisted input gives null.
	 */
	private String validateCriterionOperator(String operator) 
	{
		// Checks to see if the value passed is a valid operator according to the allowed operators list
		String validatedOperator = null;
		if (operator != null)
		{
			String cleanedUpOperator = operator.trim().toLowerCase();		
			for (int i = 0; i < allowedCriterionOperators.length; i++) 
			{
				if (allowedCriterionOperators[i].equals(cleanedUpOperator))
				{
					validatedOperator = cleanedUpOperator;
					break;
				}
			}
		}
		return validatedOperator;
	}



	/**
	 * These numbers must match getResourceType and getResourceTypeId, which build the same values
	 * into two different id classes.
	 */
	private String getResourceTypeString(com.prilaro.aurora.common.objectid.ResourceTypeId resourceTypeId) {
		// return Pretty-Print Resource Type for display
		if (resourceTypeId.getId() == 1)
			return "Asset";
		else if (resourceTypeId.getId() == 2)
			return "Folder";
		else if (resourceTypeId.getId() == 0)
			return "Temp Resource";
		else if (resourceTypeId.getId() == 3)
			return "Link";
		return "Unknown (ID: " + resourceTypeId.getId() + ")";
	}


	private com.prilaro.aurora.common.objectid.ResourceTypeId getResourceType(String resourceTypeString) {
		// convert Pretty-Print Resource Type to Integer for instantiating Resource Type Id object
		com.prilaro.aurora.common.objectid.ResourceTypeId resourceType = null;
		if (resourceTypeString.equals("Asset")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(1L);
		}
		else if (resourceTypeString.equals("Folder")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(2L);
		}
		else if (resourceTypeString.equals("Temp Resource")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(0L);
		}
		else if (resourceTypeString.equals("Link")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(3L);
		}
		
		return resourceType;
	}

	/**
	 * This mirrors getResourceType but produces the sdk repository ResourceTypeId. Keep both in
	 * step.
	 */
	private ResourceTypeId getResourceTypeId(String resourceTypeString) {
		// convert Pretty-Print Resource Type to Integer for instantiating OPA ResourceTypeId object
		ResourceTypeId resourceTypeId = null;
		if (resourceTypeString.equals("Asset")) 
		{
			resourceTypeId = new ResourceTypeId(1L);
		}
		else if (resourceTypeString.equals("Folder")) 
		{
			resourceTypeId = new ResourceTypeId(2L);
		}
		else if (resourceTypeString.equals("Temp Resource")) 
		{
			resourceTypeId = new ResourceTypeId(0L);
		}
		else if (resourceTypeString.equals("Link")) 
		{
			resourceTypeId = new ResourceTypeId(3L);
		}
		
		return resourceTypeId;
	}


	private String getSubResourceTypeString(com.prilaro.aurora.common.objectid.SubResourceTypeId subResourceTypeId) {
		// return Pretty-Print Sub-Resource Type for display
		if (subResourceTypeId.getId() == 1)
			return "Normal";
		else if (subResourceTypeId.getId() == 2)
			return "Rendition";
		else if (subResourceTypeId.getId() == 3)
			return "Aggregated";
		return "Unknown (ID: " + subResourceTypeId.getId() + ")";
	}


	private com.prilaro.aurora.common.objectid.SubResourceTypeId getSubResourceType(String subResourceTypeString) {
		// convert Pretty-Print Sub-Resource Type to Integer for instantiating SubResourceTypeId object
		com.prilaro.aurora.common.objectid.SubResourceTypeId subResourceType = null;
		if (subResourceTypeString.equals("Normal")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(1L);
		}
		else if (subResourceTypeString.equals("Rendition")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(2L);
		}
		else if (subResourceTypeString.equals("Aggregated")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(3L);
		}
		
		return subResourceType;
	}


	/**
	 * This mirrors getSubResourceType for the sdk repository SubResourceTypeId.
	 */
	private SubResourceTypeId getSubResourceTypeId(String subResourceTypeName) {
		// convert Pretty-Print Sub-Resource Type to Integer for instantiating OPA SubResourceTypeId object
		SubResourceTypeId subResourceTypeId = null;
		if (subResourceTypeName.equals("Normal")) 
		{
			subResourceTypeId = new SubResourceTypeId(1L);
		}
		else if (subResourceTypeName.equals("Rendition")) 
		{
			subResourceTypeId = new SubResourceTypeId(2L);
		}
		else if (subResourceTypeName.equals("Aggregated")) 
		{
			subResourceTypeId = new SubResourceTypeId(3L);
		}
		
		return subResourceTypeId;
	}


	private String getVisibilityTypeString(com.prilaro.aurora.common.objectid.VisibilityTypeId visibilityTypeId) {
		// return Pretty-Print Visibility Type for display
		if (visibilityTypeId.getId() == 1)
			return "Normal";
		else if (visibilityTypeId.getId() == 2)
			return "System";
		else if (visibilityTypeId.getId() == 3)
			return "Channel";
		else if (visibilityTypeId.getId() == 4)
			return "Destination";
		return "Unknown (ID: " + visibilityTypeId.getId() + ")";
	}

	private com.prilaro.aurora.common.objectid.VisibilityTypeId getVisibilityType(String visibilityTypeString) {
		// convert Pretty-Print Visibility Type to Integer for instantiating VisibilityTypeId object
		com.prilaro.aurora.common.objectid.VisibilityTypeId visibilityType = null;
		if (visibilityTypeString.equals("Normal")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(1L);
		}
		else if (visibilityTypeString.equals("System")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(2L);
		}
		else if (visibilityTypeString.equals("Channel")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(3L);
		}
		else if (visibilityTypeString.equals("Destination")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(4L);
		}
		return visibilityType;
	}

	/**
	 * This mirrors getVisibilityType for the sdk repository VisibilityTypeId.
	 */
	private VisibilityTypeId getVisibilityTypeId(String visibilityTypeString) {
		// convert Pretty-Print Visibility Type to Integer for instantiating OPA VisibilityTypeId object
		VisibilityTypeId visibilityType = null;
		if (visibilityTypeString.equals("Normal")) 
		{
			visibilityType = new VisibilityTypeId(1L);
		}
		else if (visibilityTypeString.equals("System")) 
		{
			visibilityType = new VisibilityTypeId(2L);
		}
		else if (visibilityTypeString.equals("Channel")) 
		{
			visibilityType = new VisibilityTypeId(3L);
		}
		else if (visibilityTypeString.equals("Destination")) 
		{
			visibilityType = new VisibilityTypeId(4L);
		}
		return visibilityType;
	}



	/**
	 * Stored channel values are offset by one, so 1 means "Website". The Unknown text shows the
	 * value minus one: 3 prints "Unknown (ID: 2)". This must stay in step with getChannelType,
	 * which stores "Website" as 1.
	 */
	private String getChannelTypeString(Integer channelType) {
		// return Pretty-Print Channel Type for display
		if (channelType.intValue() - 1 == 0)
			return "Website";
		return "Unknown (ID: " + (channelType.intValue() - 1) + ")";
	}


	private Integer getChannelType(String channelTypeString) {
		// convert Pretty-Print Channel Type to Integer for instantiating Channel object
		Integer channelType = null;
		if (channelTypeString.equals("Website")) 
		{
			channelType = new Integer(1);
		}
		return channelType;
	}


	private String getResourceAclPermissionString(Integer resourceAclPermission) {
		// return Pretty-Print Resource Acl Permission for display
		if (resourceAclPermission.intValue() == -1)
			return "Denied";
		else if (resourceAclPermission.intValue() == 0)
			return "Not Granted";
		else if (resourceAclPermission.intValue() == 1)
			return "Granted";
		return "Unknown (ID: " + resourceAclPermission.intValue() + ")";
	}


	/**
	 * This is the only converter that accepts null, returning null instead of throwing.
	 */
	private Integer getResourceAclPermission(String resourceAclPermissionString) {
		// convert Pretty-Print Resource Acl Permission to Integer for instantiating Resource object
		Integer resourceAclPermission = null;
		if (resourceAclPermissionString != null) 
		{		
			if (resourceAclPermissionString.equals("Denied")) 
			{
				resourceAclPermission = new Integer(-1);
			}
			else if (resourceAclPermissionString.equals("Not Granted")) 
			{
				resourceAclPermission = new Integer(0);
			}
			else if (resourceAclPermissionString.equals("Granted")) 
			{
				resourceAclPermission = new Integer(1);
			}
		}
		return resourceAclPermission;
	}


	/**
	 * Strips a trailing extension given without its dot, and drops the character before it as
	 * well. Example: "report.xml" with "xml" gives lastIndexOf 7 and substring(0, 6), so "report".
	 * If the name is only the extension, the index is -1, the exception is printed and the name is
	 * returned unchanged.
	 */
	public static String getShortName(String name, String fileExtension)
	{
		String shortName = name;
		
		try
		{
			if (name != null && fileExtension != null)
				if (name.endsWith(fileExtension))
					shortName = name.substring(0, name.lastIndexOf(fileExtension)-1);
		}
		
		catch (Exception e)
		{
			System.out.println("The following unexpected exception occurred:");
			e.printStackTrace();		
		}

		return shortName;
	}

	
	/**
	 * This is static and needs the static adminService set first. Any failure, including a null
	 * name, yields null.
	 */
	public static ObjectProfile getObjectProfile(String name) 
	{
		// returns a Ojbect Type (i.e. ObjectProfile - admin) from its name
		// requires adminService to be instantiated
		ObjectProfile objectProfile = null;

		try 
		{
			objectProfile = adminService.getObjectProfile(name.trim());
		}
		catch (Exception e) 
		{
			objectProfile = null;
		}
		
		return objectProfile;
	}


	private ProfileObjectType getIncludedObjectType(ObjectProfile profile,
			String name) 
	{
		// returns an includedObjectType (i.e. ProfileObjectType - admin) from its name

		ProfileObjectType includedObjectType = null;		

		if (profile != null && name != null)
		{
			try
			{
				List objectTypes = profile.getObjectTypes();
				if (objectTypes != null && objectTypes.size() > 0)
				{
					for (int i = 0; i < objectTypes.size(); i++)
					{
						ProfileObjectType objectType = (ProfileObjectType) objectTypes.get(i);
						if (objectType != null && objectType.getName() != null)
						{
							// Case-sensitive match on the trimmed name. The first matching type
							// wins.
							if (objectType.getName().equals(name.trim()))
							{
								includedObjectType = objectType;								
								break;
							}
						}
					}

					// Not-found is reported only in verification mode and only when the profile
					// has at least one object type. A null or empty type list returns null
					// silently.
					if (includedObjectType == null && this.bVerificationMode) // VERIFICATION for includedObjectType Not Found
						verificationErrorNotFound("includedObjectType", name);
				}
			}
			catch (Exception e)
			{
				includedObjectType = null;
				printException("", e, mode.toUpperCase());
			}
		}

		return includedObjectType;
	}

	/**
	 * On success this also stores the view's id in includedObjectTypeOverviewId. When no view is
	 * found the previously stored id is kept.
	 */
	private IProfileView getObjectTypeOverview(ProfileObjectType includedObjectType, String name) 
	{
		IProfileView view = null;		

		if (includedObjectType != null && name != null)
		{
			try
			{
				view = includedObjectType.getView(name.trim());	
				
				if (view == null && this.bVerificationMode) // VERIFICATION for Child Included Object Type Overview Not Found
					validationErrorNotFound("overview", "Overview", "Included Object Type", includedObjectType.getName());

				if (view != null)	
					this.includedObjectTypeOverviewId = view.getViewId();
			}
			catch (Exception e)
			{
				view = null;
				printException("", e, mode.toUpperCase());
			}
		}

		return view;
	}


	/**
	 * A missing content type is reported as a validation error labelled with objectType, and null
	 * is returned. Any other failure is printed and also returns null.
	 */
	private com.prilaro.sdk.metadata.ContentTypeId getContentTypeId(String name, String objectType) 
	{
		// returns a content type id from a content type SUMMARY
		com.prilaro.sdk.metadata.ContentTypeId contentTypeId = null;
		ContentTypeSummary contentTypeSummary = null;
		try 
		{
			if (name != null)
			{
				contentTypeSummary = metaDataService.getContentTypeSummary(name.trim());
				if (contentTypeSummary != null)
					contentTypeId = contentTypeSummary.getContentTypeId();
			}
		}
		
		catch (ContentTypeNotFoundException e) 
		{
			validationErrorNotFound(objectType, name);
		}
		catch (Exception e) 
		{
			contentTypeId = null;
			printException("", e, mode);
		}

		return contentTypeId;
	}

	
	
	/**
	 * Records every resolved reference id in objectTypeReferenceIds, including ids missing from
	 * the overview. Call it once per provided reference before
	 * verifyObjectTypeReferencesNotProvided, which flags overview content types absent from that
	 * list.
	 */
	private void verifyObjectTypeReference(HierarchyView includedObjectTypeOverview, String name) 
	{
		// Checks the Object Type Reference element(i.e. name) against the ContentTypeIds of the includedObjectTypeOverview

		if ((includedObjectTypeOverview != null && name != null))
		{
			com.prilaro.sdk.metadata.ContentTypeId verfiyRefId = getContentTypeId(name, "Object Type Reference");

			if (verfiyRefId != null) {

				ArrayList actualRefIds = (ArrayList ) includedObjectTypeOverview.getContentTypes();

				if ((actualRefIds != null) && (!actualRefIds.contains(verfiyRefId)))
					this.verificationError("Element objectTypeReference("+ name + ") does not exist in 'overview' for Profile Object Type (" + this.includedObjectType.getName() + ")");

				// add this ID to the local list
				if (this.objectTypeReferenceIds == null)
					this.objectTypeReferenceIds = new ArrayList();

				// The list is never cleared here, so ids from earlier calls on the same instance
				// stay in it.
				this.objectTypeReferenceIds.add(verfiyRefId);
			}	
		}	
	}
	
	/**
	 * Reports each content type in the overview that no earlier verifyObjectTypeReference call
	 * recorded. If its name cannot be resolved, the message shows "Null".
	 */
	private void verifyObjectTypeReferencesNotProvided(HierarchyView overview, ArrayList verifyRefIds) 
	{
		// Checks to see if there are any defined Object Type References that are not "verified" object type references
		
		if ((overview != null) && (verifyRefIds != null))
		{			
			ArrayList actualRefIds = (ArrayList) this.includedObjectTypeOverview.getContentTypes();
	
			// loop through the actual references to see if they match up to any of the verified references
			for (int i = 0; i<actualRefIds.size(); i++)
			{
				com.prilaro.sdk.metadata.ContentTypeId actualRefId = (com.prilaro.sdk.metadata.ContentTypeId) actualRefIds.get(i);
				if ((actualRefId != null) && (!verifyRefIds.contains(actualRefId)))
				{
					String name = null;
					try { name = metaDataService.getContentTypeNameForId(actualRefId); } catch (Exception e) { }
					verificationError("Object Type Reference("+ ((name != null) ? name : "Null") + ") is not associated with 'overview' element for Profile Object Type(" + this.includedObjectType.getName() + ")");
				}
			}
		}

	}
	
	

	/**
	 * A missing field group is reported as a validation error. Any other failure returns null
	 * without a report.
	 */
	private BundleType getFieldGroup(String name) 
	{
		// returns a field group (i.e. BundleType) from its name
		BundleType bundleType = null;
		
		try 
		{
			if (name != null)
				bundleType = metaDataService.getBundleType(name.trim());
		}
		catch (BundleTypeNotFoundException e) 
		{
			validationErrorNotFound("Field group", name);
		}
		catch (Exception e) 
		{
			bundleType = null;
		}

		return bundleType;
	}
}
