package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;

/**
 * This is a base action form for handling Object Profile browser related 
 * request/response. The input and output for different actions is transferred
 * through this action form.
 */
public class AbstractObjectProfileActionForm extends AbstractActionForm
{
    // Max allowed length for New Field Name
    protected static final int FIELD_OBJECT_NAME_MAX_LENGTH = 252;
    // Max allowed bytes for New Field Name
    protected static final int FIELD_OBJECT_NAME_MAX_BYTE = 252;
    // Max allowed length for New Field Description
    protected static final int DESCRIPTION_MAX_LENGTH = 2048;

    private ObjectProfileId _objectProfileId; 
    /**
     * Starts as an empty array rather than null, so callers can iterate without a null check.
     */
    private String[] _selectedItems = new String[0];
    private long _selectedViewId;
    
    protected boolean _isSystemFieldPropertiesEditable = false;
    
    /**
     * Gets the Object Profile Id  
     */
    public ObjectProfileId getObjectProfileId()
    {
        return _objectProfileId;
    }
    
    /**
     * Sets the Object Profile Id  
     */
    public void setObjectProfileId(ObjectProfileId objectProfileId)
    {
        _objectProfileId = objectProfileId;
    }
    
    public void setSelectedItems( String[] sa )
    {
       // The array is stored as given, without copying, and may be null.
       _selectedItems = sa;
    }

    public String[] getSelectedItems()
    {
       // Returns the stored array itself. Changes to it affect this form.
       return _selectedItems;
    }

    public long getSelectedViewId()
    {
        return _selectedViewId;
    }

    public void setSelectedViewId( long selectedViewId )
    {
        _selectedViewId = selectedViewId;
    }
    
    public void clear()
    {
        // The parent state is reset first, then this form's fields.
        super.clear();
        // After clear, the id is a new empty ObjectProfileId, not null.
        _objectProfileId = new ObjectProfileId();  
        _selectedItems = new String[0];
        // Resets to -1, which differs from the field default of 0 before the first clear.
        _selectedViewId = -1;     
    }
    
    /**
     * Returns true if the system field properties are editable
     */
    public boolean getIsSystemFieldPropertiesEditable()
    {
        return _isSystemFieldPropertiesEditable;
    }
    
    /**
     * Sets whether the system field properties are editable
     */
    public void setIsSystemFieldPropertiesEditable(boolean isSystemFieldEditable)
    {
        _isSystemFieldPropertiesEditable = isSystemFieldEditable;
    }
}
