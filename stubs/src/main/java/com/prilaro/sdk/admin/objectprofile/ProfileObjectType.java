/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class ProfileObjectType extends AbstractObject implements Cloneable {
	private static final long serialVersionUID = 1L;

	private ProfileObjectTypeId objectTypeId;
	private ContentTypeId contentTypeId;
	private String name;
	private int objectOrder;
	private List<PropertyTypeField> fields = new ArrayList<PropertyTypeField>();
	private List<IProfileView> views = new ArrayList<IProfileView>();

	public ObjectId getObjectId() {
		return objectTypeId;
	}

	public ProfileObjectTypeId getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(ProfileObjectTypeId objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getObjectOrder() {
		return objectOrder;
	}

	public void setObjectOrder(int objectOrder) {
		this.objectOrder = objectOrder;
	}

	/** A copy of the fields, as the platform hands out; removeField and setField change them. */
	public List<PropertyTypeField> getFields() {
		return new ArrayList<PropertyTypeField>(fields);
	}

	public void setFields(List<PropertyTypeField> fields) {
		this.fields = fields;
	}

	public List<PropertyTypeField> getFields(ProfileViewId viewId) {
		List<PropertyTypeField> result = new ArrayList<PropertyTypeField>();
		IProfileView view = getView(viewId);
		if (view instanceof FieldView) {
			for (ProfileFieldOrder fieldOrder : ((FieldView) view).getFields()) {
				for (PropertyTypeField field : fields) {
					if (fieldOrder.getPropertyTypeId() != null && fieldOrder.getPropertyTypeId().equals(field.getPropertyTypeId())) {
						result.add(field);
					}
				}
			}
		}
		return result;
	}

	public IProfileObjectField getField(ProfileFieldId fieldId) {
		for (PropertyTypeField field : fields) {
			if (fieldId.equals(field.getFieldId())) {
				return field;
			}
		}
		return null;
	}

	public IProfileObjectField getField(PropertyTypeId propertyTypeId) {
		for (PropertyTypeField field : fields) {
			if (propertyTypeId.equals(field.getPropertyTypeId())) {
				return field;
			}
		}
		return null;
	}

	public void setField(PropertyTypeField field) {
		for (int i = 0; i < fields.size(); i++) {
			PropertyTypeField existing = fields.get(i);
			if ((field.getFieldId() != null && field.getFieldId().equals(existing.getFieldId()))
					|| (field.getPropertyTypeId() != null && field.getPropertyTypeId().equals(existing.getPropertyTypeId()))) {
				fields.set(i, field);
				return;
			}
		}
		fields.add(field);
	}

	public void removeField(ProfileFieldId fieldId) {
		for (int i = fields.size() - 1; i >= 0; i--) {
			if (fieldId.equals(fields.get(i).getFieldId())) {
				// a field taken out of the type leaves its views too
				for (IProfileView view : views) {
					if (view instanceof FieldView) {
						((FieldView) view).removeField(fields.get(i).getPropertyTypeId());
					}
				}
				fields.remove(i);
			}
		}
	}

	public List<IProfileView> getViews() {
		return views;
	}

	public List<IProfileView> getViews(ViewTypeId viewTypeId) {
		List<IProfileView> result = new ArrayList<IProfileView>();
		for (IProfileView view : views) {
			if (viewTypeId.equals(view.getViewTypeId())) {
				result.add(view);
			}
		}
		return result;
	}

	public IProfileView getView(ProfileViewId viewId) {
		for (IProfileView view : views) {
			if (viewId != null && viewId.equals(view.getViewId())) {
				return view;
			}
		}
		return null;
	}

	public IProfileView getView(String viewTypeName) {
		for (IProfileView view : views) {
			if (viewTypeName.equals(view.getViewTypeName())) {
				return view;
			}
		}
		return null;
	}

	public void setView(IProfileView view) {
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) == view || (view.getViewId() != null && view.getViewId().equals(views.get(i).getViewId()))) {
				views.set(i, view);
				return;
			}
		}
		views.add(view);
	}

	public void removeView(ProfileViewId viewId) {
		for (int i = views.size() - 1; i >= 0; i--) {
			if (viewId.equals(views.get(i).getViewId())) {
				views.remove(i);
			}
		}
	}

	public void removeView(List<ViewTypeId> categoryViews, ProfileViewId viewId) {
		for (int i = views.size() - 1; i >= 0; i--) {
			IProfileView view = views.get(i);
			if (viewId.equals(view.getViewId()) && categoryViews.contains(view.getViewTypeId())) {
				views.remove(i);
			}
		}
	}

	public void removeViews(List<ProfileViewId> viewIds) {
		for (ProfileViewId viewId : viewIds) {
			removeView(viewId);
		}
	}

	public Object clone() {
		ProfileObjectType copy = (ProfileObjectType) super.clone();
		copy.fields = fields == null ? null : new ArrayList<PropertyTypeField>(fields);
		copy.views = new ArrayList<IProfileView>();
		for (IProfileView view : views) {
			copy.views.add((IProfileView) view.clone());
		}
		return copy;
	}

	public void updateViewsOrder(List<ViewTypeId> categoryViews, List<IProfileView> changedViews) {
		for (IProfileView changed : changedViews) {
			if (categoryViews.contains(changed.getViewTypeId())) {
				setView(changed);
			}
		}
	}
}
