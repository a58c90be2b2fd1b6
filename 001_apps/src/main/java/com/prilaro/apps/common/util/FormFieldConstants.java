package com.prilaro.apps.common.util;

/**
 * Constants for form elements
 */
public final class FormFieldConstants {

    /** Used to store the submit action */
    public static final String SUBMIT_ACTION = "submitAction";

    /** Action context */
    public static final String ACTION_CONTEXT = "actionContext";
    
    /** File ID of file action is being performed on */
    public static final String FILE_ID = "fileId";
    
    /** FOLDER ID of folder action is being performed on */
    public static final String FOLDER_ID = "folderId";

    /** PARENT FOLDER ID of folder's parent */
    public static final String PARENT_FOLDER_ID = "parentFolderId";

    /** Path of folder action is being performed on */
    public static final String PATH = "path";

    /** Parent Path of the current folder action is being performed on */
    public static final String PARENT_PATH = "parentPath";

    /** Version ID of file/version action is being performed on */
    public static final String VERSION_ID = "versionId";

    /** ID of Form */
    public static final String FORM_KEY = "formKey";

    /** ID of Child Form */
    public static final String CHILD_FORM_KEY = "childFormKey";

    /** ID of User */
    public static final String USER_ID = "userId";

    /** ID of Group */
    public static final String GROUP_ID = "groupId";

    /** ID of Actor ACL */
    public static final String ACTOR_ACL_ID = "actorAclId";

    /** TIMESTAMP */
    public static final String TIMESTAMP = "timestamp";

    /** OPENER_FORM_ID */
    public static final String OPENER_FORM_ID = "openerFormId";
    
    /** Go to this step. */
    public static final String GO_TO_STEP = "gotoStep";
    
    /** The mode of the form. */
    public static final String MODE = "mode";
}
