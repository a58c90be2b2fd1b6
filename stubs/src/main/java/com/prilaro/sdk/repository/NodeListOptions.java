/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeOptions;
import com.prilaro.sdk.search.AdvancedSearchCriteria;
import com.prilaro.sdk.search.Criteria;
import com.prilaro.sdk.search.SearchCriteria;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NodeListOptions {
	private boolean topDown = true;
	private boolean includePrimaryOnly;
	private boolean includeCustomProperties;
	private boolean showLocks;
	private boolean cacheResources;
	private boolean memoryFlushOn;
	private boolean useFileIO;
	/** On unless a caller turns it off (the associated lists do): the service then makes the paging options of each type. */
	private boolean doMiddleTierOptionsProcessing = true;
	private int pagingMode;
	private int prefetchSize;
	private LabelId labelId;
	private ResourceId scopeRootId;
	private ArrayList rootNodeIds;
	private SearchCriteria baseCriteria;
	private ContentTypeOptions contentTypeOptions;
	private HierFindResourceOptions findResourceOptions;
	private List<HierFindResourceOptions> triggerOptions;
	private LevelOptions defaultLevelOptions;
	private Map<Integer, LevelOptions> levelOptions = new HashMap<Integer, LevelOptions>();
	private Map<Integer, AdvancedSearchCriteria> searchCriteria = new HashMap<Integer, AdvancedSearchCriteria>();
	private List<ContentTypeId> contentTypesToInclude = new ArrayList<ContentTypeId>();
	private List<ContentTypeId> contentTypesToHide = new ArrayList<ContentTypeId>();
	private Map<String, ObjectTypePagingOptions> objectTypePagingOptionsMap = new LinkedHashMap<String, ObjectTypePagingOptions>();

	public void setTopDown() {
		this.topDown = true;
	}

	public void setBottomUp() {
		this.topDown = false;
	}

	boolean getTopDown() {
		return topDown;
	}

	boolean getIncludePrimaryOnly() {
		return includePrimaryOnly;
	}

	ArrayList getRootNodeIds() {
		return rootNodeIds;
	}

	/** Whether resources of that content type are left out together with what lies beyond them. */
	boolean hides(ContentTypeId contentTypeId) {
		return contentTypesToHide.contains(contentTypeId);
	}

	/** Whether resources of that content type are listed: shown, and included when a list is given. */
	boolean includes(ContentTypeId contentTypeId) {
		if (contentTypesToHide.contains(contentTypeId)) {
			return false;
		}
		return contentTypesToInclude.isEmpty() || contentTypesToInclude.contains(contentTypeId);
	}

	public void setIncludePrimaryOnly(boolean includePrimaryOnly) {
		this.includePrimaryOnly = includePrimaryOnly;
	}

	public void setIncludeCustomProperties(boolean includeCustomProperties) {
		this.includeCustomProperties = includeCustomProperties;
	}

	public void setShowLocks(boolean showLocks) {
		this.showLocks = showLocks;
	}

	public void setCacheResources(boolean cacheResources) {
		this.cacheResources = cacheResources;
	}

	public void setMemoryFlushOn(boolean memoryFlushOn) {
		this.memoryFlushOn = memoryFlushOn;
	}

	public void setUseFileIO(boolean useFileIO) {
		this.useFileIO = useFileIO;
	}

	public boolean isDoMiddleTierOptionsProcessing() {
		return doMiddleTierOptionsProcessing;
	}

	public void setDoMiddleTierOptionsProcessing(boolean doMiddleTierOptionsProcessing) {
		this.doMiddleTierOptionsProcessing = doMiddleTierOptionsProcessing;
	}

	public int getPagingMode() {
		return pagingMode;
	}

	public void setPagingMode(int pagingMode) {
		this.pagingMode = pagingMode;
	}

	public void setPrefetchSize(int prefetchSize) {
		this.prefetchSize = prefetchSize;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void setScopeRootId(ResourceId scopeRootId) {
		this.scopeRootId = scopeRootId;
	}

	public void setRootNodeIds(ArrayList rootNodeIds) {
		this.rootNodeIds = rootNodeIds;
	}

	public Criteria getBaseCriteria() {
		return baseCriteria;
	}

	public void setBaseCriteria(SearchCriteria baseCriteria) {
		this.baseCriteria = baseCriteria;
	}

	public void setSearchCriteria(int level, AdvancedSearchCriteria criteria) {
		searchCriteria.put(Integer.valueOf(level), criteria);
	}

	public ContentTypeOptions getContentTypeOptions() {
		return contentTypeOptions;
	}

	public HierFindResourceOptions getFindResourceOptions() {
		return findResourceOptions;
	}

	public void setFindResourceOptions(HierFindResourceOptions findResourceOptions) {
		this.findResourceOptions = findResourceOptions;
	}

	public void setTriggerOptions(List<HierFindResourceOptions> triggerOptions) {
		this.triggerOptions = triggerOptions;
	}

	/** Whether the resource meets the criteria the find triggers set for its type (left out with what lies beyond it when not). */
	boolean meetsTriggerOptions(Resource resource) {
		if (triggerOptions != null) {
			for (HierFindResourceOptions options : triggerOptions) {
				if (!RepositoryService.meets(resource, options)) {
					return false;
				}
			}
		}
		return true;
	}

	public void setDefaultLevelOptions(LevelOptions defaultLevelOptions) {
		this.defaultLevelOptions = defaultLevelOptions;
	}

	public void setLevelOptions(int level, LevelOptions options) {
		levelOptions.put(Integer.valueOf(level), options);
	}

	public void includeContentType(ContentTypeId contentTypeId) {
		contentTypesToInclude.add(contentTypeId);
	}

	public void includeContentTypes(ArrayList contentTypeIds) {
		contentTypesToInclude.addAll(contentTypeIds);
	}

	public void hideContentType(ContentTypeId contentTypeId) {
		contentTypesToHide.add(contentTypeId);
	}

	public void hideContentTypes(ArrayList contentTypeIds) {
		contentTypesToHide.addAll(contentTypeIds);
	}

	public void addObjectTypePagingOptions(ObjectTypePagingOptions pagingOptions) {
		objectTypePagingOptionsMap.put(pagingKey(pagingOptions.getContentTypeId(), pagingOptions.getAssociationType()), pagingOptions);
	}

	/**
	 * The paging options for that object type and association type, or null.
	 */
	public ObjectTypePagingOptions getObjectTypePagingOptions(ContentTypeId contentTypeId, int associationType) {
		return objectTypePagingOptionsMap.get(pagingKey(contentTypeId, associationType));
	}

	/**
	 * The paging options, keyed by object type id and association type.
	 */
	public Map<String, ObjectTypePagingOptions> getObjectTypePagingOptionsMap() {
		return objectTypePagingOptionsMap;
	}

	private static String pagingKey(ContentTypeId contentTypeId, int associationType) {
		return contentTypeId + "_" + associationType;
	}
}
