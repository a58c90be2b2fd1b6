/*
 * Holds the shared keys and numeric codes for the security-rule pages. These are request-parameter
 * and rule-property names for access rights and rule fields, the rule-type tags, message keys, the
 * rule state markers and the error codes. The loader and the page renderer both read them, so a
 * value changed here changes what both expect.
 */
package com.prilaro.apps.sosa.objecttype;

public class SecurityRulesConsts
{
	public static final String ACCESSRIGHTASSOCIATE = "accessRightAssociate";
	public static final String ACCESSRIGHTCREATE = "accessRightCreate";
	public static final String ACCESSRIGHTDELETE = "accessRightDelete";
	public static final String ACCESSRIGHTREAD = "accessRightRead";
	public static final String ACCESSRIGHTUPDATE = "accessRightUpdate";
	public static final String ASSOCIATE = "associate";
	public static final String CREATE = "create";
	public static final String DELETE = "delete";
	public static final String DESCRIPTION = "description";
	public static final String ENABLED = "enabled";
	public static final String STATE = "state";
	public static final String ERRORCODE = "errorCode";
	public static final String ERRORMSG = "errorMsg";
	public static final String ERRORMSGCONTRAST = "errorMessagesContrast";
	public static final String FOLDER = "folder";
	/**
	 * The names do not match the values: FIELDS is "selectFields" while FLSFIELDS is "fields".
	 */
	public static final String FIELDS = "selectFields";
	public static final String FLSFIELDS = "fields";
	public static final String FORMULA = "formula";
	public static final String ISNEW = "isNew";
    public static final String KEY = "key";
	public static final String NAME = "name";
	public static final String OBJECTTYPENAME = "objectTypeName";
	public static final String TODETAILSPAGELINK = "toDetailsPageLink";
	public static final String TOSDETAILSPAGE = "toDetailsPage";
	public static final String LOCATIONHASH = "locationHash";
	public static final String ADDNEWFROMSUMMARYPAGE = "addNewFromSummaryPage";
	public static final String READ = "read";
	public static final String TEMPKEY = "tempKey";
	public static final String UPDATE = "update";
	public static final String USERNAME = "username";
	/**
	 * A loaded rule gets AND ("Restrict") when its logical operator equals 1 and OR ("Extend") for
	 * any other value.
	 */
	public static final String AND = "Restrict";
	public static final String OR = "Extend";
	
	public static final String ACTIONTYPE = "actionType";
	public static final String ENABLE = "enable";
	public static final String RULETYPE = "ruleType";
	/**
	 * SecurityRulesDiv compares the detailPageFor parameter against these same "rls" and "fls"
	 * texts.
	 */
	public static final String RLSRULE = "rls";
	public static final String FLSRULE = "fls";
	public static final String DETAILPAGEFOR = "detailPageFor";
	public static final String RULEDELETE = "rule.delete";
	public static final String RULECHANGE =  "rule.change.status";
	public static final String RULEVALIDATE = "rls.validate";
	
	//States
	public static final int STATE_FROM_DB = 1 ;
	/**
	 * Rules read from the server are marked STATE_FROM_DB, and the synthesized "Default" rule is
	 * marked STATE_FROM_DEFAULT.
	 */
	public static final int STATE_FROM_REQ =2	;
	public static final int STATE_UPDATED_BY_REQ =3	;
	public static final int STATE_FROM_DEFAULT =4	;
	/**
	 * This is the only negative state.
	 */
	public static final int STATE_TO_BE_DELETED = -1;
	
	//Errors
	public static final int INVALID_USERNAME = 1001;
	/**
	 * SecurityRulesDiv throws INVALID_USERNAME when the session has no username, and
	 * INVALID_OBJECTTYPE when the request has no objectTypeName attribute.
	 */
	public static final int INVALID_OBJECTTYPE = 1002;
	public static final int INVALID_SENT_MESSAGE = 1003;
	
	public static final int SEQNO_START = 0;
}
