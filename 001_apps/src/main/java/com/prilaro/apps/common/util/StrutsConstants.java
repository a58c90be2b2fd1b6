package com.prilaro.apps.common.util;

/**
 * Names shared by Struts actions, forms and forwards. The string values are matched by name
 * elsewhere, so changing a value needs the same change wherever that name is used.
 */
public class StrutsConstants
{
    public static String USE_CUSTOM_ERROR_FORWARDING = "USE_CUSTOM_ERROR_FORWARDING";
    public static String STRUTS_FORMS = "Struts_Forms";
    public static int STRUTS_FORMS_SIZE = 15;
    /**
     * Each entry equals a value in ActionFormNames, all but ActivityViewContextActionForm.
     * Renaming a form class there needs the same change here.
     */
    public static String[] INTERNALLY_MANAGED_SESSION_FORMS =
                                               new String[] {
                                                             "SOXObjectActionForm",
                                                             "AssociatedObjectActionForm",
                                                             "MultipleObjectEditActionForm",
                                                             "CustomPropertyFormActionForm"
                };

    /**
     * Constants for struts utility class to construct custom error forwards containing dynamic information.
     * 
     */
    public interface ErrorForwardNames
    {
        /**
         * Values are forward names, so they must equal the names the forwards are registered
         * under.
         */
        public static final String FORM_VALIDATION_ERROR = "formValidationError";
        public static final String ASSOCIATED_FORM_VALIDATION_ERROR = "associatedFormValidationError";
        public static final String ACTION_ERROR = "actionError";
        public static final String ASSOCIATED_ACTION_ERROR = "associatedActionError";
    }

    /**
     * Constants for struts utility class to construct custom forwards containing dynamic information.
     * 
     */
    public interface ActionForwardNames
    {
        /**
         * Forward names for associated-object add and cancel and for error pages; like the error
         * forwards, they must match the registered forward names.
         */
        public static final String ADD_ASSOCIATED = "addAssociated";
        public static final String CANCEL_ASSOCIATED = "cancelAssociated";
        public static final String ERROR = "error";
        public static final String ERROR_PANEL = "errorPanel";
    }

    /**
     * Constants used for action mapping parameters.
     * 
     */
    public interface ActionMappingParameter
    {
        /**
         * Interface fields are implicitly public, static and final, the same as the explicitly
         * declared ones in the other interfaces.
         */
        String NOCHECK = "nocheck";
        String CLEAR = "clear";
        String CLEAR_WHEN_NO_ERRORS = "clearWhenNoErrors";
        String NO_TOKEN = "noToken";
    }

    /**
     * Action paths with the .do suffix and no leading slash, unlike the forward paths in ViewUtil.
     */
    public interface ActionNames
    {
        String VIEW_OBJECT_ACTION = "view.object.do";
        String VIEW_FILE_ACTION = "view.file.post.do";
        String DOWNLOAD_FILE_ACTION = "download.file.do";
        String HOME_ACTION = "home.do";
        String VIEW_FORM_ACTION = "view.form.do";
        String AUTONOMOUS_CREATE_ACTION = "autonomous.create.object.do";
    }

    /**
     * Constants used for struts ActionForms
     * 
     */
    public interface ActionFormNames
    {
        // Action Form Classes
        public static final String PRIMARY_OBJECT_ACTION_FORM = "SOXObjectActionForm";
        public static final String ASSOCIATED_OBJECT_ACTION_FORM = "AssociatedObjectActionForm";
        public static final String ACTIVITY_VIEW_CONTEXT_ACTION_FORM = "ActivityViewContextActionForm";
        /**
         * The value differs from the constant name: the activity-view edit form is
         * MultipleObjectEditActionForm.
         */
        public static final String ACTIVITY_VIEW_EDIT_ACTION_FORM = "MultipleObjectEditActionForm";
        public static final String CUSTOM_FORM_ACTION_FORM = "CustomPropertyFormActionForm";
    }

    /**
     * Constants used for struts token key
     * 
     */
    public interface TokenKey
    {
        // Saves the token in a request attribute under this key.
        public static final String REQUEST = "org.apache.struts.taglib.html.TOKEN";
        // Saves the token in a session attribute under this key.
        public static final String SESSION = "org.apache.struts.action.TOKEN";
    }
}
