package com.prilaro.apps.common.objecttype;

import java.util.ArrayList;
import java.util.List;

/**
 * FileTypeListActionForm is a generic ActionForm that is used to maintain a collection
 * of FileType summaries. 
 *
 */
public class FileTypeListActionForm extends AbstractObjectTypeActionForm {
	
	/**
     * Valid values found in request parameter, actionForm=""
     */
    public static final String INDEX_FOR_SEARCH = "indexForSearch";
    /**
     * These are matched case-insensitively against the submit action in
     * FileTypeDetailAction.dispatchAction.
     */
    public static final String REMOVE_INDEX_FOR_SEARCH = "removeIndexForSearch";
    
    /**
     * to store information for indexing filetypes for search in bulk.
     */
    private boolean _isIndexedForSearch = false;
	
	/**
     * @return Returns the _isIndexedForSearch
     */
    public boolean getIsSearchEnabled() {
        // The accessors use the property name isSearchEnabled, and form binding goes by that name,
        // not by the field name.
        return _isIndexedForSearch;
    }

    /**
     * @param toIndex The _isIndexedForSearch to set
     */
    public void setIsSearchEnabled( boolean toIndex ) {
        this._isIndexedForSearch = toIndex;
    }
	
	/**
     * _fileTypesActionForms holds a collection of FileTypeSummaryActionForm instances.
     * 
     */
	private List _fileTypesActionForms = new ArrayList();

	/**
	 * @return Returns the _fileTypesActionForms.
	 */
	public List getObjectSummaryActionForms() {
		// Returns the list itself, not a copy.
		return _fileTypesActionForms;
	}

	/**
	 * @param fileTypesActionForms The _fileTypesActionForms to set.
	 */
	public void setObjectSummaryActionForms( List fileTypesActionForms ) {
		_fileTypesActionForms = fileTypesActionForms;
	}
	
}
