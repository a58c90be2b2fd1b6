package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;

import org.apache.struts.util.LabelValueBean;

/**
 * ActionForm bean to store all possible data needed for the Home Page configuration dialog.
 * 
 */
public class HomePageActionForm extends AbstractActionForm {

	// The selected home page item
	private LabelValueBean _homePageItem = new LabelValueBean();

	// A description of the selected home page item
	private String _description = "";

	/**
	 * Constructor
	 */
	public HomePageActionForm() {
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String s) {
		_description = s;
	}

	public LabelValueBean getHomePageItem() {
		return _homePageItem;
	}

	public void setHomePageItem(LabelValueBean i) {
		_homePageItem = i;
	}

	/**
	 * Resets to a new empty bean and an empty string rather than null. After clear, the getters
	 * return non-null values until a setter passes null.
	 */
	@Override
	public void clear() {
		super.clear();
		_homePageItem = new LabelValueBean();
		_description = "";
	}

}
