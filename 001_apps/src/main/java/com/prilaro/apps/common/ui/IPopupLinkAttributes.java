package com.prilaro.apps.common.ui;

/**
 * This interface can be optionally implemented by classes that
 * implement IDisplayDataContainer.  If so, this interface is 
 * consulted to see if the rendering engine should render a pop-up link
 * rather than regular HTML display.
 */
public interface IPopupLinkAttributes 
{
    /**
     * This is the URL which will be used in the case of a popup or non
     * popup link.  The value show depend on the value of isEnabled
     * ( also part of this interface ).
     */
    public String getForwardUrl();

    /**
     * This sets the fowardURL which will be used for a popup or non
     * popup link dependent on the value of isEnabled.  This can be used
     * to indicate that a link should be ignored.
     */
    public void setForwardUrl(String forwardUrl);

    /**
     * This method indicates whether a popup link or a normal link
     * should be rendered.  If the returned value is <code>true</code> an 
     * HTML anchor tag will rendered with the contents of forwardUrl as the
     * links from (HREF) value.  If the returned value is 
     * <code>false</code>, a popup link will be rendered with the
     * value of the return value from getForwardUrl.
     */
    public boolean isEnabled();
    
    /**
     * Sets whether to render as a regular link, or as a popup
     * link.  If the value is true, the link is rendered as a normal
     * HTML link.  If the value is false, the link is rendered as 
     * a popup link.
     */
    public void setEnabled(boolean b);

    /**
     * Returns the pop up attributes.  For example <code>"width=600,height=400"
     * passed to the window.open method when a popup is generated.
     */
    public String getPopupAttributes();
    
	/**
	 * Sets the pop up attributes.  For example <code>"width=600,height=400"
	 * passed to the window.open method when a popup is generated.
	 */
	public void setPopupAttributes(String popupAttribs);
    
    /**
     * The title or alt text associated with then link.
     */
    public String getTitleText();
    
    /**
     * The title or alt text associated with then link.
     * 
     * @param titleText title or alt text associated with then link
     */
    public void setTitleText(String titleText);    
}
