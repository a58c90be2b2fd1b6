/*
 * Home page list form whose clear also resets the paging state after the parent's clearing.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractListActionForm;

public class HomePageListActionForm extends AbstractListActionForm {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.AbstractListActionForm#clear()
	 */
	public void clear() {
		super.clear();

		clearPaging();
	}
}
