/*
 * Holds the user preference paths the application reads and writes, grouped in nested interfaces
 * by area. The areas are alert toggles, including object-activity alerts, the activity view
 * listing height and home page portlet settings. Fields in an interface are implicitly public,
 * static and final, so each is read as, for example,
 * UserPreferenceConstants.Alerts.OBJECT_CREATED. The string values are the stored keys, so
 * changing one changes which stored preference is read.
 */
package com.prilaro.apps.common.user;

/**
 * This interface defines the well-known path for User Preferences that are used
 * by the application
 */
public interface UserPreferenceConstants {

	// Alerts
	public interface Alerts {
		static final String TOASTER_HEIGHT = "/Alerts/Toaster Height";
		static final String FIELD_VISIBLITY_CHANGES = "/Alerts/Field Visibility";
		static final String FIELD_EDITABILITY_CHANGES = "/Alerts/Field Editable";
		static final String FIELD_REQUIREDNESS_CHANGES = "/Alerts/Field Requiredness";
		static final String PICKLIST_OPTIONS_CHANGE = "/Alerts/Picklist Options Changed";
		static final String PICKLIST_VALUES_REMOVED = "/Alerts/Picklist Values Removed";
		static final String PROMPT_LOSE_UNSAVED_CHANGES =  "/Alerts/Prompt Discard Unsaved Changes";
		
		//Object Activities
		static final String OBJECT_CREATED = "/Alerts/Object Created";
		static final String OBJECT_CHECKIN = "/Alerts/Object Checkin";
		static final String OBJECT_CHECKOUT = "/Alerts/Object Checkout";
		static final String OBJECT_CANCEL_CHECKOUT = "/Alerts/Object Cancel Checkout";
		static final String OBJECT_LOCKED = "/Alerts/Object Locked";
		static final String OBJECT_REVOKED = "/Alerts/Object Revoked";
		static final String OBJECT_UNLOCKED = "/Alerts/Object Unlocked";
		static final String OBJECTS_UNLOCKED = "/Alerts/Objects Unlocked";
		static final String OBJECTS_ASSOCIATED = "/Alerts/Objects Associated";
		static final String OBJECTS_DISASSOCIATED = "/Alerts/Objects Disassociated";
		static final String OBJECTS_UPDATED = "/Alerts/Objects Updated";
		static final String OBJECT_UPDATED = "/Alerts/Object Updated";
		static final String OBJECT_SIGNED_OFF = "/Alerts/Object Signed Off";
		/**
		 * The constant name is singular but the stored path is "/Alerts/Objects Deleted"; code and
		 * stored data both depend on the path as written.
		 */
		static final String OBJECT_DELETED = "/Alerts/Objects Deleted";
		static final String OBJECT_MOVED = "/Alerts/Objects Moved";
		static final String OBJECT_COPIED = "/Alerts/Objects Copied";
		static final String OBJECT_FILTERED_FROM_SCREEN = "/Alerts/Object Filtered";
		
	}
	
	// Activity Listing
	public interface ActivityView {
		static final String ASSOCIATED_OBJECT_LISTING_HEIGHT = "/Activity View/Associated Object Listing Height";
	}
	
	// Home Page
	public interface HomePage {
		
		/**
		 * The trailing slash lets further segments be appended directly to this prefix.
		 */
		static final String PORTLET_PATH = "/Home Page/Portlets/";
		
		static final String PORTLET_PATH_SCRIPT_PREFIX = "PORTLET_PATH";
		
		/**
		 * Sub-paths for various portal preferences
		 */
		static final String STATE_SUFFIX = "State";		
		static final String COLUMN_INDEX_SUFFIX = "ColumnIndex";
		static final String ORDINAL_SUFFIX = "Ordinal";
		
		/**
		 * Collects the three suffixes in the order State, ColumnIndex, Ordinal so they can be
		 * iterated together.
		 */
		static final String[] PORTLET_PREFERENCES = new String[]{
			STATE_SUFFIX,
			COLUMN_INDEX_SUFFIX,
			ORDINAL_SUFFIX
		};		
		
	}

}
