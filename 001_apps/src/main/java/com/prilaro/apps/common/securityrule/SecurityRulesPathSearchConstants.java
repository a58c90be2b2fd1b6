/*
 * String constants shared by the path search form and action. They include the eight qualifier
 * names that handleSearch compares with equals, the hierarchy type name it looks up, and the
 * brackets placed around type names in name paths.
 */
package com.prilaro.apps.common.securityrule;

public class SecurityRulesPathSearchConstants {

	public static final String DROPDOWNAND = "AND";
	public static final String DROPDOWNOR = "OR";
	
	//Path Qualifier
	public static final String PRIMARYIMMEDIATEPARENT = "Primary Immediate Parent";
	public static final String PRIMARYPARENT = "Primary Parent";
	public static final String ANYIMMEDIATEPARENT = "Any Immediate Parent";
	public static final String ANYPARENT = "Any Parent";
	public static final String PRIMARYIMMEDIATECHILD = "Primary Immediate Child";
	public static final String PRIMARYCHILD = "Primary Child";
	public static final String ANYIMMEDIATECHILD = "Any Immediate Child";
	public static final String ANYCHILD = "Any Child";
	
	public static final String INTENDEDPARENT = "Intended Parent";
	
	public static final String SOX_CURRENT = "SOX Current";
	public static final String OBJECTTYPE = "OBJECTTYPE";
	
	public static final String LEFTBRACKET = "[";
	public static final String RIGHTBRACKET = "]";
	

}
