package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.Date;

/**
 * Form state for one log entry. The raw modified date and the preformatted date string are set
 * separately, so nothing keeps them in step.
 */
public class AbstractLogActionForm extends AbstractActionForm
{
  private String          _modifiedBy;
  private String          _name;
  private Date            _modifiedDate;
  private String          _icon;
  private String          _formattedDate;
  /**
   * Defaults to false until a caller sets it.
   */
  private boolean              _redacted  = false;
  
  public boolean getRedacted()
  {
    return _redacted;
  }
  
  public void setRedacted(boolean redacted)
  {
    _redacted = redacted;
  }

  public String getFormattedDate()
  {
    return _formattedDate;
  }

  public void setFormattedDate(String formattedDate)
  {
    _formattedDate = formattedDate;
  }

  /**
   * getModifiedDate
   * 
   * @return Date
   */
  public Date getModifiedDate()
  {
    return _modifiedDate;
  }

  /**
   * setModifiedDate
   * 
   * @param date
   *            Date
   */
  public void setModifiedDate(Date date)
  {
    _modifiedDate = date;
  }

  /**
   * getModifiedBy
   * 
   * @return String
   */
  public String getModifiedBy()
  {
    return _modifiedBy;
  }

  /**
   * setModifiedBy
   * 
   * @param name
   *            String
   */
  public void setModifiedBy(String name)
  {
    _modifiedBy = name;
  }

  /**
   * getName
   * 
   * @return String
   */
  public String getName()
  {
    return _name;
  }

  /**
   * sets the name
   * 
   * @param name
   *            String
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * gets the Icon
   * 
   * @return String
   */
  public String getIcon()
  {
    return _icon;
  }

  /**
   * sets the icon
   * 
   * @param icon
   *            String
   */
  public void setIcon(String icon)
  {
    _icon = icon;
  }
}
