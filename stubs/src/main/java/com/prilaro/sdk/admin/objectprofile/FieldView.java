/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class FieldView extends AbstractView {
	private static final long serialVersionUID = 1L;

	private List<ProfileFieldOrder> fields = new ArrayList<ProfileFieldOrder>();
	private List<ProfileSection> sections = new ArrayList<ProfileSection>();
	private Map<LocaleId, String> localizedNames = new HashMap<LocaleId, String>();
	private Map<LocaleId, String> localizedGuidance = new HashMap<LocaleId, String>();

	/**
	 * A copy of the view's field orders, by their order in the view (the callers show them so): removing
	 * a field from the view leaves the copy as it was.
	 */
	public List<ProfileFieldOrder> getFields() {
		if (fields == null) {
			return null;
		}
		List<ProfileFieldOrder> copy = new ArrayList<ProfileFieldOrder>(fields);
		Collections.sort(copy, new Comparator<ProfileFieldOrder>() {
			public int compare(ProfileFieldOrder first, ProfileFieldOrder second) {
				return Integer.compare(first.getObjectOrder(), second.getObjectOrder());
			}
		});
		return copy;
	}

	public void setFields(List<ProfileFieldOrder> fields) {
		this.fields = fields;
	}

	public void setFields(Map fieldOrders) {
		for (Object entry : fieldOrders.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			setField((PropertyTypeId) e.getKey(), ((Integer) e.getValue()).intValue());
		}
	}

	public void setFieldsReadOnly(Map fieldOrders) {
		for (Object key : fieldOrders.keySet()) {
			setField((ProfileFieldOrder) key);
		}
	}

	public void setField(ProfileFieldOrder fieldOrder) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getPropertyTypeId() != null
					&& fields.get(i).getPropertyTypeId().equals(fieldOrder.getPropertyTypeId())) {
				fields.set(i, fieldOrder);
				return;
			}
		}
		fields.add(fieldOrder);
	}

	public void setField(PropertyTypeId propertyTypeId, int objectOrder) {
		ProfileFieldOrder fieldOrder = findField(propertyTypeId);
		if (fieldOrder == null) {
			fieldOrder = new ProfileFieldOrder();
			fieldOrder.setPropertyTypeId(propertyTypeId);
			fieldOrder.setColumnWidth(Integer.valueOf(200));
			fields.add(fieldOrder);
			fieldOrder.setObjectOrder(objectOrder);
			return;
		}
		// A field of the view moved to an order another holds takes it: that one and those after it
		// that would meet it move one further, keeping their order among themselves.
		int from = objectOrder;
		fieldOrder.setObjectOrder(objectOrder);
		for (ProfileFieldOrder other : getFields()) {
			if (other != fieldOrder && other.getObjectOrder() >= from && other.getObjectOrder() <= objectOrder) {
				other.setObjectOrder(++objectOrder);
			}
		}
	}

	public ProfileFieldOrder getProfileFieldOrder(PropertyTypeId propertyTypeId) {
		return findField(propertyTypeId);
	}

	public int getFieldOrder(PropertyTypeId propertyTypeId) {
		ProfileFieldOrder fieldOrder = findField(propertyTypeId);
		return fieldOrder == null ? -1 : fieldOrder.getObjectOrder();
	}

	public void removeField(PropertyTypeId propertyTypeId) {
		ProfileFieldOrder fieldOrder = findField(propertyTypeId);
		if (fieldOrder != null) {
			fields.remove(fieldOrder);
		}
	}

	private ProfileFieldOrder findField(PropertyTypeId propertyTypeId) {
		for (ProfileFieldOrder fieldOrder : fields) {
			if (propertyTypeId.equals(fieldOrder.getPropertyTypeId())) {
				return fieldOrder;
			}
		}
		return null;
	}

	public List<ProfileSection> getSections() {
		return sections;
	}

	public void addSection(ProfileSection section) {
		sections.add(section);
	}

	public void removeSection(ProfileSectionId sectionId) {
		for (int i = sections.size() - 1; i >= 0; i--) {
			if (sectionId.equals(sections.get(i).getProfileSectionId())) {
				sections.remove(i);
			}
		}
	}

	public void setLocalizedName(LocaleId localeId, String name) {
		localizedNames.put(localeId, name);
	}

	public void setLocalizedGuidance(LocaleId localeId, String guidance) {
		localizedGuidance.put(localeId, guidance);
	}

	public Object clone() {
		FieldView copy = (FieldView) super.clone();
		copy.fields = fields == null ? null : new ArrayList<ProfileFieldOrder>(fields);
		copy.sections = new ArrayList<ProfileSection>(sections);
		copy.localizedNames = new HashMap<LocaleId, String>(localizedNames);
		copy.localizedGuidance = new HashMap<LocaleId, String>(localizedGuidance);
		return copy;
	}

	Map<LocaleId, String> getLocalizedNames() {
		return localizedNames;
	}
}
