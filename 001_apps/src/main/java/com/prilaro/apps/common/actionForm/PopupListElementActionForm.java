package com.prilaro.apps.common.actionForm;

/**
 * Represents a popup dropdown control
 */
public class PopupListElementActionForm extends RowElementActionForm
{
    /**
     * Constructor
     */
    public PopupListElementActionForm(String objectId, String name, String value)
    {
        super(objectId, name, value);
    }


    /** The height of the popup dialog */
    public Integer getPopupHeight()
    {
        return _popupHeight;
    }

    /** The height of the popup dialog */
    public void setPopupHeight(Integer height)
    {
        _popupHeight = height;
    }


    /** The width of the popup dialog */
    public Integer getPopupWidth()
    {
        return _popupWidth;
    }

    /** The width of the popup dialog */
    public void setPopupWidth(Integer width)
    {
        _popupWidth = width;
    }


    /** Clear this object */
    public void clear()
    {
        // Clears the base-class state first, then drops the popup size, so a reused form never
        // carries a previous dialog's height or width.
        super.clear();
        _popupHeight = null;
        _popupWidth = null;
    }


    /**
     * Null means no popup size has been set; clear() returns both fields to this state.
     */
    private Integer _popupHeight = null;
    private Integer _popupWidth  = null;
}
