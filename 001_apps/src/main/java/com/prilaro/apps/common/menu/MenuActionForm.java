/*
 * Holds the state of one menu entry for the view: its link URL, position, selected flag, link
 * type, hidden target and onclick script. The constructor and clear set the same defaults, so a
 * reused form starts like a new one. Those defaults are the normal link type, a FALSE selected
 * string and empty strings. getIsClickable and getSubMenuId derive display values from the stored
 * fields and from the base form's description text.
 */
package com.prilaro.apps.common.menu;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;

public class MenuActionForm extends AbstractActionForm 
{
  private String _selected;
  private String _linkUrl;
  private int _index;
  private String _hiddenTarget;
  private String _linkType;
  private String _onclick;
  
  public static final String LINK_TYPE = "linkType";
  
  public static final String LINK_TYPE_NORMAL = "normal";
  /**
   * The normal type is the default set by the constructor and by clear.
   */
  public static final String LINK_TYPE_HIDDEN_TARGET = "hiddenTarget";
  public static final String LINK_TYPE_PARTIAL_REFRESH = "partialRefresh";
  
  /**
   * Constructs a new instance of this class.
   */
  public MenuActionForm() 
  {    
    super();
    _linkUrl = "";
    _index = 0;
    _selected = StringConstants.FALSE;
    _linkType = LINK_TYPE_NORMAL;
    _hiddenTarget = "";
    _onclick = "";
  }

  public String getSelected() 
  {
      return _selected;
  }
  
  public void setSelected(String selected) {
      this._selected = selected;
  }

  public void setLinkUrl(String url) 
  {
    // Null becomes an empty string, so getLinkUrl never returns null and getIsClickable can test
    // it directly.
    if (url == null) {
      url = "";
    }
    _linkUrl = url;
  }

  public String getLinkUrl() 
  {
    return _linkUrl;
  }
  
  public void setIndex(int index) 
  {
    _index = index;
  }
  
  public int getIndex() 
  {
    return _index;
  }
  
  public String getHiddenTarget() 
  {
    return _hiddenTarget;
  }
  
  public void setHiddenTarget(String hiddenTarget) 
  {
    _hiddenTarget = hiddenTarget;
  }
  
  public String getLinkType() 
  {
    return _linkType;
  }
  
  public void setLinkType(String linkType) 
  {
    _linkType = linkType;
  }
  
  /**
   * Example: a description text of "reports" gives "sub_reports".
   */
  public String getSubMenuId() {
    return "sub_" + getDescriptionText();
  }
  
  public String getOnclick() 
  {
    return _onclick;
  }
  
  public void setOnclick(String onclick) 
  {
    if (onclick == null) {
      onclick = "";
    }
    _onclick = onclick;
  }
  
  public boolean getIsClickable() 
  {
    // An entry is clickable when either the link URL or the onclick script passes
    // StringUtil.isGood. Both fields are kept non-null by their setters.
    if (StringUtil.isGood(_linkUrl) || 
        StringUtil.isGood(_onclick)) {
      return true;
    } 
    else {
      return false;
    }
  }
  
  public void clear() 
  {      
    // Base fields are reset first, then each field here returns to the constructor's default.
    super.clear();
    
    this._linkUrl = "";
    this._index = 0;
    this._selected = StringConstants.FALSE;
    this._linkType = LINK_TYPE_NORMAL;
    this._hiddenTarget = "";
    this._onclick = "";
  }

}
