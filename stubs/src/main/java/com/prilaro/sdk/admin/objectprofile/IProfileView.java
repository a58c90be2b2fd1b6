/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.List;

import com.prilaro.sdk.admin.ViewTypeId;

public interface IProfileView extends Comparable<IProfileView> {
	enum AttributeType {
		HIERARCHY_PATH_LIST(1),
		HIERARCHY_PATH_LIST_2(2),
		HIERARCHY_PATH_LIST_3(3),
		HIERARCHY_PATH_LIST_4(4),
		SORT_ORDER(5),
		IS_SEPARATE_PAGE(6);

		private final int value;

		AttributeType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		public static AttributeType valueOf(int value) {
			for (AttributeType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			throw new IllegalArgumentException(String.valueOf(value));
		}
	}

	ProfileViewId getViewId();

	ViewTypeId getViewTypeId();

	void setViewTypeId(ViewTypeId viewTypeId);

	String getViewTypeName();

	ProfileObjectTypeId getObjectTypeId();

	void setObjectTypeId(ProfileObjectTypeId objectTypeId);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	String getGuidance();

	void setGuidance(String guidance);

	boolean getIsDefault();

	void setIsDefault(boolean isDefault);

	boolean getIsDisabled();

	void setIsDisabled(boolean isDisabled);

	boolean getIsViewSelector();

	void setIsViewSelector(boolean isViewSelector);

	boolean getShowDescription();

	void setShowDescription(boolean showDescription);

	int getObjectOrder();

	void setObjectOrder(int objectOrder);

	List<ProfileViewId> getChildViewIds();

	void addChildView(FieldView childView);

	void removeChildView(ProfileViewId childViewId);

	String getExtendedAttribute(AttributeType type);

	void setExtendedAttribute(AttributeType type, String value);

	void removeExtendedAttribute(AttributeType type);

	Object clone();
}
