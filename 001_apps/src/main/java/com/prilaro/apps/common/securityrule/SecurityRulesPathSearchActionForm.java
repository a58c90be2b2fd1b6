/*
 * Backs the path search page. It carries the chosen qualifier, the start and end object type
 * names, the lists they are chosen from, the search results, and a flag set once a search is
 * submitted. The constructor fills the qualifier choices once, and the reference to that list
 * cannot be replaced.
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.List;

public class SecurityRulesPathSearchActionForm extends AbstractActionForm {
	
	private String _pathQualifier = "";
	private String _startObjectType = "";
	private String _endObjectType = "";
	/**
	 * Set true by SecurityRulesPathSearchAction.handleSearch, and nothing in this class sets it
	 * back to false.
	 */
	private boolean _searchSubmitAction = false;
	private String parentWindowObjectType = "";
	
	/**
	 * Field initializers run before this body, so the final qualifier list already exists when
	 * init adds to it.
	 */
	public SecurityRulesPathSearchActionForm(){
		init();
	}
	public String getParentWindowObjectType() {
		return parentWindowObjectType;
	}
	public void setParentWindowObjectType(String parentWindowObjectType) {
		this.parentWindowObjectType = parentWindowObjectType;
	}

	/**
	 * The reference is final, and every call to the getter returns this same list.
	 */
	private final List<String> _pathQualifierList = new ArrayList<String>();
	private List<SecurityRulesPath> _pathList = new ArrayList<SecurityRulesPath>();

	private List<ContentTypeSummary> _startObjectTypesList =  new ArrayList<ContentTypeSummary>();
	private List<ContentTypeSummary> _endObjectTypesList =  new ArrayList<ContentTypeSummary>();
	
	public boolean is_searchSubmitAction() {
		return _searchSubmitAction;
	}
	public void set_searchSubmitAction(boolean action) {
		_searchSubmitAction = action;
	}
	public List<SecurityRulesPath> get_pathList() {
		return _pathList;
	}
	public void set_pathList(List<SecurityRulesPath> list) {
		_pathList = list;
	}
	/**
	 * @return the _startObjectTypesList
	 */
	public List<ContentTypeSummary> get_startObjectTypesList() {
		return _startObjectTypesList;
	}
	/**
	 * @param objectTypesList the _startObjectTypesList to set
	 */
	public void set_startObjectTypesList(List<ContentTypeSummary> objectTypesList) {
		_startObjectTypesList = objectTypesList;
	}
	/**
	 * @return the _endObjectTypesList
	 */
	public List<ContentTypeSummary> get_endObjectTypesList() {
		return _endObjectTypesList;
	}
	/**
	 * @param objectTypesList the _endObjectTypesList to set
	 */
	public void set_endObjectTypesList(List<ContentTypeSummary> objectTypesList) {
		_endObjectTypesList = objectTypesList;
	}
	public List<String> get_pathQualifierList() {
		return _pathQualifierList;
	}
	public String get_pathQualifier() {
		return _pathQualifier;
	}
	public void set_pathQualifier(String qualifier) {
		_pathQualifier = qualifier;
	}
	public String get_startObjectType() {
		return _startObjectType;
	}
	public void set_startObjectType(String objectType) {
		_startObjectType = objectType;
	}
	public String get_endObjectType() {
		return _endObjectType;
	}
	public void set_endObjectType(String objectType) {
		_endObjectType = objectType;
	}
	/**
	 * Adds the eight qualifiers, parents before children, primary before any, and immediate before
	 * the wider form. Each value equals a constant that handleSearch compares against, so each
	 * entry leads to one of its two branches.
	 */
	private void init(){			
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.PRIMARYIMMEDIATEPARENT));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.PRIMARYPARENT));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.ANYIMMEDIATEPARENT));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.ANYPARENT));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.PRIMARYIMMEDIATECHILD));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.PRIMARYCHILD));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.ANYIMMEDIATECHILD));
		_pathQualifierList.add(new String(SecurityRulesPathSearchConstants.ANYCHILD));
		
	}
	/**
	 * Replaces the list rather than emptying it, so a list obtained earlier from get_pathList
	 * keeps its entries.
	 */
	public void clearPathList() {
		this._pathList = new ArrayList<SecurityRulesPath>();
		
	}

}
