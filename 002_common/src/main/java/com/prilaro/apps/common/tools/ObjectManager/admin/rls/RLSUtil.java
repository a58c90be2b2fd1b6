/*
 * Holds the element names, attribute names and line break that the rule handlers use to read and
 * write row- and field-level rule XML, plus two prebuilt systemAdminMode tags. RLSRuleSetHandler
 * writes the enable tag before the rule sets and the disable tag after them, so each export is
 * wrapped in a switch on, then off.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.rls;

public class RLSUtil
{
  
    public static final String  XML_ATTR_CONTENTTYPE = "contentType";
    public static final String  XML_ATTR_BUNDLETYPE ="bundleType";
    public static final String  XML_ATTR_PROPERTY ="propertyType";
    public static final String  XML_ATTR_ENABLED ="enabled";
    public static final String  XML_ATTR_NAME = "name";
    public static final String  XML_ATTR_DESCRIPTION = "description";  
    
    public static final String  XML_ATTR_RBS_OPERATOR = "rbs";
    public static final String  XML_ATTR_READ = "read";
    public static final String  XML_ATTR_WRITE = "write";
    public static final String  XML_ATTR_UPDATE = "update";
    public static final String  XML_ATTR_DELETE = "delete";
    public static final String  XML_ATTR_ASSOCIATE = "associate";
    public static final String  XML_ATTR_CREATE = "create";
    
    public static final String  XML_FLS_ATTR_READ_ONLY="readOnly";
    public static final String  XML_FLS_ATTR_READ_UPDATE ="readAndUpdate";
 
    
    /**
     * The DTD lets this element appear any number of times inside each rlsRule.
     */
    public static final String XML_RLSACCESSCONTROLHANDLER = "rlsAccess";
    
    public static final String XML_RLSRULESETS ="rlsRuleSets";
    public static final String XML_RLSCONTENTTYPERULESET="rlsRuleSet";
    public static final String XML_RLSRULE ="rlsRule";
    public static final String XML_FLSRULE ="flsRule";
    public static final String XML_FLPROPERTYSACCESSLIST ="flsPropertyAccessList";
    public static final String XML_FLPROPERTYSACCESS ="flsPropertyAccess";
    
     /**
      * Always "\r\n", whatever the platform, so exported files end lines the same way everywhere.
      */
     public static final String CRLF = "\r\n";
	 
	public static final String XML_CONFIG_SYSTEM_ADMIN_MODE = "systemAdminMode";
	public static final String XML_CONFIG_ENABLED = "enabled";
	/**
	 * Yields four spaces, then <systemAdminMode enabled="true"/>, with no trailing break because
	 * the caller writes CRLF first.
	 */
	public static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START =
				"    <"
				+ RLSUtil.XML_CONFIG_SYSTEM_ADMIN_MODE
				+ " "
				+ RLSUtil.XML_CONFIG_ENABLED
				+ "="
				+ '\"'
				+ String.valueOf(true)
				+ '\"'
			+ "/>";

	/**
	 * Differs from the enable tag only in the false value and the trailing CRLF that ends the
	 * export's last line.
	 */
	public static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START =
				"    <"
				+ RLSUtil.XML_CONFIG_SYSTEM_ADMIN_MODE
				+ " "
				+ RLSUtil.XML_CONFIG_ENABLED
				+ "="
				+ '\"'
				+ String.valueOf(false)
				+ '\"'
			+ "/>"
			+ CRLF;
    
}
