/*
 * Unchecked exception for application states that should not occur, identified by the numeric
 * error codes declared below. Each constructor looks up the code's message text in
 * ErrorMessageCache and passes it, together with the token of the current OpenpagesContext and any
 * substitution values, to OpenpagesRuntimeException.
 */
package com.prilaro.apps.common.util;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class InvalidStateException extends OpenpagesRuntimeException {

    /**
     * All codes are negative numbers; most sit in the -50450 to -51004 range, grouped by the area
     * that raises them.
     */
    public final static int REGISTRY_ENTRY_MISSING            = -50450;
    public final static int REGISTRY_ENTRY_INVALID            = -50451;

	/**
	 * Codes for missing or malformed request, session and action-form values.
	 */
	public final static int REQUEST_PARAMETER_NOT_FOUND       = -50500;
	public final static int REQUEST_PARAMETER_INVALID         = -50501;
	
	public final static int SESSION_PARAMETER_NOT_FOUND       = -50502;
	public final static int SESSION_PARAMETER_INVALID         = -50503;
	
	public final static int ACTIONFORM_PARAMETER_INVALID      = -50505;

	/**
	 * Codes for Struts mapping and Tiles definition problems.
	 */
	public final static int STRUTS_MAPPING_INVALID            = -50510;
	public final static int STRUTS_MAPPING_MISSING_NEXT_SUCCESS = -50511;
	public final static int TILES_DEFINITION_NOT_FOUND        = -50514;
	public final static int TILES_PARAMETER_NOT_FOUND         = -50515;

	/**
	 * Codes for tree context problems and object type names.
	 */
	public final static int TREE_CONTEXT_MISSING_OBJECT_TYPE         = -50520;
	public final static int TREE_CONTEXT_MISSING_CURRENT_NODE        = -50521;
	public final static int TREE_CONTEXT_CURRENT_NODE_MISSING_OBJECT_ID        = -50522;
	public final static int OBJECT_TYPE_NAME_INVALID                 = -50522;

	/**
	 * Codes raised while generating names from a format.
	 */
	public final static int NAME_GENERATOR_FORMAT_MISSING     = -51000;
	public final static int NAME_GENERATOR_MISSING_PARENT_KEY = -51001;
	public final static int NAME_GENERATOR_MISSING_USER_KEY   = -51002;
	public final static int NAME_GENERATOR_INVALID_NUMBER_FORMAT = -51003;
	public final static int NAME_GENERATOR_INVALID_FORMAT     = -51004;
	
	/**
	 * Codes for other states, including reports, workflow, object views and home page
	 * configuration.
	 */
	public final static int USER_NOT_MEMBER_OF_ANYGROUP      = -214;
	
	public final static int REPORTS_NOT_LOADED               = -50532;
	public final static int REPORTING_SCHEMA_DOES_NOT_EXIST  = -3620;
	
	
	public final static int WORKFLOW_TASK_CANNOT_BE_SIGNED_OFF = -50533;
	public final static int OBJECT_ASSOCIATION_LOOPS_EXIST     = -6030;
	
	
	public final static int INVALID_AJAX_HANDLER = -50534;
	
	public final static int INVALID_TREE_CONTEXT_CURRENT_NODE_GROUP = -5102;	
	
	public final static int MISSING_HOME_PAGE_CONFIGURATION = -50536;
	public final static int MISSING_HOME_PAGE_TAB_CONFIGURATION = -50544;
	
	public final static int OBJECT_VIEW_CAN_NOT_DISABLE = -50537;
	public final static int OBJECT_VIEW_TOO_MANY_PATHS = -50540;
	public final static int OBJECT_VIEW_TOO_MANY_RESOURCES = -50541;
	
	public final static int REPORTS_MAXSIZE_EXCEEDED = -50538;
	

	/**
	 * Uses an empty list, so the message gets no substitution values.
	 */
	public InvalidStateException(int errorcode) {
        this(errorcode, new ArrayList());
    }

	/**
	 * The message is looked up by code when the exception is built, so the cached message text
	 * must be loaded by then, and a current OpenpagesContext must exist to supply the token.
	 */
	public InvalidStateException(int errorcode, List vars) {
		super(OpenpagesContext.getContext().getToken(),
		      ErrorMessageCache.getMessage(errorcode),
		      null,
		      vars,
		      null);
	}	
	
}
