package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple Bean object that maps hiearchy levels to their translations (for i18n)
 */
public class I18NHierarchyLevel  {

	/**
	 * Null after the no-argument constructor, until setHierarchyLevel is called.
	 */
	private HierarchyLevel _hierarchyLevel = null;
	private List<I18NTranslationDialogString> _hierarchyLevelTranslations = new ArrayList<I18NTranslationDialogString>();

     
	public I18NHierarchyLevel() {
	}
	
	/**
	 * Both arguments are stored by reference. Changes the caller later makes to the translations
	 * list show through this bean.
	 */
	public I18NHierarchyLevel(HierarchyLevel hierarchyLevel, List<I18NTranslationDialogString> hierarchyLevelTranslations) {
		this._hierarchyLevel = hierarchyLevel;
		this._hierarchyLevelTranslations = hierarchyLevelTranslations;
	}


    /**
     * A getter for the hierarchy level.
     * 
     * @return an object representing the hierarchy level.
     */
	public HierarchyLevel getHierarchyLevel() {
		return _hierarchyLevel;
	}

	/**
     * A setter for the hierarchy level.
     * 
     * @param hierarchyLevel the hierarchy level.
     */
	public void setHierarchyLevel(HierarchyLevel hierarchyLevel) {
		this._hierarchyLevel = hierarchyLevel;
	}

	 /**
     * A getter for the hierarchy level translations
     * @return List of {@link I18NTranslationDialogString }
     */
	public List<I18NTranslationDialogString> getHierarchyLevelTranslations() {
		// Returns the live list; adding to it adds translations to this level.
		return _hierarchyLevelTranslations;
	}

	   /**
     * A setter for the hierarchy level translations
     * @param hierarchyLevelTranslations the translations for the hierarchy level
     */
	public void setHierarchyLevelTranslations(List<I18NTranslationDialogString> hierarchyLevelTranslations) {
		this._hierarchyLevelTranslations = hierarchyLevelTranslations;
	}
	
	
	
}
