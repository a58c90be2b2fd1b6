package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.objecttype.dependency.DependencyUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectModelUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.service.persistence.TypeConverter;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.common.Util;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.LabelValueBean;

/**
 * 
 * This is helper class for ActivityViewDetailAction to manage the objects of
 * this view for simpler programming of ActivityViewDetailAction.
 */

public class ActivityViewHelperBean {
	private boolean initialized = false;
	private ObjectProfile objectProfile;
	private Map<ContentTypeId, ProfileObjectType> contentTypeToProfileObjTypeMap;
	private Map<ProfileObjectTypeId, String> iconsMap;
	private Map<ProfileObjectTypeId, String> objectDisplayLabelsMap;
	List<ContentTypeId> childObjectTypes = new ArrayList<ContentTypeId>();
	Set<ContentTypeId> parentObjectTypes = new HashSet<ContentTypeId>();
	//These content type id should not be a part of the view objects
	private ContentTypeId SOX_DOCUMENT_ID;
	private ContentTypeId SOX_EXTERNAL_DOCUMENT_ID;
	private String READ_ONLY_PREFIX = "readonly_";
	private ViewTypeId moeViewTypeId = null;
	private ViewTypeId gridViewTypeId = null;
	private ViewTypeId creationViewTypeId = null;
	private ViewTypeId subHierarchyViewTypeId = null;
	private ViewTypeId subListViewTypeId = null;
	
	private static final String STATUS="status";

	Map<ContentTypeId, List<String>> rootElementchildObjectTypesPath = new HashMap<ContentTypeId, List<String>>();

	/**
	 * This is the only constructor for this class.
	 * 
	 * @param request
	 * @throws Exception
	 */

	public ActivityViewHelperBean(HttpServletRequest request) throws Exception {
		initialize(request);
	}

	/**
	 * This method is used to initialize the different objects for this class
	 * 
	 * @param request
	 * @throws Exception
	 */
	private void initialize(HttpServletRequest request) throws Exception {
		// initialize runs its loading at most once for this bean.
		if (this.initialized) {
			return;
		}
		AdminService adminService = HttpContext.getAdminService(request);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		this.SOX_EXTERNAL_DOCUMENT_ID = metaDataService.getContentTypeId("SOXExternalDocument");
		ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);
		this.objectProfile = adminService.getObjectProfile(objectProfileId);
		List<ProfileObjectType> objectTypes = this.objectProfile.getObjectTypes();
		this.contentTypeToProfileObjTypeMap = new HashMap<ContentTypeId, ProfileObjectType>();
		this.iconsMap = new HashMap<ProfileObjectTypeId, String>();
		this.objectDisplayLabelsMap = new HashMap<ProfileObjectTypeId, String>();
		for (ProfileObjectType poType : objectTypes) {
			// SOXExternalDocument gets no icon, label or lookup entry. Every later lookup by its
			// content type id therefore finds nothing.
			if ("SOXExternalDocument".equals(poType.getName())) {
				continue;
			}
			ContentType contentType = metaDataService.getContentType(poType.getContentTypeId());
			this.contentTypeToProfileObjTypeMap.put(poType.getContentTypeId(), poType);
			String iconPath = ObjectTypeUtil.determineIconPath(contentType.getCategoryId(), contentType.getName());
			this.iconsMap.put(poType.getObjectTypeId(), iconPath);
			I18NContentTypeString objectString = I18NClient.getObjectTypeString(poType.getContentTypeId(), request);
			this.objectDisplayLabelsMap.put(poType.getObjectTypeId(), objectString.getSingularLabel());
		}
		// View types are looked up by their display names. The ids are kept for the views created
		// later.
		moeViewTypeId = adminService.getViewType("MOE Top").getViewTypeId();
		gridViewTypeId = adminService.getViewType("Grid").getViewTypeId();
		creationViewTypeId = adminService.getViewType("Creation").getViewTypeId();
		subHierarchyViewTypeId = adminService.getViewType("Sub-Hierarchy View").getViewTypeId();
		subListViewTypeId = adminService.getViewType("Sub-List View").getViewTypeId();
		this.initialized = true;
	}

	/**
	 * This method is used to get the ObjectProfile based on the Object profile
	 * Id
	 * 
	 * @return ObjectProfile
	 */
	public ObjectProfile getObjectProfile() {
		return this.objectProfile;
	}

	/**
	 * This method is used for populating all the child object types(direct
	 * childs and associated objects) from the root element.
	 * 
	 * @param request
	 * @param populateChildren
	 * @return List<ActivityViewObjectType>
	 * @throws Exception
	 */
	public List<ActivityViewObjectType> populateDirectChildObjectTypesFromRoot(HttpServletRequest request, boolean populateChildren) throws Exception {
		return populateObjectTypesFromRoot(request, populateChildren, true);

	}
	
	public List<ActivityViewObjectType> populateObjectTypesFromRoot(HttpServletRequest request, boolean populateChildren) throws Exception {
		return populateObjectTypesFromRoot(request, populateChildren, false);
	}

	public List<ActivityViewObjectType> populateObjectTypesFromRoot(HttpServletRequest request, boolean populateChildren, boolean directChildren) throws Exception {
		List<ActivityViewObjectType> actViewObjectTypes = new ArrayList<ActivityViewObjectType>();
		ProfileObjectViewNode treeNode = ObjectProfileUtil.getProfileObjectViewNode(request);
		ProfileObjectTypeId profileObjectTypeId = treeNode.getProfileObjectTypeId();
		ObjectProfileId profileId = treeNode.getObjectProfileId();
		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId,profileObjectTypeId);
		ActivityViewObjectType rootActViewObjectType = populateActViewObjectType(objectType, true, null);
		actViewObjectTypes.add(rootActViewObjectType);
		if (populateChildren) {
			List<ActivityViewObjectType> childObjectTypes = null;
			if (directChildren) {
				childObjectTypes = getAssociatedChildObjectTypes(objectType,rootActViewObjectType, request, true);
			} else {
				childObjectTypes = getAssociatedChildObjectTypes(objectType,rootActViewObjectType, request);
			}
			rootActViewObjectType.setChildObjectTypes(childObjectTypes);
			actViewObjectTypes.addAll(childObjectTypes);
		}
		return actViewObjectTypes;
	}

	/**
	 * This method is used to get the part of the all direct child object types
	 * based on the object type.
	 * 
	 * @param objectType
	 * @param parentViewObjectType
	 * @param request
	 * @return List<ActivityViewObjectType>
	 * @throws Exception
	 */
	public List<ActivityViewObjectType> getChildObjectTypes(ProfileObjectType objectType,ActivityViewObjectType parentViewObjectType,
			               HttpServletRequest request)	throws Exception {

		ContentTypeAssociationMap contentTypeAssociationMap = com.prilaro.apps.common.objecttype.ObjectTypeUtil.getContentTypeAssociations(request);
		List<ContentTypeAssociation> associatedContentTypes = com.prilaro.apps.common.objecttype.ObjectTypeUtil.getContentTypeAssociationsForContentType(contentTypeAssociationMap, objectType.getContentTypeId());
		List<ActivityViewObjectType> actViewObjectTypes = new ArrayList<ActivityViewObjectType>();
		for (ContentTypeAssociation cntTypeAssoc : associatedContentTypes) {
			ContentTypeId cid = cntTypeAssoc.getChildId();
			// Only associations flagged as supported (value 1) whose child type is in the profile
			// become child entries.
			if (cntTypeAssoc.getIsSupported() == 1 && contentTypeToProfileObjTypeMap.get(cid) != null) {
				ProfileObjectType childObjectType = contentTypeToProfileObjTypeMap.get(cid);
				ActivityViewObjectType childActObjectView = populateActViewObjectType(childObjectType, false,parentViewObjectType);
				actViewObjectTypes.add(childActObjectView);
			}
		}
		return actViewObjectTypes;
	}

	/**
	 * This method is used to get the all child object types based on the object
	 * type.
	 * 
	 * @param objectType
	 * @param parentViewObjectType
	 * @param request
	 * @return List<ActivityViewObjectType>
	 * @throws Exception
	 */
	public List<ActivityViewObjectType> getAssociatedChildObjectTypes(ProfileObjectType objectType,ActivityViewObjectType parentViewObjectType,
			                                                       HttpServletRequest request) throws Exception {
		return getAssociatedChildObjectTypes(objectType, parentViewObjectType, request, false);
	}
	public List<ActivityViewObjectType> getAssociatedChildObjectTypes(ProfileObjectType objectType,ActivityViewObjectType parentViewObjectType,
			                                                       HttpServletRequest request, boolean directChildren) throws Exception {

		List<ContentTypeId> childObjectTypes = new ArrayList<ContentTypeId>();
		ContentTypeId rootObjectTypeId = objectType.getContentTypeId();
		getDescendentObjectTypes(rootObjectTypeId, rootObjectTypeId, childObjectTypes, request, directChildren);
		ActivityViewObjectType parentActiveViewobjectType = parentViewObjectType.getParentActivityViewObjectType();
		if (parentActiveViewobjectType == null)// for root null is checked
		{
			parentActiveViewobjectType = parentViewObjectType;
		}
		// The depth-first result is reordered to follow the object profile's type order, and types
		// not in the profile are dropped.
		childObjectTypes = getOrderedObjectTypesBasedOnProfile(childObjectTypes, request);
		List<ActivityViewObjectType> actViewObjectTypes = new ArrayList<ActivityViewObjectType>();
		for (ContentTypeId objectTypeId : childObjectTypes) {
			// Types without a profile entry have no profile object type, for example
			// SOXExternalDocument, which initialize skips. Such types get no view entry.
			if (this.contentTypeToProfileObjTypeMap.get(objectTypeId) == null) {
				continue;
			}
			ProfileObjectType childObjectType = this.contentTypeToProfileObjTypeMap.get(objectTypeId);
			ActivityViewObjectType childActObjectView = populateActViewObjectType(childObjectType, false, parentViewObjectType);
			List<PropertyType> availableFields = getFields(childObjectType, request);
			availableFields = ObjectProfileUtil.includeValidFields(childObjectType, availableFields, request);
			childActObjectView.setAvailableFields(availableFields);
			List<QueryDefinition> queryList = com.prilaro.apps.common.objecttype.ObjectTypeUtil.getQueryList(objectTypeId, request);
			childActObjectView.setDefinitionsList(queryList);
			List<LabelValueBean> actions = getActionPaths(childActObjectView, request);
			childActObjectView.setActions(actions);
			actViewObjectTypes.add(childActObjectView);
		}
		return actViewObjectTypes;
	}

	/**
	 * This method is used for populating available paths for object types.
	 * 
	 * @param actViewObjectType
	 * @param session
	 * @param objectType
	 * @param request
	 * @throws Exception
	 */
	public void populateObjectTypePaths(ActivityViewObjectType actViewObjectType, OPAppSession session,	ProfileObjectType objectType, HttpServletRequest request)
			                                         throws Exception {
		// The object type must have a parent, so this is never called for the root entry.
		ActivityViewObjectType parentActiveViewobjectType = actViewObjectType.getParentActivityViewObjectType();
		long profileObjectTypeId = parentActiveViewobjectType.getProfileObjectTypeId();
		ProfileObjectType parentObjectType = getProfileObjectType(profileObjectTypeId);
		ContentTypeId parentObjectTypeId = parentObjectType.getContentTypeId();
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
		List<List<ContentTypeId>> paths = ObjectModelUtil.getObjectTypeAssociationPaths(parentObjectTypeId, objectType.getContentTypeId(),session);
		String hirarchyPathList =com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathListToString(paths);
		actViewObjectType.setHirarchyPathString(hirarchyPathList);
		List<String> objectPaths = ObjectProfileUtil.assembleObjectTypePaths(actViewObjectType, profileId, paths, session,request);
		objectPaths = ObjectProfileUtil.sortPaths(objectPaths, request);
		actViewObjectType.setObjectTypePaths(objectPaths);
		// The list is copied, so later changes to the object type paths leave the full path list
		// unchanged.
		List<String> allObjectTypePaths = new ArrayList<String>(objectPaths);
		actViewObjectType.setAllObjectTypePaths(allObjectTypePaths);

	}

	/**
	 * This method is used for getting all available paths for a given object
	 * type.
	 * 
	 * @param objectType
	 * @param request
	 * @return List<LabelValueBean>
	 */
	public List<LabelValueBean> getActionPaths(ActivityViewObjectType objectType, HttpServletRequest request) {
		List<LabelValueBean> actionPaths = ObjectProfileUtil.getActionPaths(objectType, request);
		// With exactly one path there is nothing to choose, so the choose-paths action is removed.
		// Struts LabelValueBean equality compares label and value, so both must match what
		// ObjectProfileUtil produced.
		if (objectType.getAllObjectTypePaths().size() == 1) {
			String objectPath = RequestUtil.getMessage(request,"com.action.link.choose.paths");
			String objectPathDialogContent = new StringBuilder("ObjectPathDialogContent").append(objectType.getNodePath()).toString();
			LabelValueBean objectBean = new LabelValueBean(objectPathDialogContent, objectPath);
			actionPaths.remove(objectBean);
		}
		return actionPaths;

	}

	/**
	 * This method is used for getting the possible paths to child object types
	 * from active Object Type Id.
	 * 
	 * @param objectTypeId
	 * @return List<String>
	 */
	public List<String> getChildObjectObjectPaths(ContentTypeId objectTypeId) {
		return this.rootElementchildObjectTypesPath.get(objectTypeId);
	}

	/**
	 * This method is used for getting the possible paths to child object types
	 * based on the profile object type Id.
	 * 
	 * @param profileObjectTypeId
	 * @return List<String>
	 * @throws Exception
	 */
	public List<String> getChildObjectObjectPaths(int profileObjectTypeId) throws Exception {
		ProfileObjectType profileObjectType = getProfileObjectType(profileObjectTypeId);
		return getChildObjectObjectPaths(profileObjectType.getContentTypeId());
	}

	/**
	 * This method is used for getting ordered child object types based on the
	 * Profile id
	 * 
	 * @param childObjectTypes
	 * @param request
	 * @return List<ContentTypeId>
	 * @throws Exception
	 */
	private List<ContentTypeId> getOrderedObjectTypesBasedOnProfile(List<ContentTypeId> childObjectTypes, HttpServletRequest request) throws Exception {
		List<ContentTypeId> objectTypes = new ArrayList<ContentTypeId>();
		ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(null,request);
		List<ProfileObjectType> profileObjectTypes = objectProfile.getObjectTypes();
		for (ProfileObjectType objectType : profileObjectTypes) {
			ContentTypeId objectTypeId = objectType.getContentTypeId();
			if (childObjectTypes.contains(objectTypeId)) {
				objectTypes.add(objectTypeId);
			}
		}
		return objectTypes;
	}

	/**
	 * This method is used to get all the child object types.
	 * 
	 * @param objectTypeId
	 * @param childObjectTypes
	 * @param request
	 * @throws Exception
	 */
	private void getDescendentObjectTypes(ContentTypeId objectTypeId, ContentTypeId rootObjectTypeId, List<ContentTypeId> childObjectTypes, 
			                                                 HttpServletRequest request, boolean directChildren) throws Exception {
		List<ContentTypeId> associatedContentTypes = ObjectProfileUtil.getAssociations(objectTypeId, request);

		for (ContentTypeId childObjectTypeId : associatedContentTypes) {
			// Types already collected are skipped, which stops cycles in the association graph.
			// The root type and SOXExternalDocument are never collected.
			if(childObjectTypes.contains(childObjectTypeId)||childObjectTypeId.equals(SOX_EXTERNAL_DOCUMENT_ID) || childObjectTypeId.equals(rootObjectTypeId)) {
				// already found or SOXExternalDoc type or Root again
			} else  {
				childObjectTypes.add(childObjectTypeId);
				// With directChildren, only the root's own associations are collected. Otherwise
				// the walk goes depth-first through every reachable type.
				if (!directChildren) {
					getDescendentObjectTypes(childObjectTypeId, rootObjectTypeId, childObjectTypes, request, directChildren);
				}
			}
		}
	}

	/**
	 * This method is used for creating new ActivityViewObjectType based on the
	 * Object Type.
	 * 
	 * @param objectType
	 * @param enabled
	 * @param parentActViewObjectType
	 * @return ActivityViewObjectType
	 * @throws Exception
	 */
	public ActivityViewObjectType populateActViewObjectType(ProfileObjectType objectType, boolean enabled, ActivityViewObjectType parentActViewObjectType) throws Exception {
		// The node path is the parent's node path, a dot and the type id's string form. For
		// example, parent path P and id string 34 give P.34. The root's path is its id string
		// alone.
		ActivityViewObjectType actViewObjectType = new ActivityViewObjectType(objectType.getObjectTypeId().getId(), parentActViewObjectType);
		String path = objectType.getObjectTypeId().toString();
		ActivityViewObjectType parent = parentActViewObjectType;
		if (parent != null) {
			path = new StringBuilder(String.valueOf(parent.getNodePath())).append(".").append(path).toString();
		}
		actViewObjectType.setNodePath(path);
		actViewObjectType.setIcon(this.iconsMap.get(objectType.getObjectTypeId()));
		actViewObjectType.setSelected(enabled);
		actViewObjectType.setDisplayLabel(this.objectDisplayLabelsMap.get(objectType.getObjectTypeId()));
		return actViewObjectType;
	}

	/**
	 * This method is used for getting all the available and computed fields for
	 * the given Activity View.
	 * 
	 * @param actvityViewObjectTypes
	 * @param updateNameField
	 * @param isDetailView
	 * @param isGridView
	 * @param request
	 * @throws Exception
	 */
	public void populateAvailableFields(List<ActivityViewObjectType> actvityViewObjectTypes,boolean updateNameField,boolean isDetailView, boolean isGridView, HttpServletRequest request) throws Exception {
		for (ActivityViewObjectType objectType : actvityViewObjectTypes) {
			if (objectType.isSelected()) {
				// populate available fields, if not populated based on the
				// view.
				if (objectType.getFieldAndSectionRows().isEmpty()) {
					// Rows are only built for object types that have none yet. This keeps rows the
					// user already changed.
					List<ActivityViewRowType> fieldRows = getAvailableFieldsForView(objectType,"ChildHier",updateNameField, isDetailView, isGridView, request);
					// Hierarchy rows have system fields first, in their original order, followed
					// by custom fields sorted by label.
					objectType.setFieldAndSectionRows(sortCustomFields(fieldRows, request));
					
					List<ActivityViewRowType> fieldRowsForListing = getAvailableFieldsForView(objectType, "ChildList",updateNameField, isDetailView, isGridView, request);
					objectType.setFieldRows(fieldRowsForListing);
				}

			}
		}
	}
	
	/**
	 *  This method is used for getting the object type based on the object type Id.
	 * @param profileObjectTypeId
	 * @return ProfileObjectType
	 * @throws Exception
	 */
	public ProfileObjectType  getProfileObjectType(long profileObjectTypeId) throws Exception {
		// This is a linear search over the profile's object types. It returns null when no type
		// has the id.
		for(ProfileObjectType poType : this.objectProfile.getObjectTypes()){
			if(poType.getObjectTypeId().getId() == profileObjectTypeId){
               return poType;
			}
		}
		return null;
	}

	/**
	 * This method is used for getting all the available and computed fields for
	 * the given Activity View.
	 * 
	 * @param actObjectType
	 * @param viewType
	 * @param updateNameField
	 * @param isDetailView
	 * @param isGridView
	 * @param request
	 * @return List<ActivityViewRowType>
	 * @throws Exception
	 */
	public List<ActivityViewRowType> getAvailableFieldsForView(ActivityViewObjectType actObjectType, String viewType,
			                                     boolean updateNameField,boolean isDetailView, boolean isGridView, HttpServletRequest request) throws Exception {
                int defaultOrder = 1;
                ProfileObjectType objectType = getProfileObjectType(actObjectType.getProfileObjectTypeId());
				List<PropertyTypeField> objectFields = objectType.getFields();
		        MetaDataService service = HttpContext.getMetadataService(request);
				List<ActivityViewRowType> activityViewRows = new ArrayList<ActivityViewRowType>();

				for (PropertyTypeField field : objectFields) {
                    
					String fieldGroupName = field.getBundleName();
					String fieldDefName = field.getName();
					// Derived fields are not offered in listing views.
					if ("ChildList".equals(viewType) && BundlePropertyUtil.isDerivedField(fieldGroupName, fieldDefName)) {
						continue;
					}
					ActivityViewRowType row = new ActivityViewRowType(actObjectType.getNodePath());
					// With updateNameField, the system Name row is placed first with order 1. For
					// SOXSignature or listing views it is also read-only and not editable.
					if (IsSystemNameField(fieldGroupName,fieldDefName) && updateNameField) {
                        // SystemName Field
						row.setObjectOrder(defaultOrder);
						// For SOX Signature, System Name field should be disabled and should be read only while creating a Digital Signature object.														
						if ("SOXSignature".equals(objectType.getName()) || "ChildList".equals(viewType)) {
							row.setReadOnlyState(true, null, request);
							row.setEditable(false);
							row.setRequired(true);
						}
						// In listing views the Name row is listing-selected and disabled so it
						// cannot be cleared. In other views it is just selected.
						if("ChildList".equals(viewType)){
							row.setListingSelected(true);
							row.setDisabled(true);
						} else {
							row.setSelected(true);
						}
					} 
					
					PropertyTypeId fieldId = field.getPropertyTypeId();
					PropertyType propertyType = service.getPropertyType(fieldId);
					String fieldName = I18NClient.getFieldString(fieldId, request).getSingularLabel();
					row.setProfileObjectTypeId(actObjectType.getProfileObjectTypeId());
					row.setId(fieldId.getId());
					row.setName(fieldDefName);
					row.setLabel(fieldName);
					row.setFieldGroupName(fieldGroupName);
					String toolTip = getToolTip(objectType, service, field, fieldId, request);
					row.setGuidanceInfo(toolTip);
					row.setRowType(ActivityViewRowType.FIELD_TYPE); // Field
					boolean isStatusField = "SOXSignature".equals(objectType.getName()) &&
					               STATUS.equalsIgnoreCase(fieldDefName);
					boolean isDerivedField = BundlePropertyUtil.isDerivedField(fieldGroupName, fieldDefName);
					boolean isComputed =BundlePropertyUtil.isReadOnlyComputedField(propertyType);
					// System fields flagged read only are not editable.
					if ((field.getBundleName().equals("System Fields") && SystemUtil.getReadOnlyValue(field.getName()))
							|| isStatusField || isDerivedField || isComputed
							|| (isGridView && 12 ==  propertyType.getDataType())) {
						row.setReadOnly(true);
						row.setEditable(false);
					}
					if(IsSystemNameField(fieldGroupName,fieldDefName)){
						boolean isAutoNamed = ObjectNameUtil.isAutoNamed(objectType.getName(), 1);	
						if(isAutoNamed){
							row.setAutoNamed(true);
						}
					}
					// This runs after the name-field block, so the profile field's required flag
					// is what the row ends up with.
					row.setRequired(field.getRequired());
					row.setDetailView(isDetailView);
					activityViewRows.add(row);
				}
				return activityViewRows;
	}

	/**
	 * This method is used to sort the custom fields.
	 * 
	 * @param fieldRows
	 * @param request
	 * @return List<ActivityViewRow>
	 * @throws Exception
	 */
	private List<ActivityViewRowType> sortCustomFields(List<ActivityViewRowType> fieldRows, final HttpServletRequest request) throws Exception {
		List<ActivityViewRowType> customFields = new ArrayList<ActivityViewRowType>();
		// preserve the section rows.
		List<ActivityViewRowType> resultList = new ArrayList<ActivityViewRowType>();
		for (ActivityViewRowType field : fieldRows) {
			if(field.isSectionType()){
				resultList.add(field);
			}
			String fieldName = field.getName();
			String fieldGroupName = field.getFieldGroupName();
			if (!ObjectPropertyUtil.isSystemField(fieldName, fieldGroupName)) {
				customFields.add(field);
			} else {
				resultList.add(field);
			}
		}
		Collections.sort(customFields, new Comparator<ActivityViewRowType>() {
			public int compare(ActivityViewRowType field1, ActivityViewRowType field2) {
                try {
					// Labels are compared with the locale-aware comparison. If it throws, a plain
					// case-insensitive comparison is used.
					return I18NClient.compare(field1.getLabel(), field2.getLabel(), false, request);
				} catch (Exception e) {
					return (field1.getLabel()).compareToIgnoreCase(field2.getLabel());

				}
			}
		});
		resultList.addAll(customFields);
		return resultList;

	}

	/**
	 * This method is used for constructing tool tip for given field.
	 * 
	 * @param objectType
	 * @param service
	 * @param field
	 * @param fieldId
	 * @param request
	 * @return String
	 * @throws Exception
	 */
	private String getToolTip(ProfileObjectType objectType, MetaDataService service,PropertyTypeField field, PropertyTypeId fieldId,
			                                                                                  HttpServletRequest request) throws Exception {
		String toolTip = "";
		boolean isControllingField = DependencyUtil.isControllingField(objectType.getContentTypeId(), fieldId,request);
		boolean isDependentField = DependencyUtil.isDependentField(objectType.getContentTypeId(), fieldId,request);
		// A field counts as required if either its metadata or its profile entry says so.
		boolean isRequired = service.getPropertyType(fieldId).getIsRequired() || field.getRequired();
		String fieldName = I18NClient.getFieldString(fieldId, request).getSingularLabel();
		String[] args = { fieldName, field.getBundleName() };
		// The tooltip priority is dependent and required, controlling and required, dependent,
		// controlling, required, and otherwise the field group message.
		if (isDependentField && isRequired) {
			toolTip = RequestUtil.getMessage(request, "com.label.dependency.required.tooltip", args);
		} else if (isControllingField && isRequired) {
			toolTip = RequestUtil.getMessage(request,"com.label.controller.required.tooltip", args);
		} else if (isDependentField) {
			toolTip = RequestUtil.getMessage(request,	"com.label.dependency.tooltip", args);
		} else if (isControllingField) {
			toolTip = RequestUtil.getMessage(request, "com.label.controller.tooltip", args);
		} else if (isRequired) {
			toolTip = RequestUtil.getMessage(request, "com.label.required.tooltip", args);
		} else {
			toolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", field.getBundleName());
		}
		return toolTip;

	}

	/**
	 * This method is used to disable all the derived fields in the given
	 * Activity View.
	 * 
	 * @param allObjectTypes
	 */
	public void disableDerivedFields(List<ActivityViewObjectType> allObjectTypes) {

		for (ActivityViewObjectType actObjType : allObjectTypes) {
			if (!actObjType.isSelected()) {
				continue;
			}
			List<ActivityViewRowType> activityViewRows = actObjType.getFieldAndSectionRows();
			for (ActivityViewRowType avt : activityViewRows) {
				// Only field rows can be disabled as derived; section rows are left alone.
				if (avt.isFieldType()&&BundlePropertyUtil.isDerivedField(avt.getFieldGroupName(), avt.getName())) {
					avt.setDisabled(true);
				}
			}

		}
	}
	/**
	 * This method is used to make the system name field of each selected
	 * object type visible, selected and disabled.
	 * 
	 * @param allObjectTypes
	 */
	public void UpdateSystemNameField(List<ActivityViewObjectType> allObjectTypes) {
		for (ActivityViewObjectType actObjType : allObjectTypes) {
			if (!actObjType.isSelected()) {
				continue;
			}
			List<ActivityViewRowType> activityViewRows = actObjType.getFieldAndSectionRows();
			for (ActivityViewRowType avt : activityViewRows) {
				// Only the first system Name row of each type is changed.
				if(avt.isSystemNameField()){
					avt.setIsVisible(true);
					avt.setIsCompactMode(true);
					avt.setSelected(true);
					avt.setDisabled(true);
					 break;
				}
			}
		}	
	}

	/**
	 * This method is used to populate the selected fields in the activity view
	 * 
	 * @param detailForm
	 * @param allObjectTypes
	 */
	public void populateNonSectionFields(ActivityViewDetailActionForm detailForm,List<ActivityViewObjectType> allObjectTypes) {

		for (ActivityViewObjectType actObjType : allObjectTypes) {
			if (!actObjType.isSelected()) {
				continue;
			}
			List<Long> disableFields = new ArrayList<Long>();
			List<ActivityViewRowType> fields = new ArrayList<ActivityViewRowType>();
			List<ActivityViewRowType> activityViewRows = detailForm.getAcivityViewRows();
			for (ActivityViewRowType row : activityViewRows) {
				if (actObjType.getNodePath().equals(row.getParentNodePath()) && row.isSelected()) {
					if (row.isSectionType()) {
						// The row right after a selected section row is excluded from this type's
						// display fields. A section in last position excludes nothing.
						int index = activityViewRows.indexOf(row);
						if (index < activityViewRows.size() - 1) {
							ActivityViewRowType fieldActivityRow = activityViewRows.get(index + 1);
							disableFields.add(fieldActivityRow.getId());
						}
					} else {
						if (!disableFields.contains(row.getId())) {
							fields.add(row);
						}
					}
				}
			}
			actObjType.setDisplayFields(fields);
		}

	}

	/**
	 * This method used for getting the view for the given activity view
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public FieldView createOrUpdateView(ActivityViewDetailActionForm detailForm,	HttpServletRequest request) throws Exception {
		List<ActivityViewObjectType> objectTypes = detailForm.getObjectTypes();
		ActivityViewObjectType rootObjectType = objectTypes.get(0);
		FieldView rootFieldView = rootObjectType.getFieldView();
		if ("edit".equals(detailForm.getMode())) {
			recursivlyRemoveViewsForUnselectedObjectTypes(rootObjectType,rootFieldView,"ChildHier");
		}
		if (rootFieldView == null) {
			// count is the number of the object type's existing views in the same category as the
			// new one.
			int count = 0;
			ProfileObjectType objectType = detailForm.getProfileObjectType();
            String viewcategory = null;
			if ("Grid".equals(detailForm.getViewType())) {
				viewcategory = "navigational";
			} else if ("Creation".equals(detailForm.getViewType())) {
				viewcategory = "creation";
			} else {
				viewcategory = "activity";
			}
			boolean makeThisCreationViewDefault = true;
			List<IProfileView> objectViews = objectType.getViews();
			for (IProfileView objectView : objectViews) {
				String viewTypeName = objectView.getViewTypeName();
				if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName, viewcategory)) {
					count++;
					if ("Creation".equals(detailForm.getViewType()) && objectView.getIsDefault()) {						
						makeThisCreationViewDefault = false;
					}
				}
			}
			rootFieldView = new FieldView();
			if ("Grid".equals(detailForm.getViewType())) {
				rootFieldView.setViewTypeId(gridViewTypeId);
				// A new grid view takes order count. Creation and activity views take count + 1,
				// so with two existing activity views the new one gets order 3.
				rootFieldView.setObjectOrder(count);
			} else if ("Creation".equals(detailForm.getViewType())){
				rootFieldView.setViewTypeId(creationViewTypeId);
				rootFieldView.setObjectOrder(count + 1);
				// a new creation view becomes default when no other creation view is default.
				if (0 == count || makeThisCreationViewDefault) {
					rootFieldView.setIsDefault(true);	
				}
			} else {
				rootFieldView.setViewTypeId(moeViewTypeId);
				rootFieldView.setObjectOrder(count + 1);
			}	
			rootFieldView.setObjectTypeId(new ProfileObjectTypeId(rootObjectType.getProfileObjectTypeId()));
			rootFieldView.setName(detailForm.getName());
		}
		rootFieldView.setDescription(detailForm.getDescription());
		if ("Grid".equals(detailForm.getViewType())) {
			rootFieldView.setGuidance(detailForm.getGuidance());
		}
		if(!detailForm.isDetailView()) {
			// The form must hold name translations. A blank translation falls back to the view's
			// name.
			List<I18NTranslationDialogString> nameStrings = detailForm.getTranslations().get("name");
			for (I18NTranslationDialogString i18nstr: nameStrings) {
				String labelName = i18nstr.getNameLabel();
				if (!StringUtil.isGood(labelName)) {
					labelName = rootFieldView.getName();
				}
				rootFieldView.setLocalizedName(i18nstr.getLocaleId(), labelName);
			}
			
			if ("Grid".equals(detailForm.getViewType())) {
				// The form must hold guidance translations for grid views. A blank translation
				// falls back to the view's guidance.
				List<I18NTranslationDialogString> guidanceStrings = detailForm.getTranslations().get("guidance");
				for (I18NTranslationDialogString i18nstr: guidanceStrings) {
					String labelName = i18nstr.getNameLabel();
					if (!StringUtil.isGood(labelName)) {
						labelName = rootFieldView.getGuidance();
					}
					rootFieldView.setLocalizedGuidance(i18nstr.getLocaleId(), labelName);
				}
			}
		}
		populateFieldsAndSectionsForHirarchyPath(detailForm, rootFieldView,	rootObjectType);
		createSubViews(detailForm, rootObjectType, rootFieldView, rootFieldView.getName(), request);
		return rootFieldView;
	}
	
	/**
	 * This method is to remove the views which were removed from the
	 * activity view.
	 * 
	 * @param rootObjectType
	 * @param fieldView
	 * @param viewType
	 */
	private void recursivlyRemoveViewsForUnselectedObjectTypes(ActivityViewObjectType rootObjectType,FieldView fieldView, String viewType) {
		// The size is read once. Recursion descends only into unselected children that have a
		// view, so the views of their whole subtree are removed from the unselected parent view.
		int size= rootObjectType.getChildObjectTypes().size();
		List<ActivityViewObjectType> childObjectTypes = rootObjectType.getChildObjectTypes();
		for (int i = 0 ;i<size ;i++) {
			ActivityViewObjectType objectType = childObjectTypes.get(i);
			FieldView subFieldView = objectType.getFieldView();
			if ("ChildList".equals(viewType)){
				subFieldView = objectType.getListingFieldView();
			}
			if ((subFieldView != null) && !objectType.isSelected()) {
				if (fieldView != null) {
					fieldView.removeChildView(subFieldView.getViewId());
				}
				recursivlyRemoveViewsForUnselectedObjectTypes(objectType,subFieldView,viewType);
			}
		} 
	}

	/**
	 * This method is used for updating all the child FieldViews with extended attributes and query definitions.
	 * 
	 * @param actObjType
	 * @param fieldView
	 * @param request
	 * @throws Exception
	 */
	public void createSubViews(ActivityViewDetailActionForm detailForm, ActivityViewObjectType actObjType, FieldView fieldView, String viewName, HttpServletRequest request) throws Exception{
		for (ActivityViewObjectType childObjectType : actObjType.getChildObjectTypes()) {
			FieldView subFieldView = childObjectType.getFieldView();
			// A deselected child's stored view is detached from the parent view, and the child
			// gets no sub-view.
			if ((subFieldView != null) && !childObjectType.isSelected()) {
				fieldView.removeChildView(childObjectType.getFieldView().getViewId());
			}
			
			if (!childObjectType.isSelected()) {
				continue;
			}
			
			subFieldView = populateExtendedAttributeForView(detailForm, "ChildHier", viewName, childObjectType, subFieldView);
			fieldView.addChildView(subFieldView);
			
			// Fields and sections are written only when at least one row of the child is selected.
			if (isFieldSelected(childObjectType)) {
				populateFieldsAndSectionsForHirarchyPath(detailForm, subFieldView, childObjectType);
			}
			if (!childObjectType.getChildObjectTypes().isEmpty()) {
				createSubViews(detailForm, childObjectType, subFieldView, viewName, request);
			}		
		}	
	}
	/**
	 *  This method is for getting ExtendedAttributedMap
	 * @param detailForm
	 * @param viewType
	 * @param viewName
	 * @param childObjectType
	 * @param subFieldView
	 * @return FieldView
	 * @throws Exception
	 */
	private FieldView populateExtendedAttributeForView(ActivityViewDetailActionForm detailForm, String viewType, String viewName, ActivityViewObjectType childObjectType, FieldView subFieldView) throws Exception {
		// Creation views keep only the separate-page attribute. Other views keep the sort order
		// and hierarchy path. Either value is written only when it has changed, and a blank new
		// sort order or path never overwrites a stored one.
		String newSortOrderValue = ObjectProfileUtil.convertFieldWrapperToString(childObjectType.getSortedFields());
		if (subFieldView != null) {
			/** if it is a launchview, no change in the hierarchypath, only the isSeparatePage value is updated */
			if (!"Creation".equals(detailForm.getViewType())) {			
				String oldSortOrderValue = subFieldView.getExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
				if (!newSortOrderValue.equals(oldSortOrderValue) && StringUtil.isGood(newSortOrderValue)) {
					subFieldView.setExtendedAttribute(IProfileView.AttributeType.SORT_ORDER, newSortOrderValue);
				}
			
				String oldHierarchyPath  = com.prilaro.apps.service.util.ObjectProfileUtil.getObjectTypePaths(subFieldView);
				String newHierarchyPath = childObjectType.getHirarchyPathString();
				if (StringUtil.isGood(newHierarchyPath) && !newHierarchyPath.equals(oldHierarchyPath)) {
					com.prilaro.apps.service.util.ObjectProfileUtil.setObjectTypePaths(subFieldView, newHierarchyPath);
				}
			} else {
				String oldSeparatePageValue = subFieldView.getExtendedAttribute(IProfileView.AttributeType.IS_SEPARATE_PAGE);
				String newSeparatePageValue = TypeConverter.booleanToYNString(childObjectType.getIsSeparatePage());
				if(!newSeparatePageValue.equalsIgnoreCase(oldSeparatePageValue)) {
					subFieldView.setExtendedAttribute(IProfileView.AttributeType.IS_SEPARATE_PAGE, newSeparatePageValue);
				}
			}	
		} 
		if (subFieldView == null) {
			subFieldView = new FieldView();
			// New sub-view names are the view name, the view type and the node path joined by
			// hyphens, for example Name-ChildHier-P.34. Loading later finds sub-views by looking
			// for the view type inside this name.
			String updateViewName = new StringBuilder(String.valueOf(viewName)).append("-").append(viewType).append("-").append(childObjectType.getNodePath()).toString();
			subFieldView.setName(updateViewName);
			subFieldView.setDescription("");
			subFieldView.setViewTypeId(subHierarchyViewTypeId);
			subFieldView.setObjectTypeId(new ProfileObjectTypeId(childObjectType.getProfileObjectTypeId()));
			if (!"Creation".equals(detailForm.getViewType())) {
				com.prilaro.apps.service.util.ObjectProfileUtil.setObjectTypePaths(subFieldView,childObjectType.getHirarchyPathString());
				if (StringUtil.isGood(newSortOrderValue)) {
					subFieldView.setExtendedAttribute(IProfileView.AttributeType.SORT_ORDER,newSortOrderValue);
				}	
			} else {
				subFieldView.setExtendedAttribute(IProfileView.AttributeType.IS_SEPARATE_PAGE, TypeConverter.booleanToYNString(childObjectType.getIsSeparatePage()));
			}		
		}
        // always will have a Query definition so create filter for sub activityView.
		QueryDefinition queryDef = childObjectType.getQueryDef();
		QueryDefinitionId currentQueryDefId = queryDef.getQueryDefinitionId();
		if (currentQueryDefId != null) {
			// The filter is keyed by the sub-view's name, so the name must not change after this
			// point.
			detailForm.addFilter(subFieldView.getName(), currentQueryDefId);
		}
		return subFieldView;
	}
	
	/**
	 * This method is used for creating the filters for the sub activity views
	 * 
	 * @param actObjType
	 * @param activityView
	 * @param request
	 */
	public void createFilterForSubViews(ActivityViewObjectType actObjType,	IProfileView activityView, 
			                                            HttpServletRequest request) throws Exception {
		AdminService adminService = HttpContext.getAdminService(request);
		SearchService searchService = HttpContext.getSearchService(request);
		/** get all child views */
		List<IProfileView> childViews = adminService.getObjectProfileChildViews(objectProfile.getObjectProfileId(), activityView.getViewId());
		for (IProfileView view : childViews) {
			ActivityViewObjectType selectedObjType = null;
			for (ActivityViewObjectType childObjectType : actObjType.getChildObjectTypes()) {
				// Each stored child view is matched to the first selected child with the same
				// profile object type id. Unmatched views are left as they are.
				if (childObjectType.isSelected()&& childObjectType.getProfileObjectTypeId() == view.getObjectTypeId().getId()) {
					selectedObjType = childObjectType;
					break;
				}
			}
			if (selectedObjType != null) {
				QueryDefinition queryDef = selectedObjType.getQueryDef();
				if (queryDef.getQueryDefinitionId() != null) {
					searchService.associateQueryDefinitionToProfileView(queryDef.getQueryDefinitionId(),view.getViewId());
				}
				createFilterForSubViews(selectedObjType, view, request);
			}
		}
	}

	/**
	 * This method is used for verifying if a field is selected in an activity
	 * view .
	 * 
	 * @param childObjectType
	 * @return boolean
	 */
	private boolean isFieldSelected(ActivityViewObjectType childObjectType) {
		List<ActivityViewRowType> sectionAndFieldRows = childObjectType.getFieldAndSectionRows();
		for (ActivityViewRowType row : sectionAndFieldRows) {
			if (row.isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method is for verifying if field is System field or not.
	 * 
	 * @param fieldBundleName
	 * @param fieldName
	 * @return boolean
	 */
	public static boolean IsSystemNameField(String fieldBundleName, String fieldName) {
	    // The match is exact and case-sensitive on both the field name and the group name.
	    boolean isSystemNameField = "Name".equals(fieldName) && "System Fields".equals(fieldBundleName);
		return isSystemNameField;
	}

	/**
	 * This method is used for updating all the fields with View data based on the hierarchyPath.
	 * 
	 * @param detailForm
	 * @param fieldView
	 * @param actObjType
	 */
	public void populateFieldsAndSectionsForHirarchyPath(ActivityViewDetailActionForm detailForm, FieldView fieldView, ActivityViewObjectType actObjType) {
		List<ActivityViewRowType> sectionAndFieldRows = detailForm.getAcivityViewRows();
		// update fields in view.
		List<ProfileFieldOrder> fieldOrders = new ArrayList<ProfileFieldOrder>();
		ProfileSection currentSection = null;
		int fieldOrder = 0;
		//Support Edit scenario.
		List<String> sectionsNotToBeRemoved = new ArrayList<String>();
		List<PropertyTypeId> fieldsNotToBeRemoved = new ArrayList<PropertyTypeId>();
		//Iterate though the list and remove those rows that are deselected, but check if it is just edit scenario or not.
		for (ActivityViewRowType row : sectionAndFieldRows) {
			if (row.getParentNodePath().equals(actObjType.getNodePath())) {
				// A row profile id of -1 marks a row with no stored section or field yet. Such
				// rows are never removed from the view.
				boolean newRow = (row.getRowProfileId() == -1);
				// In edit mode, every row of this node is kept whether selected or not. The view
				// is then pruned to exactly those section names and field ids. Outside edit mode,
				// only stored rows that were deselected are removed.
				if ("edit".equals(detailForm.getMode())) {
					if (row.isSectionType()) {
						sectionsNotToBeRemoved.add(row.getName());
					} 
					if (row.isFieldType()) {
						fieldsNotToBeRemoved.add(StringUtil.stringToPropertyTypeId(Long.toString(row.getId())));
					}
			    } else {
			    	if (!newRow && !row.isSelected()) {
			    		if (row.isSectionType()) {
			    			fieldView.removeSection(new ProfileSectionId(row.getRowProfileId()));
			    		}
			    		if (row.isFieldType()) {
			    			fieldView.removeField(new PropertyTypeId(row.getId()));		
			    		}
			    	}
			    }
			} 
		}	
		//Apart from the previously retained section and fields, remove rest of them as they are not needed 
		if ("edit".equals(detailForm.getMode())) {
			// Ids are collected first and removed afterwards, so the view's own lists are not
			// changed while they are being iterated.
			List<ProfileSectionId> sectionIds = new ArrayList<ProfileSectionId>();
			for (ProfileSection section: fieldView.getSections()) {
				if (!sectionsNotToBeRemoved.contains(section.getName())) {
					sectionIds.add(section.getProfileSectionId());
				}
			}
			for (ProfileSectionId sectionId: sectionIds) {
				fieldView.removeSection(sectionId);
			}
			
			List<PropertyTypeId> fieldIds = new ArrayList<PropertyTypeId>();
			for (ProfileFieldOrder field : fieldView.getFields()) {
				if (!fieldsNotToBeRemoved.contains(field.getPropertyTypeId())) {
					fieldIds.add(field.getPropertyTypeId());
				}
			}
			
			for (PropertyTypeId fieldId : fieldIds) {
				fieldView.removeField(fieldId);
			}
		}
		
		
		List<ActivityViewRowType> orderedSectionAndFieldRows = new ArrayList<ActivityViewRowType>(detailForm.getAcivityViewRows());
		Map<ProfileSection, List<PropertyTypeId>> latestSectionToFieldsMapping = new HashMap<ProfileSection, List<PropertyTypeId>>();
		
		// The rows are walked in form order. A selected section row becomes the current section,
		// and every following field row is attached to it until the next selected section.
		for (ActivityViewRowType row : orderedSectionAndFieldRows) {
			if (row.getParentNodePath().equals(actObjType.getNodePath())) {
				if (row.isSectionType() && row.isSelected()) {
					ProfileSection section = null;
					for (ProfileSection sec : fieldView.getSections()) {
						// An existing section is matched by its stored profile section id. If
						// several match, the last one wins.
						if ((sec.getProfileSectionId() != null) && sec.getProfileSectionId().getId() == row.getRowProfileId()) {
							section = sec;
						}
					}
					if (section == null) {
						section = new ProfileSection();
						fieldView.addSection(section);
					}
					section.setName(row.getName());
					for (I18NTranslationDialogString i18nstr: row.getNameI18NLabels()) {
						if (StringUtil.isGood(i18nstr.getNameLabel())) {
							section.setLocalizedName(i18nstr.getLocaleId(), i18nstr.getNameLabel());
						}
					}
					currentSection = section;
				} else if (row.isFieldType() && row.isSelected()) {
					ProfileFieldOrder field = null;
					// update existing order if it's in this group.
					for (ProfileFieldOrder existingField : fieldView.getFields()) {
						if (existingField.getFieldId().getId() == row.getRowProfileId()) {
							field = existingField;
						}
					}
					
					if (field == null) {
						field = new ProfileFieldOrder();
						field.setPropertyTypeId(new PropertyTypeId(row.getId()));
					}
					
					field.setIsReadOnly(row.isReadOnly());
					if ("Grid".equals(detailForm.getViewType())) {
						/** for grid view */
						field.setIsVisible(row.getIsVisible());
						if (!row.getIsVisible()) {
							field.setIsCompactMode(false);
						} else {
							field.setIsCompactMode(row.getIsCompactMode());
						}
						field.setColumnWidth(row.getColumnWidth());
					}
					
					fieldOrder++;
					// Field orders are renumbered 1, 2, 3, … in row order for this node. Any order
					// stored earlier is replaced.
					field.setObjectOrder(fieldOrder);
					fieldOrders.add(field);
					if (currentSection != null) {
						if (!currentSection.getPropertyTypeIds().contains(field.getPropertyTypeId())) {
							currentSection.addPropertyTypeId(field.getPropertyTypeId());
						}
						List<PropertyTypeId> associatedFieldIds = latestSectionToFieldsMapping.get(currentSection);
						if (associatedFieldIds == null) {
							associatedFieldIds = new ArrayList<PropertyTypeId>();
							latestSectionToFieldsMapping.put(currentSection, associatedFieldIds);
						}
						associatedFieldIds.add(field.getPropertyTypeId());
					}					
				}
			}
		}
		
		// For each section that received fields in this pass, any field it held before that was
		// not re-attached now is dropped from it.
		Map<ProfileSection, List<PropertyTypeId>> newLatestSectionToFieldsMapping = new HashMap<ProfileSection, List<PropertyTypeId>>();
		for (ProfileSection section : latestSectionToFieldsMapping.keySet()) {
			List<PropertyTypeId> propertyTypeIds = new  ArrayList<PropertyTypeId>();
			List<PropertyTypeId> existingFieldIds = section.getPropertyTypeIds();
			List<PropertyTypeId> latestFieldIds =  latestSectionToFieldsMapping.get(section);
			for (PropertyTypeId id : existingFieldIds) {
				if (!latestFieldIds.contains(id)) {
					propertyTypeIds.add(id);
				}
			}
			newLatestSectionToFieldsMapping.put(section, propertyTypeIds);
		}
		
		for (ProfileSection section  : newLatestSectionToFieldsMapping.keySet()) {
			List<PropertyTypeId> propertyTypeIds = newLatestSectionToFieldsMapping.get(section);
			int size = propertyTypeIds.size();
			for(int i=0;i<size;i++) {
				section.removePropertyTypeId(propertyTypeIds.get(i));
			}
		}
		
		// The collected orders replace the view's whole field list. Fields not seen in the rows
		// above are no longer part of the view.
		fieldView.setFields(fieldOrders);

	}

	/**
	 * This method is used for updation of the sort order, readonly property for fields.
	 * 
	 * @param parentObjectType
	 * @param viewType
	 * @param request
	 * @throws Exception
	 */
	public void populateChildObjectTypesWithFVData(ActivityViewObjectType parentObjectType, String viewType, HttpServletRequest request) throws Exception {
		AdminService adminService = HttpContext.getAdminService(request);
		SearchService searchService = HttpContext.getSearchService(request);
		List<IProfileView> childViews = adminService.getObjectProfileChildViews(objectProfile.getObjectProfileId(), parentObjectType.getFieldView().getViewId());
		List<ActivityViewObjectType> childObjectTypes = parentObjectType.getChildObjectTypes();
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		for (IProfileView view : childViews) {
            // Only child views whose name contains the view type are considered, matching the
            // names built when sub-views are created.
            if ((view.getName().indexOf(viewType) != -1)) {
            	ActivityViewObjectType selectedObjType = null;
            	for (ActivityViewObjectType objType : childObjectTypes) {
					if (objType.getProfileObjectTypeId() == view.getObjectTypeId().getId()) {
                        selectedObjType = objType;
                        break;
					}
				}
				if (selectedObjType != null) {
					ProfileObjectType objectType = getProfileObjectType(selectedObjType.getProfileObjectTypeId());
					// Views named as listing views are only cloned into the listing slot. Every
					// other matching view fills paths, filter, sort order and fields, and marks
					// the child as selected.
					if (view.getName().indexOf("ChildList") != -1) {
						selectedObjType.setListingFieldView((FieldView) ((FieldView) view).clone());
					} else {
						populateObjectPaths(profileId, session, view, selectedObjType, objectType, request);
						setFilterToView(view, searchService, selectedObjType);
						selectedObjType.setSelected(true);
												
						String sortedValueString = view.getExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
						List<FieldWrapper> sortedFields = ObjectProfileUtil.convertStringToFieldWrapper(sortedValueString,	request);
						selectedObjType.setSortedFields(sortedFields);
						
						String isSeparatePage = view.getExtendedAttribute(IProfileView.AttributeType.IS_SEPARATE_PAGE);
						selectedObjType.setIsSeparatePage(TypeConverter.stringToBoolean(isSeparatePage));
											
					    long profileObjectTypeId = selectedObjType.getProfileObjectTypeId();
					    ProfileObjectType pot = getProfileObjectType(profileObjectTypeId);					   
						List<PropertyType> originalFields = getFields(pot, request);
						originalFields = ObjectProfileUtil.includeValidFields(pot, originalFields, request);
                        updateAllSortedFields(selectedObjType, originalFields, sortedFields, request);
						// A clone is stored so that edits to the object type's view do not touch
						// the view returned by the admin service.
						selectedObjType.setFieldView((FieldView) ((FieldView) view).clone());
					}
					// The recursion into the matched child's stored child views happens whether it
					// was a listing view or a hierarchy view.
					populateChildObjectTypesWithFVData(selectedObjType, viewType, request);

				}
            }
		}
	}
	
	/**
	 *  This method is used to set the Query Definition to View.
	 * @param view
	 * @param searchService
	 * @param selectedObjType
	 * @throws Exception
	 */
	private void setFilterToView(IProfileView view, SearchService searchService, ActivityViewObjectType selectedObjType) throws Exception {
		// get queryDefinition for the actview
		QueryDefinitionListOptions options = new QueryDefinitionListOptions();
		// Only the first query definition returned for the view is used. The type option stays at
		// 4.
		options.setType(4);
		options.setProfileViewId(view.getViewId());
		List<QueryDefinition> queryDefList = searchService.getQueryDefinitions(options);
		if(queryDefList != null && !queryDefList.isEmpty()){
			QueryDefinition definition = queryDefList.get(0);
			selectedObjType.setQueryDef(definition);
			selectedObjType.setPreviousQueryDefId(definition.getQueryDefinitionId());
			// The first definition must have an id, because toString is called on it.
			selectedObjType.setCurrentQueryDefId(definition.getQueryDefinitionId().toString());
		}
	}

	/**
	 * This method is used for creating the listing views for the given activity
	 * view.
	 * 
	 * @param detailForm
	 * @param fieldView
	 * @param viewName
	 * @throws Exception
	 */
	public void createListingSubViews(ActivityViewDetailActionForm detailForm, FieldView fieldView, String viewName) throws Exception {
	 
		List<ActivityViewObjectType> objectTypes = detailForm.getObjectTypes();
		ActivityViewObjectType rootObjectType = objectTypes.get(0);
		FieldView rootFieldView = rootObjectType.getFieldView();
		List<ActivityViewObjectType> childListingObjectTypes = detailForm.getChildListingObjectTypes();
		if ("edit".equals(detailForm.getMode())) {
			recursivlyRemoveViewsForUnselectedObjectTypes(rootObjectType,rootFieldView,"ChildList");
			// In edit mode, the listing types are rebuilt from all object types only when the form
			// holds none.
			if(childListingObjectTypes.isEmpty()) {
				updateChildListingObjectTypes(detailForm, objectTypes);
			}
		} 
		childListingObjectTypes = detailForm.getChildListingObjectTypes();
		for (ActivityViewObjectType childObjectType : childListingObjectTypes) {
			FieldView subFieldView = childObjectType.getListingFieldView();
			if ((subFieldView != null) && !childObjectType.isSelected()) {
				fieldView.removeChildView(childObjectType.getListingFieldView().getViewId());
				continue;
			}
			String updatedViewName = viewName;
			if (subFieldView == null) {
				subFieldView = new FieldView();
				// A listing view's name only receives the ChildList suffix when the view is
				// created. An existing listing view keeps its stored name.
				updatedViewName = new StringBuilder(String.valueOf(viewName)).append("-").append("ChildList").append("-").append(childObjectType.getNodePath()).toString();
				subFieldView.setName(updatedViewName);
				subFieldView.setDescription("");
				subFieldView.setViewTypeId(subListViewTypeId);
				subFieldView.setObjectTypeId(new ProfileObjectTypeId(childObjectType.getProfileObjectTypeId()));
			}
			populateFieldsForListingViews(detailForm,detailForm.getListingRows(), subFieldView, childObjectType);
			// subFieldView is never null here, so the call updates it in place and its return
			// value is not needed.
			populateExtendedAttributeForView(detailForm, "ChildList", updatedViewName, childObjectType, subFieldView);
			fieldView.addChildView(subFieldView);
		}
	}

	public void updateChildListingObjectTypes(ActivityViewDetailActionForm detailForm, List<ActivityViewObjectType> allObjectTypes) {
		List<ActivityViewObjectType> listObjectTypes = new ArrayList<ActivityViewObjectType>(allObjectTypes);
		List<ActivityViewObjectType> removedObjectTypes = new ArrayList<ActivityViewObjectType>();
		List<ActivityViewObjectType> childListingViewList = new ArrayList<ActivityViewObjectType>();
		// remove root object type from unselected list
		int rootLevelObject = 0;
		detailForm.setListing(true);
		// rootLevelObject is an int, so this is List.remove(int) and drops the element at index 0,
		// the root. It does not remove by equality. The list must therefore be non-empty.
		listObjectTypes.remove(rootLevelObject);
		// remove second level objects from list.
		for (ActivityViewObjectType rowObjectType : listObjectTypes) {
			// Only level 0 and level 1 types stay, and the root is already removed. Listing views
			// are built only for direct children.
			if (rowObjectType.getLevel() > 1) {
				removedObjectTypes.add(rowObjectType);
			}
		}

		if (!removedObjectTypes.isEmpty()) {
			listObjectTypes.removeAll(removedObjectTypes);
		}

		detailForm.setAssociatedObjectTypes(listObjectTypes);
		// remove unselected list
		for (ActivityViewObjectType rowObjectType : listObjectTypes) {
			// The listing object types are the selected direct children. The associated types keep
			// all direct children.
			if (rowObjectType.isSelected()) {
				childListingViewList.add(rowObjectType);
			}
		}

		detailForm.setChildListingObjectTypes(childListingViewList);

	}

	/**
	 * This method is used to rearrange the field properties like insertBefore
	 * etc.
	 * 
	 * @param detailForm
	 * @throws Exception
	 */
	public void updatedSectionProperty(ActivityViewDetailActionForm detailForm) throws Exception {

		List<ActivityViewRowType> rows = detailForm.getAcivityViewRows();
		for (ActivityViewRowType row : rows) {
			int index = rows.indexOf(row);
			// Each section row records the id of the row right after it as its insert-before
			// field. A section in last position records nothing.
			if (row.isSectionType() && index < rows.size() - 1) {
				ActivityViewRowType insertBeforeFieldRow = rows.get(index + 1);
				row.setInsertBeforeField(insertBeforeFieldRow.getId());
			}

		}
	}

	/**
	 * This method is used to reset the read only property
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void updatedReadOnlyProperties(ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception {
		Map<String, String> readOnlyPropertiesMap = new HashMap<String, String>();
		String readOnlyPropertiesString = detailForm.getPath();
		if (StringUtil.isGood(readOnlyPropertiesString)) {
			// The path holds entries separated by colons, each written as key,value. For example,
			// readonly_12.345,true:readonly_12.346,false.
			List<String> readOnlyProperties = StringUtil.split(readOnlyPropertiesString, ":");
			for (String readOnlyProperty : readOnlyProperties) {
				if (StringUtil.isGood(readOnlyProperty)) {
					String[] readOnlyValues = readOnlyProperty.split(",");
					// An entry that is not blank must contain a comma, or index 1 does not exist.
					readOnlyPropertiesMap.put(readOnlyValues[0],readOnlyValues[1]);
				}
			}
			List<ActivityViewRowType> rows = detailForm.getAcivityViewRows();
			for (ActivityViewRowType row : rows) {
				// The key is readonly_ followed by the profile object type id, a dot and the row
				// id. For example, type 12 and field 345 give readonly_12.345.
				String id = new StringBuilder(READ_ONLY_PREFIX).append(row.getProfileObjectTypeId()).append(".").append(row.getId()).toString();
				String readOnly = readOnlyPropertiesMap.get(id);
				// Any row whose key is absent or not TRUE becomes not read-only. Every row is
				// reset, not only the rows listed.
				if (StringConstants.TRUE.equals(readOnly)) {
					row.setReadOnlyState(true, null, request);
				} else {
					row.setReadOnlyState(false, null, request);
				}
			}
		}
		// The path is cleared after every call, so the same entries are never applied twice.
		detailForm.setPath("");
	}

	public void updatedFieldProperties(ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception {
		if ("Grid".equals(detailForm.getViewType())) {
			/** get properties for grid view */
			Map<String, String> propertiesMap = new HashMap<String, String>();
			String propertiesString = detailForm.getPath();
			if (StringUtil.isGood(propertiesString)) {
				List<String> properties = StringUtil.split(propertiesString, ":");
				for (String property : properties) {
					if (StringUtil.isGood(property)) {
						String[] propertyValues = property.split(",");
						propertiesMap.put(propertyValues[0], propertyValues[1]);
					}
				}
				List<ActivityViewRowType> rows = detailForm.getAcivityViewRows();
				for (ActivityViewRowType row : rows) {
					// Grid keys share the suffix typeId.rowId, for example 12.345. They are
					// prefixed with readonly_, visible_, cm_ and cw_.
					String postfix = new StringBuilder(String.valueOf(row.getProfileObjectTypeId())).append(".").append(row.getId()).toString();
					String readonlyId = new StringBuilder(READ_ONLY_PREFIX).append(postfix).toString();
					String isVisibleId = new StringBuilder("visible_").append(postfix).toString();
					String compactModeId = new StringBuilder("cm_").append(postfix).toString();
					String columnWidthId = new StringBuilder("cw_").append(postfix).toString();
					String readOnly = propertiesMap.get(readonlyId);
					if (StringConstants.TRUE.equals(readOnly)) {
						row.setReadOnlyState(true, null, request);
					} else {
						row.setReadOnlyState(false, null, request);
					}
					String isVisible = propertiesMap.get(isVisibleId);
					// Visibility defaults to true unless the entry equals FALSE. Compact mode
					// defaults to false unless the entry equals TRUE.
					if (StringConstants.FALSE.equals(isVisible)) {
						row.setIsVisible(false);
					} else {
						row.setIsVisible(true); 
					}
					String compactMode = propertiesMap.get(compactModeId);
					if (StringConstants.TRUE.equals(compactMode)) {
						row.setIsCompactMode(true);
					} else {
						row.setIsCompactMode(false);	
					}
					if(propertiesMap.get(columnWidthId) != null) {
						// A column width entry must be an integer; otherwise Integer.parseInt
						// throws NumberFormatException. An absent entry leaves the width
						// unchanged.
						int columnWidth = Integer.parseInt((propertiesMap.get(columnWidthId)));
						row.setColumnWidth(columnWidth);
					}
				}
			}
			detailForm.setPath("");
		} else {
			updatedReadOnlyProperties(detailForm, request);
		}
	}

	/**
	 * This method is used to update the checkbox properties for each row, as we
	 * are not maintaining these properties ActivityViewRowType.
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void updatedCheckBoxPropertiesForAllObjectTypes(ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception {
        List<ActivityViewRowType> rows = detailForm.getAcivityViewRows();
   		for (ActivityViewRowType row : rows) {
			// indexOf returns the first equal row. The index matches the loop position only while
			// no two rows are equal.
			int index = rows.indexOf(row);
			String readOnlyPropertyValue = getRowCheckBoxName("readOnly", index);
			String readOnlyCheckboxValue = RequestUtil.getValue(request, readOnlyPropertyValue);
			// A checked HTML checkbox submits on, so any other value, or none at all, counts as
			// unchecked.
			boolean isReadOnly = readOnlyCheckboxValue.equals("on") ? true : false;
			// A system field flagged read only keeps its read only state.
			if (!"System Fields".equalsIgnoreCase(row.getFieldGroupName()) || !SystemUtil.getReadOnlyValue(row.getName())) {
				row.setReadOnlyState(isReadOnly, null, request);
			}
			if ("Grid".equals(detailForm.getViewType())) {
				/** the checkbox value for isVisible property */
				String isVisibleName = getRowCheckBoxName("isVisible", index);
				String isVisibleValue = RequestUtil.getValue(request, isVisibleName);
				boolean isVisible = isVisibleValue.equals("on") ? true : false;
				row.setIsVisible(isVisible);
				/** the checkbox value for isCompactMode property */
				String isCompactModeName = getRowCheckBoxName("isCompactMode", index);
				String isCompactModeValue = RequestUtil.getValue(request, isCompactModeName);
				boolean isCompactMode = isCompactModeValue.equals("on") ? true : false;
				row.setIsCompactMode(isCompactMode);
			}	
		}
	}

	/**
	 * This method is used for construction property name
	 * 
	 * @param propertyName
	 * @param index
	 * @return
	 */
	private String getRowCheckBoxName(String propertyName, int index) {
		// The result is the form property name, for example index 3 and readOnly give
		// acivityViewRows[3].readOnly.
		StringBuffer readOnlyCheckboxBuffer = new StringBuffer();
		readOnlyCheckboxBuffer.append("acivityViewRows");
		readOnlyCheckboxBuffer.append("[");
		readOnlyCheckboxBuffer.append(index);
		readOnlyCheckboxBuffer.append("]");
		readOnlyCheckboxBuffer.append(".");
		readOnlyCheckboxBuffer.append(propertyName);
		return readOnlyCheckboxBuffer.toString();
	}
	/**
	 * This method is used for populating fields while creation of listing
	 * views.
	 * 
	 * @param detailForm
	 * @param rows
	 * @param fieldView
	 * @param actObjType
	 */
	public void populateFieldsForListingViews(ActivityViewDetailActionForm detailForm, List<ActivityViewRowType> rows, FieldView fieldView, ActivityViewObjectType actObjType) { 
		List<ProfileFieldOrder> fieldOrders = new ArrayList<ProfileFieldOrder>();
		List<PropertyTypeId> fieldIds = new ArrayList<PropertyTypeId>();
		for (ActivityViewRowType row : rows) {
			if (row.getParentNodePath().equals(actObjType.getNodePath())&& row.isFieldType()) {
				ProfileFieldOrder field = new ProfileFieldOrder();
				PropertyTypeId fieldId = new PropertyTypeId(row.getId());
				field.setPropertyTypeId(fieldId);
				// Listing fields keep the order already held by their rows; they are not
				// renumbered.
				field.setObjectOrder(row.getObjectOrder());
				fieldOrders.add(field);
				fieldIds.add(fieldId);
			}
		}
		
		if ("edit".equals(detailForm.getMode())) {
			// Stored fields whose id is not among this node's field rows are removed before the
			// new orders replace the list.
			List<ProfileFieldOrder> fields = fieldView.getFields();
			for (ProfileFieldOrder field : fields) {
				PropertyTypeId fieldId = field.getPropertyTypeId();
				if (!fieldIds.contains(fieldId)) {
					fieldView.removeField(fieldId);
				}
			}
		} 
		fieldView.setFields(fieldOrders);

	}

	/**
	 * This method is used for populating the object type paths and the child
	 * object types of the selected object type from the given view.
	 * 
	 * @param profileId
	 * @param session
	 * @param view
	 * @param selectedObjType
	 * @param objectType
	 * @param request
	 * @throws Exception
	 */
	private void populateObjectPaths(ObjectProfileId profileId, OPAppSession session,
			IProfileView view, ActivityViewObjectType selectedObjType,
			ProfileObjectType objectType, HttpServletRequest request) throws Exception {
        populateObjectTypePaths(selectedObjType, session, objectType, request);
		// The map is copied before the stored paths are assembled and is set back afterwards, but
		// only when the view has stored paths.
		Map<String, String> hirarchyPathMap = new HashMap<String, String>(selectedObjType.getHirarchyPathMap());
		String hirarchyPaths = com.prilaro.apps.service.util.ObjectProfileUtil.getObjectTypePaths(view);
        // Hierarchy paths stored on the view take precedence over the paths computed above.
        if (StringUtil.isGood(hirarchyPaths)) {
        	// override the hirarchy paths.
       		selectedObjType.setHirarchyPathString(hirarchyPaths);
			List<List<ContentTypeId>> assembledPaths = com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathToList(hirarchyPaths);
			List<String> objectTypePaths = ObjectProfileUtil.assembleObjectTypePaths(selectedObjType, profileId, assembledPaths, session,request);
			objectTypePaths = ObjectProfileUtil.sortPaths(objectTypePaths,request);
			selectedObjType.setObjectTypePaths(objectTypePaths);
			selectedObjType.setHirarchyPathMap(hirarchyPathMap);
			List<LabelValueBean> actionPaths = getActionPaths(selectedObjType, request);
			selectedObjType.setActions(actionPaths);
		}
		List<ActivityViewObjectType> currentChildObjectTypes = getAssociatedChildObjectTypes(objectType, selectedObjType, request);
		selectedObjType.setChildObjectTypes(currentChildObjectTypes);
	}

	/**
	 * This method is used to update selected fields and fields order with
	 * list(respective object type) of actViewRow objects with fieldOrder
	 * fieldId.
	 * 
	 * @param actViewObjType
	 * @param detailForm
	 * @param request
	 */
	public void populateFieldsAndSectionsWithFVData(ActivityViewObjectType actViewObjType, ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception {
		ProfileObjectType objectType = getProfileObjectType(actViewObjType.getProfileObjectTypeId());
        FieldView fieldView = actViewObjType.getFieldView();
		List<ActivityViewRowType> fieldRows =  actViewObjType.getFieldAndSectionRows();
		Map<Long, ActivityViewRowType> fieldsMap = new HashMap<Long, ActivityViewRowType>();
		for (ActivityViewRowType fieldRow : fieldRows) {
			fieldsMap.put(fieldRow.getId(), fieldRow);
		}
		List<ProfileFieldOrder> selectedFields = fieldView.getFields();
		//We will fetch fields from the selected field order and set respective order of these fields in actViewRow.
		for (ProfileFieldOrder selectedField : selectedFields) {
			// Every field stored in the view must have a row among the object type's rows;
			// otherwise fieldRow is null here.
			ActivityViewRowType fieldRow = fieldsMap.get(selectedField.getPropertyTypeId().getId());
			fieldRow.setSelected(true);
			fieldRow.setObjectOrder(selectedField.getObjectOrder());
			fieldRow.setRowProfileId(selectedField.getFieldId().getId());
			fieldRow.setReadOnlyState(selectedField.getIsReadOnly(), objectType.getName(), request);
			if ("Grid".equals(detailForm.getViewType())) {
				/** this view is grid view */
				fieldRow.setIsVisible(selectedField.getIsVisible());
				fieldRow.setIsCompactMode(selectedField.getIsCompactMode());
				fieldRow.setColumnWidth(selectedField.getColumnWidth());
			}
		}
		
		// update order as now order present in rows points to original list and not to selected objects.
		updateOrder(detailForm, actViewObjType);
		
		List<ProfileSection> sections = fieldView.getSections();
		for(ProfileSection section :sections){
			ActivityViewRowType sectionRow = new ActivityViewRowType(actViewObjType.getNodePath());
			sectionRow.setProfileObjectTypeId(actViewObjType.getProfileObjectTypeId());
			sectionRow.setRowProfileId(section.getProfileSectionId().getId());
			sectionRow.setName(section.getName());
			LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
			
			I18NSectionString i18nSectionString = (I18NSectionString) I18NClient.getObjectString(section.getProfileSectionId(), localeId, request);
			sectionRow.setLabel(i18nSectionString.getName());
			sectionRow.setSelected(true);
			sectionRow.setRowType(ActivityViewRowType.SECTION_TYPE);// section
			List<I18NTranslationDialogString> i18nLabels = I18NClient.getTranslationDialogStrings(sectionRow.getName(), section.getProfileSectionId(), request);
			sectionRow.setNameI18NLabels(i18nLabels);
			List<PropertyTypeId> fieldIds = section.getPropertyTypeIds();
			
			// this is used to sort the section based on its first field.
			// >section does not have an order.
			// we still maintain this as section1, field1, field2 etc
			
			Set<ActivityViewRowType> orderedFields = new TreeSet<ActivityViewRowType>();
				
			for (PropertyTypeId fieldID :fieldIds) {
				// The field ids in the section must all have rows in fieldsMap. The TreeSet orders
				// these rows by their natural ordering, so the first element gives the section its
				// position.
				orderedFields.add(fieldsMap.get(fieldID.getId()));
			}
			// A section with no fields keeps the default object order of a new row.
			if (!orderedFields.isEmpty()) {
				ActivityViewRowType firstRow  = orderedFields.iterator().next();
				sectionRow.setObjectOrder(firstRow.getObjectOrder());
			}
			actViewObjType.getFieldAndSectionRows().add(sectionRow);
			
			// update order for section also.
			updateOrder(detailForm, actViewObjType);
			
		}
	}

	/**
	 * This method is used for populating fields for Listing object types with
	 * fields.
	 * 
	 * @param actViewObjType
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void populateFieldsWithFVDataForListingObjectTypes(	ActivityViewObjectType actViewObjType,	ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception {

		FieldView fieldView = actViewObjType.getListingFieldView();
		if (fieldView != null) {
			List<ActivityViewRowType> fieldRows = actViewObjType.getFieldRows();
			Map<Long, ActivityViewRowType> fieldsMap = new HashMap<Long, ActivityViewRowType>();
			for (ActivityViewRowType fieldRow : fieldRows) {
				if(fieldRow.isSystemNameField()){
					fieldRow.setDisabled(true);
				}
				fieldsMap.put(fieldRow.getId(), fieldRow);
			}
			List<ProfileFieldOrder> selectedFields = fieldView.getFields();
			// We will fetch fields from the selected field order and set
			// respective order of these fields in actViewRow.
			for (ProfileFieldOrder selectedField : selectedFields) {
				// Every field stored in the listing view must have a listing row; otherwise
				// fieldRow is null here.
				ActivityViewRowType fieldRow = fieldsMap.get(selectedField.getPropertyTypeId().getId());
				fieldRow.setListingSelected(true);
				fieldRow.setObjectOrder(selectedField.getObjectOrder());
				fieldRow.setRowProfileId(selectedField.getFieldId().getId());
			}
			// The listing flag is set only for the duration of updateOrderListing and is cleared
			// afterwards.
			detailForm.setListing(true);
			// update order as now order present in rows points to original list
			// and not to selected objects.
			updateOrderListing(detailForm, actViewObjType);
			detailForm.setListing(false);
		}
	}

	/**
	 * This method is used for update local order based on the global order.
	 * 
	 * @param detailActionForm
	 * @param actViewObjType
	 * @throws Exception
	 */
	public void updateOrder(ActivityViewDetailActionForm detailActionForm, ActivityViewObjectType actViewObjType) throws Exception {
		List<ActivityViewRowType> actViewRows = actViewObjType.getFieldAndSectionRows();
		List<ActivityViewRowType> allActViewRows = detailActionForm.getAcivityViewRows();
		Map<Integer, Integer> activityRowsOrderMap = detailActionForm.getActivityRowsOrderMap();
		List<ActivityViewRowType> newOrderedRows = new ArrayList<ActivityViewRowType>();
		List<ActivityViewRowType> oldOrderedRows = new ArrayList<ActivityViewRowType>();
		oldOrderedRows.addAll(actViewRows);
		int numNotReprotFragment = 0;
		int maxOrder = 0;
		List<ActivityViewRowType> reportFragmentRows = new ArrayList<ActivityViewRowType>();
		// In grid views, count the selected rows that are not report fragments. This count is the
		// starting highest order for the fragment renumbering below.
		if ("Grid".equals(detailActionForm.getViewType())) {
			for (ActivityViewRowType actViewRow: actViewRows) {
				if (actViewRow.isSelected()) {
					if (actViewRow.getIsReportFragment()) {
						reportFragmentRows.add(actViewRow);
					} else {
						numNotReprotFragment++;
					}
				}
			}
			maxOrder = numNotReprotFragment;
		}
		for (ActivityViewRowType actViewRow : actViewRows) {
			if (actViewRow.getParentNodePath().equals(actViewObjType.getNodePath()) && actViewRow.isSelected()) {
				// The order recorded for a row is keyed by its position in the form's full row
				// list. A row missing from the map gets -1, so it always counts as moved.
				Integer orderObj = activityRowsOrderMap.get(allActViewRows.indexOf(actViewRow));
				int  origOrder = (orderObj == null? -1 : orderObj.intValue());
				// A row counts as moved when its current order differs from the recorded one. In
				// grid views, report fragment rows are never treated as moved here, because they
				// are renumbered below.
				if (origOrder != actViewRow.getObjectOrder() && (
						("Grid".equals(detailActionForm.getViewType()) && !actViewRow.getIsReportFragment())
						|| !"Grid".equals(detailActionForm.getViewType()))) {
					newOrderedRows.add(actViewRow);
					oldOrderedRows.remove(actViewRow);
					if (("Grid".equals(detailActionForm.getViewType())) && (actViewRow.getObjectOrder() > maxOrder)) {
						maxOrder =  actViewRow.getObjectOrder();
					}
				}
			}
		}
		// In a grid view, report fragments go after the highest order, but only when a moved row
		// pushed past the count of plain selected rows. For example, with 5 plain rows and one
		// moved to 7, two fragments get orders 8 and 9.
		if (("Grid".equals(detailActionForm.getViewType()))&& (maxOrder > numNotReprotFragment))  {
			int count = 1;
			for (ActivityViewRowType rpRow : reportFragmentRows) {
				rpRow.setObjectOrder(maxOrder + count);
				count++;
				newOrderedRows.add(rpRow);
				oldOrderedRows.remove(rpRow);
			}
		}

		Map temp = new TreeMap();
		int idx = -1;
		for (ActivityViewRowType row : oldOrderedRows) {
			if (row.getParentNodePath().equals(actViewObjType.getNodePath())	&& row.isSelected()) {
				// The rows that did not move get keys -1, 0, 1, … in row order; Util.sortItems
				// renumbers them by their orders around the moved rows.
				temp.put(idx++, row);
			}
		}
		Util.sortItems(temp, newOrderedRows);
		detailActionForm.resetAcivityViewRows();
	}

	/**
	 * This method is used for update local order based on the global order.
	 * 
	 * @param detailActionForm
	 * @param actViewObjType
	 * @throws Exception
	 */
	public void updateOrderListing(ActivityViewDetailActionForm detailActionForm, ActivityViewObjectType actViewObjType) throws Exception {

		List<ActivityViewRowType> actViewRows = actViewObjType.getFieldRows();
		List<ActivityViewRowType> allActViewRows = detailActionForm.getListingRows();
		Map<Integer, Integer> activityListingRowsOrderMap = detailActionForm.getActivityListingRowsOrderMap();
		List<ActivityViewRowType> newOrderedRows = new ArrayList<ActivityViewRowType>();
		List<ActivityViewRowType> oldOrderedRows = new ArrayList<ActivityViewRowType>();
		oldOrderedRows.addAll(actViewRows);
	
	    for (ActivityViewRowType actViewRow : actViewRows) {
	    	// Only listing-selected rows take part. Report fragment rows are never treated as
	    	// moved.
	    	if(!actViewRow.isListingSelected()) continue;
			Integer orderObj = activityListingRowsOrderMap.get(allActViewRows.indexOf(actViewRow));
			int  origOrder = (orderObj == null? -1 : orderObj.intValue());
			if (origOrder != actViewRow.getObjectOrder() && !actViewRow.getIsReportFragment() ) {
				newOrderedRows.add(actViewRow);
				oldOrderedRows.remove(actViewRow);
			}
		}
			
		Map temp = new TreeMap();
		int idx = -1;
		for (ActivityViewRowType row : oldOrderedRows) {
			if(!row.isListingSelected()) continue;
			temp.put(idx++, row);
		}
		Util.sortItems(temp, newOrderedRows);
		detailActionForm.resetListingRows();
	}

	/**
	 * This method is used for getting the fields of the system field group and
	 * of the field groups of the given object type.
	 * 
	 * @param profileObjectType
	 * @param request
	 * @return List<PropertyType>
	 * @throws Exception
	 */
	public List<PropertyType> getFields(ProfileObjectType profileObjectType,HttpServletRequest request) throws Exception {
		List<PropertyType> originalFields = new ArrayList<PropertyType>();
		List<BundleType> objectTypeList = new ArrayList<BundleType>();
		ContentTypeId objTypeId = profileObjectType.getContentTypeId();
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentType objType = metaDataService.getContentType(objTypeId);
		// The system field group comes first, followed by the object type's own field groups.
		BundleType fieldGroup = metaDataService.getBundleType("System Fields");
		objectTypeList.add(fieldGroup);
		for (BundleType bundleType : objType.getBundleTypes()) {
			// the system field group is the one added above
			if (!bundleType.getName().equals(fieldGroup.getName())) {
				objectTypeList.add(bundleType);
			}
		}
		for (BundleType objectType : objectTypeList) {
			List<PropertyType> fields = objectType.getPropertyTypes();
			originalFields.addAll(fields);
		}
		return originalFields;
	}

	/**
	 * This method is used for updating sorted fields and selected fields.
	 * 
	 * @param activityViewObjType
	 * @param originalFields
	 * @param sortedFields
	 */
	public void updateAllSortedFields(ActivityViewObjectType activityViewObjType,	List<PropertyType> originalFields, List<FieldWrapper> sortedFields, HttpServletRequest request) throws Exception {
		List<LabelValueBean> selectedFields = new ArrayList<LabelValueBean>();
		for (FieldWrapper field : sortedFields) {
			PropertyTypeId sortedFieldId = StringUtil.stringToPropertyTypeId(field.getFieldName().getValue());
			for (PropertyType originalField : originalFields) {
				PropertyTypeId availableFieldId = originalField.getPropertyTypeId();
				if (sortedFieldId.equals(availableFieldId)) {
					// Matched fields are removed from the caller's list, leaving only fields not
					// in the sort order. The loop stops right after the removal, so the list is
					// not changed while it is still being iterated.
					originalFields.remove(originalField);
					break;
				}
			}
			LabelValueBean labelBean = new LabelValueBean();
			String selectedField = "";
			String fieldName = field.getFieldName().getLabel();
			String filedId = field.getFieldName().getValue();
			String[] args = { fieldName };
			// Only the up-arrow icon means ascending; every other icon is labelled descending.
			if (field.getIcon().equals("/images/icon-sort-arrowup.gif")) {
				selectedField = RequestUtil.getMessage(request,	"com.ascending.message.key", args);
			} else {
				selectedField = RequestUtil.getMessage(request,	"com.descending.message.key", args);
			}
			labelBean.setLabel(selectedField);
			labelBean.setValue(filedId);
			selectedFields.add(labelBean);

		}
		activityViewObjType.setAvailableFields(originalFields);
		activityViewObjType.setSelectedFields(selectedFields);

	}

	/**
	 * This method is used for updating orders for all the object types.
	 * 
	 * @param detailActionForm
	 * @throws Exception
	 */
	public void updateFieldOrders(ActivityViewDetailActionForm detailActionForm)throws Exception {
		
		List<ActivityViewObjectType> activityObjectTypes = detailActionForm.getObjectTypes();
		for (ActivityViewObjectType objectType : activityObjectTypes) {
			if (!objectType.isSelected()) {
				continue;
			}
			if (!detailActionForm.isListing()) {
				updateOrder(detailActionForm, objectType);
			} else {
				updateOrderListing(detailActionForm, objectType);
			}
		}
	}


	/**
	 * This method is used to update report fragment property
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void updateReportFragmentProperty(ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception{
		List<ActivityViewRowType> rows = detailForm.getListingRows();
		for (ActivityViewRowType row : rows) {
			PropertyTypeId propertyTypeId = new PropertyTypeId(row.getId());
			PropertyType propertyType = BundlePropertyUtil.getPropertyType(null, propertyTypeId,request);
		    if(propertyType.getDataType() == 10 ) {
		    	row.setIsReportFragment(true);
		    }
		}
	}
	/**
	 * This method is used to update report fragment property
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void updateReportFragment(ActivityViewDetailActionForm detailForm, HttpServletRequest request) throws Exception{
		List<ActivityViewRowType> acivityViewRows  = detailForm.getAcivityViewRows();
		for (ActivityViewRowType row : acivityViewRows) {
			if (row.isFieldType()) {
				PropertyTypeId propertyTypeId = new PropertyTypeId(row.getId());
				PropertyType propertyType = BundlePropertyUtil.getPropertyType(null, propertyTypeId,request);
				// Fields of data type 10 are report fragments.
				if (propertyType.getDataType() == 10) {
					row.setIsReportFragment(true);
				}		
			}
			
		}
	}
	/** 
	 * This method is used to check fields in object type which have default value 0 for columnWidth field,
	 * and updating them with default column width.
	 * @param profileId
	 * @param allObjectTypes
	 * @param request 
	 * @throws Exception 
	 */
	public void updateFieldsWithDefaultColumnWidth(ObjectProfileId profileId, List<ActivityViewObjectType> allObjectTypes, HttpServletRequest request) throws Exception {	
		for (ActivityViewObjectType actObjType : allObjectTypes) {
			List<ActivityViewRowType> activityViewRows = actObjType.getFieldAndSectionRows();
			for (ActivityViewRowType row : activityViewRows) {
				// A width of 0 means none has been set. Only those rows get the field's default
				// width.
				if (row.isFieldType() && row.getColumnWidth() == 0) {
					AdminService adminSvc = HttpContext.getAdminService(request);
					ProfileObjectType objType = adminSvc.getObjectProfileObjectType(profileId, new ProfileObjectTypeId(row.getProfileObjectTypeId()));
					PropertyTypeId propertyTypeId = new PropertyTypeId(row.getId());
					PropertyTypeField ptField = ObjectProfileUtil.getPropertyTypeField(propertyTypeId, objType);
					row.setColumnWidth(ObjectProfileUtil.getDefaultColumnWidth(ptField));
				}
			}
		}
	}
	/**
	 * This method is used to sort the listing fields.  
	 * 
	 * @param detailForm
	 * @param request
	 * @throws Exception
	 */
	public void sortListingFields(ActivityViewDetailActionForm detailForm, final HttpServletRequest request) throws Exception {
		List<ActivityViewRowType> listingFieldList = detailForm.getListingRows();
		List<ActivityViewRowType> reportFragmentFieldList = new ArrayList<ActivityViewRowType>();
		for (ActivityViewRowType field : listingFieldList) {
			PropertyTypeId propertyTypeId = new PropertyTypeId(field.getId());
			PropertyType propertyType = BundlePropertyUtil.getPropertyType(null, propertyTypeId,request);
			if (propertyType.getDataType()== 10 ) {
				reportFragmentFieldList.add(field);
			}
		}
		
		// Report fragment rows are moved to the end of the form's listing rows and sorted there by
		// name. The other rows keep their order.
		listingFieldList.removeAll(reportFragmentFieldList);
		
		Collections.sort(reportFragmentFieldList, new Comparator<ActivityViewRowType>() {
			public int compare(ActivityViewRowType field1, ActivityViewRowType field2) {				
                try {
					return I18NClient.compare(field1.getName(), field2.getName(), false, request);
				} catch (Exception e) {
					return (field1.getName()).compareToIgnoreCase(field2.getName());

				}
			}
		});
		
		listingFieldList.addAll(reportFragmentFieldList);
	}
}
