/*
 * Declares message bundle keys as public static final String fields, grouped by comments and by
 * two nested interfaces whose fields are implicitly public, static and final. Because the class
 * extends MessageKeyConstants, code that names SOXMessageKeyConstants can also reach every
 * inherited static key through it. Each value is a compile-time constant, so javac copies it into
 * the classes that use it, and changing a key means recompiling those callers, not just this
 * class.
 */
package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.util.MessageKeyConstants;

/**
 *
 * Constant declarations for use referencing ISF message resource bundle.
 * Extends the contsant string IDs contained in the MessageKeyConstants class in ISF.
 * Also contains the constants used as the IDs for application specific message bundle entries
 *
 */
public class SOXMessageKeyConstants extends MessageKeyConstants {

    public static final String LABEL_OBJECT_ASSOCIATED = "label.object.associated";
    public static final String LABEL_ASSOCIATED_ISSUE = "label.associated.issue";
    public static final String LABEL_SCOPE = "label.scope";
    public static final String LABEL_LOGGING_LEVEL = "label.logging.level";
    /**
     * Constant names and key strings do not always match (CONTINUE_ON_ERROR gives
     * "label.continue.error", DO_ACL_CHECKING gives "label.acl.check"), so bundle entries must be
     * found by the string value.
     */
    public static final String LABEL_CONTINUE_ON_ERROR = "label.continue.error";
    public static final String LABEL_DO_ACL_CHECKING = "label.acl.check";
    public static final String LABEL_IGNORE_LOCKS = "label.ignore.locks";
    public static final String LABEL_SCOR_STATUS = "label.scor.status";
    public static final String LABEL_PARENT = "label.parent";
    /**
     * The key is "label.task.milestone" even though the constant is named for a parent milestone.
     */
    public static final String LABEL_PARENT_MILESTONE = "label.task.milestone";
    public static final String LABEL_COPY_ENTITY = "label.copy.entityname";


    /**
     * Only the folder view and overview keys carry the ".documentation" segment, and bundle
     * entries must match each string exactly.
     */
    public static final String MENU_ITEM_OBJECT_FOLDER_VIEW = "menu.item.documentation.object.folder.view";
    public static final String MENU_ITEM_OBJECT_LIST_VIEW = "menu.item.object.list.view";
    public static final String MENU_ITEM_OBJECT_OVERVIEW = "menu.item.documentation.object.overview";
    public static final String MENU_ITEM_OBJECT_MY_VIEW = "menu.item.object.my.view";

    public static final String TITLE_OBJECT_OVERVIEW = "title.object.overview";
    public static final String TITLE_OBJECT_FOLDER_VIEW = "title.object.folder.view";
    public static final String TITLE_OBJECT_FILTERED_LIST_VIEW = "title.object.filtered.list.view";
    public static final String TITLE_OBJECT_LIST_VIEW = "title.object.list";
    public static final String TITLE_OBJECT_MY = "title.object.my";
    public static final String TITLE_OBJECT_AUDIT_TRAIL = "title.object.audit.trail";
    /**
     * This title key starts with "wizard." instead of "title.", unlike the other TITLE_ constants
     * above.
     */
    public static final String TITLE_ADD_NEW_VIEW = "wizard.addNew.title";
    //Exceptions

	public static final String EXCEPTION_FILE_ACCESS  =  "exception.file.access";
	public static final String EXCEPTION_FILE_UPDATE  =  "exception.file.update";
	public static final String EXCEPTION_FILE_DELETE  =  "exception.file.delete";
	public static final String EXCEPTION_FILE_DELETE_IN_USE  =  "exception.file.delete.in.use";
	/**
	 * The existence and not-found keys use a "resource" segment instead of "file", so searching
	 * bundles for "exception.file" misses them.
	 */
	public static final String EXCEPTION_FILE_EXISTS  =  "exception.resource.exists";
	public static final String EXCEPTION_FILE_NOT_FOUND  =  "exception.resource.notfound";
	public static final String EXCEPTION_INVALID_ASSOCIATION  =  "exception.association.invalid";
	public static final String EXCEPTION_SIGNATURE_REVOKE = "exception.signature.revoke";
	public static final String EXCEPTION_SIGNATURE_ALREADY_REVOKED = "exception.signature.revoked";
	public static final String EXCEPTION_FILE_ACCESS_ASSOCIATE_PARENT =  "exception.access.associate.parent";
	public static final String EXCEPTION_FOLDER_ACCESS_ASSOCIATE =  "exception.access.associate.folder";
	public static final String EXCEPTION_ASSOCIATED_FILE_CHECKED_OUT =  "exception.associated.file.checked.out";
	public static final String EXCEPTION_PARAMETER_MISSING_FROM_REQUEST_MAPPING = "exception.parameter.missing.from.request.mapping";
	
	// Activity based planner exceptions
	
	public static final String EXCEPTION_MILESTONE_IN_USE = "exception.milestone.inuse";
    /**
     * The key reads "project.child.due.after.parent", which is not derived from the constant name.
     */
    public static final String EXCEPTION_INVALID_DUE_DATE_AFTER_PARENT = "exception.project.child.due.after.parent";
    public static final String EXCEPTION_MILESTONE_MOVE_NO_TARGET = "exception.move.no.destination.milestone";

    //Validations
	public static final String CONTENT_TYPE_REQUIRED =  "validation.content.type";

	/**
	 * These validation keys all share the "validation.scor." prefix, except CONTENT_TYPE_REQUIRED.
	 */
	public static final String SCOR_NAME_REQUIRED = "validation.scor.name.required";

	public static final String SCOR_NAME_LENGTH = "validation.scor.name.length";

	public static final String SCOR_DESC_LENGTH = "validation.scor.description.length";

	public static final String RULESET_REQUIRED = "validation.scor.ruleset.required";

	
	//Tasks
	public static final String SCOR_STATUS_INITIATED = "scor.status.initiated";

	/**
	 * The four status keys share the "scor.status." prefix, and the matching display label is
	 * LABEL_SCOR_STATUS.
	 */
	public static final String SCOR_STATUS_OK = "scor.status.ok";

	public static final String SCOR_STATUS_FAILED = "scor.status.failed";

	public static final String SCOR_STATUS_IN_PROGRESS = "scor.status.inprogress";

	/**
	 * This key starts with "scor.exception." instead of "exception.", so a prefix search on
	 * "exception." does not find it.
	 */
	public static final String EXCEPTION_SCOR_SESSION_IN_PROGRESS = "scor.exception.session.inprogress";
	
    public static final String DISPLAY_SCOR_LOGGING_LEVEL_MEDIUM = "scor.log.level.medium";
    public static final String DISPLAY_SCOR_LOGGING_LEVEL_LOW = "scor.log.level.low";
    public static final String DISPLAY_SCOR_LOGGING_LEVEL_HIGH = "scor.log.level.high";

    public static final String LABEL_RULESET_NAME = "label.scor.ruleset.name";

    /**
     * The ACL and lock pairs hold the same strings: DISPLAY_ACL_CHECK equals DISPLAY_LOCK_CHECK
     * ("scor.acl.lock.check") and DISPLAY_ACL_IGNORE equals DISPLAY_LOCK_IGNORE
     * ("scor.acl.lock.ignore"), so both resolve to one bundle entry.
     */
    public static final String DISPLAY_ACL_CHECK = "scor.acl.lock.check";
    public static final String DISPLAY_ACL_IGNORE = "scor.acl.lock.ignore";
    public static final String DISPLAY_LOCK_CHECK = "scor.acl.lock.check";
    public static final String DISPLAY_LOCK_IGNORE = "scor.acl.lock.ignore";

    public static final String DISPLAY_CONTINUE_ON_ERROR = "scor.error.continue";
    public static final String DISPLAY_FAIL_ON_ERROR = "scor.error.fail";
    
    /**
     * The only key here that begins with "com.", so the bundle entry must carry that prefix.
     */
    public static final String DISPLAY_BUSENTITY_REMOVED = "com.label.object.reset.scope.value";
   
    public static final String COLUMN_OBJECT_NAME = "column.object.name";
    // Titles
    
    public static final String TITLE_BREADCRUMB_SIGNATURE = "title.breadcrumb.signature";
    
    // Object views 
    
    public static final String OBJECT_TITLE_PREFIX = "title.object";
    /**
     * OBJECT_TITLE_PREFIX, defined just above, is "title.object", which is also the leading part
     * of the TITLE_OBJECT_ keys and of ObjectTableHeading.CREATE and EDIT.
     */
    public static final String OBJECT_EMPTY_TABLE = "table.empty.object";
    
    // Error messages when moving tasks in planners. Resource bundle keys. 
    
    public static final String ERROR_START_AFTER_DUE = "exception.task.start.after.due";
    public static final String ERROR_START_AFTER_PREDECESSOR = "exception.task.predecessor.after.start";
    public static final String ERROR_DUE_AFTER_PREDECESSOR = "exception.task.predecessor.after.due";
    
    // Error messages for content type, autoname, etc. 
    
    public static final String EXCEPTION_AUTO_FILE_EXISTS = "exception.auto.resource.exists";
    public static final String EXCEPTION_TASK_EXISTS = "exception.task.name.exists";
    public static final String EXCEPTION_MILESTONE_EXISTS = "exception.milestone.name.exists";
    
    
    // Copy option messages and keys
    
    public static final String COPY_OPTIONS_INCLUDE_ISSUES = "option.copy.issues";
    /**
     * The resolution keys embed the ordinals 1 to 4, so sorting them as strings gives overwrite,
     * copyof, existing, exception. Their last segments match the COPY_RESOLUTION_DEFAULT_ values
     * in SoxConstants.CopyOptions.
     */
    public static final String COPY_RESOLUTION_OPTIONS_OVERWRITE = "option.copy.resolution.1.overwrite";
    public static final String COPY_RESOLUTION_OPTIONS_COPYOF = "option.copy.resolution.2.copyof";
    public static final String COPY_RESOLUTION_OPTIONS_EXISTING = "option.copy.resolution.3.existing";   
    public static final String COPY_RESOLUTION_OPTIONS_EXCEPTION = "option.copy.resolution.4.exception";
 
    /**
     * This key and the three below start with "invalid." instead of "exception." or "validation.".
     */
    public static final String INVALID_AUTONAMING_PROPERTY = "invalid.autonaming.property";
	public static final String INVALID_CONTENTTYPE       =     "invalid.contentType";
	public static final String INVALID_USER              =     "invalid.user";
	public static final String INVALID_PARENT            =     "invalid.parent";

	
	
    /**
     * Each suffix begins with a dot, so it forms a key only when appended to a leading identifier.
     * For example, "x" + PLURAL_SUFFIX gives "x.label.plural", and "x" + SINGULAR_KEY_SUFFIX gives
     * "x.key".
     */
    public interface ObjectType {
        static final String SINGULAR_SUFFIX = ".label";
        static final String PLURAL_SUFFIX = ".label.plural";
        static final String SINGULAR_KEY_SUFFIX = ".key";
        static final String PLURAL_KEY_SUFFIX = ".key.plural";
    }
    
    /**
     * Most headings share the "table.heading.object." prefix, but CREATE and EDIT are
     * "title.object." keys.
     */
    public static interface ObjectTableHeading {
        static final String DETAIL = "table.heading.object.detail";
        static final String LIST   = "table.heading.object.list";
        static final String PARENT = "table.heading.object.parent";
        static final String ASSOCIATED = "table.heading.object.associated";
        static final String MY = "table.heading.object.list.my";
        static final String OVERVIEW = "table.heading.object.overview";
        static final String CREATE = "title.object.create";
        static final String EDIT = "title.object.edit";
    }

}
