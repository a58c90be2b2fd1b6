package com.prilaro.apps.common.actionForm;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.taglib.html.IComputedPropertyTagSupport;
import com.prilaro.apps.common.ui.IPopupLinkAttributes;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.repository.Property;

import java.util.List;

/**
 *  A RowElementActionForm represents one element in a HTML row that
 *  is rendered by the PropertyTag.
 *
 *  Usually there is a 1-1 mapping from the object (displayed) to
 *  the RowElement.
 *
 *  This is different from a RowElement in that the RowElement represent
 *  a property group on one line
 */
public class RowElementActionForm extends AbstractActionForm implements
    IComputedPropertyTagSupport, IPopupLinkAttributes
{
    /**
     * Constructor
     * */
    public RowElementActionForm(String objectId, String name, String value)
    {
        // The object id can only be set here; there is no setter, and clear() leaves it unchanged,
        // so it survives a reset.
        _objectId = objectId;
        // Goes through the setter so a null value is stored as an empty string.
        setName(name);
        setValue(value);
    }

    /**
     * Constructor
     * */
    public RowElementActionForm(String objectId, String name, String[] values)
    {
        // This constructor sets only the array form; _value stays an empty string.
        _objectId = objectId;
        setName(name);
        // A null array is stored as an empty array, so getValues() never returns null.
        setValue(values);
    }

    /** A reference to the object which is being displayed on the page */
    public String getObjectId()
    {
        return _objectId;
    }


    /** The human readable name of this element in the row */
    public String getName()
    {
        return _name;
    }
    /** The human readable name of this element in the row */
    public void setName(String name)
    {
        _name = name;
    }

    /** If the object is (un)linked. (for ObjectPicker controls) */
  public String getIsLinked()
  {
      return _isLinked;
  }
  /**
   * Set whether this is linked.
   */
  public void setIsLinked(String isLinked)
  {
      _isLinked = isLinked;
  }

    /**
     * The string representation of the value that is displayed for this
     * RowElement. This could be the property value (editable), read-only,
     * etc.
     */
    public String getValue()
    {
        // When display is turned off the getter returns an empty string but keeps _value, so
        // turning display back on brings the value back.
        String value = _value;
        
       if (getIsValueDisplayed() == false)
        {
            value = "";
        }
        return value;
    }
    /**
     * The string representation of the value that is displayed for this
     * RowElement. This could be the property value (editable), read-only,
     * etc.
     */
    public void setValue(String value)
    {
        // Null is stored as an empty string, so getValue() never returns null.
        _value = ((value == null) ? "" : value);
    }

    /**
     * The array representation of the values that is displayed for this
     * RowElement. This can accomodate multiple values.
     */
    public String[] getValues()
    {
        return _values;
    }

    /**
     * The array representation of the values that is displayed for this
     * RowElement. This can accomodate multiple values.
     */
    public void setValue(String[] values)
    {
        // Null becomes an empty array; a non-null array is kept by reference, so later changes to
        // it by the caller show up here.
        _values = ((values == null) ? new String[0] : values);
    }

    /** The string representation of the rows tile (full height, full width, etc.) */
    public String getDisplayTile()
    {
        return _displayTile;
    }

    /** The string representation of the rows tile (full height, full width, etc.) */
    public void setDisplayTile(String displayTile)
    {
        _displayTile = displayTile;
    }

    /** If this RowElement has a value to display */
    public boolean getIsValueDisplayed()
    {
        return _isValueDisplayed;
    }
    /**
     * Sets if this RowElement has a value to display
     */
    public void setIsValueDisplayed(boolean isValueDisplayed)
    {
        _isValueDisplayed = isValueDisplayed;
    }


    /**
     *  If this RowElement should be filtered. This typically means that it
    *  should be filtered by the displayType etc. in the property or filtered
    *  by the FLS setting.
    *  If IsFilterEnabled is false, then the PropertyTag will not do any filtering and
    *  add it to the set of possible rendered components.
     */
    public boolean getIsFilterEnabled()
    {
        return _isFilterEnabled;
    }

    /**
     *  If this RowElement should be filtered. This typically means that it
    *  should be filtered by the displayType etc. in the property or filtered
    *  by the FLS setting.
    *  If IsFilterEnabled is false, then the PropertyTag will not do any filtering and
    *  add it to the set of possible rendered components.
     */
    public void setIsFilterEnabled(boolean isFilterEnabled)
    {
        _isFilterEnabled = isFilterEnabled;
    }


    /** A list of related objects (ie. when the RowElement displays a list of values) */
    public List getActionForms()
    {
        return _actionForms;
    }

    /** A list of related objects (ie. when the RowElement displays a list of values) */
    public void setActionForms(List forms)
    {
        _actionForms = forms;
    }

    /**
     * The data in this RowElement is a computed value
     */
    public boolean getIsComputed()
    {
        return _isComputed;
    }

    /**
     * Sets if the data in this RowElement is a computed value
     */
    public void setIsComputed(boolean isComputed)
    {
        _isComputed = isComputed;
    }

    /** If this rowelement represents a URL rendered display type */
    public boolean getIsDisplayTypeUrl()
    {
        return _isDisplayTypeUrl;
    }

    /** If this rowelement represents a URL rendered display type */
    public void setIsDisplayTypeUrl(boolean isDisplayTypeUrl)
    {
        _isDisplayTypeUrl = isDisplayTypeUrl;
    }

    /**
     * The DisplayType of a property is ObjectPicker or MultiObjectPicker
     */
    public boolean getIsPopupList()
    {
       return _isPopupList;
    }

    /**
     * Sets if the DisplayType of a property is ObjectPicker or Multi-ObjectPicker
     */
    public void setIsPopupList(boolean isPopupList)
    {
        _isPopupList = isPopupList;
    }

    /**
     * Checks if the Property's field is hidden
     */
    public boolean getIsFLSHidden()
    {
        return _isFLSHidden;
    }

    /**
     * Sets if the Property's field is hidden or not
     */
    public void setIsFLSHidden(boolean isHidden)
    {
        _isFLSHidden = isHidden;
    }

    /** The Resource Id of the object that that RowElement represents */
    public String getResourceId()
    {
        return _resourceId;
    }
    /** The Resource Id of the object that that RowElement represents */
    public void setResourceId(String resourceId)
    {
        _resourceId = resourceId;
    }

    /** The ContentTypeId of the object that that RowElement represents */
    public String getContentTypeId()
    {
        return _contentTypeId;
    }
    /** The ContentTypeId of the object that that RowElement represents */
    public void setContentTypeId(String contentTypeId)
    {
        _contentTypeId = contentTypeId;
    }

    /** The PropertyTypeId of the property that that RowElement represents */
    public String getPropertyTypeId()
    {
        return _propertyTypeId;
    }
    /** The PropertyTypeId of the property that that RowElement represents */
    public void setPropertyTypeId(String propertyTypeId)
    {
        _propertyTypeId = propertyTypeId;
    }

    /**
     * An extra <td> may be added to the table to allow cells to hang off. This
     * attribute allows a <table> element class to be applied.
     */
    public String getContainerCssClass()
    {
        return _containerCssClass;
    }

    public void setContainerCssClass(String containerCssClass)
    {
        _containerCssClass = containerCssClass;
    }
      
    public void setProperty(Property property){
      _property = property;
    }
    
    public Property getProperty(){
      return _property;
    }
    
    public void setDisplayType(String displayType) {
		_displayType = displayType;
	}

    public String getDisplayType()
    {
    	return _displayType;
    }

    /** Clears the form so the Action can send it back to the client */
    public void clear()
    {
        // Resets most fields to their declared defaults. _objectId, _displayTile,
        // _isFilterEnabled, _isPopupList and _isFLSHidden keep their current values.
        super.clear();
        _name = "";
        _value = "";
        _values = new String[0];
        // The linked flag is a string, not a boolean, and goes back to StringConstants.FALSE.
        _isLinked = StringConstants.FALSE;
        _isValueDisplayed = true;
        // After a reset getActionForms() returns null, not an empty list.
        _actionForms        = null;
        _isComputed         = false;
        _isDisplayTypeUrl   = false;
        _resourceId         = null;
        _contentTypeId      = null;
        _propertyTypeId     = null;
        _containerCssClass  = "";
        _property           = null;
        _displayType        = "";

    }

    private String        _objectId = "";
    private String        _name = "";
    private String        _value = "";
    private String[]      _values = new String[0];
    /**
     * Holds a string flag and starts as StringConstants.FALSE, the same value clear() restores.
     */
    private String        _isLinked = StringConstants.FALSE;
    private boolean       _isValueDisplayed = true;
    private Property      _property         = null;
    private String        _displayType      = "";

    private String          _displayTile  = "";
    /**
     * Filtering is on unless a caller turns it off, and clear() does not turn it back on.
     */
    private boolean         _isFilterEnabled = true;
    /**
     * Stays null until setActionForms is called, so readers of getActionForms must handle null.
     */
    private List            _actionForms     = null;
    private boolean         _isComputed         = false;
    private boolean         _isDisplayTypeUrl   = false;
    private boolean         _isPopupList        = false;
    private boolean         _isFLSHidden        = false;

    /**
     * The string representation of the Resource Id of the object that
     * that this RowElement represents.
     */
    private String          _resourceId         = null;

    /**
     * The string representation of the Content Type Id of the object that
     * that this RowElement represents.
     */
    private String          _contentTypeId      = null;

    /**
     * The string representation of the Property Type Id of the object that
     * that this RowElement represents.
     */
    private String          _propertyTypeId     = null;

    /**
     * An extra <td> may be added to the table to allow cells to hang off. This
     * attribute allows a <table> element class to be applied.
     */
    private String          _containerCssClass   = "";
}
