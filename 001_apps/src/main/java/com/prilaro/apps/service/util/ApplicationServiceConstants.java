package com.prilaro.apps.service.util;

public interface ApplicationServiceConstants {
	//Path seperator
	final String PATH_DELIMITER = "/";	
	/**
	 * Ends with the delimiter so key names can be appended directly.
	 */
	final String REGISTRY_KEY_COMMON_SECURITY_ROOT_PATH = "/OpenPages/Common/Security/";
	
	final String SECURITY_MODEL = "/OpenPages/Common/Security/Model";
	
	final String EMPTY_STRING = "";

	String SELF_CONTAINED_OBJECT_TYPES = "/OpenPages/Common/Self Contained Object Types";
	
	//Commas
	final String COMMA_CHAR = ",";
	//Used for setting page size throughout the GRCM apps.
	final String LIST_VIEW_NUMBER_OF_ROWS_SETTING = "/OpenPages/Applications/GRCM/List View/Page Size";

	/**
	 * Same value as ApplicationParameters.REGISTRY_APPLICATION_ROOT.
	 */
	final String REGISTRY_ROOT_PATH_GRCM= "/OpenPages/Applications/GRCM/";
	/**
	 * ASSOCIATED_ALL (3) equals ASSOCIATED_CHILDREN | ASSOCIATED_PARENTS (1 | 2).
	 */
	static final int ASSOCIATED_CHILDREN = 1;
	static final int ASSOCIATED_PARENTS = 2;
	static final int ASSOCIATED_ALL = 3;
	/*
	 * The separator we use to join group names into the hierarchical name 
	 */
	static final String HIER_GROUP_NAME_SEPARATOR = "^";
	
		/* 
	 * The name of the artificial root group for the group hierarchy
	 */
	static final String HIER_ROOT_GROUP = "Security Domains";	
}
