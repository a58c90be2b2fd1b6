/*
 * Maps each UI page-state kind to a name and a Scope, and builds the key under which that state is
 * stored. PageStateEnum.getKey hands its context arguments to its scope. The scope joins the
 * context parts it needs with "_" and ends with the constant's name. Each scope needs more context
 * than the one before: GLOBAL needs none, OBJECT_TYPE_SPECIFIC needs the object type name,
 * VIEW_SPECIFIC adds the profile view, RESOURCE_SPECIFIC adds the resource, and
 * REPORTING_PERIOD_SPECIFIC adds the reporting period. A missing required part throws
 * GenericRuntimeException.
 */
package com.prilaro.apps.common;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;

/**
 * Enumeration for the types of UI page state information that can be stored via {@link PageStateClient}
 * <p>
 * In addition to the name, each enum has a scope. There are two types:
 * <ul>
 * <li>General scopes that can be used anywhere</li>
 * <li>Specific scopes that contain information on specific aspects of the application</li>
 * </ul>
 */
public enum PageStateEnum {
	
	// General states
   	ALL_GLOBAL("", Scope.GLOBAL),
    /**
     * The ALL_* constants have an empty name, so their keys end in "_". With object type "Risk",
     * ALL_OBJECT_TYPE_SPECIFIC gives "Risk_", and ALL_GLOBAL gives "".
     */
    ALL_OBJECT_TYPE_SPECIFIC("", Scope.OBJECT_TYPE_SPECIFIC),
    ALL_VIEW_SPECIFIC("", Scope.VIEW_SPECIFIC),
    ALL_RESOURCE_SPECIFIC("", Scope.RESOURCE_SPECIFIC),
    
    // Specific states
   	CURRENT_HOME_PAGE_TAB("currentHomePageTab", Scope.GLOBAL),
    HOME_PAGE_PORTLET_STATES("homePagePortletStates", Scope.GLOBAL),
    
    CURRENT_ACTIVITY_VIEW_ID("currentActivityViewId", Scope.OBJECT_TYPE_SPECIFIC), 
    
    VISIBLE_BODY_ITEM_FORM_IDS("visibleBodyItemFormIds", Scope.RESOURCE_SPECIFIC), 
    ASSOCIATED_CONTENT_PANE_URL("associatedContentPaneUrl", Scope.RESOURCE_SPECIFIC),
    
    /**
     * This state needs object type, view and resource, and is also kept apart per reporting
     * period.
     */
    PAGING_INFORMATION("pagingInformation", Scope.REPORTING_PERIOD_SPECIFIC);
	
    
	public enum Scope {
	
		/**
		 * Ignores every context argument, so CURRENT_HOME_PAGE_TAB gives the key
		 * "currentHomePageTab" whatever the caller passes.
		 */
		GLOBAL {
			@Override
			String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
					LabelId reportingPeriodId, PageStateEnum pageStateEnum) {
				return pageStateEnum.name;
			}

		},

		OBJECT_TYPE_SPECIFIC {
			@Override
			String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
					LabelId reportingPeriodId, PageStateEnum pageStateEnum) {

				// Rejects an objectTypeName that StringUtil.isGood does not accept. For example,
				// "Risk" with CURRENT_ACTIVITY_VIEW_ID gives "Risk_currentActivityViewId".
				if (!StringUtil.isGood(objectTypeName))
					throw new GenericRuntimeException("Invalid objectTypeName");

				StringBuilder builder = new StringBuilder();
				builder.append(objectTypeName);
				builder.append("_");
				builder.append(pageStateEnum.name);

				return builder.toString();
			}
		},

		VIEW_SPECIFIC {
			@Override
			String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
					LabelId reportingPeriodId, PageStateEnum pageStateEnum) {

				if (!StringUtil.isGood(objectTypeName))
					throw new GenericRuntimeException("Invalid objectTypeName");

				// The view id is part of the key, so the same object type has separate state for
				// each profile view.
				if (profileViewId == null)
					throw new GenericRuntimeException("Invalid profileViewId");

				StringBuilder builder = new StringBuilder();
				builder.append(objectTypeName);
				builder.append("_");
				builder.append(profileViewId.toString());
				builder.append("_");
				builder.append(pageStateEnum.name);

				return builder.toString();
			}
		},
		
		RESOURCE_SPECIFIC {
			@Override
			String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
					LabelId reportingPeriodId, PageStateEnum pageStateEnum) {

				if (!StringUtil.isGood(objectTypeName))
					throw new GenericRuntimeException("Invalid objectTypeName");

				if (profileViewId == null)
					throw new GenericRuntimeException("Invalid profileViewId");
				
				if (resourceId == null)
					throw new GenericRuntimeException("Invalid resourceId");

				StringBuilder builder = new StringBuilder();
				builder.append(objectTypeName);
				builder.append("_");
				builder.append(profileViewId.toString());
				builder.append("_");
				// Appends the resource id through its toString form. The key has the shape
				// objectType_view_resource_name.
				builder.append(resourceId);
				builder.append("_");
				builder.append(pageStateEnum.name);

				return builder.toString();
			}
		},
		
		REPORTING_PERIOD_SPECIFIC {
			@Override
			String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
					LabelId reportingPeriodId, PageStateEnum pageStateEnum) {

				if (!StringUtil.isGood(objectTypeName))
					throw new GenericRuntimeException("Invalid objectTypeName");

				if (profileViewId == null)
					throw new GenericRuntimeException("Invalid profileViewId");
				
				if (resourceId == null)
					throw new GenericRuntimeException("Invalid resourceId");
				
				// Note: if reporting period is null, then replace with the word "Current" in the key

				String reportingPeriodKey = "";
				// A null reporting period writes the literal segment "Current" in place of a
				// period id. This keeps a null period as its own key segment instead of an error.
				if (reportingPeriodId == null)
					reportingPeriodKey = "Current";
				else
					reportingPeriodKey = reportingPeriodId.toString();
					
				StringBuilder builder = new StringBuilder();
				builder.append(objectTypeName);
				builder.append("_");
				builder.append(profileViewId.toString());
				builder.append("_");
				builder.append(resourceId);
				builder.append("_");
				builder.append(reportingPeriodKey);
				builder.append("_");
				builder.append(pageStateEnum.name);

				return builder.toString();
			}
		};

		/**
		 * Package-private, and every constant above overrides it. Outside callers go through
		 * PageStateEnum.getKey.
		 */
		abstract String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId, LabelId reportingPeriodId,
				PageStateEnum pageStateEnum);
	}
	
    /**
     * name is the last key segment, and scope decides which context parts come before it.
     */
    public String name = null;
    public Scope scope = null;
    
    PageStateEnum(String name, Scope scope) {
        this.name = name;
        this.scope = scope;
    }
    
    /**
     * Callers pass all four context values even when the scope ignores some of them. Values the
     * scope needs must be non-null and valid, or the call throws.
     */
    public String getKey(String objectTypeName, ResourceId resourceId, ProfileViewId profileViewId,
    		LabelId reportingPeriodId) {
    	
    	return scope.getKey(objectTypeName, resourceId, profileViewId, reportingPeriodId, this);
    }
}
