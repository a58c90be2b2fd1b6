/*
 * Base Struts form state shared by the object type forms: an object type id string and an array of
 * selected item strings. Both start empty, and clear() resets them to those same empty values.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;

public class AbstractObjectTypeActionForm extends AbstractActionForm
{
    protected static final int FILENAME_MAX_LENGTH = 252;
    protected static final int DESCRIPTION_MAX_LENGTH = 2048;
    private String _objectTypeId = "";
    /**
     * Starts as a zero-length array, so callers can iterate it before any selection is set.
     */
    private String[] _selectedItems = new String[0];
    
    public AbstractObjectTypeActionForm()
    {
        super();
    }    

    public String getObjectTypeId()
    {
        return _objectTypeId;
    }

    public String[] getSelectedItems()
    {
        return _selectedItems;
    }

    public void setObjectTypeId(String objectTypeId)
    {
        _objectTypeId = objectTypeId;
    }

    public void setSelectedItems(String[] selectedItems)
    {
        _selectedItems = selectedItems;
    }

    /** Clear this action form; action and mode of the base form are kept */
    public void clear()
    {
        _objectTypeId = "";
        _selectedItems = new String[0];
    }
    
    
}
