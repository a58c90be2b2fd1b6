package com.prilaro.apps.common.ajax;

/**
 * Constants used to help with the handling of AJAX requests.
 */
public class AjaxConstants
{
    /* HTTP Parameter Names */
    public static final String AJAX_SESSION_ID          = "ajaxSessionId";      /* POST header which holds the session Id */ //$NON-NLS-1$
    /**
     * Its value is the AJAX session Id whose running handlers should be cancelled. A request
     * carrying this header is answered with no body and handled no further.
     */
    public static final String AJAX_CANCELLATION_REQUEST= "ajaxCancel";         /* POST header which holds the session Id */ //$NON-NLS-1$

    /* AJAX XML start and end tags */
    public static final String AJAX_START_TAG       = "<op_ajax>";              //$NON-NLS-1$
    /**
     * AjaxServlet writes these tags around every non-cancelled response, and the front end parses
     * the result as XML. Each start tag must keep a matching end tag or the client parse fails.
     */
    public static final String AJAX_END_TAG         = "</op_ajax>";             //$NON-NLS-1$

    public static final String STATUS_START_TAG     = "<status>";               //$NON-NLS-1$
    public static final String STATUS_END_TAG       = "</status>";              //$NON-NLS-1$

    public static final String ERROR_START_TAG          = "<error>";            //$NON-NLS-1$
    public static final String ERROR_END_TAG            = "</error>";           //$NON-NLS-1$
    public static final String MESSAGE_START_TAG        = "<message>";          //$NON-NLS-1$
    public static final String MESSAGE_END_TAG          = "</message>";         //$NON-NLS-1$
    public static final String LOCALIZED_MESSAGE_START_TAG  = "<localized_message>";    //$NON-NLS-1$
    public static final String LOCALIZED_MESSAGE_END_TAG    = "</localized_message>";   //$NON-NLS-1$

    /**
     * Each stack frame becomes one stacktrace_element, formatted as class.method(file:line).
     */
    public static final String STACKTRACE_START_TAG         = "<stacktrace>";           //$NON-NLS-1$
    public static final String STACKTRACE_END_TAG           = "</stacktrace>";          //$NON-NLS-1$
    public static final String STACKTRACE_ELEMENT_START_TAG = "<stacktrace_element>";   //$NON-NLS-1$
    public static final String STACKTRACE_ELEMENT_END_TAG   = "</stacktrace_element>";  //$NON-NLS-1$

    public static final String RESULT_START_TAG     = "<result>";               //$NON-NLS-1$
    public static final String RESULT_END_TAG       = "</result>";              //$NON-NLS-1$

    public static final String COMPUTED_FIELD_ID_PREFIX = "computed_field_";    //$NON-NLS-1$
    public static final String INLINE_HTML_ID_PREFIX = "inline_html_";          //$NON-NLS-1$

    public static final String EXPORT_REQUEST_ID_PREFIX = "export_";			// $NON-NLS-1$
    public static final String IMPORT_REQUEST_ID_PREFIX = "import_";			// $NON-NLS-1$
}
