/*
 * A menu item form for one association entry that adds three values to the base menu form: a
 * count, the target form id of the body item it opens, and a category message key.
 */
package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.menu.MenuActionForm;

public class DetailAssociationMenuItemActionForm extends MenuActionForm {
	
	private int _count = 0;
	private String _targetFormId = "";
	private String _categoryKey = "";
	
	public DetailAssociationMenuItemActionForm() {
		super();
	}
	
	public void setCount(int count) {
		_count = count;
	}
	
	public int getCount() {
		return _count;
	}
	
	public String getTargetFormId() {
		return _targetFormId;
	}
	
	public void setTargetFormId(String targetFormId) {
		_targetFormId = targetFormId;
	}
	
	public String getCategoryKey() {
		return _categoryKey;
	}
	
	public void setCategoryKey(String categoryKey) {
		_categoryKey = categoryKey;
	}
	
	/**
	 * The base fields are reset first, and then these fields go back to their initial defaults, so
	 * a reused form keeps no earlier values.
	 */
	@Override
	public void clear() {
		super.clear();
		_count = 0;
		_targetFormId = "";
		_categoryKey = "";
	}

}
