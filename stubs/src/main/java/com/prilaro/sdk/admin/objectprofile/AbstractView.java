/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

public class AbstractView extends AbstractObject implements IProfileView, Cloneable {
	private static final long serialVersionUID = 1L;

	private static final Map<ViewTypeId, String> VIEW_TYPE_NAMES = new HashMap<ViewTypeId, String>();

	static {
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.FOLDER_TYPE_ID, "Folder");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.FILTERED_LIST_TYPE_ID, "Filtered List");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.OVERVIEW_TYPE_ID, "Overview");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.GRID_TYPE_ID, "Grid");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.CREATION_TYPE_ID, "Creation");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.LIST_TYPE_ID, "List");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.CONTEXT_TYPE_ID, "Context");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.DETAIL_TYPE_ID, "Detail");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID, "MOE Top");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID, "Sub-List View");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.SUB_HIERARCHY_TYPE_ID, "Sub-Hierarchy View");
		VIEW_TYPE_NAMES.put(ObjectProfileConstants.ViewType.HOME_PAGE_TYPE_ID, "Home Page");
	}

	private ProfileViewId viewId;
	private ViewTypeId viewTypeId;
	private ProfileObjectTypeId objectTypeId;
	private String name;
	private String description;
	private String guidance;
	private boolean isDefault;
	private boolean isDisabled;
	private boolean isViewSelector;
	private boolean showDescription;
	private int objectOrder;
	private List<ProfileViewId> childViewIds = new ArrayList<ProfileViewId>();
	private List<FieldView> addedChildViews = new ArrayList<FieldView>();
	private Map<AttributeType, String> extendedAttributes = new HashMap<AttributeType, String>();

	public ObjectId getObjectId() {
		return viewId;
	}

	public ProfileViewId getViewId() {
		return viewId;
	}

	public void setViewId(ProfileViewId viewId) {
		this.viewId = viewId;
	}

	public ViewTypeId getViewTypeId() {
		return viewTypeId;
	}

	public void setViewTypeId(ViewTypeId viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	public String getViewTypeName() {
		return VIEW_TYPE_NAMES.get(viewTypeId);
	}

	public ProfileObjectTypeId getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(ProfileObjectTypeId objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGuidance() {
		return guidance;
	}

	public void setGuidance(String guidance) {
		this.guidance = guidance;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean getIsViewSelector() {
		return isViewSelector;
	}

	public void setIsViewSelector(boolean isViewSelector) {
		this.isViewSelector = isViewSelector;
	}

	public boolean getShowDescription() {
		return showDescription;
	}

	public void setShowDescription(boolean showDescription) {
		this.showDescription = showDescription;
	}

	public int getObjectOrder() {
		return objectOrder;
	}

	public void setObjectOrder(int objectOrder) {
		this.objectOrder = objectOrder;
	}

	public List<ProfileViewId> getChildViewIds() {
		return childViewIds;
	}

	public void addChildView(FieldView childView) {
		addedChildViews.add(childView);
		if (childView.getViewId() != null && !childViewIds.contains(childView.getViewId())) {
			childViewIds.add(childView.getViewId());
		}
	}

	public void removeChildView(ProfileViewId childViewId) {
		childViewIds.remove(childViewId);
		for (int i = addedChildViews.size() - 1; i >= 0; i--) {
			if (childViewId.equals(addedChildViews.get(i).getViewId())) {
				addedChildViews.remove(i);
			}
		}
	}

	List<FieldView> getAddedChildViews() {
		return addedChildViews;
	}

	public String getExtendedAttribute(AttributeType type) {
		return extendedAttributes.get(type);
	}

	public void setExtendedAttribute(AttributeType type, String value) {
		extendedAttributes.put(type, value);
	}

	public void removeExtendedAttribute(AttributeType type) {
		extendedAttributes.remove(type);
	}

	public Object clone() {
		AbstractView copy = (AbstractView) super.clone();
		copy.childViewIds = new ArrayList<ProfileViewId>(childViewIds);
		copy.addedChildViews = new ArrayList<FieldView>(addedChildViews);
		copy.extendedAttributes = new HashMap<AttributeType, String>(extendedAttributes);
		return copy;
	}

	public int compareTo(IProfileView other) {
		return objectOrder < other.getObjectOrder() ? -1 : (objectOrder == other.getObjectOrder() ? 0 : 1);
	}
}
