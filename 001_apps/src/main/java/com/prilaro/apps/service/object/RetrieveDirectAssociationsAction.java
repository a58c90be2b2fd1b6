package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeOptions;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.QuerySortOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves the direct associated objects of a given object.
 */
public class RetrieveDirectAssociationsAction extends AbstractServiceAction {
	protected final ResourceId _rootObjectId;
	protected final ProfileViewId _viewId;
	protected final ObjectProfileId _profileId;
	protected final LabelId _reportingPeriodId;
	protected final NodeListOptions _options;
	protected final SetId _setId;
	protected final int _associationType;

	protected IProfileView _rootView = null;
	protected List<ContentTypeId> _objectTypesToRetrieve = null;
	protected ResourceNode _retrievedObject = null;
	protected ResourceNode _processedObject = null;

	/**
	 * Protected constructor.
	 * 
	 * @param rootObjectId
	 *            The resource id of the resource to retrieve.
	 * @param viewId
	 *            The id of the object registry view.
	 * @param profileId
	 *            The id of the object profile.
	 * @param associationType
	 *            An integer defining the type of associations to retrieve for
	 *            the given object; 2 searches bottom-up, any other value
	 *            top-down.
	 * @param reportingPeriodId
	 *            The id of the reporting period
	 * @param options
	 *            A NodeListOptions object
	 * @param setId
	 *            The setId restricting the object list to retrieve
	 * @param session
	 *            The OpenPages session object.
	 * @throws OpenpagesException
	 */
	protected RetrieveDirectAssociationsAction(ResourceId rootObjectId,
			ProfileViewId viewId, ObjectProfileId profileId,
			int associationType, LabelId reportingPeriodId,
			NodeListOptions options, SetId setId, OpenpagesSession session)
			throws OpenpagesException {
		super(session);
		_rootObjectId = rootObjectId;
		_viewId = viewId;
		_profileId = profileId;
		_associationType = associationType;
		_reportingPeriodId = reportingPeriodId;
		// _options is never null after this, so setOptions can register new paging options on it
		// and the caller can read them back.
		_options = (options == null) ? new NodeListOptions() : options;
		_setId = setId;

		// Must run after the fields are set, because init reads _viewId and _profileId.
		init();
	}

	private void init() throws OpenpagesException {

		// With no view id, _rootView stays null and preProcess leaves the object type list unset.
		// process then needs a view id to have been given.
		if (_viewId != null) {
			_rootView = ObjectProfileViewUtil
					.getView(_viewId, _profileId, _session);
		}
	}

	@Override
	public boolean validate() throws OpenpagesException {
		// nothing to do at this point
		return true;
	}

	@Override
	public void preProcess() throws OpenpagesException {
		if (_viewId == null) // without a view the object types cannot be
								// determined
			return;
		determineObjectTypes();
	}

	@Override
	public final void process() throws OpenpagesException {
		_retrievedObject = retrieveObjects();

		this.bActionProcessed = true;
	}

	@Override
	public ResourceNode postProcess() throws OpenpagesException {

		_processedObject = _retrievedObject;

		return _processedObject;
	}

	private ResourceNode retrieveObjects() throws OpenpagesException {
		RepositoryService service = _session.getRepositoryService();
		MetaDataService metaDataService = _session.getMetaDataService();
		ResourceNode rootNode = new ResourceNode();

		// enableSorting is called before any addAssociation so that children stay sorted as they
		// are added.
		Resource rootObject = ObjectUtil.getCompleteResource(_rootObjectId,
				_reportingPeriodId, null, _session);		
		rootNode.setResource(rootObject);
		rootNode.enableSorting(true);

		for (ContentTypeId objectTypeId : _objectTypesToRetrieve) {
			HierFindResourceOptions options = setOptions(objectTypeId,
					rootObject, metaDataService);
			List<Resource> objects = service.findResources(options);

			if (_options != null) {
				ObjectTypePagingOptions pagingOptions = _options
						.getObjectTypePagingOptions(objectTypeId,
								(_associationType == ApplicationServiceConstants.ASSOCIATED_PARENTS) ? ApplicationServiceConstants.ASSOCIATED_PARENTS : ApplicationServiceConstants.ASSOCIATED_CHILDREN);
				if (pagingOptions != null) {
					pagingOptions.setTotalRecordCount(((FindResourceList) objects)
							.getTotalResultCount());
				}
			}

			for (Resource object : objects) {
				ResourceNode childNode = new ResourceNode();
				childNode.setResource(object);
				rootNode.addAssociation(childNode);
			}
			rootNode.setNodeListOptions(_options);
		}
		return rootNode;
	}

	private void determineObjectTypes() throws OpenpagesException {
		_objectTypesToRetrieve = null;

		ContentTypeOptions contentTypeOptions = _options
				.getContentTypeOptions();
		// An explicit include list in the options wins unless the objects-ignore flag is set. A
		// null list falls back to the types derived from the profile.
		if (contentTypeOptions != null
				&& !contentTypeOptions.isObjectsIgnore()) {
			_objectTypesToRetrieve = contentTypeOptions
					.getContentTypesToInclude();
		}

		if (_objectTypesToRetrieve != null) {
			return; // done
		}

		_objectTypesToRetrieve = new ArrayList<ContentTypeId>();

		/*
		 * collect the enabled associated object types of the root view's
		 * object type that are part of the object profile.
		 */
		ContentTypeSummary objectType = ObjectProfileUtil
				.getObjectTypeSummary(_rootView.getObjectTypeId(), _profileId,
						_session);
		List<ContentTypeId> allAssociatedObjectTypeIds = ObjectTypeUtil
				.getEnabledAssociatedObjectTypeIds(
						objectType.getContentTypeId(), _associationType,
						_session);

		ObjectProfile objectProfile = ObjectProfileUtil.getProfile(_profileId,
				_session);
		// Keeps the profile's object type order and includes only types that are both enabled
		// associations of the root type and part of the profile. Duplicates are skipped.
		for (ProfileObjectType profileObjectType : objectProfile
				.getObjectTypes()) {
			if (allAssociatedObjectTypeIds.contains(profileObjectType
					.getContentTypeId())
					&& !_objectTypesToRetrieve.contains(profileObjectType
							.getContentTypeId())) {
				_objectTypesToRetrieve.add(profileObjectType.getContentTypeId());
			}
		}
	}

	private HierFindResourceOptions setOptions(ContentTypeId objectTypeId,
			Resource rootObject, MetaDataService metaDataService)
			throws OpenpagesException {
		HierFindResourceOptions hierOptions = new HierFindResourceOptions();
		hierOptions.setSetId(_setId);
		hierOptions.setLabelId(_reportingPeriodId);
		hierOptions.setCheckAclFor(1);

		/*
		 * Set the return object type this is the type of objects that will be
		 * returned from the search.
		 */
		hierOptions.setReturnType(objectTypeId);

		// association type 2 searches bottom-up, any other type top-down
		if (this._associationType == ApplicationServiceConstants.ASSOCIATED_PARENTS) {
			hierOptions.setIsTopDown(false);
		} else {
			hierOptions.setIsTopDown(true);
		}

		// only the immediate parents or children are required
		hierOptions.setLevel(1);
		hierOptions.setIncludeCustomProperties(true);
		hierOptions.setIncludeLocks(true);

		// The paging options are looked up by direction: 2 for bottom-up, otherwise 1.
		int direction = ApplicationServiceConstants.ASSOCIATED_CHILDREN;

		if (_associationType == ApplicationServiceConstants.ASSOCIATED_PARENTS) {
			direction = ApplicationServiceConstants.ASSOCIATED_PARENTS;
		}

		hierOptions.setPagingOn(true);

		ObjectTypePagingOptions pagingOptions = _options
				.getObjectTypePagingOptions(objectTypeId, direction);
		// When no paging options exist for this type, page 1 is created using the registry page
		// size, which defaults to 5. It is stored in _options so the total count set after the
		// search has a target.
		if (pagingOptions == null) {
			int pageSize = Registry.getIntValue(
					"/OpenPages/Applications/GRCM/List View/Page Size",
					5);

			pagingOptions = new ObjectTypePagingOptions(objectTypeId,
					1, pageSize,
					direction);
			_options.addObjectTypePagingOptions(pagingOptions);
		}

		hierOptions.setResultsPerPage(pagingOptions.getPageSize());
		hierOptions.setPageNum(pagingOptions.getPageNumber());
		// check registry for add'l sort order.
		if (Registry.getBooleanValue(
				"/OpenPages/Applications/GRCM/List View/Sort By Modification Date", false)) {
			BundleTypeId bundleTypeId = metaDataService.getBundleTypeId("System Fields");
			PropertyTypeId lastModifiedPropTypeId = metaDataService.getPropertyTypeId(bundleTypeId, "Last Modification Date");
			QuerySortOrder sortOrder = new QuerySortOrder(objectTypeId, lastModifiedPropTypeId, 2);
			hierOptions.addSortOrder(sortOrder);
		}
		
		/*
		 * Restrict the search to the root object.
		 */
		hierOptions.setScopeResourceId(_rootObjectId);
		ContentTypeId rootObjectTypeId = rootObject.getContentTypeId();
		/*
		 * Get all objects of the return object type that exist within the root
		 * object we are working with.
		 */
		ContentTypeCriteria currentCTC = new ContentTypeCriteria(objectTypeId);
		hierOptions.addCriteria(currentCTC);

		// The root type criterion is added only when it differs from the returned type, so the
		// same type is never constrained twice.
		if (rootObjectTypeId.getId() != objectTypeId.getId()) {
			ContentTypeCriteria rootCTC = new ContentTypeCriteria(
					rootObjectTypeId);
			hierOptions.addCriteria(rootCTC);
		}
		return hierOptions;
	}
}
