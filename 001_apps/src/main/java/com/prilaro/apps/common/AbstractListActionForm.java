package com.prilaro.apps.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Super class for action forms for List pages.
 *
 */
public abstract class AbstractListActionForm extends AbstractActionForm
{
    /**
     * A String array of the objects selected.
     */
    private String[] _selectedItems = new String[0];

    /** The list of ActionForms associated with the List page. */
    private List _actionForms = new ArrayList();

    /** The record that the page starts on. */
    private int _fromPageRecordCount = -1;

    /** The total number of records. */
    private int _totalRecordCount = -1;

    /** The number of items on a single page. */
    private int _pageSize = -1;

    /** Use to figure out which page it is on. */
    private int _pageNumber = 1;

    /** The record that the page ends on. */
    private int _toPageRecordCount = -1;

    /** The list column headings. */
    private List _columnHeadings = null;

    /**
     * String[] selectedItems.
     *
     * @return String[] selectedItems
     */
    public String[] getSelectedItems() {
		// The stored array itself is returned, not a copy, so changes made by the caller also
		// change the form.
		return _selectedItems;
	}

	/**
	 * String[] selectedItems.
	 *
	 * @param selectedItems
	 */
	public void setSelectedItems(final String[] selectedItems) {
		this._selectedItems = selectedItems;
	}

	/**
     * List actionForms.
     * @return List actionForms.
     */
    public List getActionForms()
    {
        return _actionForms;
    }


    /**
     * List actionForms.
     *
     * @param actionForms List
     */
    public void setActionForms( final List actionForms )
    {
        _actionForms = actionForms;
    }


    /**
     * Clear the form.
     */
    @Override
	public void clear( )
    {
        super.clear();
        // Clearing also resets all paging state, the selections and the column headings.
        clearPaging();
    }

    /**
     * Returns the record that the page starts on.
     *
     * @return String value of _fromPageRecordCount
     */
    public String getFromPageRecordCount( )
    {
        // A value of -1 means the field is unset, and it is returned as the string "-1".
        return String.valueOf(_fromPageRecordCount);
    }


    /**
     * Sets the record that the page starts on.
     *
     * @param fromPageRecordCount [record that the page starts on]
     */
    public void setFromPageRecordCount( final int fromPageRecordCount )
    {
        _fromPageRecordCount = fromPageRecordCount;
    }

    /**
     * Sets the record that the page ends on.
     *
     * @param toPageRecordCount [record that the page ends on]
     */
    public void setToPageRecordCount ( final int toPageRecordCount )
    {
        _toPageRecordCount = toPageRecordCount;
    }

    /**
     * Returns the record that the page ends on.
     * The value is capped at the total record count when that is known.
     *
     * @return String of this.toPageRecordCount
     */
    public String getToPageRecordCount( )
    {
        if (_toPageRecordCount == -1) {
            // This getter writes the derived end back into the field. For example, from 11 with
            // page size 10 gives an end of 20.
            this._toPageRecordCount = _fromPageRecordCount+_pageSize-1;
        }

        // The cap applies only once a positive total is known. For example, an end of 20 with a
        // total of 15 becomes 15.
        if ((_totalRecordCount > 0) && (_toPageRecordCount > _totalRecordCount)) {
            _toPageRecordCount = _totalRecordCount;
        }

        return String.valueOf(_toPageRecordCount);
    }

    /**
     * Getter for totalRecordCount.
     *
     * @return String value of _totalRecordCount
     */
    public String getTotalRecordCount( )
    {
        return String.valueOf(_totalRecordCount);
    }

    /**
     * Sets the total number of records.
     *
     * @param totalRecordCount The total number of records.
     */
    public void setTotalRecordCount( final int totalRecordCount )
    {
        _totalRecordCount = totalRecordCount;
    }

    /**
     * Returns the number of elements allowed on a single page.
     *
     * @return Returns the pageSize.
     */
    public String getPageSize( )
    {
        return String.valueOf(_pageSize);
    }

    /**
     * Sets the number of elements allowed on a single page.
     *
     * @param pageSize The number of elements allowed on a single
     * page.
     */
    public void setPageSize( final int pageSize )
    {
        _pageSize = pageSize;
    }

    /**
     * Getter for pageNumber.
     *
     *@return String number of the page being referenced
     */
    public String getPageNumber( )
    {
        return String.valueOf(_pageNumber);
    }

    /**
     * Setter for pageNumber.
     *
     * @param pageNumber number of the page being referenced
     */
    public void setPageNumber( final int pageNumber )
    {
        _pageNumber = pageNumber;
    }


    /**
     * Increments the page count by the given list size.
     *
     * @param listSize the size of the list
     */
    public void incrementPageCount(final int listSize)
    {
        // The end advances by the given size with no cap at the total. For example, an end of 20
        // with listSize 7 gives from 21 and to 27.
        _fromPageRecordCount = _toPageRecordCount+1;
        _toPageRecordCount = _toPageRecordCount + listSize;
        _pageNumber++;
    }

    /**
     * Increments the page count.
     */
    public void incrementPageCount( )
    {
        if (_toPageRecordCount == -1) {
            _toPageRecordCount = _fromPageRecordCount+_pageSize-1;
        }
        _fromPageRecordCount = _toPageRecordCount+1;

        // The end is capped at the total. For example, an end of 20 with page size 10 and a total
        // of 25 gives from 21 and to 25.
        if ((_toPageRecordCount + _pageSize) > _totalRecordCount) {
            _toPageRecordCount = _totalRecordCount;
        } else {
            _toPageRecordCount = _toPageRecordCount + _pageSize;
        }

        _pageNumber++;
    }

    /**
     * Decrements the page count.
     */
    public void decrementPageCount( )
    {
        // The new end is computed from the current start before that start moves. For example,
        // from 21 with page size 10 gives to 20 and from 11.
        _toPageRecordCount = _fromPageRecordCount-1;

        setFromPageRecordCount(_fromPageRecordCount - _pageSize);

        _pageNumber--;
    }

    /**
     * Returns the list column headings.
     *
     * @return List _columnHeadings
     */
    public List getColumnHeadings() {
		return _columnHeadings;
	}

	/**
	 * Sets the list column headings.
	 *
	 * @param columnHeadings
	 */
	public void setColumnHeadings(final List columnHeadings) {
		this._columnHeadings = columnHeadings;
	}

	public void clearPaging()
    {
        _actionForms = new ArrayList();
        _selectedItems = new String[0];
        _fromPageRecordCount = -1;
        _totalRecordCount = -1;
        _pageSize = -1;
        _pageNumber = 1;
        _toPageRecordCount = -1;
        // After a reset the headings become an empty list, whereas a new form starts with null.
        _columnHeadings = new ArrayList();
	}
}
