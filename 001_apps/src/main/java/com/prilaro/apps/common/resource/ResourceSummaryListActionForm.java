package com.prilaro.apps.common.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionForm for an ObjectList object
 * <br><br>
 * See also {@link com.prilaro.apps.common.actionForm.RowElementActionForm}
 * and {@link com.prilaro.apps.common.actionForm.ColumnHeadingActionForm} {@link com.prilaro.apps.util.tags.ObjectListTag} and {@link com.prilaro.apps.common.ObjectHelper}
 *
 */
public class ResourceSummaryListActionForm extends AbstractResourceActionForm {

	/**
	 * The row forms in the list
	 */
	private List _resourceSummaryActionForms = new ArrayList();
	
	/**
	 * The column headings in the list
	 */
	private List _columnHeadings = new ArrayList();
	
	/**
	 * Whether the list has an entry or not to set the 'popupList' property of the object
	 */
	private boolean _hasPopupList = false;
	
    /**
     * Zero until it is set. clear also resets it to zero.
     */
    private int _resultCount = 0;

	/**
	 * Sets the list of ResourceSummaryActionForm rows for this list
	 */
	public void setResourceSummaryActionForms(List resourceSummaryActionForms) {
		_resourceSummaryActionForms = resourceSummaryActionForms;
	}

	/**
	 * Returns the list of ResourceSummaryActionForm rows for this list
	 */
	public List getResourceSummaryActionForms() {
		return _resourceSummaryActionForms;
	}
	
    /**
	 * Returns the list HeadingActionForms for this ObjectListActionForm cell element
	 */
	public List getColumnHeadings() {
		return _columnHeadings;
	}	
	
	/**
	 * Sets the list of ColumnHeadingActionForm objects for this list
	 */
	public void setColumnHeadings(List columnHeadings) {
		_columnHeadings = columnHeadings;
	}	

	/**
	 * Returns whether or not the list has an entry for a popup list
	 */
	public boolean getHasPopupList() {
		return _hasPopupList;
	}
	
	/**
	 * Sets whether or not the list has an entry for a popup list
	 */
	public void setHasPopupList(boolean hasPopupList) {
		_hasPopupList = hasPopupList;
	}
	
    
    /**
     * Gets the max number of rows for a resultset
     *
     * @return resultCount 
     */
    public int getResultCount() {
        return _resultCount;
    }
    
    /**
     * Sets the max number of rows for a resultset
     *
     * @param resultCount the max number of rows for a resultset 
     */
    public void setResultCount(int resultCount) {
        _resultCount = resultCount;
    }
	
    
	/**
	 * Returns the rows with folders first, followed by files
	 */
	public ArrayList getFoldersAndFiles() {
		// Two passes: the first collects folders and the second collects files. Each group keeps
		// its original order. For example [fileA, folderB, fileC, folderD] gives [folderB,
		// folderD, fileA, fileC].
		ArrayList foldersAndFiles = new ArrayList();
		
		if (_resourceSummaryActionForms != null) {
			ResourceSummaryActionForm af;
			
			for (int i =0; i<_resourceSummaryActionForms.size(); i++) {
				// Every element must be a ResourceSummaryActionForm, or this cast throws
				// ClassCastException.
				af = (ResourceSummaryActionForm) _resourceSummaryActionForms.get(i);
				// Rows with a null summary fail both tests, so they are left out of the result.
				if (af.getResourceSummary() != null && af.getResourceSummary().getIsFolder()) {
					foldersAndFiles.add(af);
				}
			}

			for (int i =0; i<_resourceSummaryActionForms.size(); i++) {
				af = (ResourceSummaryActionForm) _resourceSummaryActionForms.get(i);
				if (af.getResourceSummary() != null && !af.getResourceSummary().getIsFolder()) {
					foldersAndFiles.add(af);
				}
			}			
		}
		
		// A null row list gives an empty result rather than null.
		return foldersAndFiles;
	}


    /**
	 * Implementation of {@link com.prilaro.apps.common.AbstractActionForm#clear()}
	 */
	public void clear() {
		// The lists are replaced with new ones rather than emptied, so any list handed out earlier
		// keeps its contents.
		super.clear();
		_resourceSummaryActionForms = new ArrayList();
		_columnHeadings = new ArrayList();
		
		_hasPopupList = false;
        _resultCount = 0;
    }
}
