/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.admin.ViewTypeId;

public class ObjectProfileConstants {
	public static interface DisplayType {
	}

	public static interface ViewType {
		ViewTypeId FOLDER_TYPE_ID = new ViewTypeId(1);
		ViewTypeId FILTERED_LIST_TYPE_ID = new ViewTypeId(2);
		ViewTypeId OVERVIEW_TYPE_ID = new ViewTypeId(3);
		ViewTypeId GRID_TYPE_ID = new ViewTypeId(4);
		ViewTypeId CREATION_TYPE_ID = new ViewTypeId(5);
		ViewTypeId LIST_TYPE_ID = new ViewTypeId(6);
		ViewTypeId CONTEXT_TYPE_ID = new ViewTypeId(7);
		ViewTypeId DETAIL_TYPE_ID = new ViewTypeId(8);
		ViewTypeId MOE_TOP_TYPE_ID = new ViewTypeId(9);
		ViewTypeId SUB_LIST_TYPE_ID = new ViewTypeId(10);
		ViewTypeId SUB_HIERARCHY_TYPE_ID = new ViewTypeId(11);
		ViewTypeId HOME_PAGE_TYPE_ID = new ViewTypeId(12);
	}
}
